/* Plain stand-in for the AndEngine 2D engine (no renderer: nothing is drawn); only what the game calls. */
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * A box placed by its top-left corner, scaled about its centre and turned (in degrees) about its
 * rotation centre, the centre unless set otherwise.
 */
public class RectangularShape extends Entity implements ITouchArea {
	protected float mWidth, mHeight;
	private float mScaleX = 1, mScaleY = 1, mRotation;
	private float mRotationCenterX, mRotationCenterY;

	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mRotationCenterX = pWidth * 0.5f;
		this.mRotationCenterY = pHeight * 0.5f;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public float getWidthScaled() {
		return this.mWidth * this.mScaleX;
	}

	public float getHeightScaled() {
		return this.mHeight * this.mScaleY;
	}

	public void setScale(final float pScale) {
		this.mScaleX = pScale;
		this.mScaleY = pScale;
	}

	public void setScaleX(final float pScaleX) {
		this.mScaleX = pScaleX;
	}

	public void setScaleY(final float pScaleY) {
		this.mScaleY = pScaleY;
	}

	public float getRotation() {
		return this.mRotation;
	}

	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
		this.mRotationCenterX = pRotationCenterX;
		this.mRotationCenterY = pRotationCenterY;
	}

	/** The box's corners on the scene: x0, y0, x1, y1, ... clockwise from the top-left. */
	public float[] getSceneCorners() {
		// Only this shape's own position, scale and rotation are applied, not those of the
		// entities it is attached to, unlike AndEngine, where scene coordinates pass through every
		// parent's transform; a child of a moved entity is therefore placed, hit-tested and
		// collided as if at the scene's origin.
		final float[] corners = { 0, 0, this.mWidth, 0, this.mWidth, this.mHeight, 0, this.mHeight };
		final double angle = Math.toRadians(this.mRotation);
		final float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
		for (int i = 0; i < corners.length; i += 2) {
			final float x = this.mWidth * 0.5f + (corners[i] - this.mWidth * 0.5f) * this.mScaleX - this.mRotationCenterX;
			final float y = this.mHeight * 0.5f + (corners[i + 1] - this.mHeight * 0.5f) * this.mScaleY - this.mRotationCenterY;
			corners[i] = this.mX + this.mRotationCenterX + x * cos - y * sin;
			corners[i + 1] = this.mY + this.mRotationCenterY + x * sin + y * cos;
		}
		return corners;
	}

	/** The axis-aligned bounds of the scene box: left, top, right, bottom. */
	public float[] getSceneBounds() {
		final float[] corners = this.getSceneCorners();
		final float[] bounds = { corners[0], corners[1], corners[0], corners[1] };
		for (int i = 2; i < corners.length; i += 2) {
			bounds[0] = Math.min(bounds[0], corners[i]);
			bounds[1] = Math.min(bounds[1], corners[i + 1]);
			bounds[2] = Math.max(bounds[2], corners[i]);
			bounds[3] = Math.max(bounds[3], corners[i + 1]);
		}
		return bounds;
	}

	/** True when the two scene boxes overlap (separating axis test on both boxes' edges). */
	public boolean collidesWith(final RectangularShape pOther) {
		final float[] a = this.getSceneCorners(), b = pOther.getSceneCorners();
		return !separates(a, a, b) && !separates(b, a, b);
	}

	private static boolean separates(final float[] pEdges, final float[] pA, final float[] pB) {
		for (int i = 0; i < 4; i += 2) {
			final float axisX = pEdges[i + 3] - pEdges[i + 1], axisY = pEdges[i] - pEdges[i + 2];
			final float[] rangeA = project(pA, axisX, axisY), rangeB = project(pB, axisX, axisY);
			if (rangeA[1] < rangeB[0] || rangeB[1] < rangeA[0]) {
				return true;
			}
		}
		return false;
	}

	private static float[] project(final float[] pCorners, final float pAxisX, final float pAxisY) {
		final float[] range = { Float.MAX_VALUE, -Float.MAX_VALUE };
		for (int i = 0; i < pCorners.length; i += 2) {
			final float p = pCorners[i] * pAxisX + pCorners[i + 1] * pAxisY;
			range[0] = Math.min(range[0], p);
			range[1] = Math.max(range[1], p);
		}
		return range;
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] corners = this.getSceneCorners();
		for (int i = 0; i < corners.length; i += 2) {
			final float edgeX = corners[(i + 2) % 8] - corners[i], edgeY = corners[(i + 3) % 8] - corners[i + 1];
			if (edgeX * (pY - corners[i + 1]) - edgeY * (pX - corners[i]) < 0) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		return false;
	}
}
