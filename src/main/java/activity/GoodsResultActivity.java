/*
 * Shows the result screen for one order. onCreate reads the order id from the launching intent,
 * builds the views, then sends two requests through HttpUtils: one for the order's supplier,
 * totals and goods (tag 1) and one for its delivery tracking (tag 10). Every reply arrives in
 * callback, which switches on the tag and checks the code field; the tag-1 branch fills
 * goodsResultModle before showInfo and showList read it. The two requests are independent, so the
 * tracking views and the goods views may fill in either order, and clicks are routed through
 * onClick by view id.
 */
package activity;

import adapter.ActivityGoodsResultAdapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.ActivityGoodsResultModle;
import bean.ActivityMailModle;

import callback.HttpCallback;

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
import www.ulinkbuyapplication.MainActivity;
import www.ulinkbuyapplication.R;

public class GoodsResultActivity extends BaseActivity implements View.OnClickListener,HttpCallback {

    private NestedExpandaleListView mELv_list;
    /**
     * Maps each category name to that category's child goods. It is rebuilt in showList and handed
     * to the adapter together with mapParent, whose array order gives the group order.
     */
    private Map<String, List<ActivityGoodsResultModle.GoodsListBean.ChildListBean>> mapGoods;
    private String[] mapParent;
    private ActivityGoodsResultAdapter listAdapter;
    private ACache acache;
    /**
     * Set only from a tag-1 reply whose code is 1. showInfo, showList and the phone click listener
     * all read it, so none of them may run before that reply.
     */
    private ActivityGoodsResultModle goodsResultModle;
    private ActivityMailModle mailModle;
    private TextView mTv_supplierName,mTv_admin,mTv_phone,mTv_time,mTv_pmi,mTv_mail1,mTv_mail2,mTv_mail3,mTv_mail4,mTv_mail5,
            mTv_foot1,mTv_foot2,mTv_foot3,mTv_foot4,mTv_foot5,mTv_foot6;
    private Button mBtn_Once;
    /**
     * Taken from the orderId intent extra; it is null if the extra is absent, and the string
     * concatenations below then send the text null.
     */
    private String orderId;
    private RelativeLayout mRl_top_ok,mRl_top_back;
    private LinearLayout mLl_mail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_result);
        acache=ACache.get(GoodsResultActivity.this);
        orderId=getIntent().getStringExtra("orderId");


        // initView must run before the requests, since callback writes into the views it looks up.
        initView();
        getHttpLvData();
        getMailHttpData();
    }

    /**
     * ListView获取网络数据
     */
    private void getHttpLvData() {
        //设置参数
        LinkedHashMap<String,String> mapHttp=new LinkedHashMap<>();
        // A LinkedHashMap keeps these entries in the order they are put.
        mapHttp.put("method","haveTheGoods");
        // Prefixing with "" turns the cached value into a String; a null value becomes the text
        // null.
        mapHttp.put("token",""+acache.getAsString("token"));
        mapHttp.put("orderId",""+orderId);
        mapHttp.put("haveTheGoods",""+orderId);

        // Tag 1 marks this reply so that callback routes it to the goods branch. This activity is
        // both the context and the callback.
        new HttpUtils(this, "https://supplier.example/orderservice/android?",1,mapHttp,this).getHttpData();
    }
    /**
     * 物流信息请求
     */
    private void getMailHttpData() {
        //设置参数
        LinkedHashMap<String,String> mapHttp=new LinkedHashMap<>();
        mapHttp.put("method","orderTrack");
        mapHttp.put("token",""+acache.getAsString("token"));
        mapHttp.put("orderId",""+orderId);
        // Tag 10 routes the tracking reply to callback's tracking branch.
        new HttpUtils(this, "https://supplier.example/orderservice/android?",10,mapHttp,this).getHttpData();
    }



    /**
     * 展示两级数据
     */
    void showList(){
        // Rebuilt on each call, so a repeated tag-1 reply replaces the whole list rather than
        // adding to it.
        mapGoods = new HashMap<>();
        mapParent = new String[goodsResultModle.getGoodsList().size()];

        //存储外层数据
        for (int i = 0; i < mapParent.length; i++) {
            // Group i shows category name i and maps to that entry's children. If two entries
            // share a name, the later put replaces the earlier list in the map, while both names
            // stay in mapParent.
            mapParent[i] = goodsResultModle.getGoodsList().get(i).getCateName();
            mapGoods.put(mapParent[i],goodsResultModle.getGoodsList().get(i).getChildList());
        }

        listAdapter=new ActivityGoodsResultAdapter(mapParent,mapGoods,GoodsResultActivity.this);
        // The adapter must be set before expandGroup, because expansion works on the groups the
        // adapter reports.
        mELv_list.setAdapter(listAdapter);
        //默认展开所有组
        for (int i = 0, count = listAdapter.getGroupCount(); i < count; i++) {
            // With three categories, groups 0, 1 and 2 are all open when the list first appears.
            mELv_list.expandGroup(i);
        }
        mELv_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true consumes the click, so the default expand and collapse handling
                // never runs and the groups opened above stay open.
                return   true;  //表示展开一个group后，再次点击不收缩
            }

        }  );
    }

    private void initView() {
        // Each clickable view gets this activity as its listener, so onClick tells them apart by
        // view id.
        mRl_top_ok = (RelativeLayout)findViewById(R.id.mRl_top_ok);
        mRl_top_ok.setOnClickListener(this);
        mLl_mail = (LinearLayout)findViewById(R.id.mLl_mail);
        mLl_mail.setOnClickListener(this);
        mBtn_Once = (Button)findViewById(R.id.mBtn_Once);
        mBtn_Once.setOnClickListener(this);
        mRl_top_back = (RelativeLayout)findViewById(R.id.mRl_top_back);
        mRl_top_back.setOnClickListener(this);
        mELv_list = (NestedExpandaleListView)findViewById(R.id.mELv_list);
        //去掉系统自带指示器
        mELv_list.setGroupIndicator(null);

        mTv_supplierName = (TextView)findViewById(R.id.mTv_supplierName);
        mTv_admin = (TextView)findViewById(R.id.mTv_admin);
        mTv_phone = (TextView)findViewById(R.id.mTv_phone);
        mTv_time = (TextView)findViewById(R.id.mTv_time);
        mTv_pmi = (TextView)findViewById(R.id.mTv_pmi);

        mTv_mail1 = (TextView)findViewById(R.id.mTv_mail1) ;
        mTv_mail2 = (TextView)findViewById(R.id.mTv_mail2) ;
        mTv_mail3 = (TextView)findViewById(R.id.mTv_mail3) ;
        mTv_mail4 = (TextView)findViewById(R.id.mTv_mail4) ;
        mTv_mail5 = (TextView)findViewById(R.id.mTv_mail5) ;

        mTv_foot1 = (TextView)findViewById(R.id.mTv_foot1);
        mTv_foot2 = (TextView)findViewById(R.id.mTv_foot2);
        mTv_foot3 = (TextView)findViewById(R.id.mTv_foot3);
        mTv_foot4= (TextView)findViewById(R.id.mTv_foot4);
        mTv_foot5 = (TextView)findViewById(R.id.mTv_foot5);
        mTv_foot6 = (TextView)findViewById(R.id.mTv_foot6);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mRl_top_back:
                finish();
                break;
            case R.id.mRl_top_ok:
                // finish() only marks this activity to close; the lines after it still run, so
                // MainActivity is started with the toActivity extra 3.
                finish();
                Intent itMain=new Intent(GoodsResultActivity.this,MainActivity.class);
                itMain.putExtra("toActivity","3");
                startActivity(itMain);
                break;
            case R.id.mBtn_Once://再次下单
                // The reorder request is sent with tag 4 and this activity as the callback;
                // callback's case 4 handles replies with that tag.
                HttpPost.HttpOnce(this,orderId,4,""+acache.getAsString("token"),this);
                break;
            case R.id.mLl_mail://物流信息
                // MailActivity receives the same order id, prefixed so it is always a String.
                Intent itMail=new Intent(this,MailActivity.class);
                itMail.putExtra("orderId",""+orderId);
                startActivity(itMail);
                break;
        }
    }

    /**
     * 数据绑定
     */
    void showInfo(){
        // Reads goodsResultModle, which is why it is only called from callback after a successful
        // tag-1 parse.
        mTv_supplierName.setText("供应商:"+goodsResultModle.getSupplier_title());
        mTv_admin.setText("负责人:"+goodsResultModle.getSupplier_username());
        mTv_phone.setText(goodsResultModle.getSupplier_mobile());
        mTv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. The number is read again at click time from the current model.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+goodsResultModle.getSupplier_mobile()));
                startActivity(intent);
            }
        });
        mTv_time.setText("配送时间:"+goodsResultModle.getDelivery_start_time()+" - "+goodsResultModle.getDelivery_end_time());
        mTv_pmi.setText("配送指数:"+TextViewUtils.ToDBC(goodsResultModle.getDelivery_index()));

        mTv_foot1.setText("下单时间:"+goodsResultModle.getCreateOrderTime());
        // Concatenating with "" ensures a String is passed, since setText with a bare int would
        // treat it as a string resource id.
        mTv_foot2.setText(""+goodsResultModle.getGoodsCount());
        mTv_foot3.setText(""+goodsResultModle.getOrderIndex());
        mTv_foot4.setText(""+goodsResultModle.getChildorder_amount());
        mTv_foot5.setText("¥"+goodsResultModle.getIndexReturn());
        mTv_foot6.setText("¥"+goodsResultModle.getChildorder_real_amount());
    }

    @Override
    public void callback(String result, int tab) {
        switch (tab){
            case 1:
                try {
                    JSONObject jo=new JSONObject(result);
                    // Any code other than the string 1 is ignored here, with no message shown.
                    if(jo.getString("code").equals("1")){
                        goodsResultModle=com.alibaba.fastjson.JSON.parseObject(result, ActivityGoodsResultModle.class);
                        showInfo();
                        // showInfo and showList both read goodsResultModle, so the assignment
                        // above must come first.
                        showList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    JSONObject jo=new JSONObject(result);
                    if(jo.getString("code").equals("1")){
                        ToastUtil.showToast(GoodsResultActivity.this,""+jo.getString("msg"));
                        Intent itMain=new Intent(GoodsResultActivity.this,MainActivity.class);
                        // On success, MainActivity opens with toActivity 2. Unlike the top-right
                        // button, this branch does not call finish().
                        itMain.putExtra("toActivity","2");
                        startActivity(itMain);
                    }else {
                        ToastUtil.showToast(GoodsResultActivity.this,""+jo.getString("msg"));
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
                        // tracking views keep whatever text the layout gave them.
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
