/*
 * Shows a paged list of items for one category and city, read from the starting intent's "title",
 * "categoryID" and "cityID" extras. onCreate sets up the views and binds an empty list to
 * VideoListAdapter, then requests page 1. Each later request fires from the scroll listener when
 * the list comes to rest with its last row's bottom inside the list. Every response reaches
 * onResponse, which appends the items to the shared datas list and posts message 1001 so the
 * handler refreshes the adapter; a null item list shows a no-more-data toast instead.
 */
package com.order.fastcadence.activity.interestlife;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.order.fastcadence.R;
import com.order.fastcadence.adapt.VideoListAdapter;
import com.order.fastcadence.base.BaseActivity;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.InterestedLifeChannelListResultTwo;

import java.util.ArrayList;
import java.util.List;

public class VideoListActivity extends BaseActivity implements OnApiDataReceivedCallback {
    private ImageView back;
    private TextView title;
    private ListView videolist;

    private String titlename;
    private String categoryID;
    private String cityID;
    /**
     * Next page number to request. It starts at 1 and getData moves it on after each call, so the
     * first request asks for page 1 and the second for page 2.
     */
    private int page=1;
    private VideoListAdapter adapter;
    /**
     * Backing list shared with the adapter; onResponse appends to it, and the adapter must be
     * notified afterwards.
     */
    List<InterestedLifeChannelListResultTwo.InfoItem> datas;

    /**
     * Refreshes the list when message 1001 arrives; any other message code is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                adapter.notifyDataSetChanged();
            }

        }
    };
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_list);
        titlename=getIntent().getStringExtra("title");
        categoryID=getIntent().getStringExtra("categoryID");
        cityID=getIntent().getStringExtra("cityID");
        // Views and the adapter must exist before the first request, because its response writes
        // into datas and notifies adapter.
        initData();
        getData();

    }


    private void initData() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title=(TextView) findViewById(R.id.title);
        title.setText(titlename);
        videolist=(ListView) findViewById(R.id.videolist);
        videolist.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // load the next page once scrolling stops with the last item fully visible
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                {
                    // getChildAt takes an index among the rows on screen, so last minus first
                    // visible position gives the last shown row; positions 10 to 14, for example,
                    // give child 4. It is null when no rows are shown.
                    if(videolist.getChildAt(videolist.getLastVisiblePosition() - videolist.getFirstVisiblePosition())!=null){
                        // The last row counts as fully shown when its bottom is no lower than the
                        // list's measured height.
                        if ((videolist.getChildAt(videolist.getLastVisiblePosition()- videolist.getFirstVisiblePosition()).getBottom() <= videolist.getMeasuredHeight())) {
                            getData();
                        }
                    }

                }
            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        datas=new ArrayList<InterestedLifeChannelListResultTwo.InfoItem>();
        adapter=new VideoListAdapter(this,datas);
        videolist.setAdapter(adapter);
    }
    private void getData() {
        // Post-increment sends the current page and then advances the counter, whatever the
        // response turns out to be.
        DingCanApi.getInterestedLifeChannelInfoById(categoryID,cityID,page++,this);
    }

    @Override
    public void onResponse(ResponseResult responseResult) {
        // The cast assumes this callback receives only this bean type for this request.
        InterestedLifeChannelListResultTwo result=(InterestedLifeChannelListResultTwo) responseResult;
        InterestedLifeChannelListResultTwo.InterestedLifeChannel lists=result.data;
      // A null list is taken as the end of the data; otherwise items are appended, so pages
      // accumulate in the order their responses arrive.
      if(lists.list==null)
      {
          Toast.makeText(VideoListActivity.this,"没有更多数据了噢!",Toast.LENGTH_SHORT).show();
      }else {
          datas.addAll(lists.list);
          Message mess = new Message();
          mess.what = 1001;
          handler.sendMessage(mess);
      }
    }
}
