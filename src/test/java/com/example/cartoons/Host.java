/*
 * Stands in for the Android device around the game under Robolectric. The constructor gives the
 * menu music a length for the shadow player and makes AsyncTasks run inline. start builds an
 * activity, then settle waits out the delayed music start and follow walks the chain of started
 * and finished activities, keeping one SoundService in step with service starts and stops. move
 * turns strings such as "tap 150 420; wait 2" into touches, key events, dialog clicks or clock
 * time, and each of these ends in waitFor, which advances the main looper and then calls follow.
 * find, one and screen inspect the current scene and the menu scene over it.
 */
package com.example.cartoons;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.zaltavan.armyvehiclemadness.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

/**
 * Does the device's part around the game under Robolectric: brings up the activity that the
 * current one starts, creates and destroys SoundService as it is started and stopped, and plays
 * a player's moves (tap, drag, back, wait, yes, no) in camera pixels.
 */
public class Host {
	/**
	 * null once the game has closed: an activity finished without starting another, or close was
	 * called.
	 */
	private ActivityController<? extends Activity> controller;
	/**
	 * The single SoundService, or null while none exists.
	 */
	private ServiceController<SoundService> music;

	public Host() {
		// Registers the menu music resource as a 60 000 ms track with no preparation delay, so the
		// shadow player can load and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.menumusic),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Runs AsyncTasks at once on the calling thread, so start returns with a level already
		// built; a test can override this to hold them.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	public Host start(Class<? extends Activity> activity, Intent intent) {
		// setup takes the activity through create, start and resume before it is inspected.
		controller = Robolectric.buildActivity(activity, intent).setup();
		settle();
		follow();
		return this;
	}

	public Activity current() {
		return controller == null ? null : controller.get();
	}

	public Scene scene() {
		return ((BaseGameActivity) current()).getEngine().getScene();
	}

	public String background() {
		return scene().getBackground().getSprite().getTextureRegion().getAssetPath();
	}

	/** Runs the looper's clock on, and with it the engine. */
	public void waitFor(double seconds) {
		// Robolectric's paused looper only runs work as its clock moves, so time has to be
		// advanced explicitly. follow runs afterwards so a screen change made during the wait is
		// taken over at once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
		follow();
	}

	public void move(String move) {
		// A string with several steps is split and each step is played in order.
		if (move.contains(";")) {
			for (String each : move.split(";"))
				move(each);
			return;
		}
		// Numbers are read from the second word on, and n[0] is left at zero. "wait 0.5" gives
		// n[1] = 0.5, and a step with too few numbers fails when they are read.
		String[] word = move.trim().split("\\s+");
		float[] n = new float[word.length];
		for (int i = 1; i < word.length; i++)
			n[i] = Float.parseFloat(word[i]);
		switch (word[0]) {
		case "tap":
			touch(MotionEvent.ACTION_DOWN, n[1], n[2]);
			touch(MotionEvent.ACTION_UP, n[1], n[2]);
			break;
		case "drag":
			touch(MotionEvent.ACTION_DOWN, n[1], n[2]);
			// Five evenly spaced moves lead to the end point. For "drag 900 510 794 596", x steps
			// by -21.2 (878.8 … 794) and y by 17.2 (527.2 … 596). The whole drag advances the
			// clock by 7 × 50 ms.
			for (int i = 1; i <= 5; i++)
				touch(MotionEvent.ACTION_MOVE, n[1] + (n[3] - n[1]) * i / 5, n[2] + (n[4] - n[2]) * i / 5);
			touch(MotionEvent.ACTION_UP, n[3], n[4]);
			break;
		case "back":
			// A full press needs both the down and the up event; the wait then lets the game act
			// on it.
			current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			waitFor(0.05);
			break;
		case "yes":
		case "no":
			// Needs a showing dialog, because dialog() returns null when none is up.
			dialog().getButton(word[0].equals("yes") ? DialogInterface.BUTTON_POSITIVE
					: DialogInterface.BUTTON_NEGATIVE).performClick();
			waitFor(0.05);
			break;
		case "wait":
			waitFor(n[1]);
			break;
		default:
			throw new IllegalArgumentException("Unknown move: " + move);
		}
	}

