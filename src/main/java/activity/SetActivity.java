/*
 * Settings screen that shows the cache size and app version, with entries that open the password,
 * about, service and feedback screens. Clearing the cache first asks for confirmation and sends a
 * clearCache request; only when the tab-8 reply reports success are the xUtils image cache files
 * deleted and the label set to zero. Logging out blanks the cached token and starts MainActivity
 * with a reLogin marker.
 */
package activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callback.HttpCallback;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import utils.ACache;
import utils.DataCleanManager;
import utils.HttpUtils;
import utils.ToastUtil;

import www.ulinkbuyapplication.BaseActivity;
import www.ulinkbuyapplication.MainActivity;
import www.ulinkbuyapplication.R;

public class SetActivity extends BaseActivity implements View.OnClickListener, HttpCallback {

    private RelativeLayout mRl_top_back;
    private LinearLayout mLl_updata_password;
    private LinearLayout mLl_clean_cache;
    private TextView mTv_cache;
    private TextView mTv_show_ver;
    private LinearLayout mLl_about;
    private LinearLayout mLl_fuwu;
    private LinearLayout mLl_suggestionBack;
    private LinearLayout mLl_updata_ver;
    private Button mBtn_activity_set_exitLogin;
    private ACache mAcache;
    /**
     * A new dialog is built on each cache-clear tap.
     */
    private AlertDialog ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        mAcache = ACache.get(this);
        initView();

        // Both labels are filled once on creation; after that the cache figure changes only
        // through the tab-8 callback.
        showCacheSize();
        showVer();
    }

    private void initView() {
        mLl_suggestionBack = (LinearLayout) findViewById(R.id.mLl_suggestionBack);
        mLl_suggestionBack.setOnClickListener(this);
        mLl_updata_password = (LinearLayout) findViewById(R.id.mLl_updata_password);
        mLl_updata_password.setOnClickListener(this);
        mRl_top_back = (RelativeLayout) findViewById(R.id.mRl_top_back);
        mRl_top_back.setOnClickListener(this);
        mLl_clean_cache = (LinearLayout) findViewById(R.id.mLl_clean_cache);
        mLl_clean_cache.setOnClickListener(this);
        mTv_cache = (TextView) findViewById(R.id.mTv_cache);
        mTv_show_ver = (TextView) findViewById(R.id.mTv_show_ver);
        mLl_updata_ver = (LinearLayout) findViewById(R.id.mLl_updata_ver);
        mLl_updata_ver.setOnClickListener(this);
        mBtn_activity_set_exitLogin = (Button) findViewById(R.id.mBtn_activity_set_exitLogin);
        mBtn_activity_set_exitLogin.setOnClickListener(this);
        mLl_about = (LinearLayout) findViewById(R.id.mLl_about);
        mLl_about.setOnClickListener(this);
        mLl_fuwu = (LinearLayout) findViewById(R.id.mLl_fuwu);
        mLl_fuwu.setOnClickListener(this);
    }

    private void showCacheSize() {
        try {
            // Any failure while measuring the cache is caught, and the label is left unset.
            mTv_cache.setText("" + DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showVer() {
        try {
            // The version name comes from the package manager with a "V" prefix; the lookup of
            // this app's own package sits in a try only because the API declares
            // NameNotFoundException.
            mTv_show_ver.setText("V" + getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mRl_top_back:
                finish();
                break;
            case R.id.mLl_updata_password:
                startActivity(RePassword.class);
                break;
            case R.id.mLl_updata_ver:
                try {
                    int verCode = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.mLl_clean_cache:
                // The positive button only sends the request; nothing is cleared locally until the
                // server answers in callback.
                ad = new AlertDialog.Builder(this).setTitle("清理缓存").setMessage("清理").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialoginterface, int i) {
                        LinkedHashMap<String, String> mapCache = new LinkedHashMap<String, String>();
                        mapCache.put("method", "clearCache");
                        new HttpUtils(SetActivity.this, "https://api.example/service/android?", 8, mapCache, SetActivity.this).getHttpData();

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Cancel just closes the dialog.
                    public void onClick(DialogInterface dialoginterface, int i) {

                    }
                }).show();

                break;
            case R.id.mLl_about:
                startActivity(AboutActivity.class);
                break;
            case R.id.mLl_fuwu:
                startActivity(FuWuActivity.class);
                break;
            case R.id.mLl_suggestionBack:
                Intent itSB = new Intent(this, SuggestionBackActivity.class);
                startActivity(itSB);
                break;
            case R.id.mBtn_activity_set_exitLogin:
                // The token is set to an empty string rather than removed, so later reads get ""
                // instead of null.
                mAcache.put("token", "");
                Intent itReLogin = new Intent(this, MainActivity.class);
                // The "method" extra with the value reLogin tells MainActivity why it was started.
                itReLogin.putExtra("method", "reLogin");
                startActivity(itReLogin);
                break;
        }
    }


    @Override
    public void callback(String result, int tab) {
        // Only tab 8, the cache-clear reply, is handled.
        switch (tab) {
            case 8:
                try {
                    JSONObject jo = new JSONObject(result);
                    // Here the code is read with getInt, which accepts a numeric 1 or the string
                    // "1".
                    if (jo.getInt("code") == 1) {
                        x.image().clearCacheFiles();
                        // Shows a fixed "0 KB" rather than measuring the cache again.
                        mTv_cache.setText("0 KB");
                        ToastUtil.showToast(this, jo.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
