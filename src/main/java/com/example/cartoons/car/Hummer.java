/*
 * Ambulance variant that tags its sprite with the hummer region id and sets the inherited motor
 * speed field to 150 and maximum torque to 10.
 */
package com.example.cartoons.car;

import com.example.cartoons.CarToons;
import com.example.cartoons.constants.Constants;
import com.example.cartoons.parsing.ParseBody;

import java.util.HashMap;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Hummer extends Ambulance {

	public Hummer(float pX, float pY, ParseBody parseBody, Scene scene, PhysicsWorld physicsWorld,
			TextureRegion ambChassisRegion, TextureRegion ambTyreRegion, CarToons carToon, HashMap<String, Sound> carSoundMap,
			boolean flipRegion, float frontRevoluteX, float frontRevoluteY, float rearRevoluteX, float rearRevoluteY, float wheelAxelY) {
		super(pX, pY, parseBody, scene, physicsWorld, ambChassisRegion, ambTyreRegion, carToon, carSoundMap, flipRegion,
				frontRevoluteX, frontRevoluteY, rearRevoluteX, rearRevoluteY, wheelAxelY);
		
		this.setUserData(Constants.REGION_HUMMER);
		
		// These assignments run after the Ambulance constructor returns, replacing whatever values
		// it and Car left in the fields.
		speed = 150;
		maxMotorTorque = 10;
	}


}
