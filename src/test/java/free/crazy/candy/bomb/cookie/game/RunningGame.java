/*
 * Base class of the tests. Before each test it builds the activity through setup, which runs
 * create, start, resume and visible, and it keeps the controller so tests can drive later
 * lifecycle steps. log joins every message written under one tag, in order, each followed by a
 * newline. idle runs the tasks posted to the main looper, which clicks and broadcasts need before
 * their effects show.
 */
package free.crazy.candy.bomb.cookie.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

// The game as Android starts it, for the tests; what the stand-ins log is read back by tag.
@RunWith(RobolectricTestRunner.class)
public abstract class RunningGame
{
    ActivityController<UnityPlayerActivity> controller;
    UnityPlayerActivity activity;

    @Before
    public void start()
    {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
    }

    static String log(String tag)
    {
        StringBuilder messages = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.append(item.msg).append('\n');
        return messages.toString();
    }

    static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
