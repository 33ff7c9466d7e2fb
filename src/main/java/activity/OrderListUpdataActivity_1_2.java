/*
 * Shows the goods of one order, identified by the "orderId" intent extra, and lets the user change
 * quantities, tick items, and then either delete the ticked items or keep only them. The list is
 * fetched with request tag 1 and parsed into carListModle, and the adapter reads the shared
 * listContent field. Quantity changes and ticks (addCar, listCarAllClick) only change those beans
 * locally until deleteOrSendCar posts the whole list as a modifyOrder request with tag 5. Both
 * responses arrive in callback, which refreshes or prunes the list. The isEdit flag switches rows
 * between edit and display layouts and decides what the bottom button does, while isNotAllCheck
 * holds the count of ticked items.
 */
package activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.EnterGoodsModle;
import bean.Home2CarListModle;
import bean.UpEnterOrderModle;

import callback.HttpCallback;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import utils.ACache;
import utils.EditTextProvingUtils;
import utils.HttpUtils;
import utils.ImgUtils;
import utils.KeyBoardUtils;
import utils.ToastUtil;

import www.ulinkbuyapplication.BaseActivity;
import www.ulinkbuyapplication.MainActivity;
import www.ulinkbuyapplication.R;

/**
 * 订单商品列表修改UI
 */
public class OrderListUpdataActivity_1_2 extends BaseActivity implements View.OnClickListener, HttpCallback {

