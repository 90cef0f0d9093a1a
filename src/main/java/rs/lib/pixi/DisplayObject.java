package rs.lib.pixi;

import rs.lib.color.CtvUtil;
import rs.lib.event.Signal;

/**
 * A node of the display tree: position, scale, pivot, rotation (radians), visibility, alpha, a
 * tint colour and a colour-transform vector (CtvUtil). Interactive objects get touches through
 * onMotion (see Stage.dispatchMotion). pseudoZ orders siblings by depth where it is set
 * (Actor2d.updateZOrder): a larger value lies further away.
 */
public class DisplayObject {
	public String name;
	public DisplayObjectContainer parent;
	public Stage stage;
	public Rectangle hitArea;
	public float pseudoZ = Float.NaN;
	public Signal onMotion = new Signal();

	protected boolean myIsDisposed = false;

	private float myX, myY, myPivotX, myPivotY, myRotation;
	private float myScaleX = 1, myScaleY = 1, myAlpha = 1;
	private float myExplicitWidth = Float.NaN, myExplicitHeight = Float.NaN;
	private boolean myIsVisible = true, myIsInteractive = false;
	private int myColor = 0xffffff;
	private float[] myCt;
	private float[] myRenderCt;

	public void dispose() {
		if (myIsDisposed) return;
		myIsDisposed = true;
		doDispose();
	}

	protected void doDispose() {
	}

	public boolean isDisposed() {
		return myIsDisposed;
	}

	void setStage(Stage value) {
		if (stage == value) return;
		if (stage != null) doStageRemoved();
		stage = value;
		if (value != null) doStageAdded();
	}

	protected void doStageAdded() {
	}

	protected void doStageRemoved() {
	}

	public float getX() {
		return myX;
	}

	public void setX(float value) {
		myX = value;
	}

	public float getY() {
		return myY;
	}

	public void setY(float value) {
		myY = value;
	}

	public float getScaleX() {
		return myScaleX;
	}

	public void setScaleX(float value) {
		myScaleX = value;
	}

	public float getScaleY() {
		return myScaleY;
	}

	public void setScaleY(float value) {
		myScaleY = value;
	}

	public float getPivotX() {
		return myPivotX;
	}

	public void setPivotX(float value) {
		myPivotX = value;
	}

	public float getPivotY() {
		return myPivotY;
	}

	public void setPivotY(float value) {
		myPivotY = value;
	}

	public float getRotation() {
		return myRotation;
	}

	public void setRotation(float value) {
		myRotation = value;
	}

	public boolean isVisible() {
		return myIsVisible;
	}

	public void setVisible(boolean value) {
		myIsVisible = value;
	}

	public float getAlpha() {
		return myAlpha;
	}

	public void setAlpha(float value) {
		myAlpha = value;
	}

	public boolean isInteractive() {
		return myIsInteractive;
	}

	public void setInteractive(boolean value) {
		myIsInteractive = value;
	}

	/**
	 * The explicit width if one was set, otherwise the content width times |scaleX|.
	 */
	public float getWidth() {
		if (!Float.isNaN(myExplicitWidth)) return myExplicitWidth;
		return getLocalBounds().width * Math.abs(myScaleX);
	}

	public void setWidth(float value) {
		myExplicitWidth = value;
	}

	public float getHeight() {
		if (!Float.isNaN(myExplicitHeight)) return myExplicitHeight;
		return getLocalBounds().height * Math.abs(myScaleY);
	}

	public void setHeight(float value) {
		myExplicitHeight = value;
	}

	public void setSize(float width, float height) {
		setWidth(width);
		setHeight(height);
	}

	protected float getExplicitWidth() {
		return myExplicitWidth;
	}

	protected float getExplicitHeight() {
		return myExplicitHeight;
	}

	/**
	 * Content rectangle in own coordinates, before the own transform.
	 */
	public Rectangle getLocalBounds() {
		return new Rectangle(0, 0, Float.isNaN(myExplicitWidth) ? 0 : myExplicitWidth, Float.isNaN(myExplicitHeight) ? 0 : myExplicitHeight);
	}

	// colour

	/**
	 * Tints the object: every channel is multiplied by the colour's.
	 */
	public void setColor(int value) {
		myColor = value;
		updateColorTransform();
	}

	/**
	 * The object as lit by light of the given colour.
	 */
	public void setColorLight(int value) {
		CtvUtil.colorLightTransform(requestColorTransform(), value);
		updateColorTransform();
	}

	/**
	 * Copies the vector; null resets the transform.
	 */
	public void setColorTransform(float[] v) {
		if (v == null) myCt = null;
		else CtvUtil.copy(v, requestColorTransform());
		updateColorTransform();
	}

