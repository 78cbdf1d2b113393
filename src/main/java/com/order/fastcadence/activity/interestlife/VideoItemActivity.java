/*
 * Plays a Youku video for one item and lists, under it, the item's title and text, a recommended
 * Caipin list and the item's latest comments. onCreate reads the id, title, content and video
 * extras and turns the video extra into a bare video id before building views. initView wires the
 * share, comment-writing and comment-list controls. It then creates the player manager, whose
 * initialization callback starts playback, adds the header view and requests both lists.
 * onResponse sorts the two replies by type, and a Handler refreshes the matching adapter. The
 * activity's lifecycle, key, back and configuration callbacks are also passed to the player
 * manager.
 */
package com.order.fastcadence.activity.interestlife;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.order.fastcadence.R;
import com.order.fastcadence.adapt.LiftBodyAdapter;
import com.order.fastcadence.adapt.LiftItemAdapter;
import com.order.fastcadence.base.BaseActivity;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.constant.Constants;
import com.order.fastcadence.pullablelistview.PullToRefreshLayout;
import com.order.fastcadence.pullablelistview.PullableListView;
import com.order.fastcadence.wedgit.EmbellishDialog;
import com.order.fastcadence.wedgit.MListView;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.Caipin;
import com.talvivel.changsha.volley.dingcan_beans.CaipinList;
import com.talvivel.changsha.volley.dingcan_beans.InterestedLifeCommentListResult;
import com.talvivel.changsha.weixinpay.WeixinPayApi;
import com.youku.player.base.YoukuBasePlayerManager;
import com.youku.player.base.YoukuPlayer;
import com.youku.player.base.YoukuPlayerView;

import java.util.ArrayList;
import java.util.List;

public class VideoItemActivity extends BaseActivity implements OnApiDataReceivedCallback, PullToRefreshLayout.OnRefreshListener {
    /**
     * Created in initView, so every forwarding override below relies on initView having run in
     * onCreate.
     */
    private YoukuBasePlayerManager basePlayerManager;
    private YoukuPlayerView mYoukuPlayerView;
    private YoukuPlayer youkuPlayer;
    private RelativeLayout toplayout;
    private ImageView back;
    private PullToRefreshLayout refreshLayout;
    private PullableListView lv;
    private LiftItemAdapter headerAdapter;
    private LiftBodyAdapter bodyAdapter;
    private View view;
    private BaseActivity mContext;
    private FrameLayout goCommentsList;
    private TextView title,content;
    private FrameLayout speak;

