/*
 * Shows the user's orders as a paged list with pull-to-refresh and load-more, and lets each row
 * act on its order. onCreateView finds the views, opens the cache that holds the login token, and
 * asks for page 1. HttpUtils and HttpPost report back through callback, and the tab number says
 * which request answered. A list response is parsed into orderListModle, and showListContent
 * either builds the list on the first success or swaps or extends the rows on later ones.
 * currentPage and isShowDown are shared by the listeners and the callback, and decide which page
 * is asked for and whether the rows that come back replace the list or join it. The row buttons
 * for cancel, urge and order again send their own requests, and their replies come back into the
 * same callback.
 */
package fragment;

import activity.GoodsCheckActivity32;
import activity.GoodsCheckListDetailActivity31;
import activity.GoodsListOrderActivity_1_1;
import activity.GoodsListSureActivity61;
import activity.GoodsResultActivity;
import activity.GoodsWaitActivity_1_1;
import activity.MailActivity;
import activity.OrderListUpdataActivity_1_2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.Home3OrderListModle;

import callback.HttpCallback;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ACache;
import utils.HttpPost;
import utils.HttpUtils;
import utils.ToastUtil;

import www.ulinkbuyapplication.BaseFragment;
import www.ulinkbuyapplication.MainActivity;
import www.ulinkbuyapplication.R;

/**
 * 订单列表界面
 */
public class Home3 extends BaseFragment implements View.OnClickListener,HttpCallback {

