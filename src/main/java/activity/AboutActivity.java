/*
 * Shows an about page: onCreate wires the back button, enables JavaScript in the WebView, then
 * requests method aboutUs through HttpUtils. callback loads the returned html field into the
 * WebView when code is 1.
 */
package activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import callback.HttpCallback;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import utils.HttpUtils;

import www.ulinkbuyapplication.BaseActivity;
import www.ulinkbuyapplication.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener,HttpCallback {

    private RelativeLayout mRl_top_back;
    private WebView mWv_about;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
        getHttpData();
    }

    private void getHttpData() {
        //参数
        LinkedHashMap<String, String> mapLogin = new LinkedHashMap<>();
        mapLogin.put("method", "aboutUs");
        new HttpUtils(this, "https://supplier.example/service/android?", 1, mapLogin, this).getHttpData();
    }

    private void initView() {
        mRl_top_back = (RelativeLayout) findViewById(R.id.mRl_top_back);
        mRl_top_back.setOnClickListener(this);
        mWv_about = (WebView) findViewById(R.id.mWv_about);
        // JavaScript is enabled before any content loads, so scripts inside the returned html can
        // run.
        mWv_about.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mRl_top_back:
                finish();
                break;
        }
    }

    @Override
    public void callback(String result, int tab) {
        // Any other code, or a reply that is not JSON or lacks code or html, leaves the WebView
        // blank; parse errors are only printed.
        try {
            JSONObject jo = new JSONObject(result);
            if (jo.getInt("code") == 1){
                // With a null base URL, relative links in the html resolve against about:blank.
                mWv_about.loadDataWithBaseURL(null,""+jo.getString("html"), "text/html", "UTF-8",null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
