package yo.lib.ui;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rs.lib.controls.RsSkinnedContainer;
import rs.lib.display.RsBox;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.font.FontStyle;
import rs.lib.font.TextField;
import rs.lib.pixi.DisplayObject;

/**
 * A skinned box of text lines (formatText() split at "\n") that sizes itself to them plus its
 * paddings. The text is formatted anew on each layout, and the given signals invalidate the box
 * while it is on stage. The first line uses the font style, the others the small one when set.
 * A tail object, when set, sits right of the text, centred on it.
 */
public abstract class TextPanel extends RsSkinnedContainer {
	protected DisplayObject myTail;
	private Signal[] mySignals;
	private ArrayList<TextField> myLines = new ArrayList<TextField>();
	private FontStyle myFontStyle;
	private FontStyle mySmallFontStyle;
	private int myColor = 0xffffff;
	private float myGap = 0;

	private EventListener onChange = new EventListener() {
		public void onEvent(Event e) {
			invalidate();
		}
	};

	protected TextPanel(Signal... signals) {
		mySignals = signals;
	}

	protected abstract String formatText();

	protected void doStageAdded() {
		for (Signal s : mySignals) s.add(onChange);
		super.doStageAdded();
	}

	protected void doStageRemoved() {
		for (Signal s : mySignals) s.remove(onChange);
		super.doStageRemoved();
	}

	public void setFontStyle(FontStyle value) {
		myFontStyle = value;
		invalidate();
	}

	public void setSmallFontStyle(FontStyle value) {
		mySmallFontStyle = value;
		invalidate();
	}

	public void setColor(int value) {
		myColor = value;
		invalidate();
	}

	/**
	 * Space between the lines and before the tail
	 */
	public void setGap(float value) {
		myGap = value;
		invalidate();
	}

	protected static String formatDate(String pattern, Date date) {
		return new SimpleDateFormat(pattern).format(date);
	}

	protected void doLayout() {
		String[] texts = formatText().split("\n");
		while (myLines.size() < texts.length) {
			TextField t = new TextField(null);
			myLines.add(t);
			addChild(t);
		}
		float w = 0, h = -myGap;
		for (int i = 0; i < myLines.size(); i++) {
			TextField t = myLines.get(i);
			t.setVisible(i < texts.length);
			if (i >= texts.length) continue;
			t.fontStyle = i == 0 || mySmallFontStyle == null ? myFontStyle : mySmallFontStyle;
			t.setColor(myColor);
			t.setText(texts[i]);
			t.setX(paddingLeft);
			t.setY(paddingTop + h + myGap);
			h += myGap + t.getHeight();
			w = Math.max(w, t.getWidth());
		}
		if (myTail != null) {
			float th = myTail.getHeight();
			myTail.setX(paddingLeft + w + (w == 0 ? 0 : myGap));
			myTail.setY(paddingTop + (Math.max(h, th) - th) / 2);
			w = myTail.getX() + myTail.getWidth() - paddingLeft;
			h = Math.max(h, th);
		}
		w += paddingLeft + paddingRight;
		h += paddingTop + paddingBottom;
		if (w != myWidth || h != myHeight) {
			myWidth = w;
			myHeight = h;
			if (parent instanceof RsBox) ((RsBox) parent).invalidate();
		}
		super.doLayout();
	}
}
