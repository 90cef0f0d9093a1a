package rs.lib.color;

/**
 * Colours are 0xRRGGBB ints; a cover is 0xAARRGGBB, its alpha telling how much it hides.
 */
public class ColorUtil {
	/** Perceived brightness in [0, 1] (Rec. 601 weights). */
	public static float getHumanLuminance(int color) {
		return (0.299f * (color >> 16 & 0xff) + 0.587f * (color >> 8 & 0xff) + 0.114f * (color & 0xff)) / 255f;
	}

	/** Each channel times brightness, clamped. */
	public static int applyColorBrightness(int color, float brightness) {
		return rgb((color >> 16 & 0xff) * brightness, (color >> 8 & 0xff) * brightness, (color & 0xff) * brightness);
	}

	/** Channel by channel product, as light of one colour falling on the other. */
	public static int multiply(int a, int b) {
		return rgb((a >> 16 & 0xff) * (b >> 16 & 0xff) / 255f, (a >> 8 & 0xff) * (b >> 8 & 0xff) / 255f,
				(a & 0xff) * (b & 0xff) / 255f);
	}

	/** From a (phase 0) to b (phase 1). */
	public static int tintColor(int a, int b, float phase) {
		return rgb(mix(a >> 16 & 0xff, b >> 16 & 0xff, phase), mix(a >> 8 & 0xff, b >> 8 & 0xff, phase), mix(a & 0xff, b & 0xff, phase));
	}

	/** The colour seen through a cover of coverColor with the given alpha. */
	public static int applyAlphaCover(int color, float alpha, int coverColor) {
		return tintColor(color, coverColor, alpha);
	}

	public static int applyCover(int color, int cover) {
		return applyAlphaCover(color, (cover >>> 24) / 255f, cover);
	}

	/** A cover from an RGB colour and an alpha in [0, 1]. */
	public static int buildColor24(int color, float alpha) {
		int a = Math.round(Math.max(0, Math.min(1, alpha)) * 255);
		return a << 24 | color & 0xffffff;
	}

	static float mix(float a, float b, float phase) {
		return a + (b - a) * phase;
	}

	static int rgb(float r, float g, float b) {
		return clamp(r) << 16 | clamp(g) << 8 | clamp(b);
	}

	private static int clamp(float v) {
		return Math.max(0, Math.min(255, Math.round(v)));
	}
}
