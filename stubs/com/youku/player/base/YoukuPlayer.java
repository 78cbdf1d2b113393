// Stand-in for com.youku.player.base.YoukuPlayer (Youku player SDK) used by VideoItemActivity.
package com.youku.player.base;

public class YoukuPlayer {

    YoukuPlayer() {
    }

    private String vid;

    /** Plays nothing; vid may be "". */
    public void playVideo(String vid) {
        this.vid = vid;
    }

    /** The vid last handed to playVideo (null before). */
    public String getVid() {
        return vid;
    }
}
