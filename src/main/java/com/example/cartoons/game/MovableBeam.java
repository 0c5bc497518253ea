/*
 * Attaches a touchable beam sprite and a separate rotator sprite to the scene, and gives the beam
 * a static box body. The constructor adds the beam to the scene and its touch areas before
 * building the rotator and the body, and getBeamBody hands that body to callers.
 */
package com.example.cartoons.game;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.example.cartoons.constants.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class MovableBeam extends Sprite {

	private Scene mScene;
	private PhysicsWorld physicsWorld;
	private Body beamBody;

	public MovableBeam(float pX, float pY, TextureRegion moveableBeamRegion,
			TextureRegion rotatorRegion, Scene mScene,
			PhysicsWorld physicsWorld) {
		super(pX, pY, moveableBeamRegion.deepCopy());
		this.mScene = mScene;
		this.physicsWorld = physicsWorld;

		setScaleY(1.25f);
		// Rotation pivots on the middle of the left edge, which is where the rotator sprite is
		// centred below.
		setRotationCenter(0, getHeight() * 0.5f);
		mScene.attachChild(this);
		mScene.registerTouchArea(this);
		createMoveableBeam(pX, pY, moveableBeamRegion, rotatorRegion);
	}

	/**
	 * Creation of body of moveable beam
	 */
	private void createMoveableBeam(float pX, float pY,
			TextureRegion moveableBeamRegion, TextureRegion rotatorRegion) {

		float rotaterX = pX - rotatorRegion.getWidth() * 0.5f;
		// Centres the rotator on (pX, pY + beam height / 2); with a 40 by 40 rotator and a beam 20
		// high placed at (100, 200), it goes at (80, 190), with its centre at (100, 210).
		float rotaterY = pY - rotatorRegion.getHeight() * 0.5f
				+ moveableBeamRegion.getHeight() * 0.5f;

		Sprite rotaterSprite = new Sprite(rotaterX, rotaterY,
				rotatorRegion.deepCopy());
		mScene.attachChild(rotaterSprite);

		beamBody = PhysicsFactory.createBoxBody(physicsWorld, this,
				BodyDef.BodyType.StaticBody,
				PhysicsFactory.createFixtureDef(1f, 0f, 1f));
		beamBody.setUserData(Constants.REGION_MOVEABLE_BEAM);
	}

	public Body getBeamBody() {
		return beamBody;
	}
}
