// Stand-in for Google's YouTube Android Player library, which no registry serves: why a player
// could not start. The stand-in always starts, so no value is needed.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
