/*
 * Defines the integer task ids that callers pass to HttpUtil so the shared onRefresh listener can
 * tell which request a result belongs to. The values run from 1 to 70 with no gaps or repeats, and
 * none is -1, the id HttpUtil reports for failures and offline checks, so a result id never
 * collides with an error.
 */
package com.fenbelix.http;

/**
 * 描述 任务编号
 */
public class Task {

    /**
     * Kept distinct from UPLOADPICTURES (33): names that differ only by case or a trailing letter
     * still map to different requests, so the exact constant matters.
     */
    public static final int UploadPictures = 1;  //上传图片
    /**
     * Its own value, 2, separates its results from UploadPictures (1) in a listener that receives
     * both.
     */
    public static final int UploadPicturess = 2;

    public static final int GetVersionNumber = 3; //获取版本号

    public static final int SHOPPINGCARTLIST = 4; //购物车列表

    public static final int INSTANTLEASE = 5; //立即租

    public static final int INSTANTLEASE_PRICE = 6; //根据商品ID获取租期价格

    public static final int INSTANTLEASE_COUPON = 7; //优惠券


    public static final int ADDNEWADDRESS = 8; //新增收货地址

    public static final int ADDRESSMANAGEMENT = 9; //收货地址管理列表

    public static final int ADDRESSMANAGEMENT_DEFAULT = 10; //收货地址管理接口(设置默认)

    public static final int ADDRESSMANAGEMENT_DEL = 11; //收货地址管理接口(删除)

    public static final int ADDRESSMANAGEMENT_EDIT = 12; //收货地址管理接口(编辑$编辑地址)

    public static final int ADDRESSMANAGEMENT_GET = 13; //收货地址管理接口(获取地址信息)

    public static final int SEARCHRESULT = 14; //搜索接口

    public static final int ADDORDER = 15; //提交订单

    public static final int REMOVESHOPPINGCART = 16; //删除购物车商品

    public static final int EDITSHOPPINGCART = 17; //编辑购物车商品

    public static final int GETGOODSCONFIG = 18; //获取商品配置

    public static final int ZHIMAXINYONG = 19; //芝麻信用

    public static final int ONLINEPAYMENT = 20; //在线支付

    public static final int PAYORDER = 21; //获取待支付订单

    public static final int MYORDER = 22; //我的订单

    /**
     * Each order list has its own id; because an HttpUtil holds one task id for its whole life,
     * loading these lists at the same time needs one instance per list.
     */
    public static final int MYORDER1 = 23; //未支付订单

    public static final int MYORDER2 = 24; //租赁中订单

    public static final int MYORDER3 = 25; //订单完结

    public static final int MYORDER4 = 26; //待收货

    public static final int CANCELORDER = 27; //取消订单

    public static final int REMINDORDER = 28; //提醒发货

    public static final int SUREORDER = 29; //确认收货

    public static final int DELORDER = 30; //删除订单

    public static final int ORDERDETAILS = 31; //订单详情

    public static final int ADDAPPRAISE = 32; //发表评价

    public static final int UPLOADPICTURES = 33; //退货申请-上传凭证（图片）

    public static final int RETURNORDER = 34; //退货订单

    public static final int RETURNORDER_PRICE = 35; //退货订单价格

    public static final int RETURNORDER_MY = 36; //我的退货订单

    public static final int MYCOLLECTION = 37; //商品收藏

    public static final int GUESSYOULIKEIT = 38; //猜你喜欢

    public static final int CARDMANAGEMENT = 39; //芝麻认证成功银行卡列表

    public static final int SERVICEAGREE = 40; //服务协议

    public static final int EXCHANGECARD = 41; //兑换租金券

    public static final int HELPCENTER = 42; //帮助中心

    public static final int FOOTPRINT = 43; //我的足迹

    public static final int DELFOOTPRINT = 44; //删除足迹

    public static final int POPULARRECOMMENDATION = 45; //热门推荐

    public static final int SLIDER = 46; //获取首页滚动图片

    public static final int CONTRACTMANAGEMENT = 47; //合同管理列表

    public static final int BILLLIST = 48; //生成账单列表

    public static final int BILLDETAILS = 49; //账单详情

    public static final int XUZUFEIYONG = 50; //续租费用

    public static final int TUIZUZHANSHI = 51; //退租展示生成合同

    public static final int TUIZUTIJIAO = 52; //退租提交开锁

    public static final int SHISUAN = 53; //试算

    public static final int FEEDBACK = 54; //意见反馈

    public static final int SETPUSH = 55; //推送设置

    public static final int GETSHAREURL = 56; //下载APP分享

    public static final int APPVERSION = 57; //app版本

    public static final int ZHIMASHOUQUAN = 58; //芝麻授权认证接口

    /**
     * Ids with a trailing S, such as ZHIMASHOUQUANS and ZHIMARENZHENS, are separate requests from
     * their partners without the S (58 and 60) and must not be merged with them.
     */
    public static final int ZHIMASHOUQUANS = 59; //直接调用芝麻认证接口

    public static final int ZHIMARENZHEN = 60; //芝麻认证接口

    public static final int ZHIMARENZHENS = 61; //直接调用人脸识别结果回调接口

    public static final int PERSONALINFORMATION = 62; //我的资料

    public static final int BINDMAILBOX = 63; //绑定邮箱

    public static final int SENDMAILBOX = 64; //发送激活邮件接口

    public static final int SENDCODE = 65; //发送验证码

    public static final int CHAGEPHONE = 66; //修改绑定手机号

    public static final int CHAGEPASSWORD = 67; //修改密码

    public static final int ALIPAY_SIGN = 68; //支付宝签名

    public static final int XUZUORDER = 69; //续租打开关闭订单列表

    /**
     * A new constant should take the next unused value, 71, and must stay away from -1 and from
     * every value already taken, since results are matched by equality.
     */
    public static final int LOGINTIME = 70; //返回登录时间接口

}
