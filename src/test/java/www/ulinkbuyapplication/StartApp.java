package www.ulinkbuyapplication;

import static org.robolectric.Shadows.shadowOf;

import activity.LoginActivity;
import activity.WelcomeActivity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;

/**
 * Runs the app in its host: Robolectric starts the launcher screen against the stand-in order
 * service, waits through the start pictures and prints each
 * screen it reaches. With -Dapp.user and -Dapp.password it logs in and goes on to the main screen.
 * Run it with: mvn -q test -Dtest=StartApp
 */
public class StartApp extends BackendTest {

    @Test
    public void run() {
        WelcomeActivity welcome = open(WelcomeActivity.class);
        print(welcome);
        View pictures = welcome.findViewById(R.id.mIl_vp);
        waitUntil(() -> welcome.isFinishing() || pictures.getVisibility() == View.VISIBLE);
        ViewPager pager = welcome.findViewById(R.id.mVp_vp);
        if (pager.getAdapter() != null) {
            System.out.println("start pictures: " + pager.getAdapter().getCount());
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        }
        waitUntil(welcome::isFinishing);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        if (next.getComponent().getClassName().equals(MainActivity.class.getName())) {
            print(open(MainActivity.class, next).get());
            return;
        }
        LoginActivity login = open(LoginActivity.class, next).get();
        print(login);
        String user = System.getProperty("app.user");
        if (user == null) {
            return;
        }
        ((EditText) login.findViewById(R.id.mEt_uPhone)).setText(user);
        ((EditText) login.findViewById(R.id.mEt_uPassword)).setText(System.getProperty("app.password", ""));
        login.findViewById(R.id.mBtn_ok).performClick();
        waitUntil(login::isFinishing);
        MainActivity main = open(MainActivity.class, shadowOf(login).getNextStartedActivity()).get();
        waitUntil(() -> main.findViewById(R.id.mRc_content) != null && ((ViewGroup) main.findViewById(R.id.mRc_content)).getChildCount() > 1);
        print(main);
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView()));
    }
}
