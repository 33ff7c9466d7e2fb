/*
 * Runs a goods-acceptance screen for one order, whose id comes from the launching intent. On
 * create it sends two requests, one for the order's goods and supplier details and one for
 * delivery tracking. Each reply comes back through callback under the tab number given to its
 * request. The goods list is then shown in a row adapter where the user checks items, edits
 * delivered quantities or marks returns, all held as state on the list's beans. A single shared
 * AlertDialog is reused for every popup, with its content and button listeners replaced each time.
 * Confirming with every item checked posts the per-item results.
 */
package activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.Selection;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.ActivityGoodsCheck32Modle;
import bean.ActivityGoodsCheckUp32Modle;
import bean.ActivityMailModle;

import callback.HttpCallback;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;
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

import view.ListViewForScrollView;
import view.WheelView;

import www.ulinkbuyapplication.BaseActivity;
import www.ulinkbuyapplication.R;

/**
 * Acts as its own click listener for the header controls and as the HttpCallback for all three
 * requests, so the tab number is the only thing telling the replies apart.
 */
public class GoodsCheckActivity32 extends BaseActivity implements View.OnClickListener, HttpCallback {

    private RelativeLayout mRl_top_back;
    /**
     * The order id from the launching intent; it is sent with every request and passed on to the
     * tracking and result screens.
     */
    private String orderId;
    private ACache acache;
    private ListViewForScrollView mELv_list;
    private TextView mTv_supplierName;
    private TextView mTv_admin;
    private TextView mTv_phone;
    private TextView mTv_time;
    private TextView mTv_pmi;
    private TextView mTv_goodsCount;
    private TextView mTv_childorder_amount;
    private CheckBox mCb_check_all;
    private Button mBtn_ok;
    /**
     * The goods beans from the tab-1 reply, shared by the adapter, the check-all toggle and the
     * confirm flow. It stays null until that reply succeeds, which is why click handlers test it
     * first.
     */
    private List<ActivityGoodsCheck32Modle.GoodsListBean> list;
    private GoodsCheckListAdapter goodsCheckListAdapter;

