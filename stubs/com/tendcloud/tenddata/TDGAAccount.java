// Stand-in for TalkingData's player account: its changes go to the log (see TalkingDataGA).
package com.tendcloud.tenddata;

public class TDGAAccount
{
    private final String accountId;

    private TDGAAccount(String accountId)
    {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId)
    {
        TalkingDataGA.log("account " + accountId);
        return new TDGAAccount(accountId);
    }

    public void setGameServer(String gameServer)
    {
        TalkingDataGA.log("account " + accountId + " gameServer " + gameServer);
    }

    public void setLevel(int level)
    {
        TalkingDataGA.log("account " + accountId + " level " + level);
    }
}
