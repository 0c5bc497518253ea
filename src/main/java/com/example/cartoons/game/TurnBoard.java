/*
 * A plain sprite with no physics body. The first time any ambulance overlaps it, it calls brake
 * and createNewCar on that ambulance, removes it from the list passed in and hides itself.
 * isTurnTouch then stops all further checks, so each board acts on one ambulance only.
 */
package com.example.cartoons.game;

import com.example.cartoons.car.Ambulance;
import com.example.cartoons.constants.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class TurnBoard extends Sprite {

	private boolean isTurnTouch = true;
	private ArrayList<Ambulance> ambulanceList;

	public TurnBoard(float pX, float pY, TextureRegion turnRegion,
			ArrayList<Ambulance> ambulanceList, boolean isHorFlip) {
		super(pX, pY, turnRegion.deepCopy());
		this.ambulanceList = ambulanceList;
		setFlippedHorizontal(isHorFlip);
		setUserData(Constants.REGION_TURN);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {

		if (isTurnTouch) {
			int index = 0;
			for (int i = 0; i < ambulanceList.size(); i++) {
				if (collidesWith(ambulanceList.get(i))) {
					ambulanceList.get(i).brake();
					ambulanceList.get(i).createNewCar();
					index = i;
					isTurnTouch = false;
					break;
				}
			}

			if (!isTurnTouch) {
				// Removal waits until the loop has ended, so the indices the loop walked are not
				// shifted while it runs.
				ambulanceList.remove(index);
				setVisible(false);
			}

		}
		super.onManagedUpdate(pSecondsElapsed);
	}
}
