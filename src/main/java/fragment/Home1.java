/*
 * Category browser with a paged goods list and an add-to-cart dialog. onResume fetches the
 * category tree; its reply builds the left menu and the top sub-menu, then requests goods for
 * catId 0. Each goods reply goes through showContent, which either creates the list adapter or
 * replaces or extends listContent. Tapping a goods row opens the shared dialog, and its OK button
 * sends addCart. The cart reply updates that row's count and the main badge. Each request is
 * tagged 1, 2 or 3, and callback switches on that tag. The handlers share currentPage, catId,
 * isShowDown, clickLeft, clickRight, listContent and enterGoodsModle.
 */
package fragment;

import activity.SeachActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.InputFilter;
import android.text.Selection;
import android.view.LayoutInflater;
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
import bean.Home1GoodsTypeModle;
import bean.IntValue;
import bean.UpEnterGoodsModle;

import callback.HttpCallback;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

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

import www.ulinkbuyapplication.BaseFragment;
import www.ulinkbuyapplication.MainActivity;
import www.ulinkbuyapplication.R;

public class Home1 extends BaseFragment implements View.OnClickListener, HttpCallback {

    /**
     * Root layout inflated in onCreateView; initView and the dialog code look up child views from
     * it.
     */
    private View v;
    private RecyclerView mRc_left_menu;
    private LRecyclerView mRc_content;
    private RecyclerView mRc_top;
    /**
     * True while a load-more page request is outstanding; showContent then appends instead of
     * replacing, and a failed reply uses it to roll back currentPage.
     */
    private boolean isShowDown = false;
    /**
     * One dialog, created in initView and reused for every goods row; intAlert reinstalls its
     * content and listeners on each opening.
     */
    private AlertDialog ad;
    private View emptyView;
    private RelativeLayout mRl_top_seach;
    private ACache acache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_home1, container, false);
        // Must be set before any request, since the goods and cart requests read the token from
        // it.
        acache = ACache.get(getContext());
        initView();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the whole chain restarts each time: categories, then menus,
        // then page 1 of catId 0.
        getHttpLvData();
    }

    private void getHttpLvData() {
        LinkedHashMap<String, String> mapHttp = new LinkedHashMap<>();
        mapHttp.put("method", "getAllCategory");
        //请求网络数据
        new HttpUtils(this, "https://supplier.shop.example/orderservice/android?", 1, mapHttp, getContext()).getHttpData();
    }

    /**
     * Stores catId so the load-more listener can request the next page of the same category. It
     * sends currentPage as it stands, so callers set the page first.
     */
    private void getHttpGoodsList(int catId) {
        this.catId = catId;
        LinkedHashMap<String, String> mapHttp = new LinkedHashMap<>();
        mapHttp.put("method", "goodsList");
        mapHttp.put("catId", "" + catId);
        mapHttp.put("currentPage", "" + currentPage);
        // Page size is fixed here; the load-more check reads the page size back from the response
        // instead.
        mapHttp.put("pageSize", "10");
        mapHttp.put("token", "" + acache.getAsString("token"));
        mapHttp.put("search", "");
        //请求网络数据
        new HttpUtils(this, "https://supplier.shop.example/orderservice/android?", 2, mapHttp, getContext()).getHttpData();
    }

    /**
     * Page numbers start at 1; category clicks and the category reply reset it to 1 before
     * requesting goods.
     */
    private int currentPage = 1;
    private int catId;
    private Home1GoodsModle goodsModle;
    /**
     * Only looks up views; no adapters are attached until the first category and goods replies
     * arrive.
     */
    private void initView() {
        ad = new AlertDialog.Builder(getContext()).create();
        mRl_top_seach = (RelativeLayout) v.findViewById(R.id.mRl_top_seach);
        mRl_top_seach.setOnClickListener(this);
        mRc_left_menu = (RecyclerView) v.findViewById(R.id.mRc_left_menu);
        mRc_top = (RecyclerView) v.findViewById(R.id.mRc_top);

        mRc_content = (LRecyclerView) v.findViewById(R.id.mRc_content);
        emptyView = v.findViewById(R.id.empty_view);
    }

    private LRecyclerViewAdapter lradapter;
    private List<Home1GoodsModle.InfoListBean> listContent;

    /**
     * The first goods reply builds the adapter and the load-more listener. Every later reply only
     * swaps or extends listContent and notifies.
     */
    private void showContent() {
        if (lradapter == null) {
            listContent = goodsModle.getInfoList();
            lradapter = new LRecyclerViewAdapter(new shopListRcAdapter());
            mRc_content.setAdapter(lradapter);
            mRc_content.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            mRc_content.setItemAnimator(new DefaultItemAnimator());
            mRc_content.setPullRefreshEnabled(false);// 关闭下拉刷新
            //上拉加载
            mRc_content.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    isShowDown = true;
                    // Division is done in double, so a partial last page still counts. Example:
                    // total 25 and pageSize "10" give 2.5; pages 2 and 3 load, then 3 < 2.5 fails
                    // and setNoMore is called.
                    if (currentPage < (goodsModle.getTotal() / Double.parseDouble(goodsModle.getPageSize()))) {
                        currentPage++;
                        getHttpGoodsList(catId);
                    } else {
                        isShowDown = false;
                        mRc_content.setNoMore(true);
                    }
                }
            });
        } else {

            // Appends for a load-more reply; any other reply (new category or first page) replaces
            // the list.
            if (isShowDown) {
                listContent.addAll(goodsModle.getInfoList());
            } else {
                listContent = goodsModle.getInfoList();
            }
            isShowDown = false;//是否加载
            lradapter.notifyDataSetChanged();
        }
    }


    /**
     * isAdd is true when the row's count is 0, which leaves the quantity field empty; otherwise
     * the field is prefilled with the current count. Callers show the dialog before calling this,
     * because the custom content is installed on the dialog's window here.
     */
    private void intAlert(final int position, boolean isAdd) {
        ad.setCanceledOnTouchOutside(false);
        ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 允许dialog中弹出软键盘
        ad.getWindow().setContentView(R.layout.alert_goods_edit);

        // Views are looked up on the dialog, not on v, because they belong to the alert_goods_edit
        // layout just set.
        ImageView mIv_img_ad = (ImageView) ad.findViewById(R.id.mIv_img);
        x.image().bind(mIv_img_ad, listContent.get(position).getGoodsThumb(), ImgUtils.imageOptions_nor(false));
        TextView mTv_title_ad = (TextView) ad.findViewById(R.id.mTv_title);
        mTv_title_ad.setText("" + listContent.get(position).getGoodsName());
        TextView mTv_unitName_ad = (TextView) ad.findViewById(R.id.mTv_unitName);
        mTv_unitName_ad.setText("单位:" + listContent.get(position).getUnitName());

        Button mBtn_cancel_ad = (Button) ad.findViewById(R.id.mBtn_cancel);
        final EditText mEt_shuliang = (EditText) ad.findViewById(R.id.mEt_shuliang);
        mBtn_cancel_ad.setOnClickListener(new View.OnClickListener() {// dialog的取消按钮
            @Override
            public void onClick(View v) {// dialog的取消按钮 的点击事件
                KeyBoardUtils.closeKeybord(mEt_shuliang, getContext());
                ad.cancel();// 关闭dialog
            }
        });
        InputFilter[] filters = {new CashierInputFilterUtils()};
        mEt_shuliang.setFilters(filters);
        EditTextProvingUtils.addProving(mEt_shuliang);
        if (!isAdd) {
            // The count arrives as text holding a number, e.g. "3.0", which is parsed as double
            // and truncated to 3.
            mEt_shuliang.setText("" + (int) Double.parseDouble(listContent.get(position).getGoodsCount()));

        }
        Selection.setSelection(mEt_shuliang.getText(), mEt_shuliang.getText().length());//光标移到最后一位
        KeyBoardUtils.openKeybord(mEt_shuliang, getContext());//打开软键盘

        Button mBtn_jian = (Button) ad.findViewById(R.id.mBtn_jian);
        mBtn_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps the quantity down by one from whatever the field holds. The cursor is
                // moved back to the end because setText resets it.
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
                // A quantity of exactly "0" sends nothing and leaves the dialog open. The dialog
                // closes only when the cart reply (tag 3) succeeds.
                if (!mEt_shuliang.getText().toString().equals("0")) {
                    addCar("", position, Integer.parseInt(mEt_shuliang.getText().toString()));
                    KeyBoardUtils.closeKeybord(mEt_shuliang, getContext());
                }
            }
        });


    }

    private EnterGoodsModle enterGoodsModle;

    /**
     * Records the row position and quantity in enterGoodsModle so the tag-3 reply knows which row
     * to update. It sends a JSON array holding this single goods entry; the status argument is not
     * read.
     */
    void addCar(String status, int position, int num) {
        enterGoodsModle = new EnterGoodsModle();
        enterGoodsModle.setGoodsId("" + listContent.get(position).getGoodsId());
        enterGoodsModle.setGoodsNum(num);
        enterGoodsModle.setPosition(position);
        enterGoodsModle.setIsChosed("1");
        List<UpEnterGoodsModle> listCar = new ArrayList<>();
        UpEnterGoodsModle egm = new UpEnterGoodsModle();
        egm.setGoodsId("" + listContent.get(position).getGoodsId());
        egm.setGoodsNum("" + num);
        egm.setIsChosed("1");
        listCar.add(egm);
        LinkedHashMap<String, String> mapHttp = new LinkedHashMap<>();
        mapHttp.put("method", "addCart");
        mapHttp.put("infoList", JSON.toJSONString(listCar));
        mapHttp.put("token", "" + acache.getAsString("token"));
        //请求网络数据
        new HttpUtils(this, "https://supplier.shop.example/orderservice/android?", 3, mapHttp, getContext()).getHttpData();
    }

    private List<Home1GoodsTypeModle.InfoListBean.ChildrenBean> listRight;

    /**
     * Rebuilds the top strip from the children of the left category at clickLeft and resets the
     * selection to the first child. It does not fetch goods itself.
     */
    void showRightMenu() {
        clickRight = 0;
        listRight = goodsTypeModle.getInfoList().get(clickLeft).getChildren();
        mRc_top.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        mRc_top.setItemAnimator(new DefaultItemAnimator());
        mRc_top.setAdapter(caRight = new CommonAdapter<Home1GoodsTypeModle.InfoListBean.ChildrenBean>(getContext(), R.layout.fragment_home1_top_menu_item, listRight) {
            @Override
            protected void convert(ViewHolder holder, Home1GoodsTypeModle.InfoListBean.ChildrenBean s, final int position) {
                holder.setText(R.id.mTv_title, "" + listRight.get(position).getCatName());
                // The highlight follows the index in clickRight, so the whole strip is redrawn by
                // notifyDataSetChanged after each click.
                if (position == clickRight) {
                    holder.setBackgroundColor(R.id.mRl_bg, Color.parseColor("#3CA8D6"));
                    holder.setTextColor(R.id.mTv_title, Color.parseColor("#3CA8D6"));
                } else {
                    holder.setBackgroundColor(R.id.mRl_bg, Color.parseColor("#ffffff"));
                    holder.setTextColor(R.id.mTv_title, Color.parseColor("#4a4a4a"));
                }
                holder.setOnClickListener(R.id.mRl_bg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // currentPage is reset before the request because getHttpGoodsList sends
                        // it as it stands; the list is scrolled to the top for the new category.
                        clickRight = position;
                        caRight.notifyDataSetChanged();
                        currentPage = 1;
                        mRc_content.scrollToPosition(0);
                        getHttpGoodsList(listRight.get(position).getId());
                    }
                });
            }
        });
    }

    private List<Home1GoodsTypeModle.InfoListBean> listLeft;
    private Home1GoodsTypeModle goodsTypeModle;

    /**
     * Copies the top-level categories into a new list that backs the left adapter.
     */
    void showLeftMenu() {
        listLeft = new ArrayList<>();
        listLeft.addAll(goodsTypeModle.getInfoList());
        mRc_left_menu.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        mRc_left_menu.setItemAnimator(new DefaultItemAnimator());
        mRc_left_menu.setAdapter(caLeft = new CommonAdapter<Home1GoodsTypeModle.InfoListBean>(getContext(), R.layout.fragment_home1_left_menu_item, listLeft) {
            @Override
            protected void convert(ViewHolder holder, Home1GoodsTypeModle.InfoListBean s, final int position) {
                holder.setText(R.id.mTv_title, "" + listLeft.get(position).getCatName());
                if (position == clickLeft) {
                    holder.setBackgroundColor(R.id.mRl_bg, Color.parseColor("#3CA8D6"));
                    holder.setTextColor(R.id.mTv_title, Color.parseColor("#ffffff"));
                } else {
                    holder.setBackgroundColor(R.id.mRl_bg, Color.parseColor("#ffffff"));
                    holder.setTextColor(R.id.mTv_title, Color.parseColor("#4a4a4a"));
                }
                holder.setOnClickListener(R.id.mRl_bg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // clickLeft must be set before showRightMenu, which reads it to choose the
                        // children. Goods are then requested for the parent category's own id.
                        clickLeft = position;
                        showRightMenu();
                        caLeft.notifyDataSetChanged();
                        mRc_content.scrollToPosition(0);
                        currentPage = 1;
                        getHttpGoodsList(listLeft.get(position).getId());
                    }
                });
            }
        });
    }

    private CommonAdapter<Home1GoodsTypeModle.InfoListBean> caLeft;
    CommonAdapter<Home1GoodsTypeModle.InfoListBean.ChildrenBean> caRight;
    /**
     * clickLeft keeps its value across resumes, so the left highlight survives a reload while the
     * goods request restarts at catId 0.
     */
    private int clickLeft = 0;
    private int clickRight;

    /**
     * Wrapped by LRecyclerViewAdapter. It reads the listContent field on every call, so when
     * showContent reassigns that field the new list shows after notify.
     */
    private class shopListRcAdapter extends RecyclerView.Adapter<shopListRcAdapter.rViewHolder> {

        @Override
        public rViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            rViewHolder rv = new rViewHolder(View.inflate(getContext(), R.layout.fragment_home1_shop_add, null));
            return rv;
        }

        @Override
        public void onBindViewHolder(rViewHolder holder, final int position) {
            holder.tvTitle.setText("" + TextViewUtils.ToDBC(listContent.get(position).getGoodsName()));
            holder.mTv_goodsSpec.setText("规格:" + listContent.get(position).getGoodsSpec());
            holder.mTv_unitName.setText("单位:" + listContent.get(position).getUnitName());
            x.image().bind(holder.mIv_img, listContent.get(position).getGoodsThumb(), ImgUtils.imageOptions_nor(false));
            // A count above 0 means the item is already in the cart: the icon is swapped, the
            // badge is shown and the dialog opens prefilled.
            if ((int) Double.parseDouble(listContent.get(position).getGoodsCount()) > 0) {
                holder.mIv_add.setBackgroundResource(R.drawable.icon_car_g);
                holder.mTv_add.setVisibility(View.VISIBLE);
                // Listeners are set again on every bind because holders are recycled; each one
                // captures the position it was bound for.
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
            TextView tvTitle, mTv_goodsSpec, mTv_unitName;
            ImageView mIv_img, mIv_add;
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mRl_top_seach:
                Intent itSeach = new Intent(getActivity(), SeachActivity.class);
                startActivity(itSeach);
                break;

            default:
                break;
        }
    }

    @Override
    public void callback(String result, int tab) {
        switch (tab) {
            case 1://获取商品分类返回值
                try {
                    JSONObject jo = new JSONObject(result);
                    // Only code "1" is handled; any other code leaves the menus as they are.
                    if (jo.getString("code").equals("1")) {
                        goodsTypeModle = JSON.parseObject(result, Home1GoodsTypeModle.class);
                        showLeftMenu();
                        showRightMenu();
                        currentPage = 1;
                        // After both menus are built, the first goods page is requested with catId
                        // 0, not with the highlighted category's id.
                        getHttpGoodsList(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2://获取商品返回值
                try {
                    JSONObject jo = new JSONObject(result);
                    if (jo.getString("code").equals("1")) {
                        goodsModle = JSON.parseObject(result, Home1GoodsModle.class);
                        showContent();
                        // Set after showContent, so the adapter exists before the empty view is
                        // attached.
                        mRc_content.setEmptyView(emptyView);
                        mRc_content.refreshComplete();
                    } else {
                        // A failed load-more rolls currentPage back, so the next scroll asks for
                        // the same page again.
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
            case 3://添加购物车
                try {
                    JSONObject jo = new JSONObject(result);
                    if (jo.getString("code").equals("1")) {
                        ad.dismiss();
                        ToastUtil.showToast(getContext(), jo.getString("msg"));
                        // The cart counter grows only when the row's count was 0 before this add.
                        // Changing the quantity of an item already in the cart leaves the counter
                        // unchanged.
                        if ((int) Double.parseDouble(listContent.get(enterGoodsModle.getPosition()).getGoodsCount()) == 0) {
                            IntValue.GOODS_CAR_COUNT++;
                            ((MainActivity) getActivity()).showTips();
                        }
                        listContent.get(enterGoodsModle.getPosition()).setGoodsCount("" + enterGoodsModle.getGoodsNum());
                        // The index is shifted by one to address the row in the wrapping
                        // LRecyclerViewAdapter rather than its place in listContent.
                        lradapter.notifyItemChanged((enterGoodsModle.getPosition() + 1));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
