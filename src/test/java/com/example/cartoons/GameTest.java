/*
 * Plays levels of CarToons through Host and checks what the player would see. Each test sets the
 * sound flag, gets a fresh Host and picks a level through the static Constants.levelId before the
 * activity starts. Moves are strings of semicolon-separated steps, and every step advances the
 * looper clock and follows any change of screen. Assertions read scene entities by asset path or
 * text, private game fields by reflection, and which activity is current. tearDown closes the host
 * so the music service and the current activity are destroyed before the next test.
 */
package com.example.cartoons;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.example.cartoons.constants.Constants;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Playing a level of the shipped levels.xml in CarToons. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private Host host;

	@Before
	public void setUp() {
		// Constants.soundFlag is static and outlives a test, and other tests switch it off, so
		// each test sets it again.
		Constants.soundFlag = true;
		host = new Host();
	}

	@After
	public void tearDown() {
		host.close();
	}

	/**
	 * levelId has to be set before start, because start builds and sets up the activity. Blank
	 * steps are skipped because a blank move has an empty first word, which Host.move rejects as
	 * unknown.
	 */
	private CarToons play(int level, String moves) {
		Constants.levelId = level;
		host.start(CarToons.class, null);
		CarToons game = (CarToons) host.current();
		for (String move : moves.split(";"))
			if (!move.isBlank())
				host.move(move);
		return game;
	}

	/**
	 * getDeclaredField looks only at the object's own class, so the named field must be declared
	 * on CarToons itself and not on a superclass.
	 */
	private static Object field(Object object, String name) throws Exception {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	/**
	 * A LevelComplete started without the intentWinLoss extra reads as a loss, because false is
	 * the default.
	 */
	private boolean won() {
		return host.current() instanceof LevelComplete
				&& host.current().getIntent().getBooleanExtra(Constants.intentWinLoss, false);
	}

	@Test
	public void loadingLabelShowsUntilTheLevelIsBuilt() {
		List<Runnable> loading = new ArrayList<>();
		// Replaces the Host constructor's inline executor: AsyncTasks are only collected here, so
		// the level build is held while the loading scene is inspected. Task 0 belongs to the
		// first start and task 1 to the second.
		ShadowPausedAsyncTask.overrideExecutor(loading::add);
		Constants.levelId = 2;
		host.start(CarToons.class, null);
		Scene loadingScene = host.scene();
		assertEquals(1, loadingScene.getChildCount());
		RectangularShape label = host.one("label/loading.png");
		// Compares the label's centre rather than its corner, so the check does not depend on the
		// image size.
		assertEquals(512, label.getX() + label.getWidth() / 2, 0.5f);
		assertEquals(300, label.getY() + label.getHeight() / 2, 0.5f);
		host.move("back");
		// Back pressed while the level is still loading leaves the loading scene in place.
		assertSame(loadingScene, host.scene());

		loading.get(0).run();
		// The held build has now run; the 50 ms wait gives the engine time to swap in the level
		// scene.
		host.waitFor(0.05);
		assertNotSame(loadingScene, host.scene());
		assertEquals("background/gameback1.png", host.background());
		host.one("Level - 2");
		host.one("terrain/terrain-1.png");
		host.one("ambulance/ambulance.png");
		assertEquals(2, host.find("ambulance/ambulance_tyre.png").size());
		host.one("truck/truck.png");
		assertEquals(1, ((CarToons) host.current()).totalEnemyCar);
		host.close();

		// Level 25 lies past the last level (24), so its build fails.
		Constants.levelId = 25;
		host.start(CarToons.class, null);
		Activity failed = host.current();
		// The task runs outside Host, so follow is never called: the failed activity stays
		// current, and its next started activity is read from its shadow directly.
		loading.get(1).run();
		assertTrue(failed.isFinishing());
		assertEquals(CarToons.class.getName(), shadowOf(failed).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tapDrivesTheCarAndTheNextTapBrakesIt() throws Exception {
		CarToons game = play(1, "wait 0.5");
		@SuppressWarnings("unchecked")
		Sound running = ((Map<String, Sound>) field(game, "carSoundMap")).get(CarToons.SOUND_CARRUNNING);
		RectangularShape car = host.one("hummer/hummer.png");
		float start = car.getX();
		host.move("tap 150 420; wait 2");
		assertTrue(car.getX() > start + 50);
		assertTrue(running.isPlaying() && running.isLooping());
		// Aims the second tap at the car itself, 96 pixels right of the sprite's left edge.
		host.move("tap " + (car.getX() + 96) + " 420");
		host.move("wait 1");
		float braked = car.getX();
		host.move("wait 1");
		// After braking, the car may still roll up to 10 pixels in the following second.
		assertEquals(braked, car.getX(), 10);
		assertFalse(running.isPlaying());
	}

	@Test
	public void levelIsWonASecondAfterTheLastEnemyIsCounted() {
		CarToons game = play(1, "tap 150 420; wait 7.5; tap 560 420");
		// Steps of 50 ms pin the moment the enemy is counted, so the timing checks below measure
		// from that moment.
		while (game.countEnemyCar == 0)
			host.move("wait 0.05");
		host.one("hummer/hummer.png");
		host.move("wait 0.8");
		assertEquals(0, host.find("suv/suv.png").size());
		assertTrue(host.current() instanceof CarToons);
		// Still in the game after 0.8 s but won by 1.1 s, so the switch to LevelComplete falls
		// about one second after the count.
		host.move("wait 0.3");
		assertTrue(won());
	}

	@Test
	public void everyEnemyIsNeededForTheWin() {
		CarToons game = play(19, "tap 150 420; wait 10");
		// After 10 s one of the two SUVs is counted and one remains; two more seconds without the
		// second count must not end the level.
		assertEquals(1, host.find("suv/suv.png").size());
		assertEquals(1, game.countEnemyCar);
		host.move("wait 2");
		assertEquals(2, game.totalEnemyCar);
		assertTrue(host.current() instanceof CarToons);
	}

	@Test
	public void levelIsLostASecondAfterThePlayerCarLeavesTheView() {
		CarToons game = play(1, "tap 150 420; wait 9");
		// Waits until the player car's sprite is gone, with no enemy counted, so this ends as a
		// loss.
		while (!host.find("hummer/hummer.png").isEmpty())
			host.move("wait 0.05");
		assertEquals(0, game.countEnemyCar);
		host.move("wait 0.8");
		assertTrue(host.current() instanceof CarToons);
		host.move("wait 0.3");
		assertTrue(host.current() instanceof LevelComplete);
		assertFalse(won());
	}

	@Test
	public void turnBoardSendsOneNewCarBackTheOtherWay() {
		play(5, "tap 620 425; wait 4");
		Sprite car = (Sprite) host.one("ambulance/ambulance.png");
		// Once the car reaches the turn board it drives flipped, and the board is removed, so it
		// cannot turn a second car.
		assertTrue(car.isFlippedHorizontal());
		assertEquals(0, host.find("object/turn.png").size());
		host.move("wait 2");
		assertTrue(((Sprite) host.one("ambulance/ambulance.png")).isFlippedHorizontal());
		float x = car.getX();
		// A tap on the flipped car drives it left: more than 50 pixels in 2 s.
		host.move("tap " + (x + 96) + " 425; wait 2");
		assertTrue(car.getX() < x - 50);
	}

	@Test
	public void backKeyPausesTheLevelUnderResumeRetryAndBack() {
		CarToons game = play(1, "tap 150 420; wait 1; back");
		host.one("button/resume.png");
		host.one("button/retry.png");
		host.one("button/back.png");
		RectangularShape car = host.one("hummer/hummer.png");
		float paused = car.getX();
		host.move("wait 1");
		// The tolerance is zero: while the pause menu is up the car must not move at all.
		assertEquals(paused, car.getX(), 0);
		host.move("back; wait 1");
		assertEquals(0, host.find("button/resume.png").size());
		assertTrue(car.getX() > paused + 10);
		// The three buttons are centred at x 512, at y 204, 300 and 396, for resume, retry and
		// back.
		host.move("back; tap 512 204; wait 0.5");
		assertEquals(0, host.find("button/resume.png").size());
		host.move("back; tap 512 300");
		assertTrue(host.current() instanceof CarToons);
		// Retry starts a new CarToons activity at the same level instead of reusing the old one.
		assertNotSame(game, host.current());
		host.one("Level - 1");
		host.move("back; tap 512 396");
		assertTrue(host.current() instanceof LevelSelect);
	}

	@Test
	public void levelObjectsActAsTheirClassesSay() {
		play(8, "wait 1.5");
		// By 1.5 s the barrel is gone and the second anvil has moved more than 100 pixels past the
		// left edge.
		assertEquals(0, host.find("object/barrel.png").size());
		List<RectangularShape> anvils = host.find("object/anvil.png");
		assertEquals(2, anvils.size());
		assertTrue(anvils.get(1).getX() < -100);
		host.close();

		play(9, "tap 150 420; wait 4");
		assertTrue(host.one("beam/sliderbeam.png").getX() < -42 - 50);
		host.close();

		play(6, "wait 0.5");
		assertEquals(2, host.find("object/bomb.png").size());
		// Reads the physics world from the beam's body before the bombs remove the beam, since
		// afterwards no entity leads to it.
		World world = ((Body) host.one("beam/beam.png").getUserData()).getWorld();
		host.move("tap 110 420; wait 7");
		assertEquals(0, host.find("object/remote.png").size());
		assertEquals(0, host.find("object/bomb.png").size());
		assertEquals(0, host.find("beam/beam.png").size());
		Array<Body> bodies = new Array<Body>();
		world.getBodies(bodies);
		// After the bodies are destroyed, the world's own count must match the bodies it lists.
		assertEquals(bodies.size, world.getBodyCount());
		host.close();

		// Dragging the movable beam's end turns it to about 70 degrees, within 1 degree.
		play(10, "drag 900 510 794 596");
		assertEquals(70, host.one("beam/movablebeam.png").getRotation(), 1);
	}
}
