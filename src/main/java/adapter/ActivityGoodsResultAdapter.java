/*
 * Feeds an expandable list of delivered goods grouped by category. Groups follow the order of key
 * and draw their items from map under the same names. Child 0 of each group is a header row naming
 * six columns: goods, spec, delivered count, received count, unit price and subtotal. Child p for
 * p≥1 shows item p-1, so each group reports one child more than it has items. Every row is
 * inflated anew, convertView is not reused, and no child is selectable.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.ActivityGoodsResultModle;

import java.util.List;
import java.util.Map;

import www.ulinkbuyapplication.R;

public class ActivityGoodsResultAdapter extends BaseExpandableListAdapter {
    /**
     * Goods per category; a key with no entry here makes getChildrenCount and getChildView fail on
     * the missing list.
     */
    private Map<String, List<ActivityGoodsResultModle.GoodsListBean.ChildListBean>> map;
    private Context context;
    /**
     * Category names in display order, also used as the lookup keys into map.
     */
    private String[] key;

    public ActivityGoodsResultAdapter(String[] key,Map<String, List<ActivityGoodsResultModle.GoodsListBean.ChildListBean>> map, Context context) {
        this.map = map;
        this.context =context;
        this.key = key;
    }

    @Override
    public Object getChild(int parentPos, int childPos) {
        // Null for the header row at position 0; otherwise the item one place earlier, e.g.
        // childPos 1 gives the first item.
        return childPos==0 ? null : map.get(key[parentPos]).get(childPos-1);
    }

    @Override
    public int getGroupCount() {
        return key.length;
    }

    @Override
    public int getChildrenCount(int parentPos) {
        // Item count plus the header: 2 goods give 3 rows, and an empty list still gives the
        // header alone.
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
        // Ids start at 1 and repeat across groups; hasStableIds returns false.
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

        // Chooses the group icon by exact category name; other names get no icon set here, and two
        // pairs of categories share an image.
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
        View view = View.inflate(context, R.layout.activity_order_goods_result_child_item8, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.mTv_goods_name);
        TextView mTv_goodsSpec = (TextView) view.findViewById(R.id.mTv_goodsSpec);
        TextView mTv_goods_out_count = (TextView) view.findViewById(R.id.mTv_goods_out_count);
        TextView mTv_goods_real_count = (TextView) view.findViewById(R.id.mTv_goods_real_count);
        TextView mTv_goods_buy_price = (TextView) view.findViewById(R.id.mTv_goods_buy_price);
        TextView mTv_goods_real_amount = (TextView) view.findViewById(R.id.mTv_goods_real_amount);

        // Header row: fixed column titles on light gray.
        if(childPos==0)
        {
            tvTitle.setText("商品");
            mTv_goodsSpec.setText("规格");
            mTv_goods_out_count.setText("配送数量");
            mTv_goods_real_count.setText("收货数量");
            mTv_goods_buy_price.setText("单价/元");
            mTv_goods_real_amount.setText("小计/元");

            tvTitle.setBackgroundColor(Color.parseColor("#FAFAFA"));
            mTv_goodsSpec.setBackgroundColor(Color.parseColor("#FAFAFA"));
            mTv_goods_out_count.setBackgroundColor(Color.parseColor("#FAFAFA"));
            mTv_goods_real_count.setBackgroundColor(Color.parseColor("#FAFAFA"));
            mTv_goods_buy_price.setBackgroundColor(Color.parseColor("#FAFAFA"));
            mTv_goods_real_amount.setBackgroundColor(Color.parseColor("#FAFAFA"));
        }else {
            tvTitle.setText(map.get(key[parentPos]).get(childPos-1).getGoods_name()+ "");
            // A dash stands in for an empty spec.
            if((map.get(key[parentPos]).get(childPos-1).getGoodsSpec()+"").equals("")){
                mTv_goodsSpec.setText("-");
            }else{
                mTv_goodsSpec.setText(map.get(key[parentPos]).get(childPos-1).getGoodsSpec()+ "");
            }
            // Each value is joined with "" so setText gets text; it is shown as the item holds it,
            // with no rounding or totalling here.
            mTv_goods_out_count.setText(map.get(key[parentPos]).get(childPos-1).getGoods_out_count()+ "");
            mTv_goods_real_count.setText(map.get(key[parentPos]).get(childPos-1).getGoods_real_count()+ "");
            mTv_goods_buy_price.setText(map.get(key[parentPos]).get(childPos-1).getGoods_buy_price()+ "");
            mTv_goods_real_amount.setText(map.get(key[parentPos]).get(childPos-1).getGoods_real_amount()+ "");

            // Both header and item rows come from the same layout, so item rows set white
            // explicitly.
            tvTitle.setBackgroundColor(Color.parseColor("#ffffff"));
            mTv_goodsSpec.setBackgroundColor(Color.parseColor("#ffffff"));
            mTv_goods_out_count.setBackgroundColor(Color.parseColor("#ffffff"));
            mTv_goods_real_count.setBackgroundColor(Color.parseColor("#ffffff"));
            mTv_goods_buy_price.setBackgroundColor(Color.parseColor("#ffffff"));
            mTv_goods_real_amount.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        return view;
    }
    //当孩子项可点的时候，返回true，这个方法就是控制孩子项可以点的
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

}
