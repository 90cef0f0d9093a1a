package rs.lib.color;

/**
 * Hue in degrees [0, 360), saturation and lightness in [0, 1].
 */
public class HslColor {
	public float h, s, l;

	public HslColor setRgb(int color) {
		float r = (color >> 16 & 0xff) / 255f, g = (color >> 8 & 0xff) / 255f, b = (color & 0xff) / 255f;
		float max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b)), d = max - min;
		l = (max + min) / 2;
		s = d == 0 ? 0 : d / (1 - Math.abs(2 * l - 1));
		if (d == 0) h = 0;
		else if (max == r) h = 60 * (((g - b) / d + 6) % 6);
		else if (max == g) h = 60 * ((b - r) / d + 2);
		else h = 60 * ((r - g) / d + 4);
		return this;
	}

	public int getRgb() {
		float c = (1 - Math.abs(2 * l - 1)) * s, x = c * (1 - Math.abs((h / 60) % 2 - 1)), m = l - c / 2;
		int k = (int) (h / 60) % 6;
		float r = k == 0 || k == 5 ? c : k == 1 || k == 4 ? x : 0;
		float g = k == 1 || k == 2 ? c : k == 0 || k == 3 ? x : 0;
		float b = k == 3 || k == 4 ? c : k == 2 || k == 5 ? x : 0;
		return ColorUtil.rgb((r + m) * 255, (g + m) * 255, (b + m) * 255);
	}
}
