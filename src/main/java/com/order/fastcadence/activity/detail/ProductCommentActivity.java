/*
 * Lists a product's comments page by page. onCreate reads the product id, loads page 1 and shows
 * it through CommentAdapt, which is built on the list held in mcainpinCommentDetailListResult.
 * Each successful non-empty response appends its comments to that list, advances page and
 * refreshes the adapter. When scrolling stops at the end, the next page loads, until an empty page
 * turns REFRESH off.
 */
package com.order.fastcadence.activity.detail;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.order.fastcadence.R;
import com.order.fastcadence.adapt.CommentAdapt;
import com.order.fastcadence.base.BaseActivity;
import com.order.fastcadence.wedgit.CustomTitle;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.CainpinCommentDetailListResult;

import java.util.ArrayList;

public class ProductCommentActivity extends BaseActivity {
    private ListView listView;
    private CommentAdapt commentAdapt;

    /**
     * Advanced only after a successful non-empty page, so a failed request asks for the same page
     * again on the next scroll to the end.
     */
    private int page = 1;//商品评论第几页的计数
    private int visibleLastIndex = 0; // 最后可见条目之后的位置
    /**
     * Cleared when a page comes back empty; after that, scrolling to the end loads nothing more.
     */
    private Boolean REFRESH = true;

    private int CaipinId;//商品id
    private CainpinCommentDetailListResult mcainpinCommentDetailListResult = new CainpinCommentDetailListResult();//内部评论参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_comment);
        // Falls back to id 1 when the extra is missing.
        CaipinId = getIntent().getIntExtra("CaipinId", 1);
        // The list must exist before initView hands this object to the adapter and before any
        // response appends to it.
        mcainpinCommentDetailListResult.data = new ArrayList<>();
        initTitle();
        initView();
        initDatas();
    }



    private void initTitle() {
        title = (CustomTitle) findViewById(R.id.ctitle);
        showTitle("商品评论");
        setBack();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.product_comment_listview);
        commentAdapt = new CommentAdapt(this,mcainpinCommentDetailListResult);
        listView.setAdapter(commentAdapt);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int itemsLastIndex = commentAdapt.getCount() - 1; //数据集最后一项的索引
                int lastIndex = itemsLastIndex + 1;

                // Loads more only when scrolling has stopped with the last row visible: with 20
                // rows, first visible 14 and 6 visible, visibleLastIndex is 20, equal to the
                // adapter's count of 20.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex && REFRESH) {
                    //加载更多
                    initDatas();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Records the position just past the last visible row for the idle check above.
                visibleLastIndex = firstVisibleItem + visibleItemCount;
            }
        });

    }

    private void initDatas() {
        // The progress dialog appears on every load, the first and each further one, and is closed
        // as soon as any response arrives.
        showRoundProcessDialog(this);
        DingCanApi.getCaipinCommentList(CaipinId, page, new OnApiDataReceivedCallback() {
            @Override
            public void onResponse(ResponseResult responseResult) {
                showRoundProcessDialogCancel();
                if (Integer.valueOf(responseResult.getStatus())==0){
                    CainpinCommentDetailListResult cainpinCommentDetailListResult = (CainpinCommentDetailListResult) responseResult;
                    if (cainpinCommentDetailListResult.data.size()==0){
                        REFRESH = false;
                    }else {
                        page++;
                        for (CainpinCommentDetailListResult.CommentDetail comment : cainpinCommentDetailListResult.data){
                            mcainpinCommentDetailListResult.data.add(comment);
                        }
                        commentAdapt.notifyDataSetChanged();
                    }
                }else{
                    toast(responseResult.getInfo());
                }
            }
        });
    }
}
