// Stand-in for Google's YouTube Android Player library, which no registry serves: the player's
// view. It shows nothing; initialize hands the listener a player at once.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    public YouTubePlayer player;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        player = new YouTubePlayer();
        listener.onInitializationSuccess(this, player, false);
    }
}
