/*
 * Plays a YouTube video by id in a YouTubePlayerView, under a title and close button coloured from
 * Intent extras. A caller sets ma and the public colour fields, then calls show, which stores the
 * id and title, puts them and four colour strings into extras, and starts a new YoutubeVideo.
 * onCreate on that instance reads the extras back, colours the views, wires the close button to
 * finish, and initializes the player view. Its listener then loads and plays videoId once the
 * player is ready.
 */
package in.caltetor.yajan.media;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import in.caltetor.yajan.R;

public class YoutubeVideo extends YouTubeBaseActivity {
    YouTubePlayerView youTubePlayerView;
    YouTubePlayer.OnInitializedListener onInitializedListener;
    public String videoId;
    public String title;
    TextView titleView;
    Button button;
    Button closeButton;
    Boolean playerStatus = false;
    public FragmentActivity ma;
    public String backgroundColor = "#3e71be";
    public String titleColor = "#ffffff";
    public String buttonBgColor = "#6490d4";
    public String buttonFgColor = "#ffffff";

    /**
     * Sends no BG_COLOR extra, unlike VideoPlayer.show, so backgroundColor alone colours the
     * window.
     */
    public void show(String videoId, String title){
        this.videoId=videoId;
        this.title=title;
        Intent i = new Intent(ma,YoutubeVideo.class);
        i.putExtra("VIDEO_ID",this.videoId);
        i.putExtra("TITLE",this.title);

        i.putExtra("bgColor",backgroundColor);
        i.putExtra("titleColor",titleColor);
        i.putExtra("buttonBgColor",buttonBgColor);
        i.putExtra("buttonFgColor",buttonFgColor);

        ma.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_video);
        videoId=getIntent().getStringExtra("VIDEO_ID");
        title=getIntent().getStringExtra("TITLE");

        backgroundColor=getIntent().getStringExtra("bgColor");
        titleColor=getIntent().getStringExtra("titleColor");
        buttonBgColor=getIntent().getStringExtra("buttonBgColor");
        buttonFgColor=getIntent().getStringExtra("buttonFgColor");


        titleView = findViewById(R.id.hText0);
        titleView.setText(title);

        closeButton = findViewById(R.id.youtubeClose);

        // Color.parseColor throws on a null or malformed extra, so a launch without all four
        // colour extras ends onCreate here.
        titleView.setTextColor(Color.parseColor(titleColor));
        closeButton.setTextColor(Color.parseColor(buttonFgColor));
        closeButton.setBackgroundColor(Color.parseColor(buttonBgColor));
        getWindow().getDecorView().setBackgroundColor(Color.parseColor(backgroundColor));



        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        onInitializedListener = new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                youTubePlayer.loadVideo(videoId);
                youTubePlayer.play();
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                System.out.println("Tester");
            }
        };

        // An exception from finding or initializing the view is printed, and onCreate still
        // returns normally.
        try{
            youTubePlayerView = findViewById(R.id.youtube_view);
            youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", onInitializedListener);
        }catch (Exception ex){
            System.out.println(ex.getMessage());
        }

    }
}
