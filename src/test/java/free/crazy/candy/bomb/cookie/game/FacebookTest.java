/*
 * Tests of the activity's Facebook login and Graph lookups. FBLogin is expected to start
 * LoginManager's login screen for a result, and answerLogin answers it with a profile JSON the way
 * a user would. Only after a successful answer is there a current token for later calls to use.
 * The basic-info and picture lookups report through callbacks on the main looper, so each is
 * followed by idle.
 */
package free.crazy.candy.bomb.cookie.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;

import org.junit.Before;
import org.junit.Test;

public class FacebookTest extends RunningGame
{
    /**
     * Graph profile fixture: id 1007, with name, first name and a picture URL, but no email field.
     */
    private static final String PROFILE = "{\"id\":\"1007\",\"name\":\"Ann Lee\",\"first_name\":\"Ann\","
            + "\"picture\":{\"data\":{\"url\":\"https://graph.example/1007/p.jpg?w=200\"}}}";

    /**
     * One object serves both callback kinds. value holds the user info or the URL, and failure
     * holds the error message.
     */
    static class Answer implements UnityPlayerActivity.FacebookUserInfoCallback, UnityPlayerActivity.FacebookUserImageCallback
    {
        Object value;
        String failure;

        public void onCompleted(UnityPlayerActivity.FaceBookUserInfo userInfo) { value = userInfo; }

        public void onCompleted(String imgUrl) { value = imgUrl; }

        public void onFailed(String msg) { failure = msg; }
    }

    @Before
    public void loggedOut()
    {
        // AccessToken keeps the current token in a static field, so logging out here makes every
        // test start logged out.
        LoginManager.getInstance().logOut();
    }

    private void answerLogin(int resultCode, String profile)
    {
        activity.FBLogin();
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The login is expected to ask only for public_profile.
        assertEquals("[public_profile]", login.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS).toString());
        // A null profile with RESULT_OK stands for a result the login cannot parse, which the test
        // expects to be logged as an exception.
        shadowOf(activity).receiveResult(login, resultCode, new Intent().putExtra(LoginManager.EXTRA_PROFILE, profile));
        idle();
    }

    @Test
    public void loginTellsUnityAndLogOutEndsIt()
    {
        answerLogin(Activity.RESULT_OK, PROFILE);
        assertTrue(log("Unity").contains("onFacebookLoggedin"));
        // The player id sent to Unity is the profile's id field.
        assertTrue(log("Unity").endsWith("SetPlayerFacebookID 1007\n"));
        assertTrue(activity.isFBLoggedIn());
        activity.FBLogOut();
        assertFalse(activity.isFBLoggedIn());
    }

    @Test
    public void cancelledOrFailedLoginTellsUnityNothing()
    {
        answerLogin(Activity.RESULT_CANCELED, null);
        assertTrue(log("game").contains("Facebook login cancel"));
        answerLogin(Activity.RESULT_OK, null);
        assertTrue(log("game").contains("Facebook login result exception"));
        assertFalse(log("Unity").contains("Facebook"));
        assertFalse(activity.isFBLoggedIn());
    }

    @Test
    public void basicInfoComesFromTheProfileOrFails()
    {
        Answer answer = new Answer();
        UnityPlayerActivity.getUserFacebookBasicInfo(answer);
        idle();
        assertNotNull(answer.failure);
        assertNull(answer.value);
        answerLogin(Activity.RESULT_OK, PROFILE);
        UnityPlayerActivity.getUserFacebookBasicInfo(answer);
        idle();
        UnityPlayerActivity.FaceBookUserInfo info = (UnityPlayerActivity.FaceBookUserInfo) answer.value;
        // The profile has no email, and the expected string ends in "Ann " with a trailing space,
        // so email must be an empty string: a null would print "null".
        assertEquals("1007 Ann Lee Ann ", info.id + " " + info.userName + " " + info.firstName + " " + info.email);
    }

    @Test
    public void pictureUrlComesEncodedOrFails()
    {
        Answer answer = new Answer();
        UnityPlayerActivity.getFacebookUserPictureAsync("1007", answer);
        idle();
        assertNotNull(answer.failure);
        answerLogin(Activity.RESULT_OK, PROFILE);
        UnityPlayerActivity.getFacebookUserPictureAsync("1007", answer);
        idle();
        // The picture.data.url value comes back percent-encoded, with ':' as %3A, '/' as %2F, '?'
        // as %3F and '=' as %3D.
        assertEquals("https%3A%2F%2Fgraph.example%2F1007%2Fp.jpg%3Fw%3D200", answer.value);
    }
}
