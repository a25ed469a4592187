/*
 * A test that takes each call's words, finds a matching method, turns the arguments into values by
 * parameter type, invokes the method on a freshly set-up activity, and prints the result. It
 * drains the main looper after every call, so posted work and dialogs have happened before the
 * line is printed.
 */
package free.crazy.candy.bomb.cookie.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// The start: launches UnityPlayerActivity as Android does, with Android's log on stdout, then plays the game
// scripts' part, each call of -Dcalls (separated by ';') invoked on the activity, e.g.
// mvn -B test -Dtest=Play -Dcalls="showAdBanner true false; umengLevel level_1 0; hasAdVideo"
@RunWith(RobolectricTestRunner.class)
public class Play
{
    @Test
    public void play() throws Exception
    {
        ShadowLog.stream = System.out;
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        for (String call : System.getProperty("calls", "").split(";"))
        {
            String[] words = call.trim().split("\\s+");
            // Splitting an empty property, or text after a trailing ';', yields an empty first
            // word, and such calls are skipped.
            if (words[0].isEmpty()) continue;
            // The match is by name and argument count only. Among overloads of equal count, the
            // first one getDeclaredMethods returns is used, and inherited methods are never found.
            Method method = find(words[0], words.length - 1);
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < args.length; i++)
            {
                String word = words[i + 1];
                // Only boolean and int parameters are converted. Every other type gets the raw
                // word, so a long or float parameter makes invoke throw. Arguments cannot contain
                // spaces.
                args[i] = types[i] == boolean.class ? (Object) Boolean.valueOf(word) : types[i] == int.class ? (Object) Integer.valueOf(word) : word;
            }
            method.setAccessible(true);
            Object result = method.invoke(activity, args);
            shadowOf(Looper.getMainLooper()).idle();
            // Void methods print "done". Others print their result, and a null result prints as
            // "null".
            System.out.println(call.trim() + " -> " + (method.getReturnType() == void.class ? "done" : result));
        }
    }

    private static Method find(String name, int count)
    {
        for (Method method : UnityPlayerActivity.class.getDeclaredMethods())
            if (method.getName().equals(name) && method.getParameterCount() == count
                    && (method.getModifiers() & (Modifier.PRIVATE | Modifier.PROTECTED)) == 0)
                return method;
        throw new IllegalArgumentException("no public or package method " + name + " with " + count + " arguments");
    }
}
