/* Plain stand-in for the AndEngine 2D engine (no renderer: nothing is drawn); only what the game calls. */
package org.anddev.andengine.audio.music;

/** Keeps whether it plays and loops; nothing is decoded or heard. */
public class Music {
	private boolean mPlaying, mLooping;

	public void play() {
		this.mPlaying = true;
	}

	public void pause() {
		this.mPlaying = false;
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	public boolean isLooping() {
		return this.mLooping;
	}

	public void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
	}
}
