/*
 * Feeds an expandable list of goods grouped by category. There is one group per entry of key, in
 * that order, and each group's items are looked up in map under the same string. Every group has
 * one extra child at position 0, a header row of column titles, so child position p shows item p-1
 * and the child count is the item count plus one. Rows are inflated fresh on every call,
 * convertView is not reused, and no child can be selected.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.ActivityGoodsListSure61Modle;

import java.util.List;
import java.util.Map;

import www.ulinkbuyapplication.R;

public class ActivityGoodsListSure61Adapter extends BaseExpandableListAdapter {
    /**
     * Items per category name; every string in key needs a list here, because getChildrenCount and
     * getChildView call size and get on the looked-up list.
     */
    private Map<String, List<ActivityGoodsListSure61Modle.InfoListBean.ChildListBean>> map;
    private Context context;
    /**
     * Group order: group n shows category key[n] and uses it as the map key.
     */
    private String[] key;

    public ActivityGoodsListSure61Adapter(String[] key,Map<String, List<ActivityGoodsListSure61Modle.InfoListBean.ChildListBean>> map, Context context) {
        this.map = map;
        this.context =context;
        this.key = key;
    }

    @Override
    public Object getChild(int parentPos, int childPos) {
        // Position 0 is the header row and has no item, so it returns null; e.g. childPos 3
        // returns the third item (index 2) of that group's list.
        return childPos==0 ? null : map.get(key[parentPos]).get(childPos-1);
    }

    @Override
    public int getGroupCount() {
        return key.length;
    }

    @Override
    public int getChildrenCount(int parentPos) {
        // One more than the items, for the header: a group of 4 goods reports 5 children, and an
        // empty group still shows its header.
        return map.get(key[parentPos]).size()+1;
    }

    @Override
    public Object getGroup(int parentPos) {
        return map.get(key[parentPos]);
    }

    @Override
    public long getGroupId(int parentPos) {
        return parentPos;
    }

    @Override
    public long getChildId(int parentPos, int childPos) {
        // Shifted by one so ids start at 1; the same ids repeat in every group, and hasStableIds
        // returns false.
        return childPos+1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int parentPos, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.activity_order_goods_list_sure_parent_item, null);

        TextView tvTitle = (TextView) view.findViewById(R.id.mTv_title_parent);
        ImageView mIv_icon = (ImageView) view.findViewById(R.id.mIv_icon);

        // Picks the icon by exact category name; a name not listed leaves the icon's background
        // untouched, and some categories share an image.
        switch (key[parentPos])
        {
            case "蔬菜类":mIv_icon.setBackgroundResource(R.drawable.icon_e1);break;
            case "鱼肉类":mIv_icon.setBackgroundResource(R.drawable.icon_e2);break;
            case "调料类":mIv_icon.setBackgroundResource(R.drawable.icon_e3);break;
            case "冻货类":mIv_icon.setBackgroundResource(R.drawable.icon_e4);break;
            case "豆制品":mIv_icon.setBackgroundResource(R.drawable.icon_e5);break;
            case "禽蛋类":mIv_icon.setBackgroundResource(R.drawable.icon_e6);break;
            case "干货类":mIv_icon.setBackgroundResource(R.drawable.icon_e7);break;
            case "水产类":mIv_icon.setBackgroundResource(R.drawable.icon_e2);break;
            case "鲜肉类":mIv_icon.setBackgroundResource(R.drawable.icon_e6);break;
            default :break;
        }
        tvTitle.setText(key[parentPos] + "");
        return view;
    }

    @Override
    public View getChildView(int parentPos, int childPos, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.activity_order_goods_list_sure_child_item6, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.mTv_goods_name);
        TextView mTv_goodsSpec = (TextView) view.findViewById(R.id.mTv_goodsSpec);
        TextView mTv_goodsOutCount = (TextView) view.findViewById(R.id.mTv_goodsOutCount);
        TextView mTv_goodsRecheckCount = (TextView) view.findViewById(R.id.mTv_goodsRecheckCount);
        TextView mTv_recheckReason = (TextView) view.findViewById(R.id.mTv_recheckReason);

        // Position 0 is the column header on light gray, so it stands apart from the white item
        // rows.
        if(childPos==0)
        {
            tvTitle.setText("商品");
            mTv_goodsSpec.setText("规格");
            mTv_goodsOutCount.setText("验收数量");
            mTv_goodsRecheckCount.setText("复核数量");
            mTv_recheckReason.setText("复合原因");

            tvTitle.setBackgroundColor(Color.parseColor("#FAFAFA"));
            mTv_goodsSpec.setBackgroundColor(Color.parseColor("#FAFAFA"));
            mTv_goodsOutCount.setBackgroundColor(Color.parseColor("#FAFAFA"));
            mTv_goodsRecheckCount.setBackgroundColor(Color.parseColor("#FAFAFA"));
            mTv_recheckReason.setBackgroundColor(Color.parseColor("#FAFAFA"));

        }else {
            tvTitle.setText(map.get(key[parentPos]).get(childPos-1).getGoods_name()+ "");
            // An empty spec shows a dash so the cell is not blank; joining with "" gives setText a
            // String whatever the getter returns.
            if((map.get(key[parentPos]).get(childPos-1).getGoodsSpec()+"").equals("")){
                mTv_goodsSpec.setText("-");
            }else{
                mTv_goodsSpec.setText(map.get(key[parentPos]).get(childPos-1).getGoodsSpec()+ "");
            }
            mTv_goodsOutCount.setText(map.get(key[parentPos]).get(childPos-1).getGoodsOutCount()+ "");
            mTv_goodsRecheckCount.setText(map.get(key[parentPos]).get(childPos-1).getGoodsRecheckCount()+ "");
            mTv_recheckReason.setText(map.get(key[parentPos]).get(childPos-1).getRecheckReason()+ "");

            // Header and item rows inflate the same layout, so each branch sets its own background
            // colour.
            tvTitle.setBackgroundColor(Color.parseColor("#ffffff"));
            mTv_goodsSpec.setBackgroundColor(Color.parseColor("#ffffff"));
            mTv_goodsOutCount.setBackgroundColor(Color.parseColor("#ffffff"));
            mTv_goodsRecheckCount.setBackgroundColor(Color.parseColor("#ffffff"));
            mTv_recheckReason.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        return view;
    }
    //当孩子项可点的时候，返回true，这个方法就是控制孩子项可以点的
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

}