    /**
     * Root view inflated in onCreateView; initView looks up the list and the empty view through
     * it.
     */
    private View v;
    /**
     * Most recent parsed list response; onLoadMore reads its total and pageSize to decide whether
     * another page exists.
     */
    private Home3OrderListModle orderListModle;
    /**
     * Rows the adapter reads on every bind and count; a refresh replaces it with the new page's
     * list, and load-more adds the new rows to it.
     */
    private List<Home3OrderListModle.InfoListBean> listContent;
    private LRecyclerView mRc_content;
    /**
     * True while a load-more request is pending, so that its reply is added below the current rows
     * instead of replacing them.
     */
    private boolean isShowDown=false;
    /**
     * Page number sent as currentPage, counting from 1; onLoadMore raises it before asking, and a
     * rejected reply lowers it again.
     */
    private int currentPage=1;
    /**
     * Placeholder view, given to the list only after a successful list response.
     */
    private View emptyView;
    /**
     * Stays null until the first successful list response; showListContent uses null to mean that
     * the list and its listeners still need setting up.
     */
    private LRecyclerViewAdapter lrcAdapter;
    /**
     * One dialog built once and reused for both the cancel confirmation and the urge result; each
     * use swaps in a different layout.
     */
    private AlertDialog ad;
    /**
     * Local cache that supplies the token sent with every request.
     */
    private ACache acache;
    /**
     * Sent as the orderId extra to the result screen when a tab 5 reply succeeds.
     */
    private String orderId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        v = inflater.inflate(R.layout.fragment_home3, container, false);
        // Views must exist before the request goes out, since the callback writes to mRc_content,
        // and acache must be set before getHttpLvData because the request reads the token from it.
        initView();
        acache = ACache.get(getContext());
        getHttpLvData();
        return v;
    }

    /**
     * 用于请求数据
     */
    private void getHttpLvData() {
        // LinkedHashMap keeps the parameters in the order they are put in: method, token, page,
        // size.
        LinkedHashMap<String,String> mapHttp=new LinkedHashMap<>();
        mapHttp.put("method","orderList");
        // Concatenating with "" turns a missing cached token into the text "null" instead of a
        // null value.
        mapHttp.put("token",""+acache.getAsString("token"));
        mapHttp.put("currentPage",""+currentPage);//int false 当前所在页码
        // The page count in onLoadMore uses the pageSize the server sends back, not this constant.
        mapHttp.put("pageSize","10");//string false 每页多少条记录可不传
        // Tab 1 sends the reply to the list branch of callback, with this fragment as the
        // HttpCallback.
        new HttpUtils(this,"https://supplier.example/orderservice/android?",1,mapHttp,getContext()).getHttpData();
    }

    /**
     * Called only after a list reply with code "1", so orderListModle always holds the page that
     * just arrived.
     */
    private void showListContent(){
        if(lrcAdapter==null){
            // The first page's list becomes the adapter's data directly.
            listContent = orderListModle.getInfoList();
            // One span in a vertical staggered grid gives a single column of rows.
            mRc_content.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            mRc_content.setRefreshProgressStyle(22);

            //设置适配器
            lrcAdapter = new LRecyclerViewAdapter(new Radapter());
            mRc_content.setAdapter(lrcAdapter);

            //设置下拉刷新监听
            mRc_content.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh starts again from page 1 and clears isShowDown so the reply
                    // replaces every row.
                    currentPage = 1;
                    isShowDown=false;
                    getHttpLvData();
                }
            });

            //设置上拉加载更多监听
            mRc_content.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Set before the check so that a successful reply is added to the list; it is
                    // cleared again if no page remains.
                    isShowDown=true;
                    // Pages are compared as total divided by pageSize in double arithmetic. With
                    // total 25 and pageSize "10" the limit is 2.5, so pages 2 and 3 are asked for
                    // and at page 3 the footer shows no more. With total 20 the limit is 2.0, so
                    // loading stops after page 2.
                    if (currentPage < orderListModle.getTotal() / Double.parseDouble(orderListModle.getPageSize())) {
                        currentPage++;
                        getHttpLvData();
                    } else {
                        // Cleared so that a later refresh reply is not mistaken for an added page.
                        isShowDown=false;
                        mRc_content.setNoMore(true);
                    }
                }
            });
        }else {
            // Adds new rows for load-more, or for a refresh, a cancel or the first page takes the
            // server's list as it stands.
            if(isShowDown){
                listContent.addAll(orderListModle.getInfoList());
            }else{
                listContent = orderListModle.getInfoList();
            }
            // Reset once the reply has been used, so the next reply replaces the rows unless
            // load-more sets it again.
            isShowDown=false;
            // Rebinds every row, which also re-chooses buttons and click targets by each order's
            // status.
            lrcAdapter.notifyDataSetChanged();
        }

    }

    private void initView() {
        // Created once here and only shown later, by the cancel button or by a successful urge
        // reply.
        ad = new AlertDialog.Builder(getContext()).create();
        mRc_content = (LRecyclerView)v.findViewById(R.id.mRc_content);
        emptyView = v.findViewById(R.id.empty_view);
    }

    /**
     * Left empty; every click in this screen is wired inside the adapter instead.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * 网络请求数据回调
     */
    @Override
    public void callback(String result, int tab) {
        // Tab names the request that answered: 1 list, 2 cancel, 3 urge, 4 order again, 5 result.
        switch (tab){
            case 1://获取订单列表的数据
                try {
                    // Code "1" marks success; a missing code throws JSONException, which the catch
                    // below handles by stopping the spinner.
                    if(new JSONObject(result).getString("code").equals("1")){
                        // The same reply text is parsed a second time, by fastjson, into the typed
                        // model.
                        orderListModle = JSON.parseObject(result,Home3OrderListModle.class);
                        showListContent();
                        // The empty view is attached only once data has loaded, so it is not shown
                        // before the first reply.
                        mRc_content.setEmptyView(emptyView);
                        // refreshComplete is called in every branch, the catch included, so the
                        // refresh header or load-more footer never stays spinning.
                        mRc_content.refreshComplete();
                    }else{
                        // Undoes the page step made in onLoadMore, so the next load-more asks for
                        // the same page again; if page 3 was asked for and the code is not "1",
                        // currentPage goes back to 2.
                        if(isShowDown){
                            currentPage--;
                            isShowDown=false;
                        }
                        mRc_content.refreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mRc_content.refreshComplete();
                }
                break;
            case 2://取消单子
                try {
                    JSONObject jo = new JSONObject(result);
                    if (jo.getString("code").equals("1")) {
                        ToastUtil.showToast(getContext(),""+jo.getString("msg"));
                        // After a successful cancel the list is reloaded from page 1, so the
                        // order's new status and buttons appear.
                        currentPage = 1;
                        getHttpLvData();
                    }else {
                        // On failure the server's msg is shown and the list is left as it was.
                        ToastUtil.showToast(getContext(),""+jo.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3://催单
                try {
                    JSONObject jo = new JSONObject(result);
                    if (jo.getString("code").equals("1")) {
                        // The dialog is shown before its layout is set, and findViewById is only
                        // called after setContentView, because the views come from that layout.
                        ad.show();
                        ad.setCanceledOnTouchOutside(false);
                        ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//重点，加了这个才可以弹框的时候弹出键盘
                        ad.getWindow().setContentView(R.layout.alert_order_urge);

                        //配送员，电话，确定
                        TextView mTv_stuffName = (TextView)ad.findViewById(R.id.mTv_stuffName);//配送员
                        TextView mTv_stuffPhone = (TextView)ad.findViewById(R.id.mTv_stuffPhone);//电话
                        // deliveryInfo holds a JSON string that is parsed again for the courier
                        // name and phone; if a key is missing, the JSONException leaves the dialog
                        // showing without its text.
                        mTv_stuffName.setText("配送员:"+new JSONObject(jo.getString("deliveryInfo")).getString("stuffName"));
                        mTv_stuffPhone.setText(new JSONObject(jo.getString("deliveryInfo")).getString("stuffPhone"));
                        // The OK button only closes the dialog; the order stays as it was.
                        Button mBtn_ok = (Button)ad.findViewById(R.id.mBtn_ok);
                        mBtn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ad.dismiss();
                            }
                        });
                    } else {
                        ToastUtil.showToast(getContext(),""+jo.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4://再来一次
                try {
                    JSONObject jo = new JSONObject(result);
                    if (jo.getString("code").equals("1")) {
                        ToastUtil.showToast(getContext(),""+jo.getString("msg"));
                        //跳转到下单界面
                        Intent itMain = new Intent(getContext(), MainActivity.class);
                        itMain.putExtra("toActivity","2");
                        startActivity(itMain);
                    } else {
                        ToastUtil.showToast(getContext(),""+jo.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Only a success reply does anything here: a toast, then the result screen for
            // orderId; a failure reply shows nothing.
            case 5:
                try {
                    JSONObject jo = new JSONObject(result);
                    if (jo.getString("code").equals("1")) {
                        ToastUtil.showToast(getContext(),jo.getString("msg"));
                        Intent itOk= new Intent(getContext(), GoodsResultActivity.class);
                        itOk.putExtra("orderId",""+orderId);
                        startActivity(itOk);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 订单列表适配器
     */
    class Radapter extends RecyclerView.Adapter<Radapter.rViewHolder>{
        /**
         * Holds one row's views, found once when the row is created and reused each time the row
         * is bound to another order.
         */
        class rViewHolder extends RecyclerView.ViewHolder{
            TextView mTv_gysName,mTv_goodsId,mTv_goodsNumber,mTv_orderStatus,mTv_createOrderTime;
            Button mBtn_Sure,mBtn_mail,mBtn_updata,mBtn_ok,mBtn_cancel,mBtn_urge,mBtn_once;
            LinearLayout mLl_goodsDetil;

            /**
             * Every id must exist in fragment_home3_item, since the views are used without null
             * checks.
             */
            public rViewHolder(View itemView) {
                super(itemView);
                mTv_gysName = (TextView)itemView.findViewById(R.id.mTv_gysName);
                mBtn_Sure = (Button)itemView.findViewById(R.id.mBtn_Sure);
                mBtn_mail = (Button)itemView.findViewById(R.id.mBtn_mail);
                mLl_goodsDetil = (LinearLayout)itemView.findViewById(R.id.mLl_goodsDetil);
                mBtn_updata = (Button)itemView.findViewById(R.id.mBtn_updata);
                mBtn_ok = (Button)itemView.findViewById(R.id.mBtn_ok);
                mBtn_cancel = (Button)itemView.findViewById(R.id.mBtn_cancel);
                mBtn_urge = (Button)itemView.findViewById(R.id.mBtn_urge);
                mBtn_once = (Button)itemView.findViewById(R.id.mBtn_once);
                mTv_goodsId = (TextView)itemView.findViewById(R.id.mTv_goodsId);
                mTv_goodsNumber = (TextView)itemView.findViewById(R.id.mTv_goodsNumber);
                mTv_orderStatus = (TextView)itemView.findViewById(R.id.mTv_orderStatus);//-1待接单，1已接单，2待发货，3待验收，5已确认，6待复核，8已完成，9已取消
                mTv_createOrderTime = (TextView)itemView.findViewById(R.id.mTv_createOrderTime);

            }
        }

        @Override
        public rViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is inflated from the row layout with no parent passed.
            rViewHolder rv = new rViewHolder(
                    View.inflate(getContext(), R.layout.fragment_home3_item, null));
            return rv;
        }

        @Override
        public void onBindViewHolder(rViewHolder holder, final int position) {
            // Every field is read fresh from listContent at this position, so a replaced or
            // extended list shows once the rows are rebound.
            holder.mTv_gysName.setText("供应商:"+listContent.get(position).getSupplierName());
            holder.mTv_goodsId.setText("订单编号:"+listContent.get(position).getOrderNumber());
            // The goods number is turned into text, parsed as a double and cast to int, which cuts
            // off any fraction: "3.0" gives 3 and "2.7" gives 2.
            holder.mTv_goodsNumber.setText(""+(int)Double.parseDouble(""+listContent.get(position).getGoodsNumber()));
            holder.mTv_createOrderTime.setText(""+listContent.get(position).getCreateOrderTime());
            // Each case sets all seven buttons and the detail click, because a recycled row keeps
            // whatever an order of another status left on it. The buttons shown are edit and
            // cancel for -1; mail and urge for 1 and 2; mail, ok and urge for 3; again and mail
            // for 5 and 8; again for 9; sure and mail for 6; and none for any other code.
            switch (listContent.get(position).getOrderStatus()){
                case -1://待接单
                    holder.mTv_orderStatus.setText("待接单");
                    holder.mBtn_once.setVisibility(View.GONE);
                    holder.mBtn_Sure.setVisibility(View.GONE);
                    holder.mBtn_mail.setVisibility(View.GONE);
                    holder.mBtn_updata.setVisibility(View.VISIBLE);
                    holder.mBtn_ok.setVisibility(View.GONE);
                    holder.mBtn_cancel.setVisibility(View.VISIBLE);
                    holder.mBtn_urge.setVisibility(View.GONE);
                    //跳转到订单详情界面
                    holder.mLl_goodsDetil.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent itDetail = new Intent(getActivity(),GoodsWaitActivity_1_1.class);
                            itDetail.putExtra("orderId",""+listContent.get(position).getChilderOrderId());
                            startActivity(itDetail);
                        }
                    });
                    break;
                case 1://已接单
                    holder.mTv_orderStatus.setText("已接单");
                    holder.mBtn_once.setVisibility(View.GONE);
                    holder.mBtn_Sure.setVisibility(View.GONE);
                    holder.mBtn_mail.setVisibility(View.VISIBLE);
                    holder.mBtn_updata.setVisibility(View.GONE);
                    holder.mBtn_ok.setVisibility(View.GONE);
                    holder.mBtn_cancel.setVisibility(View.GONE);
                    holder.mBtn_urge.setVisibility(View.VISIBLE);
                    //跳转到订单详情界面
                    holder.mLl_goodsDetil.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent itDetail = new Intent(getActivity(),GoodsListOrderActivity_1_1.class);
                            itDetail.putExtra("orderId",""+listContent.get(position).getChilderOrderId());
                            startActivity(itDetail);
                        }
                    });
                    break;
                case 2://待发货
                    holder.mTv_orderStatus.setText("待发货");
                    holder.mBtn_once.setVisibility(View.GONE);
                    holder.mBtn_Sure.setVisibility(View.GONE);
                    holder.mBtn_mail.setVisibility(View.VISIBLE);
                    holder.mBtn_updata.setVisibility(View.GONE);
                    holder.mBtn_ok.setVisibility(View.GONE);
                    holder.mBtn_cancel.setVisibility(View.GONE);
                    holder.mBtn_urge.setVisibility(View.VISIBLE);
                    //跳转到订单详情界面
                    holder.mLl_goodsDetil.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent itDetail = new Intent(getActivity(),GoodsListOrderActivity_1_1.class);
                            itDetail.putExtra("orderId",""+listContent.get(position).getChilderOrderId());
                            startActivity(itDetail);
                        }
                    });
                    break;
                case 3://待验收
                    holder.mTv_orderStatus.setText("待验收");
                    holder.mBtn_once.setVisibility(View.GONE);
                    holder.mBtn_Sure.setVisibility(View.GONE);
                    holder.mBtn_mail.setVisibility(View.VISIBLE);
                    holder.mBtn_updata.setVisibility(View.GONE);
                    holder.mBtn_ok.setVisibility(View.VISIBLE);
                    holder.mBtn_cancel.setVisibility(View.GONE);
                    holder.mBtn_urge.setVisibility(View.VISIBLE);
                    //跳转到订单详情界面
                    holder.mLl_goodsDetil.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent itCheck = new Intent(getActivity(), GoodsCheckListDetailActivity31.class);
                            itCheck.putExtra("orderId",""+listContent.get(position).getChilderOrderId());
                            startActivity(itCheck);
                        }
                    });
                    break;
                case 5://已确认
                    holder.mTv_orderStatus.setText("已确认");
                    holder.mBtn_once.setVisibility(View.VISIBLE);
                    holder.mBtn_Sure.setVisibility(View.GONE);
                    holder.mBtn_mail.setVisibility(View.VISIBLE);
                    holder.mBtn_updata.setVisibility(View.GONE);
                    holder.mBtn_ok.setVisibility(View.GONE);
                    holder.mBtn_cancel.setVisibility(View.GONE);
                    holder.mBtn_urge.setVisibility(View.GONE);
                    //跳转到订单详情界面
                    holder.mLl_goodsDetil.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent itOk= new Intent(getActivity(), GoodsResultActivity.class);
                            itOk.putExtra("orderId",""+listContent.get(position).getChilderOrderId());
                            startActivity(itOk);
                        }
                    });
                    break;
                case 9://已取消
                    holder.mTv_orderStatus.setText("已取消");
                    holder.mBtn_once.setVisibility(View.VISIBLE);
                    holder.mBtn_Sure.setVisibility(View.GONE);
                    holder.mBtn_mail.setVisibility(View.GONE);
                    holder.mBtn_updata.setVisibility(View.GONE);
                    holder.mBtn_ok.setVisibility(View.GONE);
                    holder.mBtn_cancel.setVisibility(View.GONE);
                    holder.mBtn_urge.setVisibility(View.GONE);
                    //跳转到订单详情界面
                    holder.mLl_goodsDetil.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent itOk= new Intent(getActivity(), GoodsResultActivity.class);
                            itOk.putExtra("orderId",""+listContent.get(position).getChilderOrderId());
                            startActivity(itOk);
                        }
                    });
                    break;
                case 6://待复核的
                    holder.mTv_orderStatus.setText("待复核");
                    holder.mBtn_once.setVisibility(View.GONE);
                    holder.mBtn_Sure.setVisibility(View.VISIBLE);
                    holder.mBtn_mail.setVisibility(View.VISIBLE);
                    holder.mBtn_updata.setVisibility(View.GONE);
                    holder.mBtn_ok.setVisibility(View.GONE);
                    holder.mBtn_cancel.setVisibility(View.GONE);
                    holder.mBtn_urge.setVisibility(View.GONE);
                    //跳转到订单详情界面
                    holder.mLl_goodsDetil.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent itOk= new Intent(getActivity(), GoodsListSureActivity61.class);
                            itOk.putExtra("orderId",""+listContent.get(position).getChilderOrderId());
                            startActivity(itOk);
                        }
                    });
                    break;
                case 8://已完成
                    holder.mTv_orderStatus.setText("已完成");
                    holder.mBtn_once.setVisibility(View.VISIBLE);
                    holder.mBtn_Sure.setVisibility(View.GONE);
                    holder.mBtn_mail.setVisibility(View.VISIBLE);
                    holder.mBtn_updata.setVisibility(View.GONE);
                    holder.mBtn_ok.setVisibility(View.GONE);
                    holder.mBtn_cancel.setVisibility(View.GONE);
                    holder.mBtn_urge.setVisibility(View.GONE);
                    //跳转到订单详情界面
                    holder.mLl_goodsDetil.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent itOk= new Intent(getActivity(), GoodsResultActivity.class);
                            itOk.putExtra("orderId",""+listContent.get(position).getChilderOrderId());
                            startActivity(itOk);
                        }
                    });
                    break;
                default:
                    // An unknown status shows its raw number and hides every action button.
                    holder.mTv_orderStatus.setText(""+listContent.get(position).getOrderStatus());
                    holder.mBtn_once.setVisibility(View.GONE);
                    holder.mBtn_Sure.setVisibility(View.GONE);
                    holder.mBtn_mail.setVisibility(View.GONE);
                    holder.mBtn_updata.setVisibility(View.GONE);
                    holder.mBtn_ok.setVisibility(View.GONE);
                    holder.mBtn_cancel.setVisibility(View.GONE);
                    holder.mBtn_urge.setVisibility(View.GONE);
                    // An empty listener replaces the click a recycled row may still carry from an
                    // earlier order.
                    holder.mLl_goodsDetil.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    break;
            }
            // These listeners are set on every bind whatever the status, since a hidden button
            // cannot be tapped. Each captures the position it was bound at.
            holder.mBtn_once.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Order again uses tab 4; its reply opens MainActivity from the callback.
                   HttpPost.HttpOnce(Home3.this,""+listContent.get(position).getChilderOrderId(),4,""+acache.getAsString("token"),getContext());
                }
            });
            // Sure opens the review screen, the same one as the status 6 row tap.
            holder.mBtn_Sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent itOk= new Intent(getActivity(), GoodsListSureActivity61.class);
                    itOk.putExtra("orderId",""+listContent.get(position).getChilderOrderId());
                    startActivity(itOk);
                }
            });
            // Mail opens MailActivity for this child order.
            holder.mBtn_mail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent itMail = new Intent(getActivity(), MailActivity.class);
                    itMail.putExtra("orderId",""+listContent.get(position).getChilderOrderId());
                    startActivity(itMail);
                }
            });
            // Edit opens the edit screen for an order that is still waiting to be accepted.
            holder.mBtn_updata.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到修改页面可见可编辑
                    Intent itUpdata = new Intent(getActivity(), OrderListUpdataActivity_1_2.class);
                    itUpdata.putExtra("orderId",""+listContent.get(position).getChilderOrderId());
                    startActivity(itUpdata);
                }
            });
            // OK opens the inspection screen for an order that is waiting for inspection.
            holder.mBtn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent itOk= new Intent(getActivity(), GoodsCheckActivity32.class);
                    itOk.putExtra("orderId",""+listContent.get(position).getChilderOrderId());
                    startActivity(itOk);
                }
            });
            holder.mBtn_urge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Urge uses tab 3; a successful reply shows the courier's name and phone in
                    // the shared dialog.
                    HttpPost.HttpUrge(Home3.this,""+listContent.get(position).getChilderOrderId(),3,""+acache.getAsString("token"),getContext());
                }
            });
            //取消订单
            holder.mBtn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared dialog gets the cancel confirmation layout, which replaces any
                    // urge layout left from before.
                    ad.show();
                    ad.setCanceledOnTouchOutside(false);
                    ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//重点，加了这个才可以弹框的时候弹出键盘
                    ad.getWindow().setContentView(R.layout.alert_goods_list_cancel);

                   // This local name hides the row's own cancel button; it is the dialog's cancel,
                   // which only closes it.
                   Button mBtn_cancel = (Button)ad.findViewById(R.id.mBtn_cancel);
                    mBtn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ad.dismiss();
                        }
                    });
                    // The dialog's OK button sends the cancel request with tab 2, then closes the
                    // dialog without waiting for the reply.
                    Button mBtn_ok = (Button)ad.findViewById(R.id.mBtn_ok);
                    mBtn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //取消的接口订单id
                            HttpPost.HttpOrderCancel(Home3.this,""+listContent.get(position).getChilderOrderId(),2,""+acache.getAsString("token"),getContext());
                            ad.dismiss();
                        }
                    });
                }
            });

        }

        @Override
        public int getItemCount() {
            // listContent is set before this adapter is made, on the first successful reply, so
            // the count always has a list to read.
            return listContent.size();
        }
    }
}
