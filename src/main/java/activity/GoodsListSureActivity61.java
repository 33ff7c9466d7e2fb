/*
 * Shows an order awaiting recheck, chosen by the "orderId" extra, and lets the user confirm the
 * recheck or open its tracking. onCreate binds the views, then sends a "recheckInfo" request
 * tagged 1 and an "orderTrack" request tagged 10 through HttpUtils. The confirm dialog sends the
 * recheck through HttpPost.HttpReCheck, tagged 2. callback switches on that tag and acts only when
 * the reply's "code" is "1". It then fills the header and grouped goods list, fills the tracking
 * rows, or opens GoodsResultActivity.
 */
package activity;

import adapter.ActivityGoodsListSure61Adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.ActivityGoodsListSure61Modle;
import bean.ActivityMailModle;

import callback.HttpCallback;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ACache;
import utils.HttpPost;
import utils.HttpUtils;
import utils.TextViewUtils;
import utils.ToastUtil;

import view.NestedExpandaleListView;

import www.ulinkbuyapplication.BaseActivity;
import www.ulinkbuyapplication.R;

public class GoodsListSureActivity61 extends BaseActivity implements View.OnClickListener, HttpCallback {
    private RelativeLayout mRl_top_back;
    private Button mBtn_ok;
    private NestedExpandaleListView mELv_list;
    private ActivityGoodsListSure61Modle goodsWaitModle;
    private String orderId;
    private ACache acache;
    private TextView mTv_supplierName;
    private TextView mTv_admin;
    private TextView mTv_phone;
    private TextView mTv_time;
    private TextView mTv_pmi;
    /**
     * Category names in server order. Index i is group i of the list and also the key of that
     * group's children in mapGoods.
     */
    private String[] mapParent;
    private Map<String, List<ActivityGoodsListSure61Modle.InfoListBean.ChildListBean>> mapGoods;
    private TextView mTv_createOrderTime;
    private TextView mTv_goodsCount;
    private ActivityGoodsListSure61Adapter listAdapter;
    private TextView mTv_mail1;
    private TextView mTv_mail2;
    private TextView mTv_mail3;
    private TextView mTv_mail4;
    private TextView mTv_mail5;
    private ActivityMailModle mailModle;
    private LinearLayout mLl_mail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list_sure);
        initView();

        // Must be set before getHttpLvData and getMailHttpData, because both build their
        // parameters from the cached token and orderId.
        acache = ACache.get(this);
        orderId = getIntent().getStringExtra("orderId");
        initView();
        getHttpLvData();
        getMailHttpData();
    }
    /**
     * 显示列表信息
     */
    void showList() {
        mapGoods = new HashMap<>();
        mapParent = new String[goodsWaitModle.getInfoList().size()];
        for (int i = 0; i < mapParent.length; i++) {
            mapParent[i] = goodsWaitModle.getInfoList().get(i).getCateName();
            mapGoods.put(mapParent[i], goodsWaitModle.getInfoList().get(i).getChildList());
        }
        listAdapter = new ActivityGoodsListSure61Adapter(mapParent, mapGoods, this);
        mELv_list.setAdapter(listAdapter);
        // Expands every group at once, so the whole order is visible without tapping.
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            mELv_list.expandGroup(i);
        }
        mELv_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so groups stay expanded.
                return true;
            }
        });
    }
    /**
     * 数据请求
     */
    private void getHttpLvData() {
        LinkedHashMap<String, String> mapHttp = new LinkedHashMap<>();
        mapHttp.put("method", "recheckInfo");
        mapHttp.put("token", "" + acache.getAsString("token"));
        mapHttp.put("orderId", "" + orderId);
        // Tag 1 sends the reply to the branch of callback that fills the header and the list.
        new HttpUtils(this,
                "https://orders.example/orderservice/android?", 1,
                mapHttp, this).getHttpData();
    }
    /**
     * 物流信息请求
     */
    private void getMailHttpData() {
        LinkedHashMap<String, String> mapHttp = new LinkedHashMap<>();
        mapHttp.put("method", "orderTrack");
        mapHttp.put("token", "" + acache.getAsString("token"));
        mapHttp.put("orderId", "" + orderId);
        // Tag 10 sends the reply to the tracking branch of callback.
        new HttpUtils(this,
                "https://orders.example/orderservice/android?", 10, mapHttp,
                this).getHttpData();
    }

    private void initView() {
        mTv_createOrderTime = (TextView) findViewById(R.id.mTv_createOrderTime);
        mTv_goodsCount = (TextView) findViewById(R.id.mTv_goodsCount);

        mLl_mail = (LinearLayout) findViewById(R.id.mLl_mail);
        mLl_mail.setOnClickListener(this);
        mRl_top_back = (RelativeLayout) findViewById(R.id.mRl_top_back);
        mRl_top_back.setOnClickListener(this);

        mELv_list = (NestedExpandaleListView) findViewById(R.id.mELv_list);

        mBtn_ok = (Button) findViewById(R.id.mBtn_ok);
        mBtn_ok.setOnClickListener(this);
        mTv_supplierName = (TextView) findViewById(R.id.mTv_supplierName);
        mTv_admin = (TextView) findViewById(R.id.mTv_admin);
        mTv_phone = (TextView) findViewById(R.id.mTv_phone);
        mTv_time = (TextView) findViewById(R.id.mTv_time);
        mTv_pmi = (TextView) findViewById(R.id.mTv_pmi);
        mELv_list = (NestedExpandaleListView) findViewById(R.id.mELv_list);
        // A null indicator removes the default expand arrow from the group rows.
        mELv_list.setGroupIndicator(null);

        mTv_mail1 = (TextView) findViewById(R.id.mTv_mail1);
        mTv_mail2 = (TextView) findViewById(R.id.mTv_mail2);
        mTv_mail3 = (TextView) findViewById(R.id.mTv_mail3);
        mTv_mail4 = (TextView) findViewById(R.id.mTv_mail4);
        mTv_mail5 = (TextView) findViewById(R.id.mTv_mail5);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mRl_top_back:
                finish();
                break;
            case R.id.mBtn_ok:
                // The dialog asks the user to confirm the recheck. Only the positive button sends
                // a request; the negative one just closes the dialog.
                new AlertDialog.Builder(this).setMessage("确定复核吗？").setTitle("提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tag 2 makes the reply arrive in the recheck branch of callback. The
                        // empty-string suffixes turn a null orderId or token into the text "null".
                        HttpPost.HttpReCheck(GoodsListSureActivity61.this,
                                orderId + "", 2, acache.getAsString("token") + "",
                                GoodsListSureActivity61.this);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.mLl_mail:
                Intent itMail = new Intent(this, MailActivity.class);
                itMail.putExtra("orderId", "" + orderId);
                startActivity(itMail);
                break;
        }
    }
    /**
     * 显示头布局信息
     */
    void showInfo() {
        mTv_supplierName.setText("供应商:" + goodsWaitModle.getSupplierTitle());
        mTv_admin.setText("负责人:" + goodsWaitModle.getSupplierName());
        mTv_phone.setText(goodsWaitModle.getSupplierMobile());
        mTv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the supplier number filled in, without
                // calling.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + goodsWaitModle.getSupplierMobile()));
                startActivity(intent);
            }
        });
        mTv_time.setText("配送时间:" + goodsWaitModle.getDeliveryStartTime() + " - "
                + goodsWaitModle.getDelivery_end_time());
        mTv_pmi.setText("配送指数:" + TextViewUtils.ToDBC(goodsWaitModle.getDeliveryIndex()));
        mTv_createOrderTime.setText("下单时间:" + goodsWaitModle.getOrderCreateTime());
        mTv_goodsCount.setText("" + goodsWaitModle.getCount());
    }

    @Override
    public void callback(String result, int tab) {
        switch (tab) {
            case 1:
                try {
                    // Any code other than "1" leaves the header and list unfilled.
                    if (new JSONObject(result).getString("code").equals("1")) {
                        goodsWaitModle = JSON.parseObject(result, ActivityGoodsListSure61Modle.class);
                        showInfo();
                        showList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    JSONObject jo = new JSONObject(result);
                    // Only success is handled. The toast shows "msg" and GoodsResultActivity opens
                    // with the same orderId, while this screen stays on the back stack. Other
                    // codes give no feedback.
                    if (jo.getString("code").equals("1")) {
                        ToastUtil.showToast(this, jo.getString("msg"));
                        Intent itOk = new Intent(this, GoodsResultActivity.class);
                        itOk.putExtra("orderId", "" + orderId);
                        startActivity(itOk);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 10:
                try {
                    if (new JSONObject(result).getString("code").equals("1")) {
                        mailModle = JSON.parseObject(result, ActivityMailModle.class);
                        mTv_mail1.setText("订单编号:" + mailModle.getOrderNumber());
                        mTv_mail2.setText("" + mailModle.getOrderStatus());
                        // Only the first delivery entry is shown. An empty list leaves the three
                        // tracking rows with their layout text.
                        if (mailModle.getDeliveryList().size() > 0) {
                            mTv_mail3.setText(mailModle.getDeliveryList().get(0).getTrackCat() + ":"
                                    + mailModle.getDeliveryList().get(0).getTrackName());
                            mTv_mail4.setText("" + mailModle.getDeliveryList().get(0).getDeliveryRoute());
                            mTv_mail5.setText("" + mailModle.getDeliveryList().get(0).getDeliveryTime());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
