/*
 * Runs the order confirmation screen. onCreate requests "orderConfirmation" with the cached token
 * under tag 1, and that reply fills the supplier details and a list grouped by category name. The
 * OK button submits "comfirmCart" under tag 2, and callback switches on the tag to tell the two
 * replies apart. A submit code of "1" lowers IntValue.GOODS_CAR_COUNT and opens a success dialog
 * that leads to MainActivity with toActivity "3". Code "12003" opens the same dialog with a
 * message that ordering is closed.
 */
package activity;

import adapter.OrderGoodsListSureAdapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.ActivityOrderGoodsListModle;
import bean.IntValue;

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

import view.NestedExpandaleListView;

import www.ulinkbuyapplication.BaseActivity;
import www.ulinkbuyapplication.MainActivity;
import www.ulinkbuyapplication.R;

public class OrderGoodsListSureActivity extends BaseActivity implements View.OnClickListener, HttpCallback {

    /**
     * Created once in initView and reused by every intAlert call, which replaces its key listener
     * and button listener each time.
     */
    private AlertDialog ad;
    private NestedExpandaleListView mELv_list;
    private RelativeLayout mRl_top_back;
    private TextView mTv_supplierName;
    private TextView mTv_admin;
    private TextView mTv_phone;
    private TextView mTv_time;
    private TextView mTv_pmi;
    /**
     * Child goods keyed by category name, with mapParent giving the group order. If two categories
     * share a name, both names stay in mapParent but the map keeps only the later child list.
     */
    private Map<String, List<ActivityOrderGoodsListModle.GoodsListBean.ChildListBean>> mapGoods;
    private String[] mapParent;
    private OrderGoodsListSureAdapter listAdapter;
    private ACache acache;
    private TextView mTv_goodsCount;
    private LinearLayout mLl_return;
    private Button mBtn_ok;
    private ActivityOrderGoodsListModle orderGoodsListModle;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_goods_list_sure);
        acache = ACache.get(this);
        initView();
        // initView comes first so the views and the dialog exist when the reply arrives.
        getHttpLvData();
    }

    private void getHttpLvData() {
        LinkedHashMap<String, String> mapHttp = new LinkedHashMap<>();
        mapHttp.put("method", "orderConfirmation");
        mapHttp.put("token", acache.getAsString("token") + "");
        new HttpUtils(this, "https://supplier.example/orderservice/android?", 1, mapHttp, this).getHttpData();

    }

    /**
     * Needs orderGoodsListModle from the tag 1 reply; callback calls this before showList.
     */
    void showInfo() {
        mTv_supplierName.setText("供应商:" + orderGoodsListModle.getSupplier_title());
        mTv_admin.setText("负责人:" + orderGoodsListModle.getSupplier_username());
        mTv_phone.setText(orderGoodsListModle.getSupplier_mobile());
        mTv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is read at tap time, so the number comes from the latest loaded reply.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderGoodsListModle.getSupplier_mobile()));
                startActivity(intent);
            }
        });
        mTv_time.setText("配送时间:" + orderGoodsListModle.getDelivery_start_time() + " - " + orderGoodsListModle.getDelivery_end_time());
        mTv_pmi.setText(TextViewUtils.ToDBC(orderGoodsListModle.getDelivery_index()));
        mTv_goodsCount.setText(orderGoodsListModle.getGoodsCount() + "");
    }

    /**
     * For example, goodsList with category A holding 2 goods and B holding 3 gives mapParent
     * ["A","B"] and a map of A to 2 children and B to 3, shown as two groups.
     */
    void showList() {
        mapGoods = new HashMap<>();
        mapParent = new String[orderGoodsListModle.getGoodsList().size()];

        for (int i = 0; i < mapParent.length; i++) {
            mapParent[i] = orderGoodsListModle.getGoodsList().get(i).getCateName();
            mapGoods.put(mapParent[i], orderGoodsListModle.getGoodsList().get(i).getChildList());
        }
        listAdapter = new OrderGoodsListSureAdapter(mapParent, mapGoods, this);
        mELv_list.setAdapter(listAdapter);
        // Every group is expanded once the adapter is set. The group click listener returns true
        // to consume taps, so groups cannot be collapsed, and initView hides the group indicator.
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            mELv_list.expandGroup(i);
        }
        mELv_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    private void initView() {
        ad = new AlertDialog.Builder(OrderGoodsListSureActivity.this).create();
        mRl_top_back = (RelativeLayout) findViewById(R.id.mRl_top_back);
        mRl_top_back.setOnClickListener(this);
        mTv_supplierName = (TextView) findViewById(R.id.mTv_supplierName);
        mTv_admin = (TextView) findViewById(R.id.mTv_admin);
        mTv_phone = (TextView) findViewById(R.id.mTv_phone);
        mTv_time = (TextView) findViewById(R.id.mTv_time);
        mTv_pmi = (TextView) findViewById(R.id.mTv_pmi);
        mELv_list = (NestedExpandaleListView) findViewById(R.id.mELv_list);
        mELv_list.setGroupIndicator(null);
        mTv_goodsCount = (TextView) findViewById(R.id.mTv_goodsCount);
        mLl_return = (LinearLayout) findViewById(R.id.mLl_return);
        mLl_return.setOnClickListener(this);
        mBtn_ok= (Button) findViewById(R.id.mBtn_ok);
        mBtn_ok.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The map is built on every click, but only the OK branch fills and sends it.
        LinkedHashMap<String, String> mapHttp = new LinkedHashMap<>();
        switch (v.getId()) {
            case R.id.mRl_top_back:
                finish();
                break;
            case R.id.mBtn_ok:
                mapHttp.put("method", "comfirmCart");
                mapHttp.put("token", acache.getAsString("token") + "");
                // Tag 2 routes the reply to the second case of callback.
                new HttpUtils(this, "https://supplier.example/orderservice/android?", 2, mapHttp, this).getHttpData();
                break;
            case R.id.mLl_return:
                finish();
                break;
        }
    }

    /**
     * Shows the result dialog: isOk is true for a successful submit and false for code 12003. The
     * dialog is shown before its window content is replaced, and the button and text are then
     * looked up in that custom layout. setCanceledOnTouchOutside(false) keeps an outside tap from
     * closing it.
     */
    private void intAlert(final boolean isOk) {
        ad.show();
        ad.setCanceledOnTouchOutside(false);
        ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ad.getWindow().setContentView(R.layout.alert_goods_ok);
        Button mBtn_ok = (Button) ad.findViewById(R.id.mBtn_ok);
        TextView mTv_content = (TextView) ad.findViewById(R.id.mTv_content);
        // On Back after success, the dialog closes, this screen finishes and MainActivity starts
        // with toActivity "3". Returning false leaves the key unconsumed, so after a failure Back
        // gets the dialog's default handling.
        ad.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && isOk) {
                    ad.dismiss();
                    finish();
                    Intent itMain=new Intent(OrderGoodsListSureActivity.this,MainActivity.class);
                    itMain.putExtra("toActivity","3");
                    startActivity(itMain);
                }
                return false;
            }
        });
        if (isOk) {
            mTv_content.setText("订单提交成功!");
            mBtn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the Back path, this starts MainActivity without finishing this
                    // screen.
                    Intent itMain = new Intent(OrderGoodsListSureActivity.this, MainActivity.class);
                    itMain.putExtra("toActivity", "3");
                    startActivity(itMain);
                    ad.dismiss();
                }
            });
        } else {
            // The button here only closes the dialog, so the user stays on this screen and can
            // submit again.
            mTv_content.setText("还未到下单时间,当前为供应商配货时间!\n\n请在每天的8:00至23:00期间下货!");
            mBtn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.dismiss();
                }
            });
        }

    }

    @Override
    public void callback(String result, int tab) {
        switch (tab) {
            case 1:
                try {
                    // org.json checks only the code; fastjson then maps the whole reply onto the
                    // model that showInfo and showList read.
                    if (new JSONObject(result).getString("code").equals("1")) {
                        orderGoodsListModle = JSON.parseObject(result, ActivityOrderGoodsListModle.class);
                        showInfo();
                        showList();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    JSONObject jo=new JSONObject(result);

                    if (jo.getString("code").equals("1")) {
                        // The global cart count drops by the goods count loaded on tab 1, not by
                        // anything in the submit response. For example, a count of 10 with 4 goods
                        // leaves 6. If tab 1 has not loaded, MainActivity's next getUserInfo sets it.
                        if (orderGoodsListModle != null) {
                            IntValue.GOODS_CAR_COUNT-=orderGoodsListModle.getGoodsCount();
                        }
                        intAlert(true);
                    } else if (jo.getString("code").equals("12003")){
                        intAlert(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