    /**
     * One dialog reused for the acceptance summary, return, edit and cancel popups. Each use swaps
     * the window content and rebinds listeners, so only one popup can be open at a time.
     */
    private AlertDialog ad;
    private Window wdAd;
    /**
     * The return reason most recently picked in the wheel dialog; it is read when that dialog's OK
     * is pressed.
     */
    private String returnString;
    /**
     * The fixed return-reason choices shown in the wheel, in index order.
     */
    private List<String> listChoose;
    private LinearLayout mLl_mail;
    private TextView mTv_mail1;
    private TextView mTv_mail2;
    private TextView mTv_mail3;
    private TextView mTv_mail4;
    private TextView mTv_mail5;
    private ActivityMailModle mailModle;
    private LinearLayout mLl_check_all;
    /**
     * The parsed goods reply, kept so showInfo and the dial listener can read supplier fields
     * after the callback returns.
     */
    private ActivityGoodsCheck32Modle goodsCheck32Modle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout must be set and the cache obtained before initView looks up views and before
        // the requests read the token from the cache.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_check);
        acache = ACache.get(this);
        orderId = getIntent().getStringExtra("orderId");
        initView();
        // Both requests are started back to back, and the replies may arrive in either order,
        // since each one only touches its own views.
        getHttpLvData();
        getMailHttpData();
    }

    private void getMailHttpData() {
        // A LinkedHashMap keeps the parameters in insertion order, so method, token and orderId
        // are passed on in the order they are put.
        LinkedHashMap<String, String> mapHttp = new LinkedHashMap<>();
        mapHttp.put("method", "orderTrack");
        mapHttp.put("token", "" + acache.getAsString("token"));
        mapHttp.put("orderId", "" + orderId);
        // Tab 10 routes the reply to the tracking branch of callback.
        new HttpUtils(this, "https://api.example/orderservice/android?", 10, mapHttp, this).getHttpData();
    }

    private void getHttpLvData() {
        LinkedHashMap<String, String> mapHttp = new LinkedHashMap<>();
        // Tab 1 below sends the reply to the branch that parses goods and fills the list and
        // header.
        mapHttp.put("method", "cceptanceTheGoods");
        mapHttp.put("token", "" + acache.getAsString("token"));

        mapHttp.put("orderId", "" + orderId);
        mapHttp.put("forTheGoods", "" + orderId);
        new HttpUtils(this, "https://api.example/orderservice/android?", 1, mapHttp, this).getHttpData();

    }

    private void showList() {
        // Binds the adapter directly to the bean list, so bean changes followed by
        // notifyDataSetChanged are all it takes to redraw rows and totals.
        list = goodsCheck32Modle.getGoodsList();
        goodsCheckListAdapter = new GoodsCheckListAdapter();
        mELv_list.setAdapter(goodsCheckListAdapter);

    }

    private void initView() {
        // Built once and kept hidden; each popup later calls show and then replaces its window
        // content.
        ad = new AlertDialog.Builder(this).create();
        listChoose = new ArrayList<>();
        // Order matters: the return dialog preselects index 1 and copies listChoose.get(1) as its
        // default reason.
        listChoose.add("品质不符合要求");
        listChoose.add("与所需品种不一致");
        listChoose.add("所选菜品不新鲜");
        mRl_top_back = (RelativeLayout) findViewById(R.id.mRl_top_back);
        mRl_top_back.setOnClickListener(this);
        mELv_list = (ListViewForScrollView) findViewById(R.id.mELv_list);
        mLl_mail = (LinearLayout) findViewById(R.id.mLl_mail);
        mLl_mail.setOnClickListener(this);
        mBtn_ok = (Button) findViewById(R.id.mBtn_ok);
        mBtn_ok.setOnClickListener(this);
        mTv_supplierName = (TextView) findViewById(R.id.mTv_supplierName);
        mTv_admin = (TextView) findViewById(R.id.mTv_admin);
        mTv_phone = (TextView) findViewById(R.id.mTv_phone);
        mTv_time = (TextView) findViewById(R.id.mTv_time);
        mTv_pmi = (TextView) findViewById(R.id.mTv_pmi);
        mLl_check_all = (LinearLayout) findViewById(R.id.mLl_check_all);
        mLl_check_all.setOnClickListener(this);
        mCb_check_all = (CheckBox) findViewById(R.id.mCb_check_all);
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

            // Toggles every item together based on the check-all box's current state. The adapter
            // then redraws, and getView sets the box again from the real count, keeping it
            // consistent.
            case R.id.mLl_check_all:
                if (list == null) {
                    break;
                }
                // Unchecked becomes check all with status 1; checked becomes clear all with status
                // 0.
                if (!mCb_check_all.isChecked()) {
                    mCb_check_all.setChecked(true);
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setStatus(1);
                    }

                } else {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setStatus(0);
                    }
                    mCb_check_all.setChecked(false);


                }
                goodsCheckListAdapter.notifyDataSetChanged();
                break;
            case R.id.mBtn_ok:
                // Nothing to confirm until the goods reply has filled the list.
                if (list == null) {
                    break;
                }
                // Submission is only offered when every item is checked; otherwise a dialog
                // reports how many are still unchecked.
                if (mCb_check_all.isChecked()) {
                    ad.show();
                    // The content is set after show, and views are looked up only after that, so
                    // findViewById searches the summary layout.
                    wdAd = ad.getWindow();
                    wdAd.setContentView(R.layout.alert_goods_get_sure);
                    // These are the dialog's own buttons, hiding the screen's mBtn_ok field inside
                    // this block.
                    Button mBtn_ok = (Button) ad.findViewById(R.id.mBtn_ok);
                    Button mBtn_cancel = (Button) ad.findViewById(R.id.mBtn_cancel);
                    TextView mTv_msg1 = (TextView) ad.findViewById(R.id.mTv_msg1);
                    TextView mTv_msg2 = (TextView) ad.findViewById(R.id.mTv_msg2);
                    TextView mTv_msg3 = (TextView) ad.findViewById(R.id.mTv_msg3);
                    TextView mTv_msg4 = (TextView) ad.findViewById(R.id.mTv_msg4);

                    // Each item falls into exactly one bucket: returned, changed or unchanged.
                    // Return is checked first, so a returned item whose count was set to 0 counts
                    // as returned, not changed.
                    int returned = 0;
                    int changed = 0;
                    int unchanged = 0;
                    final List<ActivityGoodsCheckUp32Modle> listAgc = new ArrayList<>();
                    // Builds one upload record per item; returned items always send quantity "0"
                    // together with their reason.
                    for (ActivityGoodsCheck32Modle.GoodsListBean agg : list) {
                        ActivityGoodsCheckUp32Modle agc = new ActivityGoodsCheckUp32Modle();
                        if (!agg.getReturnReason().equals("")) {
                            agc.setDatailId("" + agg.getDetailId());
                            agc.setDetailNum("0");
                            agc.setReturnReason("" + agg.getReturnReason());
                            returned += 1;
                        } else {
                            // Counts are compared as doubles, so "2" and "2.0" are equal and count
                            // as unchanged.
                            if (Double.parseDouble(agg.getGoods_out_count()) != Double.parseDouble(agg.getOldCount())) {
                                changed += 1;
                                agc.setDatailId("" + agg.getDetailId());
                                agc.setDetailNum("" + agg.getGoods_out_count());
                                agc.setReturnReason("");
                            } else {
                                agc.setDatailId("" + agg.getDetailId());
                                agc.setDetailNum("" + agg.getGoods_out_count());
                                agc.setReturnReason("");
                            }
                        }
                        listAgc.add(agc);

                    }
                    int total = list.size();
                    // Example: 5 items with 1 returned and 2 changed give unchanged 5 - (1 + 2) =
                    // 2.
                    unchanged = total - (returned + changed);
                    mTv_msg1.setText(total + "");
                    mTv_msg2.setText(changed + "");
                    mTv_msg3.setText(unchanged + "");
                    mTv_msg4.setText(returned + "");

                    mBtn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ad.dismiss();
                        }
                    });
                    mBtn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LinkedHashMap<String, String> mapHttp = new LinkedHashMap<>();
                            mapHttp.put("method", "acceptanceOrder");
                            // listAgc was built when the dialog opened, so it reflects the list as
                            // it stood then. The list is serialized to JSON and sent as a single
                            // parameter.
                            mapHttp.put("infoList", JSON.toJSONString(listAgc));
                            mapHttp.put("token", "" + acache.getAsString("token"));
                            mapHttp.put("accept", "1");
                            mapHttp.put("orderId", "" + orderId);
                            // Tab 2 routes the reply to the branch that opens the result screen on
                            // success.
                            new HttpUtils(GoodsCheckActivity32.this, "https://api.example/orderservice/android?", 2, mapHttp, GoodsCheckActivity32.this).getHttpData();

                        }
                    });
                } else {
                    ad.show();
                    wdAd = ad.getWindow();
                    wdAd.setContentView(R.layout.alert_goods_get_sure_no);
                    Button mBtn_ok = (Button) ad.findViewById(R.id.mBtn_ok);
                    TextView mTv_msg = (TextView) ad.findViewById(R.id.mTv_msg);
                    // Counts checked items so the message can show the unchecked remainder; for
                    // example, 4 items with 3 checked shows 1.
                    int clickCount = 0;
                    for (ActivityGoodsCheck32Modle.GoodsListBean goodsBean : list) {
                        if (goodsBean.getStatus() == 1) {
                            clickCount += 1;
                        }
                    }
                    mTv_msg.setText("" + (list.size() - clickCount));
                    mBtn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ad.dismiss();
                        }
                    });
                }

                break;
            case R.id.mLl_mail:
                // Opens the tracking detail screen for the same order.
                Intent itMail = new Intent(this, MailActivity.class);
                itMail.putExtra("orderId", "" + orderId);
                startActivity(itMail);

                break;

            default:
                break;
        }
    }

    /**
     * Fills the supplier header from goodsCheck32Modle, so it must only run after tab 1 has parsed
     * it.
     */
    void showInfo() {
        mTv_supplierName.setText("供应商:" + goodsCheck32Modle.getSupplier_title());
        mTv_admin.setText("负责人:" + goodsCheck32Modle.getSupplier_username());
        mTv_phone.setText(goodsCheck32Modle.getSupplier_mobile());
        // Tapping the phone number opens the dialer prefilled with it, through ACTION_DIAL, rather
        // than placing the call.
        mTv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + goodsCheck32Modle.getSupplier_mobile()));
                startActivity(intent);
            }
        });
        mTv_time.setText("配送时间:" + goodsCheck32Modle.getDelivery_start_time() + " - " + goodsCheck32Modle.getDelivery_end_time());
        // The delivery index text is passed through TextViewUtils.ToDBC before display.
        mTv_pmi.setText("配送指数:" + TextViewUtils.ToDBC(goodsCheck32Modle.getDelivery_index()));
    }

    @Override
    public void callback(String result, int tab) {
        switch (tab) {
            case 1:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Every branch reads the code as a string and acts only on "1"; other codes
                    // are silently ignored. Malformed JSON or a missing code key raises
                    // JSONException, which is only printed.
                    String code = jsonObject.getString("code");
                    if (code.equals("1")) {
                        // Parses the full reply with fastjson after the org.json check has
                        // confirmed the code.
                        goodsCheck32Modle = JSON.parseObject(result, ActivityGoodsCheck32Modle.class);
                        // Records each item's delivered count as oldCount. All later
                        // unchanged-or-edited tests and both revert actions compare against or
                        // restore this snapshot.
                        for (int i = 0; i < goodsCheck32Modle.getGoodsList().size(); i++) {
                            goodsCheck32Modle.getGoodsList().get(i).setOldCount("" + goodsCheck32Modle.getGoodsList().get(i).getGoods_out_count());
                        }
                        showInfo();
                        showList();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if (code.equals("1")) {
                        // The summary dialog closes only on success, so a failed submit leaves it
                        // open for another try.
                        ad.dismiss();
                        Intent itOk = new Intent(this, GoodsResultActivity.class);
                        itOk.putExtra("orderId", "" + orderId);
                        // The result screen is started without finishing this one, so back returns
                        // here.
                        startActivity(itOk);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 10:
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if (code.equals("1")) {
                        mailModle = JSON.parseObject(result, ActivityMailModle.class);
                        mTv_mail1.setText("订单编号:" + mailModle.getOrderNumber());
                        mTv_mail2.setText("" + mailModle.getOrderStatus());
                        // Only the first delivery entry is shown; with an empty list the three
                        // tracking views keep their previous text.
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
            default:
                break;
        }
    }

    /**
     * Row adapter over the shared list. Each row's buttons and dialogs change the beans and call
     * notifyDataSetChanged, so the row state shown always comes from the beans.
     */
    private class GoodsCheckListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, so listeners bound below never carry over
            // between positions.
            View itemView = View.inflate(GoodsCheckActivity32.this, R.layout.activity_goods_check_item, null);
            TextView mTv_title = (TextView) itemView.findViewById(R.id.mTv_title);
            Button mBtn_return = (Button) itemView.findViewById(R.id.mBtn_return);
            Button mBtn_updata = (Button) itemView.findViewById(R.id.mBtn_updata);
            TextView mTv_goods_buy_price = (TextView) itemView.findViewById(R.id.mTv_goods_buy_price);
            TextView mTv_goods_out_count = (TextView) itemView.findViewById(R.id.mTv_goods_out_count);
            TextView mTv_goods_buy_amount = (TextView) itemView.findViewById(R.id.mTv_goods_buy_amount);
            RelativeLayout mRl_check = (RelativeLayout) itemView.findViewById(R.id.mRl_check);
            final CheckBox mCb_check = (CheckBox) itemView.findViewById(R.id.mCb_check);
            // Totals are recomputed over the whole list on every row render, and the result drives
            // the footer and the check-all box. Example: statuses 1, 1, 0 with amounts 10.5, 4.25
            // and 3 give count 2, total ¥14.75, and check-all cleared.
            int clickCount = 0;
            BigDecimal moneyCount = BigDecimal.ZERO;
            for (ActivityGoodsCheck32Modle.GoodsListBean amg : list) {

                // Status is treated as 0 or 1, so adding it up counts checked items.
                clickCount += amg.getStatus();
                if (amg.getStatus() == 1) {
                    // BigDecimal built from the amount string adds money without binary rounding
                    // error.
                    moneyCount = moneyCount.add(new BigDecimal(amg.getGoods_out_amount()));
                }
            }
            // This is where check-all is kept in sync after any single row changes.
            if (clickCount == list.size()) {
                mCb_check_all.setChecked(true);
            } else {
                mCb_check_all.setChecked(false);
            }

            mTv_goodsCount.setText("" + clickCount);
            mTv_childorder_amount.setText("¥" + moneyCount);

            // Tapping the row area flips only this item's status, and the redraw updates the
            // totals.
            if (list.get(position).getStatus() == 0) {
                mCb_check.setChecked(false);

                mRl_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCb_check.setChecked(true);
                        list.get(position).setStatus(1);
                        notifyDataSetChanged();

                    }
                });
            } else {
                mCb_check.setChecked(true);
                mRl_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCb_check.setChecked(false);
                        list.get(position).setStatus(0);
                        notifyDataSetChanged();

                    }
                });
            }
            mTv_title.setText("" + list.get(position).getGoods_name());
            mTv_goods_buy_price.setText("单价:" + list.get(position).getGoods_buy_price() + "/" + list.get(position).getGoods_unit());
            mTv_goods_out_count.setText("配送数量:" + list.get(position).getGoods_out_count());
            mTv_goods_buy_amount.setText("¥" + list.get(position).getGoods_out_amount());

            // Picks one of three row states. Untouched rows have both buttons active. Edited rows
            // have modify greyed and return only points to undoing the edit. Returned rows have
            // return greyed and modify only points to undoing the return.
            if (list.get(position).getReturnReason().equals("")) {

                if (Double.parseDouble(list.get(position).getGoods_out_count()) == Double.parseDouble(list.get(position).getOldCount())) {
                    btnColo(mBtn_updata, false, "改");
                    btnColo(mBtn_return, false, "退");
                    mBtn_return.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Defaults the reason to match the wheel's preselected index 1, so OK
                            // without scrolling still records a reason.
                            returnString = listChoose.get(1);

                            ad.show();
                            wdAd = ad.getWindow();
                            wdAd.setContentView(R.layout.alert_goods_return);
                            WheelView wv = (WheelView) wdAd.findViewById(R.id.mWv_choose);
                            // The selection is set before the items; that order is kept here as it
                            // stands.
                            wv.setSeletion(1);
                            wv.setItems(listChoose);
                            wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                                @Override
                                public void onSelected(int selectedIndex, String item) {
                                    returnString = item;

                                }
                            });

                            ImageView mIv_img = (ImageView) ad.findViewById(R.id.mIv_img);
                            TextView mTv_title = (TextView) ad.findViewById(R.id.mTv_title);
                            TextView mTv_goods_unit = (TextView) ad.findViewById(R.id.mTv_goods_unit);
                            Button mBtn_cancel = (Button) ad.findViewById(R.id.mBtn_cancel);
                            mBtn_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ad.dismiss();
                                }
                            });
                            Button mBtn_ok = (Button) ad.findViewById(R.id.mBtn_ok);
                            mBtn_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Confirming a return zeroes the delivered count, stores the
                                    // reason and marks the item checked.
                                    ad.dismiss();
                                    list.get(position).setGoods_out_count("0");
                                    list.get(position).setReturnReason("" + returnString);
                                    list.get(position).setStatus(1);
                                    notifyDataSetChanged();
                                }
                            });

                            // Product image, name and unit are filled after the listeners are
                            // bound; they only affect the dialog's display.
                            x.image().bind(mIv_img, list.get(position).getGoods_thumb(), ImgUtils.imageOptions_nor(false));
                            mTv_title.setText("" + list.get(position).getGoods_name());
                            mTv_goods_unit.setText("单位:" + list.get(position).getGoods_unit());
                        }
                    });

                    mBtn_updata.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Shows the shared dialog before intAlert replaces its content with
                            // the quantity editor.
                            ad.show();
                            intAlert(position);

                        }
                    });
                } else {
                    // Passing true gives the grey style, marking modify as already used for this
                    // row.
                    btnColo(mBtn_updata, true, "改");
                    btnColo(mBtn_return, false, "退");
                    mBtn_return.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // An edited row cannot be returned directly; tip 2 only tells the user
                            // to undo the edit first.
                            initAd(2, position);
                        }
                    });
                    mBtn_updata.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tip 1 offers to restore oldCount and drop the edit.
                            initAd(1, position);
                        }
                    });
                }
            } else {
                // On a returned row, modify is blocked with tip 4 and return offers tip 3 to undo.
                btnColo(mBtn_updata, false, "改");
                btnColo(mBtn_return, true, "退");
                mBtn_return.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initAd(3, position);
                    }
                });
                mBtn_updata.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initAd(4, position);

                    }
                });
            }
            return itemView;
        }
    }

    //    1.取消修改
