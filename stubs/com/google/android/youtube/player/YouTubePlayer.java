// Stand-in for Google's YouTube Android Player library, which no registry serves: a player that
// keeps the video it was given and whether it plays. It plays no video.
package com.google.android.youtube.player;

public class YouTubePlayer {
    public String videoId;
    public boolean playing;

    public void loadVideo(String videoId) {
        this.videoId = videoId;
    }

    public void play() {
        playing = true;
    }

    public interface Provider {
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
