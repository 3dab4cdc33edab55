// Stand-in for the payment library (com.mitemex.pay.PayUtils: Alipay and WeChat Pay). Billing is a
// service these machines lack, so it answers unpaid: Alipay reports failure through the callback (on
// the main thread) and WeChat Pay reports that WeChat isn't installed. Only test code may set
// PayUtils.paid, which makes both report a payment.
package com.mitemex.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 支付入口。
 */
public class PayUtils {

    /** 仅供测试：为 true 时支付宝报告支付成功、微信报告已发起支付；默认 false（未支付） */
    public static boolean paid = false;

    private PayUtils() {
    }

    public static PayUtils get(Activity activity) {
        return new PayUtils();
    }

    /**
     * 用服务器签好的订单信息发起支付宝支付，结果在主线程回调。
     */
    public void alipayOfUrl(String orderInfo, final IPayCallback callback) {
        final boolean success = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * 用服务器给的参数发起微信支付；返回是否已交给微信（微信未安装时为 false）。
     */
    public boolean wxpayByServer(String appid, String noncestr, String packageValue, String partnerid,
                                 String prepayid, String timestamp, String sign) {
        return paid;
    }
}
