/*
 * Shows one settlement's summary and its orders, and from an unsettled entry lets the user go on
 * to payment. onCreate reads the settlement id, the period and isShow from the launching intent.
 * initView hides or shows the pay section, then getHttpLvData requests the settlement's details.
 * callback parses a code 1 or 14001 reply into accountDetailMdole and fills both the order list
 * and the header fields; any other code shows the server message and closes the screen. The pay
 * button forwards formatted summary text and settId to PayChooseActivity, and each order row can
 * open GoodsResultActivity.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.ActivityAccountDetailMdole;

import callback.HttpCallback;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ACache;
import utils.HttpUtils;
import utils.ToastUtil;

import view.ListViewForScrollView;

import www.ulinkbuyapplication.BaseActivity;
import www.ulinkbuyapplication.R;

public class AccountDetailActivity extends BaseActivity implements View.OnClickListener,HttpCallback {

    /**
     * True when opened only for viewing; the pay section is hidden then.
     */
    private boolean isShow;
    private RelativeLayout mRl_top_back;
    private ListViewForScrollView mLv_content;
    private LinearLayout mLl_isShow;
    private Button mBtn_pay;
    private String settlementId;
    private String paymentCreateTime;
    private String paymentEndTime;
    private ActivityAccountDetailMdole accountDetailMdole;
    private ACache acache;
    private List<ActivityAccountDetailMdole.InfoListBean> list;
    private AccountDetailListAdapter adlAdapter;

    private TextView mTv_supplierName;
    private TextView mTv_settlement_number;
    private TextView mTv_delivery_index;
    private TextView mTv_payment_createtime;
    private TextView mTv_orderCount;
    private TextView mTv_accountperiod_amount;
    private TextView mTv_return_discount;
    private TextView mTv_actual_amount;
    /**
     * Passed only by the settle path of the list screen, and later forwarded to the payment
     * chooser.
     */
    private String settId;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail);
        acache = ACache.get(this);
        //隐藏结算按钮并显示结算详情
        isShow = getIntent().getBooleanExtra("isShow",true);
        settId = getIntent().getStringExtra("settId");
        settlementId = getIntent().getStringExtra("settlementId");
        paymentCreateTime = getIntent().getStringExtra("paymentCreateTime");
        paymentEndTime = getIntent().getStringExtra("paymentEndTime");
        // Extras are read before initView because initView sets the pay section's visibility from
        // isShow. isShow defaults to true, so an intent without the flag opens in view-only mode.
        initView();
        getHttpLvData();
    }

    private void getHttpLvData() {
        //参数
        LinkedHashMap<String, String> mapHttp = new LinkedHashMap<>();
        mapHttp.put("method","settlementDetails");
        mapHttp.put("token",""+acache.getAsString("token"));
        // Null extras are sent as the text null because of the empty-string concatenation.
        mapHttp.put("settlementId",""+settlementId);
        mapHttp.put("paymentCreateTime",""+paymentCreateTime);
        mapHttp.put("paymentEndTime",""+paymentEndTime);
        new HttpUtils(this,"https://supplier.example/orderservice/android?",1,mapHttp,this).getHttpData();
    }

    private void initView() {
        mLl_isShow = (LinearLayout) findViewById(R.id.mLl_isShow);
        if (isShow){
            mLl_isShow.setVisibility(View.GONE);
        }else{
            mLl_isShow.setVisibility(View.VISIBLE);
        }
        mTv_supplierName = (TextView) findViewById(R.id.mTv_supplierName);
        mTv_settlement_number = (TextView) findViewById(R.id.mTv_settlement_number);
        mTv_delivery_index = (TextView) findViewById(R.id.mTv_delivery_index);
        mTv_payment_createtime = (TextView) findViewById(R.id.mTv_payment_createtime);
        mTv_orderCount = (TextView) findViewById(R.id.mTv_orderCount);
        mTv_accountperiod_amount = (TextView) findViewById(R.id.mTv_accountperiod_amount);
        mTv_return_discount = (TextView) findViewById(R.id.mTv_return_discount);
        mTv_actual_amount = (TextView) findViewById(R.id.mTv_actual_amount);


        mRl_top_back = (RelativeLayout) findViewById(R.id.mRl_top_back);
        mRl_top_back.setOnClickListener(this);
        mBtn_pay = (Button) findViewById(R.id.mBtn_pay);
        mBtn_pay.setOnClickListener(this);
        mLv_content = (ListViewForScrollView) findViewById(R.id.mLv_content);
    }

    @Override
    public void onClick( View v ) {
        switch (v.getId()){
            case R.id.mRl_top_back:
                finish();
                break;
            case R.id.mBtn_pay:
                // Until the details reply arrives there is no model to read, so a tap does
                // nothing.
                if (accountDetailMdole == null) {
                    break;
                }
                Intent itPay = new Intent(AccountDetailActivity.this,PayChooseActivity.class);
                itPay.putExtra("supplierName","供应商:"+accountDetailMdole.getSupplierName());
                itPay.putExtra("settlement_number",""+accountDetailMdole.getSettlement_number());
                // Both period strings are cut at their first space and only the part before it is
                // kept, so just the date parts are shown.
                itPay.putExtra("payment_createtime","结算账期:"+accountDetailMdole.getPayment_createtime().split(" ")[0]+"至"+accountDetailMdole.getPayment_endtime().split(" ")[0]);
                itPay.putExtra("accountperiod_amount","¥"+accountDetailMdole.getActual_amount());
                itPay.putExtra("settId",""+settId);
                startActivity(itPay);
                break;
        }
    }

    private void showList() {
        // A new adapter is set on each reply; it reads this list, which may be null.
        list = accountDetailMdole.getInfoList();
        adlAdapter = new AccountDetailListAdapter();
        mLv_content.setAdapter(adlAdapter);
    }

    private void showInfo() {
        mTv_supplierName.setText("供应商:"+accountDetailMdole.getSupplierName());
        mTv_settlement_number.setText(""+accountDetailMdole.getSettlement_number());
        mTv_delivery_index.setText("配送指数:"+accountDetailMdole.getDelivery_index());
        mTv_payment_createtime.setText("结算账期:"+accountDetailMdole.getPayment_createtime().split(" ")[0]+"至"+accountDetailMdole.getPayment_endtime().split(" ")[0]);
        mTv_orderCount.setText(""+accountDetailMdole.getOrderCount());
        mTv_accountperiod_amount.setText("¥"+accountDetailMdole.getAccountperiod_amount());
        mTv_return_discount.setText("¥"+accountDetailMdole.getReturn_discount());
        mTv_actual_amount.setText("¥"+accountDetailMdole.getActual_amount());
    }

    @Override
    public void callback( String result, int tab ) {
        switch (tab){
            case 1:
                try {
                    JSONObject jo = new JSONObject(result);
                    // Codes 1 and 14001 both lead to parsing the full model; getString also
                    // accepts a numeric code.
                    if (jo.getString("code").equals("1") || jo.getString("code").equals("14001")){
                        accountDetailMdole = JSON.parseObject(result,ActivityAccountDetailMdole.class);
                        showList();
                        showInfo();
                    }else{
                        // Any other code shows the server's msg and closes the screen, returning
                        // to the previous one.
                        ToastUtil.showToast(this,jo.getString("msg"));
                        finish();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed, and the screen stays with its fields
                    // unfilled.
                    e.printStackTrace();
                }
                break;
        }
    }

    class AccountDetailListAdapter extends BaseAdapter {
        @Override
        public int getCount() { return list == null ? 0 : list.size(); }

        @Override
        public Object getItem( int position ) { return list.get(position); }

        @Override
        public long getItemId( int position ) { return position; }

        @Override
        public View getView( final int position, View convertView, ViewGroup parent ) {
            // A new row is inflated on every call and convertView is not used, so nothing from a
            // previously shown row carries over.
            View view = View.inflate(AccountDetailActivity.this,R.layout.activity_account_detail_item,null);
            TextView mTv_orderNumber = (TextView)view.findViewById(R.id.mTv_orderNumber);
            TextView mTv_orderIndex = (TextView)view.findViewById(R.id.mTv_orderIndex);
            TextView mTv_orderRealAmount = (TextView)view.findViewById(R.id.mTv_orderRealAmount);
            TextView mTv_orderCreateTime = (TextView)view.findViewById(R.id.mTv_orderCreateTime);
            TextView mTv_orderAmount = (TextView)view.findViewById(R.id.mTv_orderAmount);
            TextView mTv_show = (TextView)view.findViewById(R.id.mTv_show);

            mTv_orderNumber.setText("订单编号:"+list.get(position).getOrderNumber());
            mTv_orderIndex.setText("订单指数:"+list.get(position).getOrderIndex());
            mTv_orderRealAmount.setText("¥"+list.get(position).getOrderRealAmount());
            mTv_orderCreateTime.setText(""+list.get(position).getOrderCreateTime());
            mTv_orderAmount.setText("订单金额:"+list.get(position).getOrderAmount()+"-返款折扣:"+list.get(position).getReturnIndex());
            // The final position lets the listener open the order shown in this row, passing its
            // orderId as text.
            mTv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    Intent itShow = new Intent(AccountDetailActivity.this,GoodsResultActivity.class);
                    itShow.putExtra("orderId",""+list.get(position).getOrderId());
                    startActivity(itShow);
                }
            });
            return view;
        }
    }
}
