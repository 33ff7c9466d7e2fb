/*
 * Feeds an ExpandableListView with goods grouped by category. The key array fixes how many groups
 * there are and in what order, and each key looks up its list of child beans in the map. Every
 * group gets one extra child at position 0, drawn as a column header, so later positions are
 * shifted down by one before indexing the list. Both view methods inflate a new row on each call
 * and fill it from the same map and key. Data rows show name, spec, out count, buy price and out
 * amount, and no child can be selected.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.ActivityGoodsCheckList31Modle;

import java.util.List;
import java.util.Map;

import www.ulinkbuyapplication.R;

public class GoodsCheckListAdapter extends BaseExpandableListAdapter {


    /**
     * Category name to its child rows. Every entry of key must have a non-null list here, or
     * getChildrenCount throws a NullPointerException on size(). Map entries whose name is not in
     * key are never shown.
     */
    private Map<String, List<ActivityGoodsCheckList31Modle.GoodsListBean.ChildListBean>> map;
    private Context context;
    /**
     * Group n is key[n], so groups appear in array order whatever the map's own order is.
     */
    private String[] key;

    /**
     * The array and map are stored by reference, not copied, so later changes by the caller are
     * seen by the next adapter call.
     */
    public GoodsCheckListAdapter(String[] key, Map<String, List<ActivityGoodsCheckList31Modle.GoodsListBean.ChildListBean>> map, Context context) {
        this.map = map;
        this.context = context;
        this.key = key;
    }

    /**
     * Position 0 is the header row and has no bean, so it returns null. From 1 on, childPos - 1 is
     * the list index: with three beans the group has children 0 to 3, and child 3 returns the bean
     * at index 2.
     */
    @Override
    public Object getChild(int parentPos, int childPos) {

        //这里 注意一下，第一行必须是标题，否则标题没有值
        return childPos == 0 ? null : map.get(key[parentPos]).get(childPos - 1);
    }

    //获取父节点的数量
    @Override
    public int getGroupCount() {
        return key.length;
    }

    //获取每个父节点下面子节点的数量
    @Override
    public int getChildrenCount(int parentPos) {
        //这里 注意一下 加上一个标题行
        return map.get(key[parentPos]).size() + 1;
    }

    //获取每个父节点对象
    @Override
    public Object getGroup(int parentPos) {
        return map.get(key[parentPos]);
    }

    @Override
    public long getGroupId(int parentPos) {
        return parentPos;
    }

    //这里 注意一下 加上一个标题行
    @Override
    public long getChildId(int parentPos, int childPos) {

        // Ids are the child position plus one and ignore the group, so child 0 has id 1 in every
        // group; hasStableIds below reports false.
        return childPos + 1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


    // 复写getGroupView 方法，，，绘制每个父类节点
    @Override
    public View getGroupView(int parentPos, boolean b, View view, ViewGroup viewGroup) {
        //获取父布局
        View itemView = View.inflate(context, R.layout.activity_order_goods_list_sure_parent_item, null);
        //获取父布局里面的控件
        TextView tvTitle = (TextView) itemView.findViewById(R.id.mTv_title_parent);

        ImageView mIv_icon = (ImageView) itemView.findViewById(R.id.mIv_icon);

        // Picks the category icon by exact string match on the key. Two pairs of categories share
        // icon_e2 and icon_e6, and a key matching no case keeps whatever background the freshly
        // inflated layout gives the icon.
        switch (key[parentPos]){
            case "蔬菜类":
                mIv_icon.setBackgroundResource(R.drawable.icon_e1);
                break;
            case "鱼肉类":
                mIv_icon.setBackgroundResource(R.drawable.icon_e2);
                break;
            case "调料类":
                mIv_icon.setBackgroundResource(R.drawable.icon_e3);
                break;
            case "冻货类":
                mIv_icon.setBackgroundResource(R.drawable.icon_e4);
                break;
            case "豆制品":
                mIv_icon.setBackgroundResource(R.drawable.icon_e5);
                break;
            case "禽蛋类":
                mIv_icon.setBackgroundResource(R.drawable.icon_e6);
                break;
            case "干货类":
                mIv_icon.setBackgroundResource(R.drawable.icon_e7);
                break;
            case "水产类":
                mIv_icon.setBackgroundResource(R.drawable.icon_e2);
                break;
            case "鲜肉类":
                mIv_icon.setBackgroundResource(R.drawable.icon_e6);
                break;
        }



        //给每个父布局里面的控件赋值
        tvTitle.setText(""+ key[parentPos]);
        return itemView;
    }


    // 复写getChildView 方法，，，绘制每个父类节点下面的每个子节点
    @Override
    public View getChildView(int parentPos, int childPos, boolean b, View view, ViewGroup viewGroup) {
        //获取子布局
        View itemView = View.inflate(context, R.layout.activity_order_goods_list_sure_child_item3, null);
        //获取子布局里面的控件
        TextView tvTitle = (TextView) itemView.findViewById(R.id.mTv_goods_name);
        TextView mTv_goodsSpec = (TextView) itemView.findViewById(R.id.mTv_goodsSpec);
        TextView mTv_goods_out_count = (TextView) itemView.findViewById(R.id.mTv_goods_out_count);
        TextView mTv_goods_buy_price = (TextView) itemView.findViewById(R.id.mTv_goods_buy_price);
        TextView mTv_goods_out_amount = (TextView) itemView.findViewById(R.id.mTv_goods_out_amount);



        //给每个子布局里面的控件赋值
        if (childPos == 0) {
            // Header row: fixed column labels on a #FAFAFA background, written into the same five
            // views the data rows use.
            tvTitle.setText("商品");
            mTv_goodsSpec.setText("规格");

            mTv_goods_out_count.setText("配送数量");
            mTv_goods_buy_price.setText("单价/元");
            mTv_goods_out_amount.setText("小计/元");
            tvTitle.setBackgroundColor(Color.parseColor("#FAFAFA"));
            mTv_goodsSpec.setBackgroundColor(Color.parseColor("#FAFAFA"));
            mTv_goods_out_count.setBackgroundColor(Color.parseColor("#FAFAFA"));
            mTv_goods_buy_price.setBackgroundColor(Color.parseColor("#FAFAFA"));
            mTv_goods_out_amount.setBackgroundColor(Color.parseColor("#FAFAFA"));

        }
        else{
            // Data row: childPos - 1 turns the shifted position into a list index, as in getChild.
            tvTitle.setText(""+ map.get(key[parentPos]).get(childPos - 1).getGoods_name());

            // An empty spec shows a dash. A null from the getter becomes the text null through the
            // concatenation, which is not empty and so is shown as is.
            if((""+ map.get(key[parentPos]).get(childPos - 1).getGoodsSpec()).equals("")){
                mTv_goodsSpec.setText("-");
            }
            else{
                mTv_goodsSpec.setText(""+ map.get(key[parentPos]).get(childPos - 1).getGoodsSpec());
            }


            // Count, price and amount are shown as the getters return them, turned to text by
            // concatenation with no formatting or rounding.
            mTv_goods_out_count.setText(""+ map.get(key[parentPos]).get(childPos - 1).getGoods_out_count());
            mTv_goods_buy_price.setText(""+ map.get(key[parentPos]).get(childPos - 1).getGoods_buy_price());
            mTv_goods_out_amount.setText(""+ map.get(key[parentPos]).get(childPos - 1).getGoods_out_amount());
            // Data rows get a white background so they differ from the #FAFAFA header only by
            // colour.
            tvTitle.setBackgroundColor(Color.parseColor("#ffffff"));
            mTv_goodsSpec.setBackgroundColor(Color.parseColor("#ffffff"));
            mTv_goods_out_count.setBackgroundColor(Color.parseColor("#ffffff"));
            mTv_goods_buy_price.setBackgroundColor(Color.parseColor("#ffffff"));
            mTv_goods_out_amount.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        return itemView;
    }


    // 复写isChildSelectable 方法，，，子节点是否可选中
    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }
}
