/*
 * Builds a Box2D car around a chassis sprite: a dynamic chassis body made from parsed polygon
 * outlines, two box axle bodies and two circle wheel bodies, each tied to its scene entity by a
 * PhysicsConnector so the sprites follow the simulation. The constructor attaches the sprite to
 * the scene, then loadCar creates the chassis, axles and wheels in that order and calls
 * createJoints last, because every joint needs both of its bodies to exist. Prismatic joints hang
 * each axle from the chassis as a short vertical slide, and revolute joints let each wheel turn on
 * its axle. destroyCar undoes all of this on the engine's update thread.
 */
package com.example.cartoons.car;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.example.cartoons.CarToons;
import com.example.cartoons.constants.Constants;
import com.example.cartoons.parsing.Fixture;
import com.example.cartoons.parsing.ParseBody;
import com.example.cartoons.parsing.Polygon;
import com.example.cartoons.parsing.Vertex;

import java.util.ArrayList;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Car extends Sprite {
	
	/**
	 * Created once by the constructor and released together by destroyCar; subclasses read these
	 * directly, for example Suv reads other cars' chassisBody.
	 */
	protected Body chassisBody, rearWheelBody, leftAxleBody, frontWheelBody, rightAxleBody;
	protected Rectangle leftAxleRectangle, rightAxleRectangle;
	protected Sprite rearWheelSprite, frontWheelSprite;
	protected PrismaticJoint rearPrismaticJoint, frontPrismaticJoint;
	protected RevoluteJoint rearRevoluteJoint, frontRevoluteJoint;
	
	
	/**
	 * Read only while createJoints runs during construction, where they are copied into both
	 * revolute joint defs as motor speed and maximum torque.
	 */
	protected int speed = 100, maxMotorTorque = 8;
	
	private Scene scene;
	private PhysicsWorld physicsWorld;
	private TextureRegion wheelRegion;
	private FixtureDef wheelFixtureDef;
	private CarToons carToons;

	public Car(final float pX, final float pY, ParseBody parseBody, Scene pScene, PhysicsWorld pPhysicsWorld,
			TextureRegion chassisRegion, TextureRegion wheelRegion, CarToons pCarToon, FixtureDef wheelFixtureDef,
			boolean flipRegion, float frontRevoluteX, float frontRevoluteY, float rearRevoluteX, float rearRevoluteY, float wheelAxelY) {
		// The chassis region is deep-copied so this sprite holds its own region object rather than
		// the caller's.
		super(pX, pY, chassisRegion.deepCopy());
		
		this.scene = pScene;
		this.physicsWorld = pPhysicsWorld;
		this.wheelRegion = wheelRegion;
		this.wheelFixtureDef = wheelFixtureDef;
		this.carToons = pCarToon;
		
		// The sprite is in the scene before any physics exists; loadCar then reads its position
		// and size to place every other part.
		scene.attachChild(this);
		
		loadCar(pX, pY, parseBody, frontRevoluteX, frontRevoluteY, rearRevoluteX, rearRevoluteY, wheelAxelY);

	}
	
	// builds the chassis body from the parsed polygon outlines
	private Body createManualBody(ParseBody parseBody, float pX, float pY) {
		// The body origin is the sprite centre in meters: a 128 px wide sprite at pX 100 gives x =
		// (64 + 100) / 32 = 5.125 m. Parsed vertices are used as given, so they are offsets from
		// this centre.
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.DynamicBody;
		bodyDef.position.set(	pixelToMeter(getWidthScaled() * 0.5f + pX),
								pixelToMeter(getHeightScaled() * 0.5f + pY));

		Body body = physicsWorld.createBody(bodyDef);
		
		ArrayList<Fixture> fixtureList = parseBody.getFixtures();
		// Each parsed polygon becomes its own fixture on the one body; Box2D polygons must be
		// convex, so a concave outline has to arrive already split into several polygons. An empty
		// fixture list leaves a body with no fixtures.
		for (int i = 0; i < fixtureList.size(); i++) {
			ArrayList<Polygon> polygonList = fixtureList.get(i).getPolygons();
			for (int j = 0; j < polygonList.size(); j++) {
				ArrayList<Vector2> vectorList = new ArrayList<Vector2>();
				ArrayList<Vertex> vertexList = polygonList.get(j).getVertex();
				for (int k = 0; k < vertexList.size(); k++) {
					Vertex vertex = vertexList.get(k);
					Vector2 v = new Vector2(pixelToMeter(vertex.getX()),pixelToMeter(vertex.getY()));
					vectorList.add(v);
				}

				int size = vectorList.size();
				Vector2[] array = new Vector2[size];
				for (int l = 0; l < size; l++) {
					array[l] = vectorList.get(l);
				}

				PolygonShape polygonShape = new PolygonShape();
				polygonShape.set(array);

				// Every chassis polygon gets density 0.6, elasticity 0.2 and friction 0.1.
				FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(0.6f, 0.2f, 0.1f);
				fixtureDef.shape = polygonShape;
				body.createFixture(fixtureDef);
				// Box2D copies the shape into the fixture, so the native shape can be freed
				// straight after createFixture.
				polygonShape.dispose();
			}
		}
		
		// Links this sprite to the chassis body; loadCar registers a second connector for the same
		// pair, and destroyCar removes both.
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, true));
		
		return body;
	}
	
	/**
	 * Uses 32 pixels per meter, so a 64 px vertex offset becomes 2 m.
	 */
	private float pixelToMeter(float position) {
		return position / 32.0f;
	}

	private void loadCar(float pX, float pY, ParseBody parseBody, float frontRevoluteX, float frontRevoluteY, float rearRevoluteX, float rearRevoluteY, float wheelAxelY) {
		//=== chassis start === //
		// --- create manully ---
		chassisBody = createManualBody(parseBody, pX, pY);
		chassisBody.setUserData(Constants.USERDATA_CHASSIS);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, chassisBody, true, true));
		//=== chassis end===//
		 
		//=== axel start === //
		//--- left axel ---
		FixtureDef axelFixtureDef = PhysicsFactory.createFixtureDef(0.2f, 0.2f, 0f);
		// Rear axle box is 15 by 30 px, placed rearRevoluteX in from the chassis's left edge and
		// wheelAxelY up from its bottom: a chassis at (100, 50) with height 60 and wheelAxelY 20
		// puts it at (100 + rearRevoluteX, 90). Both axles use density 0.2, elasticity 0.2 and
		// friction 0.
		leftAxleRectangle = new Rectangle(this.getX() + rearRevoluteX, this.getY() + this.getHeight() - wheelAxelY, 15, 30);
		leftAxleBody = PhysicsFactory.createBoxBody(physicsWorld, leftAxleRectangle , BodyType.DynamicBody, axelFixtureDef);
		leftAxleBody.setUserData(Constants.REGION_AXEL);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(leftAxleRectangle, leftAxleBody, true, true));
		 
		//--- Right Axel ---
		rightAxleRectangle = new Rectangle(this.getX() + this.getWidth() - frontRevoluteX, this.getY() + this.getHeight() - wheelAxelY, 15, 30);
		// The front axle box sits frontRevoluteX in from the right edge: x 100, width 128 and
		// frontRevoluteX 20 put it at x 208.
		rightAxleBody = PhysicsFactory.createBoxBody(physicsWorld, rightAxleRectangle, BodyType.DynamicBody, axelFixtureDef);
		rightAxleBody.setUserData(Constants.REGION_AXEL);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(rightAxleRectangle, rightAxleBody, true, true));
		//=== axel end === //
		
		//===wheel start=== //
		//--- Front Wheel ---
		frontWheelSprite = new Sprite(rightAxleRectangle.getX() - wheelRegion.getWidth() * 0.25f,  this.getHeight() - wheelRegion.getHeight() * 0.35f + pY - frontRevoluteY, wheelRegion.deepCopy());
		scene.attachChild(frontWheelSprite);
		// createCircleBody takes the radius from the sprite size, so the wheel texture size sets
		// the physical wheel size.
		frontWheelBody = PhysicsFactory.createCircleBody(physicsWorld, frontWheelSprite, BodyType.DynamicBody, wheelFixtureDef);
		frontWheelBody.setUserData(Constants.USERDATA_WHEEL);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(frontWheelSprite, frontWheelBody, true, true));
		
		
		//--- Rear Wheel ---
		rearWheelSprite = new Sprite(leftAxleRectangle.getX() - wheelRegion.getWidth() * 0.25f, this.getHeight() + pY - wheelRegion.getHeight() * 0.35f - rearRevoluteY, wheelRegion.deepCopy());
		scene.attachChild(rearWheelSprite);
		rearWheelBody = PhysicsFactory.createCircleBody(physicsWorld, rearWheelSprite, BodyType.DynamicBody, wheelFixtureDef);
		rearWheelBody.setUserData(Constants.USERDATA_WHEEL);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(rearWheelSprite, rearWheelBody, true, true));
		//===wheel end===//
		
		createJoints();
	}
	
	
	/**
	 * Requires all five bodies from loadCar. collideConnected is false on every joint, so each
	 * axle never collides with the chassis or wheel it overlaps.
	 */
	private void createJoints() {
		PrismaticJointDef pJointDef;
		
		//=== Left prismatic joint ===//
		pJointDef = new PrismaticJointDef();
		// Axis (0, 1) with limits -0.1 to 0 m lets the rear axle slide only vertically, at most
		// 0.1 m (3.2 px) toward negative y and never past its starting point; with maxMotorForce 0
		// the enabled motor applies no force.
		pJointDef.initialize(chassisBody, leftAxleBody, leftAxleBody.getWorldCenter(), new Vector2(0, 1));
		pJointDef.collideConnected = false;
		pJointDef.lowerTranslation = -0.1f;
		pJointDef.upperTranslation = 0;
		pJointDef.enableLimit = true;
		pJointDef.enableMotor = true;
		pJointDef.maxMotorForce = 0f;
		pJointDef.motorSpeed = 0f;
		rearPrismaticJoint = (PrismaticJoint) physicsWorld.createJoint(pJointDef);
		
		//=== Right prismatic joint ===//
		pJointDef = new PrismaticJointDef();
		// Same slide and limits for the front axle, anchored at its own centre.
		pJointDef.initialize(chassisBody, rightAxleBody, rightAxleBody.getWorldCenter(), new Vector2(0, 1));
		pJointDef.collideConnected = false;
		pJointDef.lowerTranslation = -0.1f;
		pJointDef.upperTranslation = 0;
		pJointDef.enableLimit = true;
		pJointDef.enableMotor = true;
		pJointDef.maxMotorForce = 0f;
		pJointDef.motorSpeed = 0f;
		frontPrismaticJoint = (PrismaticJoint) physicsWorld.createJoint(pJointDef);
		
		//--- Left revolute joint
		RevoluteJointDef rJointDef = new RevoluteJointDef();
		// The wheel pivots about its own centre on the axle; the motor starts disabled, so the
		// wheel turns freely while speed and torque wait in the joint until the motor is switched
		// on.
		rJointDef.initialize(leftAxleBody, rearWheelBody, rearWheelBody.getWorldCenter());
		rJointDef.collideConnected = false;
		rJointDef.enableMotor = false;
		rJointDef.maxMotorTorque = maxMotorTorque;
		rJointDef.motorSpeed = speed;
		rearRevoluteJoint = (RevoluteJoint) physicsWorld.createJoint(rJointDef);
		
		//--- Right revolute joint
		rJointDef = new RevoluteJointDef();
		rJointDef.initialize(rightAxleBody, frontWheelBody, frontWheelBody.getWorldCenter());
		rJointDef.collideConnected = false;
		rJointDef.enableMotor = false;
		rJointDef.maxMotorTorque = maxMotorTorque;
		rJointDef.motorSpeed = speed;
		frontRevoluteJoint = (RevoluteJoint) physicsWorld.createJoint(rJointDef);
	}

	public Sprite getFrontWheelSprite() {
		return frontWheelSprite;
	}
	
	public Sprite getRearWheelSprite() {
		return rearWheelSprite;
	}

	protected void destroyCar() {		
		if(scene.getChildIndex(this) != -1) { //only while the scene still contains this car
			// Removal is queued to the update thread so it doesn't run while the physics world is
			// being stepped or the scene updated.
			carToons.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					scene.unregisterTouchArea(Car.this);
					scene.detachChild(Car.this);
					
					scene.detachChild(frontWheelSprite);
					scene.detachChild(rearWheelSprite);
					scene.detachChild(leftAxleRectangle);
					scene.detachChild(rightAxleRectangle);
					
					// The connectors go before the bodies, so none reads a destroyed body. The
					// chassis has two, one from createManualBody and one from loadCar.
					physicsWorld.unregisterPhysicsConnector(physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(Car.this));
					physicsWorld.unregisterPhysicsConnector(physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(Car.this));
					physicsWorld.unregisterPhysicsConnector(physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(frontWheelSprite));
					physicsWorld.unregisterPhysicsConnector(physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(rearWheelSprite));
					physicsWorld.unregisterPhysicsConnector(physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(leftAxleRectangle));
					physicsWorld.unregisterPhysicsConnector(physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(rightAxleRectangle));
					
					// Joints go before bodies, because destroying a Box2D body also destroys its
					// joints and a later destroyJoint would then refer to a freed joint.
					physicsWorld.destroyJoint(frontPrismaticJoint);
					physicsWorld.destroyJoint(rearPrismaticJoint);
					physicsWorld.destroyJoint(frontRevoluteJoint);
					physicsWorld.destroyJoint(rearRevoluteJoint);
					
					physicsWorld.destroyBody(chassisBody);
					physicsWorld.destroyBody(frontWheelBody);
					physicsWorld.destroyBody(rearWheelBody);
					physicsWorld.destroyBody(leftAxleBody);
					physicsWorld.destroyBody(rightAxleBody);
					
					System.gc();
				}
			});
		}
	}

}
