/*
 * Tests the menu screens and the menu music through Host and direct Robolectric controllers. The
 * unlock state lives in the "cartoons" shared preferences under "locklevel", which the helpers
 * read and write around activity starts. Button positions are checked at their top-left corners,
 * and music state is read from SoundService.isMediaPlaying. Taps are given in the same pixel space
 * that the asserted positions use.
 */
package com.example.cartoons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.example.cartoons.constants.Constants;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The menu side: SplashScreen, Instruction, LevelSelect, LevelComplete and the menu music. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private Host host;

	@Before
	public void setUp() {
		Constants.soundFlag = true;
		host = new Host();
	}

	@After
	public void tearDown() {
		host.close();
	}

	private static void assertAt(float x, float y, RectangularShape shape) {
		// Checks the top-left corner within half a pixel.
		assertEquals(x, shape.getX(), 0.5f);
		assertEquals(y, shape.getY(), 0.5f);
	}

	/**
	 * commit writes at once, so the activity started next reads the new lock.
	 */
	private static void setLockLevel(int level) {
		RuntimeEnvironment.getApplication().getSharedPreferences("cartoons", Context.MODE_PRIVATE).edit()
				.putInt("locklevel", level).commit();
	}

	private static int lockLevel() {
		// Returns 0 while nothing has been stored.
		return RuntimeEnvironment.getApplication().getSharedPreferences("cartoons", Context.MODE_PRIVATE)
				.getInt("locklevel", 0);
	}

	private boolean engineRunning() {
		return ((BaseGameActivity) host.current()).getEngine().isRunning();
	}

	@Test
	public void menuButtonsGrowOnPressAndOpenTheirScreensOnRelease() {
		// host.touch is used instead of a tap so the state between press and release can be
		// checked.
		host.start(SplashScreen.class, null);
		assertEquals("background/splashback.png", host.background());
		RectangularShape play = host.one("button/play.png");
		assertAt(384, 116, play);
		assertAt(256, 308, host.one("button/instruction.png"));
		assertAt(50, 520, host.one("button/soundonoff.png"));
		host.touch(MotionEvent.ACTION_DOWN, 512, 180);
		// A pressed button grows to 1.2 times its size: 256 becomes 307.2 wide, while the screen
		// stays the same.
		assertEquals(256 * 1.2f, play.getWidthScaled(), 0.01f);
		assertTrue(host.current() instanceof SplashScreen);
		host.touch(MotionEvent.ACTION_UP, 512, 180);
		assertTrue(host.current() instanceof LevelSelect);

		host.close();
		host.start(SplashScreen.class, null);
		host.move("tap 512 372");
		assertTrue(host.current() instanceof Instruction);
	}

	@Test
	public void soundButtonSwitchesTileFlagAndMenuMusic() {
		host.start(SplashScreen.class, null);
		AnimatedSprite sound = (AnimatedSprite) host.one("button/soundonoff.png");
		assertTrue(SoundService.isMediaPlaying());
		// A tap on the sound button shows tile 1, clears the flag and stops the music; a second
		// tap reverses all three.
		host.move("tap 90 560");
		assertEquals(1, sound.getCurrentTileIndex());
		assertFalse(Constants.soundFlag);
		assertFalse(SoundService.isMediaPlaying());
		// A tap elsewhere changes nothing and leaves the sound button at its normal 80-pixel
		// width.
		host.move("tap 800 50");
		assertTrue(host.current() instanceof SplashScreen);
		assertEquals(80, sound.getWidthScaled(), 0.01f);
		host.move("tap 90 560");
		assertEquals(0, sound.getCurrentTileIndex());
		assertTrue(Constants.soundFlag);
		assertTrue(SoundService.isMediaPlaying());
		host.move("tap 800 50");
		assertTrue(host.current() instanceof SplashScreen);
		assertEquals(80, sound.getWidthScaled(), 0.01f);
		// A drag that starts on the sound button and ends off it neither toggles the sound nor
		// leaves the button grown.
		host.move("drag 90 560 400 560");
		assertTrue(host.current() instanceof SplashScreen);
		assertEquals(0, sound.getCurrentTileIndex());
		assertEquals(80, sound.getWidthScaled(), 0.01f);
	}

	@Test
	public void backKeyAsksBeforeClosingTheGame() {
		host.start(SplashScreen.class, null);
		host.move("back");
		assertEquals("Are you sure you want to exit?", shadowOf(host.dialog()).getMessage().toString());
		// While the exit dialog is up the engine is stopped, and "no" starts it again.
		assertFalse(engineRunning());
		host.move("no");
		assertNull(host.dialog());
		assertTrue(engineRunning());
		host.move("back");
		host.move("yes");
		// "yes" finishes the last activity, so the game has closed.
		assertNull(host.current());
	}

	@Test
	public void instructionPagesTurnBetweenTheFirstAndTheLast() {
		host.start(Instruction.class, null);
		RectangularShape next = host.one("button/arrow.png");
		assertAt(924, 500, next);
		assertEquals("instruction/instruction0.png", host.background());
		// On the first page the back arrow does nothing.
		host.move("tap 60 532");
		assertEquals("instruction/instruction0.png", host.background());
		for (int page = 1; page <= 3; page++) {
			host.move("tap 974 532");
			assertEquals("instruction/instruction" + page + ".png",
					host.background());
		}
		// On the last page only one arrow shows, at the left; one() would fail if there were two.
		assertAt(28, 500, host.one("button/arrow.png"));
		// Next on the last page stays on page 3.
		host.move("tap 974 532");
		assertEquals("instruction/instruction3.png", host.background());
		host.move("tap 60 532");
		assertEquals("instruction/instruction2.png", host.background());
		assertEquals(2, host.find("button/arrow.png").size());
	}

	@Test
	public void instructionExitButtonAndBackKeyReturnToTheMenu() {
		host.start(Instruction.class, null);
		host.move("tap 100 40");
		assertTrue(host.current() instanceof SplashScreen);
		host.close();
		host.start(Instruction.class, null);
		host.move("back");
		assertTrue(host.current() instanceof SplashScreen);
	}

	@Test
	public void levelSelectOpensUnlockedLevelsOnly() {
		host.start(LevelSelect.class, null);
		// With nothing stored, LevelSelect stores 1, and the other 23 of the 24 levels show locks.
		assertEquals(1, lockLevel());
		assertEquals(23, host.find("button/levellock.png").size());
		assertAt(120, 100, host.one("button/selectlevel.png"));
		host.close();

		setLockLevel(3);
		host.start(LevelSelect.class, null);
		assertEquals(3, host.find("button/selectlevel.png").size());
		// Six cells per row: lock 2 is level 6 at x 824, and lock 3, level 7, starts the next row
		// 128 pixels lower.
		assertAt(824, 100, host.find("button/levellock.png").get(2));
		assertAt(120, 228, host.find("button/levellock.png").get(3));
		assertEquals(1, host.find("3").size());
		// A tap on a locked cell stays on LevelSelect; 466,164 lies in the third cell and opens
		// level 3.
		host.move("tap 606 164");
		assertTrue(host.current() instanceof LevelSelect);
		host.move("tap 466 164");
		assertTrue(host.current() instanceof CarToons);
		assertEquals(3, Constants.levelId);
	}

	@Test
	public void levelSelectBackKeyReturnsToTheMenuWithTheMusicOn() {
		host.start(LevelSelect.class, null);
		host.move("back");
		assertTrue(host.current() instanceof SplashScreen);
		// The music plays again after the menu's delayed start.
		assertTrue(SoundService.isMediaPlaying());
	}

	private void finish(int level, boolean win) {
		Constants.levelId = level;
		// Starts LevelComplete directly, with the win flag as the game would pass it.
		host.start(LevelComplete.class, new Intent().putExtra(Constants.intentWinLoss, win));
	}

	@Test
	public void aWinAtOrAboveTheLockUnlocksTheNextLevel() {
		setLockLevel(2);
		finish(2, true);
		// A win at the lock level raises the lock by one, from 2 to 3.
		assertEquals(3, lockLevel());
		assertAt(256, 20, host.one("label/levelcomplete.png"));
		assertAt(384, 192, host.one("button/next.png"));
		assertAt(384, 336, host.one("button/retry.png"));
		assertAt(384, 480, host.one("button/back.png"));
		// 512,240 falls on the topmost button, which here is next, so level 3 starts.
		host.move("tap 512 240");
		assertTrue(host.current() instanceof CarToons);
		assertEquals(3, Constants.levelId);
		host.close();

		finish(1, true);
		// A win below the lock leaves the lock unchanged.
		assertEquals(3, lockLevel());
		host.close();

		finish(3, false);
		assertEquals(3, lockLevel());
		assertEquals(1, host.find("label/levelfail.png").size());
		assertEquals(0, host.find("button/next.png").size());
		// On a loss there is no next button, and retry takes its place.
		assertAt(384, 192, host.one("button/retry.png"));
		host.move("tap 512 240");
		assertTrue(host.current() instanceof CarToons);
		assertEquals(3, Constants.levelId);
	}

	@Test
	public void lastLevelHasNoNextAndBackGoesToLevelSelect() {
		finish(24, true);
		// Level 24 is the last, so a win shows no next button.
		assertEquals(0, host.find("button/next.png").size());
		host.move("tap 512 384");
		assertTrue(host.current() instanceof LevelSelect);
		host.close();
		finish(5, false);
		// The back key on LevelComplete also leads to LevelSelect.
		host.move("back");
		assertTrue(host.current() instanceof LevelSelect);
	}

	@Test
	public void menuMusicLoopsUntilTheServiceIsDestroyed() {
		ServiceController<SoundService> service = Robolectric.buildService(SoundService.class).create().startCommand(0, 1);
		// 120 s is twice the 60 s length that Host registers, so music still playing shows that it
		// loops.
		host.waitFor(120);
		assertTrue(SoundService.isMediaPlaying());
		service.destroy();
		assertFalse(SoundService.isMediaPlaying());
	}

	@Test
	public void menuScreensStartTheMusicHalfASecondAfterTheyResume() throws Exception {
		Robolectric.buildActivity(LevelSelect.class).setup();
		var app = shadowOf(RuntimeEnvironment.getApplication());
		// No service is started at resume; it is started only after the delay has passed in real
		// time.
		assertNull(app.getNextStartedService());
		Thread.sleep(900);
		assertEquals(SoundService.class.getName(), app.getNextStartedService().getComponent().getClassName());

		// With sound off, a menu screen starts no music.
		Constants.soundFlag = false;
		Robolectric.buildActivity(Instruction.class).setup();
		Thread.sleep(900);
		assertNull(app.getNextStartedService());
	}

	@Test
	public void menuScreensStopTheMusicWhenLeftForTheGame() {
		setLockLevel(1);
		host.start(SplashScreen.class, null);
		// Opens LevelSelect with the music playing; 184,164 is the first cell, level 1.
		host.move("tap 512 180");
		assertTrue(SoundService.isMediaPlaying());
		host.move("tap 184 164");
		assertTrue(host.current() instanceof CarToons);
		// Leaving a menu for the game stops the menu music.
		assertFalse(SoundService.isMediaPlaying());
	}
}
