package rs.lib.color;

/**
 * Colour-transform vectors, the display tree's colour transform: float[8] of multipliers
 * {r, g, b, a} and offsets {r, g, b, a}, offsets in [0, 1] of full channel. A channel c in [0, 1]
 * becomes c * v[i] + v[i + 4].
 */
public class CtvUtil {
	public static float[] createVector() {
		float[] v = new float[8];
		identity(v);
		return v;
	}

	public static void identity(float[] v) {
		v[0] = v[1] = v[2] = v[3] = 1;
		v[4] = v[5] = v[6] = v[7] = 0;
	}

	public static void copy(float[] src, float[] dst) {
		System.arraycopy(src, 0, dst, 0, 8);
	}

	public static void alphaMultiply(float[] v, float alpha) {
		v[3] *= alpha;
		v[7] *= alpha;
	}

	/** Light of the given colour falling on the object. */
	public static void colorLightTransform(float[] v, int color) {
		fillVectorWithLightAndCover(v, color, 0, 1);
	}

	/** v becomes v followed by t. */
	public static void concatTransforms(float[] v, float[] t) {
		for (int i = 0; i < 4; i++) {
			v[i + 4] = v[i + 4] * t[i] + t[i + 4];
			v[i] *= t[i];
		}
	}

	public static void fillVectorWithLightAndCover(float[] v, int light, int cover) {
		fillVectorWithLightAndCover(v, light, cover, 1);
	}

	/**
	 * Lit by light, then seen through cover (0xAARRGGBB), with the given alpha multiplier.
	 */
	public static void fillVectorWithLightAndCover(float[] v, int light, int cover, float alpha) {
		float a = (cover >>> 24) / 255f;
		for (int i = 0; i < 3; i++) {
			int shift = 16 - 8 * i;
			v[i] = (light >> shift & 0xff) / 255f * (1 - a);
			v[i + 4] = (cover >> shift & 0xff) / 255f * a;
		}
		v[3] = alpha;
		v[7] = 0;
	}

	/** The colour (0xRRGGBB) that v makes of the given one. */
	public static int apply(float[] v, int color) {
		float[] c = new float[3];
		for (int i = 0; i < 3; i++) c[i] = ((color >> (16 - 8 * i) & 0xff) * v[i] + v[i + 4] * 255);
		return ColorUtil.rgb(c[0], c[1], c[2]);
	}
}
