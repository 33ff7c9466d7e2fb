/*
 * Hosts a four-tab main screen: a bottom bar of four LinearLayout tabs swaps Home1 to Home4 into
 * mLL_main_fragment. onClick is the one switching path, used by taps and by onNewIntent when the
 * toActivity extra asks for a tab. Each onResume sends a getUserInfo request through HttpUtils
 * with request id 1. callback stores the cart number in the shared static
 * IntValue.GOODS_CAR_COUNT, and showTips turns it into the badge in mTv_tips.
 */
package www.ulinkbuyapplication;

import activity.LoginActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.IntValue;
import bean.UserInfoModle;

import callback.HttpCallback;

import com.alibaba.fastjson.JSON;

import fragment.Home1;
import fragment.Home2;
import fragment.Home3;
import fragment.Home4;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ACache;
import utils.HttpUtils;

public class MainActivity extends BaseActivity implements View.OnClickListener, HttpCallback {

    /**
     * Re-read in initView and showFragment; ft holds only the latest transaction and is not reused
     * after commit.
     */
    private FragmentManager fm;
    private FragmentTransaction ft;

    private LinearLayout mLL_foot_home;
    private LinearLayout mLL_foot_all;
    private LinearLayout mLL_foot_new;
    private LinearLayout mLL_foot_me;
    private LinearLayout mLL_main_fragment;
    private TextView mTv_foot_home;
    private TextView mTv_foot_all;
    private TextView mTv_foot_new;
    private TextView mTv_foot_me;
    private ImageView mIv_foot_home;
    private ImageView mIv_foot_all;
    private ImageView mIv_foot_new;
    private ImageView mIv_foot_me;
    private TextView mTv_tips;
    private ACache acache;
    private UserInfoModle userInfoModle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must be set here because onResume, which runs after onCreate, reads the token from
        // acache.
        acache = ACache.get(this);

        initView();

