// Stand-in for TalkingData's item events (see TalkingDataGA).
package com.tendcloud.tenddata;

public class TDGAItem
{
    public static void onPurchase(String item, int number, double priceInVirtualCurrency)
    {
        TalkingDataGA.log("item purchase " + item + " " + number + " " + priceInVirtualCurrency);
    }

    public static void onUse(String item, int number)
    {
        TalkingDataGA.log("item use " + item + " " + number);
    }
}
