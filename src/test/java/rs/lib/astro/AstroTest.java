package rs.lib.astro;

import static org.junit.Assert.*;

import java.util.Date;

import org.junit.Test;

import rs.lib.time.TimeUtil;

public class AstroTest {
	private static Date gmt(String iso) {
		return TimeUtil.parseIsoDateAndTime(iso);
	}

	@Test
	public void sunAgainstKnownValues() {
		// Greenwich at the June solstice noon: 90 - 51.48 + 23.44 degrees, due south.
		SunMoonState s = new SunMoonState();
		s.update(gmt("2020-06-21T12:00"), 51.48, 0);
		HorizontalPosition p = s.sunPosition;
		assertEquals(61.96, p.elevation, 1);
		assertEquals(180, p.azimuth, 3);
		// Moscow, 2014-04-15 04:20 GMT, five hours before solar noon: low in the east.
		s.update(gmt("2014-04-15T04:20"), 55.75, 37.62);
		assertEquals(15.2, p.elevation, 1);
		assertEquals(95, p.azimuth, 2);
		// London sunrise 04:43 and sunset 21:21 BST on the solstice.
		RiseSetTime t = AstroUtil.computeSunRiseSet(gmt("2020-06-21T00:00"), 1, 51.51, -0.13, -0.833, new RiseSetTime());
		assertEquals(4.72, t.getRiseRealHour(), 0.1);
		assertEquals(21.35, t.getSetRealHour(), 0.1);
		// No sunset at the North Cape in midsummer.
		AstroUtil.computeSunRiseSet(gmt("2020-06-21T00:00"), 2, 71.17, 25.78, -0.833, t);
		assertTrue(Double.isNaN(t.getSetRealHour()));
	}

	@Test
	public void moonPhases() {
		SunMoonState s = new SunMoonState();
		s.update(gmt("2024-01-25T17:54"), 51.48, 0);
		assertEquals(0.5, s.moonPhase, 0.02);
		s.update(gmt("2024-01-18T03:53"), 51.48, 0);
		assertEquals(0.25, s.moonPhase, 0.02);
		s.update(gmt("2024-01-11T11:57"), 51.48, 0);
		assertEquals(0, Math.min(s.moonPhase, 1 - s.moonPhase), 0.02);
		assertTrue(s.moonPosition.elevation > -90 && s.moonPosition.elevation < 90);
	}
}
