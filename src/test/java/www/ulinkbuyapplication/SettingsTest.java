/*
 * Drives the settings screen and the screens it opens under Robolectric, against the backend
 * shared through the base class, checking what each screen shows and where each click leads. Tests
 * that need a session call loggedIn first. Input checks made on the screen itself are asserted
 * right after the click, while anything that depends on a server reply is awaited with waitUntil.
 * Logging out and changing the password are both expected to leave the cached token as an empty
 * string and to start MainActivity with method set to reLogin.
 */
package www.ulinkbuyapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.AboutActivity;
import activity.FuWuActivity;
import activity.LoginActivity;
import activity.RePassword;
import activity.SetActivity;
import activity.SuggestionBackActivity;
import activity.Text;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, change password, about and terms, feedback, Text. */
public class SettingsTest extends BackendTest {

    @Test
    public void settingsShowTheCacheAndVersion_clearTheCache_andLogOut() throws Exception {
        loggedIn();
        // Writes 300 × 1024 = 307200 zero bytes into the app's cache directory, so the cache row
        // has a known nonzero size; the screen is expected to show it as 300 KB, i.e. bytes
        // divided by 1024.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures"))) {
            out.write(new byte[300 * 1024]);
        }
        SetActivity set = open(SetActivity.class);
        assertEquals("300 KB", text(set, R.id.mTv_cache));
        assertEquals("V1.0", text(set, R.id.mTv_show_ver));
        // Each navigation row is clicked and checked in turn, and started reads the launched
        // screen straight after the click, with no wait.
        set.findViewById(R.id.mLl_updata_password).performClick();
        started(set, RePassword.class);
        set.findViewById(R.id.mLl_about).performClick();
        started(set, AboutActivity.class);
        set.findViewById(R.id.mLl_fuwu).performClick();
        started(set, FuWuActivity.class);
        set.findViewById(R.id.mLl_suggestionBack).performClick();
        started(set, SuggestionBackActivity.class);

        set.findViewById(R.id.mLl_clean_cache).performClick();
        // Clearing goes through a confirmation dialog; the newest dialog is fetched and its
        // positive button pressed to start the clearing.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The cache label is polled until it reads 0 KB, because the clearing result arrives
        // later; the success toast is only checked after that.
        waitUntil(() -> "0 KB".equals(text(set, R.id.mTv_cache)));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());

        // Logging out must leave the token as an empty string, not null, and send the reLogin
        // method extra to MainActivity.
        set.findViewById(R.id.mBtn_activity_set_exitLogin).performClick();
        assertEquals("", token());
        assertEquals("reLogin", started(set, MainActivity.class).getStringExtra("method"));
    }

    /**
     * Overwrites all three fields on every call and then presses save, so a single screen can be
     * reused for each case below.
     */
    private static void change(RePassword screen, String old, String new1, String new2) {
        ((EditText) screen.findViewById(R.id.mEt_old_pass)).setText(old);
        ((EditText) screen.findViewById(R.id.mEt_new_pass1)).setText(new1);
        ((EditText) screen.findViewById(R.id.mEt_new_pass2)).setText(new2);
        screen.findViewById(R.id.mRl_save).performClick();
    }

    @Test
    public void changingThePasswordRefusesBadInput_checksTheOldOne_andLeadsToLoginWithTheNewOne() {
        loggedIn();
        RePassword screen = open(RePassword.class);
        // Each row holds the old password, the new one, its repeat and the expected toast. The
        // cases are a missing old password, mismatched new passwords, a character outside letters
        // and digits, and a new password equal to the old one. All of these are refused locally,
        // so the toast is checked at once.
        String[][] refused = {{"", "newpass1", "newpass1", "请输入原密码"}, {PASSWORD, "newpass1", "newpass2", "两次新密码输入不一致"},
                {PASSWORD, "new!pass", "new!pass", "请输入6-18位字母/数字密码"}, {PASSWORD, PASSWORD, PASSWORD, "新、旧密码不能相同"}};
        for (String[] r : refused) {
            change(screen, r[0], r[1], r[2]);
            assertEquals(r[3], ShadowToast.getTextOfLatestToast());
        }
        // A well-formed but wrong old password passes the local checks and is refused by the
        // server, so the toast has to be awaited.
        change(screen, "wrong123", "newpass1", "newpass1");
        waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // A successful change finishes the screen, empties the token and sends MainActivity the
        // reLogin extra, just as logout does.
        change(screen, PASSWORD, "newpass1", "newpass1");
        waitUntil(screen::isFinishing);
        assertEquals("修改密码成功,请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", token());
        assertEquals("reLogin", started(screen, MainActivity.class).getStringExtra("method"));

        // Proves the change end to end: the old password is now refused at login, and newpass1
        // finishes the login screen into MainActivity.
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.mEt_uPhone)).setText(USER);
        ((EditText) login.findViewById(R.id.mEt_uPassword)).setText(PASSWORD);
        login.findViewById(R.id.mBtn_ok).performClick();
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.mEt_uPassword)).setText("newpass1");
        login.findViewById(R.id.mBtn_ok).performClick();
        waitUntil(login::isFinishing);
        started(login, MainActivity.class);
    }

    /**
     * Polls until the WebView has received HTML through loadDataWithBaseURL and then returns that
     * HTML; the wait is needed because the page body comes from the server.
     */
    private static String page(WebView web) {
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aboutAndTermsShowTheServersPages() {
        assertTrue(page(open(AboutActivity.class).findViewById(R.id.mWv_about)).startsWith("<h3>关于我们</h3>"));
        assertTrue(page(open(FuWuActivity.class).findViewById(R.id.mWv_fuwu)).startsWith("<h3>服务条款</h3>"));
    }

    @Test
    public void feedbackUnderFiveCharactersIsRefused_elseSentAndKept() {
        loggedIn();
        SuggestionBackActivity screen = open(SuggestionBackActivity.class);
        EditText content = screen.findViewById(R.id.mEt_content);
        // The padded text has six characters but only four without its spaces, so refusing it
        // shows the five-character minimum is counted after trimming; the six-character text below
        // is accepted.
        content.setText(" 菜不新鲜 ");
        screen.findViewById(R.id.mRl_save).performClick();
        assertEquals("评论内容不能少于5个字!", ShadowToast.getTextOfLatestToast());
        content.setText("希望早点送到");
        screen.findViewById(R.id.mRl_save).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The backend records each submission as user:content, so a list with exactly one entry
        // also proves the refused attempt was never sent.
        assertEquals("[" + USER + ":希望早点送到]", backend.advice.toString());
    }

    @Test
    public void textClosesWithItsBackButton() {
        // Text needs no login; its back button alone must finish it.
        Text text = open(Text.class);
        text.findViewById(R.id.mRl_top_back).performClick();
        assertTrue(text.isFinishing());
    }
}
