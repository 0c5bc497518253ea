/*
 * Builds a dynamic Box2D body for an anvil sprite from polygon data parsed into ParseBody objects,
 * and links the two so the sprite follows the body's position and rotation. The constructor stores
 * the world and the data, then createBody turns every polygon of every fixture of the first
 * ParseBody into one fixture on a single body. Pixels become metres at 32 pixels per metre.
 */
package com.example.cartoons.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.example.cartoons.CarToons;
import com.example.cartoons.constants.Constants;
import com.example.cartoons.parsing.Fixture;
import com.example.cartoons.parsing.ParseBody;
import com.example.cartoons.parsing.Polygon;
import com.example.cartoons.parsing.Vertex;

import java.util.ArrayList;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Anvil extends Sprite {

	private ArrayList<ParseBody> bodyList;
	private PhysicsWorld physicsWorld;
	private Body anvilBody;

	public Anvil(float pX, float pY, TextureRegion anvilRegion, CarToons carToons,
			PhysicsWorld physicsWorld, ArrayList<ParseBody> bodyList) {
		super(pX, pY, anvilRegion.deepCopy());
		this.physicsWorld = physicsWorld;
		this.bodyList = bodyList;
		createBody();
	}

	/**
	 * Create physics body of anvil based on bodyList data
	 */
	private void createBody() {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		// The body origin is the sprite centre in metres, so the parsed vertices are read as
		// offsets from that centre; a 64 by 64 sprite at (320, 96) gets its origin at (11, 4).
		bodyDef.position.set(pixelToMeter(getX() + getWidth() * 0.5f),
				pixelToMeter(getY() + getHeight() * 0.5f));
		anvilBody = physicsWorld.createBody(bodyDef);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this,
				anvilBody, true, true));

		// Only the first ParseBody is used; an empty list throws IndexOutOfBoundsException here.
		ArrayList<Fixture> fixtureList = bodyList.get(0).getFixtures();

		for (int i = 0; i < fixtureList.size(); i++) {
			ArrayList<Polygon> polygonList = fixtureList.get(i).getPolygons();
			for (int j = 0; j < polygonList.size(); j++) {
				ArrayList<Vector2> vectorList = new ArrayList<Vector2>();
				ArrayList<Vertex> vertexList = polygonList.get(j).getVertex();
				for (int k = 0; k < vertexList.size(); k++) {
					Vertex vertex = vertexList.get(k);
					vectorList.add(new Vector2(pixelToMeter(vertex.getX()),
							pixelToMeter(vertex.getY())));
				}

				Vector2[] vector2 = new Vector2[vectorList.size()];
				for (int k = 0; k < vector2.length; k++) {
					vector2[k] = vectorList.get(k);
				}
				PolygonShape polygonShape = new PolygonShape();
				// PolygonShape.set takes an array, hence the copy above; each polygon becomes its
				// own fixture, and the shape is disposed only after createFixture has used it.
				polygonShape.set(vector2);
				FixtureDef fixtureDef = new FixtureDef();
				fixtureDef.shape = polygonShape;
				fixtureDef.density = 4f;
				fixtureDef.restitution = 0f;
				fixtureDef.friction = 0.2f;
				anvilBody.createFixture(fixtureDef);
				polygonShape.dispose();
			}
		}
		// Contact code can recognise this body by comparing its user data with REGION_ANVIL.
		anvilBody.setUserData(Constants.REGION_ANVIL);
	}

	public Body getAnvilBody() {
		return anvilBody;
	}

	private float pixelToMeter(float pixelValue) {
		return pixelValue / 32f;
	}
}
