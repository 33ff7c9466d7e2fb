/*
 * Shows one supplier order: onCreate reads orderId and the cached token, then starts two requests,
 * the goods detail (tab 1) and the tracking summary (tab 10). callback switches on tab: case 1
 * parses the detail into goodsCheckModle and fills the info views and the expandable goods list,
 * case 10 fills the tracking lines, and case 3 answers the urge button by showing the courier in a
 * dialog. The check and tracking buttons open other screens with the same orderId.
 */
package activity;

import adapter.GoodsCheckListAdapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.ActivityGoodsCheckList31Modle;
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

/**
 * 供应商商品详情列表页面
 */

public class GoodsCheckListDetailActivity31 extends BaseActivity implements View.OnClickListener, HttpCallback {

    /**
     * Set only in callback case 1; showInfo, showList and the phone click listener all read it, so
     * they must run after that parse.
     */
    private ActivityGoodsCheckList31Modle goodsCheckModle;

    private RelativeLayout mRl_top_back;

    /*信息*/
    private TextView mTv_supplierName;
    private TextView mTv_admin;
    private TextView mTv_phone;
    private TextView mTv_time;
    private TextView mTv_pmi;
    private TextView mTv_createOrderTime;
    private TextView mTv_goodsCount;
    private TextView mTv_childorder_amount;

    private Button mBtn_check;

    private Button mBtn_urge;

    /**
     * Keyed by category name, so two categories with the same name keep only the later child list
     * while both names stay in mapParent.
     */
    private Map<String, List<ActivityGoodsCheckList31Modle.GoodsListBean.ChildListBean>> mapGoods;

    private NestedExpandaleListView mELv_list;
    /**
     * Group titles in the order the server lists the categories; the adapter pairs each with its
     * mapGoods entry.
     */
    private String[] mapParent;
    private GoodsCheckListAdapter listAdapter;

    /**
     * Taken from the intent extra; if absent it is null, and the "" + orderId concatenations below
     * then send the text "null".
     */
    private String orderId;


    private ACache acache;

    /*物流轨迹模块*/
    private ActivityMailModle mailModle;
    private TextView mTv_mail1;
    private TextView mTv_mail2;
    private TextView mTv_mail3;
    private TextView mTv_mail4;
    private TextView mTv_mail5;

    private LinearLayout mLl_mail;               //物流按钮

