/*
 * Suv with no behaviour of its own: it passes every argument through unchanged, so it shares the
 * Suv wheel fixture, braking and removal logic, and differs only by type and by the regions and
 * outline the caller supplies.
 */
package com.example.cartoons.car;

import com.example.cartoons.CarToons;
import com.example.cartoons.parsing.ParseBody;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Truck extends Suv {

	public Truck(float pX, float pY, ParseBody parseBody, Scene scene, PhysicsWorld physicsWorld,
			TextureRegion suvChassisRegion, TextureRegion suvTyreRegion, CarToons carToon, ArrayList<Ambulance> ambList,
			boolean flipRegion, float frontRevoluteX, float frontRevoluteY, float rearRevoluteX, float rearRevoluteY, float wheelAxelY) {
		super(pX, pY, parseBody, scene, physicsWorld, suvChassisRegion, suvTyreRegion, carToon, ambList, flipRegion,
				frontRevoluteX, frontRevoluteY, rearRevoluteX, rearRevoluteY, wheelAxelY);
	}

}
