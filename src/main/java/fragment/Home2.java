/*
 * Shows the shopping cart list, lets the user select rows and change quantities, and then either
 * deletes the selected goods or moves on to order confirmation. Every change goes to the server
 * first as an "addCart" request. The local rows change only when the reply reports code "1". Each
 * request passes this fragment with a tab number (1 load, 3 single row, 4 select all or none, 5
 * delete), and callback dispatches on that number. The adapter, the quantity dialog and callback
 * all work on the shared fields listContent, carListModle, isNotAllCheck and enterGoodsModle.
 */
package fragment;

import activity.OrderGoodsListSureActivity;
import activity.SeachActivity;

import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.EnterGoodsModle;
import bean.Home2CarListModle;
import bean.IntValue;
import bean.UpEnterGoodsModle;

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
import utils.CashierInputFilterUtils;
import utils.EditTextProvingUtils;
import utils.HttpUtils;
import utils.ImgUtils;
import utils.KeyBoardUtils;

import www.ulinkbuyapplication.BaseFragment;
import www.ulinkbuyapplication.MainActivity;
import www.ulinkbuyapplication.R;

/**
 * Acts as both the click listener for the top bar and footer views and the HttpCallback for every
 * request it starts, so all server replies arrive in callback.
 */
public class Home2 extends BaseFragment implements View.OnClickListener, HttpCallback {
    private View v;
    private View emptyView;
    private RelativeLayout mRl_top_seach;
    private TextView mTv_top_edit;
    /**
     * Holds the most recently parsed cart list reply, which is replaced on each tab 1 load.
     */
    private Home2CarListModle carListModle;
    private LRecyclerViewAdapter lradapter;
    /**
     * Holds the rows the adapter reads. Each load replaces it with the reply's info list, and tab
     * 3, 4 and 5 replies then edit it in place.
     */
    private List<Home2CarListModle.InfoListBean> listContent;
    private LRecyclerView mLrc_content;
    private RelativeLayout mRl_home2_foot;
    private Button mBtn_ok;
    /**
     * A single dialog, created once in initView and reused for every quantity edit.
     */
    private AlertDialog ad;
    private TextView mTv_goodsType;
    private CheckBox mCb_check_all;
    /**
     * Counts the rows whose chooseStatus is 1. When it equals the list size, binding shows the
     * check-all box checked, and it is also the number shown in mTv_goodsType.
     */
    private int isNotAllCheck=0;
    /**
     * When false, the footer button submits the selection; when true, it deletes the selection.
     */
    private boolean isEdit=false;
    /**
     * Holds the pending change from the latest addCar call, which callback tab 3 copies into the
     * matching row.
     */
    private EnterGoodsModle enterGoodsModle;
    private LinearLayout mLl_check_all;
    private ACache acache;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_home2, container, false);
        initView();
        // acache is assigned before onResume runs, so the token lookup in getHttpLvData finds it
        // set.
        acache=ACache.get(getContext());
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart is requested again every time the fragment resumes, not only when it is
        // created. The reply comes back as tab 1.
        getHttpLvData();
    }

    private void initView() {
        mRl_top_seach= (RelativeLayout) v.findViewById(R.id.mRl_top_seach);
        mRl_top_seach.setOnClickListener(this);
        emptyView=v.findViewById(R.id.empty_view);
        mLrc_content= (LRecyclerView) v.findViewById(R.id.mLrc_content);
        ad = new AlertDialog.Builder(getContext()).create();
        mLl_check_all= (LinearLayout) v.findViewById(R.id.mLl_check_all);
        mLl_check_all.setOnClickListener(this);
        mCb_check_all= (CheckBox) v.findViewById(R.id.mCb_check_all);
        mTv_top_edit= (TextView) v.findViewById(R.id.mTv_top_edit);
        mTv_top_edit.setOnClickListener(this);
        mBtn_ok= (Button) v.findViewById(R.id.mBtn_ok);
        mBtn_ok.setOnClickListener(this);
        mRl_home2_foot= (RelativeLayout) v.findViewById(R.id.mRl_home2_foot);
        mTv_goodsType= (TextView) v.findViewById(R.id.mTv_goodsType);

    }

    private void getHttpLvData() {
        LinkedHashMap<String, String> mapHttp = new LinkedHashMap<>();
        mapHttp.put("method", "cartList");
        mapHttp.put("token",acache.getAsString("token")+"");
        new HttpUtils(this, "https://supplier.example/orderservice/android?", 1,
                mapHttp, getContext()).getHttpData();
    }

    /**
     * Attaches the adapter the first time it is called and only refreshes it on later calls.
     * carListModle must already hold a parsed reply.
     */
    void showListContent(){
        if (lradapter==null){
            listContent=carListModle.getInfoList();
            // The global cart count and the activity's tips are updated here only on the first
            // build. Tab 5 updates them again after a delete.
            IntValue.GOODS_CAR_COUNT=listContent.size();
            ((MainActivity)getActivity()).showTips();
            // A staggered grid with one vertical span lays the rows out as a plain list.
            mLrc_content.setLayoutManager(new StaggeredGridLayoutManager(1,
                    StaggeredGridLayoutManager.VERTICAL));
            mLrc_content.setItemAnimator(new DefaultItemAnimator());
            lradapter=new LRecyclerViewAdapter(new ShopCarRcdapter());
            mLrc_content.setAdapter(lradapter);
            // Paging and pull-to-refresh are off, so new data only arrives through onResume and
            // the server callbacks.
            mLrc_content.setLoadMoreEnabled(false);
            mLrc_content.setPullRefreshEnabled(false);
        }else {
            // The adapter reads the listContent field on every call, so pointing the field at the
            // new list and notifying is enough to show it.
            listContent=carListModle.getInfoList();
            lradapter.notifyDataSetChanged();
        }
    }

    class ShopCarRcdapter extends RecyclerView.Adapter<ShopCarRcdapter.rViewholder> {

        @Override
        public int getItemCount() {
            return listContent.size();
        }

        @Override
        public void onBindViewHolder(final rViewholder holder, final int position) {
            holder.tvTitle.setText(listContent.get(position).getGoodsName());
            x.image().bind(holder.mIv_img,listContent.get(position).getGoodsThumb(), ImgUtils.imageOptions_nor(false));
            holder.mTv_goodsSpec.setText("规格:"+listContent.get(position).getGoodsSpec());
            holder.mTv_unitName.setText("单位:"+listContent.get(position).getGoodsUnit());
            // An unchecked row (status 0) sends "click_1" to select it, and a checked row sends
            // "click_0" to unselect it. The checkbox itself changes only after the reply rebinds
            // the row.
            if (listContent.get(position).getChooseStatus()==0) {
                holder.mCb_check.setChecked(false);
                holder.mRl_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The quantity sent with a selection change is whatever the row's quantity
                        // field currently shows.
                        addCar("click_1",position,Integer.parseInt(holder.mEt_shuliang.getText()+""));
                    }
                });
            }else {
                holder.mCb_check.setChecked(true);
                holder.mRl_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addCar("click_0",position,Integer.parseInt(holder.mEt_shuliang.getText()+""));
                    }
                });
            }
            // The check-all box is reset on every bind, so it follows isNotAllCheck after any
            // refresh.
            if (isNotAllCheck==listContent.size()){
                mCb_check_all.setChecked(true);
            }else {
                mCb_check_all.setChecked(false);
            }
            holder.mBtn_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The minus button acts only above 1. For example, 5 sends an "edit" with 4,
                    // and 1 sends nothing. The field shows the new number only after tab 3 rebinds
                    // the row.
                    if ((int)Double.parseDouble(holder.mEt_shuliang.getText()+"")>1){
                        addCar("edit",position,(int) (Double.parseDouble(holder.mEt_shuliang.getText() + "")-1));
                    }
                }
            });
            holder.mBtn_zeng.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The plus button stops at 9999. For example, 9998 sends 9999, and 9999 sends
                    // nothing.
                    if ((int)Double.parseDouble(holder.mEt_shuliang.getText()+"")<9999){
                        addCar("edit",position,(int) (Double.parseDouble(holder.mEt_shuliang.getText() + "")+1));

                    }
                }
            });
            // Commas are stripped and the fraction is dropped. For example, "1,200.00" becomes
            // 1200.0 and is shown as "1200".
            holder.mEt_shuliang.setText((int)Double.parseDouble(listContent.get(position).getGoodsCount().replace(",","")+"") + "");
            holder.mEt_shuliang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // show runs before intAlert so that the dialog is created before its window
                    // content is replaced and its views are looked up.
                    ad.show();
                    intAlert(position,false);
                }
            });
        }

        @Override
        public rViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
            rViewholder rv = new rViewholder(LayoutInflater.from(getContext()).inflate(R.layout.fragment_home2_item, parent, false));
            return rv;
        }

        class rViewholder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            ImageView mIv_img;
            TextView mTv_goodsSpec;
            TextView mTv_unitName;
            CheckBox mCb_check;
            RelativeLayout mRl_check;
            EditText mEt_shuliang;
            Button mBtn_jian;
            Button mBtn_zeng;


            public rViewholder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.mTv_title);
                mEt_shuliang= (EditText) itemView.findViewById(R.id.mEt_shuliang);
                mIv_img= (ImageView) itemView.findViewById(R.id.mIv_img);
                mTv_goodsSpec= (TextView) itemView.findViewById(R.id.mTv_goodsSpec);
                mTv_unitName= (TextView) itemView.findViewById(R.id.mTv_unitName);
                mCb_check= (CheckBox) itemView.findViewById(R.id.mCb_check);
                mRl_check= (RelativeLayout) itemView.findViewById(R.id.mRl_check);
                mBtn_jian= (Button) itemView.findViewById(R.id.mBtn_jian);
                mBtn_zeng= (Button) itemView.findViewById(R.id.mBtn_zeng);

            }
        }
    }
    /**
     * Fills the shared dialog with the row's image, name, unit and a quantity editor. All
     * listeners are rebound on every call, so they use the current position.
     */
    private void intAlert(final int position, boolean isAdd) {
        ad.setCanceledOnTouchOutside(false);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the EditText inside the
        // AlertDialog.
        ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The content view is replaced on every call, so each view below is looked up fresh from
        // the dialog.
        ad.getWindow().setContentView(R.layout.alert_goods_edit);
        //加入组件
        final ImageView mIv_img_ad = (ImageView) ad.findViewById(R.id.mIv_img);
        x.image().bind(mIv_img_ad,listContent.get(position).getGoodsThumb(), ImgUtils.imageOptions_nor(false));
        final TextView mTv_title_ad = (TextView) ad.findViewById(R.id.mTv_title);
        mTv_title_ad.setText(listContent.get(position).getGoodsName()+"");
        final TextView mTv_unitName_ad = (TextView) ad.findViewById(R.id.mTv_unitName);
        mTv_unitName_ad.setText("单位:"+listContent.get(position).getGoodsUnit()+"");

        final Button mBtn_cancel_ad = (Button) ad.findViewById(R.id.mBtn_cancel);
        final EditText mEt_shuliang = (EditText) ad.findViewById(R.id.mEt_shuliang);
        mBtn_cancel_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.closeKeybord(mEt_shuliang, getContext());
                ad.cancel();
            }
        });
        //限制输入内容
        InputFilter[] filters = {new CashierInputFilterUtils()};
        mEt_shuliang.setFilters(filters);
        //校验输入
        EditTextProvingUtils.addProving(mEt_shuliang);
        // When isAdd is false, the field starts at the row's current count with the fraction
        // dropped, and the caret is placed at the end.
        if (!isAdd){
            mEt_shuliang.setText((int)Double.parseDouble(listContent.get(position).getGoodsCount().replace(",", "") + "") + "");
            Selection.setSelection(mEt_shuliang.getText(), mEt_shuliang.getText().length());
        }
        final Button mBtn_jian = (Button) ad.findViewById(R.id.mBtn_jian);
        mBtn_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's minus and plus buttons only change the text in the field. Nothing
                // is sent until OK is pressed.
                mEt_shuliang.setText((int)(Double.parseDouble(mEt_shuliang.getText().toString())-1)+"");
                Selection.setSelection(mEt_shuliang.getText(), mEt_shuliang.getText().length());
            }
        });
        final Button mBtn_zeng = (Button) ad.findViewById(R.id.mBtn_zeng);
        mBtn_zeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEt_shuliang.setText((int)(Double.parseDouble(mEt_shuliang.getText().toString())+1)+"");
                // Moving the caret to the end after each setText keeps typing appended after the
                // number.
                Selection.setSelection(mEt_shuliang.getText(), mEt_shuliang.getText().length());
            }
        });
        final Button mBtn_ok_ad= (Button) ad.findViewById(R.id.mBtn_ok);
        mBtn_ok_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An entry of exactly "0" is ignored and the dialog stays open. Any other value is
                // sent as an "edit", and the dialog closes when tab 3 succeeds.
                if (!mEt_shuliang.getText().toString().equals("0")) {
                    addCar("edit",position,Double.parseDouble(mEt_shuliang.getText() + ""));
                    KeyBoardUtils.closeKeybord(mEt_shuliang, getContext());
                }
            }
        });
    }

    /**
     * Builds one entry per row, each with its current count and the same chosen flag ("1" for all,
     * "0" for none), and sends them together as tab 4.
     */
    void listCarAllClick(boolean isAllClick){
        List<UpEnterGoodsModle> listCar=new ArrayList<>();
        for (Home2CarListModle.InfoListBean hlm:listContent){
            UpEnterGoodsModle egm=new UpEnterGoodsModle();
            egm.setGoodsId(hlm.getGoodsId()+"");
            egm.setGoodsNum(hlm.getGoodsCount()+"");
            if (isAllClick){
                egm.setIsChosed("1");
            }else {
                egm.setIsChosed("0");
            }
            listCar.add(egm);
        }
        LinkedHashMap<String, String> mapHttp = new LinkedHashMap<>();
        mapHttp.put("method", "addCart");
        mapHttp.put("infoList", JSON.toJSONString(listCar));
        mapHttp.put("token",acache.getAsString("token")+"");
        new HttpUtils(this, "https://supplier.example/orderservice/android?", 4,
                mapHttp, getContext()).getHttpData();
    }

    /**
     * Sends a single-row update as tab 3 and keeps a copy in enterGoodsModle so the reply can
     * apply it to the row.
     */
    void addCar(String status,int position,double num){
        // This is overwritten on each call, so only the most recent request's data is there for
        // the tab 3 reply.
        enterGoodsModle=new EnterGoodsModle();
        enterGoodsModle.setGoodsId(listContent.get(position).getGoodsId() + "");
        enterGoodsModle.setGoodsNum(num);
        enterGoodsModle.setPosition(position);
        List<UpEnterGoodsModle> listCar=new ArrayList<>();
        UpEnterGoodsModle egm=new UpEnterGoodsModle();
        egm.setGoodsId(listContent.get(position).getGoodsId() + "");
        // num is a double, so a count of 4 is sent as "4.0".
        egm.setGoodsNum(num + "");
        // Both "edit" and "click_1" mark the row as chosen, and "click_0" marks it as not chosen.
        // Changing a quantity therefore also selects the row.
        if (status.equals("edit")){
            egm.setIsChosed("1");
            enterGoodsModle.setIsChosed("1");
        }
        if (status.equals("click_1")){
            egm.setIsChosed("1");
            enterGoodsModle.setIsChosed("1");
        }
        if (status.equals("click_0")){
            egm.setIsChosed("0");
            enterGoodsModle.setIsChosed("0");
        }
        listCar.add(egm);
        LinkedHashMap<String, String> mapHttp = new LinkedHashMap<>();
        mapHttp.put("method", "addCart");
        mapHttp.put("infoList", JSON.toJSONString(listCar));
        mapHttp.put("token",acache.getAsString("token")+"");
        new HttpUtils(this, "https://supplier.example/orderservice/android?", 3,
                mapHttp, getContext()).getHttpData();
    }

    /**
     * Collects the rows with chooseStatus 1 and asks for confirmation before acting. Nothing is
     * shown when no row is selected.
     */
    void deleteOrSendCar(){
        List<UpEnterGoodsModle> listCar=new ArrayList<>();
        for (Home2CarListModle.InfoListBean hlmi:carListModle.getInfoList()){
            if (hlmi.getChooseStatus()==1){
                UpEnterGoodsModle egm=new UpEnterGoodsModle();
                egm.setGoodsId(hlmi.getGoodsId()+"");
                // In edit mode, each selected row is sent with count "0". This is the request used
                // for deletion.
                if (isEdit){
                    egm.setGoodsNum("0");
                }else {
                    egm.setGoodsNum(hlmi.getGoodsCount()+"");
                }
                egm.setIsChosed("1");
                listCar.add(egm);
            }
        }
        final LinkedHashMap<String, String> mapHttp = new LinkedHashMap<>();
        mapHttp.put("method", "addCart");
        mapHttp.put("infoList", JSON.toJSONString(listCar));
        mapHttp.put("token",acache.getAsString("token")+"");
        if (isEdit){
            if (listCar.size()!=0){
                new android.app.AlertDialog.Builder(getContext()).setMessage("确定删除所选商品吗？").setTitle("提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {
                        // The delete request (tab 5) is sent only after the user confirms.
                        new HttpUtils(Home2.this, "https://supplier.example/orderservice/android?", 5,
                                mapHttp, getContext()).getHttpData();
                        dialog.dismiss();
                    }

                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                }).show();
            }
        }else {

            if (listCar.size()!=0){
                new android.app.AlertDialog.Builder(getContext()).setMessage("确定提交所选商品吗？").setTitle("提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {
                        // In submit mode, confirming opens OrderGoodsListSureActivity.
                        Intent itOrderList=new Intent(getActivity(), OrderGoodsListSureActivity.class);
                        startActivity(itOrderList);
                        dialog.dismiss();
                    }

                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                }).show();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mRl_top_seach:
                Intent itSeach=new Intent(getActivity(),SeachActivity.class);
                startActivity(itSeach);
                break;
            case R.id.mLl_check_all:
                // The box is read before the request: if it is checked, every row is unselected,
                // otherwise every row is selected. The tab 4 reply reads the same, still unchanged
                // box to apply the matching state.
                if (mCb_check_all.isChecked()){
                    listCarAllClick(false);
                }else {
                    listCarAllClick(true);
                }
                break;
            case R.id.mBtn_ok:
                deleteOrSendCar();
                break;
            case R.id.mTv_top_edit:
                // Toggles edit mode. It relabels the top text between delete and cancel, and the
                // footer button between submit and delete.
                if (isEdit){
                    mTv_top_edit.setText("删除");
                    mBtn_ok.setText("提交");
                    isEdit=false;
                }else {
                    mTv_top_edit.setText("取消");
                    mBtn_ok.setText("删除");
                    isEdit=true;
                }
                break;
        }
    }
    /**
     * Hides the edit toggle and the footer when the cart has no rows, and shows them otherwise.
     */
    void carIsEmpty(){
        if (listContent.size()==0){
            mTv_top_edit.setVisibility(View.GONE);
            mRl_home2_foot.setVisibility(View.GONE);
        }else {
            mTv_top_edit.setVisibility(View.VISIBLE);
            mRl_home2_foot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void callback(String result, int tab) {
        switch (tab){
            case 1:
                try {
                    if (new JSONObject(result).getString("code").equals("1")){
                        carListModle= JSON.parseObject(result,Home2CarListModle.class);
                        showListContent();
                        // The empty view is set after the adapter is attached, so it appears
                        // whenever the list has no rows.
                        mLrc_content.setEmptyView(emptyView);
                        //统计已选中的商品数
                        isNotAllCheck=0;
                        for (Home2CarListModle.InfoListBean hlmi:carListModle.getInfoList()){
                            if (hlmi.getChooseStatus()==1){
                                isNotAllCheck++;
                            }
                        }
                        mTv_goodsType.setText(isNotAllCheck+"");
                        carIsEmpty();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    if (new JSONObject(result).getString("code").equals("1")) {
                        ad.dismiss();
                        // Copies the confirmed chosen flag and count into the row. getIsChosed
                        // holds "0" or "1" here, which parses to the new status.
                        listContent.get(enterGoodsModle.getPosition()).setChooseStatus(Integer.parseInt(enterGoodsModle.getIsChosed()));
                        listContent.get(enterGoodsModle.getPosition()).setGoodsCount(enterGoodsModle.getGoodsNum() + "");
                        isNotAllCheck=0;
                        // The count is recounted over the whole list rather than adjusted by one,
                        // so it stays correct whichever way the row changed.
                        for (Home2CarListModle.InfoListBean hlmi:carListModle.getInfoList()){
                            if (hlmi.getChooseStatus()==1){
                                isNotAllCheck++;
                            }
                        }
                        mTv_goodsType.setText(isNotAllCheck+"");
                        // The index is shifted by one to match the wrapper adapter's positions,
                        // which count an extra leading row before the data.
                        lradapter.notifyItemChanged(enterGoodsModle.getPosition()+1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    if (new JSONObject(result).getString("code").equals("1")) {
                        // The box still shows its state from before the request, because only
                        // onBindViewHolder sets it. Checked means the request was for "none".
                        if (mCb_check_all.isChecked()){
                            for (Home2CarListModle.InfoListBean hlmi:listContent) {
                                hlmi.setChooseStatus(0);
                                isNotAllCheck=0;
                            }
                        }else {
                            for (Home2CarListModle.InfoListBean hlmi:listContent) {
                                hlmi.setChooseStatus(1);
                                isNotAllCheck=listContent.size();
                            }
                        }
                        mTv_goodsType.setText(isNotAllCheck+"");
                        // A full rebind also updates the check-all box from the new isNotAllCheck.
                        lradapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    if (new JSONObject(result).getString("code").equals("1")){
                        if (isEdit){
                            // After each removal the index is decremented so the row shifted into
                            // that slot is checked too. For example, with [A chosen, B chosen, C],
                            // A is removed at 0, B moves to 0 and is removed, and C stays.
                            for (int index=0;index<listContent.size();index++){
                                if(listContent.get(index).getChooseStatus()==1){
                                    listContent.remove(index--);
                                }
                            }
                        }
                        // After a delete no selected rows remain, so the count returns to zero.
                        isNotAllCheck=0;
                        mTv_goodsType.setText(isNotAllCheck+"");
                        // Updates the global cart count and the activity's tips to the new number
                        // of rows.
                        IntValue.GOODS_CAR_COUNT=listContent.size();
                        ((MainActivity)getActivity()).showTips();
                        mLrc_content.setEmptyView(emptyView);
                        lradapter.notifyDataSetChanged();
                        carIsEmpty();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
