/*
 * Tests the speech, video, audio and YouTube screens as the page drives them through devctl. Text
 * to speech runs on Robolectric's shadow, extended by EngineLanguages. Speech recognition and the
 * player screens are started as intents, which the tests then build into real activities with
 * Robolectric. Calls the page would make from the bridge's own thread go through fromPage. Waits
 * for asynchronous work poll with short sleeps while page() drains the main thread.
 */
package in.caltetor.app.awgpactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.youtube.player.YouTubePlayerView;

import in.caltetor.yajan.media.AudioPlayer;
import in.caltetor.yajan.media.VideoPlayer;
import in.caltetor.yajan.media.YoutubeVideo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/**
 * Every test here uses EngineLanguages in place of the default TextToSpeech shadow.
 */
@Config(shadows = MediaTest.EngineLanguages.class)
public class MediaTest extends AppTest {

    /** The host's part that Robolectric lacks: the languages of the device's speech engine. */
    @Implements(TextToSpeech.class)
    public static class EngineLanguages extends ShadowTextToSpeech {
        /** Until the engine is bound, Android answers null. */
        static boolean bound;
        @Implementation
        protected Set<Locale> getAvailableLanguages() {
            // Gives two languages once bound and null before.
            return bound ? new HashSet<>(Arrays.asList(Locale.US, Locale.FRANCE)) : null;
        }
    }

    @Test
    public void textToSpeech() {
        devctl.speechTextOpen();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Speaking must work even while the language list is still null.
        EngineLanguages.bound = false;
        devctl.speechTextStart("Hello");
        assertEquals("Hello", tts.getLastSpokenText());
        EngineLanguages.bound = true;
        devctl.setTextSpeechRate(1.5f);
        devctl.setSpeechTextPitch(0.8f);
        // Each language is a JSON object with lang and country, so FRANCE gives fr and FR.
        assertTrue(devctl.getSpeechTextLanguage().contains("{\"lang\":\"fr\",\"country\":\"FR\"}"));
        // The tag en-US must select Locale.US.
        devctl.setTextSpeechLanguage("en-US");
        assertEquals(Locale.US, tts.getCurrentLanguage());
        devctl.speechTextStart("Good morning");
        assertEquals("Good morning", tts.getLastSpokenText());

        // 220 copies of "word " make exactly 1100 characters.
        StringBuilder text = new StringBuilder();
        while (text.length() < 1100) text.append("word ");
        devctl.speechTextStart(text.toString());
        // The long text is spoken in three pieces, entries 2 to 4 after the two earlier sentences,
        // and joined they give the text back with nothing lost or added.
        assertEquals(text.toString(), String.join("", tts.getSpokenTextList().subList(2, 5)));
        devctl.speechTextStop();
        devctl.speechTextClose();
        // Closing shuts the engine down.
        assertTrue(tts.isShutdown());
    }

