/*
 * Runs one level of an Android physics puzzle game on AndEngine with Box2D, from a loading screen
 * through play to a pause menu. onLoadScene shows a loading label and starts a background task
 * that loads the textures and sounds needed by the level chosen in Constants.levelId, then builds
 * the game scene, physics world and level objects, and only then swaps the scene in. Resource
 * loading must finish before scene building, because the object builders read the texture regions
 * and the object lists it creates. During play, touches drag-rotate a movable beam, a remote
 * sprite checks each frame for an anvil or the player car and sets off the bombs, and Box2D
 * contacts play sounds. The back key toggles a pause menu whose items resume, restart this
 * activity, or open level selection.
 */
package com.example.cartoons;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.view.KeyEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.example.cartoons.car.Ambulance;
import com.example.cartoons.car.Hummer;
import com.example.cartoons.car.Suv;
import com.example.cartoons.car.Truck;
import com.example.cartoons.constants.Constants;
import com.example.cartoons.game.Anvil;
import com.example.cartoons.game.Barrel;
import com.example.cartoons.game.Beam;
import com.example.cartoons.game.Bomb;
import com.example.cartoons.game.MovableBeam;
import com.example.cartoons.game.SliderBeam;
import com.example.cartoons.game.Terrain;
import com.example.cartoons.game.TurnBoard;
import com.example.cartoons.game.WoodLog;
import com.example.cartoons.levelparsing.CompleteShape;
import com.example.cartoons.levelparsing.LevelHandler;
import com.example.cartoons.parsing.BodyHandler;
import com.example.cartoons.parsing.ParseBody;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnAreaTouchListener;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.MenuScene.IOnMenuItemClickListener;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * One object acts as the activity and as the listener for scene touches, area touches, physics
 * contacts and menu clicks, and registers itself for each of them as the game scene is built.
 */
