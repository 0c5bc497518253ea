package com.example.cartoons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: runs the launcher activity as a device would and plays the moves in the
 * system property "moves" (e.g. "tap 512 180; wait 2"), printing the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() {
		Host host = new Host().start(SplashScreen.class, null);
		System.out.print(host.screen());
		for (String move : System.getProperty("moves", "").split(";")) {
			// An empty property splits into one empty move, and doubled or trailing separators
			// leave blank ones; these are skipped.
			if (move.isBlank())
				continue;
			System.out.println("> " + move.trim());
			host.move(move);
			System.out.print(host.screen());
		}
	}
}
