package rs.lib.display;

import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Rectangle;

/**
 * A sized container laid out on demand: invalidate() marks it, and the stage validates it before
 * the next frame (validate()/apply() do it at once), calling doLayout(). Its content is visible
 * while the box is visible and on a stage; its content plays while it also plays. Both changes
 * reach subclasses through doContentVisible and doContentPlay.
 */
public class RsBox extends DisplayObjectContainer {
	protected float myWidth = 0;
	protected float myHeight = 0;
	protected boolean myIsInvalid = false;
	protected boolean myIsSizeInvalid = false;
	protected boolean myIsAllInvalid = false;
	protected boolean myIsPlay = false;
	protected boolean myIsContentPlay = false;
	protected boolean myIsContentVisible = false;
	/**
	 * Whether the box invalidates itself when its content becomes visible.
	 */
	protected boolean myInvalidateOnContentVisible = true;
	private Rectangle myClipRect;

	public void invalidate() {
		myIsInvalid = true;
		if (stage != null) stage.addInvalidBox(this);
	}

	public void invalidateAll() {
		myIsAllInvalid = true;
		invalidate();
	}

	public void validate() {
		if (!myIsInvalid || myIsDisposed) return;
		myIsInvalid = false;
		doLayout();
		myIsSizeInvalid = false;
		myIsAllInvalid = false;
	}

	public void apply() {
		validate();
	}

	protected void doLayout() {
	}

	public void setSize(float width, float height) {
		if (myWidth == width && myHeight == height) return;
		myWidth = width;
		myHeight = height;
		myIsSizeInvalid = true;
		invalidate();
	}

	public float getWidth() {
		return myWidth;
	}

	public void setWidth(float value) {
		setSize(value, myHeight);
	}

	public float getHeight() {
		return myHeight;
	}

	public void setHeight(float value) {
		setSize(myWidth, value);
	}

	public Rectangle getLocalBounds() {
		return new Rectangle(0, 0, myWidth, myHeight);
	}

	/**
	 * Children are clipped to the rectangle, in the box's coordinates; null clips nothing.
	 */
	public void setClipRect(Rectangle value) {
		myClipRect = value;
	}

	public Rectangle getClipRect() {
		return myClipRect;
	}

	public void setPlay(boolean value) {
		if (myIsPlay == value) return;
		myIsPlay = value;
		updateContent(stage != null);
	}

	public boolean isPlay() {
		return myIsPlay;
	}

	public boolean isContentVisible() {
		return myIsContentVisible;
	}

	public void setVisible(boolean value) {
		super.setVisible(value);
		updateContent(stage != null);
	}

	protected void doStageAdded() {
		if (myIsInvalid) stage.addInvalidBox(this);
		updateContent(true);
	}

	protected void doStageRemoved() {
		updateContent(false);
	}

	private void updateContent(boolean onStage) {
		boolean visible = onStage && isVisible();
		if (myIsContentVisible != visible) {
			myIsContentVisible = visible;
			if (visible && myInvalidateOnContentVisible) invalidate();
			doContentVisible(visible);
		}
		boolean play = myIsPlay && visible;
		if (myIsContentPlay != play) {
			myIsContentPlay = play;
			doContentPlay(play);
		}
	}

	protected void doContentVisible(boolean value) {
	}

	protected void doContentPlay(boolean value) {
	}
}