public class CarToons extends BaseGameActivity implements IOnSceneTouchListener, 
													IOnAreaTouchListener, 
													ContactListener, 
													IOnMenuItemClickListener{
	
	/**
	 * Keys into carSoundMap, the map handed to the Hummer and Ambulance constructors and used in
	 * beginContact for the crash sound.
	 */
	public static final String SOUND_CARSTART 			= "carstart";
	public static final String SOUND_CARBRAKE 			= "carbrake";
	public static final String SOUND_CARRUNNING 		= "carrunning";
	public static final String SOUND_CARCRASH 			= "carcrash";
	
	private Scene											mLoadingScene, 
															mScene;
	private Camera 											mCamera;
	private Font 											mFont;
	/**
	 * Holds the player car (Hummer or Ambulance) created last, whether from the level data,
	 * launchNewCar or setMilitaryCar; the remote watches this car once no anvils remain.
	 */
	private Ambulance 										militaryCar;
	/**
	 * Shapes of the current level only, in XML order; both the texture pass and the object pass
	 * walk this list.
	 */
	private ArrayList<CompleteShape>						levelList;
	private LevelHandler									levelHandler;
	private BodyHandler 									bodyHandler;
	private Sprite 											remoteSprite;
	private FixedStepPhysicsWorld 							physicsWorld;
	private MovableBeam 									movableBeam;
	/**
	 * Set by a touch-down on a MovableBeam and cleared on touch-up; while set, scene move events
	 * rotate that beam.
	 */
	private boolean 										isBeamTouch;
	/**
	 * Keyed by the zero-based number at the end of a terrain id, so the same key picks the
	 * matching body from terrains.xml.
	 */
	private HashMap<Integer, TextureRegion> 				terrainRegionList;
	private TextureRegion									bgRegion;
	/**
	 * Every player car (Hummer and Ambulance) goes here; it is passed to trucks, SUVs, turn boards
	 * and slider beams.
	 */
	private ArrayList<Ambulance> 							ambulanceList;
	/**
	 * Filled only by createBeam; each bomb receives it when it blasts.
	 */
	private ArrayList<Beam> 								beamList;
	private TextureRegion									remoteRegion;
	private TextureRegion 									moveBeamRegion, 
															rotatorRegion,
															turnRegion,
															beamRegion,
															bombRegion,
															sliderBeamRegion,
															poleBeamRegion,
															pushBeamRegion;
	private TextureRegion 									hummerChassisRegion, 
															hummerTyreRegion,
															suvChassisRegion, 
															suvTyreRegion,
															truckChassisRegion, 
															truckTyreRegion,
															ambChassisRegion, 
															ambTyreRegion;
	private TextureRegion									woodLogRegion,
															anvilRegion,
															barrelRegion;
	/**
	 * Anvils placed from the level data; the remote checks them by index and blastBomb removes the
	 * one that hit it. Anvils built inside createBalanceRotator are plain sprites and never enter
	 * this list.
	 */
	private ArrayList<Anvil> 								anvilList;
	private ArrayList<Bomb>									bombList;
	private MenuScene 										mMenuScene;
	private TextureRegion									loadingRegion;
	/**
	 * Menu item ids, matched against IMenuItem.getID() in onMenuItemClicked.
	 */
	private final int 										RESUME_BUTTON = 1, 
															RETRY_BUTTON = 2, 
															BACK_BUTTON = 3;
	private TextureRegion 									resumeButtonRegion, 
															retryButtonRegion, 
															backButtonRegion;
	private HashMap<String, Sound>							carSoundMap;
	private Sound											anvilSound, blastSound, woodLogSound;
	private Music											backgroundMusic;
	/**
	 * totalEnemyCar counts the trucks and SUVs built by loadLevelData.
	 */
	public int totalEnemyCar=0, countEnemyCar=0;
	
	@Override
	public Engine onLoadEngine() {
		// The camera starts at the origin and spans the fixed design size; RatioResolutionPolicy
		// below scales that size to the screen while keeping its aspect ratio.
		this.mCamera = new Camera(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE,
				new RatioResolutionPolicy(Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT), this.mCamera)
				.setNeedsSound(true).setNeedsMusic(true);
		// Touch handlers run on the engine's update thread, the same thread that steps physics, so
		// setTransform in onSceneTouchEvent does not race the physics step.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		return new Engine(engineOptions);
	}
	
	/**
	 * Gives every image its own atlas of the given size, which must be large enough for the image;
	 * NEAREST filtering keeps pixels sharp when scaled, and the region starts at the atlas corner.
	 */
	private TextureRegion loadTexture(int width, int height, String resourcePath) {
		BitmapTextureAtlas textureAtlas = new BitmapTextureAtlas(width,
				height, TextureOptions.NEAREST);
		getEngine().getTextureManager().loadTexture(textureAtlas);
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				textureAtlas, this, resourcePath, 0, 0);
	}
	
	@SuppressLint("UseSparseArrays")
	@Override
	public void onLoadResources() {
		// Only the loading label is loaded here, so the loading scene can appear at once;
		// everything else waits for AsyncTaskLoader.
		loadingRegion = loadTexture(512, 128, "label/loading.png");
	}
	
	@SuppressLint("UseSparseArrays")
	private void loadingGameResources(){
		try {
			// Load Texture into memory
			if(Constants.levelId % 2==0){
				bgRegion = loadTexture(1024, 1024, "background/gameback1.png");
			}
			else{
				bgRegion = loadTexture(1024, 1024, "background/gameback2.png");
			}

			String levelXML = "xml/levels.xml";
			levelHandler = new LevelHandler(); 
			levelList = loadLevel(levelXML); 
			terrainRegionList = new HashMap<Integer, TextureRegion>();
			
			
			// Branch order matters: the contains tests run before the exact equals tests, so an id
			// that contains an earlier region name is handled by that earlier branch and never
			// reaches a later one.
			for(int i=0; i< levelList.size(); i++){
				if(levelList.get(i).getID().contains(Constants.REGION_TERRAIN)){
					// For an id ending in "-3", getNumberFromString gives key 2, and the texture
					// file name is the full id.
					terrainRegionList.put(getNumberFromString(levelList.get(i).getID()), 
										loadTexture(1024, 1024, "terrain/"+ levelList.get(i).getID() +".png"));
				}
				else if(levelList.get(i).getID().contains(Constants.REGION_HUMMER)){
					if(hummerChassisRegion == null){
						hummerChassisRegion = loadTexture(256, 128, "hummer/hummer.png");
						hummerTyreRegion = loadTexture(64, 64, "hummer/hummer_tyre.png");
					}
				}
				else if(levelList.get(i).getID().contains(Constants.REGION_TRUCK)){
					if(truckChassisRegion == null){
						truckChassisRegion = loadTexture(256, 128, "truck/truck.png");
						truckTyreRegion = loadTexture(64, 64, "truck/truck_tyre.png");
					}
				}
				else if(levelList.get(i).getID().contains(Constants.REGION_AMBULANCE)){
					if(ambChassisRegion == null){
						ambChassisRegion = loadTexture(256, 128, "ambulance/ambulance.png");
						ambTyreRegion = loadTexture(32, 32, "ambulance/ambulance_tyre.png");
					}
				}
				else if(levelList.get(i).getID().contains(Constants.REGION_SUV)){
					if(suvChassisRegion == null){
						suvChassisRegion = loadTexture(256, 128, "suv/suv.png");
						suvTyreRegion = loadTexture(64, 64, "suv/suv_tyre.png");
					}
				}
				else if(levelList.get(i).getID().equals(Constants.REGION_MOVEABLE_BEAM)){	
					if(moveBeamRegion == null){
						moveBeamRegion = loadTexture(256, 16, "beam/movablebeam.png");
					}
				}
				else if(levelList.get(i).getID().equals(Constants.REGION_ROTATOR)){
					if(rotatorRegion == null){
						rotatorRegion = loadTexture(32, 32, "beam/rotator.png");
					}
				}
				else if(levelList.get(i).getID().contains(Constants.REGION_AXEL)){
					// Axles have no texture of their own; they share the rotator image with
					// rotators.
					if(rotatorRegion == null){
						rotatorRegion = loadTexture(32, 32, "beam/rotator.png");
					}
				}
				else if(levelList.get(i).getID().contains(Constants.REGION_TURN)){
					if(turnRegion == null){
						turnRegion = loadTexture(64, 128, "object/turn.png");
					}
				}
				else if(levelList.get(i).getID().contains(Constants.REGION_WOOD_LOG)){
					if(woodLogRegion == null){
						woodLogRegion = loadTexture(128, 128, "object/wood_log.png");
					}
				}
				else if(levelList.get(i).getID().contains(Constants.REGION_ANVIL)){
					if(anvilRegion == null){
						anvilRegion = loadTexture(128, 64, "object/anvil.png");
					}
				}
				else if(levelList.get(i).getID().contains(Constants.REGION_BARREL)){
					if(barrelRegion == null){
						barrelRegion = loadTexture(64, 64, "object/barrel.png");
					}
				}
				else if(levelList.get(i).getID().equals(Constants.REGION_BEAM)){	
					if(beamRegion == null){
						beamRegion = loadTexture(256, 64, "beam/beam.png");
					}
				}
				else if(levelList.get(i).getID().equals(Constants.REGION_BALANCE_BEAM)){	
					if(moveBeamRegion == null){
						moveBeamRegion = loadTexture(256, 16, "beam/movablebeam.png");
					}
				}
				else if(levelList.get(i).getID().contains(Constants.REGION_BOMB)){
					if(bombRegion == null){
						bombRegion = loadTexture(256, 64, "object/bomb.png");
					}
				}
				else if(levelList.get(i).getID().contains(Constants.REGION_REMOTE)){
					if(remoteRegion == null){
						remoteRegion = loadTexture(64, 128, "object/remote.png");
					}
				}
				else if(levelList.get(i).getID().equals(Constants.REGION_SLIDER_BEAM)){
					if(sliderBeamRegion == null){
						sliderBeamRegion = loadTexture(512, 16, "beam/sliderbeam.png");
					}
				}
				else if(levelList.get(i).getID().equals(Constants.REGION_POLE_BEAM)){
					if(poleBeamRegion == null){
						poleBeamRegion = loadTexture(64, 256, "beam/polebeam.png");
					}
				}
				else if(levelList.get(i).getID().equals(Constants.REGION_PUSH_BEAM)){	
					if(pushBeamRegion == null){
						pushBeamRegion = loadTexture(512, 16, "beam/pushbeam.png");
					}
				}
				else if(levelList.get(i).getID().equals(Constants.REGION_BALANCE_ROTATOR)){	
					// Balance rotators and one-hand rotators are built from several images, so
					// these branches load every image they use, without null checks, and replace
					// any region already loaded for those names.
					rotatorRegion = loadTexture(32, 32, "beam/rotator.png");
					pushBeamRegion = loadTexture(512, 16, "beam/pushbeam.png");
					anvilRegion = loadTexture(128, 64, "object/anvil.png");
				}
				else if(levelList.get(i).getID().equals(Constants.REGION_ONEHAND_ROTATOR)){	
					rotatorRegion = loadTexture(32, 32, "beam/rotator.png");
					moveBeamRegion = loadTexture(256, 16, "beam/movablebeam.png");
				}
			}
		} catch(Exception e){
			startActivity(new Intent(this, CarToons.class));
			finish();
		}
		// The font and the three pause-menu buttons are loaded for every level, whatever the level
		// data holds.
		mFont =  loadFont(26, Color.BLACK);
        resumeButtonRegion = loadTexture(512, 128, "button/resume.png");
        retryButtonRegion = loadTexture(512, 128, "button/retry.png");
        backButtonRegion = loadTexture(512, 128, "button/back.png");
		
		// Load Sound into memory
		try {
			// The four car sounds are stored under the SOUND_ constants; anvil, blast and log
			// sounds are kept in their own fields.
			carSoundMap = new HashMap<String, Sound>();
			carSoundMap.put(SOUND_CARSTART, SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "sound/car_start.mp3"));
			carSoundMap.put(SOUND_CARBRAKE, SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "sound/car_brake.mp3"));
			carSoundMap.put(SOUND_CARRUNNING, SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "sound/car_running.mp3"));
			carSoundMap.put(SOUND_CARCRASH, SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "sound/car_crash.mp3"));
			anvilSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "sound/anvil.mp3");
			blastSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "sound/blast.mp3");
			woodLogSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "sound/log_slide.mp3");
			backgroundMusic = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "music/play.mp3");
			// Looping keeps the background track playing until onPause pauses it.
			backgroundMusic.setLooping(true);
		} catch (IOException e) {}
		// These lists are created here, before loadingGameScene runs, because loadLevelData and
		// the objects it builds add to them.
		ambulanceList = new ArrayList<Ambulance>();
		beamList = new ArrayList<Beam>();
		anvilList = new ArrayList<Anvil>();
		// One BodyHandler serves every loadBody call, and each call returns that handler's list.
		bodyHandler = new BodyHandler();
		bombList = new ArrayList<Bomb>();
	}

	/**
	 * Parses all of levels.xml into levelHandler and returns the shapes of level
	 * Constants.levelId, which counts from 1, so level 1 is index 0. Parse errors are only
	 * printed; the final lookup still runs and throws if no such level was read, which the caller
	 * catches.
	 */
	private ArrayList<CompleteShape> loadLevel(String levelPath) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(levelHandler);
			InputStream inputStream = getAssets().open(levelPath);			
			xr.parse(new InputSource(new BufferedInputStream(inputStream)));
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		// For Constants.levelId = 5 this returns the shape list of the fifth level element, index
		// 4.
		return levelHandler.getLevelList().get(Constants.levelId - 1).getCompleteShapeList();
	}
	
	/**
	 * Parses a body-definition XML asset into the shared bodyHandler; callers take entries by
	 * index, most often index 0 for the single body of a car, or the terrain number.
	 */
	private ArrayList<ParseBody> loadBody(String bodyPath) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(bodyHandler);
			InputStream inputStream = getAssets().open(bodyPath);			
			xr.parse(new InputSource(new BufferedInputStream(inputStream)));
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		return bodyHandler.getBodyList();
	}
	
    // Creates a bold font of the given size and color and loads it into the engine
    private Font loadFont(int size, int color) {
    	// A 256x256 atlas holds the rendered glyphs; both the atlas and the font must be loaded
    	// into the engine before text can draw.
    	final BitmapTextureAtlas mFontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.DEFAULT);
    	Font font = new Font(mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), size, true, color);
    	mEngine.getTextureManager().loadTexture(mFontTexture);
        mEngine.getFontManager().loadFont(font);
        return font;
    }
    
	@Override
	public Scene onLoadScene() {
		// LOADING SCENE
		mLoadingScene = new Scene();
		// Centres the label on the point (512, 300); for a region 512 wide and 128 high, the
		// sprite starts at (256, 236).
		final float pX = 512 - (this.loadingRegion.getWidth() * 0.5f);
        final float pY = 300 - (this.loadingRegion.getHeight() * 0.5f);
		// Each sprite gets its own copy of the region, the pattern used for every sprite built
		// from a shared region in this class.
		mLoadingScene.attachChild(new Sprite(pX, pY, this.loadingRegion.deepCopy()));
		// The loader runs off the UI thread, so this method returns the loading scene at once and
		// the game scene replaces it in onPostExecute.
		new AsyncTaskLoader().execute(this);	
		return mLoadingScene;
	}
	
	/**
	 * The pause menu is built before the level, and the physics world must exist before
	 * loadLevelData, since every object makes its bodies in it. The contact listener is set only
	 * after all objects exist, and the level label is attached last so it draws above them.
	 */
	private void loadingGameScene(){
		// PLAY BACKGROUND MUSIC
		if(Constants.soundFlag)
			backgroundMusic.play();
		mScene = new Scene();
		mScene.setBackground(new SpriteBackground(new Sprite(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT, bgRegion.deepCopy())));
		loadPauseMenuDialog();
		// Steps 60 times a second with gravity along positive y, which points down the screen in
		// AndEngine; the true flag lets idle bodies sleep.
		physicsWorld = new FixedStepPhysicsWorld(60, new Vector2(0, SensorManager.GRAVITY_EARTH), true);
		mScene.registerUpdateHandler(physicsWorld);
		loadLevelData();
		physicsWorld.setContactListener(this);
		final Text levelText = new Text(10, 10, mFont, "Level - "+Constants.levelId);
		mScene.attachChild(levelText);
		mScene.setOnSceneTouchListener(this);
		mScene.setOnAreaTouchListener(this);
	}

	/**
	 * For each shape it reads the position as a centre, shifts it by half the region size to the
	 * sprite's top-left corner for the types that need it, and builds the object. Car body XML is
	 * cached per kind and direction in these locals, so each file is parsed at most once per call,
	 * while terrain and anvil XML is parsed once for every such item.
	 */
	private void loadLevelData() {
		// Load All Data
		ArrayList<ParseBody> hummerBodyList=null, flipHummerBodyList=null,
											truckBodyList=null, flipTruckBodyList=null,
											ambBodyList=null, flipAmbBodyList=null,
											suvBodyList=null, flipSuvBodyList=null;
		for(int i=0; i< levelList.size(); i++){
			// Example of the centre-to-corner shift below: a region 100 wide and 40 high centred
			// at (300, 200) gives a sprite corner at (250, 180).
			float pX = Float.parseFloat(levelList.get(i).getXprop());
			float pY = Float.parseFloat(levelList.get(i).getYprop());
			if(levelList.get(i).getID().contains(Constants.REGION_TERRAIN)){
				// The terrain body comes from terrains.xml at the same zero-based index used for
				// the texture; level 7 alone passes a null body definition instead.
				ArrayList<ParseBody> terrainList = loadBody("xml/terrains.xml");
				final TextureRegion terrainRegion = terrainRegionList.get(getNumberFromString(levelList.get(i).getID()));
				pX = pX - (terrainRegion.getWidth() * 0.5f);
				pY = pY - (terrainRegion.getHeight() * 0.5f);
				if(Constants.levelId == 7)
					mScene.attachChild(new Terrain(pX, pY, terrainRegion, physicsWorld, null));
				else
					mScene.attachChild(new Terrain(pX, pY, terrainRegion, physicsWorld, 
							terrainList.get(getNumberFromString(levelList.get(i).getID()))));
			}
			else if(levelList.get(i).getID().contains(Constants.REGION_BARREL)){
				pX = pX - (barrelRegion.getWidth() * 0.5f);
				pY = pY - (barrelRegion.getHeight() * 0.5f);
				mScene.attachChild(new Barrel(pX, pY, barrelRegion, physicsWorld, anvilList, mScene, this));
			}
			else if(levelList.get(i).getID().contains(Constants.REGION_HUMMER)){
				pX = pX - (hummerChassisRegion.getWidth() * 0.5f);
				pY = pY - (hummerChassisRegion.getHeight() * 0.5f);
				// Boolean.parseBoolean gives true only for the text "true" in any case; a missing
				// or other value means not flipped.
				final boolean flip = Boolean.parseBoolean(levelList.get(i).getFlip());
				if(flip){			
					if(flipHummerBodyList == null)
						flipHummerBodyList = loadBody("xml/hummer_flip.xml");
					militaryCar = new Hummer(pX, pY, flipHummerBodyList.get(0), mScene, physicsWorld, hummerChassisRegion,
							hummerTyreRegion, this, carSoundMap, flip, 40, 10f, 20f, 10f, 40f);
				}
				else{
					if(hummerBodyList == null)
						hummerBodyList = loadBody("xml/hummer.xml");
					militaryCar = new Hummer(pX, pY, hummerBodyList.get(0), mScene, physicsWorld, hummerChassisRegion,
							hummerTyreRegion, this, carSoundMap, flip, 40, 10f, 20f, 10f, 40f);
				}
				// Each player car is added to the shared list and becomes militaryCar, so with
				// several in a level the last one read is the one the remote watches.
				ambulanceList.add(militaryCar);
			}
			else if(levelList.get(i).getID().contains(Constants.REGION_TRUCK)){
				pX = pX - (truckChassisRegion.getWidth() * 0.5f);
				pY = pY - (truckChassisRegion.getHeight() * 0.5f);
				final boolean flip = Boolean.parseBoolean(levelList.get(i).getFlip());
				if(flip) {
					if(truckBodyList == null)
						truckBodyList = loadBody("xml/truck.xml");
					new Truck(pX, pY, truckBodyList.get(0), mScene, physicsWorld, truckChassisRegion,
							truckTyreRegion, this, ambulanceList, flip, 55, 30f, 15f, 30f, 40f);
				}
				else {
					if(flipTruckBodyList == null)
						flipTruckBodyList = loadBody("xml/truck_flip.xml");
					new Truck(pX, pY, flipTruckBodyList.get(0), mScene, physicsWorld, truckChassisRegion,
							truckTyreRegion, this, ambulanceList, flip, 55, 30f, 15f, 30f, 40f);
				}
				// Trucks and SUVs are not stored in fields; the counter records how many the level
				// contains.
				totalEnemyCar++;
			}
			else if(levelList.get(i).getID().contains(Constants.REGION_AMBULANCE)){
				pX = pX - (ambChassisRegion.getWidth() * 0.5f);
				pY = pY - (ambChassisRegion.getHeight() * 0.5f);
				final boolean flip = Boolean.parseBoolean(levelList.get(i).getFlip());
				if(flip){
					if(flipAmbBodyList == null)
						flipAmbBodyList = loadBody("xml/ambulance_flip.xml");
					militaryCar = new Ambulance(pX, pY, flipAmbBodyList.get(0), mScene, physicsWorld, ambChassisRegion,
							ambTyreRegion, this, carSoundMap, flip, 45, 0f, 35f, 0f, 20f);
				}
				else{
					if(ambBodyList == null)
						ambBodyList = loadBody("xml/ambulance.xml");
					militaryCar = new Ambulance(pX, pY, ambBodyList.get(0), mScene, physicsWorld, ambChassisRegion,
							ambTyreRegion, this, carSoundMap, flip, 45, 0f, 35f, 0f, 20f);
				}
				ambulanceList.add(militaryCar);
			}
			else if(levelList.get(i).getID().contains(Constants.REGION_SUV)){
				pX = pX - (suvChassisRegion.getWidth() * 0.5f);
				pY = pY - (suvChassisRegion.getHeight() * 0.5f);
				final boolean flip = Boolean.parseBoolean(levelList.get(i).getFlip());
				if(flip){
					if(flipSuvBodyList == null)
						flipSuvBodyList = loadBody("xml/suv_flip.xml");
					new Suv(pX, pY, flipSuvBodyList.get(0), mScene, physicsWorld, suvChassisRegion, 
						suvTyreRegion, this, ambulanceList, flip, 50, 0f, 30f, 0f, 20f);
				}
				else {
					if(suvBodyList == null)
						suvBodyList = loadBody("xml/suv.xml");
					new Suv(pX, pY, suvBodyList.get(0), mScene, physicsWorld, suvChassisRegion,
							suvTyreRegion, this, ambulanceList, flip, 45, 0f, 30f, 0f, 20f);
				}
				totalEnemyCar++;
			}
			else if(levelList.get(i).getID().equals(Constants.REGION_MOVEABLE_BEAM)){
				pX = pX - (moveBeamRegion.getWidth() * 0.5f);
				pY = pY - (moveBeamRegion.getHeight() * 0.5f);
				// The movable beam is not stored here; onAreaTouched picks it up from the touched
				// area when the player presses it.
				new MovableBeam(pX, pY, moveBeamRegion, rotatorRegion, mScene, physicsWorld);
			}
			else if(levelList.get(i).getID().contains(Constants.REGION_ANVIL)){
				pX = pX - (anvilRegion.getWidth() * 0.5f);
				pY = pY - (anvilRegion.getHeight() * 0.5f);
				ArrayList<ParseBody> bodyList = loadBody("xml/anvil.xml");
				final Anvil anvil = new Anvil(pX, pY, anvilRegion, this, physicsWorld, bodyList);
				anvilList.add(anvil);
				mScene.attachChild(anvil);
			}
			else if(levelList.get(i).getID().contains(Constants.REGION_WOOD_LOG)){
				pX = pX - (woodLogRegion.getWidth() * 0.5f);
				pY = pY - (woodLogRegion.getHeight() * 0.5f);
				mScene.attachChild(new WoodLog(pX, pY, woodLogRegion, physicsWorld));
			}
			else  if(levelList.get(i).getID().contains(Constants.REGION_TURN)){
				pX = pX - (turnRegion.getWidth() * 0.5f);
				pY = pY - (turnRegion.getHeight() * 0.5f);
				final boolean flip = Boolean.parseBoolean(levelList.get(i).getFlip());
				mScene.attachChild(new TurnBoard(pX, pY, turnRegion, ambulanceList, flip));
			}
			else if(levelList.get(i).getID().equals(Constants.REGION_BEAM)){
				final boolean isMovable = Boolean.parseBoolean(levelList.get(i).getMovable());
				final float angle = Float.parseFloat(levelList.get(i).getAngle());
				// Beams get the raw XML centre, without the half-size shift applied to other types
				// here; remotes, bombs, axles and both rotator kinds get it too.
				createBeam(pX, pY, isMovable, angle);
			}
			else if(levelList.get(i).getID().contains(Constants.REGION_REMOTE)){
				createRemote(pX, pY);
			}
			else  if(levelList.get(i).getID().contains(Constants.REGION_BOMB)){
				// Each bomb keeps the blast sound and is listed so blastBomb can set off every
				// bomb at once.
				final Bomb bomb = new Bomb(pX, pY, bombRegion, blastSound);
				mScene.attachChild(bomb);
				bombList.add(bomb);
			}
			else  if(levelList.get(i).getID().contains(Constants.REGION_AXEL)){
				createAxel(pX, pY);
			}
			else if(levelList.get(i).getID().equals(Constants.REGION_BALANCE_BEAM)){
				pX = pX - (moveBeamRegion.getWidth() * 0.5f);
				pY = pY - (moveBeamRegion.getHeight() * 0.5f);
				final float angle = Float.parseFloat(levelList.get(i).getAngle());
				createBalanceBeam(pX, pY, angle);
			}
			else  if(levelList.get(i).getID().equals(Constants.REGION_SLIDER_BEAM)){
				pX = pX - (sliderBeamRegion.getWidth() * 0.5f);
				pY = pY - (sliderBeamRegion.getHeight() * 0.5f);
				mScene.attachChild(new SliderBeam(pX, pY, sliderBeamRegion, physicsWorld, ambulanceList));
			}
			else  if(levelList.get(i).getID().equals(Constants.REGION_POLE_BEAM)){
				pX = pX - (poleBeamRegion.getWidth() * 0.5f);
				pY = pY - (poleBeamRegion.getHeight() * 0.5f);
				createPoleBeam(pX, pY);
			}
			else  if(levelList.get(i).getID().equals(Constants.REGION_PUSH_BEAM)){
				pX = pX - (pushBeamRegion.getWidth() * 0.5f);
				pY = pY - (pushBeamRegion.getHeight() * 0.5f);
				createPushBeam(pX, pY);
			}
			else  if(levelList.get(i).getID().equals(Constants.REGION_BALANCE_ROTATOR)){
				final float angle = Float.parseFloat(levelList.get(i).getAngle());
				createBalanceRotator(pX, pY, angle);
			}
			else  if(levelList.get(i).getID().equals(Constants.REGION_ONEHAND_ROTATOR)){
				final float angle = Float.parseFloat(levelList.get(i).getAngle());
				final float distance = Float.parseFloat(levelList.get(i).getDistance());
				createOneHandRotator(pX, pY, angle, distance);
			}
		}
	}
	
	/**
	 * Builds a see-saw: a static hub, a dynamic push beam hinged at the hub's centre, and an anvil
	 * welded to that beam. The sprite offsets are fixed pixels from the hub's corner, and each
	 * body gets a user-data tag that beginContact reads. Bodies are created first because both
	 * joint definitions read their world centres.
	 */
	private void createBalanceRotator(float pX, float pY, float angle) {
		Sprite rotator = new Sprite(pX, pY, rotatorRegion.deepCopy());
		mScene.attachChild(rotator);
		Body rotatorBody = PhysicsFactory.createCircleBody(physicsWorld,
						rotator, BodyType.StaticBody, PhysicsFactory
						.createFixtureDef(.5f, 0.1f, 0f));
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(rotator,
				 rotatorBody));
		rotatorBody.setUserData(Constants.REGION_ROTATOR);
			
		Sprite push = new Sprite(pX - 155, pY - 25, pushBeamRegion.deepCopy());
		push.setRotation(angle);
		mScene.attachChild(push);
		Body pushBeamBody = PhysicsFactory.createBoxBody(physicsWorld,
					push, BodyType.DynamicBody,
					PhysicsFactory
					.createFixtureDef(
						0.4f, 0.1f, 0f));
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(push,
					pushBeamBody));
		pushBeamBody.setUserData(Constants.REGION_PUSH_BEAM);
					
		final RevoluteJointDef revoluteJointDef = new RevoluteJointDef();	
		// With collideConnected false, the hub and the beam hinged to it pass through each other
		// instead of colliding.
		revoluteJointDef.collideConnected = false;
		revoluteJointDef.initialize(rotatorBody, pushBeamBody, rotatorBody.getWorldCenter());
		physicsWorld.createJoint(revoluteJointDef);
		
		Sprite anvil = new Sprite(pX - 140, pY - 170, anvilRegion.deepCopy());
		anvil.setRotation(330);
		mScene.attachChild(anvil);
		Body anvilBody = PhysicsFactory.createBoxBody(physicsWorld,
					anvil, BodyType.DynamicBody,
					PhysicsFactory
					.createFixtureDef(
						0.4f, 0.0f, 0f));
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(anvil,
				anvilBody));
		anvilBody.setUserData(Constants.REGION_ANVIL);
					
		WeldJointDef weldJointDef = new WeldJointDef();
		// The weld anchors at the anvil's own centre, so the anvil keeps its offset and 330-degree
		// tilt while riding the beam.
		weldJointDef.initialize(pushBeamBody, anvilBody, anvilBody.getWorldCenter());
		weldJointDef.collideConnected = false;
		physicsWorld.createJoint(weldJointDef);
	}
	
	/**
	 * A free dynamic beam with no joint, tagged with the pole-beam user data rather than the
	 * push-beam one.
	 */
	private void createPushBeam(float pX, float pY) {
		Sprite pushBeam = new Sprite(pX, pY, pushBeamRegion.deepCopy());
		mScene.attachChild(pushBeam);
		Body pushBeamBody = PhysicsFactory.createBoxBody(physicsWorld,
						pushBeam, BodyType.DynamicBody, PhysicsFactory
						.createFixtureDef(.3f, 0.0f, 0.3f));
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(pushBeam,
				pushBeamBody));
		pushBeamBody.setUserData(Constants.REGION_POLE_BEAM);
		
	}
	
	/**
	 * Places a static hub and a beam shifted left by distance and 110 pixels up, widened 1.4 times
	 * and rotated by angle. The hinge anchors are set after initialize, replacing the anchor it
	 * computed from the hub's world centre, so the solver draws the beam's point 4 units right of
	 * its centre onto the hub's centre.
	 */
	private void createOneHandRotator(float pX, float pY, float angle, float distance) {
		Sprite rotator = new Sprite(pX, pY, rotatorRegion.deepCopy());
		mScene.attachChild(rotator);
		Body rotatorBody = PhysicsFactory.createCircleBody(physicsWorld,
						rotator, BodyType.StaticBody, PhysicsFactory
						.createFixtureDef(.5f, 0.2f, 0.2f));
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(rotator,
				 rotatorBody, true, true));
		rotatorBody.setUserData(Constants.REGION_ROTATOR);
		
		
		Sprite beam = new Sprite(pX - distance, pY - 110, moveBeamRegion.deepCopy());
		beam.setScaleX(1.4f);
		beam.setRotation(angle);
		mScene.attachChild(beam);
		Body beamBody = PhysicsFactory.createBoxBody(physicsWorld,
					beam, BodyType.DynamicBody,
					PhysicsFactory
					.createFixtureDef(
						0.4f, 0.3f, 0.4f));
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(beam,
					beamBody, true, true));
		beamBody.setUserData(Constants.REGION_BEAM);
		
		RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
		revoluteJointDef.initialize(rotatorBody, beamBody, rotatorBody.getWorldCenter());
		revoluteJointDef.bodyA = rotatorBody;
		revoluteJointDef.bodyB = beamBody;
		revoluteJointDef.localAnchorA.set(0, 0);
		revoluteJointDef.localAnchorB.set(4, 0);
		physicsWorld.createJoint(revoluteJointDef);
	}
	
	private void createPoleBeam(float pX, float pY) {
		Sprite poleBeam = new Sprite(pX, pY, poleBeamRegion.deepCopy());
		mScene.attachChild(poleBeam);
		Body poleBeamBody = PhysicsFactory.createBoxBody(physicsWorld,
						poleBeam, BodyType.DynamicBody, PhysicsFactory
						.createFixtureDef(.1f, 0.1f, 0.1f));
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(poleBeam,
				poleBeamBody));
		poleBeamBody.setUserData(Constants.REGION_POLE_BEAM);
		
	}
	
	/**
	 * A widened, rotated dynamic beam with no joint, tagged with the balance-rotator user data.
	 */
	private void createBalanceBeam(float pX, float pY, float angle) {
		Sprite balanceBeam = new Sprite(pX, pY, moveBeamRegion.deepCopy());
		balanceBeam.setScaleX(1.5f);
		balanceBeam.setRotation(angle);
		mScene.attachChild(balanceBeam);
		Body balanceBeamBody = PhysicsFactory.createBoxBody(physicsWorld,
						balanceBeam, BodyType.DynamicBody, PhysicsFactory
						.createFixtureDef(1f, 0.5f, 0.3f));
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(balanceBeam,
				balanceBeamBody, true, true));
		balanceBeamBody.setUserData(Constants.REGION_BALANCE_ROTATOR);
		
	}
	
	/**
	 * A static circle body fixed at its sprite, tagged as an axle; nothing is jointed to it here.
	 */
	private void createAxel(float pX, float pY) {
		Sprite axel = new Sprite(pX, pY, rotatorRegion.deepCopy());
		mScene.attachChild(axel);
		Body axelBody = PhysicsFactory.createCircleBody(physicsWorld,
						axel, BodyType.StaticBody, PhysicsFactory
						.createFixtureDef(1f, 0f, 0f));
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(axel,
				 axelBody, true, true));
		axelBody.setUserData(Constants.REGION_AXEL);
	}
	
	/**
	 * Returns the number after the last dash, minus one: "terrain-3" splits into "terrain" and "3"
	 * and gives 2. An id without a dash is parsed whole, and a non-numeric tail throws
	 * NumberFormatException.
	 */
	private int getNumberFromString(String data){
		String strResults[] =  data.split("-");
		int value=Integer.parseInt(strResults[strResults.length-1]);
		return (value-1);
	}
	
	private void createRemote(float pX, float pY) {
		// The field holds the remote built last; blastBomb detaches that sprite.
		remoteSprite = new Sprite(pX, pY, remoteRegion.deepCopy()){
			
			@Override
		    protected void onManagedUpdate(final float pSecondsElapsed) {
		        super.onManagedUpdate(pSecondsElapsed);
				// When the level has anvils, only an anvil reaching the remote sets off the bombs.
				// With no anvils left, only the current player car does. The check runs on every
				// frame while the remote is attached; only the first anvil found touching is
				// handled, so one frame queues one blast.
				if(anvilList.size()>0){
					for(int i=0; i<anvilList.size(); i++){
						if (anvilList.get(i).collidesWith(this)){
							// The index tells blastBomb which anvil to remove once the bombs go
							// off.
							blastBomb(i);
							break;
						}
					}
				}
				else{
					if(militaryCar.collidesWith(this)){
						// -1 tells blastBomb that no anvil hit the remote, so it removes none.
						blastBomb(-1);
					}
				}
		    }
			
		};
		mScene.attachChild(remoteSprite);
	}
	
	/**
	 * Queues the blast to run on the update thread rather than inside the remote's
	 * onManagedUpdate, so the remote is detached and bodies are destroyed outside the scene update
	 * that detected the hit.
	 */
	private void blastBomb(final int anvilPosition){
		runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							// Detaching the remote stops its per-frame check, so the blast fires
							// once.
							mScene.detachChild(remoteSprite);
							if(bombList.size()>0){
								for(int i=0; i<bombList.size(); i++){
									// Each bomb receives the scene, the beam list and the world,
									// so every bomb acts on the same shared beam list.
									bombList.get(i).destroyBeam(mScene, beamList, physicsWorld);
								}
							}
							if(anvilPosition != -1){
								final Anvil anvil = anvilList.get(anvilPosition);
								// The body is destroyed before the sprite is detached and dropped
								// from anvilList, so no anvil stays in the list without its body. Its
								// connector goes first, so it does not read the destroyed body.
								physicsWorld.unregisterPhysicsConnector(physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(anvil));
								physicsWorld.destroyBody(anvil.getAnvilBody());
								mScene.detachChild(anvil);
								anvilList.remove(anvil);
								System.gc();
							}
						}
		});
	}
	
	/**
	 * A movable beam uses the thin movable-beam image and ignores the angle, giving 0; a fixed
	 * beam uses the plain beam image at the given angle.
	 */
	private void createBeam(float pX, float pY, boolean isMovable, float angle) {
		Beam beam;
		if(isMovable)
			beam = new Beam(pX, pY, moveBeamRegion, physicsWorld, 0);
		else
			beam = new Beam(pX, pY, beamRegion, physicsWorld, angle);
		beamList.add(beam);
		mScene.attachChild(beam);
	}

	@Override
	public void onLoadComplete() {	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Rotates the held beam about the midpoint of its left edge. For a beam 256 wide,
		// cornerOffset is (-128, 0), so bodyAngle is pi and length is 128; with the finger
		// straight right, imageAngle is 0, newAngle is pi, newCornerOffset is (-128, 0), and the
		// body centre lands 128 pixels right of that pivot, then is divided by 32 to turn pixels
		// into physics units.
		if(pSceneTouchEvent.isActionMove()){
			if(isBeamTouch){
				final float dX = pSceneTouchEvent.getX() - this.movableBeam.getX();
				final float dY = pSceneTouchEvent.getY() - this.movableBeam.getY();
				final float imageAngle = (float) Math.atan2(dY, dX);
				// The sprite takes the angle in degrees while setTransform takes radians; the body
				// angle differs by pi, which leaves a box looking the same.
				movableBeam.setRotation((float) Math.toDegrees(imageAngle));

				Vector2 pointToMove = new Vector2();
				pointToMove.x = movableBeam.getX();
				pointToMove.y = movableBeam.getY() + movableBeam.getHeight() / 2;

				Vector2 cornerOffset = new Vector2();
				cornerOffset.x = pointToMove.x - (movableBeam.getX() + movableBeam.getWidth() / 2);
				cornerOffset.y = pointToMove.y - (movableBeam.getY() + movableBeam.getHeight() / 2);

				final float bodyAngle = (float) Math.atan2(cornerOffset.y, cornerOffset.x);
				final float length = (float) Math.sqrt(Math.pow(
						cornerOffset.x, 2) + Math.pow(cornerOffset.y, 2));

				final float newAngle = imageAngle + bodyAngle;
				
				Vector2 newCornerOffset = new Vector2();
				newCornerOffset.x = (float) Math.cos(newAngle) * length;
				newCornerOffset.y = (float) Math.sin(newAngle) * length;
				
				Vector2 newPosition = new Vector2();
				newPosition.x = (pointToMove.x - newCornerOffset.x) / 32;
				newPosition.y = (pointToMove.y - newCornerOffset.y) / 32;
				
				this.movableBeam.getBeamBody().setTransform(newPosition , newAngle);
			}
			// Every move event is consumed, whether or not a beam is held.
			return true;
		}
		else if(pSceneTouchEvent.isActionUp()){
				isBeamTouch=false;
				return true;
		}
		return false;
	}

	/**
	 * Builds a new player car of the given type at the given position; when isReverse is false it
	 * uses the flipped body XML and passes flip as true. The XML is parsed again on each call, and
	 * any type other than Hummer or Ambulance creates nothing.
	 */
	public void launchNewCar(float pX, float pY, String carType, boolean isReverse) {
		if(carType.equals(Constants.REGION_HUMMER)){
			ArrayList<ParseBody> bodyList;
			if(!isReverse)
				bodyList = loadBody("xml/hummer_flip.xml");
			else 
				bodyList = loadBody("xml/hummer.xml");
			final ParseBody body = bodyList.get(0);
			militaryCar = new Hummer(pX, pY, body, mScene, physicsWorld, hummerChassisRegion,
					hummerTyreRegion, this, carSoundMap, !isReverse, 40, 10f, 25f, 10f, 20f);
			// The new car joins the shared list and becomes militaryCar, so the remote switches to
			// watching it.
			ambulanceList.add(militaryCar);
		}
		else if(carType.equals(Constants.REGION_AMBULANCE)){
			ArrayList<ParseBody> bodyList;
			if(!isReverse)
				bodyList = loadBody("xml/ambulance_flip.xml");
			else 
				bodyList = loadBody("xml/ambulance.xml");
			final ParseBody body = bodyList.get(0);
			militaryCar = new Ambulance(pX, pY, body, mScene, physicsWorld, ambChassisRegion,
					ambTyreRegion, this, carSoundMap, !isReverse, 45, 0f, 35f, 0f, 20f);
			ambulanceList.add(militaryCar);
		}
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if(pTouchArea instanceof MovableBeam){
			// The touched beam is remembered on any event, but only touch-down starts a drag; the
			// drag then goes on in onSceneTouchEvent even after the finger leaves the beam, until
			// touch-up.
			movableBeam = (MovableBeam) pTouchArea;
			if(pSceneTouchEvent.isActionDown()){
				isBeamTouch=true;
				return true;
			}
			else if(pSceneTouchEvent.isActionUp()){
					isBeamTouch=false;
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Changes the car the remote watches without adding it to ambulanceList.
	 */
	public void setMilitaryCar(Ambulance militaryCar) {
		this.militaryCar = militaryCar;
	}
	
	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		if(pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			// While the loading scene shows, the game scene and its menu may not exist yet.
			if(getEngine().getScene() == mLoadingScene)
				return true;
                	// If the menu is already open, back closes it; otherwise it opens over the
                	// game with the modal update and touch flags set, so the game scene stops
                	// updating and the physics it registered pauses.
                	if(mScene.hasChildScene()) {
                		mMenuScene.back();
                    } else {
                    	mScene.setChildScene(mMenuScene, false, true, true);
                    }
            return true;
        } 
		return false;
	}

    /**
     * The three items are added in resume, retry, back order, and buildAnimations lays them out in
     * that order. The background is disabled so the paused game stays visible, and this runs only
     * after loadingGameResources has loaded the button regions.
     */
    public void loadPauseMenuDialog() {
    	/* Create the menu-scene. */
    	mMenuScene = new MenuScene(this.mCamera);

		final SpriteMenuItem resumeMenuItem = new SpriteMenuItem(RESUME_BUTTON, this.resumeButtonRegion.deepCopy());
		mMenuScene.addMenuItem(resumeMenuItem);
		
        final SpriteMenuItem retryMenuItem = new SpriteMenuItem(RETRY_BUTTON, this.retryButtonRegion.deepCopy());
        mMenuScene.addMenuItem(retryMenuItem);
        
        final SpriteMenuItem backMenuItem = new SpriteMenuItem(BACK_BUTTON, this.backButtonRegion.deepCopy());
        mMenuScene.addMenuItem(backMenuItem);
        
        mMenuScene.buildAnimations();
        mMenuScene.setBackgroundEnabled(false);
        mMenuScene.setOnMenuItemClickListener(this);
    }
    
	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene,	IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
        switch(pMenuItem.getID()) {
        case RESUME_BUTTON:
        		// Resetting after clearing the child scene lets the menu open fresh the next time
        		// back is pressed.
        		mScene.clearChildScene();
        		mMenuScene.reset();
                return true;
        case RETRY_BUTTON:
				// Restarting the activity keeps Constants.levelId unchanged, so the same level
				// loads again from scratch.
				startActivity(new Intent(this, CarToons.class));
				finish();
                return true;
        case BACK_BUTTON:
				startActivity(new Intent(this, LevelSelect.class));
				finish();
				return true;
        default:
                return false;
         }
	}
	
	/**
	 * Plays sounds only while sound is on: the crash sound when both bodies carry the chassis tag,
	 * and the anvil or log sound when either body carries that tag. It calls toString on both
	 * bodies' user data, so every body that can touch another needs user data set.
	 */
	@Override
	public void beginContact(Contact contact) {
		if(Constants.soundFlag){
			final Body bodyA = contact.getFixtureA().getBody();
			final Body bodyB = contact.getFixtureB().getBody();
			if(bodyA.getUserData().toString().equals(Constants.USERDATA_CHASSIS) && bodyB.getUserData().toString().equals(Constants.USERDATA_CHASSIS))
			{
				carSoundMap.get(SOUND_CARCRASH).play();
			}
			if(bodyA.getUserData().toString().equals(Constants.REGION_ANVIL) || bodyB.getUserData().toString().equals(Constants.REGION_ANVIL)){
				anvilSound.play();
			}
			if(bodyA.getUserData().toString().equals(Constants.REGION_WOOD_LOG) || bodyB.getUserData().toString().equals(Constants.REGION_WOOD_LOG)){
				woodLogSound.play();
				// Looping is set after play and nothing here stops it, since endContact is empty.
				woodLogSound.setLooping(true);
			}
		}
	}

	@Override
	public void endContact(Contact contact) {}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {}
	
	
	@Override
	protected void onResume() {
		// Music is null until the background loader creates it, so a resume during loading plays
		// nothing.
		if(Constants.soundFlag){
			if(backgroundMusic!= null)
			backgroundMusic.play();
		}
		super.onResume();
	}
	@Override
	protected void onPause() {
		if(Constants.soundFlag && backgroundMusic != null)
			backgroundMusic.pause();
		super.onPause();
	}
	
	/**
	 * Does all heavy loading and scene building on a background thread, then hands the finished
	 * scene to the engine from onPostExecute on the UI thread.
	 */
	private class AsyncTaskLoader extends AsyncTask<Context, Void, Boolean> {
		@Override
		protected Boolean doInBackground(final Context... params) {
			loadingGameResources();
			// A level that failed to load has already restarted the activity, so no scene is built.
			if(isFinishing())
				return false;
			loadingGameScene();
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			// A false result means the activity is already restarting, so the engine keeps the
			// loading scene.
			if(result)
				CarToons.this.getEngine().setScene(mScene);
			super.onPostExecute(result);
		}
	}
}