    private List<InterestedLifeCommentListResult.InterestedLifeComment> comments = new ArrayList<>();
    private List<Caipin> infoItem = new ArrayList<>();
    private LinearLayout layout;
    /**
     * Bare video id handed to playVideo; it stays empty when extracting it fails.
     */
    private String vid = "";
    private EmbellishDialog dialog;
    private ImageView shard;
    private String mtitle;
    private String mcontent;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_item);
        mContext = this;
        // Sent as "infoid" to the comment form and as "id" to the comment list; it is -1 when
        // missing.
        id = getIntent().getIntExtra("id",-1);
        mtitle = getIntent().getStringExtra("title");
        mcontent  = getIntent().getStringExtra("content");
        // A missing or malformed "vid" extra throws inside getVideoUrl or parseURL; it is swallowed
        // and vid stays empty.
        try {
            vid = parseURL(getVideoUrl());
        } catch (Exception e){ }
        initView();
    }

    private void initView(){
        toplayout = (RelativeLayout) findViewById(R.id.nagetive);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Confirm starts the WeChat share with this item's title and content; cancel only
            // closes the dialog.
            dialog = new EmbellishDialog(mContext, 3, new EmbellishDialog.CancelButtonOnClickListener() {
                @Override
                public void cancelButtonOnClick() {
                    dialog.cancel();
                }
            }, new EmbellishDialog.ConfirmButtonOnClickListener() {
                @Override
                public void confirmButtonOnClick() {
                    shardToWX();
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitle("分享");
            dialog.setContent("是否分享到微信朋友圈？");
            dialog.setPositiveText("确定");
            dialog.showDialog();
            }
        });
        speak = (FrameLayout) findViewById(R.id.speak);
        speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a cached user counts as logged in. Without one, an alert is shown instead
                // of the comment form.
                if (isUserLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(VideoItemActivity.this, SpeakActivity.class);
                    intent.putExtra("infoid",""+id);
                    startActivity(intent);
                } else {
                    dialogForUser();
                }
            }
        });
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.PullToRefreshLayout);
        lv = (PullableListView) findViewById(R.id.lv);
        refreshLayout.setOnRefreshListener(this);
        basePlayerManager=new YoukuBasePlayerManager(this){
            @Override
            public void setPadHorizontalLayout() {   }
            @Override
            public void onInitializationSuccess(YoukuPlayer player) {  //初始化成功后开始播放
                addPlugins();
                youkuPlayer = player;
                goPlay();
            }
            @Override
            public void onFullscreenListener() {
                // Full screen hides the top bar and small screen shows it again. The visibility
                // checks make repeated calls change nothing.
                if (toplayout.getVisibility()==View.VISIBLE){
                    toplayout.setVisibility(View.GONE);
                }
            }
            @Override
            public void onSmallscreenListener() {
                if (toplayout.getVisibility()==View.GONE){
                    toplayout.setVisibility(View.VISIBLE);
                }
            }
        };basePlayerManager.onCreate();
        mYoukuPlayerView=(YoukuPlayerView) findViewById(R.id.full_holder);
        // Small screen spans the width at its own height; full screen fills both dimensions.
        mYoukuPlayerView.setSmallScreenLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mYoukuPlayerView.setFullScreenLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mYoukuPlayerView.initialize(basePlayerManager);
        // The header is inflated without a parent. It holds the title, content, recommended list
        // and the link to all comments.
        view = LayoutInflater.from(this).inflate(R.layout.activity_life_item_header, null);
        goCommentsList = (FrameLayout) view.findViewById(R.id.goCommentsList);
        goCommentsList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(VideoItemActivity.this,CommentsListActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });
        title = (TextView) view.findViewById(R.id.title);
        title.setText(mtitle);
        content = (TextView) view.findViewById(R.id.content);
        content.setText(mcontent);
        MListView header = (MListView) view.findViewById(R.id.header);
        headerAdapter = new LiftItemAdapter(this,infoItem);
        header.setAdapter(headerAdapter);
        // The header is added before setAdapter because older ListView versions throw if a header
        // is added after an adapter is set.
        lv.addHeaderView(view);
        bodyAdapter = new LiftBodyAdapter(this,comments);
        lv.setAdapter(bodyAdapter);
        // Both requests use this activity as their callback, so both replies arrive through the
        // same onResponse.
        getRecommendCaipinData();
        getSpeakData();
    }

    private void shardToWX(){
        // The thumbnail is decoded from the app's logo drawable each time a share is confirmed.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.shard_app_logo);
        WeixinPayApi.WXshard(Constants.WX_SHARD_ADDRESS, mtitle, mcontent, thumb);
    }

    private void getRecommendCaipinData(){
        DingCanApi.getRecommendCaipinList(1,4,this);
    }
    private void getSpeakData(){
        DingCanApi.getInterestedLifeCommentDetailList(""+id,8,this);
    }

    @Override
    public void onResponse(ResponseResult responseResult) {
        try{
            CaipinList result = (CaipinList)responseResult;
            infoItem.addAll(result.data);
            Message mess = new Message();
            mess.what = 1001;
            handler.sendMessage(mess);
        }catch (Exception e){
            try {
                InterestedLifeCommentListResult speakresult = (InterestedLifeCommentListResult)responseResult;
                comments.addAll(speakresult.data);
                Message mess = new Message();
                mess.what = 1002;
                handler.sendMessage(mess);

            }catch (Exception e2){
                e2.printStackTrace();
            }
        }
    }

    /**
     * Created with the activity, so messages are handled on the thread that built it. Message 1001
     * refreshes the recommended header list and 1002 refreshes the comment list.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg){
            if (msg.what==1001){
                headerAdapter.notifyDataSetChanged();
            }
            if (msg.what==1002){
                bodyAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back is handled by the activity first, then passed to the player manager.
        basePlayerManager.onBackPressed();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        basePlayerManager.onConfigurationChanged(newConfig);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        basePlayerManager.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The player manager sees the key first. The default handling runs only when the manager
        // asks for it, and its result then replaces the manager's.
        boolean isSuper = basePlayerManager.onKeyDown(keyCode, event);
        if (basePlayerManager.shouldCallSuperKeyDown()) {
            isSuper = super.onKeyDown(keyCode, event);
        }
        return isSuper;
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        basePlayerManager.onLowMemory();
    }
    @Override
    protected void onPause() {
        super.onPause();
        basePlayerManager.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        basePlayerManager.onResume();
    }
    @Override
    public boolean onSearchRequested() {
        return basePlayerManager.onSearchRequested();
    }
    @Override
    protected void onStart() {
        super.onStart();
        basePlayerManager.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
        basePlayerManager.onStop();
    }
    private void goPlay(){
        // Called only from onInitializationSuccess, after youkuPlayer is set.
        youkuPlayer.playVideo(vid);//开始播放
    }
    private static String parseURL(String path) {   //从网页地址中取出视频id
        String url = path.substring(path.lastIndexOf("_") + 1, path.lastIndexOf("."));
        return url;
    }
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {   }
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {   //进入评论页面
        Intent intent = new Intent();
        intent.setClass(this,CommentsListActivity.class);
        intent.putExtra("id",id);
        startActivity(intent);
        pullToRefreshLayout.loadmoreFinish(0);
    }

    public boolean isUserLogin() {
        return UserCache.getInstance().getUser() != null;
    }

    /**
     * Does nothing for any button; the alert still closes, because AlertDialog buttons dismiss it
     * after the listener runs.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                default:
                    return;
            }
        }
    };
    public void dialogForUser() {
        AlertDialog loginDialog = new AlertDialog.Builder(getActivity()).create();
        loginDialog.setMessage("您还未登录!");
        loginDialog.setButton("取消", listener);
        loginDialog.show();
    }

    public String getVideoUrl(){
        String path = getIntent().getStringExtra("vid");
        if (!path.contains("v_show/id_")){
            path = "http://v.youku.com/v_show/id_"+path.substring(path.indexOf("=")+1,path.length()-2)+".html";
        }
        return path;
    }
}