    @Test
    public void speechRecognitionResultReachesThePage() {
        devctl.speechText();
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.getAction());
        // A cancelled recognition sends no text, and the page only sees the resume call from the
        // activity coming back.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertEquals("javascript:dev.app.callback._onResume()", page());
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("it's late", "its late")));
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, heard);
        // Only the first candidate is sent, with its apostrophe escaped so the JavaScript string
        // stays closed.
        assertEquals("javascript:dev.app.callback._onSpeechTextComplite('it\\'s late')", page());
    }

    @Test
    public void videoPlayer() {
        devctl.showVideoPlayer("file:///sdcard/clip.mp4", "Clip");
        // The intent that showVideoPlayer started is used to build the screen itself.
        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, started()).setup().get();
        assertEquals("Clip", ((TextView) player.findViewById(R.id.hText1)).getText().toString());
        VideoView video = player.findViewById(R.id.videoView);
        assertEquals("file:///sdcard/clip.mp4", shadowOf(video).getVideoPath());
        player.findViewById(R.id.videoClose).performClick();
        assertTrue(player.isFinishing());

        // A VideoPlayer made with new, with only fa set, can still start the screen through show,
        // and building that screen must not throw.
        VideoPlayer library = new VideoPlayer();
        library.fa = activity;
        library.show("file:///sdcard/clip.mp4", "No background colour set");
        Robolectric.buildActivity(VideoPlayer.class, started()).setup();
    }

    /** The page's call made on a thread of its own, as the bridge makes it; then the main thread runs. */
    private void fromPage(Runnable call) throws InterruptedException {
        Thread bridge = new Thread(call);
        bridge.start();
        bridge.join();
        // join waits for the call to finish, and page() then runs whatever it posted to the main
        // thread.
        page();
    }

    @Test
    public void pageControlsTheVideoScreen() throws Exception {
        devctl.showVideoPlayer("file:///sdcard/clip.mp4", "Clip");
        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, started()).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        fromPage(devctl::videoPause);
        // Each call from the page reaches the VideoView, and closeVideoPlayer finishes the screen.
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        fromPage(devctl::videoResume);
        assertEquals(ShadowVideoView.RESUME, video.getCurrentVideoState());
        fromPage(devctl::videoStop);
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        fromPage(devctl::closeVideoPlayer);
        assertTrue(player.isFinishing());
        devctl.showVideoPlayer("file:///sdcard/next.mp4", "Next");
        // After a close, a new show starts a fresh screen whose VIDEO_ID extra carries the path.
        assertEquals("file:///sdcard/next.mp4", started().getStringExtra("VIDEO_ID"));
    }

    /** Opens the audio screen as the page does, and waits until its stream is prepared. */
    private AudioPlayer preparedAudioPlayer() throws InterruptedException {
        String url = "http://127.0.0.1/song.mp3";
        // Registers a 60-second stream with no preparation delay for this URL, so preparation can
        // succeed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        devctl.showAutioPlayer(url, "Song");
        AudioPlayer player = Robolectric.buildActivity(AudioPlayer.class, started()).setup().get();
        // The play button is enabled once the stream is prepared. This waits up to 100 times at 50
        // ms for that, draining the main thread each time.
        for (int i = 0; i < 100 && !player.findViewById(R.id.audioPlayPauseButton).isEnabled(); i++) {
            Thread.sleep(50);
            page();
        }
        return player;
    }

    @Test
    public void audioPlayerPlaysOncePrepared() throws Exception {
        AudioPlayer player = preparedAudioPlayer();
        assertEquals("Song", ((TextView) player.findViewById(R.id.audioTitleText)).getText().toString());
        Button button = player.findViewById(R.id.audioPlayPauseButton);
        // The label switches between Play and Pause along with the player's state.
        assertEquals("Play", button.getText().toString());
        button.performClick();
        assertTrue(player.player.isPlaying());
        assertEquals("Pause", button.getText().toString());
        button.performClick();
        assertFalse(player.player.isPlaying());
        assertEquals("Play", button.getText().toString());
    }

    /** A call rings and Back is pressed while the stream connects; it turns out bad; then the screen closes. */
    @Test
    public void audioScreenWhileConnectingAndAfterClosing() throws Exception {
        CountDownLatch connecting = new CountDownLatch(1);
        // Preparation blocks until the latch opens and then finds no media, so the stream fails.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try { connecting.await(); } catch (InterruptedException e) {}
            return null;
        });
        devctl.showAutioPlayer("http://127.0.0.1/none.mp3", "Song");
        ActivityController<AudioPlayer> screen = Robolectric.buildActivity(AudioPlayer.class, started()).setup();
        ShadowMediaPlayer media = shadowOf(screen.get().player);
        // EMULATE makes calls in the wrong state behave as they would on a device instead of
        // throwing.
        media.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        screen.get().onBackPressed();
        // While the stream connects, neither the ringing call nor Back moves the player out of
        // IDLE.
        assertEquals(ShadowMediaPlayer.State.IDLE, media.getState());
        connecting.countDown();
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            page();
        }
        // Once released, the failed stream shows this toast.
        assertEquals("You might not set the URI correctly!", ShadowToast.getTextOfLatestToast());
        screen.destroy();
        // Destroying the screen releases the player.
        assertEquals(ShadowMediaPlayer.State.END, media.getState());
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        // A call ringing after the screen is gone, followed by two seconds of main-thread time,
        // must not make the test fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void pageControlsTheAudioScreen() throws Exception {
        AudioPlayer player = preparedAudioPlayer();
        Button button = player.findViewById(R.id.audioPlayPauseButton);
        // Each page call changes both the player and the button label, and stop ends in STOPPED.
        fromPage(devctl::audioPlayerPlay);
        assertTrue(player.player.isPlaying());
        assertEquals("Pause", button.getText().toString());
        fromPage(devctl::audioPlayerPause);
        assertFalse(player.player.isPlaying());
        assertEquals("Play", button.getText().toString());
        fromPage(devctl::audioPlayerResume);
        assertTrue(player.player.isPlaying());
        assertEquals("Pause", button.getText().toString());
        fromPage(devctl::audioPlayerStop);
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player.player).getState());
    }

    @Test
    public void youtubeVideo() {
        devctl.showYoutubeVideo("dQw4w9WgXcQ", "Talk");
        YoutubeVideo video = Robolectric.buildActivity(YoutubeVideo.class, started()).setup().get();
        assertEquals("Talk", ((TextView) video.findViewById(R.id.hText0)).getText().toString());
        YouTubePlayerView view = video.findViewById(R.id.youtube_view);
        // The id reaches the player, which starts playing, and the close button finishes the
        // screen.
        assertEquals("dQw4w9WgXcQ", view.player.videoId);
        assertTrue(view.player.playing);
        video.findViewById(R.id.youtubeClose).performClick();
        assertTrue(video.isFinishing());
    }
}
