/* Plain stand-in for the AndEngine 2D engine (no renderer: nothing is drawn); only what the game calls. */
package org.anddev.andengine.opengl.font;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/** Keeps its size. No glyphs are made or drawn. */
public class Font {
	private final float mSize;

	public Font(final BitmapTextureAtlas pTexture, final Typeface pTypeface, final float pSize,
			final boolean pAntiAlias, final int pColor) {
		// This stub ignores the atlas, typeface, anti-alias flag and colour, while AndEngine's
		// Font draws its glyphs with them onto the atlas.
		this.mSize = pSize;
	}

	public float getSize() {
		return this.mSize;
	}
}
