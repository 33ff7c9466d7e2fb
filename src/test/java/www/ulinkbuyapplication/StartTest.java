/*
 * Covers the welcome screen's pictures and countdown, login input checks and token caching, the
 * password eye toggle, and the main screen's tabs, cart badge and reLogin handling, under
 * Robolectric against the shared test backend. Several tests use real time: countdown labels are
 * polled, and tests that must prove nothing more happens wait three wall-clock seconds before
 * checking started screens. Whether a token is cached decides where the welcome screen leads, so
 * loggedIn comes before opening any screen that depends on it. backend.pictures decides whether
 * the picture pager appears at all.
 */
package www.ulinkbuyapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.LoginActivity;
import activity.WelcomeActivity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import fragment.Home1;
import fragment.Home2;
import fragment.Home3;
import fragment.Home4;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Start page, login, main tabs. */
public class StartTest extends BackendTest {

    /**
     * Opens the welcome screen and returns once the picture pager container is visible.
     */
    private WelcomeActivity welcomeWithPictures() {
        WelcomeActivity welcome = open(WelcomeActivity.class);
        View pager = welcome.findViewById(R.id.mIl_vp);
        waitUntil(() -> pager.getVisibility() == View.VISIBLE);
        return welcome;
    }

    @Test
    public void picturesShowInAPager_andTheCountdownOnTheLastOneLeadsToLogin() {
        WelcomeActivity welcome = welcomeWithPictures();
        // Two tabs are expected, matching the pager's two pages (indices 0 and 1) used below; the
        // single image view stays hidden while the pager is in use.
        assertEquals(2, ((TabLayout) welcome.findViewById(R.id.mTl)).getTabCount());
        assertEquals(View.GONE, welcome.findViewById(R.id.mIv_content).getVisibility());

        ((ViewPager) welcome.findViewById(R.id.mVp_vp)).setCurrentItem(1);
        // Landing on the last page starts the countdown, and its label is polled down to 1s. After
        // the screen finishes, the label shows the entering text and login opens, because this
        // test caches no token.
        waitUntil(() -> text(welcome, R.id.mBtn_time).equals("1s后跳过广告"));
        waitUntil(welcome::isFinishing);
        assertEquals("正在进入...", text(welcome, R.id.mBtn_time));
        started(welcome, LoginActivity.class);
    }

    @Test
    public void theLastPictureSelectedTwice_opensLoginOnce() {
        WelcomeActivity welcome = welcomeWithPictures();
        ViewPager pager = welcome.findViewById(R.id.mVp_vp);
        // Selecting the last page twice must still give one login start: after the screen
        // finishes, three more seconds pass, one started Intent is taken and no second one may
        // follow.
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        waitUntil(welcome::isFinishing);
        long end = System.currentTimeMillis() + 3000;
        waitUntil(() -> System.currentTimeMillis() > end);
        started(welcome, LoginActivity.class);
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void backDuringTheCountdown_opensNothing() {
        ActivityController<WelcomeActivity> controller = open(WelcomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        WelcomeActivity welcome = controller.get();
        waitUntil(() -> welcome.findViewById(R.id.mIl_vp).getVisibility() == View.VISIBLE);
        ((ViewPager) welcome.findViewById(R.id.mVp_vp)).setCurrentItem(1);
        // Back is pressed at 2s and the screen is paused, stopped and destroyed. Three seconds
        // later, past the end of the countdown, nothing may have been started.
        waitUntil(() -> text(welcome, R.id.mBtn_time).equals("2s后跳过广告"));
        welcome.onBackPressed();
        controller.pause().stop().destroy();
        long end = System.currentTimeMillis() + 3000;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void skipWithACachedToken_opensMain() {
        loggedIn();
        WelcomeActivity welcome = welcomeWithPictures();
        // With a cached token the skip button finishes the screen at once, with no wait, and opens
        // MainActivity instead of login.
        welcome.findViewById(R.id.mBtn_time).performClick();
        assertTrue(welcome.isFinishing());
        started(welcome, MainActivity.class);
    }

    @Test
    public void noPictures_opensLoginEvenWithAToken() {
        // With the backend's picture list empty the pager never shows, and the screen goes to
        // login even though a token is cached.
        backend.pictures.clear();
        loggedIn();
        WelcomeActivity welcome = open(WelcomeActivity.class);
        waitUntil(welcome::isFinishing);
        started(welcome, LoginActivity.class);
    }

    private static void login(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.mEt_uPhone)).setText(user);
        ((EditText) login.findViewById(R.id.mEt_uPassword)).setText(password);
        login.findViewById(R.id.mBtn_ok).performClick();
    }

    @Test
    public void login_refusesBadInputLocally_showsTheServersRefusal_andCachesTheToken() {
        LoginActivity login = open(LoginActivity.class);
        // An empty account and a password with a character outside letters and digits are both
        // refused locally with the same toast. The token must then still be null, unlike the empty
        // string stored after the server's refusal below.
        login(login, "", PASSWORD);
        assertEquals("请输入账号和6-18位字母/数字密码", ShadowToast.getTextOfLatestToast());
        login(login, USER, "abc!23");
        assertEquals("请输入账号和6-18位字母/数字密码", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> true);
        assertNull(token());

        // A wrong password reaches the server; after the refusal the token reads as an empty
        // string rather than null.
        login(login, USER, "wrong123");
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", token());

        // A valid login finishes the screen, caches a non-empty token and opens MainActivity.
        login(login, USER, PASSWORD);
        waitUntil(login::isFinishing);
        assertTrue(token().length() > 0);
        started(login, MainActivity.class);
    }

    @Test
    public void theEyeShowsAndHidesThePassword() {
        LoginActivity login = open(LoginActivity.class);
        EditText password = login.findViewById(R.id.mEt_uPassword);
        View eye = login.findViewById(R.id.mIv_hide);
        // The first click reveals the password and switches to icon_password; the second masks it
        // again with icon_password_se. Drawables are compared by the resource id they were created
        // from.
        eye.performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(R.drawable.icon_password, shadowOf(eye.getBackground()).getCreatedFromResId());
        eye.performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.drawable.icon_password_se, shadowOf(eye.getBackground()).getCreatedFromResId());
    }