	/**
	 * Each touch goes to the current activity at the given coordinates and then advances the clock
	 * 50 ms, so a tap lasts 100 ms of game time.
	 */
	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		current().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		waitFor(0.05);
	}

	AlertDialog dialog() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// A dialog that has been dismissed counts as none.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Does what Android does when the current activity starts, finishes or plays music. */
	private void follow() {
		services();
		Activity activity = current();
		// A null activity means the game has closed, and there is nothing to follow.
		if (activity == null)
			return;
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Nothing changes while the activity neither starts another nor finishes.
		if (next == null && !activity.isFinishing())
			return;
		// The old activity pauses first and services are handled at once, because pausing can stop
		// the menu music.
		controller.pause();
		services();
		ActivityController<? extends Activity> previous = controller;
		// The next activity is set up before the previous one is stopped and destroyed, as on a
		// device. A finish with no successor leaves controller null.
		controller = next == null ? null : Robolectric.buildActivity(classOf(next), next).setup();
		previous.stop().destroy();
		if (controller != null)
			settle();
		// Recursion handles a new activity that itself starts another or finishes straight away.
		follow();
	}

	/** The menu screens start their music 500 ms after they resume, on a thread of their own. */
	private void settle() {
		try {
			// Real time, not looper time, because the music start runs on a thread of its own. 900
			// ms leaves a margin over the 500 ms delay.
			Thread.sleep(900);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		services();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private void services() {
		var app = shadowOf(RuntimeEnvironment.getApplication());
		// Stops are handled before starts: each recorded stop destroys the service, and a later
		// start creates a new one.
		for (Intent stop; (stop = app.getNextStoppedService()) != null;) {
			if (music != null)
				music.destroy();
			music = null;
		}
		for (Intent start; (start = app.getNextStartedService()) != null;) {
			// Only the first start in a pass creates the service; every start delivers an
			// onStartCommand (flags 0, start id 1).
			if (music == null)
				music = Robolectric.buildService(SoundService.class, start).create();
			music.startCommand(0, 1);
		}
	}

	/** Ends the music and the current screen, as when the game is closed. */
	public void close() {
		if (music != null)
			music.destroy();
		// Runs the normal pause, stop and destroy order.
		if (controller != null)
			controller.pause().stop().destroy();
		music = null;
		controller = null;
	}

	/** The visible entities of the current scene (or its menu) that show this asset or text. */
	public List<RectangularShape> find(String what) {
		List<RectangularShape> found = new ArrayList<>();
		// Walks the chain of child scenes so entities of a menu shown over the scene count too.
		// Only direct, visible children are checked: Text by its string and Sprite by its
		// texture's asset path.
		for (Scene scene = scene(); scene != null; scene = scene.getChildScene())
			for (int i = 0; i < scene.getChildCount(); i++) {
				Entity child = scene.getChild(i);
				if (child.isVisible() && (child instanceof Text ? ((Text) child).getText().equals(what)
						: child instanceof Sprite && ((Sprite) child).getTextureRegion().getAssetPath().equals(what)))
					found.add((RectangularShape) child);
			}
		return found;
	}

	public RectangularShape one(String what) {
		List<RectangularShape> found = find(what);
		// A count other than one fails with the count and the screen dump, for example "0 of
		// button/next.png on" followed by the screen.
		if (found.size() != 1)
			throw new AssertionError(found.size() + " of " + what + " on\n" + screen());
		return found.get(0);
	}

	/** What the player would see: the screen, its entities in drawing order, dialog and music. */
	public String screen() {
		StringBuilder out = new StringBuilder();
		Activity activity = current();
		if (activity == null)
			return "(the game has closed)\n";
		out.append("== ").append(activity.getClass().getSimpleName()).append('\n');
		// Uses the game scene, so the current activity must be a BaseGameActivity.
		Scene scene = scene();
		describe(out, scene);
		if (scene.getChildScene() != null) {
			out.append("  -- menu over it:\n");
			describe(out, scene.getChildScene());
		}
		AlertDialog dialog = dialog();
		if (dialog != null)
			out.append("  dialog: \"").append(shadowOf(dialog).getMessage()).append("\" [")
					.append(dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText()).append("] [")
					.append(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText()).append("]\n");
		out.append("  menu music: ").append(SoundService.isMediaPlaying() ? "playing" : "off").append('\n');
		return out.toString();
	}

	private static void describe(StringBuilder out, Scene scene) {
		if (scene.getBackground() != null)
			line(out, "background " + scene.getBackground().getSprite().getTextureRegion().getAssetPath(),
					scene.getBackground().getSprite());
		for (int i = 0; i < scene.getChildCount(); i++) {
			Entity child = scene.getChild(i);
			if (!child.isVisible())
				continue;
			// AnimatedSprite is tested before Sprite so that an animated sprite reports its tile
			// index rather than its flip.
			if (child instanceof Text)
				line(out, "text \"" + ((Text) child).getText() + "\"", (RectangularShape) child);
			else if (child instanceof AnimatedSprite)
				line(out, ((Sprite) child).getTextureRegion().getAssetPath() + " tile "
						+ ((AnimatedSprite) child).getCurrentTileIndex(), (RectangularShape) child);
			else if (child instanceof Sprite)
				line(out, ((Sprite) child).getTextureRegion().getAssetPath()
						+ (((Sprite) child).isFlippedHorizontal() ? " flipped" : ""), (RectangularShape) child);
		}
	}

	private static void line(StringBuilder out, String what, RectangularShape shape) {
		// Pads the name to 34 columns and rounds position and scaled size to whole pixels; "turned
		// 70" is added only when the rotation is not zero.
		out.append(String.format("  %-34s at %4.0f,%4.0f  size %3.0f x %3.0f%s%n", what, shape.getX(), shape.getY(),
				shape.getWidthScaled(), shape.getHeightScaled(),
				shape.getRotation() == 0 ? "" : String.format("  turned %.0f", shape.getRotation())));
	}
}
