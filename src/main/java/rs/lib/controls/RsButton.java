/*
 * A button that sizes itself in doLayout from its icon and label: it measures them, adds the
 * paddings, takes at least the minimums, centres the content and invalidates an RsBox parent when
 * its size changes. Touch events from onMotion drive the pressed state, and the release decides
 * whether onAction fires. Setters store their value and call invalidate().
 */
package rs.lib.controls;

import rs.lib.display.RsBox;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.font.FontStyle;
import rs.lib.font.TextField;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.RsMotionEvent;

/**
 * A skinned control with an optional icon and label that sizes itself to them plus its paddings,
 * at least minWidth by minHeight. A press released on the button dispatches onAction. The icon
 * sits left of the label with ICON_ALIGN_LEFT, otherwise (0, the default) centred under it.
 */
public class RsButton extends RsSkinnedContainer {
	public static final int ICON_ALIGN_LEFT = 1;

	public Signal onAction = new Signal();
	public FontStyle fontStyle;
	private TextField myLabel;
	private DisplayObject myIcon;
	private int myIconAlign = 0;
	private float myGap = 0;
	private float myMinWidth = 0;
	private float myMinHeight = 0;

	/**
	 * Down presses; a move keeps the pressed look only while the pointer still hits; up fires
	 * onAction only if the button was still pressed and hit, so dragging off and releasing
	 * cancels.
	 */
	private EventListener onMotionListener = new EventListener() {
		public void onEvent(Event event) {
			RsMotionEvent e = (RsMotionEvent) event;
			if (e.isDown()) setPressed(true);
			else if (e.isMove()) setPressed(isHit());
			else if (e.isUp()) {
				// Read before setPressed(false) clears the flag, or the action could never fire.
				boolean action = myIsPressed && isHit();
				setPressed(false);
				if (action) onAction.dispatch(new Event("action"));
			}
		}
	};

	public RsButton() {
		setInteractive(true);
		onMotion.add(onMotionListener);
	}

	public TextField requestLabel() {
		// Creates a label with the button's current fontStyle on first request.
		if (myLabel == null) setLabel(new TextField(fontStyle));
		return myLabel;
	}

	public TextField getLabel() {
		return myLabel;
	}

	public void setLabel(TextField value) {
		if (myLabel != null) removeChild(myLabel);
		myLabel = value;
		if (value != null) addChild(value);
		invalidate();
	}

	public void setDefaultIcon(DisplayObject value) {
		if (myIcon != null) removeChild(myIcon);
		myIcon = value;
		if (value != null) addChild(value);
		invalidate();
	}

	public void setIconAlign(int value) {
		myIconAlign = value;
		invalidate();
	}

	public void setGap(float value) {
		myGap = value;
		invalidate();
	}

	public void setMinWidth(float value) {
		myMinWidth = value;
		invalidate();
	}

	public void setMinHeight(float value) {
		myMinHeight = value;
		invalidate();
	}

	protected void doLayout() {
		// A label added before fontStyle was set picks it up here.
		if (myLabel != null && myLabel.fontStyle == null) myLabel.fontStyle = fontStyle;
		boolean hasLabel = myLabel != null && myLabel.getText().length() != 0;
		float iw = myIcon == null ? 0 : myIcon.getWidth(), ih = myIcon == null ? 0 : myIcon.getHeight();
		float lw = hasLabel ? myLabel.getWidth() : 0, lh = hasLabel ? myLabel.getHeight() : 0;
		// Side by side only with left alignment, an icon and a non-empty label; otherwise each is
		// centred on its own.
		boolean row = myIconAlign == ICON_ALIGN_LEFT && myIcon != null && hasLabel;
		float cw = row ? iw + myGap + lw : Math.max(iw, lw);
		float ch = Math.max(ih, lh);
		float w = Math.max(myMinWidth, paddingLeft + cw + paddingRight);
		float h = Math.max(myMinHeight, paddingTop + ch + paddingBottom);
		// Centres the content in the inner width: w=100, paddings 10 and 10, cw=50 gives x = 10 +
		// (100-20-50)/2 = 25.
		float x = paddingLeft + (w - paddingLeft - paddingRight - cw) / 2;
		float cy = paddingTop + (h - paddingTop - paddingBottom) / 2;
		if (myIcon != null) {
			myIcon.setX(row ? x : paddingLeft + (w - paddingLeft - paddingRight - iw) / 2);
			myIcon.setY(cy - ih / 2);
		}
		if (myLabel != null) {
			myLabel.setX(row ? x + iw + myGap : paddingLeft + (w - paddingLeft - paddingRight - lw) / 2);
			myLabel.setY(cy - lh / 2);
		}
		// Only a real size change invalidates the parent RsBox.
		if (w != myWidth || h != myHeight) {
			myWidth = w;
			myHeight = h;
			if (parent instanceof RsBox) ((RsBox) parent).invalidate();
		}
		super.doLayout();
	}
}