    /**
     * Waits until a fragment sits in the main container, then returns its class.
     */
    private static Class<?> shownTab(MainActivity main) {
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.mLL_main_fragment) != null);
        return main.getSupportFragmentManager().findFragmentById(R.id.mLL_main_fragment).getClass();
    }

    @Test
    public void tabsSwapTheirFragments_andOtherScreensPickATab() {
        loggedIn();
        ActivityController<MainActivity> controller = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        MainActivity main = controller.get();
        assertEquals(Home1.class, shownTab(main));
        // Tabs and fragments pair by index: all shows Home2, new shows Home3, me shows Home4 and
        // home returns to Home1. The clicked tab must be disabled while its fragment is shown.
        int[] tabs = {R.id.mLL_foot_all, R.id.mLL_foot_new, R.id.mLL_foot_me, R.id.mLL_foot_home};
        Class<?>[] fragments = {Home2.class, Home3.class, Home4.class, Home1.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(fragments[i], shownTab(main));
            assertTrue(main.findViewById(tabs[i]).isEnabled() == false);
        }

        // Another screen picks a tab by sending toActivity in a new Intent: 3 selects Home3, the
        // same fragment as the new tab, and marks that tab's label as selected.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("toActivity", "3"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Home3.class, shownTab(main));
        assertTrue(main.findViewById(R.id.mTv_foot_new).isSelected());
    }

    @Test
    public void theCartBadgeFollowsTheServer_andHidesAtZero() throws Exception {
        loggedIn();
        ActivityController<MainActivity> controller = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        MainActivity main = controller.get();
        waitUntil(() -> main.findViewById(R.id.mTv_tips).getVisibility() == View.VISIBLE);
        // Once visible, the badge is expected to show 3, taken from the server's cart.
        assertEquals("3", text(main, R.id.mTv_tips));

        // Goods 1, 13 and 20 are set to quantity 0 through the backend, which empties the cart.
        // The screen is then paused and resumed to refresh, and the badge must hide rather than
        // show 0.
        call("addCart", "infoList", "[{\"goodsId\":\"1\",\"goodsNum\":\"0\"},{\"goodsId\":\"13\",\"goodsNum\":\"0\"},{\"goodsId\":\"20\",\"goodsNum\":\"0\"}]");
        controller.pause().resume();
        waitUntil(() -> main.findViewById(R.id.mTv_tips).getVisibility() == View.GONE);
    }

    @Test
    public void reLogin_opensTheLoginScreen() {
        // There is no loggedIn here: the reLogin extra alone must finish MainActivity and start
        // login at once.
        ActivityController<MainActivity> controller = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        controller.newIntent(new Intent(controller.get(), MainActivity.class).putExtra("method", "reLogin"));
        assertTrue(controller.get().isFinishing());
        started(controller.get(), LoginActivity.class);
    }
}
