/*
 * Placeholder refresh handling: each callback waits five seconds, then reports the layout's
 * refresh or load-more as finished with code 0.
 */
package com.order.fastcadence.pullablelistview;

import android.os.Handler;
import android.os.Message;

public class RefreshListener implements PullToRefreshLayout.OnRefreshListener{

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // The Handler binds to the calling thread's looper, so this must be called on a thread
        // that has one.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 5000);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout
                        .loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 5000);
    }

}
