/*
 * Shows the result of a finished level. A win or loss flag from the launching Intent decides which
 * label and buttons appear, and a win also raises the stored unlock level. onAreaTouched remembers
 * the pressed sprite and enlarges it; onSceneTouchEvent then acts on the next up event by reading
 * that sprite's user data. Back returns to LevelSelect, retry restarts CarToons, and next advances
 * the shared level number first.
 */
package com.example.cartoons;

import android.content.Intent;
import android.content.SharedPreferences;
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

public class LevelComplete extends BaseGameActivity implements
		Scene.IOnAreaTouchListener, Scene.IOnSceneTouchListener {

	private final String USERDATA_BACK = "back", USERDATA_RETRY = "retry",
			USERDATA_NEXT = "next";
	private Camera mCamera;
	private Scene mScene;
	/**
	 * nextRegion is loaded only on a win, so it is null when flagWinLoss is false.
	 */
	private TextureRegion bgRegion, levelRegion, nextRegion, backRegion,
			retryRegion;
	/**
	 * Last touched button, set by onAreaTouched and read by onSceneTouchEvent on the up event.
	 */
	private Sprite buttonSprite;
	private boolean flagWinLoss, isEngine = true, inOtherActivity = false;

	@Override
	public Engine onLoadEngine() {
		mCamera = new Camera(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true,
				EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(
						Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT),
				mCamera).setNeedsSound(true).setNeedsMusic(true);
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

		bgRegion = loadTexture(1024, 1024, "background/levelback.png");

		// The Intent must carry extras, because getExtras() returns null when there are none.
		// getBoolean falls back to false if the key is absent, which shows the failure screen.
		flagWinLoss = this.getIntent().getExtras()
				.getBoolean(Constants.intentWinLoss);
		if (flagWinLoss) {

			levelRegion = loadTexture(1024, 64, "label/levelcomplete.png");
			nextRegion = loadTexture(512, 128, "button/next.png");
		} else {

			levelRegion = loadTexture(512, 64, "label/levelfail.png");
		}
		backRegion = loadTexture(512, 128, "button/back.png");
		retryRegion = loadTexture(512, 128, "button/retry.png");
	}

	@Override
	public Scene onLoadScene() {
		mScene = new Scene();
		mScene.setBackground(new SpriteBackground(new Sprite(0, 0,
				Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT, bgRegion
						.deepCopy())));
		setLabel();
		setButton();
		if (flagWinLoss) {
			storeLevelData();
		}
		mScene.setOnAreaTouchListener(this);
		mScene.setOnSceneTouchListener(this);
		return mScene;
	}

	/**
	 * The unlock level only moves forward. With a stored 3, finishing level 3 or higher writes
	 * levelId + 1, for example 4, while replaying level 2 leaves it at 3. A stored 0, the default
	 * when the key is absent, leaves the preference untouched.
	 */
	private void storeLevelData() {
		int lockLevelValue;

		SharedPreferences pref = getSharedPreferences(Constants.PREF_CARTOONS, MODE_PRIVATE);
		lockLevelValue = pref.getInt(Constants.KEY_LOCKLEVEL, 0);

		if (lockLevelValue != 0) {
			if (Constants.levelId >= lockLevelValue) {
				SharedPreferences.Editor editor = pref.edit();
				editor.putInt(Constants.KEY_LOCKLEVEL, Constants.levelId + 1);
				editor.commit();
			}
		}
	}

	private void setLabel() {
		// Centres the label horizontally on x = 512, 20 pixels from the top; both branches repeat
		// the constructor's position.
		final Sprite levelSprite = new Sprite(512 - 0.5f
				* levelRegion.getWidth(), 20, levelRegion.deepCopy());
		if (flagWinLoss) {
			levelSprite.setPosition(512 - 0.5f
					* levelRegion.getWidth(), 20);

		} else {
			levelSprite.setPosition(512 - 0.5f
					* levelRegion.getWidth(), 20);
		}
		mScene.attachChild(levelSprite);
	}

	/**
	 * Stacks buttons centred on x = 512, each 1.5 of the previous height lower. With
	 * 100-pixel-tall buttons on a win, buttonY starts at 240 - 50 = 190: next at 190, retry at
	 * 340, back at 490.
	 */
	private void setButton() {
		// first y position of button
		float buttonY = 240
				- (0.5f * backRegion.getHeight());
		// if level complete then show next button.
		if (flagWinLoss) {
			// There is no next button after level 24, so winning the last level offers only retry
			// and back.
			if (Constants.levelId < 24) {
				final Sprite nextSprite = new Sprite(512
						- (0.5f * nextRegion.getWidth()), buttonY,
						nextRegion.deepCopy());
				nextSprite.setUserData(USERDATA_NEXT);
				mScene.registerTouchArea(nextSprite);
				mScene.attachChild(nextSprite);

				buttonY += 1.5f * nextSprite.getHeightScaled();
			}
		}

		// showing retry button
		final Sprite retrySprite = new Sprite(512
				- (0.5f * retryRegion.getWidth()), buttonY,
				retryRegion.deepCopy());
		retrySprite.setUserData(USERDATA_RETRY);
		mScene.registerTouchArea(retrySprite);
		mScene.attachChild(retrySprite);

		buttonY += 1.5f * retrySprite.getHeightScaled();

		// showing back button
		final Sprite backSprite = new Sprite(512
				- (0.5f * backRegion.getWidth()), buttonY, backRegion.deepCopy());
		backSprite.setUserData(USERDATA_BACK);
		mScene.registerTouchArea(backSprite);
		mScene.attachChild(backSprite);
	}

	@Override
	public void onLoadComplete() {

	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		boolean result = false;
		if (pSceneTouchEvent.isActionUp()) {
			// Acts only if a button was pressed earlier. onAreaTouched returns false for up
			// events, so those up events reach this listener.
			if (buttonSprite != null) {
				result = true;
				buttonSprite.setScale(1.0f);
				String text = buttonSprite.getUserData().toString();
				if (text.equals(USERDATA_BACK)) {
					// Only the back route sets inOtherActivity, so the music keeps playing into
					// LevelSelect. On the CarToons routes, onPause stops the music when soundFlag
					// is set.
					inOtherActivity = true;
					startActivity(new Intent(this, LevelSelect.class));

				} else if (text.equals(USERDATA_NEXT)) {
					// Advances the shared static level number before the game screen starts.
					Constants.levelId++;
					startActivity(new Intent(this, CarToons.class));

				} else if (text.equals(USERDATA_RETRY)) {
					startActivity(new Intent(this, CarToons.class));
				}
				finish();
			}
		}
		return result;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		boolean result = false;
		// The sprite is stored for every event on a touch area, not only down, so the last area
		// touched decides what the next up does.
		buttonSprite = (Sprite) pTouchArea;
		if (pSceneTouchEvent.isActionDown()) {
			result = true;
			buttonSprite.setScale(1.1f);
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The back key is always consumed; it goes to LevelSelect only while the engine runs.
			if (mEngine.isRunning()) {
				inOtherActivity = true;
				startActivity(new Intent(this, LevelSelect.class));
				this.finish();
				getEngine().stop();
			}
			result = true;
		}
		return result;
	}

	@Override
	protected void onResume() {
		if (!isEngine) {
			isEngine = true;
			getEngine().start();
		}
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
						startService(new Intent(LevelComplete.this,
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
				stopService(new Intent(LevelComplete.this, SoundService.class));
		}
		super.onPause();
	}
}
