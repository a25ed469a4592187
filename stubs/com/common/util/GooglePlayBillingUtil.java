// Stand-in for the Google Play billing helper: no store is reached and nothing here ever answers "paid".
// A purchase starts the store's purchase screen for a result on the activity given to init; only whoever
// answers that screen (under Robolectric, a test's own call) delivers the result.
package com.common.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class GooglePlayBillingUtil
{
    public static final String ACTION_PURCHASE = "com.common.util.billing.PURCHASE";
    public static final String EXTRA_PRODUCT_ID = "productId";
    public static final int REQUEST_CODE = 0x1AB;

    private static final GooglePlayBillingUtil instance = new GooglePlayBillingUtil();

    private Activity activity;

    public static GooglePlayBillingUtil getInstance()
    {
        return instance;
    }

    public void init(Activity activity, String licenseKey, String productIds)
    {
        this.activity = activity;
        Log.d("Billing", "init " + productIds);
    }

    public void callLaunchPurchaseFlow(String productId)
    {
        activity.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra(EXTRA_PRODUCT_ID, productId), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == REQUEST_CODE)
            Log.d("Billing", (resultCode == Activity.RESULT_OK ? "paid " : "not paid ") + data);
    }

    public void onDestroy()
    {
        activity = null;
    }
}
