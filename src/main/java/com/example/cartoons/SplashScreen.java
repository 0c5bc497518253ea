/*
 * Shows the game's opening menu: AndEngine calls onLoadEngine, onLoadResources and onLoadScene in
 * turn to set up a landscape camera, load the background and button textures, and build a scene
 * with play, instruction and sound-toggle buttons. Touches pass through two listeners.
 * onAreaTouched records and enlarges the pressed button and handles the sound toggle itself, while
 * onSceneTouchEvent acts on the release of play or instruction by opening the next screen. The
 * isEngine and inOtherActivity flags tie the engine and the SoundService to the activity
 * lifecycle, and the back key pauses the engine behind an exit dialog.
 */
package com.example.cartoons;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.example.cartoons.constants.Constants;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class SplashScreen extends BaseGameActivity implements Scene.IOnAreaTouchListener, Scene.IOnSceneTouchListener {

	/**
	 * Tags stored as each button's user data; the touch handlers compare getUserData().toString()
	 * with them to tell the buttons apart.
	 */
	private final String USERDATA_PLAY = "play";
	private final String USERDATA_SOUND="sound";
	private final String USERDATA_INSTRUCTION="instruction";
	private Camera mCamera;
	/**
	 * True while the engine should run; onPause clears it and onResume sets it, so stop and start
	 * each happen once per pause and resume, and the delayed sound thread reads it to skip
	 * starting music after a pause.
	 */
	private boolean isEngine = true;
	/**
	 * Set just before a button opens another screen, so the onPause that follows leaves the music
	 * service running.
	 */
	private boolean inOtherActivity = false;
	private Scene mScene;
    /**
     * The button last pressed, kept from touch-down in onAreaTouched until its release is handled;
     * null when no press is pending.
     */
    private Sprite sprite;
	private TextureRegion bgRegion,playRegion,instructionRegion;
	private TiledTextureRegion soundRegion;

	/* (non-Javadoc)
	 * @see org.anddev.andengine.ui.IGameInterface#onLoadEngine()
	 */
	public Engine onLoadEngine() {
		mCamera = new Camera(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);
		// RatioResolutionPolicy keeps the camera's aspect ratio on any screen size.
		final EngineOptions engineOptions = new EngineOptions(true,
				EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT),
				mCamera);

		engineOptions.setNeedsSound(true);
		engineOptions.setNeedsMusic(true);
		// Touch callbacks run on the engine's update thread, so the handlers below can change
		// sprites without racing the update loop.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);

		return new Engine(engineOptions);
	}
	/**
	 * Gives each image its own atlas of the given size, registers it with the texture manager and
	 * places the asset at the atlas origin, so the image has to fit inside width by height.
	 */
	private TextureRegion loadTexture(int width,int height,String pAssetPath) {
		BitmapTextureAtlas textureAtlas = new BitmapTextureAtlas(width,height,TextureOptions.NEAREST);
		this.getEngine().getTextureManager().loadTexture(textureAtlas);
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas,this,pAssetPath,0,0);
	}
	/**
	 * Same as loadTexture but cuts the image into cols by rows tiles; 2 by 1 gives the sound
	 * button its two frames, tile 0 and tile 1.
	 */
	private TiledTextureRegion loadTiledTexture(int width,int height,int cols,int rows,String pAssetPath) {
		BitmapTextureAtlas textureAtlas = new BitmapTextureAtlas(width,height,TextureOptions.DEFAULT);
		this.getEngine().getTextureManager().loadTexture(textureAtlas);
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(textureAtlas,this,pAssetPath,0,0,cols,rows);
	}	

	/* (non-Javadoc)
	 * @see org.anddev.andengine.ui.IGameInterface#onLoadResources()
	 */
	public void onLoadResources() {
		bgRegion = loadTexture(1024, 1024, "background/splashback.png");    
		playRegion = loadTexture(256,128, "button/play.png");    
		soundRegion = loadTiledTexture(256,128,2,1, "button/soundonoff.png");    
		instructionRegion = loadTexture(1024, 128, "button/instruction.png");

	}

	/* (non-Javadoc)
	 * @see org.anddev.andengine.ui.IGameInterface#onLoadScene()
	 */
	public Scene onLoadScene() {

		mScene  = new Scene();

		// The background sprite is stretched to the full camera size whatever the image's own
		// size.
		mScene.setBackground(new SpriteBackground(
				new Sprite(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT, bgRegion.deepCopy())));

		// Registering as both listeners lets a release that no area claims still reach
		// onSceneTouchEvent.
		mScene.setOnAreaTouchListener(this);
		mScene.setOnSceneTouchListener(this);

		createButton();

		return mScene;
	}
	
	/**
	 * Adds the play, instruction and sound toggle buttons to the scene.
	 */
	private void createButton() {

		// Centres the play button on y = 180. For example, a 100-pixel-high region gives yButton =
		// 130, and the x expression centres it horizontally.
		float yButton = 180 - (playRegion.getHeight() *0.5f);
		final Sprite startSprite = new Sprite((Constants.CAMERA_WIDTH - playRegion.getWidth()) *0.5f,yButton ,playRegion.deepCopy());
		startSprite.setUserData(USERDATA_PLAY);
		mScene.registerTouchArea(startSprite);
		mScene.attachChild(startSprite);

		// Moves down by one and a half play-button heights, leaving half a button's height as a
		// gap; in the 100-pixel example the instruction button's top lands at 280.
		yButton += startSprite.getHeight() * 1.5f ;

		final Sprite instSprite = new Sprite((Constants.CAMERA_WIDTH - instructionRegion.getWidth()) *0.5f,yButton ,instructionRegion.deepCopy());
		instSprite.setUserData(USERDATA_INSTRUCTION);
		mScene.registerTouchArea(instSprite);
		mScene.attachChild(instSprite);




		final AnimatedSprite soundSprite = new AnimatedSprite(50, Constants.CAMERA_HEIGHT-80, soundRegion.deepCopy());		
		soundSprite.setUserData(USERDATA_SOUND);
		mScene.registerTouchArea(soundSprite);
		mScene.attachChild(soundSprite);

		// Tile 0 shows sound on and tile 1 sound off, matching the toggle in onAreaTouched.
		if(Constants.soundFlag)
			soundSprite.setCurrentTileIndex(0);
		else
			soundSprite.setCurrentTileIndex(1);
	}

	/* (non-Javadoc)
	 * @see org.anddev.andengine.ui.IGameInterface#onLoadComplete()
	 */
	public void onLoadComplete() {
		
	}
	
	@Override
	protected void onResume() {
		// isEngine starts true, so the first resume leaves the engine alone; only a resume after
		// onPause restarts it.
		if(!isEngine) {
			isEngine = true;
			getEngine().start();
		}
		// Starts sound on a background thread after a 500 ms delay, so onResume returns without
		// waiting; it starts only if the flag is on, nothing is already playing and the menu has not
		// paused in the meantime.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					// An interrupted sleep is only logged, and the sound check still runs.
					e.printStackTrace();
				}
				// start / resume sound here.
				if(isEngine&&!SoundService.isMediaPlaying()&&Constants.soundFlag)
				startService(new Intent(SplashScreen.this,SoundService.class));
			}
		}).start();
		
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		if(isEngine) {
			isEngine = false;
			getEngine().stop();
		}
		// Music stops when the menu goes to the background, but keeps playing if a button has just
		// opened LevelSelect or Instruction.
		if(!inOtherActivity&&Constants.soundFlag)
		stopService(new Intent(SplashScreen.this,SoundService.class));
		super.onPause();
	}
	
	public void loadExitMenuDialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to exit?");
		builder.setTitle("Exit");
		// Not cancelable, so the dialog closes only through a button; No restarts the engine that
		// onKeyDown stopped, which a plain dismiss would leave stopped.
		builder.setCancelable(false);
		builder.setPositiveButton("Yes",new DialogInterface.OnClickListener()
        {
         public void onClick(DialogInterface dialog, int id)
         {
        	 SplashScreen.this.finish();
         }
        });
		builder.setNegativeButton("No", new DialogInterface.OnClickListener()
		{
		 public void onClick(DialogInterface dialog, int id)
	     {
		  SplashScreen.this.getEngine().start() ;
		  dialog.cancel();
	     }
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();		
	}
	
	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		boolean eventHandled = false;
		// The back key is always consumed; while the dialog shows, the engine is stopped, so a
		// second press opens no second dialog. Other keys are reported unhandled.
		if (pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			if(this.mEngine.isRunning()){
				loadExitMenuDialog();
				this.getEngine().stop() ;
			} 
			eventHandled = true;
		}
		return eventHandled;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		boolean eventHandled = true;
		if(pSceneTouchEvent.isActionUp()&&sprite != null){
			sprite.setScale(1f);
			// The sound button released off itself opens nothing: it is only forgotten.
			if(sprite.getUserData().toString().equals(USERDATA_SOUND)) {
				sprite = null;
				return eventHandled;
			}
			// Set before startActivity so the onPause caused by finish keeps the music service
			// running.
			inOtherActivity = true;
			if(sprite.getUserData().toString().equals(USERDATA_PLAY))
				startActivity(new Intent(this,LevelSelect.class));
			else 
				if(sprite.getUserData().toString().equals(USERDATA_INSTRUCTION))
				startActivity(new Intent(this,Instruction.class));
				
				// finish stands outside the if/else, so it runs after either branch and closes the
				// menu once the next screen is started.
				finish();
		}else
			eventHandled = false;
		return eventHandled;
	}
	/**
	 * Returns true for a touch-down on any button and for a release over the sound button; a
	 * release or move over play or instruction only records the sprite and returns false, leaving
	 * the scene listener to act.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		// AnimatedSprite is a subclass of Sprite, so the sound button also passes this test and
		// grows on touch-down; its own touch-up below puts it back and forgets it.
		if(pTouchArea instanceof Sprite){
			sprite = (Sprite) pTouchArea;
			if(pSceneTouchEvent.isActionDown()){
				this.sprite.setScale(1.2f);
				return true;
			}
		}
		if(pTouchArea instanceof AnimatedSprite){
			AnimatedSprite sprite = (AnimatedSprite) pTouchArea;
			if(pSceneTouchEvent.isActionUp()){
				sprite.setScale(1f);
				this.sprite = null;
				// Tile 0 means sound on, so this press turns sound off, stops the music service
				// and stores the choice in the shared Constants.soundFlag; the else branch does
				// the reverse.
				if(sprite.getCurrentTileIndex() == 0) {
					sprite.setCurrentTileIndex(1);
					Constants.soundFlag = false;
					stopService(new Intent(SplashScreen.this,SoundService.class));
				}
				else {
					sprite.setCurrentTileIndex(0);
					Constants.soundFlag = true;
					startService(new Intent(SplashScreen.this,SoundService.class));
				}
				return true;
			}
		}
		return false;
	}
}
