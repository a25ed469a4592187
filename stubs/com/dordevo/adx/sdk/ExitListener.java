// Stand-in for the ad SDK's exit-dialog listener: the player's answer to SDKAgent.showExit.
package com.dordevo.adx.sdk;

public interface ExitListener
{
    void onExit();

    void onNo();
}
