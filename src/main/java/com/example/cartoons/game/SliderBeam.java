/*
 * Gives a slider sprite a light dynamic box body and, every frame, pushes it to the left while the
 * rear wheel sprite of any ambulance in the given list overlaps it.
 */
package com.example.cartoons.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.example.cartoons.car.Ambulance;
import com.example.cartoons.constants.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class SliderBeam extends Sprite {

	private ArrayList<Ambulance> ambulanceList;
	private Body sliderBody;
	public SliderBeam(float pX, float pY, TextureRegion sliderRegion,
			PhysicsWorld physicsWorld, ArrayList<Ambulance> ambulanceList) {
		super(pX, pY, sliderRegion.deepCopy());
		this.ambulanceList = ambulanceList;
		sliderBody = PhysicsFactory.createBoxBody(physicsWorld, this,
				BodyDef.BodyType.DynamicBody,
				PhysicsFactory.createFixtureDef(0.1f, 0f, 0.1f));
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this,
				sliderBody));
		sliderBody.setUserData(Constants.REGION_SLIDER_BEAM);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {

		// The force is added once per overlapping ambulance, so two rear wheels on the slider in
		// one frame apply (-30, 0) in total; applying it at the world centre adds no turn, and the
		// true argument wakes a sleeping body.
		for (int i = 0; i < ambulanceList.size(); i++) {
			if (ambulanceList.get(i).getRearWheelSprite().collidesWith(this)) {
				if (sliderBody != null) {
					sliderBody.applyForce(new Vector2(-15f, 0f),
							sliderBody.getWorldCenter(), true);
				}
			}
		}

		super.onManagedUpdate(pSecondsElapsed);
	}
}
