/*
 * Runs every level of levels.xml as its own test case. The runner builds one case per MOVES entry,
 * numbered from 1, and each case starts CarToons at that level in a fresh Host. The case plays the
 * listed moves and asserts that it ended on a winning LevelComplete, with the screen dump as the
 * failure message.
 */
package com.example.cartoons;

import static org.junit.Assert.assertTrue;

import com.example.cartoons.constants.Constants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

/** Every level of levels.xml loads and is won by the moves listed for it. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LevelsTest {
	/**
	 * Entry i holds the moves for level i + 1, and the number of entries sets how many levels are
	 * run. Each entry ends with "wait 4" to leave time for the delayed win.
	 */
	private static final String[] MOVES = {
			"tap 150 420; wait 7.5; tap 560 420; wait 4",
			"tap 150 425; wait 4.9; tap 565 425; wait 4",
			"tap 150 425; wait 4.6; tap 575 425; wait 4",
			"tap 150 420; wait 7.5; tap 560 420; wait 4",
			"tap 620 425; wait 4; tap 860 425; wait 4.5; tap 455 425; wait 4",
			"tap 110 420; wait 7.5; tap 290 420; wait 4",
			"tap 874 420; wait 6; tap 470 420; wait 4",
			"tap 150 420; wait 7.5; tap 560 420; wait 4",
			"tap 150 420; wait 7.5; tap 560 420; wait 4",
			"drag 900 510 794 596; tap 150 420; wait 2.5; tap 290 420; wait 4",
			"tap 150 420; wait 11.3; tap 555 420; wait 4",
			"tap 150 420; wait 7.5; tap 560 420; wait 4",
			"tap 150 425; wait 4.6; tap 575 425; wait 4",
			"tap 150 420; wait 7.5; tap 560 420; wait 4",
			"tap 150 420; wait 7.5; tap 560 420; wait 4",
			"tap 150 420; wait 7.5; tap 560 420; wait 4",
			"tap 874 425; wait 4.5; tap 455 425; wait 4",
			"tap 874 420; wait 6; tap 470 420; wait 4",
			"tap 150 420; wait 15; tap 565 420; wait 4",
			"tap 110 425; wait 4.5; tap 310 425; wait 4",
			"tap 150 425; wait 4.9; tap 565 425; wait 4",
			"tap 620 420; wait 4; tap 860 420; wait 6.5; tap 455 420; wait 4",
			"tap 150 409; wait 4.6; tap 575 425; wait 4",
			"tap 150 420; wait 7.5; tap 560 420; wait 4" };

	@ParameterizedRobolectricTestRunner.Parameters(name = "level {0}")
	public static List<Object[]> levels() {
		List<Object[]> levels = new ArrayList<>();
		// Level numbers run from 1 up to MOVES.length, matching the levelId values the game uses.
		for (int level = 1; level <= MOVES.length; level++)
			levels.add(new Object[] { level });
		return levels;
	}

	private final int level;

	public LevelsTest(int level) {
		this.level = level;
	}

	@Test
	public void levelIsWonByItsMoves() {
		// The static sound flag may have been switched off by another test, so it is set again
		// before the level starts.
		Constants.soundFlag = true;
		Constants.levelId = level;
		Host host = new Host().start(CarToons.class, null);
		for (String move : MOVES[level - 1].split(";"))
			host.move(move);
		// A win needs both the LevelComplete screen and its win extra; a loss also ends on
		// LevelComplete.
		assertTrue("level " + level + " ends on\n" + host.screen(), host.current() instanceof LevelComplete
				&& host.current().getIntent().getBooleanExtra(Constants.intentWinLoss, false));
		host.close();
	}
}
