/*
 * Start-up tests. They check the state the activity reaches after setup, and that lifecycle
 * events, key and motion input, and the screen-unlock broadcast are passed on to the UnityPlayer
 * view or to Unity. They also check that the version is read from the manifest. Most checks read
 * back the UnityPlayer and Unity log tags.
 */
package free.crazy.candy.bomb.cookie.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;

public class StartTest extends RunningGame
{
    @Test
    public void startShowsUnityPlayerAndStartsTheSdks()
    {
        // The game view is expected to be the first child of the content frame and to hold focus
        // after setup.
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof UnityPlayer);
        assertTrue(content.isFocused());
        // The build must be configured before initialize, as the order of these two lines shows.
        assertTrue(log("GameAnalytics").contains("build android 1.0\ninitialize YOUR_GAMEANALYTICS_GAME_KEY\n"));
        assertTrue(log("Firebase").contains("开发测试=default"));
        // Billing init is expected to receive the five product ids joined by commas.
        assertTrue(log("Billing").contains(".coin100,com.yunbuhk.crazy.candy.bomb.coin550,com.yunbuhk.crazy.candy.bomb.coin1200,com.yunbuhk.crazy.candy.bomb.package1,com.yunbuhk.crazy.candy.bomb.noads"));
        assertTrue(log("AppEvents").contains("activateApp"));
    }

    @Test
    public void lifecycleReachesUnityPlayer()
    {
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.pause().resume().configurationChange(landscape);
        controller.windowFocusChanged(false).destroy();
        // matches requires the whole log, so no extra lines are allowed. It starts with setup's
        // resume, and destroy is expected to log quit.
        assertTrue(log("UnityPlayer").matches("resume\npause\nresume\nconfigurationChanged .* land .*\nwindowFocusChanged false\nquit\n"));
    }

    @Test
    public void inputReachesUnityPlayer()
    {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // This constructor, which takes a time, characters, a device id and flags, makes an
        // ACTION_MULTIPLE event.
        activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        MotionEvent stick = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0);
        // With a joystick source, the move goes through dispatchGenericMotionEvent rather than the
        // touch path.
        stick.setSource(InputDevice.SOURCE_JOYSTICK);
        activity.dispatchGenericMotionEvent(stick);
        String events = log("UnityPlayer");
        // keyCode 29 is KEYCODE_A. Key events print as "KeyEvent { ...", so that prefix is added,
        // while the motion entries starting with "M" already hold their own prefix.
        for (String event : new String[] {"action=ACTION_DOWN, keyCode=29", "action=ACTION_UP, keyCode=29", "action=ACTION_MULTIPLE", "MotionEvent { action=ACTION_DOWN", "MotionEvent { action=ACTION_MOVE"})
            assertTrue(event, events.contains("injectEvent " + (event.startsWith("M") ? "" : "KeyEvent { ") + event));
    }

    @Test
    public void screenUnlockTellsUnity()
    {
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // The broadcast is delivered only once the looper runs. The equality check means it must
        // be the only Unity line so far.
        idle();
        assertEquals("Aux_UnityAndroid onScreenUnlock \n", log("Unity"));
    }

    @Test
    public void versionComesFromTheManifest()
    {
        // versionCode 1 and versionName "1.0" are expected from the test manifest.
        assertEquals(1, UnityPlayerActivity.getLocalVersion(activity));
        assertEquals("1.0", UnityPlayerActivity.getLocalVersionName(activity));
    }
}
