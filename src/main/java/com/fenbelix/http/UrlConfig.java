/*
 * Central table of server endpoint addresses, plus a few app-wide settings: status codes, the 环信
 * password, key and tenant ID, and the customer-service ID. Each endpoint is built once, when the
 * class is first loaded, by appending a path to SERVER_URL, so every address reflects the base in
 * effect at that moment. Several names share one path: INSTANTLEASE and CREATEORDERMULTI,
 * SEARCHRESULT and GOODS, SENDMAILBOX and EMAILS, SENDCODE and GETCODE. Only the endpoints are
 * final; every other field, SERVER_URL included, is public static and can be reassigned from
 * anywhere at run time.
 */
package com.fenbelix.http;

/**
 * URL的配置信息
 * 
 */
public class UrlConfig {
	/**
	 * 成功状态码
	 */
	public static int STATUS_CODE_SUCCESS = 1;

	/**
	 * 没有注册状态码
	 */
	public static int STATUS_CODE_REGISTERED = 2;

	/**
	 * Shared and reassignable like the status codes above: it is one static field, so a write from
	 * any part of the app is seen by every later reader.
	 */
	public static int ONE_NUM = 5;

	/**
	 * 环信登录密码
	 */
	public static String HXPASSWORD = "YOUR_HX_PASSWORD";

	/**
	 * 客服号
	 */
	public static String KEFUNUM = "YOUR_KEFU_IM_ID";

	/**
	 * 环信key
	 */
	public static String HUANXINAPPK = "YOUR_HUANXIN_APP_KEY";

	/**
	 * 环信ID
	 */
	public static String HUANXINTENANTID = "YOUR_HUANXIN_TENANT_ID";

	/**
	 * Base address for every endpoint below, read from the system property bmmy.server.url, with
	 * the built-in default used when that property is unset. It must stay declared above the
	 * endpoint constants, because static initializers run in textual order. The property must also
	 * be set before UrlConfig is first used: the endpoints are computed at class load, so
	 * reassigning SERVER_URL afterwards leaves them unchanged. Paths are appended with no
	 * separator, so the base needs its trailing slash; LOGIN, for example, becomes the base
	 * followed directly by Public/login.
	 */
	public static String SERVER_URL = System.getProperty("bmmy.server.url", "https://server.example/Api/");

	/**
	 * 支付回调
	 */
	public static final String AdvancePaymentOrder = SERVER_URL + "Pay/weixinPay";

	/**
	 * 登录
	 */
	public static final String LOGIN = SERVER_URL + "Public/login";

	/**
	 * 注册验证码
	 */
	public static final String GETCODE = SERVER_URL + "Public/getCode";

	/**
	 * 注册
	 */
	public static final String REGISTER = SERVER_URL + "Public/register";

	/**
	 * 免责声明
	 */
	public static final String SERVICEAGREE = SERVER_URL + "IndexNotToken/serviceAgree";

	/**
	 * 忘记密码
	 */
	public static final String FORGETPASSWORD = SERVER_URL + "Public/forgetPassword";

	/**
	 * 发送邮件接口
	 */
	public static final String EMAILS = SERVER_URL + "Public/emails";

	/**
	 * 轮播图
	 */
	public static final String SLIDER = SERVER_URL + "IndexNotToken/slider";

	/**
	 * 首页数据
	 */
	public static final String GETINDEX = SERVER_URL + "IndexNotToken/getIndex";

	/**
	 * 活动列表
	 */
	public static final String GETACTIVITY = SERVER_URL + "IndexNotToken/getActivity";

	/**
	 * 报名参加活动
	 */
	public static final String APPLYACTIVITY = SERVER_URL + "Index/applyActivity";

	/**
	 * 分类左侧列表
	 */
	public static final String GETMENUDETAILS = SERVER_URL + "IndexNotToken/getMenuDetails";

	/**
	 * 首页新品推荐
	 */
	public static final String GETNEWGOODS = SERVER_URL + "IndexNotToken/getNewGoods";

	/**
	 * 分类列表
	 */
	public static final String GETMENUGOODSLIST = SERVER_URL + "IndexNotToken/getMenuGoodsList";

	/**
	 * 商品情报页-本期精选
	 */
	public static final String SELECTEDSPECIAL = SERVER_URL + "IndexNotToken/selectedSpecial";

