// Stand-in for the ad SDK's listener: what SDKAgent reports of each ad.
package com.dordevo.adx.sdk;

import com.dordevo.adx.sdk.ads.model.AdBase;

public interface AdListener
{
    void onAdLoadSucceeded(AdBase ad);

    void onAdClosed(AdBase ad);

    void onAdShow(AdBase ad);

    void onAdClicked(AdBase ad);

    void onAdNoFound(AdBase ad);

    void onAdError(AdBase ad, String message, Exception e);
}
