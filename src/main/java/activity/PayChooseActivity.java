/*
 * Shows a settlement's details taken from the launching Intent and lets the user pay it by one of
 * three methods, chosen with check boxes that exclude each other; method 2 is selected on start.
 * Pressing confirm sends a "getPayInfo" request tagged with the chosen method number, and callback
 * branches on that same number. Method 1 ends with the server's reply. Method 2 builds a payment
 * request for the WeChat SDK. Method 3 runs the Alipay SDK on a worker thread and reports back
 * through mHandler on the main thread. A reported success opens AccountActivity with "isPayOk"
 * set.
 */
package activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bean.WXpayModle;

import callback.HttpCallback;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import payzfb.AuthResult;
import payzfb.PayResult;

import utils.ACache;
import utils.HttpUtils;

import www.ulinkbuyapplication.BaseActivity;
import www.ulinkbuyapplication.R;

public class PayChooseActivity extends BaseActivity implements View.OnClickListener, HttpCallback {
    private RelativeLayout mRl_top_back;
    private LinearLayout mLl_ye,mLl_wx,mLl_zfb;
    private TextView mTv_supplierName, mTv_settlement_number, mTv_payment_createtime,mTv_accountperiod_amount;
    private Button mBtn_ok;
    private String settId;
    private String supplierName;
    private String settlement_number;
    private String payment_createtime;
    private String accountperiod_amount;
    private CheckBox mCb_ye,mCb_wx,mCb_zfb;
    /**
     * Holds the selected method as 1, 2 or 3. cbClick is the only code that writes it, and
     * getPayInfo reads it when confirm is pressed.
     */
    private int payType=1;
    private ACache acache;
    /**
     * Because it is public static, the app id from the last successful method-2 response stays
     * readable without this instance; each such response overwrites it.
     */
    public static String WXApiIdStr;
    private IWXAPI api;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_choose);
        acache=ACache.get(this);
        // All extras are read before initView and showInfo, so showInfo finds them already set; a
        // missing extra leaves its field null.
        settId=getIntent().getStringExtra("settId");
        supplierName=getIntent().getStringExtra("supplierName");
        settlement_number=getIntent().getStringExtra("settlement_number");
        payment_createtime=getIntent().getStringExtra("payment_createtime");
        accountperiod_amount=getIntent().getStringExtra("accountperiod_amount");
        initView();
        showInfo(); //显示
        // Preselecting method 2 here means payType is 2 when the screen first appears, not the 1
        // set by the field initializer.
        cbClick(2);
    }

    private void showInfo() {
        mTv_supplierName.setText(supplierName);
        mTv_settlement_number.setText(settlement_number);
        mTv_payment_createtime.setText(payment_createtime);
        mTv_accountperiod_amount.setText(accountperiod_amount);//帐期金额
    }

    private void initView() {
        mRl_top_back = (RelativeLayout) findViewById(R.id.mRl_top_back);
        mRl_top_back.setOnClickListener(this);
        mTv_supplierName = (TextView) findViewById(R.id.mTv_supplierName);
        mTv_settlement_number = (TextView) findViewById(R.id.mTv_settlement_number);
        mTv_payment_createtime = (TextView) findViewById(R.id.mTv_payment_createtime);
        mTv_accountperiod_amount = (TextView) findViewById(R.id.mTv_accountperiod_amount);
        mBtn_ok = (Button) findViewById(R.id.mBtn_ok);
        mBtn_ok.setOnClickListener(this);
        mLl_ye=(LinearLayout)findViewById(R.id.mLl_ye);
        mLl_ye.setOnClickListener(this);
        mLl_wx=(LinearLayout)findViewById(R.id.mLl_wx);
        mLl_wx.setOnClickListener(this);
        mLl_zfb=(LinearLayout)findViewById(R.id.mLl_zfb);
        mLl_zfb.setOnClickListener(this);
        mCb_ye=(CheckBox)findViewById(R.id.mCb_ye);
        mCb_wx=(CheckBox)findViewById(R.id.mCb_wx);
        mCb_zfb=(CheckBox)findViewById(R.id.mCb_zfb);
    }

    /**
     * All three boxes are cleared first, so exactly one stays checked for a tab of 1, 2 or 3. Any
     * other tab leaves all three unchecked and payType unchanged.
     */
    private void cbClick(int tab)
    {
        mCb_ye.setChecked(false);
        mCb_wx.setChecked(false);
        mCb_zfb.setChecked(false);
        switch (tab)
        {
            case 1:
                mCb_ye.setChecked(true);
                payType=1;
                break;
            case 2:
                mCb_wx.setChecked(true);
                payType=2;
                break;
            case 3:
                mCb_zfb.setChecked(true);
                payType=3;
                break;
        }
    }

    /**
     * Passes payType through unchanged as the tip; a payType outside 1 to 3 sends no request.
     */
    private void getPayInfo() {
        switch (payType)
        {
            case 1://余额支付
                getZFinfo(1);
                break;
            case 2://微信支付
                getZFinfo(2);
                break;
            case 3://支付宝支付
                getZFinfo(3);
                break;
        }


    }

    /**
     * The LinkedHashMap keeps the parameters in insertion order: method, token, settId, then
     * payType. Tip 1 adds no payType key, while tips 2 and 3 add "wxPay" and "alipay". The tip
     * also goes to HttpUtils together with this as the callback, and callback's cases 1 to 3 use
     * the same numbers to tell the replies apart.
     */
    private void getZFinfo(int tip) {
        LinkedHashMap<String, String> mapHttp = new LinkedHashMap<>();
        mapHttp.put("method", "getPayInfo");
        // Concatenating with "" turns a token missing from the cache (null) into the text "null"
        // instead of throwing.
        mapHttp.put("token", "" +acache.getAsString("token"));
        mapHttp.put("settId", "" + settId);
        switch (tip)
        {
            case 2:
                mapHttp.put("payType", "wxPay");
                break;
            case 3:
                mapHttp.put("payType", "alipay");
                break;
        }

        new HttpUtils(PayChooseActivity.this, "https://supplier.example/orderservice/android?", tip, mapHttp, this).getHttpData();
    }

    private void payOkToActivity(int tip) {
        // This activity is not finished here, so it stays on the back stack under AccountActivity.
        Intent itOk=new Intent(PayChooseActivity.this,AccountActivity.class);
        itOk.putExtra("isPayOk",true);
        startActivity(itOk);
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen, confirm sends the request for the current selection, and each
        // row selects its own method.
        switch (v.getId()) {
            case R.id.mRl_top_back:
                finish();
                break;
            case R.id.mBtn_ok:
                getPayInfo();
                break;
            case R.id.mLl_ye:
                cbClick(1);
                break;
            case R.id.mLl_wx:
                cbClick(2);
                break;
            case R.id.mLl_zfb:
                cbClick(3);
                break;
        }
    }

    @Override
    public void callback(String result, int tab) {
        switch (tab) {
            case 1://余额支付
                try {
                    // In every branch, a result that is not JSON or has no "code" key throws
                    // JSONException, which is only logged, so the user sees no message.
                    JSONObject jo = new JSONObject(result);
                    if (jo.getString("code").equals("1")) {
                        Toast.makeText(PayChooseActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        payOkToActivity(1);
                    } else {
                        Toast.makeText(PayChooseActivity.this, jo.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2://微信支付
                try {
                    JSONObject jo = new JSONObject(result);
                    if (jo.getString("code").equals("1")) {
                        // The same response is parsed a second time with fastjson into WXpayModle
                        // to reach the nested content fields. In this branch, a code other than
                        // "1" shows no message.
                        WXpayModle wm=JSON.parseObject(result, WXpayModle.class);
                        WXApiIdStr= wm.getContent().getAppid();
                        // 将该app注册到微信
                        api= WXAPIFactory.createWXAPI(this,WXApiIdStr);
                        api.registerApp(WXApiIdStr);

                        /**
                         *
                         * 商户号(String)         partnerId
                         * 预支付码(String)        prepayId
                         * 随机码(String)         nonceStr
                         * 时间戳(String)         timestamp
                         * 扩展字段(String)       packageValue
                         * 签名(String)           sign
                         */
                        PayReq req=new PayReq();
                        req.appId			= WXApiIdStr;
                        // The "" prefix converts each content value into the String that PayReq
                        // needs; a null value becomes "null".
                        req.partnerId		= ""+wm.getContent().getPartnerid();
                        req.prepayId		= ""+wm.getContent().getPrepayid();
                        req.nonceStr		= ""+wm.getContent().getNoncestr();
                        req.timeStamp		= ""+wm.getContent().getTimestamp();
                        req.packageValue	= ""+wm.getContent().getPackages();
                        req.sign			= ""+wm.getContent().getSign();
                        // sendReq hands the request to the WeChat SDK; this method neither waits
                        // for nor handles the payment outcome.
                        api.sendReq(req);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3://支付宝
                try {
                    JSONObject jo = new JSONObject(result);
                    if (jo.getString("code").equals("1")) {
                        // 订单信息
                        final String orderInfo=jo.getString("content");
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(PayChooseActivity.this);
                                Map<String, String> result = alipay.payV2(orderInfo, true);

                                // The result map travels as msg.obj tagged SDK_PAY_FLAG, so the
                                // toast and the navigation run on mHandler's thread rather than on
                                // the worker thread.
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };

                        // 支付调用会阻塞，放在子线程执行
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayChooseActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        payOkToActivity(3);
                    } else {
                        Toast.makeText(PayChooseActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(PayChooseActivity.this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(PayChooseActivity.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

}
