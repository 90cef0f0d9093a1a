/*
 * Unit tests for colour arithmetic on 24-bit RGB ints and for colour-transform vectors, mostly
 * compared channel by channel.
 */
package rs.lib.color;

import static org.junit.Assert.*;

import org.junit.Test;

public class ColorTest {
	/**
	 * Shifts by 0, 8 and 16 to compare blue, green and red separately, allowing 1 per channel for
	 * rounding; the top byte is never compared.
	 */
	private static void assertColor(int expected, int actual) {
		for (int shift = 0; shift < 24; shift += 8) {
			assertEquals(expected >> shift & 0xff, actual >> shift & 0xff, 1);
		}
	}

	@Test
	public void colorMaths() {
		assertEquals(1, ColorUtil.getHumanLuminance(0xffffff), 1e-3);
		assertEquals(0.587f, ColorUtil.getHumanLuminance(0x00ff00), 1e-3);
		// Brightness 0.5 halves each channel (0xff to about 0x80, 0x80 to 0x40, 0x40 to 0x20);
		// brightness 3 on 0x80 goes past 0xff and must come out as exact white.
		assertColor(0x804020, ColorUtil.applyColorBrightness(0xff8040, 0.5f));
		assertEquals(0xffffff, ColorUtil.applyColorBrightness(0x808080, 3));
		assertEquals(0x7f0000, ColorUtil.multiply(0xff0000, 0x7f7f7f));
		// Half a white cover on black is grey; alpha 0 leaves the colour.
		int cover = ColorUtil.buildColor24(0xffffff, 0.5f);
		assertColor(0x808080, ColorUtil.applyCover(0x000000, cover));
		assertEquals(0x123456, ColorUtil.applyCover(0x123456, ColorUtil.buildColor24(0xffffff, 0)));
	}

	@Test
	public void transformVectors() {
		float[] v = CtvUtil.createVector();
		assertEquals(0x123456, CtvUtil.apply(v, 0x123456));
		// Red light through half a blue mist.
		CtvUtil.fillVectorWithLightAndCover(v, 0xff0000, ColorUtil.buildColor24(0x0000ff, 0.5f), 0.7f);
		// On white, half the red light and half the blue cover give red 0x80, green 0 and blue
		// 0x80; the fourth vector entry holds the 0.7 passed in.
		assertColor(0x800080, CtvUtil.apply(v, 0xffffff));
		assertEquals(0.7f, v[3], 1e-6);
		// Tinted first, then lit.
		float[] tint = CtvUtil.createVector(), light = CtvUtil.createVector();
		CtvUtil.colorLightTransform(tint, 0x808080);
		CtvUtil.fillVectorWithLightAndCover(light, 0xffffff, ColorUtil.buildColor24(0xffffff, 0.5f));
		CtvUtil.concatTransforms(tint, light);
		// The tint takes white to 0x80, then half a white cover adds half the rest: 0x80 + (0xff -
		// 0x80) / 2 is about 0xc0 per channel.
		assertColor(0xc0c0c0, CtvUtil.apply(tint, 0xffffff));
		CtvUtil.alphaMultiply(tint, 0.5f);
		assertEquals(0.5f, tint[3], 1e-6);
	}
}
