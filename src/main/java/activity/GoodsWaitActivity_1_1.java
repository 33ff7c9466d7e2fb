/*
 * Shows one order that is still waiting, and lets the user edit it, cancel it or open its
 * tracking. onCreate reads the order id from the intent, builds the views and sends two requests
 * through HttpUtils: the order's supplier and goods (tag 1) and its delivery tracking (tag 10). A
 * confirmed cancel sends a third request (tag 2). callback switches on these tags, checks the code
 * field and fills the screen, or finishes it after a cancel. showInfo and showList depend on
 * goodsWaitModle, which only the tag-1 branch sets, so they run only from there.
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

public class GoodsWaitActivity_1_1 extends BaseActivity implements View.OnClickListener,HttpCallback{

    private Button mBtn_updata,mBtn_cancel;
    private TextView mTv_supplierName,mTv_admin,mTv_phone,mTv_time,mTv_pmi,mTv_mail1,mTv_mail2,mTv_mail3,mTv_mail4,mTv_mail5,
            mTv_createOrderTime,mTv_goodsCount;
    /**
     * One dialog, created in initView, is reused for every cancel press; its content layout is set
     * again each time it is shown.
     */
    private AlertDialog ad;
    private LinearLayout mLl_mail;
    private RelativeLayout mRl_top_back;
    private NestedExpandaleListView mELv_list;
    /**
     * Maps each category name to its child goods, while mapParent keeps the names in group order
     * for the adapter.
     */
    private Map<String, List<ActivityGoodsWaitModle.GoodsListBean.ChildListBean>> mapGoods;
    private String[] mapParent;
    /**
     * Null until a tag-1 reply with code 1 arrives. The phone click listener reads it again on
     * each click.
     */
    private ActivityGoodsWaitModle goodsWaitModle;
    private GoodsWaitAdapter listAdapter;
    /**
     * Taken from the orderId intent extra and sent with every request. If the extra is absent it
     * is null, and the concatenations send the text null.
     */
    private String orderId;
    private ACache acache;
    private ActivityMailModle mailModle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_wait);
        acache=ACache.get(GoodsWaitActivity_1_1.this);
        orderId=getIntent().getStringExtra("orderId");
        // Views must exist before the requests go out, because callback writes into them.
        initView();
        getHttpLvData();
        getMailHttpData();
    }

    /**
     * 物流信息请求
     */
    private void getMailHttpData() {
        //设置参数
        LinkedHashMap<String,String> mapHttp=new LinkedHashMap<>();
        // A LinkedHashMap keeps these entries in the order they are put.
        mapHttp.put("method","orderTrack");
        mapHttp.put("token",""+acache.getAsString("token"));
        mapHttp.put("orderId",""+orderId);
        // Tag 10 routes the tracking reply to callback's tracking branch; this activity is both
        // the context and the callback.
        new HttpUtils(this, "https://supplier.example/orderservice/android?",10,mapHttp,this).getHttpData();
    }

    /**
     * 网络数据请求
     */
    private void getHttpLvData() {
        //设置参数
        LinkedHashMap<String,String> mapHttp=new LinkedHashMap<>();
        mapHttp.put("method","waitingList");
        mapHttp.put("token",""+acache.getAsString("token"));
        mapHttp.put("orderId",""+orderId);

        // Tag 1 routes this reply to the branch that fills goodsWaitModle and then calls showInfo
        // and showList.
        new HttpUtils(this, "https://supplier.example/orderservice/android?",1,mapHttp,this).getHttpData();
    }

    private void initView() {
        mTv_createOrderTime = (TextView)findViewById(R.id.mTv_createOrderTime);
        mTv_goodsCount = (TextView)findViewById(R.id.mTv_goodsCount);
        mLl_mail = (LinearLayout)findViewById(R.id.mLl_mail);
        mLl_mail.setOnClickListener(this);
        // Created once without content. The cancel click installs its layout each time it is
        // shown.
        ad=new AlertDialog.Builder(this).create();

        mRl_top_back = (RelativeLayout)findViewById(R.id.mRl_top_back);
        mRl_top_back.setOnClickListener(this);

        mBtn_updata = (Button)findViewById(R.id.mBtn_updata);
        mBtn_updata.setOnClickListener(this);
        mBtn_cancel = (Button)findViewById(R.id.mBtn_cancel);
        mBtn_cancel.setOnClickListener(this);

        mTv_supplierName = (TextView)findViewById(R.id.mTv_supplierName);
        mTv_admin = (TextView)findViewById(R.id.mTv_admin);
        mTv_phone = (TextView)findViewById(R.id.mTv_phone);
        mTv_time = (TextView)findViewById(R.id.mTv_time);
        mTv_pmi = (TextView)findViewById(R.id.mTv_pmi);

        mELv_list = (NestedExpandaleListView)findViewById(R.id.mELv_list);
        //去掉系统自带指示器
        mELv_list.setGroupIndicator(null);

        mTv_mail1 = (TextView)findViewById(R.id.mTv_mail1) ;
        mTv_mail2 = (TextView)findViewById(R.id.mTv_mail2) ;
        mTv_mail3 = (TextView)findViewById(R.id.mTv_mail3) ;
        mTv_mail4 = (TextView)findViewById(R.id.mTv_mail4) ;
        mTv_mail5 = (TextView)findViewById(R.id.mTv_mail5) ;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mRl_top_back:
                finish();
                break;
            case R.id.mBtn_updata:
                // The edit screen receives the same order id, prefixed so it is always a String.
                Intent itUpdata=new Intent(this,OrderListUpdataActivity_1_2.class);
                itUpdata.putExtra("orderId",""+orderId);
                startActivity(itUpdata);
                break;
            case R.id.mBtn_cancel:
                // show() runs first so the dialog's own layout is installed before the custom
                // layout below replaces it. The buttons are then looked up in that custom layout.
                ad.show();
                ad.setCanceledOnTouchOutside(false);// 点击屏幕时，不可取消AlertDialog.
                // Clearing FLAG_ALT_FOCUSABLE_IM lets views in the dialog bring up the soft
                // keyboard.
                ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                ad.getWindow().setContentView(R.layout.alert_goods_list_cancel);

                // This local mBtn_cancel shadows the field of the same name and refers to the
                // button inside the dialog layout, not the screen's cancel button.
                Button mBtn_cancel = (Button)ad.findViewById(R.id.mBtn_cancel);
                mBtn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing the dialog this way sends no request, and the order stays as it
                        // was.
                        ad.dismiss();
                    }
                });
                Button mBtn_ok = (Button)ad.findViewById(R.id.mBtn_ok);
                mBtn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkedHashMap<String,String> mapHttp=new LinkedHashMap<>();
                        mapHttp.put("method","orderCancel");
                        mapHttp.put("token",""+acache.getAsString("token"));
                        mapHttp.put("orderId",""+orderId);
                        // Tag 2 routes the cancel reply to callback's case 2. The dialog closes
                        // right after sending, without waiting for that reply.
                        new HttpUtils(GoodsWaitActivity_1_1.this, "https://supplier.example/orderservice/android?",2,mapHttp,GoodsWaitActivity_1_1.this).getHttpData();
                        ad.dismiss();
                    }
                });
                break;
            case R.id.mLl_mail://物流信息
                // MailActivity receives the order id to show the full tracking.
                Intent itMail=new Intent(this,MailActivity.class);
                itMail.putExtra("orderId",""+orderId);
                startActivity(itMail);
                break;

        }
    }

    /**
     * 绑定数据
     */
    void showInfo() {
        // Reads goodsWaitModle, so it is called only after the tag-1 branch has assigned it.
        mTv_supplierName.setText("供应商:"+goodsWaitModle.getSupplier_title());
        mTv_admin.setText("负责人:"+goodsWaitModle.getSupplier_username());
        mTv_phone.setText(goodsWaitModle.getSupplier_mobile());
        mTv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+goodsWaitModle.getSupplier_mobile()));
                startActivity(intent);
            }
        });
        mTv_time.setText("配送时间:"+goodsWaitModle.getDelivery_start_time()+" - "+goodsWaitModle.getDelivery_end_time());
        mTv_pmi.setText("配送指数:"+ TextViewUtils.ToDBC(goodsWaitModle.getDelivery_index()));
        mTv_createOrderTime.setText("下单时间:"+goodsWaitModle.getCreateOrderTime());
        // Concatenating with "" ensures a String is passed, since setText with a bare int would
        // treat it as a string resource id.
        mTv_goodsCount.setText(""+goodsWaitModle.getGoodsCount());
    }

    /**
     * 展示两级数据
     */
    void showList(){
        // Rebuilt on each call, so a repeated reply replaces the groups instead of adding to them.
        mapGoods = new HashMap<>();
        mapParent = new String[goodsWaitModle.getGoodsList().size()];

        //存储外层数据
        for (int i = 0; i < mapParent.length; i++) {
            // Group i shows category name i. If two entries share a name, the later put replaces
            // the earlier child list in the map, while both names stay in mapParent.
            mapParent[i] = goodsWaitModle.getGoodsList().get(i).getCateName();
            mapGoods.put(mapParent[i],goodsWaitModle.getGoodsList().get(i).getChildList());
        }

        listAdapter=new GoodsWaitAdapter(mapParent,mapGoods,GoodsWaitActivity_1_1.this);
        // The adapter must be set before expandGroup, because expansion acts on the groups the
        // adapter reports.
        mELv_list.setAdapter(listAdapter);
        //默认展开所有组
        for (int i = 0, count = listAdapter.getGroupCount(); i < count; i++) {
            // With two categories, groups 0 and 1 are both opened when the list first appears.
            mELv_list.expandGroup(i);
        }

        mELv_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true consumes the click, so the default expand and collapse never runs
                // and every group stays open.
                return true;    //表示展开一个group后，再次点击不收缩
            }
        });
    }
    @Override
    public void callback(String result, int tab) {

        // Each branch checks code with org.json first. Malformed JSON, or a missing code or msg
        // field, throws a JSONException, which is only printed, so the screen stays as it was.
        switch (tab){
            case 1:
                try {
                    JSONObject jo=new JSONObject(result);
                    if(jo.getString("code").equals("1")){
                        goodsWaitModle=com.alibaba.fastjson.JSON.parseObject(result, ActivityGoodsWaitModle.class);
                        showInfo();
                        // showInfo and showList both read goodsWaitModle, so the assignment above
                        // must come first.
                        showList();
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    JSONObject jo=new JSONObject(result);
                    if(jo.getString("code").equals("1")) {
                        ToastUtil.showToast(GoodsWaitActivity_1_1.this, "" + jo.getString("msg"));
                        // After a successful cancel this screen closes and MainActivity opens with
                        // toActivity 3. The lines after finish() still run.
                        finish();
                        Intent itMain = new Intent(GoodsWaitActivity_1_1.this, MainActivity.class);
                        itMain.putExtra("toActivity", "3");
                        startActivity(itMain);
                    }else {
                        // A failed cancel only shows the server's msg; the screen stays open.
                        ToastUtil.showToast(GoodsWaitActivity_1_1.this, "" + jo.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 10:
                try {
                    JSONObject jo=new JSONObject(result);
                    if(jo.getString("code").equals("1")){
                        mailModle=com.alibaba.fastjson.JSON.parseObject(result, ActivityMailModle.class);
                        mTv_mail1.setText("订单编号:"+mailModle.getOrderNumber());
                        mTv_mail2.setText(""+mailModle.getOrderStatus());
                        // Only the first delivery entry is shown. With an empty list, the three
                        // tracking views keep their layout text.
                        if (mailModle.getDeliveryList().size() > 0) {
                            mTv_mail3.setText(mailModle.getDeliveryList().get(0).getTrackCat()+":"+mailModle.getDeliveryList().get(0).getTrackName());
                            mTv_mail4.setText(""+mailModle.getDeliveryList().get(0).getDeliveryRoute());
                            mTv_mail5.setText(""+mailModle.getDeliveryList().get(0).getDeliveryTime());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
