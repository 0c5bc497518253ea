/*
 * Places a scaled dynamic box for a barrel and, each frame until it is first struck, checks
 * whether any anvil sprite overlaps it. On the first overlap the barrel schedules its own removal
 * and every other anvil in the shared list is given a leftward velocity. The flag isBarrelTouch
 * then stops all further checks.
 */
package com.example.cartoons.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.example.cartoons.CarToons;
import com.example.cartoons.constants.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Barrel extends Sprite {

	private Body barrelBody;
	private ArrayList<Anvil> anvilList;
	private PhysicsWorld physicsWorld;
	private Scene mScene;
	private boolean isBarrelTouch = true;
	private CarToons carToons;

	public Barrel(float pX, float pY, TextureRegion barrelRegion,
			PhysicsWorld physicsWorld, ArrayList<Anvil> anvilList, Scene mScene,
			CarToons carToons) {
		super(pX, pY, barrelRegion.deepCopy());
		this.carToons = carToons;
		this.mScene = mScene;
		this.anvilList = anvilList;
		this.physicsWorld = physicsWorld;
		// Scale is applied before createBoxBody, so the box is built after the sprite has its
		// final size.
		setScale(1.5f);
		barrelBody = PhysicsFactory.createBoxBody(physicsWorld, this,
				BodyDef.BodyType.DynamicBody, PhysicsFactory.createFixtureDef(1f, 0.2f,
						0.5f));
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this,
				barrelBody, true, true));
		barrelBody.setUserData(Constants.REGION_BARREL);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if (isBarrelTouch) {
			int index = 0;
			for (int i = 0; i < anvilList.size(); i++) {
				if (anvilList.get(i).collidesWith(this)) {
					destroyBarrel();
					// The hitting anvil is left alone; with anvils [A0, A1, A2] and A1
					// overlapping, index is 1 and only A0 and A2 are set to (-50, 0).
					index = i;
					isBarrelTouch = false;
					break;
				}
			}

			if (!isBarrelTouch) {
				for (int i = 0; i < anvilList.size(); i++) {
					if (i != index) {
						Body anvilBody = anvilList.get(i).getAnvilBody();
						anvilBody.setLinearVelocity(new Vector2(-50, 0));
					}
				}
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	/**
	 * Destroy barrel after collision
	 */
	private void destroyBarrel() {
		// Removal is posted as a Runnable through runOnUpdateThread instead of running inside this
		// update; the connector is unregistered first so it no longer reads the body once
		// destroyBody runs.
		carToons.runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				physicsWorld.unregisterPhysicsConnector(physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(Barrel.this));
				physicsWorld.destroyBody(barrelBody);
				mScene.detachChild(Barrel.this);
			}
		});
		System.gc();
	}
}
