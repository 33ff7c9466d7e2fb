package www.ulinkbuyapplication;

import android.app.Application;

import org.xutils.x;

/**
 * Starts xUtils, whose x.http() and x.image() every screen uses.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
    }
}
