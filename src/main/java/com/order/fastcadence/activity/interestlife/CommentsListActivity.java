/*
 * Lists the comments of one item, whose id arrives as the int "id" extra, and pages in more
 * comments on each pull-up. initView wires the back button and the list, then asks for the first
 * page. Each reply's comments are appended to the list the adapter was built over. A reply with no
 * data ends the load-more state and shows a toast instead.
 */
package com.order.fastcadence.activity.interestlife;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.order.fastcadence.R;
import com.order.fastcadence.adapt.LiftCommentsAdapter;
import com.order.fastcadence.base.BaseActivity;
import com.order.fastcadence.pullablelistview.PullToRefreshLayout;
import com.order.fastcadence.pullablelistview.PullableListView;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.CainpinCommentListResult;

import java.util.ArrayList;
import java.util.List;

public class CommentsListActivity extends BaseActivity implements OnApiDataReceivedCallback, PullToRefreshLayout.OnRefreshListener {

    private PullToRefreshLayout refreshLayout;
    private PullableListView lv;
    private LiftCommentsAdapter bodyAdapter;
    /**
     * Next page to request. It starts at 1 and moves on with every request, including requests
     * that return no data.
     */
    private int page = 1;
    private int id;
    private List<CainpinCommentListResult.Comment> comments = new ArrayList<>();
    private ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comments_list);
        // A missing extra gives -1, which is still sent to the server as the string "-1".
        id = getIntent().getIntExtra("id",-1);
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.PullToRefreshLayout);
        lv = (PullableListView) findViewById(R.id.lv);
        refreshLayout.setOnRefreshListener(this);
        bodyAdapter = new LiftCommentsAdapter(this, comments);
        lv.setAdapter(bodyAdapter);
        getCommentData();
    }

    @Override
    public void onResponse(ResponseResult responseResult) {
        CainpinCommentListResult speakresult = (CainpinCommentListResult)responseResult;
        if (speakresult.data==null){
            refreshLayout.loadmoreFinish(0);
            Toast.makeText(this,"没有更多评论了!",Toast.LENGTH_SHORT).show();
            return;
        }
        // Appending keeps earlier pages above the new ones; the adapter was built over this same
        // list and is then told to redraw.
        comments.addAll(speakresult.data);
        bodyAdapter.notifyDataSetChanged();
        refreshLayout.loadmoreFinish(0);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {   }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        getCommentData();
    }

    private void getCommentData(){
        // Post-increment sends the current page and advances the counter. For example, the first
        // call sends 1 and leaves 2 for the next load-more.
        DingCanApi.getInterestedLifeCommentList(""+id,page++,this);
    }
}
