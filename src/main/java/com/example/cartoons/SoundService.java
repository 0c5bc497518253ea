/*
 * Plays looping background music as a started service. The player is held in a static field, so
 * activities can ask isMediaPlaying whether music is already running before they start the
 * service.
 */
package com.example.cartoons;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.zaltavan.armyvehiclemadness.R;

public class SoundService extends Service {

	private static MediaPlayer bgMusic = null;

	@Override
	public void onStart(Intent intent, int startId) {
		// Every start command creates a new player; an earlier one is released first.
		if (bgMusic != null)
			bgMusic.release();
		bgMusic = MediaPlayer.create(this, R.raw.menumusic);
		bgMusic.setLooping(true);
		bgMusic.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static boolean isMediaPlaying() {
		return (bgMusic != null) ? bgMusic.isPlaying() : false;

	}

	@Override
	public void onDestroy() {
		bgMusic.stop();
		bgMusic.release();
		// Clearing the field makes isMediaPlaying report false after the service stops.
		bgMusic = null;
		super.onDestroy();
	}
}
