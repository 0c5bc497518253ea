/*
 * Enemy car that brakes its wheels with heavy angular damping and removes itself once it is off
 * camera and every ambulance in the shared list has almost stopped. Each removal raises the game's
 * enemy counter; when that counter reaches the level total, a one-second timer opens the
 * level-complete screen with a win flag and finishes the game activity.
 */
package com.example.cartoons.car;

import android.content.Intent;

import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.example.cartoons.CarToons;
import com.example.cartoons.LevelComplete;
import com.example.cartoons.constants.Constants;
import com.example.cartoons.parsing.ParseBody;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Suv extends Car {

	private ArrayList<Ambulance> ambList;
	private CarToons carToons;

	/**
	 * Static so it can be passed to the super constructor, where instance fields can't yet be
	 * read; density 0.8, elasticity 0.1, friction 1.
	 */
	static final FixtureDef wheelFixtureDef = PhysicsFactory.createFixtureDef(0.8f, 0.1f, 1f);
	private int sleepCar;
	/**
	 * Cleared after the first removal so destroyCar and the counter increment happen at most once
	 * per car.
	 */
	private boolean isCarOut = true;

	public Suv(float pX, float pY, ParseBody parseBody, Scene scene, PhysicsWorld physicsWorld,
			TextureRegion suvChassisRegion, TextureRegion suvTyreRegion, CarToons carToon, ArrayList<Ambulance> ambList,
			boolean flipRegion, float frontRevoluteX, float frontRevoluteY, float rearRevoluteX, float rearRevoluteY, float wheelAxelY) {
		super(pX, pY, parseBody, scene, physicsWorld, suvChassisRegion, suvTyreRegion, carToon, wheelFixtureDef,
				flipRegion, frontRevoluteX, frontRevoluteY, rearRevoluteX, rearRevoluteY, wheelAxelY);


		this.ambList = ambList;
		this.carToons = carToon;
		
		// Only the chassis sprite is mirrored; its physics fixtures and the wheels keep their
		// shapes.
		if(flipRegion)
			this.setFlippedHorizontal(true);
		
		brake();
	}
	
	private void brake() {
		// Damping 7 slows wheel spin quickly, so the car rolls only a little on its own.
		frontWheelBody.setAngularDamping(7f);
		rearWheelBody.setAngularDamping(7f);
	}
	
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if(!carToons.getEngine().getCamera().isRectangularShapeVisible(this)) {
			sleepCar = 0;
			for(int i = 0; i < ambList.size(); i++) {
				// An ambulance counts as stopped at 1 m/s or less; with speeds 0.5, 2 and 0.2 the
				// count is 2 of 3, so this car waits.
				if(ambList.get(i).chassisBody.getLinearVelocity().len() <= 1)
					sleepCar++;
			}
			// With an empty ambulance list the count 0 already meets size 0, so the car is removed
			// as soon as it leaves the camera.
			if(sleepCar >= ambList.size() && isCarOut) {
				destroyCar();
				isCarOut = false;
				
				carToons.countEnemyCar++;
				
				if(carToons.countEnemyCar >= carToons.totalEnemyCar) {
					//delay for a while before starting level complete activity
					carToons.getEngine().registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							Intent iIntent = new Intent(carToons, LevelComplete.class);
							iIntent.putExtra(Constants.intentWinLoss, true);
							carToons.startActivity(iIntent);
							carToons.finish();
							
							System.gc();
							clearUpdateHandlers();
						}
					}));			
				}
			}
		}
		
		
		// Called on every frame, so the sprite keeps its normal per-frame updates whether or not
		// it was removed.
		super.onManagedUpdate(pSecondsElapsed);
	}
	

}
