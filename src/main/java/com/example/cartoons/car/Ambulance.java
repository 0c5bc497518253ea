/*
 * Makes a drivable ambulance from Car's chassis, wheels and joints: a tap on the chassis toggles
 * between driving the wheel motors and braking, with engine sounds when sound is on. Each frame
 * onManagedUpdate checks whether the car has left the camera view; the first time it has, the car
 * is destroyed and one second later the level ends on a loss screen. createNewCar runs on the
 * activity's update thread. It removes the car's entities, connectors, joints and bodies, then
 * asks CarToons for a fresh car of the same type just ahead of this one.
 */
package com.example.cartoons.car;

import android.content.Intent;

import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.example.cartoons.CarToons;
import com.example.cartoons.LevelComplete;
import com.example.cartoons.constants.Constants;
import com.example.cartoons.parsing.ParseBody;

import java.util.HashMap;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Ambulance extends Car{

	private CarToons carToons ;

	public Ambulance(float pX, float pY,ParseBody parseBody,Scene mScene,PhysicsWorld physicsWorld,TextureRegion chassisRegion,TextureRegion tyreRegion,CarToons carToons,
			HashMap<String, Sound> carSoundMap,boolean isReverse,
			float frontX,float frontY,float rearX,float rearY,float axelY) {
		// wheelFixtureDef is static, so it is already set when it is passed to super, before any
		// instance field of this class is assigned.
		super(pX, pY,parseBody, mScene, physicsWorld, chassisRegion, tyreRegion,carToons,wheelFixtureDef,isReverse,frontX,frontY,rearX,rearY,axelY);
		this.carSoundMap = carSoundMap;
		this.scene = mScene;
		this.physicsWorld = physicsWorld;
		this.isReverse = isReverse;
		this.carToons = carToons ;
		// The user data names the car type; createNewCar passes it back to launchNewCar to rebuild
		// the same kind of car.
		this.setUserData(Constants.REGION_AMBULANCE);
		mScene.registerTouchArea(this);
		// A car facing the other way is drawn mirrored, and accelerate drives it with negative
		// motor speeds.
		if(isReverse)
			setFlippedHorizontal(true);
		
	}
	/**
	 * Density 0.6, elasticity 0.1 and friction 1 for the wheels, shared by every ambulance.
	 */
	static final FixtureDef wheelFixtureDef = PhysicsFactory.createFixtureDef(0.6f, 0.1f, 1f); 
	private HashMap<String, Sound> carSoundMap;
	private Scene scene;
	private PhysicsWorld physicsWorld;
	private boolean isReverse;
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
		boolean eventHandled=false;
		// Each tap toggles: if either wheel motor is on the car brakes, otherwise it starts; the
		// car is first handed to carToons.setMilitaryCar.
		if (pSceneTouchEvent.isActionDown()) {
			carToons.setMilitaryCar(this);
			if(rearRevoluteJoint.isMotorEnabled()||frontRevoluteJoint.isMotorEnabled())
				brake();
			else 
				accelerate();
			eventHandled=true;
		}
		return eventHandled;
	}
	/**
	 * Releases the wheel limits and drives both wheel motors in the car's direction.
	 */
	private void accelerate() {
		if(Constants.soundFlag) {
			carSoundMap.get(CarToons.SOUND_CARSTART).play();
			carSoundMap.get(CarToons.SOUND_CARRUNNING).setLooping(true);
			carSoundMap.get(CarToons.SOUND_CARRUNNING).play();			
		}

		// Limits come off so the wheels can turn freely again after brake locked them.
		frontRevoluteJoint.enableLimit(false);
		rearRevoluteJoint.enableLimit(false);

		rearRevoluteJoint.enableMotor(true);
		frontRevoluteJoint.enableMotor(true);

		// Reverse gives the front wheel full torque and full negative speed and the rear half of
		// each; forward gives the rear full torque and the front half, both at half speed. With
		// speed 10, reverse sets front -10 and rear -5, and forward sets both to 5.
		if(isReverse) {
			frontRevoluteJoint.setMaxMotorTorque(maxMotorTorque);
			rearRevoluteJoint.setMaxMotorTorque(maxMotorTorque * 0.5f);
			rearRevoluteJoint.setMotorSpeed(-speed * 0.5f);
			frontRevoluteJoint.setMotorSpeed(-speed);
		}
		else {
			frontRevoluteJoint.setMaxMotorTorque(maxMotorTorque * 0.5f);
			rearRevoluteJoint.setMaxMotorTorque(maxMotorTorque);
			rearRevoluteJoint.setMotorSpeed(speed * 0.5f);
			frontRevoluteJoint.setMotorSpeed(speed * 0.5f);			
		}
	}
	/**
	 * Stops the wheel motors and locks the wheel limits.
	 */
	public void brake() {
		if(Constants.soundFlag) {
			carSoundMap.get(CarToons.SOUND_CARRUNNING).stop();
			carSoundMap.get(CarToons.SOUND_CARBRAKE).play();
		}
		// Turning the motors off is what makes the next tap in onAreaTouched call accelerate
		// again.
		frontRevoluteJoint.enableLimit(true);
		rearRevoluteJoint.enableLimit(true);
		
		rearRevoluteJoint.enableMotor(false);
		frontRevoluteJoint.enableMotor(false);
	}

	/**
	 * True until the car first leaves the camera view, so the destroy and level-end steps in
	 * onManagedUpdate run only once.
	 */
	private boolean isCarOut=true;
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if(!carToons.getEngine().getCamera().isRectangularShapeVisible(this)&&isCarOut){
			destroyCar();
			isCarOut = false;
			// After one second the game activity is replaced by LevelComplete with the win flag
			// false, which marks a loss.
			carToons.getEngine().registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					Intent intent = new Intent(carToons,LevelComplete.class);
					intent.putExtra(Constants.intentWinLoss, false);
					carToons.startActivity(intent);
					carToons.finish();
					System.gc();
					clearUpdateHandlers();
				}
			}));
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
	public void createNewCar() {
		// Does nothing once the car is no longer attached to the scene, such as after this has
		// already run.
		if(scene.getChildIndex(this)!=-1)
		carToons.runOnUpdateThread(new Runnable() {
	        public void run() {
	        	scene.unregisterTouchArea(Ambulance.this);
    			scene.detachChild(Ambulance.this);
    			scene.detachChild(frontWheelSprite);
    			scene.detachChild(rearWheelSprite);
    			scene.detachChild(leftAxleRectangle);
    			scene.detachChild(rightAxleRectangle);
    			
    			// The connectors go before the bodies; the chassis has two.
    			physicsWorld.unregisterPhysicsConnector(physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(Ambulance.this));
    			physicsWorld.unregisterPhysicsConnector(physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(Ambulance.this));
    			physicsWorld.unregisterPhysicsConnector(physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(frontWheelSprite));
    			physicsWorld.unregisterPhysicsConnector(physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(rearWheelSprite));
    			physicsWorld.unregisterPhysicsConnector(physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(leftAxleRectangle));
    			physicsWorld.unregisterPhysicsConnector(physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(rightAxleRectangle));
    			
    			// Joints go before the bodies they join, because in Box2D destroying a body also
    			// removes its joints, and a later destroyJoint would act on a freed joint.
    			physicsWorld.destroyJoint(frontPrismaticJoint);
    			physicsWorld.destroyJoint(rearPrismaticJoint);
    			physicsWorld.destroyJoint(frontRevoluteJoint);
    			physicsWorld.destroyJoint(rearRevoluteJoint);				
    			
    			physicsWorld.destroyBody(chassisBody);
    			physicsWorld.destroyBody(frontWheelBody);
    			physicsWorld.destroyBody(rearWheelBody);
    			physicsWorld.destroyBody(leftAxleBody);
    			physicsWorld.destroyBody(rightAxleBody);
    		    
    		    // The replacement appears 20 pixels to the right at the same height, with the same
    		    // type and direction.
    		    carToons.launchNewCar(Ambulance.this.getX()+20, Ambulance.this.getY(),Ambulance.this.getUserData().toString(),isReverse);
    		    System.gc();
	        }
		});
	}
}
