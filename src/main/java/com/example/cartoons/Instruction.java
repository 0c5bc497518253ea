/*
 * Shows four full-screen instruction images that the user pages through with next and back arrows,
 * plus an exit button that returns to SplashScreen. Arrow touches change imageCounter and call
 * loadImage, which swaps the background and shows or hides the arrows. The exit button goes
 * through a Handler instead. onResume and onPause start and stop the engine and the music service,
 * using isEngine as a shared running flag that the delayed music check also reads.
 */
package com.example.cartoons;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.example.cartoons.constants.Constants;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class Instruction extends BaseGameActivity implements Scene.IOnAreaTouchListener {

	private Camera mCamera;
	private TextureRegion arrowRegion, exitRegion, insRegion;
	private Sprite nextSprite, backSprite;
	private Scene mScene;
	/**
	 * Index of the image on screen, kept in 0..3; it selects the asset instruction<n>.png.
	 */
	private int imageCounter = 0;
	/**
	 * isEngine records whether this activity has the engine running, so pause and resume stop and
	 * start it only once each. inOtherActivity stays false in this class, so onPause stops the
	 * music service whenever soundFlag is set.
	 */
	private boolean isEngine = true, inOtherActivity = false;

	private static final String USERDATA_NEXT = "next", USERDATA_BACK = "back",
			USERDATA_EXIT = "exit";

	private void gotoSplashScreen() {
		startActivity(new Intent(this, SplashScreen.class));
		this.finish();
	}

	/**
	 * Created on the thread that builds the activity, so message 0 from the exit button runs
	 * gotoSplashScreen on that thread rather than on the update thread that delivers touches.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				gotoSplashScreen();
			}
			super.handleMessage(msg);
		}
	};

	public Instruction() {
		super();
	}

	@Override
	public Engine onLoadEngine() {
		this.mCamera = new Camera(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true,
				EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(
						Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT),
				mCamera).setNeedsSound(true).setNeedsMusic(true);
		// Touch handlers run on the engine's update thread, so they can change the scene in step
		// with the engine's updates.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		return new Engine(engineOptions);
	}

	private TextureRegion loadTexture(int pWidth, int pHeight,
			String pTextureName) {
		BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(pWidth,
				pHeight, TextureOptions.NEAREST);
		getEngine().getTextureManager().loadTexture(bitmapTextureAtlas);
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				bitmapTextureAtlas, this, pTextureName, 0, 0);
	}

	@Override
	public void onLoadResources() {

		arrowRegion = loadTexture(128, 64, "button/arrow.png");
		exitRegion = loadTexture(256, 64, "button/backinstruction.png");
		insRegion = loadTexture(1024, 1024, "instruction/instruction"
				+ imageCounter + ".png");
	}

	@Override
	public Scene onLoadScene() {
		mScene = new Scene();
		mScene.setBackground(new SpriteBackground(new Sprite(0, 0,
				Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT, insRegion
						.deepCopy())));
		mScene.setOnAreaTouchListener(this);
		createButton();
		return mScene;
	}

	private void createButton() {
		// The next arrow is a flipped copy of the arrow image. It is registered at once because
		// page 0 can only move forward.
		nextSprite = new Sprite(924, 500, arrowRegion.deepCopy());
		nextSprite.setFlippedHorizontal(true);
		nextSprite.setUserData(USERDATA_NEXT);
		mScene.registerTouchArea(nextSprite);
		mScene.attachChild(nextSprite);

		backSprite = new Sprite(28, 500,
				arrowRegion.deepCopy());
		// The back arrow starts hidden and unregistered because there is no page before 0;
		// loadImage registers it once imageCounter passes 0.
		backSprite.setVisible(false);
		backSprite.setUserData(USERDATA_BACK);
		mScene.attachChild(backSprite);

		Sprite exitSprite = new Sprite(10, 10, exitRegion.deepCopy());
		exitSprite.setUserData(USERDATA_EXIT);
		mScene.registerTouchArea(exitSprite);
		mScene.attachChild(exitSprite);
	}

	@Override
	public void onLoadComplete() {

	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		boolean result = false;

		final Sprite sprite = (Sprite) pTouchArea;
		// A press enlarges the sprite to 1.1 and the matching up event restores 1.0. Arrow presses
		// return true at once.
		if (pSceneTouchEvent.isActionDown()) {
			sprite.setScale(1.1f);
			if (sprite.getUserData().toString().equals(USERDATA_BACK)) {
				// The bounds checks keep imageCounter in 0..3 even if an arrow is touched on an
				// end page.
				if (imageCounter > 0)
					loadImage(--imageCounter);

				return true;

			} else if (sprite.getUserData().toString().equals(USERDATA_NEXT)) {
				if (imageCounter < 3)
					loadImage(++imageCounter);

				return true;
			} else if (sprite.getUserData().toString().equals(USERDATA_EXIT)) {
				handler.sendEmptyMessage(0);
			}
		}

		if (pSceneTouchEvent.isActionUp()) {
			sprite.setScale(1.0f);
			result = true;
		}
		return result;
	}

	/**
	 * The parameter shadows the field, but callers pass the field's new value, so both are equal.
	 * Example: going from 2 to 3 first shows both arrows, then hides and unregisters next. Going
	 * from 1 to 0 leaves only next active.
	 */
	private void loadImage(int imageCounter) {
		insRegion = loadTexture(1024, 1024, "instruction/instruction"
				+ imageCounter + ".png");
		mScene.setBackground(new SpriteBackground(new Sprite(0, 0,
				Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT, insRegion
						.deepCopy())));
		if (this.imageCounter > 0) {
			mScene.registerTouchArea(backSprite);
			mScene.registerTouchArea(nextSprite);
			backSprite.setVisible(true);
			nextSprite.setVisible(true);
		}
		if (imageCounter > 2) {
			mScene.unregisterTouchArea(nextSprite);
			nextSprite.setVisible(false);
		}
		if (imageCounter < 1) {
			mScene.unregisterTouchArea(backSprite);
			backSprite.setVisible(false);
		}
	}

	@Override
	protected void onResume() {
		// isEngine is false only after onPause stopped the engine, so the first resume does not
		// call start here.
		if (!isEngine) {
			isEngine = true;
			getEngine().start();
		}
		// The music check runs on a side thread after 500 ms.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Nothing starts once the screen has paused in the meantime.
				if (isEngine && !SoundService.isMediaPlaying()) {
					if (Constants.soundFlag) {
						startService(new Intent(Instruction.this,
								SoundService.class));
					}
				}
			}
		}).start();
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (isEngine) {
			isEngine = false;
			getEngine().stop();
		}
		if (!inOtherActivity) {
			if (Constants.soundFlag)
				stopService(new Intent(Instruction.this, SoundService.class));
		}
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The back key is always consumed, so the system never finishes the activity on its
			// own; navigation happens only while the engine runs.
			if (mEngine.isRunning()) {
				startActivity(new Intent(this, SplashScreen.class));
				this.finish();
				System.gc();
				getEngine().stop();
			}
			result = true;
		}
		return result;
	}
}