	/**
	 * 收藏商品
	 */
	public static final String COLLECTION = SERVER_URL + "Index/collection";

	/**
	 * 获得搭配商品
	 */
	public static final String GETCOLLOCATIONGOODS = SERVER_URL + "IndexNotToken/getCollocationGoods";

	/**
	 * 加入购物车
	 */
	public static final String ADDSHOPPINGCART = SERVER_URL + "Index/addShoppingCart";

	/**
	 * 评论列表
	 */
	public static final String GETCOMMENT = SERVER_URL + "IndexNotToken/getComment";

	/**
	 * 生成订单
	 */
	public static final String CREATEORDERMULTI = SERVER_URL + "Shop/createOrderMulti";

	/**
	 * 优惠券
	 */
	public static final String COUPONLIST = SERVER_URL + "User/couponList";

	/**
	 * 当前设计之星
	 */
	public static final String NOWDESIGNER = SERVER_URL + "IndexNotToken/nowDesigner";

	/**
	 * 美食娱乐推荐
	 */
	public static final String PERIPHERY = SERVER_URL + "IndexNotToken/periphery";

	/**
	 * 专享优惠
	 */
	public static final String GETPREFERENTIALGOODS = SERVER_URL + "IndexNotToken/getPreferentialGoods";

	/**
	 * 热门搜索
	 */
	public static final String HOTSEARCH = SERVER_URL + "IndexNotToken/hotSearch";

	/**
	 * 获得一级分类
	 */
	public static final String GETFIRSTCATEGORY = SERVER_URL + "IndexNotToken/getFirstCategory";

	/**
	 * 获得分类轮播图
	 */
	public static final String GETCATEGORYSLIDER = SERVER_URL + "IndexNotToken/getCategorySlider";

	/**
	 * 获得分类的左边右边的商品
	 */
	public static final String GETCATEGORYGOODS = SERVER_URL + "IndexNotToken/getCategoryGoods";

	/**
	 * 获得商品列表
	 */
	public static final String GOODS = SERVER_URL + "IndexNotToken/goods";

	/**
	 * 系统消息推送(标记已读未读)
	 */
	public static final String NEW_READ = SERVER_URL + "IndexNotToken/new_read";

	/**
	 * 获得消息类型
	 */
	public static final String GETTYPEMESSAGE = SERVER_URL + "User/getTypeMessage";

	/**
	 * 获得消息列表
	 */
	public static final String GETMESSAGE = SERVER_URL + "User/getMessage";

	/**
	 * 删除消息
	 */
	public static final String DELETENOTICE = SERVER_URL + "User/deleteNotice";

	/**
	 * 专题类型
	 */
	public static final String SPECIALCATEGORY = SERVER_URL + "IndexNotToken/specialCategory";
	/**
	 * 专题
	 */
	public static final String SPECIAL = SERVER_URL + "IndexNotToken/special";

	/**
	 * 专题详情
	 */
	public static final String SPECIALCONTENT = SERVER_URL + "IndexNotToken/specialContent";

	/**
	 * 获得左侧分类
	 */
	public static final String GETGOODSCATEGORY = SERVER_URL + "IndexNotToken/getGoodsCategory";

	/**
	 * 获得右侧分类商品列表
	 */
	public static final String GETGOODSBYCATEGORYID = SERVER_URL + "IndexNotToken/getGoodsByCategoryId";

	/**
	 * 商品详情--基本信息
	 */
	public static final String GOODSDETAILS = SERVER_URL + "IndexNotToken/goodsDetails";

	/**
	 * 商品详情--分享内容
	 */
	public static final String GETSHAREURL = SERVER_URL + "Index/getShareUrl";

	/**
	 * 钱包-获得本月入账，今日入账，余额
	 */
	public static final String MYWALLET = SERVER_URL + "User/myWallet";

	/**
	 * 提现-本月可提取的金额，以及账户
	 */
	public static final String WITHDRAWALS = SERVER_URL + "User/withdrawals";

	/**
	 * 提现-获得绑定的卡列表
	 */
	public static final String BANKLIST = SERVER_URL + "User/bankList";

	/**
	 * 删除绑定的银行卡
	 */
	public static final String DELBANK = SERVER_URL + "User/delBank";

	/**
	 * 添加绑定的银行卡
	 */
	public static final String ADDBANK = SERVER_URL + "User/addBank";