    /**
     * Created once in initView and reused by each successful urge response in callback case 3.
     */
    private AlertDialog ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list_detail);
        // acache must be set before the requests below, since both read the token from it.
        acache = ACache.get(GoodsCheckListDetailActivity31.this);
        orderId = getIntent().getStringExtra("orderId");
        initView();
        getHttpLvData();

        // Each callback case writes only its own views, so the detail and tracking responses do
        // not depend on each other.
        getMailHttpData();
    }


    private void getMailHttpData() {
        LinkedHashMap<String, String> mapHttp = new LinkedHashMap<>();
        mapHttp.put("method", "orderTrack");
        mapHttp.put("token", "" + acache.getAsString("token"));
        mapHttp.put("orderId", "" + orderId);
        new HttpUtils(GoodsCheckListDetailActivity31.this,
                "https://supplier.example/orderservice/android?",
                10,
                mapHttp,
                GoodsCheckListDetailActivity31.this).getHttpData();
    }

    /*网络请求数据*/
    private void getHttpLvData() {
        LinkedHashMap<String, String> mapHttp = new LinkedHashMap<>();
        mapHttp.put("method", "forTheGoods");
        mapHttp.put("token", "" + acache.getAsString("token"));
        mapHttp.put("orderId", "" + orderId);
        // The same orderId goes out twice, under orderId and under forTheGoods.
        mapHttp.put("forTheGoods", "" + orderId);
        new HttpUtils(GoodsCheckListDetailActivity31.this,
                "https://supplier.example/orderservice/android?",
                1,
                mapHttp,
                GoodsCheckListDetailActivity31.this).getHttpData();
    }

    private void initView() {

        /*物流*/
        mLl_mail = (LinearLayout) findViewById(R.id.mLl_mail);
        mLl_mail.setOnClickListener(this);
        /*公共对话框*/
        ad = new AlertDialog.Builder(this).create();

        mRl_top_back = (RelativeLayout) findViewById(R.id.mRl_top_back);
        mRl_top_back.setOnClickListener(this);

        mELv_list = (NestedExpandaleListView) findViewById(R.id.mELv_list);
        mBtn_check = (Button) findViewById(R.id.mBtn_check);
        mBtn_check.setOnClickListener(this);
        mBtn_urge = (Button) findViewById(R.id.mBtn_urge);
        mBtn_urge.setOnClickListener(this);

        mLl_mail = (LinearLayout) findViewById(R.id.mLl_mail);
        mLl_mail.setOnClickListener(this);

        /*信息*/
        mTv_supplierName = (TextView) findViewById(R.id.mTv_supplierName);
        mTv_admin = (TextView) findViewById(R.id.mTv_admin);
        mTv_phone = (TextView) findViewById(R.id.mTv_phone);
        mTv_time = (TextView) findViewById(R.id.mTv_time);
        mTv_pmi = (TextView) findViewById(R.id.mTv_pmi);


        mELv_list = (NestedExpandaleListView) findViewById(R.id.mELv_list);
        // Removing the indicator, together with the group click listener in showList that consumes
        // clicks, keeps every group permanently open with no arrow.
        mELv_list.setGroupIndicator(null);


        mTv_createOrderTime = (TextView) findViewById(R.id.mTv_createOrderTime);
        mTv_goodsCount = (TextView) findViewById(R.id.mTv_goodsCount);
        mTv_childorder_amount = (TextView) findViewById(R.id.mTv_childorder_amount);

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

            case R.id.mBtn_urge:
                /*催单*/
                HttpPost.HttpUrge(GoodsCheckListDetailActivity31.this,
                        "" + orderId,
                        3,
                        "" + acache.getAsString("token"),
                        GoodsCheckListDetailActivity31.this);

                break;

            case R.id.mBtn_check:
                /*验货*/
                Intent itChck = new Intent(GoodsCheckListDetailActivity31.this, GoodsCheckActivity32.class);
                itChck.putExtra("orderId", "" + orderId);
                startActivity(itChck);
                break;

            case R.id.mLl_mail:
                /*物流*/
                Intent itMail = new Intent(GoodsCheckListDetailActivity31.this,MailActivity.class);
                itMail.putExtra("orderId",""+orderId);
                startActivity(itMail);



                break;
        }
    }

    /**
     * Requires goodsCheckModle to be parsed already; called only from callback case 1.
     */
    void showInfo() {
        mTv_supplierName.setText("供应商:" + goodsCheckModle.getSupplier_title());
        mTv_admin.setText("负责人:" + goodsCheckModle.getSupplier_username());
        mTv_phone.setText(goodsCheckModle.getSupplier_mobile());
        // The listener reads goodsCheckModle at click time, so a later reload changes the dialed
        // number.
        mTv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + goodsCheckModle.getSupplier_mobile()));
                startActivity(intent);
            }
        });
        mTv_time.setText("配送时间:" + goodsCheckModle.getDelivery_start_time() + " - " + goodsCheckModle.getDelivery_end_time());
        mTv_pmi.setText("配送指数:" + TextViewUtils.ToDBC(goodsCheckModle.getDelivery_index()));

        mTv_createOrderTime.setText("下单时间:" + TextViewUtils.ToDBC(goodsCheckModle.getCreateOrderTime()));
        mTv_goodsCount.setText(goodsCheckModle.getGoodsCount() + "");
        mTv_childorder_amount.setText("\u00A5" + goodsCheckModle.getChildorder_amount());
    }


    /*显示商品列表*/
    void showList() {


        // Rebuilt on every call from the parsed list; e.g. categories Fruit (3 items) and Meat (2
        // items) give mapParent [Fruit, Meat] and mapGoods Fruit→3 items, Meat→2 items.
        mapGoods = new HashMap<>();
        mapParent = new String[goodsCheckModle.getGoodsList().size()];
        for (int i = 0; i < mapParent.length; i++) {
            mapParent[i] = goodsCheckModle.getGoodsList().get(i).getCateName();
            mapGoods.put(mapParent[i], goodsCheckModle.getGoodsList().get(i).getChildList());
        }

        listAdapter = new GoodsCheckListAdapter(mapParent,
                mapGoods,
                GoodsCheckListDetailActivity31.this);
        /*绑定数据适配器*/
        mELv_list.setAdapter(listAdapter);
        /*默认展开组*/
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            mELv_list.expandGroup(i);
        }
        /*禁止点击父控件收缩*/
        mELv_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Returning true marks the click handled, so the list never runs its default
                // collapse or expand.
                return true;
            }

        });
    }


    @Override
    public void callback(String result, int tab) {
        switch (tab) {
            case 1:
                try {
                    // The code is checked with org.json first; only then is the whole response
                    // mapped onto the model with fastjson.
                    if (new JSONObject(result).getString("code").equals("1")) {
                        goodsCheckModle = JSON.parseObject(result, ActivityGoodsCheckList31Modle.class);

                        showInfo();

                        showList();

                    }
                } catch (JSONException e) {
                    // A JSONException leaves the screen as laid out, with no message to the user.
                    e.printStackTrace();
                }
                break;

            case 3:
                try {

                    JSONObject jo = new JSONObject(result);

                    if (jo.getString("code").equals("1")) {
//                        给出提示
                        ad.show();
                        ad.setCanceledOnTouchOutside(false);
                        ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        ad.getWindow().setContentView(R.layout.alert_order_urge);

                        TextView mTv_stuffName = (TextView) ad.findViewById(R.id.mTv_stuffName);
                        TextView mTv_stuffPhone = (TextView) ad.findViewById(R.id.mTv_stuffPhone);

                        // deliveryInfo is read as a string and parsed again for each field, once
                        // for stuffName and once for stuffPhone.
                        mTv_stuffName.setText("配送员:" + new JSONObject(jo.getString("deliveryInfo")).getString("stuffName"));
                        mTv_stuffPhone.setText(new JSONObject(jo.getString("deliveryInfo")).getString("stuffPhone"));

                        Button mBtn_ok = (Button) ad.findViewById(R.id.mBtn_ok);
                        mBtn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ad.dismiss();
                            }
                        });

                    } else {
                        // Any code other than "1" shows the server's msg as a toast instead of the
                        // dialog.
                        ToastUtil.showToast(GoodsCheckListDetailActivity31.this,"" + jo.getString("msg"));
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

                        // Only the first tracking entry is shown; an empty list leaves mTv_mail3
                        // through mTv_mail5 as laid out.
                        if (mailModle.getDeliveryList().size() > 0) {
                            mTv_mail3.setText(mailModle.getDeliveryList().get(0).getTrackCat() + ":" + mailModle.getDeliveryList().get(0).getTrackName());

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
