/*
 * Builds the level selection grid from the saved unlock level. Levels up to that value get a
 * numbered button that can be touched, and the rest get a lock icon. onAreaTouched stores and
 * shrinks the pressed button, and the next up event in onSceneTouchEvent turns its user data into
 * Constants.levelId and starts CarToons. The back key returns to SplashScreen. Resume and pause
 * start and stop the engine and the music service, with isEngine as the shared running flag.
 */
package com.example.cartoons;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.KeyEvent;

import com.example.cartoons.constants.Constants;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class LevelSelect extends BaseGameActivity implements
		Scene.IOnAreaTouchListener, Scene.IOnSceneTouchListener {
	private Camera mCamera;
	private Font mFont;
	private Scene mScene;
	private TextureRegion levelButtonRegion, levelLockButtonRegion, bgRegion,
			selectLevelRegion;
	private static final String USERDATA_LEVELLOCK = "levellock";
	private boolean isEngine = true, inOtherActivity = false;
	/**
	 * Button pressed most recently; set on down and read on the next up.
	 */
	private Sprite sprite;
	/**
	 * Highest unlocked level, at least 1 after getLevelPreference runs.
	 */
	private int lockLevel;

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

		selectLevelRegion = loadTexture(512, 64, "label/selectlevellabel.png");

		levelButtonRegion = loadTexture(128, 128, "button/selectlevel.png");
		levelLockButtonRegion = loadTexture(128, 128, "button/levellock.png");

		// The 32-pixel bold white font draws its glyphs into this 256 by 256 atlas, which is
		// loaded together with the font.
		BitmapTextureAtlas mFontTexture = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFont = new Font(mFontTexture,
				Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 32, true,
				Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(mFontTexture);
		this.mEngine.getFontManager().loadFont(mFont);
	}

	@Override
	public Scene onLoadScene() {
		mScene = new Scene();
		mScene.setBackground(new SpriteBackground(new Sprite(0, 0,
				Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT, bgRegion
						.deepCopy())));
		mScene.attachChild(new Sprite(512
				- selectLevelRegion.getWidth() / 2.0f, 25, selectLevelRegion
				.deepCopy()));
		mScene.setOnAreaTouchListener(this);
		mScene.setOnSceneTouchListener(this);
		createLevelButton();
		return mScene;
	}

	private void createLevelButton() {
		// lay out the level buttons in a 4 x 6 grid; locked levels get a lock icon.
		final float spacing = 1.1f;
		// count runs from 1 to 24 in row-major order and is both the shown level number and the
		// stored user data.
		int count = 1;
		float x = 120, y = 100;

		// Must run before the loop, which compares each count against lockLevel.
		getLevelPreference();

		for (int row = 0; row < 4; row++) {
			for (int column = 0; column < 6; column++) {
				// Example: with lockLevel 5, levels 1 to 5 get buttons and levels 6 to 24 get lock
				// icons. Lock sprites are attached but never registered as touch areas, so they
				// cannot be pressed.
				if (count <= lockLevel) {
					final Sprite levelSelectSprite = new Sprite(x, y,
							levelButtonRegion.deepCopy());
					levelSelectSprite.setScale(0.75f);
					levelSelectSprite.setUserData("" + count);

					mScene.registerTouchArea(levelSelectSprite);
					mScene.attachChild(levelSelectSprite);

					// One-digit numbers start 10 pixels further right than two-digit ones.
					if (count < 10) {
						final Text levelText = new Text(50 + x, y + 40, mFont,
								"" + count);
						mScene.attachChild(levelText);
					} else {
						final Text levelText = new Text(x + 40, y + 40, mFont,
								"" + count);
						mScene.attachChild(levelText);
					}
				} else {
					final Sprite levelLockSprite = new Sprite(x, y,
							levelLockButtonRegion.deepCopy());
					levelLockSprite.setScale(0.75f);
					levelLockSprite.setUserData(USERDATA_LEVELLOCK);
					mScene.attachChild(levelLockSprite);
				}
				count++;
				// Columns step by 1.1 times the button image width, and rows step by the full
				// image height. With a 128-pixel image the columns start at x = 120, 260.8, 401.6
				// and so on.
				x += levelButtonRegion.getWidth() * spacing;
			}

			y += levelButtonRegion.getHeight();
			x = 120;
		}
	}

	private void getLevelPreference() {

		SharedPreferences pref = getSharedPreferences(Constants.PREF_CARTOONS, MODE_PRIVATE);
		// A value of 0 means the key was never written. Storing 1 unlocks the first level, and
		// LevelComplete raises the value only when it is non-zero.
		lockLevel = pref.getInt(Constants.KEY_LOCKLEVEL, 0);
		if (lockLevel == 0) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt(Constants.KEY_LOCKLEVEL, 1);
			editor.commit();
			lockLevel = 1;
		}
	}

	@Override
	public void onLoadComplete() {

	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		boolean result = false;
		if (pSceneTouchEvent.isActionDown()) {
			result = true;
			sprite = (Sprite) pTouchArea;
			// Shrinks the pressed button from its resting 0.75 scale; the up handler restores
			// 0.75.
			sprite.setScale(0.9f);
		}
		return result;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		boolean result = false;
		if (pSceneTouchEvent.isActionUp()) {
			if (sprite != null) {
				result = true;
				// Only unlocked buttons are registered, and their user data holds the level
				// number, so the parse succeeds. The lockLevel check still decides whether the
				// game starts.
				Constants.levelId = Integer.parseInt(sprite.getUserData()
						.toString());
				sprite.setScale(0.75f);
				if (Constants.levelId <= lockLevel) {
					startActivity(new Intent(this, CarToons.class));
					this.finish();
				}
			}
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The back key is always consumed. It goes to SplashScreen only while the engine runs,
			// and sets inOtherActivity so the music keeps playing.
			if (mEngine.isRunning()) {
				inOtherActivity = true;
				startActivity(new Intent(this, SplashScreen.class));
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
						startService(new Intent(LevelSelect.this,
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
				stopService(new Intent(LevelSelect.this, SoundService.class));
		}
		super.onPause();
	}
}
