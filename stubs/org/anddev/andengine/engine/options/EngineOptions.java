/* Plain stand-in for the AndEngine 2D engine (no renderer: nothing is drawn); only what the game calls. */
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions {
	public enum ScreenOrientation {
		LANDSCAPE
	}

	public static class TouchOptions {
		private boolean mRunOnUpdateThread;

		public TouchOptions setRunOnUpdateThread(final boolean pRunOnUpdateThread) {
			this.mRunOnUpdateThread = pRunOnUpdateThread;
			return this;
		}

		public boolean isRunOnUpdateThread() {
			return this.mRunOnUpdateThread;
		}
	}

	private final Camera mCamera;
	private final TouchOptions mTouchOptions = new TouchOptions();

	/**
	 * Keeps only the camera; AndEngine applies the other three arguments too.
	 */
	public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation,
			final RatioResolutionPolicy pResolutionPolicy, final Camera pCamera) {
		this.mCamera = pCamera;
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public TouchOptions getTouchOptions() {
		return this.mTouchOptions;
	}

	/** Sound is not played on this host; the option is taken and chained. */
	public EngineOptions setNeedsSound(final boolean pNeedsSound) {
		return this;
	}

	public EngineOptions setNeedsMusic(final boolean pNeedsMusic) {
		return this;
	}
}
