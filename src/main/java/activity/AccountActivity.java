/*
 * Lists settlement records page by page and lets the user open one to view or settle it. onCreate
 * loads the cache and views, then getHttpLvData requests page currentPage with 10 rows. callback
 * parses a code 1 or 14001 reply into accountModle and calls showContent, which builds the
 * LRecyclerView adapter on first use and later either appends to or replaces list.
 * Pull-to-refresh, and onNewIntent with isPayOk, reset currentPage to 1. Load-more raises
 * currentPage and sets isShowDown so the next reply is appended. Each row's buttons open
 * AccountDetailActivity with the settlement id and period.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.ActivityAccountModle;

import callback.HttpCallback;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ACache;
import utils.HttpUtils;

import www.ulinkbuyapplication.BaseActivity;
import www.ulinkbuyapplication.R;

public class AccountActivity extends BaseActivity implements View.OnClickListener,HttpCallback {

    private RelativeLayout mRl_top_back;
    private LRecyclerView mRc_content;
    /**
     * Latest parsed reply; load-more reads its total and pageSize to decide whether another page
     * exists.
     */
    private ActivityAccountModle accountModle;
    /**
     * Rows shown by RcAdapter; the adapter reads this field at bind time, so reassigning it and
     * calling notifyDataSetChanged is enough to swap the data.
     */
    private List<ActivityAccountModle.InfoListBean> list;
    private LRecyclerViewAdapter lrcAdapter;
    private View emptyView;
    /**
     * Set only by load-more so that showContent appends the next reply instead of replacing the
     * list; showContent clears it after each update.
     */
    private boolean isShowDown = false;
    /**
     * 1-based page number sent as currentPage; refresh and a successful payment return reset it to
     * 1.
     */
    private int currentPage = 1;
    private ACache acache;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        acache = ACache.get(this);
        initView();
        getHttpLvData();
    }

    @Override
    protected void onNewIntent( Intent intent ) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras. The existing instance is
        // reused here rather than recreated, so the list is reloaded from page 1 only when isPayOk
        // is true.
        setIntent(intent);
        if (intent.getBooleanExtra("isPayOk",false)){
            currentPage = 1;
            getHttpLvData();
        }
    }

    private void getHttpLvData() {
        //参数
        LinkedHashMap<String, String> mapHttp = new LinkedHashMap<>();
        mapHttp.put("method","settlementCenter");
        // Concatenating with an empty string sends the literal text null when no token is cached.
        mapHttp.put("token",""+acache.getAsString("token"));
        mapHttp.put("currentPage",""+currentPage);
        mapHttp.put("pageSize","10");
        new HttpUtils(this,"https://supplier.example/orderservice/android?",1,mapHttp,this).getHttpData();
    }

    private void showContent() {
        // The adapter and both listeners are created once; later replies only update list.
        if (lrcAdapter == null){
            if (accountModle.getInfoList() == null){
                list = new ArrayList<>();
            }else {
                list = accountModle.getInfoList();
            }
            lrcAdapter = new LRecyclerViewAdapter(new RcAdapter());
            mRc_content.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            mRc_content.setRefreshProgressStyle(22);
            mRc_content.setItemAnimator(new DefaultItemAnimator());
            mRc_content.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    currentPage = 1;
                    getHttpLvData();
                }
            });
            mRc_content.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // The flag is set before the check so that the reply for the next page is
                    // appended rather than replacing the list.
                    isShowDown = true;
                    // Compares as doubles so a partial last page counts. With total 25 and
                    // pageSize 10 the limit is 2.5, so pages 2 and 3 load, and at page 3 setNoMore
                    // stops further requests. With total 20 the limit is 2.0, and loading stops
                    // after page 2.
                    if (currentPage < ((double)accountModle.getTotal()/(double)accountModle.getPageSize())){
                        currentPage ++;
                        getHttpLvData();
                    }else{
                        isShowDown = false;
                        mRc_content.setNoMore(true);
                    }
                }
            });
            mRc_content.setAdapter(lrcAdapter);
        }else{
            // Load-more appends to keep earlier pages, and a null page adds nothing. Any other
            // reply (first load, refresh, return from payment) replaces the list, with null
            // becoming an empty list.
            if (isShowDown){
                if (accountModle.getInfoList() != null){
                    list.addAll(accountModle.getInfoList());
                }
            }else if (accountModle.getInfoList() == null){
                list = new ArrayList<>();
            }else{
                list = accountModle.getInfoList();
            }
            isShowDown = false;
            lrcAdapter.notifyDataSetChanged();
        }
    }

    class RcAdapter extends RecyclerView.Adapter<RcAdapter.rViewHolder>{

        @Override
        public rViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
            rViewHolder rv = new rViewHolder(View.inflate(AccountActivity.this,R.layout.activity_account_item,null));
            return rv;
        }

        @Override
        public void onBindViewHolder( rViewHolder holder, final int position ) {
            // position is final because the click listeners below read the row at that position
            // when tapped.
            holder.mTv_gysName.setText("供应商:"+list.get(position).getFk_sys_supplier());
            holder.mTv_settlement_number.setText("结算单号:"+list.get(position).getSettlement_number());
            holder.mTv_delivery_index.setText(""+list.get(position).getDelivery_index());
            holder.mTv_accountperiod_amount.setText("¥"+list.get(position).getAccountperiod_amount());
            holder.mTv_return_discount.setText("¥"+list.get(position).getReturn_discount());
            holder.mTv_actual_amount.setText("¥"+list.get(position).getActual_amount());
            // Each time string is cut at its first space and only the part before it is kept, so a
            // date-and-time value shows just its date.
            holder.mTv_fToDate.setText("账期:"+list.get(position).getPayment_createtime().split(" ")[0]+"至"+list.get(position).getPayment_endtime().split(" ")[0]);

            // pay_status 0 hides the remark and the view button and shows the settle button.
            if (list.get(position).getPay_status().equals("0")) {
                holder.mTv_remarks.setVisibility(View.INVISIBLE);
                holder.mBtn_show.setVisibility(View.GONE);
                holder.mBtn_count.setVisibility(View.VISIBLE);
            }
            if (list.get(position).getPay_status().equals("0")){
                holder.mTv_remarks.setVisibility(View.INVISIBLE);
                holder.mBtn_show.setVisibility(View.GONE);
                holder.mBtn_count.setVisibility(View.VISIBLE);
                holder.mBtn_count.setText("结算");
            }
            // pay_status 1 shows the remark and the view button and hides the settle button.
            if (list.get(position).getPay_status().equals("1")){
                holder.mTv_remarks.setVisibility(View.VISIBLE);
                holder.mTv_remarks.setText("已经结算完成");
                holder.mBtn_show.setVisibility(View.VISIBLE);
                holder.mBtn_count.setVisibility(View.GONE);
            }
            // pay_status 2 ends with the remark hidden and the settle button shown under a retry
            // label.
            if (list.get(position).getPay_status().equals("2")){
                holder.mTv_remarks.setVisibility(View.VISIBLE);
                holder.mTv_remarks.setText("支付失败");
                holder.mTv_remarks.setVisibility(View.INVISIBLE);
                holder.mBtn_show.setVisibility(View.GONE);
                holder.mBtn_count.setVisibility(View.VISIBLE);
                holder.mBtn_count.setText("重新结算");
            }

            // The view button opens the detail screen with isShow true, which hides its pay
            // section.
            holder.mBtn_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    Intent itAccount = new Intent(AccountActivity.this,AccountDetailActivity.class);
                    itAccount.putExtra("isShow",true);
                    itAccount.putExtra("settlementId",""+list.get(position).getId_sys_settlement());
                    itAccount.putExtra("paymentCreateTime",""+list.get(position).getPayment_createtime());
                    itAccount.putExtra("paymentEndTime",""+list.get(position).getPayment_endtime());
                    startActivity(itAccount);
                }
            });
            // The settle button passes isShow false so the detail screen shows its pay button. It
            // also passes settId, which the detail screen forwards to the payment chooser.
            holder.mBtn_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    Intent itAccount = new Intent(AccountActivity.this,AccountDetailActivity.class);
                    itAccount.putExtra("isShow",false);
                    itAccount.putExtra("settlementId",""+list.get(position).getId_sys_settlement());
                    itAccount.putExtra("paymentCreateTime",""+list.get(position).getPayment_createtime());
                    itAccount.putExtra("paymentEndTime",""+list.get(position).getPayment_endtime());
                    itAccount.putExtra("settId",""+list.get(position).getId_sys_settlement());
                    startActivity(itAccount);
                }
            });
        }

        @Override
        public int getItemCount() { return list.size(); }

        class rViewHolder extends RecyclerView.ViewHolder{
            TextView mTv_gysName;
            TextView mTv_settlement_number;
            Button mBtn_show;
            Button mBtn_count;
            TextView mTv_delivery_index;
            TextView mTv_accountperiod_amount;
            TextView mTv_return_discount;
            TextView mTv_actual_amount;
            TextView mTv_remarks;
            TextView mTv_fToDate;

            public rViewHolder(View itemView) {
                super(itemView);
                mTv_gysName = (TextView)itemView.findViewById(R.id.mTv_gysName);
                mBtn_show = (Button)itemView.findViewById(R.id.mBtn_show);
                mBtn_count = (Button)itemView.findViewById(R.id.mBtn_count);
                mTv_settlement_number = (TextView)itemView.findViewById(R.id.mTv_settlement_number);
                mTv_delivery_index = (TextView)itemView.findViewById(R.id.mTv_delivery_index);
                mTv_accountperiod_amount = (TextView)itemView.findViewById(R.id.mTv_accountperiod_amount);
                mTv_return_discount = (TextView)itemView.findViewById(R.id.mTv_return_discount);
                mTv_actual_amount = (TextView)itemView.findViewById(R.id.mTv_actual_amount);
                mTv_fToDate = (TextView)itemView.findViewById(R.id.mTv_fToDate);
                mTv_remarks = (TextView)itemView.findViewById(R.id.mTv_remarks);
            }
        }
    }


    @Override
    public void callback( String result, int tab ) {
        // Only tag 1, the one getHttpLvData passes, is handled.
        switch (tab){
            case 1:
                try {
                    JSONObject jo = new JSONObject(result);
                    // Codes 1 and 14001 are both treated as usable and parsed into the full model;
                    // getString also accepts a numeric code.
                    if (jo.getString("code").equals("1") || jo.getString("code").equals("14001")){
                        accountModle = JSON.parseObject(result,ActivityAccountModle.class);
                        showContent();
                        mRc_content.setEmptyView(emptyView);
                        // refreshComplete runs on every path of this case, including parse errors,
                        // so the refresh or load-more indicator stops.
                        mRc_content.refreshComplete();
                    }else{
                        mRc_content.refreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mRc_content.refreshComplete();
                }
                break;
        }
    }

    private void initView() {
        // Looked up here but attached to the list only in callback, after content has been set.
        emptyView = findViewById(R.id.empty_view);
        mRl_top_back = (RelativeLayout) findViewById(R.id.mRl_top_back);
        mRl_top_back.setOnClickListener(this);
        mRc_content = (LRecyclerView) findViewById(R.id.mRc_content);
    }

    @Override
    public void onClick( View v ) {
        switch (v.getId()){
            case R.id.mRl_top_back:
                finish();
                break;
        }
    }
}
