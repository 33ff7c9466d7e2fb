/*
 * Shows paged product search results for a keyword passed in the starting intent, and lets the
 * user put an item in the cart or change its quantity. Requests go through HttpUtils, which
 * answers on callback with a tab number: 2 for a goods-list page, 3 for a cart change. A page
 * result is parsed into goodsModle and handed to showContent, which builds the list the first time
 * and afterwards either appends to or replaces listContent. Tapping a row's cart area shows the
 * shared dialog ad, filled by intAlert, whose confirm button calls addCar; the position and
 * quantity saved there let the tab-3 callback update that one row.
 */
package activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.InputFilter;
import android.text.Selection;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.EnterGoodsModle;
import bean.Home1GoodsModle;
import bean.IntValue;
import bean.UpEnterGoodsModle;

import callback.HttpCallback;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import utils.ACache;
import utils.CashierInputFilterUtils;
import utils.EditTextProvingUtils;
import utils.HttpUtils;
import utils.ImgUtils;
import utils.KeyBoardUtils;
import utils.TextViewUtils;
import utils.ToastUtil;

import www.ulinkbuyapplication.BaseActivity;
import www.ulinkbuyapplication.R;

public class SeachList_prActivity extends BaseActivity implements View.OnClickListener, HttpCallback {
    private RelativeLayout mRl_top_back;
    private EditText mEt_sech;
    private Button mBtn_go;
    private LRecyclerView mRc_content;
    private View emptyView;
    private LRecyclerViewAdapter lradapter;
    private Home1GoodsModle goodsModle;
    private List<Home1GoodsModle.InfoListBean> listContent;
    /**
     * True only while a load-more request is pending; it decides whether the next page is appended
     * or replaces the list, and whether a failed page is rolled back.
     */
    private boolean isShowDown = false;
    /**
     * One-based page number sent with each list request; it is reset to 1 for a new keyword.
     */
    private int currentPage = 1;
    private TextView mTv_total;
    /**
     * A single dialog, created once in initView and reused for every quantity edit; intAlert swaps
     * its content each time.
     */
    private AlertDialog ad;
    /**
     * Goods id, quantity and list position from the last addCar call, read back when its response
     * arrives.
     */
    private EnterGoodsModle enterGoodsModle;
    private ACache acache;
    private String seachKey;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seach_list_pr);
        acache = ACache.get(this);
        // The keyword comes from the "key" extra; the empty-string prefixes below turn a missing
        // extra into the text "null" rather than a null.
        seachKey = getIntent().getStringExtra("key");
        initView();

        mEt_sech.setText(""+seachKey);
        // The first page is requested at once; the list view itself is only configured when that
        // response reaches showContent.
        getHttpGoodsList(seachKey);
    }
    /**
     * Builds the goodsList request with no category, a fixed page size of 10 and the current page;
     * the reply arrives in callback with tab 2.
     */
    private void getHttpGoodsList(String seachKey) {
        LinkedHashMap<String, String> mapHttp = new LinkedHashMap<>();
        mapHttp.put("method", "goodsList");
        mapHttp.put("catId", "");
        mapHttp.put("currentPage", currentPage + "");
        mapHttp.put("pageSize", "10");
        mapHttp.put("token", acache.getAsString("token") + "");
        mapHttp.put("search", seachKey + "");
        new HttpUtils(this,
                "https://api.example/orderservice/android?", 2, mapHttp, SeachList_prActivity.this).getHttpData();
    }
    private void initView() {
        mEt_sech = (EditText) findViewById(R.id.mEt_sech);
        mBtn_go = (Button) findViewById(R.id.mBtn_go);
        mBtn_go.setOnClickListener(this);

        mRc_content = (LRecyclerView) findViewById(R.id.mRc_content);
        ad = new AlertDialog.Builder(this).create();

        mRl_top_back = (RelativeLayout) findViewById(R.id.mRl_top_back);
        mRl_top_back.setOnClickListener(this);
        emptyView = (View) findViewById(R.id.empty_view);
        mTv_total = (TextView) findViewById(R.id.mTv_total);
    }

    /**
     * Callers show ad first, and this then replaces the dialog window's content with the edit
     * layout and binds it to the row at position; isAdd true starts with an empty quantity, false
     * pre-fills the row's current count.
     */
    private void intAlert(final int position, boolean isAdd) {
        ad.setCanceledOnTouchOutside(false);
        // Clearing this flag lets the EditText inside the dialog take the soft keyboard.
        ad.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ad.getWindow().setContentView(R.layout.alert_goods_edit);

        ImageView mIv_img_ad = (ImageView) ad.findViewById(R.id.mIv_img);
        x.image().bind(mIv_img_ad, listContent.get(position).getGoodsThumb(), ImgUtils.imageOptions_nor(false));
        TextView mTv_title_ad = (TextView) ad.findViewById(R.id.mTv_title);
        mTv_title_ad.setText("" + listContent.get(position).getGoodsName());
        TextView mTv_unitName_ad = (TextView) ad.findViewById(R.id.mTv_unitName);
        mTv_unitName_ad.setText("单位:" + listContent.get(position).getUnitName());
        final EditText mEt_shuliang = (EditText) ad.findViewById(R.id.mEt_shuliang);
        Button mBtn_cancel_ad = (Button) ad.findViewById(R.id.mBtn_cancel);
        mBtn_cancel_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.closeKeybord(mEt_shuliang, SeachList_prActivity.this);
                ad.cancel();
            }
        });
        KeyBoardUtils.openKeybord(mEt_shuliang, this);

        InputFilter[] filters = {new CashierInputFilterUtils()};
        mEt_shuliang.setFilters(filters);
        EditTextProvingUtils.addProving(mEt_shuliang);

        //是不是添加购物车(true为新增，false为更新)
        if (!isAdd){
            // The stored count is a decimal string and is truncated, e.g. "3.0" becomes 3.
            mEt_shuliang.setText(""+(int)Double.parseDouble(listContent.get(position).getGoodsCount()));
            Selection.setSelection(mEt_shuliang.getText(), mEt_shuliang.getText().length());
        }
        // Puts the cursor after the last digit in both modes, so typing continues the number.
        Selection.setSelection(mEt_shuliang.getText(), mEt_shuliang.getText().length());
        KeyBoardUtils.openKeybord(mEt_shuliang, this);

        Button mBtn_jian = (Button) ad.findViewById(R.id.mBtn_jian);
        mBtn_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus and plus both parse the field as an int, step it by one and move the
                // cursor back to the end.
                mEt_shuliang.setText("" + (Integer.parseInt(mEt_shuliang.getText().toString()) - 1));
                Selection.setSelection(mEt_shuliang.getText(), mEt_shuliang.getText().length());
            }
        });
        Button mBtn_zeng = (Button) ad.findViewById(R.id.mBtn_zeng);
        mBtn_zeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEt_shuliang.setText("" + (Integer.parseInt(mEt_shuliang.getText().toString()) + 1));
                Selection.setSelection(mEt_shuliang.getText(), mEt_shuliang.getText().length());
            }
        });

        Button mBtn_ok_ad = (Button) ad.findViewById(R.id.mBtn_ok);
        mBtn_ok_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A quantity of exactly "0" is ignored and the dialog stays open; anything else is
                // submitted, and the dialog closes only when the server confirms in callback.
                if (!mEt_shuliang.getText().toString().equals("0")) {
                    addCar("", position, Integer.parseInt(mEt_shuliang.getText().toString()));
                    KeyBoardUtils.closeKeybord(mEt_shuliang, SeachList_prActivity.this);
                }
            }
        });

    }

    /**
     * Sends an addCart request for the row at position with quantity num, both as a one-element
     * JSON infoList and as flat fields, marked as chosen; the reply comes back with tab 3.
     */
    void addCar(String status, int position, int num) {
        //记录点击位置和加入购物车数据，在请求完成之后改变界面
        enterGoodsModle = new EnterGoodsModle();
        enterGoodsModle.setGoodsId(listContent.get(position).getGoodsId() + "");
        enterGoodsModle.setGoodsNum(num);
        enterGoodsModle.setPosition(position);

        List<UpEnterGoodsModle> listCar = new ArrayList<>();
        UpEnterGoodsModle egm = new UpEnterGoodsModle();
        egm.setGoodsId(listContent.get(position).getGoodsId() + "");
        egm.setGoodsNum(num + "");
        egm.setIsChosed("1");//默认都选中
        listCar.add(egm);
        LinkedHashMap<String, String> mapHttp = new LinkedHashMap<>();
        mapHttp.put("method", "addCart");
        mapHttp.put("infoList", JSON.toJSONString(listCar));
        mapHttp.put("goodsId", listContent.get(position).getGoodsId() + "");
        mapHttp.put("goodsNum", num + "");
        mapHttp.put("isChosed", "1");
        mapHttp.put("token", acache.getAsString("token") + "");
        new HttpUtils(this, "https://api.example/orderservice/android?", 3, mapHttp, SeachList_prActivity.this).getHttpData();
    }


    /**
     * The first call configures the LRecyclerView as one vertical column with pull refresh off and
     * installs the load-more listener; later calls only merge the new page into listContent and
     * refresh.
     */
    private void showContent() {
        if (lradapter == null) {
            listContent = goodsModle.getInfoList();
            mRc_content.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            mRc_content.setItemAnimator(new DefaultItemAnimator());

            mRc_content.setPullRefreshEnabled(false);

            lradapter = new LRecyclerViewAdapter(new shopListRcAdapter());
            mRc_content.setAdapter(lradapter);
            mRc_content.setOnLoadMoreListener(new OnLoadMoreListener() {

                @Override
                public void onLoadMore() {
                    isShowDown = true;
                    // Loading continues while the current page is below total divided by page
                    // size: with total 25 and size 10 the limit is 2.5, so pages 2 and 3 load and
                    // page 3 ends it, while a total of 20 stops after page 2.
                    if (currentPage < (goodsModle.getTotal() / Double.parseDouble(goodsModle.getPageSize()))) {
                        currentPage++;
                        getHttpGoodsList(seachKey);
                    } else {
                        isShowDown = false;
                        mRc_content.setNoMore(true);
                    }
                }
            });
        } else {
            // A load-more page is appended; a first page or a new keyword replaces the list
            // outright.
            if (isShowDown) listContent.addAll(goodsModle.getInfoList());
            else listContent = goodsModle.getInfoList();
            isShowDown = false;
            lradapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mRl_top_back:
                finish();
                break;
            case R.id.mBtn_go:
                // Pressing go with an unchanged keyword does nothing; a new one restarts at page
                // 1, and because isShowDown is false the results replace the old list.
                if (!mEt_sech.getText().toString().equals(seachKey)){
                    seachKey = mEt_sech.getText().toString();
                    currentPage = 1;
                    getHttpGoodsList(seachKey);
                }
                break;
        }
    }

    /**
     * Binds rows from listContent; it reads the field on every call, so a list replaced in
     * showContent is picked up on the next notify.
     */
    class shopListRcAdapter extends RecyclerView.Adapter<shopListRcAdapter.rViewHolder> {

        @Override
        public rViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            rViewHolder rv = new rViewHolder
                    (View.inflate(SeachList_prActivity.this, R.layout.fragment_home1_shop_add, null));
            return rv;
        }

        @Override
        public void onBindViewHolder(rViewHolder holder, final int position) {
            holder.tvTitle.setText("" + TextViewUtils.ToDBC(listContent.get(position).getGoodsName()));
            holder.mTv_goodsSpec.setText("规格:" + listContent.get(position).getGoodsSpec());
            holder.mTv_unitName.setText("单位:" + listContent.get(position).getUnitName());
            x.image().bind(holder.mIv_img, listContent.get(position).getGoodsThumb(), ImgUtils.imageOptions_nor(false));
            // Items already in the cart (count above zero) get the green icon and a visible count
            // label, and their tap opens the dialog in update mode; all others open it in add
            // mode.
            if ((int) Double.parseDouble(listContent.get(position).getGoodsCount()) > 0) {
                holder.mIv_add.setBackgroundResource(R.drawable.icon_car_g);
                holder.mTv_add.setVisibility(View.VISIBLE);
                holder.mRl_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.show();
                        intAlert(position, false);

                    }
                });
            } else {
                holder.mIv_add.setBackgroundResource(R.drawable.icon_car_o);
                holder.mTv_add.setVisibility(View.INVISIBLE);
                holder.mRl_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.show();
                        intAlert(position, true);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return listContent.size();
        }


        class rViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            TextView mTv_goodsSpec;
            TextView mTv_unitName;
            ImageView mIv_add;
            ImageView mIv_img;
            TextView mTv_add;
            RelativeLayout mRl_add;

            public rViewHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.mTv_title);
                mTv_goodsSpec = (TextView) itemView.findViewById(R.id.mTv_goodsSpec);
                mTv_unitName = (TextView) itemView.findViewById(R.id.mTv_unitName);

                mIv_img = (ImageView) itemView.findViewById(R.id.mIv_img);

                mIv_add = (ImageView) itemView.findViewById(R.id.mIv_add);
                mTv_add = (TextView) itemView.findViewById(R.id.mTv_add);
                mRl_add = (RelativeLayout) itemView.findViewById(R.id.mRl_add);
            }

        }
    }

    @Override
    public void callback(String result, int tab) {
        switch (tab) {
            case 2:
                try {
                    JSONObject jo = new JSONObject(result);
                    // The code field is compared as the string "1".
                    if (jo.getString("code").equals("1")) {
                        goodsModle = JSON.parseObject(result, Home1GoodsModle.class);
                        mTv_total.setText(""+goodsModle.getTotal());
                        showContent();
                        // The empty view is attached only after data arrives, so it is not shown
                        // before the first response.
                        mRc_content.setEmptyView(emptyView);
                        mRc_content.refreshComplete();
                    } else {
                        // A failed load-more page undoes the increment made in onLoadMore, so the
                        // next attempt asks for the same page again.
                        if (isShowDown) {
                            currentPage--;
                            isShowDown = false;
                        }
                        mRc_content.refreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mRc_content.refreshComplete();
                }
                break;
            case 3:
                try {
                    JSONObject jo = new JSONObject(result);
                    if (jo.getString("code").equals("1")) {
                        ad.dismiss();
                        // A count of zero before this change means the goods have just entered the
                        // cart, so the shared cart counter goes up once; a quantity change to an
                        // item already there leaves it alone.
                        if ((int) Double.parseDouble(listContent.get(enterGoodsModle.getPosition()).getGoodsCount()) == 0) {
                            IntValue.GOODS_CAR_COUNT++;
                        }
                        ToastUtil.showToast(this, jo.getString("msg"));
                        listContent.get(enterGoodsModle.getPosition()).setGoodsCount("" + enterGoodsModle.getGoodsNum());
                        // The notified index is one more than the listContent index, matching the
                        // positions of the wrapping LRecyclerViewAdapter.
                        lradapter.notifyItemChanged(enterGoodsModle.getPosition() + 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
