/*
 * Receives the result of a WeChat payment: the SDK's handleIntent routes the incoming intent to
 * onResp, which shows the outcome in mTv_result and a toast. Failure or cancel closes this screen,
 * while success starts AccountActivity with isPayOk set to true.
 */
package www.ulinkbuyapplication.wxapi;

import activity.AccountActivity;
import activity.PayChooseActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import utils.ToastUtil;

import www.ulinkbuyapplication.R;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    private TextView mTv_result;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_result);
        mTv_result = (TextView) findViewById(R.id.mTv_result);

        // Uses the app id constant PayChooseActivity exposes; handleIntent then calls back onReq
        // or onResp on this activity.
        api = WXAPIFactory.createWXAPI(this, PayChooseActivity.WXApiIdStr);
        api.handleIntent(getIntent(), this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A reused instance gets later results here; setIntent first so getIntent returns the
        // newest intent.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }


    private void payOkToActivity(int tip){
        Intent itOk = new Intent(WXPayEntryActivity.this, AccountActivity.class);
        itOk.putExtra("isPayOk", true);
        startActivity(itOk);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only payment responses are handled; errCode 0 is success, -1 failure and -2 cancel, and
        // any other code changes nothing on screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case -1:
                    mTv_result.setText("支付失败");
                    ToastUtil.showToast(WXPayEntryActivity.this, "支付失败,请重新支付");
                    finish();
                    break;
                case 0:
                    mTv_result.setText("支付成功");
                    ToastUtil.showToast(WXPayEntryActivity.this, "支付成功");
                    // This screen is not finished on success; AccountActivity is only started on
                    // top of it.
                    payOkToActivity(2);
                    break;
                case -2:
                    mTv_result.setText("已取消");
                    ToastUtil.showToast(WXPayEntryActivity.this, "已取消");
                    finish();
                    break;
            }

        }
    }


}
