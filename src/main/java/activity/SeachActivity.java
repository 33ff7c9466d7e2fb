/*
 * Keeps a list of past search terms, shows them in a RecyclerView, and opens a search screen for a
 * term that is typed or tapped. SeachHistory reloads the in-memory list from SearchHistoryUtils,
 * and initSeachList attaches a new adapter that reads that list. Every change to the stored
 * history (a new search, deleting one entry, clearing all) calls these two in that order, so the
 * rows match storage. The clean button is hidden when the stored history is a single empty entry.
 */
package activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import utils.SearchHistoryUtils;
import utils.ToastUtil;

import view.RcLayoutManager;

import www.ulinkbuyapplication.BaseActivity;
import www.ulinkbuyapplication.R;

public class SeachActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mRl_top_back,mRl_clean;
    private RecyclerView mGv_seach;
   private String[]mVals;
    private Button mBtn_go;
    private EditText mEt_sech;
    private String today;
    /**
     * The adapter's data; each call to SeachHistory replaces it with a new ArrayList.
     */
    private ArrayList<String>list;
    private SearchHistoryUtils shu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seach);
        today=getIntent().getStringExtra("today");
        initView();
        SeachHistory();
        initSeachList();
    }

    private void initSeachList() {
        // A new layout manager and adapter are set on every call, so old holders, together with
        // the positions captured in their listeners, are discarded.
        mGv_seach.setLayoutManager(new RcLayoutManager());
        mGv_seach.setItemAnimator(new DefaultItemAnimator());
        mGv_seach.setAdapter(new radapter());
    }

    private void initView() {
        mBtn_go=(Button)findViewById(R.id.mBtn_go);
        mBtn_go.setOnClickListener(this);
        mRl_top_back=(RelativeLayout)findViewById(R.id.mRl_top_back);
        mRl_top_back.setOnClickListener(this);
        mGv_seach=(RecyclerView)findViewById(R.id.mGv_seach);
        mEt_sech=(EditText)findViewById(R.id.mEt_sech);
        mRl_clean=(RelativeLayout)findViewById(R.id.mRl_clean);
        mRl_clean.setOnClickListener(this);
    }

    /**
     * A one-element array whose only entry is "" is treated as no history: with {""} the list
     * stays empty and the clean button is hidden, while with {"shoes"} the list gets one entry and
     * the button shows. An array of any other length is copied whole and the button is shown.
     */
    private void SeachHistory()
    {
        shu=new SearchHistoryUtils(SeachActivity.this);
        list=new ArrayList<>();
        if(shu.getSearchHistoryArr().length==1) {
            if ("".equals(shu.getSearchHistoryArr()[0]))
            {
                mRl_clean.setVisibility(View.GONE);
            } else {
                for (String stringHistorya : shu.getSearchHistoryArr()) {
                    list.add(stringHistorya);
                }
                mRl_clean.setVisibility(View.VISIBLE);
            }
        }else{
            mRl_clean.setVisibility(View.VISIBLE);
            for (String stringHistorya : shu.getSearchHistoryArr()) {
                list.add(stringHistorya);
            }
        }
    }

    /**
     * The key is saved first, even when it is empty, and the rows are rebuilt before
     * SeachList_prActivity starts with the key under "key".
     */
    public void goSeach(String key)
    {
        shu.saveSearchHistory(key);
        SeachHistory();
        initSeachList();
        Bundle b=new Bundle();
        b.putString("key",key);
        startActivity(SeachList_prActivity.class,b);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mRl_top_back:
                finish();
                break;
            case R.id.mBtn_go:
                goSeach(mEt_sech.getText().toString().trim());
                break;
            case R.id.mRl_clean://清空搜索历史
                new AlertDialog.Builder(this)
                        .setTitle("系统提示")
                        .setMessage("确认清空搜索历史?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Storage is cleared before SeachHistory reloads it, so the new
                                // list comes back empty; list.clear empties the old list object
                                // that SeachHistory then replaces.
                                shu.cleanSearchHistory();
                                list.clear();
                                SeachHistory();
                                initSeachList();
                                mRl_clean.setVisibility(View.GONE);
                                ToastUtil.showToast(SeachActivity.this,"已清空");
                            }
                        })
                        .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * Reads the activity's list field directly, so every method sees whichever list SeachHistory
     * last assigned.
     */
    public class radapter extends RecyclerView.Adapter<radapter.rViewholder> {

        private AdapterView.OnItemClickListener oic;
        public void setOnItemClickListener(AdapterView.OnItemClickListener oic_)
        {
            this.oic=oic_;
        }
        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(rViewholder holder, final int position) {
            holder.tv.setText(""+list.get(position));
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a term takes the same path as the go button, so the term is saved
                    // again before the search opens.
                    goSeach(list.get(position).toString().trim());
                }
            });
            // 删除单条历史后重写全部历史记录
            holder.mLl_parent.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    // position is the one captured when this row was bound; the full rebuild below
                    // keeps the captured positions in step with the list.
                    list.remove(position);
                    shu.cleanSearchHistory();
                    // The store is rewritten from the remaining entries, going from the last index
                    // to the first, so the entry at index 0 is saved last.
                    for(int i=list.size()-1;i>=0;i--)
                    {
                        shu.saveSearchHistory(list.get(i));
                    }
                    // Reloading and attaching a new adapter makes the rows and their captured
                    // positions match the rewritten storage.
                    SeachHistory();
                    initSeachList();
                    ToastUtil.showToast(SeachActivity.this,"删除成功!");

                }
            });

        }

        @Override
        public rViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the item view to the parent
            // itself.
            rViewholder rv=new rViewholder(LayoutInflater.from(SeachActivity.this).inflate(R.layout.activity_seach_gv_item,parent,false));
            return rv;
        }


        public class rViewholder extends RecyclerView.ViewHolder {
            TextView tv;
            Button mBtn_delete;
            LinearLayout mLl_parent;
            /**
             * Looks up the title, the delete button and the parent row in the inflated item
             * layout; the bind code sets listeners on the title and the parent row.
             */
            public rViewholder(View itemView) {
                super(itemView);
                tv=(TextView) itemView.findViewById(R.id.mTv_title);
                mBtn_delete=(Button)itemView.findViewById(R.id.mBtn_delete);
                mLl_parent=(LinearLayout)itemView.findViewById(R.id.mLl_parent);
            }
        }
    }
}