	/**
	 * 钱包入账详情
	 */
	public static final String WALLETDETAILS = SERVER_URL + "User/walletDetails";

	/**
	 * 租赁规则
	 */
	public static final String RENTRULE = SERVER_URL + "IndexNotToken/rentRule";

	/**
	 * 绑定手机号
	 */
	public static final String SAVEPHONE = SERVER_URL + "User/savePhone";

	/**
	 * 购物车列表
	 */
	public static final String SHOPPINGCARTLIST = SERVER_URL + "Index/getShoppingCart";

	/**
	 * 即刻租赁
	 */
	public static final String INSTANTLEASE = SERVER_URL + "Shop/createOrderMulti";

	/**
	 * 获得租金
	 */
	public static final String INSTANTLEASE_PRICE = SERVER_URL + "Shop/getConfigureMoney";

	/**
	 * 选择优惠券
	 */
	public static final String INSTANTLEASE_COUPON = SERVER_URL + "User/couponCount";

	/**
	 * 添加新地址
	 */
	public static final String ADDNEWADDRESS = SERVER_URL + "User/addAddress";

	/**
	 * 收货地址管理
	 */
	public static final String ADDRESSMANAGEMENT = SERVER_URL + "User/addressList";

	/**
	 * 设置默认地址
	 */
	public static final String ADDRESSMANAGEMENT_DEFAULT = SERVER_URL + "User/defaultAddress";

	/**
	 * 删除地址
	 */
	public static final String ADDRESSMANAGEMENT_DEL = SERVER_URL + "User/delAddress";

	/**
	 * 修改地址
	 */
	public static final String ADDRESSMANAGEMENT_EDIT = SERVER_URL + "User/editAddress";

	/**
	 * 获得地址信息
	 */
	public static final String ADDRESSMANAGEMENT_GET = SERVER_URL + "User/getAddress";

	/**
	 * 搜索结果列表
	 */
	public static final String SEARCHRESULT = SERVER_URL + "IndexNotToken/goods";

	/**
	 * 创建订单
	 */
	public static final String ADDORDER = SERVER_URL + "Shop/addOrderMulti";

	/**
	 * 移出购物车
	 */
	public static final String REMOVESHOPPINGCART = SERVER_URL + "Index/removeShoppingCart";

	/**
	 * 获得属性列表
	 */
	public static final String GETGOODSCONFIG = SERVER_URL + "IndexNotToken/getGoodsConfig";

	/**
	 * 编辑购物车
	 */
	public static final String EDITSHOPPINGCART = SERVER_URL + "Index/editShoppingCart";

	/**
	 * 申请芝麻信用
	 */
	public static final String ZHIMAXINYONG = SERVER_URL + "User/getSesameScore";

	/**
	 * 在线支付
	 */
	public static final String ONLINEPAYMENT = SERVER_URL + "Shop/getStagesOrder";

	/**
	 * 支付订单
	 */
	public static final String PAYORDER = SERVER_URL + "Shop/payment";

	/**
	 * 我的订单列表
	 */
	public static final String MYORDER = SERVER_URL + "Shop/myOrder";

	/**
	 * 取消订单
	 */
	public static final String CANCELORDER = SERVER_URL + "Shop/cancelOrder";

	/**
	 * 提醒发货
	 */
	public static final String REMINDORDER = SERVER_URL + "Shop/remindDelivery";

	/**
	 * 确认收货
	 */
	public static final String SUREORDER = SERVER_URL + "Shop/sureOrder";

	/**
	 * 删除订单
	 */
	public static final String DELORDER = SERVER_URL + "Shop/delOrder";

	/**
	 * 订单详情
	 */
	public static final String ORDERDETAILS = SERVER_URL + "Shop/orderInfo";

	/**
	 * 评价订单
	 */
	public static final String ADDAPPRAISE = SERVER_URL + "Shop/addAppraise";

	/**
	 * 上传认证照片
	 */
	public static final String UPLOADPICTURES = SERVER_URL + "IndexNotToken/uploadAuthImage";

	/**
	 * 归还列表
	 */
	public static final String RETURNORDER = SERVER_URL + "Shop/myReturnOrder";

	/**
	 * 归还列表下计算租金与押金
	 */
	public static final String RETURNORDER_PRICE = SERVER_URL + "Shop/applyDeposit";

