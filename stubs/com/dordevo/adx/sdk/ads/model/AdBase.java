// Stand-in for the ad SDK's ad model: which kind of ad ("icon", "interstitial", "video", ...) a report is about.
package com.dordevo.adx.sdk.ads.model;

public class AdBase
{
    public final String name;

    public AdBase(String name)
    {
        this.name = name;
    }
}
