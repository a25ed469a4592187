// Stand-in for the ad SDK's icon-ad listener: a click on the icon shown by SDKAgent.showIcon.
package com.dordevo.adx.sdk;

public interface IconClickListener
{
    void onIconClick();
}
