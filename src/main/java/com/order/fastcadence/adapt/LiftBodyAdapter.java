/*
 * Binds interest-life comments to rows of the shared comment layout: avatar, nickname, time and
 * text. A ViewHolder kept as each row's tag means a recycled row skips the findViewById lookups.
 * The layout's star rating is hidden once, when the row is inflated. Recycled rows only come from
 * this adapter, so it stays hidden.
 */
package com.order.fastcadence.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.order.fastcadence.R;
import com.order.fastcadence.http.MImageLoader;
import com.order.fastcadence.wedgit.CircleImage;
import com.talvivel.changsha.volley.dingcan_beans.InterestedLifeCommentListResult;

import java.util.List;

/**
 * 趣生活详情页的评论：头像、昵称、时间、内容。用调用者的列表，数据追加后刷新即可。
 */
public class LiftBodyAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The caller's list itself, not a copy; getCount and getView read it live, so appending and
     * calling notifyDataSetChanged is enough. A null list throws on the first getCount.
     */
    private List<InterestedLifeCommentListResult.InterestedLifeComment> datas;

    public LiftBodyAdapter(Context context, List<InterestedLifeCommentListResult.InterestedLifeComment> datas) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when entries are inserted before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when the list has none to recycle; otherwise the holder
        // stored in the tag is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_listview_comment, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.circleImageHead = (CircleImage) convertView.findViewById(R.id.item_comment_headimg);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.item_comment_tv_name);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.item_comment_tv_time);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.item_comment_tv_content);
            // Interest-life comments carry no rating.
            convertView.findViewById(R.id.item_comment_rb_star).setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field is set again on each bind, so a recycled row never keeps the previous
        // comment's avatar or text.
        InterestedLifeCommentListResult.InterestedLifeComment comment = datas.get(position);
        MImageLoader.displayImage(mContext, comment.headimg, viewHolder.circleImageHead);
        viewHolder.tvName.setText(comment.nickname);
        viewHolder.tvTime.setText(comment.createtime);
        viewHolder.tvContent.setText(comment.content);
        return convertView;
    }

    /**
     * Caches the row's views so binding costs no lookups.
     */
    private final class ViewHolder {
        CircleImage circleImageHead;
        TextView tvName, tvTime, tvContent;
    }
}
