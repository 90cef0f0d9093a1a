// Stand-in for the GL renderer: draws the display tree with android.graphics.Canvas into a frame
// Bitmap instead of OpenGL, so the last frame can be saved or shared.
package rs.lib.pixi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import rs.lib.color.CtvUtil;
import rs.lib.display.RsBox;
import rs.lib.font.TextField;

/**
 * Keeps two ARGB bitmaps: render draws the stage into the back one through its Canvas, then swaps
 * it to the front under the lock, dropping the frame if setSize replaced the back bitmap
 * meanwhile. Drawing recurses through visible children, multiplying alpha, chaining color
 * transforms and concatenating each object's 2x3 local matrix, and a box's children are clipped to
 * its clip rectangle.
 */
public class PixiRenderer {
	private Bitmap myBack;
	private Bitmap myFront;
	private Canvas myCanvas;
	private Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Matrix myMatrix = new Matrix();
	private float[] myM = new float[6];
	private float[] myValues = new float[9];

	/**
	 * The GL version uploads the bitmap; here the texture just holds it.
	 */
	public BaseTexture createBaseTexture(Bitmap bitmap) {
		return new BaseTexture(bitmap);
	}

	public synchronized void setSize(int width, int height) {
		if (myBack != null && myBack.getWidth() == width && myBack.getHeight() == height) return;
		myBack = width > 0 && height > 0 ? Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) : null;
		myCanvas = myBack == null ? null : new Canvas(myBack);
		myFront = null;
	}

	/**
	 * Validates the stage's boxes, then draws a frame.
	 */
	public void render(Stage stage) {
		stage.validate();
		Bitmap back = myBack;
		if (back == null) return;
		myCanvas.drawColor(Color.BLACK);
		draw(stage, 1, null);
		synchronized (this) {
			if (myBack != back) return;
			myBack = myFront != null ? myFront : Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);
			myFront = back;
			myCanvas = new Canvas(myBack);
		}
	}

	/**
	 * A copy of the last frame drawn, or null before the first.
	 */
	public synchronized Bitmap getLastFrame() {
		return myFront == null ? null : myFront.copy(Bitmap.Config.ARGB_8888, false);
	}

	private void draw(DisplayObject d, float alpha, float[] ct) {
		if (!d.isVisible()) return;
		alpha *= d.getAlpha();
		if (alpha <= 0) return;
		float[] own = d.getRenderColorTransform();
		if (own != null) {
			float[] w = own.clone();
			if (ct != null) CtvUtil.concatTransforms(w, ct);
			ct = w;
		}
		Canvas c = myCanvas;
		c.save();
		float[] m = d.getLocalMatrix(myM);
		float[] v = myValues;
		v[0] = m[0];
		v[1] = m[2];
		v[2] = m[4];
		v[3] = m[1];
		v[4] = m[3];
		v[5] = m[5];
		v[6] = v[7] = 0;
		v[8] = 1;
		myMatrix.setValues(v);
		c.concat(myMatrix);
		Paint p = myPaint;
		p.reset();
		p.setAntiAlias(true);
		if (d instanceof Sprite) drawSprite((Sprite) d, alpha, ct);
		else if (d instanceof Quad) {
			setColor(p, alpha, ct);
			c.drawRect(0, 0, d.getExplicitWidth(), d.getExplicitHeight(), p);
		}
		else if (d instanceof TextField) {
			TextField t = (TextField) d;
			if (t.fontStyle != null) {
				Paint tp = t.fontStyle.getPaint();
				setColor(tp, alpha, ct);
				c.drawText(t.getText(), t.getTextX(), -tp.getFontMetrics().ascent, tp);
			}
		}
		if (d instanceof DisplayObjectContainer) {
			if (d instanceof RsBox && ((RsBox) d).getClipRect() != null) {
				Rectangle r = ((RsBox) d).getClipRect();
				c.clipRect(r.x, r.y, r.x + r.width, r.y + r.height);
			}
			DisplayObjectContainer dc = (DisplayObjectContainer) d;
			for (int i = 0; i < dc.children.size(); i++) draw(dc.children.get(i), alpha, ct);
		}
		c.restore();
	}

	private void drawSprite(Sprite s, float alpha, float[] ct) {
		Texture t = s.getTexture();
		if (t == null || t.getBaseTexture().getBitmap() == null) return;
		Bitmap b = t.getBaseTexture().getBitmap();
		Paint p = myPaint;
		p.setFilterBitmap(t.getBaseTexture().filtering != 0);
		p.setAlpha(Math.round(alpha * 255));
		if (ct != null) {
			p.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[] {
				ct[0], 0, 0, 0, ct[4] * 255,
				0, ct[1], 0, 0, ct[5] * 255,
				0, 0, ct[2], 0, ct[6] * 255,
				0, 0, 0, ct[3], ct[7] * 255 })));
		}
		Rectangle f = t.frame;
		Rectangle r = s.getLocalBounds();
		myCanvas.drawBitmap(b, new Rect(Math.round(f.x), Math.round(f.y), Math.round(f.x + f.width), Math.round(f.y + f.height)), new RectF(0, 0, r.width, r.height), p);
	}

	private static void setColor(Paint p, float alpha, float[] ct) {
		int rgb = ct == null ? 0xffffff : CtvUtil.apply(ct, 0xffffff);
		if (ct != null) alpha *= Math.max(0, Math.min(1, ct[3] + ct[7]));
		p.setColor(Math.round(alpha * 255) << 24 | rgb & 0xffffff);
	}
}
