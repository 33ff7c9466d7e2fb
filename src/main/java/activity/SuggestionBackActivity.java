/*
 * Feedback screen. The keyboard opens on the text box at start, and save sends the trimmed text
 * with the cached token as a userAdvice request. A successful reply shows the server's message and
 * closes the screen.
 */
package activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import callback.HttpCallback;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ACache;
import utils.HttpUtils;
import utils.KeyBoardUtils;
import utils.ToastUtil;

import www.ulinkbuyapplication.BaseActivity;
import www.ulinkbuyapplication.R;

public class SuggestionBackActivity extends BaseActivity implements View.OnClickListener, HttpCallback {

    private RelativeLayout mRl_top_back;
    private EditText mEt_content;
    private RelativeLayout mRl_save;
    private ACache mAcache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion_back);
        mAcache = ACache.get(this);
        initView();
    }

    private void initView() {
        mRl_top_back = (RelativeLayout) findViewById(R.id.mRl_top_back);
        mRl_top_back.setOnClickListener(this);
        mRl_save = (RelativeLayout) findViewById(R.id.mRl_save);
        mRl_save.setOnClickListener(this);
        mEt_content = (EditText) findViewById(R.id.mEt_content);

        KeyBoardUtils.openKeybord(mEt_content, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mRl_top_back:
                finish();
                break;
            case R.id.mRl_save:
                // The trimmed length must exceed 4, so at least five characters are needed;
                // shorter input only shows a toast.
                if (mEt_content.getText().toString().trim().length() > 4) {
                    LinkedHashMap<String, String> mapLogin = new LinkedHashMap<String, String>();
                    mapLogin.put("method", "userAdvice");
                    mapLogin.put("token", mAcache.getAsString("token") + "");
                    mapLogin.put("adviceContent", mEt_content.getText().toString().trim() + "");
                    // Tab 1 is passed, but callback ignores the tab because this screen sends only
                    // this one request.
                    new HttpUtils(this, "https://api.example/service/android?", 1, mapLogin, this).getHttpData();
                } else {
                    ToastUtil.showToast(this, "评论内容不能少于5个字!");
                }

                break;
        }
    }

    @Override
    public void callback(String result, int tab) {
        // Logs the raw response at error level before parsing.
        Log.e("xx", result);
        try {
            JSONObject jo = new JSONObject(result);
            // For any other code the screen stays open with the text kept, so the user can try
            // again.
            if (jo.getInt("code") == 1) {
                ToastUtil.showToast(this, jo.getString("msg"));
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
