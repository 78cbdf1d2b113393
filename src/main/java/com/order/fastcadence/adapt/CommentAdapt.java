/*
 * Binds comment entries from datas.data to rows showing the commenter's avatar, a masked nickname,
 * the creation time, the comment text and a star rating. Rows are reused through a ViewHolder
 * stored as the view tag.
 */
package com.order.fastcadence.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.order.fastcadence.R;
import com.order.fastcadence.http.MImageLoader;
import com.order.fastcadence.wedgit.CircleImage;
import com.talvivel.changsha.volley.dingcan_beans.CainpinCommentDetailListResult;

public class CommentAdapt extends BaseAdapter {

	//声明一个LayoutInfalter对象用来导入布局
    private LayoutInflater mInflater;
    private Context mContext;
    private CainpinCommentDetailListResult datas;

    public CommentAdapt(Context context,CainpinCommentDetailListResult datas) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.datas = datas;
    }

    public int getCount() {
        return datas.data.size();
    }

    public Object getItem(int position) {
        return datas.data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_listview_comment, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.circleImageHead=(CircleImage)convertView.findViewById(R.id.item_comment_headimg);
            viewHolder.tvName=(TextView)convertView.findViewById(R.id.item_comment_tv_name);
            viewHolder.tvTime=(TextView)convertView.findViewById(R.id.item_comment_tv_time);
            viewHolder.tvContent=(TextView)convertView.findViewById(R.id.item_comment_tv_content);
            viewHolder.rbStar=(RatingBar)convertView.findViewById(R.id.item_comment_rb_star);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MImageLoader.displayImage(mContext, datas.data.get(position).heading, viewHolder.circleImageHead);
        // Nicknames are masked by length. Under 2 characters they show unchanged, exactly 2 become
        // the first character plus "***" ("ab" gives "a***"), and longer ones keep the first and
        // last characters around "***" ("abcd" gives "a***d"). A null nickname is passed to
        // setText as it is.
        if(datas.data.get(position).nickname!=null) {
            if(datas.data.get(position).nickname.length() < 2) {
                viewHolder.tvName.setText(datas.data.get(position).nickname);
            } else if(datas.data.get(position).nickname.length() == 2){
                viewHolder.tvName.setText(datas.data.get(position).nickname.substring(0,1)+"***");
            } else {
                viewHolder.tvName.setText(datas.data.get(position).nickname.substring(0,1)+"***"
                        +datas.data.get(position).nickname.substring(datas.data.get(position).nickname.length()-1,datas.data.get(position).nickname.length()));
            }
        } else viewHolder.tvName.setText(datas.data.get(position).nickname);
        viewHolder.tvTime.setText(datas.data.get(position).createtime);
        viewHolder.tvContent.setText(datas.data.get(position).content);
        // The star value goes to the RatingBar unchanged.
        viewHolder.rbStar.setRating(datas.data.get(position).star);
        return convertView;
    }

    /**
     * Child views of one comment row, looked up once when the row is inflated.
     */
    private final class ViewHolder {
        CircleImage circleImageHead;
        TextView tvName,tvTime,tvContent;
        RatingBar rbStar;
    }
}
