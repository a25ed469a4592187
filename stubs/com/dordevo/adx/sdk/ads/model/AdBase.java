// Stand-in for the ad SDK's ad model: what SDKAgent reports to its listener about.
package com.dordevo.adx.sdk.ads.model;

public class AdBase
{
}
