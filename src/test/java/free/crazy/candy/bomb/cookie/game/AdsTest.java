/*
 * Robolectric tests of the activity's ad calls, each run on a freshly set-up activity from
 * RunningGame. Views that SDKAgent adds with addContentView land in the content frame after the
 * game view, so shownAd reads the newest one. Dialog ads are read as the latest AlertDialog and
 * answered through press. SDKAgent loads every ad kind on onCreate, removes a kind from its loaded
 * set when it is shown, and loads it again only when its dialog is closed, so a test's order of
 * show, check and close matters.
 */
package free.crazy.candy.bomb.cookie.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Point;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dordevo.adx.sdk.SDKAgent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AdsTest extends RunningGame
{
    /**
     * Returns null when the content frame holds only its first child, the game view, so null means
     * no ad view is up. Otherwise it returns the params of the last child, which is the most
     * recently added ad.
     */
    private FrameLayout.LayoutParams shownAd()
    {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildCount() < 2 ? null : (FrameLayout.LayoutParams) content.getChildAt(content.getChildCount() - 1).getLayoutParams();
    }

    /**
     * Uses the real size, decorations included, because the icon test derives its scale and its
     * bottom-right position from this size.
     */
    private Point screen()
    {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        return size;
    }

    private static AlertDialog dialog()
    {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The dialog's button handler posts the listener call and the dismissal to the main looper, so
     * idle must run before any assertion sees their effects.
     */
    private static void press(int button)
    {
        dialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void bannerShowsAtTopOrBottomAndHides()
    {
        // The first argument shows or hides the banner, and the second picks top (true) or bottom
        // (false).
        activity.showAdBanner(true, true);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, shownAd().gravity);
        activity.showAdBanner(true, false);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, shownAd().gravity);
        // Showing the banner again replaces it, because SDKAgent.place hides the same kind first,
        // so the frame still holds just the game view and one banner.
        assertEquals(2, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        activity.showAdBanner(false, false);
        assertNull(shownAd());
    }

    @Test
    public void iconShowsScaledAtBottomRightWhileTheSdkHasOne()
    {
        Point screen = screen();
        assertTrue(activity.showAdIcon(108, 54, 0, 0));
        // The size scales by screen width over 540, truncated to int. On a screen 1080 wide the
        // factor is 2.0, so 108x54 becomes 216x108 and the icon sits at (1080-216, height-108),
        // the bottom-right corner, even though x and y are 0.
        int w = (int) (108 * (screen.x / 540.0f)), h = (int) (54 * (screen.x / 540.0f));
        FrameLayout.LayoutParams icon = shownAd();
        // Comparing one joined string makes a failure show all four values at once.
        assertEquals(w + "x" + h + "+" + (screen.x - w) + "+" + (screen.y - h), icon.width + "x" + icon.height + "+" + icon.leftMargin + "+" + icon.topMargin);
        assertEquals(screen.x / 540.0f, activity.getAdIconKeepRatio(), 0.0001f);
        activity.hideAdIcon();
        assertNull(shownAd());
        // On destroy, SDKAgent.onDestroy clears its loaded set, so there is no icon left and the
        // show is expected to fail.
        controller.pause().stop().destroy();
        assertFalse(activity.showAdIcon(108, 54, 0, 0));
    }

    @Test
    public void moreGamesShows()
    {
        assertTrue(activity.hasAdMore());
        activity.showAdMore();
        assertTrue(dialog().isShowing());
        assertEquals("Close", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void interstitialShowsAndTellsUnityWhenClosed()
    {
        assertTrue(activity.hasAdIntertitial("main"));
        assertTrue(activity.showAdInter("main"));
        AlertDialog shown = dialog();
        // The first show removed the interstitial from SDKAgent's loaded set, and only the Close
        // button loads it again, so a second show while the dialog is up is expected to fail.
        assertFalse(activity.showAdInter("main"));
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(shown.isShowing());
        // The expected Unity lines end in a space before the newline, matching the logged format.
        assertTrue(log("Unity").endsWith("onAdInterClosed \n"));
        activity.showAdVideo();
        press(AlertDialog.BUTTON_POSITIVE);
        activity.showAdSelf();
        assertNotSame(shown, dialog());
        assertTrue(dialog().isShowing());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(log("Unity").endsWith("onAdVideoLoadSucceeded \nAux_UnityAndroid onAdInterClosed \n"));
    }

    @Test
    public void homeInterstitialShowsOnReturnUntilCancelled()
    {
        // SDKAgent.onResume shows the home interstitial only after a pause and while
        // homeShowInterstitial is true.
        controller.pause().resume();
        AlertDialog home = dialog();
        assertTrue(home.isShowing());
        // Closing reloads the interstitial. Without that, the second resume would find no ad, and
        // assertSame would pass whether or not the cancel worked.
        press(AlertDialog.BUTTON_POSITIVE);
        activity.cancelAdInterHome();
        controller.pause().resume();
        assertSame(home, dialog());
    }

    @Test
    public void videoReportsShownClickedNotFoundClosedAndReloaded()
    {
        assertTrue(activity.hasAdVideo());
        activity.showAdVideo();
        assertFalse(activity.hasAdVideo());
        // Clicking the dialog's body view reports a click on the ad.
        shadowOf(dialog()).getView().performClick();
        // The video was removed from the loaded set by the first show, so this direct call opens
        // no second dialog and reports not found. The press that follows therefore closes the
        // first dialog.
        SDKAgent.showVideo("main");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Aux_UnityAndroid onAdVideoShown \nAux_UnityAndroid onAdVideoClick \nAux_UnityAndroid onAdVideoNotFound \n"
                + "Aux_UnityAndroid onAdVideoClosed \nAux_UnityAndroid onAdVideoLoadSucceeded \n", log("Unity"));
        assertTrue(activity.hasAdVideo());
    }

    @Test
    public void nativeShowsAndHides()
    {
        activity.showAdNative(200, 100, 10, 20);
        FrameLayout.LayoutParams ad = shownAd();
        // The size and left margin pass through unchanged. The top margin is expected to be minus
        // 4% of the screen height, truncated, rather than the 20 passed in: a screen 800 high
        // gives -32.
        assertEquals("200x100+10+" + -(int) (screen().y * 0.04f), ad.width + "x" + ad.height + "+" + ad.leftMargin + "+" + ad.topMargin);
        activity.hideAdNative();
        assertNull(shownAd());
    }

    @Test
    public void exitQuestionFromBackOrAppExitAnsweredNoKeepsTheGame()
    {
        // Runs the same check once through the back key and once through appExit. Each round reads
        // a new dialog, because the previous one was dismissed by its No answer.
        for (Runnable exit : new Runnable[] {activity::onBackPressed, activity::appExit})
        {
            exit.run();
            AlertDialog question = dialog();
            assertTrue(question.isShowing());
            press(AlertDialog.BUTTON_NEGATIVE);
            assertFalse(question.isShowing());
            assertFalse(activity.isFinishing());
        }
    }
}
