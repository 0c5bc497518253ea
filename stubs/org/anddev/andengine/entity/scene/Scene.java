/* Plain stand-in for the AndEngine 2D engine (no renderer: nothing is drawn); only what the game calls. */
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * The root of what a screen shows. A touch goes to a child scene first, then to the touch areas
 * under it (the last registered first), then to the scene touch listener.
 */
public class Scene extends Entity {
	public interface ITouchArea {
		boolean contains(float pX, float pY);

		float getX();

		float getY();

		boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	public interface IOnAreaTouchListener {
		boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX,
				float pTouchAreaLocalY);
	}

	public interface IOnSceneTouchListener {
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}

	private SpriteBackground mBackground;
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private IOnAreaTouchListener mOnAreaTouchListener;
	private IOnSceneTouchListener mOnSceneTouchListener;
	private Scene mParentScene, mChildScene;
	private boolean mChildSceneModalUpdate, mChildSceneModalTouch;

	public SpriteBackground getBackground() {
		return this.mBackground;
	}

	public void setBackground(final SpriteBackground pBackground) {
		this.mBackground = pBackground;
	}

	public void registerTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public void unregisterTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.remove(pTouchArea);
	}

	public void setOnAreaTouchListener(final IOnAreaTouchListener pOnAreaTouchListener) {
		this.mOnAreaTouchListener = pOnAreaTouchListener;
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		this.mOnSceneTouchListener = pOnSceneTouchListener;
	}

	public Scene getChildScene() {
		return this.mChildScene;
	}

	public boolean hasChildScene() {
		return this.mChildScene != null;
	}

	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate,
			final boolean pModalTouch) {
		// The modal-draw flag is taken and ignored, since nothing is drawn on this host.
		pChildScene.mParentScene = this;
		this.mChildScene = pChildScene;
		this.mChildSceneModalUpdate = pModalUpdate;
		this.mChildSceneModalTouch = pModalTouch;
	}

	public void clearChildScene() {
		this.mChildScene = null;
	}

	/** Takes this scene out of its parent scene. */
	public void back() {
		if (this.mParentScene != null) {
			this.mParentScene.clearChildScene();
			this.mParentScene = null;
		}
	}

	/** Nothing animates here, so there is no state to put back. */
	public void reset() {
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		final Scene childScene = this.mChildScene;
		if (childScene == null || !this.mChildSceneModalUpdate) {
			super.onUpdate(pSecondsElapsed);
		}
		if (childScene != null) {
			childScene.onUpdate(pSecondsElapsed);
		}
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final Scene childScene = this.mChildScene;
		if (childScene != null && (childScene.onSceneTouchEvent(pSceneTouchEvent) || this.mChildSceneModalTouch)) {
			return true;
		}
		final float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
		for (int i = this.mTouchAreas.size() - 1; i >= 0; i--) {
			final ITouchArea touchArea = this.mTouchAreas.get(i);
			if (touchArea.contains(x, y)) {
				// Local coordinates here only subtract the area's top-left corner, so a scaled or
				// rotated area gets other values than in AndEngine, which maps the scene point
				// through the area's own transform.
				final float localX = x - touchArea.getX(), localY = y - touchArea.getY();
				if (touchArea.onAreaTouched(pSceneTouchEvent, localX, localY)) {
					return true;
				}
				if (this.mOnAreaTouchListener != null
						&& this.mOnAreaTouchListener.onAreaTouched(pSceneTouchEvent, touchArea, localX, localY)) {
					return true;
				}
			}
		}
		return this.mOnSceneTouchListener != null
				&& this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}
}
