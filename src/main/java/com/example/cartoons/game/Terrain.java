/*
 * Creates a static ground body for a terrain sprite in one of two ways: a flat box along the top
 * of the sprite when no ParseBody is given, or a set of polygon fixtures from the parsed data. No
 * physics connector is registered, so the sprite and the static body are each placed once. Both
 * paths tag the body with REGION_TERRAIN and convert at 32 pixels per metre.
 */
package com.example.cartoons.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.example.cartoons.constants.Constants;
import com.example.cartoons.parsing.Fixture;
import com.example.cartoons.parsing.ParseBody;
import com.example.cartoons.parsing.Polygon;
import com.example.cartoons.parsing.Vertex;

import java.util.ArrayList;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Terrain extends Sprite {

	private PhysicsWorld mPhysicsWorld;

	public Terrain(float pX, float pY, TextureRegion bodyRegion,
			PhysicsWorld mPhysicsWorld, ParseBody parseBody) {
		super(pX, pY, bodyRegion.deepCopy());
		this.mPhysicsWorld = mPhysicsWorld;
		if (parseBody == null) {
			createLineBody();
		} else {
			createManualBody(parseBody);
		}
	}

	/**
	 * create body of terrain
	 */
	private void createLineBody() {

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		// Centres a 20 pixel thick slab 10 pixels below the sprite's top, so the slab's top edge
		// lines up with the sprite's top edge; a 1024 wide sprite at (0, 500) gives a centre of
		// (16, 15.9375) metres and half-extents of 16 by 0.3125.
		bodyDef.position.set(pixelToMeter(getX() + getWidth() * 0.5f),
				pixelToMeter(getY() + 10));
		Body terrainBody = mPhysicsWorld.createBody(bodyDef);

		PolygonShape polygonShape = new PolygonShape();
		polygonShape.setAsBox(pixelToMeter(getWidth() * 0.5f), pixelToMeter(10));

		FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(0.1f, 0.0f, 0.5f);
		fixtureDef.shape = polygonShape;
		terrainBody.createFixture(fixtureDef);
		polygonShape.dispose();
		terrainBody.setUserData(Constants.REGION_TERRAIN);
	}

	/**
	 * Create physics body of Terrain based on parseBody data
	 */
	private void createManualBody(ParseBody parseBody) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		// Unlike the line body, this uses the scaled size, so the parsed vertices are offsets from
		// the centre of the sprite as drawn.
		bodyDef.position.set(pixelToMeter(getX() + getWidthScaled() * 0.5f),
				pixelToMeter(getY() + getHeightScaled() * 0.5f));
		Body terrainBody = mPhysicsWorld.createBody(bodyDef);

		ArrayList<Fixture> fixtureList = parseBody.getFixtures();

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
				polygonShape.set(vector2);
				// Parsed fixtures get density 1, no bounce and friction 1, while the line body
				// uses density 0.1 and friction 0.5.
				FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(1f, 0f, 1f);
				fixtureDef.shape = polygonShape;
				terrainBody.createFixture(fixtureDef);
				polygonShape.dispose();
			}
		}
		terrainBody.setUserData(Constants.REGION_TERRAIN);
	}

	private float pixelToMeter(float pixelValue) {
		return pixelValue / 32f;
	}
}
