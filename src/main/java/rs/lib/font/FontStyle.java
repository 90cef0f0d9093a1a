package rs.lib.font;

import android.graphics.Paint;
import android.graphics.Typeface;

public class FontStyle {
	public String fontName;
	public int size;
	private Paint myPaint;

	public FontStyle(String fontName, int size) {
		this.fontName = fontName;
		this.size = size;
	}

	/**
	 * A paint set to this font, shared: set only its colour and filter before drawing.
	 */
	public Paint getPaint() {
		if (myPaint == null) {
			myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			myPaint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
			myPaint.setTextSize(size);
		}
		return myPaint;
	}
}
