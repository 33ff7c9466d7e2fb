/*
 * Handles sign-in. onClick checks the two fields and sends a login request through HttpUtils under
 * tag 1, and callback receives the reply. On success the server's token goes into ACache under
 * "token", which the other screens read when they build their requests, and MainActivity opens.
 */
package activity;

import android.os.Bundle;
import android.provider.Settings;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import callback.HttpCallback;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ACache;
import utils.HttpUtils;
import utils.ProvingUtils;
import utils.ToastUtil;

import www.ulinkbuyapplication.BaseActivity;
import www.ulinkbuyapplication.MainActivity;
import www.ulinkbuyapplication.R;

public class LoginActivity extends BaseActivity implements View.OnClickListener, HttpCallback {

    private Button mBtn_ok;
    private EditText mEt_uPassword;
    private EditText mEt_uPhone;
    private TextView mTv_forget;
    private ImageView mIv_hide;
    private ACache cache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The cache is fetched before any request can start, because callback writes the token
        // into it.
        cache = ACache.get(this);
        initView();
    }

    /**
     * Runs after setContentView, since findViewById searches that layout. Only the eye icon and
     * the OK button get this activity as their click listener.
     */
    private void initView() {
        mIv_hide = (ImageView) findViewById(R.id.mIv_hide);
        mIv_hide.setOnClickListener(this);
        mEt_uPassword = (EditText) findViewById(R.id.mEt_uPassword);
        mEt_uPhone = (EditText) findViewById(R.id.mEt_uPhone);
        mBtn_ok = (Button) findViewById(R.id.mBtn_ok);
        mBtn_ok.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mRl_top_back:
                finish();
                break;
            case R.id.mBtn_ok:
                // Sends nothing when either trimmed field is empty or ProvingUtils.pWord rejects
                // the trimmed password; the user sees only the toast.
                if (mEt_uPassword.getText().toString().trim().isEmpty() || mEt_uPhone.getText().toString().trim().equals("") ||
                        !ProvingUtils.pWord(mEt_uPassword.getText().toString().trim())) {
                    ToastUtil.showToast(this, "请输入账号和6-18位字母/数字密码");
                    return;
                }
                // A LinkedHashMap keeps insertion order, so HttpUtils receives method,
                // machineCode, userName and password in that order.
                LinkedHashMap<String, String> mapLogin = new LinkedHashMap<>();
                mapLogin.put("method", "login");
                mapLogin.put("machineCode", Settings.Secure.getString(this.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                mapLogin.put("userName", mEt_uPhone.getText().toString().trim());
                mapLogin.put("password", mEt_uPassword.getText().toString().trim());
                // Tag 1 comes back as tab in callback, which is how the reply is matched to this
                // request.
                new HttpUtils(this, "https://supplier.example/orderservice/android?", 1, mapLogin, this).getHttpData();
                break;
            case R.id.mIv_hide:
                // Identity comparison works because both transformation methods are shared
                // singletons. If the password is shown as plain text, it is masked again with the
                // matching icon; otherwise it is revealed.
                if (mEt_uPassword.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                    mEt_uPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIv_hide.setBackgroundResource(R.drawable.icon_password_se);
                } else {
                    mEt_uPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIv_hide.setBackgroundResource(R.drawable.icon_password);
                }
                //切换显示模式后把光标移到文本末尾
                Selection.setSelection(mEt_uPassword.getText(), mEt_uPassword.getText().length());
                break;
            default:
                break;
        }

    }

    @Override
    public void callback(String result, int tab) {
        switch (tab) {
            case 1:
                try {
                    JSONObject jo = new JSONObject(result);
                    // A reply missing code or token makes getString throw, and that exception is
                    // only printed, so the user stays here with no message.
                    if (jo.getString("code").equals("1")) {
                        // The token is stored before MainActivity starts, and finish drops the
                        // login screen so Back does not return to it.
                        cache.put("token", jo.getString("token"));
                        startActivity(MainActivity.class);
                        finish();
                    } else {
                        // On any other code the cached token is overwritten with an empty string
                        // and the server's msg is shown.
                        cache.put("token", "");
                        ToastUtil.showToast(this, jo.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }
}
