// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served). Billing stand-in: nothing is ever paid.
// payV2 answers at once, in Alipay's result map: "4000" (order payment failed) for an empty order string, else
// "6001" (the user left without paying); never "9000".
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(orderInfo)) {
            result.put("resultStatus", "4000");
            result.put("memo", "订单支付失败");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
        }
        result.put("result", "");
        return result;
    }
}
