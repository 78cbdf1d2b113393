/*
 * Renders each interest-life channel as one list row made of a vertical stack of its info items,
 * each inflated from fragment_life_list. The first item carries the channel header with its name
 * and a link to the channel's full video list, and the last item shows a closing frame. Tapping an
 * item's image opens that video in VideoItemActivity. Item lists come from a map built once in the
 * constructor, so reassigning a channel's list field afterwards has no effect here.
 */
package com.order.fastcadence.adapt;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.order.fastcadence.R;
import com.order.fastcadence.activity.interestlife.VideoItemActivity;
import com.order.fastcadence.activity.interestlife.VideoListActivity;
import com.order.fastcadence.http.MImageLoader;
import com.talvivel.changsha.volley.dingcan_beans.InterestedLifeChannelListResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifeListAdapter extends BaseAdapter{

    private Context context;

    private List<InterestedLifeChannelListResult.InterestedLifeChannel> lists;

    private LayoutInflater inflater;

    /**
     * Maps each channel to its info items; keys use the channel's equals and hashCode, and a
     * channel equal to an earlier one replaces that entry.
     */
    private Map<InterestedLifeChannelListResult.InterestedLifeChannel,List<InterestedLifeChannelListResult.InfoItem>> maps;


    public LifeListAdapter(Context context,List<InterestedLifeChannelListResult.InterestedLifeChannel> lists) {

        this.context = context;

        this.lists = lists;

        inflater = LayoutInflater.from(context);

        maps = new HashMap<InterestedLifeChannelListResult.InterestedLifeChannel, List<InterestedLifeChannelListResult.InfoItem>>();

        // An empty channel list leaves the map empty; the list itself must be non-null.
        for(int i=0;i<lists.size();i++){
                maps.put(lists.get(i),lists.get(i).list);
        }
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * convertView is not used: each call builds a new LinearLayout and inflates one view per info
     * item, so a channel with 5 items inflates 5 views every time its row is shown.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final List<InterestedLifeChannelListResult.InfoItem> infoItem;
        infoItem = maps.get(lists.get(position));

        final InterestedLifeChannelListResult.InterestedLifeChannel channel = lists.get(position);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        // A channel with no item list yields an empty row with no children.
        if(infoItem != null){
            for(int i=0;i<infoItem.size();i++){

                final int num;

                // A copy of i that the image click listener can capture, since the loop variable
                // changes and is not final.
                num=i;

                View view = inflater.inflate(R.layout.fragment_life_list,null);

                TextView topTitle = (TextView) view.findViewById(R.id.topTitle);

                topTitle.setText(channel.cname);

                RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.isGone);
                FrameLayout frame = (FrameLayout) relativeLayout.findViewById(R.id.go);

                // Opens the channel's video list, passing the channel id as a string and the city
                // id fixed as "1".
                frame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context,VideoListActivity.class);
                        intent.putExtra("title",channel.cname);
                        intent.putExtra("categoryID",""+channel.id);
                        intent.putExtra("cityID","1");
                        context.startActivity(intent);
                    }
                });
                // The header is hidden by default and shown again only for i == 0, so with three
                // items only the first shows the channel name and link.
                relativeLayout.setVisibility(View.GONE);

                FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.lastIsGone);
                if(i == 0){
                    if(relativeLayout.getVisibility() == View.GONE){
                        relativeLayout.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(relativeLayout.getVisibility() == View.VISIBLE){
                        relativeLayout.setVisibility(View.GONE);
                    }
                }
                // Only the last item's closing frame is made visible; with three items that is i
                // == 2, and with one item i == 0 gets both header and frame. Other items keep the
                // visibility the layout inflates with.
                if( i == infoItem.size()-1){
                    if(frameLayout.getVisibility() == View.GONE){
                        frameLayout.setVisibility(View.VISIBLE);
                    }
                }

                ImageView imageView = (ImageView) view.findViewById(R.id.videoImageView);

                    // Reads the item through num at click time, passing its id, title, content and
                    // videopath (as "vid") to VideoItemActivity.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(context,VideoItemActivity.class);
                            intent.putExtra("id",infoItem.get(num).id);
                            intent.putExtra("title",infoItem.get(num).title);
                            intent.putExtra("content",infoItem.get(num).content);
                            intent.putExtra("vid",infoItem.get(num).videopath);
                            context.startActivity(intent);
                        }
                    });

                TextView title = (TextView) view.findViewById(R.id.title);

                //网络请求图片
                MImageLoader.displayImage(context, infoItem.get(i).logo,imageView);

                TextView content = (TextView) view.findViewById(R.id.content);

                title.setText(infoItem.get(i).title);
                content.setText(infoItem.get(i).content);

                layout.addView(view);
            }
        }

        return layout;
    }
}
