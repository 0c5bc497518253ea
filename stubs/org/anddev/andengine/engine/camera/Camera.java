/* Plain stand-in for the AndEngine 2D engine (no renderer: nothing is drawn); only what the game calls. */
package org.anddev.andengine.engine.camera;

import org.anddev.andengine.entity.shape.RectangularShape;

public class Camera {
	private final float mX, mY, mWidth, mHeight;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	/** True when the shape's box on the scene, after scale and rotation, overlaps the camera. */
	public boolean isRectangularShapeVisible(final RectangularShape pShape) {
		final float[] bounds = pShape.getSceneBounds();
		return bounds[0] < this.mX + this.mWidth && bounds[2] > this.mX
				&& bounds[1] < this.mY + this.mHeight && bounds[3] > this.mY;
	}
}
