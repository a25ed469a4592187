/*
 * Tests that check the activity's umeng-named reporting calls by the lines each analytics library
 * logs under its own tag. Logs grow over a whole test, including lines from start-up, so most
 * checks use endsWith or contains rather than equality. Account and remote-config values are read
 * when the activity is created, so those tests build a second activity after changing the inputs.
 */
package free.crazy.candy.bomb.cookie.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AnalyticsTest extends RunningGame
{
    @Test
    public void levelReachesGameAnalyticsAndTalkingData()
    {
        // Status 0, 1 and 2 are expected to map, in that order, to start, complete and fail in
        // both libraries.
        for (int status = 0; status < 3; status++) activity.umengLevel("level_1", status);
        assertTrue(log("GameAnalytics").endsWith("progression Start level_1\nprogression Complete level_1\nprogression Fail level_1\n"));
        assertTrue(log("TalkingData").endsWith("mission begin level_1\nmission completed level_1\nmission failed level_1 default\n"));
    }

    @Test
    public void rewardIsLabelledByItsWay()
    {
        // Ways 1 to 6 are each expected to produce their own label, in the order the loop runs
        // them.
        for (int way = 1; way <= 6; way++) activity.umengBonus_Gold(way, 10);
        assertTrue(log("TalkingData").endsWith("reward 10.0 系统派发\nreward 10.0 每日礼包\nreward 10.0 金币礼包\n"
                + "reward 10.0 星星礼包\nreward 10.0 看广告得金币\nreward 10.0 未知来源\n"));
    }

    @Test
    public void goldCostRecordsTheItemPurchase()
    {
        // The arguments are item, count and price. The int price 30 is expected to be logged as
        // the double 30.0.
        activity.umengGoldCost("Hammer", 2, 30);
        assertTrue(log("TalkingData").endsWith("item purchase Hammer 2 30.0\n"));
    }

    @Test
    public void playerLevelWithoutAccountTakesTheDeviceIdsAccount()
    {
        // No account has been set, so the account is expected to be the TalkingData device id.
        activity.umengPlayerLevel(7);
        assertTrue(log("TalkingData").endsWith("account " + TalkingDataGA.getDeviceId(activity) + " level 7\n"));
    }

    @Test
    public void toolEventsAlsoRecordItemUseAndDesignEvent()
    {
        // A tool event, unlike Shop_Open, is expected to also log an item use of count 1 and a
        // GameAnalytics design event.
        activity.umengEvent_Count("Tool_Hammer");
        activity.umengEvent_Count("Shop_Open");
        assertTrue(log("TalkingData").endsWith("event Tool_Hammer\nitem use Tool_Hammer 1\nevent Shop_Open\n"));
        assertTrue(log("GameAnalytics").endsWith("design Tool_Hammer\n"));
    }

    @Test
    public void androidIdBecomesTheAccountAndItsGroup()
    {
        // The id has to be set before the activity is built, because the account is taken at
        // creation. That is why a second activity is built here rather than using the one from
        // start.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        game.setGroup("g7");
        assertTrue(log("TalkingData").endsWith("account a1b2\naccount a1b2 gameServer g7\n"));
        assertTrue(log("AppEvents").contains("setUserID a1b2\n"));
        assertTrue(log("AppEvents").endsWith("updateUserProperties Bundle[{PlayerGroup=g7}]\n"));
    }

    @Test
    public void remoteConfigMarksTestDevices()
    {
        assertFalse(log("Firebase").contains("开发测试=Target"));
        // CONSOLE is static, so the value must be in place before the activity that fetches it is
        // built. The finally block empties it so later tests see the default.
        FirebaseRemoteConfig.CONSOLE.put("Test_Dev", "1");
        try
        {
            Robolectric.buildActivity(UnityPlayerActivity.class).setup();
            assertTrue(log("Firebase").endsWith("开发测试=Target\n"));
        }
        finally
        {
            FirebaseRemoteConfig.CONSOLE.clear();
        }
    }
}
