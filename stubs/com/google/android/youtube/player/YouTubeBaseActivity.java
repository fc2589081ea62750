// Stand-in for Google's YouTube Android Player library, which no registry serves: the activity
// that hosts a YouTubePlayerView. It adds nothing to Activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
