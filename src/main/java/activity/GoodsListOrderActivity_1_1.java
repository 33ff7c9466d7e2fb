/*
 * Shows one order by the "orderId" extra and lets the user edit it, cancel it or open its
 * tracking. onCreate binds the views, then sends two requests through HttpUtils. Each request
 * carries an int that comes back as the tab argument of callback: 1 loads the order detail and 10
 * loads tracking. Tab 2 is sent only from the cancel dialog. callback parses each JSON reply and
 * acts only when its "code" is "1", filling the header, the grouped goods list or the tracking
 * rows. acache and orderId must be set before any request is built, because every request reads
 * both.
 */
package activity;

import adapter.GoodsWaitAdapter;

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

import bean.ActivityGoodsWaitModle;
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
import utils.HttpUtils;
import utils.TextViewUtils;
import utils.ToastUtil;

import view.NestedExpandaleListView;

import www.ulinkbuyapplication.BaseActivity;
import www.ulinkbuyapplication.MainActivity;
import www.ulinkbuyapplication.R;

public class GoodsListOrderActivity_1_1 extends BaseActivity implements View.OnClickListener, HttpCallback {

    private ACache acache;
    private RelativeLayout mRl_top_back;
    private AlertDialog ad;
    private Button mBtn_updata;
    private Button mBtn_cancel;
    private TextView mTv_createOrderTime;
    private TextView mTv_goodsCount;
    private TextView mTv_supplierName;
    private TextView mTv_admin;
    private TextView mTv_phone;
    private TextView mTv_time;
    private TextView mTv_pmi;
    /**
     * Group titles in server order. Entry i is group i of the expandable list, and it is also the
     * key that finds that group's child rows in mapGoods.
     */
    private String[] mapParent;
    private Map<String, List<ActivityGoodsWaitModle.GoodsListBean.ChildListBean>> mapGoods;
    private NestedExpandaleListView mELv_list;
    private String orderId;