	/**
	 * 归还列表-立即归还
	 */
	public static final String RETURNORDER_MY = SERVER_URL + "Shop/setReturnTime";

	/**
	 * 我的收藏
	 */
	public static final String MYCOLLECTION = SERVER_URL + "Index/myCollection";

	/**
	 * 首页-猜你喜欢
	 */
	public static final String GUESSYOULIKEIT = SERVER_URL + "IndexNotToken/returnLikeGoods";

	/**
	 * 卡管理-优惠券列表
	 */
	public static final String CARDMANAGEMENT = SERVER_URL + "User/myCoupon";

	/**
	 * 兑换优惠券
	 */
	public static final String EXCHANGECARD = SERVER_URL + "User/exchangeCoupon";

	/**
	 * 帮助中心
	 */
	public static final String HELPCENTER = SERVER_URL + "IndexNotToken/helpCenter";

	/**
	 * 浏览记录
	 */
	public static final String FOOTPRINT = SERVER_URL + "Index/myFootprint";

	/**
	 * 删除浏览记录
	 */
	public static final String DELFOOTPRINT = SERVER_URL + "Index/delMyFootprint";
	/**
	 * 人气推荐
	 */
	public static final String POPULARRECOMMENDATION = SERVER_URL + "IndexNotToken/getRecommendGoods";
	/**
	 * 合同管理列表
	 */
	public static final String CONTRACTMANAGEMENT = SERVER_URL + "Index/contract";
	/**
	 * 账单列表
	 */
	public static final String BILLLIST = SERVER_URL + "Index/bill";

	/**
	 * 账单详情
	 */
	public static final String BILLDETAILS = SERVER_URL + "Index/contractDetails";
	/**
	 * 续租费用
	 */
	public static final String XUZUFEIYONG = SERVER_URL + "Index/renewDisplay";
	/**
	 * 退租展示
	 */
	public static final String TUIZUZHANSHI = SERVER_URL + "Index/rentDisplay";
	/**
	 * 退租提交
	 */
	public static final String TUIZUTIJIAO = SERVER_URL + "Index/saveApply";
	/**
	 * 试算
	 */
	public static final String SHISUAN = SERVER_URL + "Index/getSurrenderMoney";
	/**
	 * 意见反馈
	 */
	public static final String FEEDBACK = SERVER_URL + "User/opinion";
	/**
	 * 消息推送
	 */
	public static final String SETPUSH = SERVER_URL + "User/setPush";
	/**
	 * 获得版本号
	 */
	public static final String APPVERSION = SERVER_URL + "Public/getAppVersion";
	/**
	 * 获得授权url
	 */
	public static final String ZHIMASHOUQUAN = SERVER_URL + "IndexNotToken/zmAuth";

	/**
	 * 申请芝麻授权
	 */
	public static final String ZHIMASHOUQUANS = SERVER_URL + "IndexNotToken/ZhimaCredit";
	/**
	 * 获得人脸认证url
	 */
	public static final String ZHIMARENZHEN = SERVER_URL + "Public/zmAuthenUrl";
	/**
	 * 人脸认证
	 */
	public static final String ZHIMARENZHENS = SERVER_URL + "Public/callbackAuth";

	/**
	 * 个人信息修改
	 */
	public static final String PERSONALINFORMATION = SERVER_URL + "User/saveMyInfo";

	/**
	 * 绑定邮箱
	 */
	public static final String BINDMAILBOX = SERVER_URL + "User/bindEmail";

	/**
	 * 发送邮箱验证码
	 */
	public static final String SENDMAILBOX = SERVER_URL + "Public/emails";

	/**
	 * 发送修改手机验证码
	 */
	public static final String SENDCODE = SERVER_URL + "Public/getCode";

	/**
	 * 修改手机号
	 */
	public static final String CHAGEPHONE = SERVER_URL + "User/updatePhone";

	/**
	 * 修改密码
	 */
	public static final String CHAGEPASSWORD = SERVER_URL + "User/changePassword";

	/**
	 * 支付宝的签名
	 */
	public static final String ALIPAY_SIGN = SERVER_URL + "Pay/alipay";

	/**
	 * 续租支付
	 */
	public static final String XUZUORDER = SERVER_URL + "Index/renewPay";

	/***
	 * 最后登录时间
	 */
	public static final String LOGINTIME = SERVER_URL + "User/get_last_time";
}
