/*
 * Gives a wood log sprite a dynamic circle body and links them, so the sprite follows the body's
 * position and rotation and the log rolls. It uses the texture region as passed, without a
 * deepCopy, and tags the body with REGION_WOOD_LOG so contact code can recognise it.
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

public class WoodLog extends Sprite {

	private PhysicsWorld physicsWorld;
	
	public WoodLog(float pX, float pY, TextureRegion pTextureRegion,
			PhysicsWorld physicsWorld) {
		super(pX, pY, pTextureRegion);
		this.physicsWorld =physicsWorld;
		createBody();
	}

	/**
	 * Create physics body for woodlog
	 */
	private void createBody(){
		Body woodBody = PhysicsFactory.createCircleBody(physicsWorld,
				this, BodyDef.BodyType.DynamicBody,
				PhysicsFactory.createFixtureDef(1f, 0f, 1f));
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, woodBody,
				true, true));
		woodBody.setUserData(Constants.REGION_WOOD_LOG);
	}
}