    private GoodsWaitAdapter listAdapter;
    private ActivityGoodsWaitModle goodsWaitModle;
    private LinearLayout mLl_mail;
    private TextView mTv_mail1;
    private TextView mTv_mail2;
    private TextView mTv_mail3;
    private TextView mTv_mail4;
    private TextView mTv_mail5;
    private ActivityMailModle mailModle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_wait);
        // Must come before the requests below, since each one reads the cached "token" through
        // acache.
        acache = ACache.get(this);
        orderId = getIntent().getStringExtra("orderId");
        initView();
        // Both requests go out together, so their replies may arrive in either order. Tabs 1 and
        // 10 write separate views, so the order does not matter.
        getHttpLvData();
        getMailHttpData();
    }

    /**
     * 物流信息请求
     */
    private void getMailHttpData() {
        LinkedHashMap<String, String> mapHttp = new LinkedHashMap<>();
        mapHttp.put("method", "orderTrack");
        // The empty-string prefix turns a missing cached token into the text "null" rather than a
        // null map value.
        mapHttp.put("token", "" + acache.getAsString("token"));
        mapHttp.put("orderId", "" + orderId);
        // Tag 10 routes this reply to the tracking branch of callback.
        new HttpUtils(this,
                "https://orders.example/orderservice/android?", 10, mapHttp,
                this).getHttpData();
    }

    /**
     * 数据请求
     */
    private void getHttpLvData() {
        LinkedHashMap<String, String> mapHttp = new LinkedHashMap<>();
        mapHttp.put("method", "waitingList");
        mapHttp.put("token", "" + acache.getAsString("token"));
        mapHttp.put("orderId", "" + orderId);
        // Tag 1 routes this reply to the detail branch of callback, which fills the header and the
        // list.
        new HttpUtils(this,
                "https://orders.example/orderservice/android?", 1, mapHttp,
                this).getHttpData();
    }

    private void initView() {
        mTv_createOrderTime = (TextView) findViewById(R.id.mTv_createOrderTime);
        mTv_goodsCount = (TextView) findViewById(R.id.mTv_goodsCount);

        mLl_mail = (LinearLayout) findViewById(R.id.mLl_mail);
        mLl_mail.setOnClickListener(this);

        // Built once and reused on every cancel tap; its content is only installed when it is
        // shown in onClick.
        ad = new AlertDialog.Builder(this).create();  //初始化AlertDialog
        mRl_top_back = (RelativeLayout) findViewById(R.id.mRl_top_back);
        mRl_top_back.setOnClickListener(this);
        mBtn_updata = (Button) findViewById(R.id.mBtn_updata);
        mBtn_updata.setOnClickListener(this);
        mBtn_cancel = (Button) findViewById(R.id.mBtn_cancel);
        mBtn_cancel.setOnClickListener(this);
        mTv_supplierName = (TextView) findViewById(R.id.mTv_supplierName);
        mTv_admin = (TextView) findViewById(R.id.mTv_admin);
        mTv_phone = (TextView) findViewById(R.id.mTv_phone);
        mTv_time = (TextView) findViewById(R.id.mTv_time);
        mTv_pmi = (TextView) findViewById(R.id.mTv_pmi);
        mELv_list = (NestedExpandaleListView) findViewById(R.id.mELv_list);
        // A null indicator removes the default expand arrow from each group row.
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
            case R.id.mBtn_updata:
                Intent itUpdata = new Intent(this, OrderListUpdataActivity_1_2.class);
                itUpdata.putExtra("orderId", "" + orderId);
                startActivity(itUpdata);
                break;
            case R.id.mBtn_cancel:
                // show() must run before setContentView on the window, because an AlertDialog from
                // create() installs its own content when first shown and would replace a layout
                // set earlier.
                ad.show();
                ad.setCanceledOnTouchOutside(false);
                // Clearing this flag lets the soft keyboard appear for views inside the custom
                // layout.
                ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                ad.getWindow().setContentView(R.layout.alert_goods_list_cancel);
                // Looked up in the dialog's layout, so this local is the dialog's own button and
                // not the activity's cancel button held in the field of the same name.
                Button mBtn_cancel = (Button) ad.findViewById(R.id.mBtn_cancel);
                mBtn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.dismiss();
                    }
                });
                Button mBtn_ok = (Button) ad.findViewById(R.id.mBtn_ok);
                mBtn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkedHashMap<String, String> mapHttp = new
                                LinkedHashMap<>();
                        mapHttp.put("method", "orderCancel");
                        mapHttp.put("token", "" + acache.getAsString("token"));
                        mapHttp.put("orderId", "" + orderId);
                        // Tag 2 routes the reply to the cancel branch of callback, which either
                        // leaves the screen or shows the server message.
                        new HttpUtils(GoodsListOrderActivity_1_1.this,
                                "https://orders.example/orderservice/android?", 2,
                                mapHttp, GoodsListOrderActivity_1_1.this).getHttpData();
                        // The dialog closes as soon as the request is sent; the outcome is
                        // reported later by callback.
                        ad.dismiss();
                    }
                });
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
        // Reads goodsWaitModle, so it may run only after callback's tab 1 branch has parsed a
        // successful reply.
        mTv_supplierName.setText("供应商:" + goodsWaitModle.getSupplier_title());
        mTv_admin.setText("负责人:" + goodsWaitModle.getSupplier_username());
        mTv_phone.setText(goodsWaitModle.getSupplier_mobile());
        mTv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + goodsWaitModle.getSupplier_mobile()));
                startActivity(intent);
            }
        });
        mTv_time.setText("配送时间:" + goodsWaitModle.getDelivery_start_time() + " - "
                + goodsWaitModle.getDelivery_end_time());
        mTv_pmi.setText("配送指数:" + TextViewUtils.ToDBC(goodsWaitModle.getDelivery_index()));
        mTv_createOrderTime.setText("下单时间:" + goodsWaitModle.getCreateOrderTime());
        mTv_goodsCount.setText("" + goodsWaitModle.getGoodsCount());
    }

    /**
     * 显示列表信息
     */
    void showList() {
        // Rebuilt from scratch on each call, so a repeated detail reply replaces the old groups
        // instead of appending to them.
        mapGoods = new HashMap<>();
        mapParent = new String[goodsWaitModle.getGoodsList().size()];
        for (int i = 0; i < mapParent.length; i++) {
            mapParent[i] = goodsWaitModle.getGoodsList().get(i).getCateName();
            mapGoods.put(mapParent[i], goodsWaitModle.getGoodsList().get(i).getChildList());
        }
        // The adapter reads groups through mapParent and children through mapGoods, so both must
        // be filled before this line.
        listAdapter = new GoodsWaitAdapter(mapParent, mapGoods, this);
        mELv_list.setAdapter(listAdapter);
        // Expands every group right away, so all goods are visible without tapping.
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            mELv_list.expandGroup(i);
        }
        mELv_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so the user cannot collapse a group the
                // code has just expanded.
                return true;
            }
        });
    }


    @Override
    public void callback(String result, int tab) {
        switch (tab) {
            case 1:
                try {
                    // Any other code leaves the header and list unfilled. A reply without "code"
                    // throws JSONException, which is only printed.
                    if (new JSONObject(result).getString("code").equals("1")) {
                        goodsWaitModle = JSON.parseObject(result, ActivityGoodsWaitModle.class);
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
                    if (jo.getString("code").equals("1")) {
                        ToastUtil.showToast(this, "" + jo.getString("msg"));
                        // On success this screen closes and MainActivity opens with the
                        // "toActivity" extra set to "3".
                        finish();
                        Intent itMain = new Intent(this, MainActivity.class);
                        itMain.putExtra("toActivity", "3");
                        startActivity(itMain);
                    } else {
                        // On failure the screen stays open and the server's "msg" is shown.
                        ToastUtil.showToast(this, "" + jo.getString("msg"));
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
                        // Only the first delivery entry is shown. With an empty list, the three
                        // tracking rows keep their layout text.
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
