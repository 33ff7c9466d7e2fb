/*
 * Lets a logged-in user change their password. Clicking save checks the three inputs in a fixed
 * order, then sends an "updatePassword" request with the cached token, and callback handles the
 * reply. On success the cached token is set to an empty string and MainActivity opens with method
 * "reLogin", so the user has to sign in again.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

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

public class RePassword extends BaseActivity implements View.OnClickListener, HttpCallback {
    private RelativeLayout mRl_top_back,mRlSave;
    private EditText mEtOldPass,mEtNewPass1,mEtNewPass2;
    private ACache mAcache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_password);
        mAcache=ACache.get(this);
        initView();
    }

    private void initView() {
        mRl_top_back = (RelativeLayout) findViewById(R.id.mRl_top_back);
        mRl_top_back.setOnClickListener(this);
        mRlSave=(RelativeLayout)findViewById(R.id.mRl_save);
        mRlSave.setOnClickListener(this);
        mEtOldPass=(EditText)findViewById(R.id.mEt_old_pass);
        mEtNewPass1=(EditText)findViewById(R.id.mEt_new_pass1);
        mEtNewPass2=(EditText)findViewById(R.id.mEt_new_pass2);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mRl_top_back:
                finish();
                break;
            case R.id.mRl_save:
                // The first check that fails shows a toast and returns. Every check compares
                // trimmed text, so " abc123 " and "abc123" count as equal.
                if(mEtOldPass.getText().toString().trim().isEmpty())
                {
                    ToastUtil.showToast(this,"请输入原密码");
                    return;
                }
                // Two empty new-password fields count as equal here and go on to the pWord check.
                if(!mEtNewPass1.getText().toString().trim().equals(mEtNewPass2.getText().toString().trim()))
                {
                    ToastUtil.showToast(this,"两次新密码输入不一致");
                    return;
                }
                // Both new fields go through ProvingUtils.pWord; after the check above they hold
                // the same trimmed text.
                if(ProvingUtils.pWord(mEtNewPass1.getText().toString().trim())== true&&ProvingUtils.pWord(mEtNewPass2.getText().toString().trim())== true)
                {
                    // Reached only when the new password passes the format check; it rejects a new
                    // password identical to the old one.
                    if(mEtOldPass.getText().toString().trim().equals(mEtNewPass1.getText().toString().trim()))
                    {
                        ToastUtil.showToast(this,"新、旧密码不能相同");
                        return;
                    }
                    LinkedHashMap<String, String> mapLogin = new LinkedHashMap<>();
                    mapLogin.put("method", "updatePassword");
                    mapLogin.put("token", "" +mAcache.getAsString("token"));
                    mapLogin.put("oldPassword", mEtOldPass.getText().toString().trim());
                    mapLogin.put("newPassword", mEtNewPass1.getText().toString().trim());
                    // Tag 1 matches the only case that callback handles.
                    new HttpUtils(RePassword.this, "https://supplier.example/service/android?", 1, mapLogin, this).getHttpData();
                }else{
                    ToastUtil.showToast(this,"请输入6-18位字母/数字密码");
                    return;
                }

                break;
        }
    }

    @Override
    public void callback(String result, int tab) {
        switch (tab) {
            case 1://修改密码回调
                try {
                    JSONObject jo = new JSONObject(result);
                    // Success is a code of 1; any other code shows the server's "msg". A reply
                    // that cannot be parsed is only logged.
                    if (jo.getInt("code") == 1) {
                        // The cached token is replaced with an empty string before navigating, so
                        // any later read of "token" from this cache gets "".
                        mAcache.put("token","");
                        //跳转
                        Intent itReLogin=new Intent(this,MainActivity.class);
                        itReLogin.putExtra("method","reLogin");
                        startActivity(itReLogin);
                        // Finishing removes this screen, so going back from MainActivity does not
                        // return here.
                        finish();
                        ToastUtil.showToast(this,"修改密码成功,请重新登录");
                    } else {
                        ToastUtil.showToast(this,jo.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
