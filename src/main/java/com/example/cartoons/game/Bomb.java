package com.example.cartoons.game;

import com.badlogic.gdx.physics.box2d.Body;
import com.example.cartoons.constants.Constants;

import java.util.ArrayList;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Sprite with no physics body; overlap with beams is tested by sprite bounds.
 */
public class Bomb extends Sprite {

	private Sound blastSound;

	public Bomb(float pX, float pY, TextureRegion bombRegion, Sound blastSound) {
		super(pX, pY, bombRegion.deepCopy());
		this.blastSound = blastSound;
		setScale(0.5f);
	}
	
	/**
	 * Destroy beam after collision
	 */
	public void destroyBeam(Scene mScene, ArrayList<Beam> beamList,
			PhysicsWorld physicsWorld) {
		// Every beam touching the bomb is destroyed in one call; the bomb is detached each time a
		// hit occurs.
		for (int i = 0; i < beamList.size(); i++) {
			if (collidesWith(beamList.get(i))) {
				if (Constants.soundFlag) {
					blastSound.play();
				}
				
				// The beam's Body is taken from its sprite user data, as set up in Beam. Its
				// connector goes first, so it does not read the destroyed body. A beam that an
				// earlier bomb blew up is out of the scene and its body is gone already.
				if (mScene.getChildIndex(beamList.get(i)) != -1) {
					physicsWorld.unregisterPhysicsConnector(physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(beamList.get(i)));
					physicsWorld.destroyBody((Body) beamList.get(i).getUserData());
				}
				mScene.detachChild(beamList.get(i));
				mScene.detachChild(this);
			}
		}
	}
}