//2.先取消修改
//3.取消退货
//4.先取消退货
    private void initAd(int tips, final int position) {
        ad.show();
        wdAd = ad.getWindow();
        wdAd.setContentView(R.layout.alert_goods_updata_cancel);
        Button mBtn_cancel = (Button) ad.findViewById(R.id.mBtn_cancel);
        Button mBtn_ok = (Button) ad.findViewById(R.id.mBtn_ok);
        TextView mTv_title = (TextView) ad.findViewById(R.id.mTv_title);
        TextView mTv_msg = (TextView) ad.findViewById(R.id.mTv_msg);
        mBtn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        switch (tips) {
            case 1:
                mTv_title.setText("取消修改");
                mTv_msg.setText("确定取消修改订单吗?");
                mBtn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.dismiss();
                        // Restores the snapshot from load, so the row goes back to the untouched
                        // state with both buttons active.
                        list.get(position).setGoods_out_count(list.get(position).getOldCount());
                        list.get(position).setStatus(1);
                        goodsCheckListAdapter.notifyDataSetChanged();
                    }
                });
                break;
            case 2:
                mTv_title.setText("先取消修改");
                mTv_msg.setText("请先取消修改订单!");

                mBtn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.dismiss();
                    }
                });

                break;
            case 3:
                mTv_title.setText("取消退货");
                mTv_msg.setText("确定取消退货吗?");
                mBtn_ok.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        ad.dismiss();
                        // The reason must be cleared as well as the count restored, because
                        // getView checks the reason first when choosing the row state.
                        list.get(position).setReturnReason("");
                        list.get(position).setGoods_out_count(list.get(position).getOldCount());
                        list.get(position).setStatus(1);
                        goodsCheckListAdapter.notifyDataSetChanged();
                    }
                });

                break;
            case 4:
                mTv_title.setText("先取消退货");
                mTv_msg.setText("请先取消退货!");
                mBtn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ad.dismiss();
                    }
                });
            default:
                break;
        }
    }

    /**
     * isClick true selects the grey style for either button; otherwise the label picks blue for
     * "改" and orange for anything else.
     */
    private void btnColo(Button btn, boolean isClick, String str) {
        if (isClick) {
            btn.setTextColor(Color.parseColor("#979797"));
            btn.setBackgroundResource(R.drawable.btn_r_gray_white);
        } else {
            if (str.equals("改")) {
                btn.setTextColor(Color.parseColor("#42A9D6"));
                btn.setBackgroundResource(R.drawable.btn_r_blue_white);
            } else {
                btn.setTextColor(Color.parseColor("#ff6f15"));
                btn.setBackgroundResource(R.drawable.btn_r_yellow_white);
            }
        }
    }

    /**
     * Opens a quantity editor for one item in the already shown shared dialog. OK writes the typed
     * count back and marks the item checked.
     */
    private void intAlert(final int position) {
        // Because ad is shared, this setting stays on for every later popup that reuses the
        // dialog.
        ad.setCanceledOnTouchOutside(false);
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM by default, which keeps the soft keyboard from
        // showing; clearing it lets the EditText get keyboard input.
        ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ad.getWindow().setContentView(R.layout.alert_goods_edit_2);
        ImageView mIv_img_ad = (ImageView) ad.findViewById(R.id.mIv_img);
        x.image().bind(mIv_img_ad, list.get(position).getGoods_thumb(), ImgUtils.imageOptions_nor(false));
        TextView mTv_title_ad = (TextView) ad.findViewById(R.id.mTv_title);
        mTv_title_ad.setText("" + list.get(position).getGoods_name());
        TextView mTv_unitName_ad = (TextView) ad.findViewById(R.id.mTv_unitName);
        mTv_unitName_ad.setText("单位:" + list.get(position).getGoods_unit());
        Button mBtn_cancel_ad = (Button) ad.findViewById(R.id.mBtn_cancel);
        final EditText mEt_shuliang = (EditText) ad.findViewById(R.id.mEt_shuliang);
        mBtn_cancel_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.closeKeybord(mEt_shuliang, GoodsCheckActivity32.this);
                ad.cancel();
            }
        });
        // The input filter and the proving helper are attached before the text is set, so they are
        // in place for both the prefilled value and typed input.
        InputFilter[] filters = {new CashierInputFilterUtils()};
        mEt_shuliang.setFilters(filters);
        EditTextProvingUtils.addProving(mEt_shuliang);
        // The cast truncates the stored count, so "2.5" is shown as 2.
        mEt_shuliang.setText("" + (int) Double.parseDouble("" + list.get(position).getGoods_out_count()));
        // Moves the caret to the end so typing continues after the current number.
        Selection.setSelection(mEt_shuliang.getText(), mEt_shuliang.getText().length());

        Button mBtn_jian = (Button) ad.findViewById(R.id.mBtn_jian);
        mBtn_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps down by one from whatever is currently typed, truncating to a whole
                // number; for example, 3 becomes 2.
                mEt_shuliang.setText("" + (int) (Double.parseDouble(mEt_shuliang.getText().toString()) - 1));
                Selection.setSelection(mEt_shuliang.getText(), mEt_shuliang.getText().length());
            }
        });
        Button mBtn_zeng = (Button) ad.findViewById(R.id.mBtn_zeng);
        mBtn_zeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEt_shuliang.setText("" + (int) (Double.parseDouble(mEt_shuliang.getText().toString()) + 1));
                Selection.setSelection(mEt_shuliang.getText(), mEt_shuliang.getText().length());
            }
        });
        Button mBtn_ok_ad = (Button) ad.findViewById(R.id.mBtn_ok);
        mBtn_ok_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact text "0" is refused, and the dialog stays open. Any other value
                // replaces the count, clears any return reason and checks the item.
                if (!mEt_shuliang.getText().toString().equals("0")) {
                    ad.dismiss();
                    // The typed text is stored as the new count, so getView will now see it differ
                    // from oldCount and show the edited state.
                    list.get(position).setGoods_out_count("" + mEt_shuliang.getText().toString());
                    list.get(position).setReturnReason("");
                    list.get(position).setStatus(1);
                    goodsCheckListAdapter.notifyDataSetChanged();
                    KeyBoardUtils.closeKeybord(mEt_shuliang, GoodsCheckActivity32.this);
                }
            }
        });
    }
}
