package rs.lib.pixi;

import android.graphics.Bitmap;

/**
 * Pixels of one loaded image. dpiId tells the density the image was made for, -1 when unknown.
 */
public class BaseTexture {
	public int dpiId = -1;
	public int filtering = 1;
	private Bitmap myBitmap;

	public BaseTexture(Bitmap bitmap) {
		myBitmap = bitmap;
	}

	/**
	 * Null once disposed.
	 */
	public Bitmap getBitmap() {
		return myBitmap;
	}

	public int getWidth() {
		return myBitmap == null ? 0 : myBitmap.getWidth();
	}

	public int getHeight() {
		return myBitmap == null ? 0 : myBitmap.getHeight();
	}

	public void dispose() {
		myBitmap = null;
	}
}
