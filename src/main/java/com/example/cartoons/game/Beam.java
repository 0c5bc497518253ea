/*
 * Makes a scaled, rotated beam sprite with a static box body, and keeps that body reachable from
 * the sprite.
 */
package com.example.cartoons.game;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.example.cartoons.constants.Constants;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Beam extends Sprite {

	private PhysicsWorld physicsWorld;

	public Beam(float pX, float pY, TextureRegion beamRegion,
			PhysicsWorld physicsWorld, float angle) {
		super(pX, pY, beamRegion.deepCopy());

		this.physicsWorld = physicsWorld;
		setScale(1.25f);
		// Scale and angle are set before createBody, so the body is made from the sprite at its
		// final size and angle.
		setRotation(angle);

		createBody();
	}

	/**
	 * Create physics body for beam
	 */
	private void createBody() {

		Body beamBody = PhysicsFactory.createBoxBody(physicsWorld, this,
				BodyDef.BodyType.StaticBody,
				PhysicsFactory.createFixtureDef(1f, 0f, 1f));
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this,
				beamBody));
		// The sprite's user data holds the Body itself, so other code can cast it back; the body's
		// own user data is the REGION_BEAM tag.
		setUserData(beamBody);
		beamBody.setUserData(Constants.REGION_BEAM);
	}
}
