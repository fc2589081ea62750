/*
 * Plays a video path in a VideoView under a title and close button, coloured by strings carried in
 * the launching Intent. A caller sets fa and the public colour fields on an instance, then calls
 * show. show packs the path, title and five colour strings into extras and starts a new
 * VideoPlayer activity. onCreate on that new instance reads the extras back, colours the views,
 * attaches a MediaController and starts playback. stop, pause, resume and isPlaying act on vv, so
 * they work only on an instance whose onCreate has run.
 */
package in.caltetor.yajan.media;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import in.caltetor.yajan.R;

public class VideoPlayer extends AppCompatActivity {
    VideoView vv;
    String videoPath;
    String title;
    String bgColor = "#FFFFFF";
    TextView titleView;
    Button closeButton;
    public FragmentActivity fa;
    public String backgroundColor = "#3e71be";
    public String titleColor = "#ffffff";
    public String buttonBgColor = "#6490d4";
    public String buttonFgColor = "#ffffff";

    public void show(String videoId, String videoTitle){
        Intent i = new Intent(fa,VideoPlayer.class);
        i.putExtra("VIDEO_ID",videoId);
        i.putExtra("TITLE",videoTitle);

        // BG_COLOR carries bgColor, which setBgColor can change, for the layout's root view;
        // bgColor carries backgroundColor for the window's decor view.
        i.putExtra("BG_COLOR",bgColor);
        i.putExtra("bgColor",backgroundColor);
        i.putExtra("titleColor",titleColor);
        i.putExtra("buttonBgColor",buttonBgColor);
        i.putExtra("buttonFgColor",buttonFgColor);

        fa.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        titleView = findViewById(R.id.hText1);
        vv = findViewById(R.id.videoView);
        closeButton=findViewById(R.id.videoClose);

        videoPath=getIntent().getStringExtra("VIDEO_ID");
        title=getIntent().getStringExtra("TITLE");
        bgColor=getIntent().getStringExtra("BG_COLOR");

        backgroundColor=getIntent().getStringExtra("bgColor");
        titleColor=getIntent().getStringExtra("titleColor");
        buttonBgColor=getIntent().getStringExtra("buttonBgColor");
        buttonFgColor=getIntent().getStringExtra("buttonFgColor");


        titleView.setText(title);

        View layout = findViewById(R.id.videoPlayerLayout);
        View rootView = layout.getRootView();

        // Color.parseColor throws on a null or malformed string, so a launch without show's colour
        // extras fails here.
        rootView.setBackgroundColor(Color.parseColor(bgColor));
        titleView.setTextColor(Color.parseColor(titleColor));

        closeButton.setTextColor(Color.parseColor(buttonFgColor));
        closeButton.setBackgroundColor(Color.parseColor(buttonBgColor));


        getWindow().getDecorView().setBackgroundColor(Color.parseColor(backgroundColor));


        vv.setVideoPath(videoPath);

        MediaController mediaController = new MediaController(this);
        // A timeout of 0 keeps the controls visible until hide is called.
        mediaController.show(0);
        vv.setMediaController(mediaController);

        // Keeps the screen on as long as the VideoView is visible.
        vv.setKeepScreenOn(true);

        vv.start();

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Affects only a later show call; a running player has already read BG_COLOR from its Intent.
     */
    public void setBgColor(String color){
        bgColor=color;
    }


    public void play(){

    }

    public void stop(){
        vv.stopPlayback();
    }

    public void pause(){
        vv.pause();
    }

    public void resume(){
        vv.resume();
    }


    public boolean isPlaying(){
        return vv.isPlaying();
    }

}
