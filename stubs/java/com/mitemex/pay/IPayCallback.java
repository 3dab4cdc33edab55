// Stand-in for the payment library's result callback (com.mitemex.pay.IPayCallback), called on the
// main thread by the PayUtils stand-in.
package com.mitemex.pay;

/**
 * 支付结果回调。
 */
public interface IPayCallback {
    void onSuccess();

    void onFailure();
}
