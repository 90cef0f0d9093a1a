package rs.lib.font;

import android.graphics.Paint;
import android.view.Gravity;

import rs.lib.display.RsBox;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.Rectangle;

/**
 * One line of text, drawn in its colour (setColor). Within an explicit width the text is placed
 * by align (Gravity.LEFT, CENTER_HORIZONTAL or RIGHT).
 */
public class TextField extends DisplayObject {
	public int align = Gravity.LEFT;
	public FontStyle fontStyle;
	private String myText = "";

	public TextField(FontStyle fontStyle) {
		this.fontStyle = fontStyle;
	}

	public String getText() {
		return myText;
	}

	/**
	 * A box holding the field is invalidated, as the text size changes.
	 */
	public void setText(String value) {
		if (value == null) value = "";
		if (myText.equals(value)) return;
		myText = value;
		if (parent instanceof RsBox) ((RsBox) parent).invalidate();
	}

	public float getTextWidth() {
		return fontStyle == null ? 0 : fontStyle.getPaint().measureText(myText);
	}

	/**
	 * Offset of the text's left edge within the field.
	 */
	public float getTextX() {
		float w = getExplicitWidth();
		if (Float.isNaN(w)) return 0;
		int h = align & Gravity.HORIZONTAL_GRAVITY_MASK;
		if (h == Gravity.CENTER_HORIZONTAL) return (w - getTextWidth()) / 2;
		if (h == Gravity.RIGHT) return w - getTextWidth();
		return 0;
	}

	public Rectangle getLocalBounds() {
		float w = getExplicitWidth(), h = getExplicitHeight();
		if (Float.isNaN(w)) w = getTextWidth();
		if (Float.isNaN(h) && fontStyle != null) {
			Paint.FontMetrics m = fontStyle.getPaint().getFontMetrics();
			h = m.descent - m.ascent;
		}
		return new Rectangle(0, 0, w, Float.isNaN(h) ? 0 : h);
	}
}