        // Runs after initView so the home tab already shows as selected when Home1 is added.
        showFragment(new Home1());

    }


    /**
     * 显示fragment
     */
    private void showFragment(Fragment f) {
        // replace removes the fragment in the container and adds f, so the previous tab's fragment
        // and its state are dropped; commit only schedules the change.
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        ft.replace(R.id.mLL_main_fragment, f);
        ft.commit();

    }


    private void initView() {
        mTv_tips = (TextView) findViewById(R.id.mTv_tips);

        // 获取fm管理器
        fm = getSupportFragmentManager();

        mLL_main_fragment = (LinearLayout) findViewById(R.id.mLL_main_fragment);

        mTv_foot_home = (TextView) findViewById(R.id.mTv_foot_home);
        mTv_foot_all = (TextView) findViewById(R.id.mTv_foot_all);
        mTv_foot_new = (TextView) findViewById(R.id.mTv_foot_new);
        mTv_foot_me = (TextView) findViewById(R.id.mTv_foot_me);

        mIv_foot_home = (ImageView) findViewById(R.id.mIv_foot_home);
        mIv_foot_all = (ImageView) findViewById(R.id.mIv_foot_all);
        mIv_foot_new = (ImageView) findViewById(R.id.mIv_foot_new);
        mIv_foot_me = (ImageView) findViewById(R.id.mIv_foot_me);


        mLL_foot_home = (LinearLayout) findViewById(R.id.mLL_foot_home);
        mLL_foot_all = (LinearLayout) findViewById(R.id.mLL_foot_all);
        mLL_foot_new = (LinearLayout) findViewById(R.id.mLL_foot_new);
        mLL_foot_me = (LinearLayout) findViewById(R.id.mLL_foot_me);

        mLL_foot_home.setOnClickListener(this);
        mLL_foot_all.setOnClickListener(this);
        mLL_foot_new.setOnClickListener(this);
        mLL_foot_me.setOnClickListener(this);

        // 初始化 从首页进入
        closeTab();
        mTv_foot_home.setSelected(true);
        mIv_foot_home.setSelected(true);
        mLL_foot_home.setEnabled(false);



    }







    @Override
    protected void onResume() {
        super.onResume();
        // 刷新购物车数量
        getHttpCartCount();

    }


    private void getHttpCartCount() {
        LinkedHashMap<String,String> mapHttp = new LinkedHashMap<String, String>();
        mapHttp.put("method","getUserInfo");
        // Appending "" turns a missing token into the text "null" instead of a null map value.
        mapHttp.put("token",acache.getAsString("token")+"");
        // The 1 is the request id that comes back as tab in callback, where case 1 handles this
        // reply.
        new HttpUtils(MainActivity.this,"https://service.example/orderservice/android?",1,mapHttp,MainActivity.this).getHttpData();
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        // 根据toActivity切换tab
        if (intent.getStringExtra("toActivity") != null) {
            if (intent.getStringExtra("toActivity").equals("1")) {
                onClick(mLL_foot_home);
            }
            if (intent.getStringExtra("toActivity").equals("2")) {
                onClick(mLL_foot_all);
            }
            if (intent.getStringExtra("toActivity").equals("3")) {
                onClick(mLL_foot_new);
            }
            if (intent.getStringExtra("toActivity").equals("4")) {
                onClick(mLL_foot_me);
            }

        } else if ("reLogin".equals(intent.getStringExtra("method"))) {
            /**
             * 重新登录
             */
            startActivity(LoginActivity.class);
            finish();
        }

    }


    public void showTips(){
        // A count of 3 shows "3"; zero or a negative count hides the badge rather than showing 0.
        if (IntValue.GOODS_CAR_COUNT>0){
            mTv_tips.setVisibility(View.VISIBLE);
            mTv_tips.setText(IntValue.GOODS_CAR_COUNT+"");
        }else {
            mTv_tips.setVisibility(View.GONE);
        }
    }



    // 关闭所有的tab
    private void closeTab() {


        mTv_foot_home.setSelected(false);
        mTv_foot_all.setSelected(false);
        mTv_foot_new.setSelected(false);
        mTv_foot_me.setSelected(false);

        mIv_foot_home.setSelected(false);
        mIv_foot_all.setSelected(false);
        mIv_foot_new.setSelected(false);
        mIv_foot_me.setSelected(false);


        // Re-enables every tab; onClick then disables only the chosen one, so tapping the current
        // tab again does nothing.
        mLL_foot_home.setEnabled(true);
        mLL_foot_all.setEnabled(true);
        mLL_foot_new.setEnabled(true);
        mLL_foot_me.setEnabled(true);

    }

    // 底部tab点击
    @Override
    public void onClick(View v) {

        // Clearing first leaves exactly one tab selected after a switch; an id outside the cases
        // leaves all four cleared and the fragment unchanged.
        closeTab();

        switch (v.getId()) {
            case R.id.mLL_foot_home:
                // 刷新首页
                showFragment(new Home1());

                // 初始化
                mTv_foot_home.setSelected(true);
                mIv_foot_home.setSelected(true);
                mLL_foot_home.setEnabled(false);
                break;
            case R.id.mLL_foot_all:
                showFragment(new Home2());
                // 初始化
                mTv_foot_all.setSelected(true);
                mIv_foot_all.setSelected(true);
                mLL_foot_all.setEnabled(false);
                break;
            case R.id.mLL_foot_new:
                showFragment(new Home3());
                mTv_foot_new.setSelected(true);
                mIv_foot_new.setSelected(true);
                mLL_foot_new.setEnabled(false);
                break;
            case R.id.mLL_foot_me:
                showFragment(new Home4());
                mTv_foot_me.setSelected(true);
                mIv_foot_me.setSelected(true);
                mLL_foot_me.setEnabled(false);
                break;

            default:
                break;
        }

    }


    /**
     * tab is the request id given to HttpUtils; only 1 is handled. A reply whose code is not "1"
     * leaves count and badge as they were; a body without code or not valid JSON ends in the
     * caught JSONException.
     */
    @Override
    public void callback(String json,int tab) {
        try {
            switch (tab){
                case 1:
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.getString("code");
                    if (code.equals("1")) {
                        userInfoModle = JSON.parseObject(json, UserInfoModle.class);
                        // Static, so other screens reading IntValue.GOODS_CAR_COUNT see the count
                        // last received here.
                        IntValue.GOODS_CAR_COUNT = userInfoModle.getUserInfo().getCartNumber();
                        showTips();
                    }
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
