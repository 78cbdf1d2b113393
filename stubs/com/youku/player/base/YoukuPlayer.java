// Stand-in for com.youku.player.base.YoukuPlayer (Youku player SDK) used by VideoItemActivity.
package com.youku.player.base;

public class YoukuPlayer {

    YoukuPlayer() {
    }

    /** Plays nothing; vid may be "". */
    public void playVideo(String vid) {
    }
}
