/*
 * Shows delivery tracking for one order. onCreate reads "orderId" from the launching intent and
 * requests "orderTrack" with the cached token, then callback fills the header texts and the
 * delivery list from the reply. initView runs before the request so every view exists when
 * callback writes to it. org.json only checks the reply's code; fastjson then parses the whole
 * reply into ActivityMailModle, whose delivery list feeds ActivityMailAdapter.
 */
package activity;

import adapter.ActivityMailAdapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.ActivityMailModle;

import callback.HttpCallback;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ACache;
import utils.HttpUtils;
import utils.TextViewUtils;

import view.ListViewForScrollView;

import www.ulinkbuyapplication.BaseActivity;
import www.ulinkbuyapplication.R;

public class MailActivity extends BaseActivity implements View.OnClickListener,HttpCallback{

    private List<ActivityMailModle.DeliveryListBean> list;
    private RelativeLayout mRl_top_back;
    private ListViewForScrollView mLv_content;
    private ActivityMailAdapter adapter;
    private String orderId;
    private ActivityMailModle mailModle;
    private TextView mTv_orderNumber;
    private TextView mTv_supplierTitle;
    private TextView mTv_supplierusername;
    private TextView mTv_supplierphone;
    private TextView mTv_deliveryIndex;
    private ACache acache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail);
        acache=ACache.get(MailActivity.this);
        // If the extra is absent, orderId stays null and the request sends the text "null",
        // because string concatenation turns null into that text.
        orderId=getIntent().getStringExtra("orderId");
        initView();
        getHttpLvData();
    }

    private void getHttpLvData() {
        LinkedHashMap<String, String> mapHttp=new LinkedHashMap<>();
        mapHttp.put("method", "orderTrack");
        // Appending "" puts the text "null" in the map in place of a null token.
        mapHttp.put("token", acache.getAsString("token")+"");
        mapHttp.put("orderId", orderId+"");
        new HttpUtils(MailActivity.this, "https://supplier.example/orderservice/android?",1,mapHttp,this).getHttpData();
    }


    /**
     * Depends on mailModle, which callback sets first; each call builds a new adapter over the
     * latest delivery list.
     */
    private void showListView() {
        list=mailModle.getDeliveryList();
        adapter=new ActivityMailAdapter(MailActivity.this,list);
        mLv_content.setAdapter(adapter);
    }

    private void initView() {
        mRl_top_back = (RelativeLayout) findViewById(R.id.mRl_top_back);
        mRl_top_back.setOnClickListener(this);

        mLv_content = (ListViewForScrollView) findViewById(R.id.mLv_content);
        mTv_orderNumber = (TextView) findViewById(R.id.mTv_orderNumber);
        mTv_supplierTitle = (TextView) findViewById(R.id.mTv_supplierTitle);
        mTv_supplierusername = (TextView) findViewById(R.id.mTv_supplierusername);
        mTv_supplierphone = (TextView) findViewById(R.id.mTv_supplierphone);
        mTv_deliveryIndex = (TextView) findViewById(R.id.mTv_deliveryIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mRl_top_back:
        finish();
                break;
        }
    }

    @Override
    public void callback(String result, int tab) {
        switch (tab){
            case 1:
                try {
                    JSONObject jo=new JSONObject(result);
                    // Any code other than "1" leaves the screen unfilled with no message; a parse
                    // error is only printed.
                    if (jo.getString("code").equals("1")){

                        mailModle= JSON.parseObject(result, ActivityMailModle.class);
                        mTv_orderNumber.setText("订单编号:"+mailModle.getOrderNumber());
                        mTv_supplierTitle.setText("供应商:"+mailModle.getSupplierTitle());
                        mTv_supplierusername.setText("配送员:"+mailModle.getSupplierusername());
                        mTv_supplierphone.setText(mailModle.getSupplierphone()+"");
                        // The listener reads mailModle when tapped, so it dials the number from
                        // the most recent reply.
                        mTv_supplierphone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // ACTION_DIAL opens the dialer with the number filled in and
                                // leaves placing the call to the user.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mailModle.getSupplierphone()));
                                startActivity(intent);

                            }
                        });
                        mTv_deliveryIndex.setText(TextViewUtils.ToDBC("配送指数:"+mailModle.getDeliveryIndex())+"");

                        // The list is built last, from the same parsed model as the header texts.
                        showListView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
