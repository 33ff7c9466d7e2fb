/*
 * Lists delivery tracking entries as a vertical timeline, one freshly inflated row per entry. The
 * first entry is drawn in blue with a blue icon and the rest in gray, and the linking line is
 * hidden on the last row. Each row joins category, name and route on one line, with the time
 * below.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.ActivityMailModle;

import java.util.List;

import www.ulinkbuyapplication.R;

public class ActivityMailAdapter extends BaseAdapter {
    private Context context;
    private List<ActivityMailModle.DeliveryListBean> list;

    public ActivityMailAdapter(Context context, List<ActivityMailModle.DeliveryListBean> list) {
        this.context = context;
        this.list = list;
    }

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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.activity_mail_item, null);
        TextView mTv_detail = (TextView) view.findViewById(R.id.mTv_detail);
        TextView mTv_h = (TextView) view.findViewById(R.id.mTv_h);
        ImageView mIv_r = (ImageView) view.findViewById(R.id.mIv_r);

        // INVISIBLE rather than GONE keeps the row the same size while hiding the line after the
        // last entry.
        if(position==list.size()-1){
            mTv_h.setVisibility(View.INVISIBLE);
        }else{
            mTv_h.setVisibility(View.VISIBLE);
        }

        if(position==0){
            mIv_r.setBackgroundResource(R.drawable.icon_mail_b);
            mTv_detail.setTextColor(Color.parseColor("#42A9D6"));
        }else{
            mIv_r.setBackgroundResource(R.drawable.icon_mail_g);
            mTv_detail.setTextColor(Color.parseColor("#979797"));
        }

        mTv_detail.setText(list.get(position).getTrackCat()+": "+list.get(position).getTrackName()+"   "+list.get(position).getDeliveryRoute()+"\n"+list.get(position).getDeliveryTime());


        return view;
    }
}
