// Stand-in for TalkingData's charge and reward events (see TalkingDataGA). A charge request is kept by its
// order id until its success is reported, which is logged with the request's amount and currency.
package com.tendcloud.tenddata;

import java.util.HashMap;
import java.util.Map;

public class TDGAVirtualCurrency
{
    private static final Map<String, String> requests = new HashMap<>();

    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType, double virtualCurrencyAmount, String paymentType)
    {
        requests.put(orderId, currencyAmount + " " + currencyType);
        TalkingDataGA.log("charge request " + orderId + " " + iapId + " " + currencyAmount + " " + currencyType + " " + virtualCurrencyAmount + " " + paymentType);
    }

    public static void onChargeSuccess(String orderId)
    {
        TalkingDataGA.log("charge success " + orderId + " " + requests.remove(orderId));
    }

    public static void onReward(double virtualCurrencyAmount, String reason)
    {
        TalkingDataGA.log("reward " + virtualCurrencyAmount + " " + reason);
    }
}
