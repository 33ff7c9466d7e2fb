/*
 * Shows a fullscreen splash, then an optional pager of server-supplied images, and finally opens
 * either the login or the main screen. onCreate shows a still image and, 2 seconds later,
 * getHttpPagerData sends a request whose reply reaches callback. A non-empty list of URLs swaps
 * the still image for a ViewPager, with tabs when there are several; a code other than "1" or a
 * parse error goes straight to goWhat. CountdownTask starts once the last page is shown and calls
 * goWhat when it ends, unless the skip button or onDestroy cancels it first.
 */
package activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callback.HttpCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import utils.ACache;
import utils.HttpUtils;

import www.ulinkbuyapplication.BaseActivity;
import www.ulinkbuyapplication.MainActivity;
import www.ulinkbuyapplication.R;

/**
 * 欢迎页面
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener,HttpCallback{
    /**
     * Disk cache that goWhat reads for the saved login token.
     */
    private ACache mAcache;
    //跳过有关
    private TextView mBtn_time;
    private ImageView mIv_content;

    //广告有关
    private RelativeLayout mIl_vp;
    /**
     * Image URLs from the last reply, in display order; showViewPager builds one page per entry.
     */
    private List<String> listPager;
    /**
     * One inflated page per URL, built by showViewPager and served by vpAdapter; its size decides
     * when the countdown starts.
     */
    private List<View> listVV;
    private TabLayout mTl;
    private ViewPager mVp_vp;
    /**
     * Kept so the skip button, a new countdown and onDestroy can cancel a running countdown. It
     * stays null until a countdown starts, hence the null checks.
     */
    private CountdownTask ct;//倒计时任务

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);//欢迎页面

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mAcache=ACache.get(this);
        initView();
        // Until the reply arrives only the still image shows; the pager and skip button appear in
        // callback when at least one URL comes back.
        mTl.setVisibility(View.GONE);
        mBtn_time.setVisibility(View.GONE);
        mIv_content.setVisibility(View.VISIBLE);
        mIl_vp.setVisibility(View.GONE);
        // The still image stays up for 2000 ms before the request is sent, so the splash lasts at
        // least that long even on a fast reply.
        mIv_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                getHttpPagerData();
            }
        },2000);
    }

    //开始获取网络图片信息
    private void getHttpPagerData() {


        LinkedHashMap<String, String> mapHttp = new LinkedHashMap<>();
        mapHttp.put("method", "startPagePicture");
        // The 1 is the tab value that callback switches on, and its only case is 1; this activity
        // is also passed as the HttpCallback, so the reply comes back through callback.
        new HttpUtils(this,"https://supplier.example/orderservice/android?",1,mapHttp,this).getHttpData();
    }

    private void initView() {
        mTl = (TabLayout) findViewById(R.id.mTl);
        mBtn_time = (TextView) findViewById(R.id.mBtn_time);
        // The skip button starts hidden, so it can only be tapped once the pager is showing.
        mBtn_time.setOnClickListener(this);
        mIv_content= (ImageView) findViewById(R.id.mIv_content);
        mIl_vp = (RelativeLayout) findViewById(R.id.mIl_vp);
        mVp_vp = (ViewPager) mIl_vp.findViewById(R.id.mVp_vp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBtn_time:
                if (ct != null) {
                    // Cancelling first stops the countdown from calling goWhat again after the
                    // skip has already done so.
                    ct.cancel(true);
                }
                goWhat();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running must not open the next screen after this one has closed.
        if (ct != null) {
            ct.cancel(true);
        }
    }

    //判断走向
    public void goWhat()
    {

        // A null or empty token leads to login, and any other value opens the main screen; this
        // activity finishes in every branch, so it is not left under the next screen.
        String token = mAcache.getAsString("token");
        if(token ==null){
            finish();startActivity(LoginActivity.class);
        }else if(token.equals("")){
            finish();startActivity(LoginActivity.class);
        }else{
            finish();
            startActivity(MainActivity.class);
        }
    }

    @Override
    public void callback(String result, int tab) {
        // After back has closed this page, a late reply opens nothing.
        if (isFinishing()) {
            return;
        }
        switch (tab) {
            case 1://加载广告页面的列表
                try {
                    JSONObject jo = new JSONObject(result);
                    // Any code but "1" goes on as after the countdown.
                    if (jo.getString("code").equals("1")) {
                        JSONArray ja = jo.getJSONArray("infoList");
                        listPager = new ArrayList<>();
                        for (int i = 0; i < ja.length(); i++) {
                            listPager.add(ja.getString(i));
                        }
                        // An empty list opens login directly without reading the token, and starts
                        // it before finishing, the reverse of goWhat's order.
                        if(listPager.size()>0)
                        {
                            mBtn_time.setVisibility(View.VISIBLE);
                            mIl_vp.setVisibility(View.VISIBLE);
                            mIv_content.setVisibility(View.GONE);
                            // A single image gets no tabs, so the indicator stays hidden; with
                            // several, one tab is added per image, e.g. 3 images give 3 tabs.
                            if(listPager.size() > 1)
                            {
                                for (int y=0 ; y < listPager.size();y++)
                                {
                                    mTl.setVisibility(View.VISIBLE);
                                    mTl.addTab(mTl.newTab());
                                }
                            }

                            showViewPager();//显示ViewPager.
                        }else{
                            startActivity(LoginActivity.class);
                            finish();
                        }
                    } else {
                        goWhat();
                    }
                } catch (JSONException e) {
                    // A parse error is logged, and the app goes on as after the countdown.
                    e.printStackTrace();
                    goWhat();
                }
                break;
        }
    }

    //显示ViewPager.
    private void showViewPager() {
            // Each URL gets its own inflated page, built once here and kept in listVV for
            // vpAdapter to serve.
            listVV = new ArrayList<>();
            for(String imgStr:listPager)
            {
                View v=View.inflate(this,R.layout.activity_welcom_vp_item,null);
                ImageView mIv_img= (ImageView) v.findViewById(R.id.mIv_img);
                x.image().bind(mIv_img,imgStr);
                listVV.add(v);
            }
            mVp_vp.setAdapter(new vpAdapter());
            mTl.setupWithViewPager(mVp_vp);
            mVp_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }
                @Override
                public void onPageSelected(int position) {
                        // Reaching the last page starts a 2-second countdown and cancels any
                        // earlier one, so only one runs. With 3 images, selecting index 2 starts
                        // it; going back to an earlier page does not stop it.
                        if(position==listVV.size()-1)
                        {
                            if (ct != null) {
                                ct.cancel(true);
                            }
                            ct=new CountdownTask();
                            ct.execute(2);
                        }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            mVp_vp.setCurrentItem(0);
            // With one image there is no other page to select, so the countdown starts here rather
            // than in onPageSelected.
            if(listVV.size() == 1){
                ct=new CountdownTask();
                ct.execute(2);
            }
    }

    /**
     * Serves the pages prebuilt in listVV. Each page view is its own key object, which
     * isViewFromObject checks by identity, and destroyItem only detaches it, so listVV keeps it
     * for when the page is shown again.
     */
    private class vpAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return listVV.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(listVV.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(listVV.get(position));
            return listVV.get(position);
        }
    }


    /**
     * Counts down the seconds passed to execute and then calls goWhat. For execute(2) it shows 2s,
     * sleeps 1 s, shows 1s and sleeps 1 s again. It then shows the entering text and calls goWhat,
     * about 2 s in all.
     */
    public class CountdownTask extends AsyncTask<Integer,Integer,Integer>{
        @Override
        protected Integer doInBackground(Integer... params) {
            for (int i = params[0];i>0;i--) {
                publishProgress(i);
                try {
                    // cancel(true) interrupts this sleep; the exception is only printed and the
                    // loop runs on, while the isCancelled checks below keep a cancelled task from
                    // changing the button or opening a screen.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return 0;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if(!isCancelled()){
                mBtn_time.setText(values[0]+"s后跳过广告");
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if(!isCancelled()){
                mBtn_time.setText("正在进入...");
                goWhat();
            }
        }
    }
}
