package com.torvero.bmmy.alipay;

/**
 * 支付宝支付结果
 */
public interface PaySuccessListener {
    /**
     * 支付成功
     */
    void paySuccess();

    /**
     * 用户取消支付
     */
    void payGiveUp();

    /**
     * 支付失败
     */
    void payError(Object msg);
}
