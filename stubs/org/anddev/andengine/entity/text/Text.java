/* Plain stand-in for the AndEngine 2D engine (no renderer: nothing is drawn); only what the game calls. */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.opengl.font.Font;

/** A line of text; its box is taken as 0.6 of the font size a character by the font size. */
public class Text extends RectangularShape {
	private final String mText;

	public Text(final float pX, final float pY, final Font pFont, final String pText) {
		// Newlines count as characters here; AndEngine's Text measures the real glyphs and lines.
		super(pX, pY, pText.length() * pFont.getSize() * 0.6f, pFont.getSize());
		this.mText = pText;
	}

	public String getText() {
		return this.mText;
	}
}
