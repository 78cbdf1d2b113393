/*
 * Binds a category's video items to rows showing a logo, title and text, and makes each row open
 * that video. A ViewHolder kept as the row's tag lets recycled rows skip their findViewById
 * lookups. The caller's list is used directly, so appending a page and calling
 * notifyDataSetChanged is enough.
 */
package com.order.fastcadence.adapt;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.order.fastcadence.R;
import com.order.fastcadence.activity.interestlife.VideoItemActivity;
import com.order.fastcadence.http.MImageLoader;
import com.talvivel.changsha.volley.dingcan_beans.InterestedLifeChannelListResultTwo;

import java.util.List;

/**
 * 某个分类的视频列表：图片、标题、内容；点击一行打开该视频。用调用者的列表，翻页追加后刷新即可。
 */
public class VideoListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The caller's list, read live; a null list throws on the first getCount.
     */
    private List<InterestedLifeChannelListResultTwo.InfoItem> datas;

    public VideoListAdapter(Context context, List<InterestedLifeChannelListResultTwo.InfoItem> datas) {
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
        // The id is the position, so it changes when items are inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and wires a row only when none is available to recycle.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_video_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.ivLogo = (ImageView) convertView.findViewById(R.id.item_video_logo);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.item_video_title);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.item_video_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener below captures this position's item, not whatever the row
        // shows later.
        final InterestedLifeChannelListResultTwo.InfoItem item = datas.get(position);
        MImageLoader.displayImage(mContext, item.logo, viewHolder.ivLogo);
        viewHolder.tvTitle.setText(item.title);
        viewHolder.tvContent.setText(item.content);
        // A fresh listener is set on every bind, so a recycled row opens its current item rather
        // than the one it was first made for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video screen receives id, title, content and the item's videopath under the
                // key "vid"; these keys must match what that screen reads.
                Intent intent = new Intent();
                intent.setClass(mContext, VideoItemActivity.class);
                intent.putExtra("id", item.id);
                intent.putExtra("title", item.title);
                intent.putExtra("content", item.content);
                intent.putExtra("vid", item.videopath);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    private final class ViewHolder {
        ImageView ivLogo;
        TextView tvTitle, tvContent;
    }
}