    /**
     * Local cache from which the "token" value is read for every request.
     */
    private ACache acache;
    private RelativeLayout mRl_top_back;
    private View emptyView;
    private LRecyclerView mLrc_content;
    private LRecyclerViewAdapter lradapter;
    private List<Home2CarListModle.InfoListBean> listContent;
    /**
     * One quantity dialog shared by all rows; intAlert replaces its content and listeners each
     * time it is opened.
     */
    private AlertDialog ad;
    private LinearLayout mLl_check_all;
    private CheckBox mCb_check_all;
    /**
     * Last successfully parsed list response; listContent is taken from its info list on each
     * load.
     */
    private Home2CarListModle carListModle;
    private Button mBtn_delete;
    /**
     * Despite its name, this holds the number of items whose choose status is 1. It is recomputed
     * after loads, binds and edits, and is reset to 0 after a successful modify.
     */
    private int isNotAllCheck = 0;
    private TextView mTv_top_edit;
    /**
     * Starts true, so rows open in edit mode with checkboxes and quantity controls; false shows
     * the read-only layout.
     */
    private boolean isEdit = true;
    private EnterGoodsModle enterGoodsModle;
    private RelativeLayout mRl_home2_foot;
    private TextView mTv_goodsType;
    private TextView mTv_top_ok;
    /**
     * Records which submit was last sent: true deletes the ticked items, false keeps only the
     * ticked items. Case 5 of callback reads it to prune listContent the same way.
     */
    private boolean delOrOk = true;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_updata);
        acache = ACache.get(this);

        // Sent with both requests; concatenation with "" later turns a missing extra into the text
        // "null" rather than throwing.
        orderId = getIntent().getStringExtra("orderId");

        // Views must be bound before the request starts, because the response handler writes to
        // them.
        initView();
        getHttpLvData();
    }

    private void initView() {
        mTv_top_ok = (TextView) findViewById(R.id.mTv_top_ok);
        mTv_top_ok.setOnClickListener(this);
        mRl_top_back = (RelativeLayout) findViewById(R.id.mRl_top_back);
        mRl_top_back.setOnClickListener(this);
        emptyView = findViewById(R.id.empty_view);
        mLrc_content = (LRecyclerView) findViewById(R.id.mLrc_content);
        ad = new AlertDialog.Builder(this).create();
        mLl_check_all = (LinearLayout) findViewById(R.id.mLl_check_all);
        mLl_check_all.setOnClickListener(this);
        mCb_check_all = (CheckBox) findViewById(R.id.mCb_check_all);
        mTv_top_edit = (TextView) findViewById(R.id.mTv_top_edit);
        mTv_top_edit.setOnClickListener(this);
        mBtn_delete = (Button) findViewById(R.id.mBtn_delete);
        mRl_home2_foot = (RelativeLayout) findViewById(R.id.mRl_home2_foot);
        mTv_goodsType = (TextView) findViewById(R.id.mTv_goodsType);
    }

    /**
     * 获取订单商品列表数据
     */
    private void getHttpLvData() {
        LinkedHashMap<String, String> mapHttp = new LinkedHashMap<>();
        mapHttp.put("method", "orderGoodsList");
        // Concatenating with "" turns a missing cached token into the text "null" instead of a
        // null map value.
        mapHttp.put("token", acache.getAsString("token") + "");
        mapHttp.put("orderId", orderId + "");
        // Tag 1 routes the response to the list-loading case of callback.
        new HttpUtils(this, "https://supplier.example/orderservice/android?", 1, mapHttp, this).getHttpData();
    }

    /**
     * Builds the list the first time it runs. On later loads it only swaps listContent and
     * notifies, because the adapter reads the field directly and so sees the new list.
     */
    void showListContent() {
        if (lradapter == null) {
            listContent = carListModle.getInfoList();
            //设置瀑布流数据
            mLrc_content.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            mLrc_content.setItemAnimator(new DefaultItemAnimator());
            // The plain adapter is wrapped by the library adapter, which adds its own header and
            // footer handling.
            lradapter = new LRecyclerViewAdapter(new ShopCarRcdapter());
            mLrc_content.setAdapter(lradapter);
            //禁用上拉加载
            mLrc_content.setLoadMoreEnabled(false);
            //禁用下拉刷新
            mLrc_content.setPullRefreshEnabled(false);
        } else {
            listContent = carListModle.getInfoList();
            lradapter.notifyDataSetChanged();
        }

    }

    /**
     * 订单商品列表适配器
     */
    class ShopCarRcdapter extends RecyclerView.Adapter<ShopCarRcdapter.rViewholder> {


        @Override
        public int getItemCount() {
            // Reads the activity field on each call, so replacing or pruning listContent changes
            // the count without a new adapter.
            return listContent.size();
        }

        @Override
        public void onBindViewHolder(final rViewholder holder, final int position) {
            //item里面内容
            holder.tvTitle.setText(listContent.get(position).getGoodsName());
            // Loads the thumbnail URL asynchronously into the row image with the shared image
            // options.
            x.image().bind(holder.mIv_img, listContent.get(position).getGoodsThumb(), ImgUtils.imageOptions_nor(false));
            holder.mTv_goodsSpec.setText("规格:" + listContent.get(position).getGoodsSpec());
            holder.mTv_unitName.setText("单位:" + listContent.get(position).getGoodsUnit());

            // Counts ticked items across the whole response list on every bind. The check-all box
            // and the bottom button then reflect the latest state.
            isNotAllCheck = 0;
            for (Home2CarListModle.InfoListBean hlmi : carListModle.getInfoList()) {
                if (hlmi.getChooseStatus() == 1) {
                    isNotAllCheck++;
                }
            }
            //购物车是否勾选状态
            if (listContent.get(position).getChooseStatus() == 0) {
                holder.mCb_check.setChecked(false);
                holder.mRl_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The quantity text was written as a plain integer further down in this
                        // bind, so parseInt reads it back; a comma or decimal in that field would
                        // make it throw.
                        addCar("click_1", position, Integer.parseInt(holder.mEt_shuliang.getText().toString()));
                    }
                });
            } else {
                holder.mCb_check.setChecked(true);
                holder.mRl_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addCar("click_0", position, Integer.parseInt(holder.mEt_shuliang.getText().toString()));
                    }
                });
            }

            // The check-all box is ticked only when every item is ticked. For example, with 3
            // items and 2 ticked it shows unchecked.
            if (isNotAllCheck == listContent.size()) {
                mCb_check_all.setChecked(true);
            } else {
                mCb_check_all.setChecked(false);
            }

            //减号
            holder.mBtn_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only acts above 1, so the minus button never brings a quantity below 1. For
                    // example, "2" becomes 1, and "1" is left alone.
                    if ((int) Double.parseDouble(holder.mEt_shuliang.getText().toString()) > 1) {
                        int shuliang = (int) (Double.parseDouble(holder.mEt_shuliang.getText().toString()) - 1.0);
                        addCar("edit", position, shuliang);
                    }
                }
            });

            //加号
            holder.mBtn_zeng.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only acts below 9999, so the plus button stops at 9999. For example, "9998"
                    // becomes 9999, and a further press does nothing.
                    if ((int) Double.parseDouble(holder.mEt_shuliang.getText().toString()) < 9999) {
                        int shuliang = (int) (Double.parseDouble(holder.mEt_shuliang.getText().toString()) + 1.0);
                        addCar("edit", position, shuliang);
                    }
                }
            });

            //输入数量
            holder.mEt_shuliang.setText("" + (int) Double.parseDouble(listContent.get(position).getGoodsCount().replace(",", "") + ""));
            holder.mTv_shuliang.setText("x" + (int) Double.parseDouble(listContent.get(position).getGoodsCount().replace(",", "") + ""));
            holder.mEt_shuliang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is shown before intAlert, because an AlertDialog installs its own
                    // layout when first shown. Replacing the window content and looking up its
                    // views only works after that.
                    ad.show();
                    intAlert(position, false);
                }
            });

            // The bottom button's listener is replaced on every bind, and each bind computes the
            // same ticked count, so all rows leave the same listener.
            if (isEdit) {
                holder.mRl_check.setVisibility(View.VISIBLE);
                holder.mLl_edit.setVisibility(View.VISIBLE);
                holder.mLl_show.setVisibility(View.GONE);

                // With nothing ticked, the button leaves edit mode instead of deleting, using the
                // same steps as the top edit toggle: relabel, hide the OK text, reload the list
                // and hide the check-all bar.
                if (isNotAllCheck == 0) {
                    mBtn_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mTv_top_edit.setText("编辑");
                                    mBtn_delete.setText("查看订单");
                            isEdit = false;
                                    mTv_top_ok.setVisibility(View.GONE);
                                    getHttpLvData();
                                    mLl_check_all.setVisibility(View.GONE);
                        }
                    });
                } else {
                    mBtn_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Marks the submit as a delete so case 5 of callback removes the
                            // ticked items from listContent.
                            delOrOk = true;
                            deleteOrSendCar(true);
                        }
                    });
                }
            } else {
                holder.mRl_check.setVisibility(View.GONE);
                holder.mLl_edit.setVisibility(View.GONE);
                holder.mLl_show.setVisibility(View.VISIBLE);
                // In display mode the bottom button (labelled to view the order) opens
                // GoodsWaitActivity_1_1 for the same order id.
                mBtn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent itDetail = new Intent(OrderListUpdataActivity_1_2.this, GoodsWaitActivity_1_1.class);
                        itDetail.putExtra("orderId",""+orderId);
                        startActivity(itDetail);
                    }
                });
            }
        }

        @Override
        public rViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated with the RecyclerView as parent but not attached, which lets the
            // item layout params apply.
            rViewholder rv = new rViewholder(LayoutInflater.from(OrderListUpdataActivity_1_2.this).inflate(R.layout.activity_goods_updata_item, parent, false));
            return rv;
        }


        /**
         * Caches the row views; each row holds both an edit layout (checkbox, minus, plus,
         * editable quantity) and a display layout (quantity label), and bind toggles which one is
         * visible.
         */
        class rViewholder extends RecyclerView.ViewHolder {

            TextView tvTitle;
            EditText mEt_shuliang;
            ImageView mIv_img;
            TextView mTv_goodsSpec;
            TextView mTv_unitName;
            CheckBox mCb_check;
            RelativeLayout mRl_check;
            Button mBtn_jian;
            Button mBtn_zeng;
            LinearLayout mLl_edit;
            LinearLayout mLl_show;
            TextView mTv_shuliang;

            public rViewholder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.mTv_title);
                mEt_shuliang = (EditText) itemView.findViewById(R.id.mEt_shuliang);
                mIv_img = (ImageView) itemView.findViewById(R.id.mIv_img);
                mTv_goodsSpec = (TextView) itemView.findViewById(R.id.mTv_goodsSpec);
                mTv_unitName = (TextView) itemView.findViewById(R.id.mTv_unitName);
                mCb_check = (CheckBox) itemView.findViewById(R.id.mCb_check);
                mRl_check = (RelativeLayout) itemView.findViewById(R.id.mRl_check);
                mBtn_jian = (Button) itemView.findViewById(R.id.mBtn_jian);
                mBtn_zeng = (Button) itemView.findViewById(R.id.mBtn_zeng);
                mLl_edit = (LinearLayout) itemView.findViewById(R.id.mLl_edit);
                mLl_show = (LinearLayout) itemView.findViewById(R.id.mLl_show);
                mTv_shuliang = (TextView) itemView.findViewById(R.id.mTv_shuliang);
            }
        }
    }

    /**
     * 编辑数量弹窗
     */
    private void intAlert(final int position, boolean isAdd) {
        ad.setCanceledOnTouchOutside(false);
        // Clearing this flag lets the EditText inside the AlertDialog receive focus from the soft
        // keyboard; otherwise the keyboard stays hidden.
        ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ad.getWindow().setContentView(R.layout.alert_goods_edit);
        ImageView mIv_img_ad = (ImageView) ad.findViewById(R.id.mIv_img);
        x.image().bind(mIv_img_ad, listContent.get(position).getGoodsThumb(), ImgUtils.imageOptions_nor(false));


        TextView mTv_title_ad = (TextView) ad.findViewById(R.id.mTv_title);
        mTv_title_ad.setText("" + listContent.get(position).getGoodsName());
        TextView mTv_unitName_ad = (TextView) ad.findViewById(R.id.mTv_unitName);
        mTv_unitName_ad.setText("单位:" + listContent.get(position).getGoodsUnit());

        Button mBtn_cancel_ad = (Button) ad.findViewById(R.id.mBtn_cancel);
        final EditText mEt_shuliang = (EditText) ad.findViewById(R.id.mEt_shuliang);

        mBtn_cancel_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.closeKeybord(mEt_shuliang, OrderListUpdataActivity_1_2.this);
                ad.cancel();
            }
        });

        // Attaches the shared input checks to the quantity field before any text is written into
        // it.
        EditTextProvingUtils.addProving(mEt_shuliang);
        // Every caller passes false, so the field is prefilled with the item's current quantity,
        // converted the same way as in the row: commas stripped and truncated to int. The cursor
        // is then moved to the end.
        if (!isAdd) {
            mEt_shuliang.setText("" + (int) Double.parseDouble(listContent.get(position).getGoodsCount().replace(",", "") + ""));
            //光标定位到最后
            Editable edText = mEt_shuliang.getText();
            Selection.setSelection(edText, edText.length());

        }
        Button mBtn_jian = (Button) ad.findViewById(R.id.mBtn_jian);
        mBtn_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's minus floors at 0, unlike the row's minus, which floors at 1. For
                // example, "1" becomes 0, and a further press stays at 0.
                mEt_shuliang.setText("" + (int) Math.max(0, Double.parseDouble(mEt_shuliang.getText().toString()) - 1.0));
                //光标定位到最后
                Editable edText = mEt_shuliang.getText();
                Selection.setSelection(edText, edText.length());
            }
        });
        Button mBtn_zeng = (Button) ad.findViewById(R.id.mBtn_zeng);
        mBtn_zeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's plus has no upper limit, unlike the row's 9999 cap.
                mEt_shuliang.setText("" + (int) (Double.parseDouble(mEt_shuliang.getText().toString()) + 1.0));
                //光标定位到最后
                Editable edText = mEt_shuliang.getText();
                Selection.setSelection(edText, edText.length());
            }
        });

        Button mBtn_ok_ad = (Button) ad.findViewById(R.id.mBtn_ok);
        mBtn_ok_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A quantity of exactly "0" is ignored, so the dialog stays open. Any other text
                // goes through parseInt and addCar, which also dismisses the dialog and marks the
                // item ticked.
                if (!mEt_shuliang.getText().toString().equals("0")) {
                    addCar("edit", position, Integer.parseInt(mEt_shuliang.getText().toString()));
                    KeyBoardUtils.closeKeybord(mEt_shuliang, OrderListUpdataActivity_1_2.this);
                }
            }
        });
    }

    /**
     * 全选购物车
     */
    void listCarAllClick(boolean isAllClick) {
        List<UpEnterOrderModle> listCar = new ArrayList<>();
        for (Home2CarListModle.InfoListBean hlm : listContent) {
            UpEnterOrderModle egm = new UpEnterOrderModle();
            egm.setGoodsId(hlm.getGoodsId() + "");
            egm.setGoodsNum(hlm.getGoodsCount() + "");
            egm.setStatus("edit");
            if (isAllClick) {
                egm.setIsChosed("1");
            } else {
                egm.setIsChosed("0");
            }
            listCar.add(egm);
        }

        // The local choose status follows the check-all box's current state, not the argument: if
        // the box is checked, every item is unticked, otherwise every item is ticked. The rebind
        // that follows then flips the box.
        if (mCb_check_all.isChecked()) {
            for (Home2CarListModle.InfoListBean hlm : listContent) {
                hlm.setChooseStatus(0);
                isNotAllCheck = 0;
            }
        } else {
            for (Home2CarListModle.InfoListBean hlm : listContent) {
                hlm.setChooseStatus(1);
                isNotAllCheck = listContent.size();
            }
        }


        // Rebinding every row refreshes each checkbox, recounts the ticked items and resets the
        // bottom button listener.
        lradapter.notifyDataSetChanged();
    }


    /**
     * 加车 status:(edit:修改数量/click_1、click_0:勾选、取消勾选) position:点击的位置
     */
    void addCar(String status, int position, int num) {

        // Records the goods id, new quantity, row position and chosen flag, so the matching bean
        // can be updated below.
        enterGoodsModle = new EnterGoodsModle();
        enterGoodsModle.setGoodsId(listContent.get(position).getGoodsId() + "");
        enterGoodsModle.setGoodsNum(num);
        enterGoodsModle.setPosition(position);


        List<UpEnterOrderModle> listCar = new ArrayList<>();
        UpEnterOrderModle egm = new UpEnterOrderModle();
        egm.setGoodsId(listContent.get(position).getGoodsId() + "");
        egm.setStatus("edit");
        egm.setGoodsNum(num + "");
        // Editing a quantity also ticks the item, so it counts as chosen for a later delete or
        // keep-only submit.
        if (status.equals("edit")) {
            //修改数量时设为选中
            egm.setIsChosed("1");
            enterGoodsModle.setIsChosed("1");
        }
        if (status.equals("click_1")) {
            egm.setIsChosed("1");
            enterGoodsModle.setIsChosed("1");
        }
        if (status.equals("click_0")) {
            egm.setIsChosed("0");
            enterGoodsModle.setIsChosed("0");
        }
        listCar.add(egm);


        // Writes the new state back into the list bean. For example, "edit" with num 5 at position
        // 2 sets item 2 to status 1 and count "5". Nothing reaches the server until
        // deleteOrSendCar runs.
        listContent.get(enterGoodsModle.getPosition()).setChooseStatus(Integer.parseInt(enterGoodsModle.getIsChosed()));
        listContent.get(enterGoodsModle.getPosition()).setGoodsCount(enterGoodsModle.getGoodsNum() + "");

        // Recounted here so the top OK handler, which reads this count before any rebind, sees the
        // change at once.
        isNotAllCheck = 0;
        for (Home2CarListModle.InfoListBean hlmi : carListModle.getInfoList()) {
            if (hlmi.getChooseStatus() == 1) {
                isNotAllCheck++;
            }
        }
        // Adds one to the list index so the notification lands on the same row in the wrapping
        // adapter's positions.
        lradapter.notifyItemChanged(enterGoodsModle.getPosition() + 1);
        // Closes the quantity dialog when the change came from it; row clicks reach here too.
        ad.dismiss();
    }

    /**
     * 删除所选商品||只保留所选商品，提交订单修改
     */
    void deleteOrSendCar(boolean isDel) {
        // Every item is sent, each with its current count. A delete marks ticked items "del" and
        // the rest "edit", while keep-only does the reverse. For example, A ticked and B not gives
        // A del, B edit for a delete, and A edit, B del for keep-only.
        List<UpEnterOrderModle> listCar = new ArrayList<>();
        if (isDel) {
            for (Home2CarListModle.InfoListBean hlmi : carListModle.getInfoList()) {
                UpEnterOrderModle egm = new UpEnterOrderModle();
                egm.setGoodsId(hlmi.getGoodsId() + "");
                if (hlmi.getChooseStatus() == 1) {
                    egm.setStatus("del");
                    egm.setIsChosed("1");
                    egm.setGoodsNum(hlmi.getGoodsCount() + "");
                } else {
                    egm.setStatus("edit");
                    egm.setIsChosed("0");
                    egm.setGoodsNum(hlmi.getGoodsCount() + "");
                }
                listCar.add(egm);
            }
        } else {
            for (Home2CarListModle.InfoListBean hlmi : carListModle.getInfoList()) {
                UpEnterOrderModle egm = new UpEnterOrderModle();
                egm.setGoodsId(hlmi.getGoodsId() + "");
                if (hlmi.getChooseStatus() == 1) {
                    egm.setStatus("edit");
                    egm.setIsChosed("1");
                    egm.setGoodsNum(hlmi.getGoodsCount() + "");
                } else {
                    egm.setStatus("del");
                    egm.setIsChosed("0");
                    egm.setGoodsNum(hlmi.getGoodsCount() + "");
                }
                listCar.add(egm);
            }
        }

        LinkedHashMap<String, String> mapHttp = new LinkedHashMap<>();
        mapHttp.put("method", "modifyOrder");
        // The entries are serialized as one JSON array string in the infoList parameter.
        mapHttp.put("infoList", JSON.toJSONString(listCar));
        mapHttp.put("token", "" + acache.getAsString("token"));

        // A delete asks for confirmation first and sends only when the positive button is pressed.
        // Keep-only is sent immediately. Both use tag 5.
        if (isDel) {
            new  android.app.AlertDialog.Builder(this)
                    .setMessage("确定删除所选商品吗？")
                    .setTitle("提示")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new HttpUtils(OrderListUpdataActivity_1_2.this, "https://supplier.example/orderservice/android?", 5, mapHttp, OrderListUpdataActivity_1_2.this).getHttpData();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            new HttpUtils(OrderListUpdataActivity_1_2.this, "https://supplier.example/orderservice/android?", 5, mapHttp, OrderListUpdataActivity_1_2.this).getHttpData();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches the clicks of the back area, check-all bar, edit toggle and OK text
        // registered in initView.
        switch (v.getId()) {
            case R.id.mRl_top_back:
                finish();
                break;
            case R.id.mLl_check_all:
                // The new target is the opposite of the box's current state; listCarAllClick
                // decides the local result from that same box.
                if (mCb_check_all.isChecked()) {
                    listCarAllClick(false);
                } else {
                    listCarAllClick(true);
                }
                break;
            case R.id.mTv_top_edit:
                // Leaving edit mode reloads the list from the server, which drops any unsent
                // quantity or tick changes from the beans.
                if (isEdit) {
                    mTv_top_edit.setText("编辑");
                    mBtn_delete.setText("查看订单");
                    isEdit = false;
                    mTv_top_ok.setVisibility(View.GONE);
                    getHttpLvData();
                    mLl_check_all.setVisibility(View.GONE);
                } else {
                    mTv_top_edit.setText("取消");
                    mBtn_delete.setText("删除");
                    mTv_top_ok.setVisibility(View.VISIBLE);
                    isEdit = true;

                    // Appending and then removing a character leaves the first item's name
                    // unchanged. The two notifications force every row to rebind with the new
                    // isEdit value. This branch reads item 0, and carIsEmpty hides this toggle
                    // when the list is empty.
                    listContent.get(0).setGoodsName(listContent.get(0).getGoodsName() + "1");
                    lradapter.notifyDataSetChanged();
                    listContent.get(0).setGoodsName(listContent.get(0).getGoodsName().substring(0, listContent.get(0).getGoodsName().length() - 1));
                    lradapter.notifyDataSetChanged();

                    mLl_check_all.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.mTv_top_ok:
                // Marks the submit as keep-only so case 5 of callback prunes unticked items. With
                // nothing ticked, it just leaves edit mode without a request.
                delOrOk = false;
                if (isNotAllCheck == 0) {
                    mTv_top_edit.setText("编辑");
                    mBtn_delete.setText("查看订单");
                    isEdit = false;
                    mTv_top_ok.setVisibility(View.GONE);
                    getHttpLvData();
                    mLl_check_all.setVisibility(View.GONE);
                } else {
                    deleteOrSendCar(false);
                }

                break;
        }
    }

    /*
        列表为空时隐藏编辑按钮和底栏
     */
    void carIsEmpty() {
        // Runs after each successful list load; an empty order hides both the edit toggle and the
        // bottom bar.
        if (listContent.size() == 0) {
            mTv_top_edit.setVisibility(View.GONE);
            mRl_home2_foot.setVisibility(View.GONE);
        } else {
            mTv_top_edit.setVisibility(View.VISIBLE);
            mRl_home2_foot.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 网络请求回调处理
     *
     * @param result 请求得到的JSON数据
     * @param tab    请求标识
     */
    @Override
    public void callback(String result, int tab) {
        // Tag 1 is the list load and tag 5 is the order modification. Each parses the response and
        // treats a "code" of "1" as success. A response that is not JSON is only logged.
        switch (tab) {
            case 1:
                try {
                    JSONObject jn = new JSONObject(result);
                    if (jn.getString("code").equals("1")) {
                        //订单列表
                        carListModle = JSON.parseObject(result, Home2CarListModle.class);
                        showListContent();
                        mLrc_content.setEmptyView(emptyView);
                        isNotAllCheck = 0;
                        for (Home2CarListModle.InfoListBean hlmi : carListModle.getInfoList()) {
                            if (hlmi.getChooseStatus() == 1) {
                                isNotAllCheck++;
                            }
                        }
                        // Shows the number of distinct goods in the order, not the sum of their
                        // quantities.
                        mTv_goodsType.setText(""+carListModle.getInfoList().size());
                        carIsEmpty();
                    }else {
                        // A failed list load is taken to mean the order no longer exists. The user
                        // is sent to the main screen with "toActivity" set to "3", and a toast
                        // says the order was deleted.
                        Intent it = new Intent(this, MainActivity.class);
                        it.putExtra("toActivity", "3");
                        startActivity(it);
                        ToastUtil.showToast(this,"所有菜品删除，该订单已删除!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    JSONObject jn = new JSONObject(result);
                    if (jn.getString("code").equals("1")) {
                        //订单修改成功
                        if (isEdit) {
                            // Removes matching items in place and advances only when nothing was
                            // removed, so no item is skipped. For example, with A ticked, B not
                            // and C ticked, a delete leaves only B.
                            if (delOrOk) {
                                //删除
                                for (int i = 0; i < listContent.size(); ) {
                                    if (listContent.get(i).getChooseStatus() == 1) {
                                        listContent.remove(i);
                                    } else {
                                        i++;
                                    }
                                }
                            } else {
                                for (int i = 0; i < listContent.size(); ) {
                                    if (listContent.get(i).getChooseStatus() == 0) {
                                        listContent.remove(i);
                                    } else {
                                        i++;
                                    }
                                }
                            }
                            // While isEdit is still true, this runs the toggle's leave-edit
                            // branch: it switches to display mode and reloads the list from the
                            // server.
                            onClick(mTv_top_edit);
                        }
                        isNotAllCheck = 0;
                        mLrc_content.setEmptyView(emptyView);
                        // Display mode is forced even when the submit came from outside edit mode.
                        isEdit = false;
                        lradapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


}