	/**
	 * The object's own vector, to be filled in place and then applied with applyColorTransform().
	 */
	public float[] requestColorTransform() {
		if (myCt == null) myCt = CtvUtil.createVector();
		return myCt;
	}

	public void applyColorTransform() {
		updateColorTransform();
	}

	/**
	 * Rebuilds the vector the renderer uses: the own transform after the tint.
	 */
	public void updateColorTransform() {
		if (myCt == null && myColor == 0xffffff) {
			myRenderCt = null;
			return;
		}
		if (myRenderCt == null) myRenderCt = CtvUtil.createVector();
		if (myCt != null) CtvUtil.copy(myCt, myRenderCt);
		else CtvUtil.identity(myRenderCt);
		for (int i = 0; i < 3; i++) myRenderCt[i] *= (myColor >> (16 - 8 * i) & 0xff) / 255f;
	}

	/**
	 * Null means no change of colour.
	 */
	public float[] getRenderColorTransform() {
		return myRenderCt;
	}

	// transform

	/**
	 * Local matrix {a, b, c, d, tx, ty}: x' = a*x + c*y + tx, y' = b*x + d*y + ty.
	 */
	public float[] getLocalMatrix(float[] m) {
		float cos = (float) Math.cos(myRotation), sin = (float) Math.sin(myRotation);
		m[0] = cos * myScaleX;
		m[1] = sin * myScaleX;
		m[2] = -sin * myScaleY;
		m[3] = cos * myScaleY;
		m[4] = myX - (myPivotX * m[0] + myPivotY * m[2]);
		m[5] = myY - (myPivotX * m[1] + myPivotY * m[3]);
		return m;
	}

	public float[] getWorldMatrix(float[] m) {
		getLocalMatrix(m);
		for (DisplayObject p = parent; p != null; p = p.parent) {
			concat(p.getLocalMatrix(new float[6]), m);
		}
		return m;
	}

	/**
	 * m becomes p * m (m applied first).
	 */
	static void concat(float[] p, float[] m) {
		float a = p[0] * m[0] + p[2] * m[1], b = p[1] * m[0] + p[3] * m[1];
		float c = p[0] * m[2] + p[2] * m[3], d = p[1] * m[2] + p[3] * m[3];
		float tx = p[0] * m[4] + p[2] * m[5] + p[4], ty = p[1] * m[4] + p[3] * m[5] + p[5];
		m[0] = a;
		m[1] = b;
		m[2] = c;
		m[3] = d;
		m[4] = tx;
		m[5] = ty;
	}

	public Point localToGlobal(float x, float y) {
		float[] m = getWorldMatrix(new float[6]);
		return new Point(m[0] * x + m[2] * y + m[4], m[1] * x + m[3] * y + m[5]);
	}

	public Point globalToLocal(float x, float y) {
		float[] m = getWorldMatrix(new float[6]);
		float det = m[0] * m[3] - m[1] * m[2];
		if (det == 0) return new Point(Float.NaN, Float.NaN);
		x -= m[4];
		y -= m[5];
		return new Point((m[3] * x - m[2] * y) / det, (m[0] * y - m[1] * x) / det);
	}

	/**
	 * The rectangle r of own coordinates, as the bounding box in the parent's coordinates.
	 */
	Rectangle boundsInParent(Rectangle r) {
		float[] m = getLocalMatrix(new float[6]);
		float x1 = Float.MAX_VALUE, y1 = Float.MAX_VALUE, x2 = -Float.MAX_VALUE, y2 = -Float.MAX_VALUE;
		for (int i = 0; i < 4; i++) {
			float px = (i & 1) == 0 ? r.x : r.x + r.width, py = i < 2 ? r.y : r.y + r.height;
			float x = m[0] * px + m[2] * py + m[4], y = m[1] * px + m[3] * py + m[5];
			x1 = Math.min(x1, x);
			y1 = Math.min(y1, y);
			x2 = Math.max(x2, x);
			y2 = Math.max(y2, y);
		}
		return new Rectangle(x1, y1, x2 - x1, y2 - y1);
	}

	// hit testing

	public boolean hitTestLocal(float x, float y) {
		Rectangle r = hitArea != null ? hitArea : getLocalBounds();
		return r.contains(x, y);
	}

	public boolean hitTestGlobal(float x, float y) {
		Point p = globalToLocal(x, y);
		return hitTestLocal(p.x, p.y);
	}

	/**
	 * Whether the touch being dispatched lies on this object.
	 */
	public boolean isHit() {
		RsMotionEvent e = stage == null ? null : stage.myMotionEvent;
		return e != null && hitTestGlobal(e.x, e.y);
	}

	public String toString() {
		return getClass().getSimpleName() + (name != null ? " " + name : "");
	}
}
