package rs.lib;

import android.content.Context;
import android.util.DisplayMetrics;
import rs.lib.util.RsAndroidUtil;

/**
 * What the device is like, read once by init(). Texture sets come in dpi ids 0..4 (ldpi, mdpi,
 * hdpi, xhdpi, xxhdpi).
 */
public class DeviceProfile {
	private static final float[] DPI_SCALES = { 0.75f, 1, 1.5f, 2, 3 };

	public static float density = 1;
	public static boolean isTablet = false;
	public static boolean isTv = false;

	public static void init(Context context) {
		DisplayMetrics m = context.getResources().getDisplayMetrics();
		density = m.density;
		isTablet = context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
		isTv = RsAndroidUtil.isTv(context);
	}

	public static float getScaleForDpiId(int id) {
		return DPI_SCALES[id];
	}
}
