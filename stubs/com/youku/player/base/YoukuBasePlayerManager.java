// Stand-in for com.youku.player.base.YoukuBasePlayerManager (Youku player SDK) used by VideoItemActivity.
// Nothing is rendered: the lifecycle calls are no-ops.
package com.youku.player.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

public abstract class YoukuBasePlayerManager {

    public YoukuBasePlayerManager(Activity activity) {
    }

    public abstract void setPadHorizontalLayout();

    /** Called once by YoukuPlayerView.initialize, on the calling thread. */
    public abstract void onInitializationSuccess(YoukuPlayer player);

    public abstract void onFullscreenListener();

    public abstract void onSmallscreenListener();

    public void addPlugins() {
    }

    public void onCreate() {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /** The player consumes no key. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** The activity's own key handling always runs. */
    public boolean shouldCallSuperKeyDown() {
        return true;
    }

    public boolean onSearchRequested() {
        return false;
    }
}
