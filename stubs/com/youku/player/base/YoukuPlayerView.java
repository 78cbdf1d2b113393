// Stand-in for com.youku.player.base.YoukuPlayerView (Youku player SDK) used by VideoItemActivity:
// an empty frame where the video would render.
package com.youku.player.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YoukuPlayerView extends FrameLayout {
    private ViewGroup.LayoutParams smallScreenParams;
    private ViewGroup.LayoutParams fullScreenParams;
    private YoukuPlayer player;

    public YoukuPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSmallScreenLayoutParams(ViewGroup.LayoutParams params) {
        smallScreenParams = params;
    }

    public void setFullScreenLayoutParams(ViewGroup.LayoutParams params) {
        fullScreenParams = params;
    }

    /** Reports success to the manager once, synchronously on the calling (main) thread. */
    public void initialize(YoukuBasePlayerManager manager) {
        player = new YoukuPlayer();
        manager.onInitializationSuccess(player);
    }

    /** The player handed to the manager (null before initialize). */
    public YoukuPlayer getPlayer() {
        return player;
    }
}
