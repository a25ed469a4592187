/*
 * Purchase tests. iapBuy is expected to start GooglePlayBillingUtil's purchase screen for a
 * result, and buyAndAnswer answers that screen with a result code. The activity is expected to
 * pass the result on to the billing helper, which logs "paid" or "not paid" under Billing. It is
 * also expected to report the outcome to Unity, to Facebook AppEvents and to TalkingData, whose
 * charge request line carries the order id.
 */
package free.crazy.candy.bomb.cookie.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.common.util.GooglePlayBillingUtil;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class PurchaseTest extends RunningGame
{
    private void buyAndAnswer(String productId, int resultCode)
    {
        activity.iapBuy(productId);
        ShadowActivity.IntentForResult purchase = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(productId, purchase.intent.getStringExtra(GooglePlayBillingUtil.EXTRA_PRODUCT_ID));
        shadowOf(activity).receiveResult(purchase.intent, resultCode, new Intent());
    }

    private static String orderId()
    {
        // Takes the word after the first "charge request " in the log, so an order id must contain
        // no spaces, and a log without a request throws ArrayIndexOutOfBoundsException.
        return log("TalkingData").split("charge request ")[1].split(" ")[0];
    }

    @Test
    public void paidPurchaseTellsUnityFacebookAndTalkingData()
    {
        buyAndAnswer(UnityPlayerActivity.product_coin550, Activity.RESULT_OK);
        // The order id is expected to end with an underscore and the item's name.
        assertTrue(orderId().endsWith("_550金币"));
        // The price is a float. 4.99f widened to double prints as 4.989999771118164, so the
        // expectation is built by the same widening instead of being written as 4.99.
        assertTrue(log("TalkingData").contains(" 550金币 " + (double) 4.99f + " USD 550.0 GooglePay\n"));
        assertTrue(log("Unity").contains("onIapOk"));
        // BigDecimal.valueOf takes a double, so the float is widened here too and the text is
        // 4.989999771118164.
        assertTrue(log("AppEvents").contains("logPurchase " + BigDecimal.valueOf(4.99f) + " USD"));
        assertTrue(log("TalkingData").endsWith("charge success " + orderId() + " " + (double) 4.99f + " USD\n"));
        // The leading newline keeps "not paid" from matching. The paid line is never first,
        // because init logs under the same tag at start.
        assertTrue(log("Billing").contains("\npaid "));
    }

    @Test
    public void cancelledPurchaseTellsUnity()
    {
        buyAndAnswer(UnityPlayerActivity.product_noads, Activity.RESULT_CANCELED);
        assertTrue(log("Unity").contains("onIapCancel"));
        assertFalse(log("AppEvents").contains("logPurchase"));
        assertFalse(log("TalkingData").contains("charge success"));
        assertTrue(log("Billing").contains("\nnot paid "));
    }

    @Test
    public void unknownProductTakesTheDefaults()
    {
        // An unknown product is expected to fall back to a price of 0.99 and a currency amount of
        // 0. Unity is still told it succeeded, but no Facebook purchase is logged.
        buyAndAnswer("com.example.unknown", Activity.RESULT_OK);
        assertTrue(log("TalkingData").contains("_未知 未知 " + (double) 0.99f + " USD 0.0 GooglePay\n"));
        assertTrue(log("Unity").contains("onIapOk"));
        assertFalse(log("AppEvents").contains("logPurchase"));
    }
}
