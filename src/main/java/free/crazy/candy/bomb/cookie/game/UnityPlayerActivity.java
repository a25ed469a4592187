/*
 * Hosts the Unity player inside an Android activity and bridges Unity to native services: ads
 * through SDKAgent, Google Play billing, Facebook login and Graph queries, and analytics for
 * GameAnalytics, TalkingData, Firebase, Facebook and Adjust. onCreate builds the UnityPlayer and
 * calls initSdk, which wires the ad listener, billing and a screen-unlock receiver; it then sets
 * up analytics and login. Lifecycle and input callbacks are forwarded to the player. Unity calls
 * the package-private methods, and results go back to Unity through sendUnityMsg. Shared fields
 * link the calls: AdsType tells the single ad listener which kind of ad is showing, and
 * LastProductId and orderID carry a purchase from iapBuy to onActivityResult, which clears both.
 */
package free.crazy.candy.bomb.cookie.game;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.common.util.GooglePlayBillingUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gameanalytics.sdk.GAProgressionStatus;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.player.UnityPlayer;
import com.dordevo.adx.sdk.AdListener;
import com.dordevo.adx.sdk.ExitListener;
import com.dordevo.adx.sdk.IconClickListener;
import com.dordevo.adx.sdk.SDKAgent;
import com.dordevo.adx.sdk.ads.model.AdBase;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Currency;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity
{
    /**
     * Created in onCreate and fed every activity result in onActivityResult, which is how Facebook
     * login results reach the callback registered in onCreate; onActivityResult dereferences it,
     * so it must exist before any result arrives.
     */
    CallbackManager callbackManager;

    /**
     * Remote Config key read after each fetch; a value of exactly "1" puts the user in the
     * "Target" group, and anything else puts them in "default".
     */
    private static final String Gruops_Test = "Test_Dev";
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    // Setup GooglePlayPayment
    static final String iapKey = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
    /**
     * These product IDs are registered with billing in initSdk and matched again in iapBuy and
     * onActivityResult, where the prices noted beside them are hard-coded; a changed ID or price
     * has to be updated in all three places.
     */
    static final String product_noads    = "com.yunbuhk.crazy.candy.bomb.noads";    // 1.99
    static final String product_package1 = "com.yunbuhk.crazy.candy.bomb.package1";// 0.99
    static final String product_coin100  = "com.yunbuhk.crazy.candy.bomb.coin100";// 0.99
    static final String product_coin550  = "com.yunbuhk.crazy.candy.bomb.coin550";// 4.99
    static final String product_coin1200 = "com.yunbuhk.crazy.candy.bomb.coin1200";// 9.99

    /**
     * Assigned in onCreate; every lifecycle and input override dereferences it without a null
     * check.
     */
    protected UnityPlayer mUnityPlayer = null;

    // Facebook API
    AppEventsLogger logger = null;

    /**
     * Read once in onCreate and used as the TalkingData account ID, the Facebook user ID and the
     * prefix of orderID; when it is empty, account stays null until umengPlayerLevel supplies a
     * fallback.
     */
    String Android_ID = null;

    // 广告SDK回调
    private AdListener m_AdListener;

    /**
     * Values for AdsType; the shared AdListener gets the same callbacks for every ad kind and uses
     * this tag to pick the message sent to Unity.
     */
    static final int Type_None         = 0;
    static final int Type_Video        = 1;
    static final int Type_Intertitial  = 2;

    /**
     * Set just before each show call; no shown code sets it back to Type_None, so listener
     * callbacks are attributed to whatever kind was shown last.
     */
    private int AdsType = Type_None;
    /**
     * Registered in initSdk and unregistered in onDestroy.
     */
    private BroadcastReceiver mScreenUnlockReceiver;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        // Window features have to be requested before any content view is set, so this comes ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.RGBX_8888);

        // The player becomes the whole content view and takes focus, so key events reach the
        // activity and can be injected into Unity.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // 广告sdk初始化
        initSdk();

        // 启动factbook sdk
        AppEventsLogger.activateApp(getApplication());
        // The manager is created before the callback is registered; FBLogin only starts the flow,
        // and the result comes back here through onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>()
                {
                    @Override
                    public void onSuccess(LoginResult loginResult)
                    {
                        Log.d("game", "Facebook login result : " + loginResult);
                        // Unity is told about the login at once; the Facebook ID follows in a
                        // separate SetPlayerFacebookID message only if the profile request
                        // succeeds, and failures send nothing.
                        sendUnityMsg("onFacebookLoggedin", "");

                        getUserFacebookBasicInfo(new FacebookUserInfoCallback()
                        {
                            @Override
                            public void onCompleted(FaceBookUserInfo userInfo)
                            {
                                Log.d("magicshool facebook:", "成功获取到用户信息:" + userInfo.id);
                                sendUnityMsg("SetPlayerFacebookID", userInfo.id);
                            }

                            @Override
                            public void onFailed(String s)
                            {}
                        });
                    }

                    @Override
                    public void onCancel()
                    {
                        Log.d("game", "Facebook login cancel");
                    }

                    @Override
                    public void onError(FacebookException e)
                    {
                        Log.d("game", "Facebook login result exception : " + e);
                    }
                });

        // talkingdata init
        TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID", "GooglePlay");
        // ANDROID_ID can be empty or null; in that case neither the TalkingData account nor the
        // Facebook user ID is set here.
        Android_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if(!TextUtils.isEmpty(Android_ID))
        {
            account = TDGAAccount.setAccount(Android_ID);
            AppEventsLogger.setUserID(Android_ID);
        }

        // Firebase Analytics 初始化
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Firebase Remote Config
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // The fetch runs asynchronously; because the listener is bound to this activity, the Tasks
        // API drops it if the activity stops before the fetch completes.
        mFirebaseRemoteConfig.fetch().addOnCompleteListener(this,
                new OnCompleteListener<Void>(){
                    @Override
                    public void onComplete(@NonNull Task<Void> task)
                    {
                        if(task.isSuccessful())
                        {
                            Log.d("Firebase" , "  Fetch Succeeded  ");
                            // Fetched values take effect only after activation; a failed fetch
                            // keeps whatever values were active before.
                            mFirebaseRemoteConfig.activateFetched();
                        }
                        else
                        {
                            Log.d("Firebase" , "  Fetch Failed  ");
                        }

                        // This read runs on both success and failure, so a group is always
                        // reported, taken from the previously active or default value when the
                        // fetch failed.
                        String testGroup = mFirebaseRemoteConfig.getString(Gruops_Test);
                        Log.d("Firebase" , "  Fetch Gruops_Test:" + testGroup);

                        // matches needs the whole string to equal "1"; values such as "10" or " 1"
                        // fall into "default".
                        if(testGroup.matches("1"))
                        {
                            testGroup = "Target";
                        } else
                        {
                            testGroup = "default";
                        }
                        Log.d("Firebase" , "  开发测试:  " + testGroup);

                        mFirebaseAnalytics.setUserProperty("开发测试", testGroup);
                    }
                });
    }

    @Override protected void onDestroy ()
    {
        // Ad SDK and billing are released and the receiver removed while the activity is still
        // intact; the Unity player quits last, after super.onDestroy.
        SDKAgent.onDestroy(this);
        GooglePlayBillingUtil.getInstance().onDestroy();
        unregisterReceiver(mScreenUnlockReceiver);

        super.onDestroy();

        mUnityPlayer.quit();
    }

    @Override protected void onPause()
    {
        // The ad SDK pauses before the activity and player; onResume restores them in the opposite
        // order.
        SDKAgent.onPause(this);

        super.onPause();
        mUnityPlayer.pause();
    }

    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();

        SDKAgent.onResume(this);
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only ACTION_MULTIPLE events go straight to Unity here; single key presses follow normal
        // dispatch into onKeyDown and onKeyUp, which inject them as well.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
        {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // The value from injectEvent decides whether Android treats the key as handled.
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    /*API12*/ public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * super is not called, so back never finishes the activity directly; the ad SDK's exit dialog
     * decides, and onExit ends the whole process with System.exit(0), while onNo leaves the game
     * running.
     */
    @Override public void onBackPressed()
    {
        //先调用退出广告
        SDKAgent.showExit(UnityPlayerActivity.this, new ExitListener() {
            @Override public void onExit()
            {
                SDKAgent.exit(UnityPlayerActivity.this);
                System.exit(0);
            }

            @Override public void onNo()
            {
            }
        });
    }

    // unity-android共用接口供Unity调用
    boolean onUnityMsg(String msgjson)
    {
        // Ignores its argument and always reports success.
        return true;
    }

    void sendUnityMsg(String unitycmd, String msgjson)
    {
        // The message goes to the Unity GameObject named "Aux_UnityAndroid"; unitycmd names the
        // method on that object and msgjson is its single string argument, so both names must
        // match the Unity side.
        UnityPlayer.UnitySendMessage("Aux_UnityAndroid", unitycmd, msgjson);
    }

    // <--广告相关接口
    // 横幅广告
    void showAdBanner(boolean show, boolean OnTop)
    {
        // show=false hides the banner and ignores OnTop; otherwise the banner is centred
        // horizontally at the top or bottom edge.
        if (show)
        {
            if(OnTop)
                SDKAgent.showBanner(this, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            else
                SDKAgent.showBanner(this, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        } else
        {
            SDKAgent.hideBanner(this);
        }
    }

    float getAdIconKeepRatio()
    {
        // Scale factor against a 540-pixel design width, for example 1080 / 540 = 2.0; it uses
        // display-metrics width, while showAdIcon uses the real display size.
        return getResources().getDisplayMetrics().widthPixels / 540.0f;
    }

    boolean showAdIcon(int Width, int Height, int x, int y)
    {
        // Returns false without showing anything when the SDK has no icon ad, so Unity can fall
        // back.
        if(!SDKAgent.hasIcon()) return false;

        Point p = new Point();
        getWindowManager().getDefaultDisplay().getRealSize(p);
        // The requested size is in 540-wide design units. For a real size of 1080x1920 and a
        // 100x80 request, the ratio is 2.0, so w=200 and h=160, which pins the icon at x=880,
        // y=1760.
        float KeepRatio = p.x / 540.0f;
        int w = (int) (Width * KeepRatio);
        int h = (int) (Height * KeepRatio);

        // 图标放在屏幕右下角，忽略传入的坐标
        x = p.x - w;
        y = p.y - h;

        Log.d("game", "icon ads show!" + w + "/" + h + "//" + x + "/" + y);

        SDKAgent.showIcon(this, w, h, x, y, new IconClickListener() {
            // Clicks are handled by the SDK; nothing is sent to Unity.
            @Override public void onIconClick() {

            }
        });

        return true;
    }

    void  hideAdIcon()
    {
        SDKAgent.hideIcon(this);
    }

    boolean hasAdMore()
    {
        // Reports availability only; showAdMore checks it again before showing.
        return SDKAgent.hasMore();
    }

    void showAdMore()
    {
        if (SDKAgent.hasMore())
        {
            SDKAgent.showMore();
        }
    }

    void showAdSelf()
    {
        // Shows the "main" interstitial without checking availability, but tags AdsType first so
        // its close is reported as onAdInterClosed.
        AdsType = Type_Intertitial;
        SDKAgent.showInterstitial("main");
    }

    // 插屏广告
    boolean showAdInter(String iType)
    {
        // Returns whether an interstitial of this type was available; AdsType is changed only when
        // one is actually shown, so a false return leaves the previous tag in place.
        boolean bInter = SDKAgent.hasInterstitial(iType);
        if(bInter)
        {
            // 记录当前广告类型，供广告回调区分
            AdsType = Type_Intertitial;
            SDKAgent.showInterstitial(false, 1, iType);
        }

        return bInter;
    }

    void  cancelAdInterHome()
    {
        // Turns off the SDK's own interstitial on return to home; no shown code turns it back on.
        SDKAgent.setHomeShowInterstitial(false);
    }

    boolean hasAdVideo()
    {
        // Only the "main" video placement is checked; showAdVideo uses the same placement.
        return SDKAgent.hasVideo("main");
    }

    boolean hasAdIntertitial(String type)
    {
        // Unity passes the placement type; the SDK is queried once for the log and again for the
        // returned value.
        Log.d("game ads", " <<<< hasAdIntertitial?  " +  SDKAgent.hasInterstitial(type));

        return SDKAgent.hasInterstitial(type);
    }

    // 视频广告
    void showAdVideo()
    {
        // When no video is ready, nothing is shown and no message is sent to Unity, so the caller
        // should check hasAdVideo first; otherwise AdsType is set before showing so the listener
        // forwards video events.
        if (hasAdVideo())
        {
            AdsType = Type_Video;
            SDKAgent.showVideo("main");
        }
    }

    // Native广告
    void  showAdNative(int Width, int Height, int x, int y)
    {
        if(SDKAgent.hasNative("main"))
        {
            Point p = new Point();
            getWindowManager().getDefaultDisplay().getRealSize(p);
            // Width, height and x are passed through, but y is replaced by minus 4% of the real
            // screen height, for example -(int)(1920 * 0.04) = -76.
            SDKAgent.showNative(this, Width, Height, x, - (int)(p.y * 0.04f), "main");
        }
    }

    void  hideAdNative()
    {
        SDKAgent.hideNative(this);
    }

    // -->广告相关接口

    // 关卡统计
    void umengLevel(String name, int status) // 0: 开始 1：完成 2：失败
    {
        // Each call records the same progression in both GameAnalytics and TalkingData; 0 starts,
        // 1 completes, and any other value, including negatives, counts as a failure with reason
        // "default".
        if(status == 0)
        {
            GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Start, name);
            TDGAMission.onBegin(name);
        }
        else if(status == 1)
        {
            GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Complete, name);
            TDGAMission.onCompleted(name);
        }
        else
        {
            GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Fail, name);
            TDGAMission.onFailed(name, "default");
        }
    }

    //用户购买
    void umengPlayerPay(String name)
    {
        switch(name)
        {
            case product_noads:
            case product_package1:
            case product_coin100:
            case product_coin550:
            case product_coin1200:
            default:
                break;

        }


    }

    void  umengBonus_Gold(int away, int num)
    {
        //奖励方式 1：系统派发 2：每日礼包 3：金币礼包 4：星星礼包 5：看广告得金币
        String awayregion = "未知来源";
        // Maps the reward channel code to a label used as the TalkingData reward reason; codes
        // outside 1 to 5 keep "未知来源" (unknown source).
        switch (away)
        {
            case 1:
                awayregion = "系统派发";
                break;
            case 2:
                awayregion = "每日礼包";
                break;
            case 3:
                awayregion = "金币礼包";
                break;
            case 4:
                awayregion = "星星礼包";
                break;
            case 5:
                awayregion = "看广告得金币";
                break;
            default:break;
        }
        TDGAVirtualCurrency.onReward(num, awayregion);
    }

    //道具名称，道具数量，价格
    void  umengGoldCost(String name, int num, int cost)
    {
        // Passes item name, count and price straight to TalkingData as an item purchase.
        TDGAItem.onPurchase(name, num, cost);

    }

    // 等级
    void umengPlayerLevel(int level)
    {
        // Without an account from ANDROID_ID, the TalkingData device ID becomes the account, so
        // account is non-null afterwards and setGroup can also use it.
        if(account == null)
           account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(getApplicationContext()));

        account.setLevel(level);
    }

    void umengEvent_Count(String name)
    {
        // Every name is counted as a TalkingData event; the five tool names below are also
        // recorded as one item use and as a GameAnalytics design event.
        TalkingDataGA.onEvent(name);

        switch(name)
        {
            // 次数 计数的个数
            case "Tool_Hammer":
            case "Tool_FlyBroom":
            case "Tool_MagicCap":
            case "Tool_ExchangeItems":
            case "Tool_ResetAllItems":
            {
                TDGAItem.onUse(name, 1);

                GameAnalytics.addDesignEventWithEventId(name);
            }
            break;
        }
    }

    // for iap 平台支付 for g-play platform
    // unity 端传过来 当前所要购买产品id
    void iapBuy(String productId)
    {
        Log.d("game", "  iapBuy " + productId);
        // Stored before the purchase flow starts so onActivityResult can price and log the product
        // that was bought.
        LastProductId = productId;

        GooglePlayBillingUtil.getInstance().callLaunchPurchaseFlow(productId);

        // IAP MAPPING TO TALKINGDATA
        String ProductName = "未知";
        float price = 0.99f;
        int golds = 0;
        // Maps the product to a display name, USD price and coin amount for TalkingData; an
        // unknown ID keeps "未知" (unknown), 0.99 and 0 coins.
        switch(productId)
        {
            case product_noads:
                price = 1.99f;
                ProductName = "去广告";
                break;

            case product_package1:
                price = 0.99f;
                ProductName = "新手礼包";
                golds = 599;
                break;

            case product_coin100:
                price = 0.99f;
                ProductName = "100金币";
                golds = 100;
                break;

            case product_coin550:
                ProductName = "550金币";
                golds = 550;
                price = 4.99f;
                break;

            case product_coin1200:
                ProductName = "1200金币";
                golds = 1200;
                price = 9.99f;
                break;

            default:
                break;

        }

        // For Android_ID "abc", time 1000 and product_coin100, this gives "abc1000_100金币"; a null
        // Android_ID concatenates as "null". onActivityResult reports success with this same
        // string.
        orderID = Android_ID + System.currentTimeMillis() + "_" + ProductName;

        // Only the charge request is logged here; the matching success is logged in
        // onActivityResult when a result comes back.
        TDGAVirtualCurrency.onChargeRequest(orderID, ProductName, price, "USD", golds, "GooglePay");
    }

    // Facebook功能
    void FBLogin()
    {
        Log.d("game", "  try login facebook  ");
        // Asks only for public_profile; the result reaches the callback registered in onCreate
        // through onActivityResult and callbackManager.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
    }

    boolean isFBLoggedIn()
    {
        AccessToken accesstoken = AccessToken.getCurrentAccessToken();
        Log.d("game", "  is loggedin facebook ? " + accesstoken + "/"  + (accesstoken != null && !accesstoken.getPermissions().isEmpty()));
        // True only when a token exists and carries at least one permission.
        return accesstoken != null && !accesstoken.getPermissions().isEmpty();
    }

    void FBLogOut(){
        Log.d("magicshool facebook:", "准备正式解绑本地的facebook登录信息");
        try{
            // Logout is attempted only when a token exists; any exception is logged and swallowed,
            // so Unity gets no result either way.
            if(AccessToken.getCurrentAccessToken()!=null){
                LoginManager.getInstance().logOut();
            }
        }catch (Exception e){
            Log.d("magicshool facebook:", "登出出现异常");
        }
    }

    /**
     * Receives the profile parsed by getUserFacebookBasicInfo, or a failure message.
     */
    public interface  FacebookUserInfoCallback {
        public void onCompleted(FaceBookUserInfo userInfo);
        public void onFailed(String msg);
    }

    /**
     * Receives the URL-encoded avatar URL from getFacebookUserPictureAsync, or a failure message.
     */
    public interface  FacebookUserImageCallback {
        public void onCompleted(String imgUrl);
        public void onFailed(String msg);
    }

    /**
     * Filled by getUserFacebookBasicInfo; avatar and location are never set there, and any field
     * missing from the response is "".
     */
    public static class FaceBookUserInfo{
        public String id;          //用户id
        public String firstName;    //用户first name
        public String lastName;    //用户last name
        public String userName;     //用户名称
        public String updateTime;   //最近一次更新用户信息的时间
        public String birthday;     //facebook用户生日
        public String email;        //用户邮箱
        public String gender;        //用户性别
        public String avatar;        //用户头像
        public String location;    //用户地区
    }

    /**
     * Does nothing when callback is null; otherwise it sends a /me request with the current access
     * token and answers through exactly one of the callback methods when the response arrives.
     */
    public static void getUserFacebookBasicInfo(final FacebookUserInfoCallback callback) {
        Log.d("magicshool facebook:", "准备获取facebook用户基本信息");
        if (callback != null) {
            final GraphRequest request = GraphRequest.newMeRequest(
                    AccessToken.getCurrentAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {

                            // A null response or a response without a JSON body is reported
                            // through onFailed; otherwise each field is copied.
                            if (response == null) {
                                callback.onFailed("无法获取用户基本信息");
                            } else {
                                Log.d("magicshool facebook:", "获取用户基本信息完毕，object是" + object);
                                JSONObject responseJsonObject = response.getJSONObject();
                                Log.d("magicshool facebook:", "而response 的object是" + responseJsonObject);
                                if (responseJsonObject == null) {
                                    callback.onFailed("无法获取用户基本信息2" + response.getError().getErrorType() + "   " + response.getError().getErrorMessage());
                                } else {
                                    FaceBookUserInfo userInfo = new FaceBookUserInfo();
                                    userInfo.id = getFacebookGraphResponseString(responseJsonObject, "id");
                                    userInfo.firstName = getFacebookGraphResponseString(responseJsonObject, "first_name");
                                    userInfo.lastName = getFacebookGraphResponseString(responseJsonObject, "last_name");
                                    userInfo.userName = getFacebookGraphResponseString(responseJsonObject, "name");
                                    userInfo.birthday = getFacebookGraphResponseString(responseJsonObject, "birthday");
                                    userInfo.updateTime = getFacebookGraphResponseString(responseJsonObject, "updated_time");
                                    userInfo.email = getFacebookGraphResponseString(responseJsonObject, "email");
                                    userInfo.gender = getFacebookGraphResponseString(responseJsonObject, "gender");

                                    callback.onCompleted(userInfo);
                                }
                            }
                        }
                    });
            //获取需要的字段
            Bundle parameters = new Bundle();
            // The fields parameter limits what Graph returns; fields not listed here are absent,
            // so getFacebookGraphResponseString returns "" for them.
            parameters.putString("fields", "id,name,link,email,first_name,last_name,gender,locale,timezone,updated_time,verified");
            request.setParameters(parameters);
            request.executeAsync();
        }
    }



    /**
     * With a null callback or an empty ID, nothing is requested and no callback fires; otherwise
     * it asks Graph for the user's 200x200 picture and reports one result.
     */
    public static void getFacebookUserPictureAsync(final String facebookUserId, final FacebookUserImageCallback callback) {

        Log.d("magicshool facebook:", "准备获取用户头像");
        if (callback == null || facebookUserId == null || facebookUserId.length() == 0) {
            //TODO:DO NOT IMPLEMENTED
        } else {

            Bundle parameters = new Bundle();
            // With redirect false, Graph returns JSON holding data.url instead of the image
            // itself, which is what the callback parses.
            parameters.putBoolean("redirect", false);
            parameters.putString("height", "200");
            parameters.putString("type", "normal");
            parameters.putString("width", "200");



            GraphRequest graphRequest = new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/" + facebookUserId + "/picture",
                    parameters,
                    HttpMethod.GET,
                    new GraphRequest.Callback(){
                        @Override
                        public void onCompleted(GraphResponse response) {
                            // Failures are checked in order: no response, a Graph error, then no
                            // JSON body, each with its own message.
                            if(response == null){
                                callback.onFailed("获取用户facebook头像失败");
                            }else if(response.getError()!=null){
                                FacebookRequestError facebookRequestError =response.getError();
                                callback.onFailed("获取用户facebook头像失败2：："+facebookRequestError.getErrorMessage());
                            }else{
                                JSONObject responseJsonObject = response.getJSONObject();
                                if(responseJsonObject == null){
                                    callback.onFailed("获取用户facebook头像失败3");

                                }else{
                                    Log.d("magicshool facebook:", "facebook直接返回的头像信息是" + responseJsonObject.toString());
                                    String avatarUrl = "";
                                    try {

                                        JSONObject jObject = responseJsonObject.getJSONObject("data");
                                        avatarUrl = jObject.getString("url");

                                        avatarUrl = URLEncoder.encode(avatarUrl,"UTF-8");
                                        Log.d("magicshool facebook:", "用户头像获取完毕 avatarUrl:" + avatarUrl);

                                    }catch (Exception e){
                                        callback.onFailed("获取用户facebook头像失败4"+e.getStackTrace().toString());
                                        // Return keeps onCompleted from also firing after onFailed
                                        // when data or url is missing.
                                        return;
                                    }
                                    callback.onCompleted(avatarUrl);
                                }
                            }
                        }
                    });
            Log.d("magicshool facebook:", "version:"+graphRequest.getVersion());
            graphRequest.executeAsync();
        }
    }

    /**
     * 从Json中获取相应的字段
     * @param graphResponse
     * @param flag
     * @return 字符串
     */
    private static String getFacebookGraphResponseString(JSONObject graphResponse, String flag){
        // A missing key makes getString throw JSONException, so the result stays ""; org.json also
        // converts non-string values such as numbers to their string form.
        String result = "";
        try {
            result = graphResponse.getString(flag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("magicshool facebook:", "获取用户信息 flag="+flag+"   结果是"+result);
        return result;
    }

    // TalkingData 账户
    TDGAAccount account = null;

    /**
     * Empty means no TalkingData order is pending; onActivityResult reports success only for a
     * non-empty value and always clears it.
     */
    String orderID = "";
    /**
     * Starts as product_coin100 and is reset to "" after each activity result, so a result not
     * preceded by iapBuy finds no price and logs no revenue.
     */
    private String LastProductId = product_coin100;

    // for google play payments
    // pay result
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook gets the result first so a login that returns here can complete; the branch
        // below is chosen by resultCode alone, not requestCode.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // RESULT DISPLAY
        switch(resultCode)
        {
            case RESULT_OK:
                // Unity hears about success before the revenue logging below.
                sendUnityMsg("onIapOk", "");

                // FaceBook ANALYTICS
                if (logger == null)
                {
                    logger = AppEventsLogger.newLogger(this);
                }

                Bundle parameters = new Bundle();
                // 暂用美元定死
                String fbCurrency = "USD";
                parameters.putString("fb_currency", fbCurrency);
                parameters.putString("fb_content_type", "product");
                parameters.putString("fb_content_id", LastProductId);

                float price = 0f;
                // Prices repeat those in iapBuy; an unknown or empty product ID leaves 0, which
                // skips the revenue events.
                switch(LastProductId)
                {
                    case product_noads:
                        price = 1.99f;
                        break;

                    case product_package1:
                        price = 0.99f;
                        break;

                    case product_coin100:
                        price = 0.99f;
                        break;

                    case product_coin550:
                        price = 4.99f;
                        break;

                    case product_coin1200:
                        price = 9.99f;
                        break;

                    default: break;

                }

                Log.d("game", "iap result : " + requestCode + " / " + resultCode + "/" + data.getDataString() + " / " + LastProductId + "/" +price);

                if(price > 0f)
                {
                    // Facebook and Adjust get revenue only when price > 0, always in USD.
                    logger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance(fbCurrency), parameters);

                    // Adjust 收入事件
                    AdjustEvent adjustEvent = new AdjustEvent("purchase");
                    adjustEvent.setRevenue(price, "USD");
                    adjustEvent.setOrderId("{no1qjb}");
                    Adjust.trackEvent(adjustEvent);
                }

                // TalkingData success is reported only when iapBuy created an order ID.
                if(!orderID.isEmpty())
                {
                    TDGAVirtualCurrency.onChargeSuccess(orderID);
                }

                break;

            case  RESULT_CANCELED:
            default:
                // Every non-OK result, not only RESULT_CANCELED, is sent to Unity as a cancel with
                // the payload "unknown".
                sendUnityMsg("onIapCancel", "unknown");
                break;
        }

        // The billing helper sees the result after the analytics above and before the purchase
        // state is cleared.
        GooglePlayBillingUtil.getInstance().onActivityResult(requestCode, resultCode, data);

        // Clearing both values keeps a later result from being credited to this purchase.
        LastProductId = "";
        Log.d("game", "iap result orderID : " + orderID);
        orderID = "";
    }



    //=============================================

    void setGroup(String name)
    {
        // The group becomes the TalkingData game server only when an account exists; the Facebook
        // user property PlayerGroup is always sent, and its response is ignored.
        if(account != null) account.setGameServer(name);

        // Facebook 用户属性
        Bundle user_props = new Bundle();
        user_props.putString("PlayerGroup", name);
        AppEventsLogger.updateUserProperties(user_props,new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {

            }
        });
    }

    void appExit()
    {
        // Same exit flow as the back button, for Unity to trigger directly.
        SDKAgent.showExit(UnityPlayerActivity.this, new ExitListener() {
            @Override public void onExit()
            {
                SDKAgent.exit(UnityPlayerActivity.this);
                System.exit(0);
            }

            @Override public void onNo()
            {
            }
        });
    }

    void initSdk()
    {
        // 广告SDK接口
        //调用SDKAgent.setUnityZoneId();设置unity运营点id
        SDKAgent.setFacebookAnalytics(true);
        // Analytics and zone settings are applied before SDKAgent.onCreate, and the listener is
        // registered before it too, so early ad events are not missed.
        SDKAgent.setUnityZoneId("rewardedVideo");

        // 广告回调
        m_AdListener = new AdListener()
        {
            @Override
            public void onAdLoadSucceeded(AdBase ad)
            {
                // Load success is forwarded only for videos; interstitial loads send nothing to
                // Unity.
                if (AdsType == Type_Video)
                {
                    sendUnityMsg("onAdVideoLoadSucceeded","");
                }
            }

            @Override
            public void onAdClosed(AdBase adBase)
            {
                // The close message depends on the last AdsType set; if no ad was ever shown,
                // nothing is sent.
                switch(AdsType)
                {
                    case Type_Video:sendUnityMsg("onAdVideoClosed","");break;
                    case Type_Intertitial:sendUnityMsg("onAdInterClosed","");break;
                    case Type_None:
                    default:
                        break;
                }
            }

            @Override
            public void onAdShow(AdBase adBase)
            {
                if (AdsType == Type_Video)
                {
                    sendUnityMsg("onAdVideoShown","");
                }
            }

            @Override
            public void onAdClicked(AdBase adBase)
            {
                if (AdsType == Type_Video)
                {
                    sendUnityMsg("onAdVideoClick","");
                }
            }

            //视频不存在
            @Override
            public void onAdNoFound(AdBase adBase)
            {
                if (AdsType == Type_Video)
                {
                    sendUnityMsg("onAdVideoNotFound","");
                }
            }

            // Errors are dropped, so Unity gets no message when an ad fails.
            @Override
            public void onAdError(AdBase adBase, String message, Exception e)
            {
            }
        };
        SDKAgent.setAdListener(m_AdListener);

        SDKAgent.onCreate(this);

        // iap注册所有商品ID
        String all = "";
        // Builds a comma-separated ID list such as "A,B,C" for billing registration; the order has
        // no effect on pricing.
        all += product_coin100;
        all += "," + product_coin550;
        all += "," + product_coin1200;
        all += "," + product_package1;
        all += "," + product_noads;

        GooglePlayBillingUtil.getInstance().init(this, iapKey, all);

        // 屏幕解锁事件
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // ACTION_USER_PRESENT fires when the user unlocks the device, and Unity is told through
        // onScreenUnlock.
        mScreenUnlockReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                sendUnityMsg("onScreenUnlock","");
            }
        };
        registerReceiver(mScreenUnlockReceiver, filter);

        // The build label is "android " plus versionName, for example "android 1.2"; it is set
        // before initializeWithGameKey so it applies to the session.
        GameAnalytics.configureBuild("android " + getLocalVersionName(getApplicationContext()));
        GameAnalytics.initializeWithGameKey(this, getResources().getString(R.string.ga_game_key), getResources().getString(R.string.ga_secret_key));
    }

    //获取当前本地apk的版本
    public static int getLocalVersion(Context ctx) {
        // Returns 0 when the package lookup fails.
        int localVersion = 0;
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }
    //获取当前本地apk的版本号名字
    public static String getLocalVersionName(Context ctx) {
        // Returns "" when the lookup fails; a package without a versionName returns null instead.
        String localVersion = "";
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionName;
            Log.d("TAG", "本软件的版本号名称：" + localVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }
}
