/*
 * Shows the service-agreement page: onCreate builds the views, then requests the agreement from
 * the order service under method serviceAgreement. callback renders the returned HTML into the
 * WebView only when the response code is 1; a back button closes the screen.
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

/**
 * 服务条款
 */

public class FuWuActivity extends BaseActivity implements View.OnClickListener, HttpCallback {

  /*	method:serviceAgreement*/
    private RelativeLayout mRl_top_back;

    private WebView mWv_fuwu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuwu);
        initView();

        // The request is started only after initView, because callback writes into mWv_fuwu and
        // needs it already looked up.
        getHttpData();
    }

    private void initView() {
        mRl_top_back = (RelativeLayout) findViewById(R.id.mRl_top_back);
        mRl_top_back.setOnClickListener(this);
        mWv_fuwu = (WebView) findViewById(R.id.mWv_fuwu);
        // JavaScript is enabled so any scripts inside the agreement HTML returned by the server
        // run when it is loaded.
        mWv_fuwu.getSettings().setJavaScriptEnabled(true);
    }


    private void getHttpData() {
        LinkedHashMap<String, String> mapLogin = new LinkedHashMap<>();
        mapLogin.put("method", "serviceAgreement");
        new HttpUtils(FuWuActivity.this,
                "https://supplier.example/orderservice/android?",
                1,
                mapLogin,
                FuWuActivity.this).getHttpData();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mRl_top_back:

                finish();

                break;
        }
    }

    @Override
    public void callback(String result, int tab) {
        try {
            JSONObject jo = new JSONObject(result);
            if (jo.getInt("code") == 1) {
                // With a null base URL, the HTML is rendered as a standalone UTF-8 page; any other
                // code leaves the WebView blank.
                mWv_fuwu.loadDataWithBaseURL(null, "" + jo.getString("html"), "text/html", "UTF-8", null);

            }
        } catch (JSONException e) {
            // A malformed or incomplete response is only logged, so the page stays empty.
            e.printStackTrace();
        }

    }

}
