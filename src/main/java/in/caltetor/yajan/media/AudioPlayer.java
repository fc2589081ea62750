/*
 * Activity that streams one audio URL: show packs the URL, title and four colour strings into an
 * intent, and onCreate reads them back, colours the views and prepares the player on a worker
 * thread. The play button stays disabled until preparation succeeds and initStatus turns true;
 * play, pause, stop and resume do nothing before that. A handler moves the seek bar to the current
 * position every second, and a phone listener pauses playback when a call rings. onDestroy stops
 * the updates, releases the player and removes the listener.
 */
package in.caltetor.yajan.media;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.MediaController;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import in.caltetor.yajan.R;

import java.io.IOException;

public class AudioPlayer extends AppCompatActivity {

	Handler handler = new Handler();
	Handler seekHandler = new Handler();
	public TextView audioTitle;
	public MediaPlayer player;
	public FragmentActivity ma;
	SeekBar sb = null;
	MediaController mcontroller;
	Button playButton;
	String url;
	String title;
	public boolean playStatus = false;
	public boolean initStatus = false;
	public String backgroundColor = "#3e71be";
	public String titleColor = "#ffffff";
	public String buttonBgColor = "#6490d4";
	public String buttonFgColor = "#ffffff";

	/**
	 * These setters let a caller switch layouts; call setLayout first, since the find calls look
	 * up ids in the current content view.
	 */
	public void setLayout(int contentView) {
		this.setContentView(contentView);
	}

	public void setSeekbar(int seekbar) {
		this.sb = this.findViewById(seekbar);
	}

	public void setPlayPouseButton(int actionPlayPause) {
		this.playButton = this.findViewById(actionPlayPause);
	}

	public void setTitleView(int titleId) {
		this.audioTitle = this.findViewById(titleId);
	}
	/**
	 * Each run reposts itself through seekUpdation, so it repeats every second until onDestroy
	 * removes it.
	 */
	final Runnable run = new Runnable() {
		public void run() {
			seekUpdation();
		}
	};
	/** loadUrl runs on a worker thread, which has no Looper for a Toast, so its error shows on the UI thread. */
	final Runnable uriError = new Runnable() {
		public void run() {
			Toast.makeText(getApplicationContext(), "You might not set the URI correctly!", Toast.LENGTH_LONG).show();
		}
	};
	PhoneStateListener phoneStateListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.player = new MediaPlayer();
		setContentView(R.layout.activity_audio_player);


		url = getIntent().getStringExtra("AUDIO_ID");
		title = getIntent().getStringExtra("TITLE");
		// Color.parseColor throws on a null or malformed colour, so each of these four extras must
		// hold a value such as #3e71be; show always puts the fields' current values.
		backgroundColor = getIntent().getStringExtra("bgColor");
		titleColor = getIntent().getStringExtra("titleColor");
		buttonBgColor = getIntent().getStringExtra("buttonBgColor");
		buttonFgColor = getIntent().getStringExtra("buttonFgColor");

		sb = findViewById(R.id.seek);
		playButton = findViewById(R.id.audioPlayPauseButton);
		audioTitle = findViewById(R.id.audioTitleText);

		audioTitle.setTextColor( Color.parseColor(titleColor)  );
		playButton.setTextColor( Color.parseColor(buttonFgColor)  );
		playButton.setBackgroundColor( Color.parseColor(buttonBgColor)  );
		this.getWindow().getDecorView().setBackgroundColor( Color.parseColor(backgroundColor)  );

		audioTitle.setText(title);




		playButton.setEnabled(false);

		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Branches on the player's own state, not playStatus, since pause leaves
				// playStatus true.
				if (player.isPlaying()) {
					playButton.setText("Play");
					pause();
				} else {
					playStatus = true;
					playButton.setText("Pause");
					play();
				}
			}
		});
		this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		playButton.setText("connecting...");

		// prepare blocks until the stream is ready, so it runs off the UI thread; the button is
		// re-enabled through runOnUiThread.
		Thread t = new Thread() {
			public void run() {
				loadUrl();
			}
		};
		t.start();


		phoneStateListener = new PhoneStateListener() {
			private boolean isPhoneCalling = false;
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				if (TelephonyManager.CALL_STATE_RINGING == state) {
					// phone ringing
					if (player.isPlaying()) player.pause();
					// pause also resets the button text to Play.
					if (playStatus) {
						pause();
					}

				}
			}
		};

		// Get the telephony manager
		TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (mgr != null) {
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
		seekUpdation();
	}

	public void seekUpdation() {
		// Progress is in milliseconds, matching the maximum loadUrl sets from getDuration.
		sb.setProgress(player.getCurrentPosition());
		seekHandler.postDelayed(run, 1000);
	}

	public void onBackPressed() {
		stop();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		initStatus = false;
		// Removing the callbacks before release keeps a queued run from reading a released player.
		seekHandler.removeCallbacks(run);
		player.release();
		TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (mgr != null) {
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}

	public void show(String title, String url) {
		// ma must be set to the launching activity; this instance's colour fields are what the new
		// activity receives.
		Intent t = new Intent(ma,AudioPlayer.class);
		t.putExtra("AUDIO_ID", url);
		t.putExtra("TITLE", title);

		t.putExtra("bgColor", backgroundColor);
		t.putExtra("titleColor", titleColor);
		t.putExtra("buttonBgColor", buttonBgColor);
		t.putExtra("buttonFgColor", buttonFgColor);
		ma.startActivity(t);
	}


	public void loadUrl() {
		try {
			// An IOException here is only printed; prepare then fails as well and shows the toast.
			player.setDataSource(url);
		} catch (IllegalArgumentException e) {
			runOnUiThread(uriError);
		} catch (SecurityException e) {
			runOnUiThread(uriError);
		} catch (IllegalStateException e) {
			runOnUiThread(uriError);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			runOnUiThread(uriError);
		}

		try {
			player.prepare();
			// Set before the button is enabled, so a click never reaches a player that is not
			// prepared.
			initStatus = true;

			sb.setMax(player.getDuration());
			runOnUiThread(new Runnable() {
				public void run() {
					playButton.setText("Play");
					playButton.setEnabled(true);
				}
			});

		} catch (IOException e) {
			runOnUiThread(uriError);
		} catch (RuntimeException e) {
			runOnUiThread(uriError);
		}
	}

	public void play() {
		if (initStatus) {
			playStatus = true;
			player.start();
			playButton.setText("Pause");
		}
	}

	/**
	 * Sets playStatus false, unlike pause, so the ringing handler then skips its pause call.
	 */
	public void stop() {
		if (initStatus) {
			playStatus = false;
			player.stop();
			playButton.setText("Play");
		}
	}

	public void pause() {
		if (initStatus) {
			playStatus = true;
			player.pause();
			playButton.setText("Play");
		}
	}

	/**
	 * Same effect as play: start continues from the paused position.
	 */
	public void resume() {
		if (initStatus) {
			playStatus = true;
			player.start();
			playButton.setText("Pause");
		}
	}
}
