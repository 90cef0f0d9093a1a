/*
 * Checks two singletons. UnitConverter turns a value from one unit id to another, and UnitManager
 * formats an aspect's value in the selected unit system and fires onChange when the effective
 * units change. The second test shares UnitManager's global state, so it always removes its
 * listener and reselects "metric" in a finally block.
 */
package rs.lib.unit;

import static org.junit.Assert.*;

import org.junit.Test;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

public class UnitTest {
	@Test
	public void conversions() {
		UnitConverter c = UnitConverter.geti();
		assertEquals(0, c.convert("f", "c", 32), 1e-4);
		assertEquals(212, c.convert("c", "f", 100), 1e-3);
		// At -40 the two scales meet, so a wrong offset or factor would show here.
		assertEquals(-40, c.convert("c", "f", -40), 1e-3);
		assertEquals(27.778f, c.convert("kph", "mps", 100), 1e-3);
		assertEquals(17.898f, c.convert("kn", "mph", 15.553f), 1e-2);
		assertEquals(29.92f, c.convert("hpa", "in_hg", 1013.25f), 1e-2);
		assertEquals(760, c.convert("hpa", "mm_hg", 1013.25f), 0.1);
		assertEquals(6.2137f, c.convert("km", "mile", 10), 1e-3);
	}

	@Test
	public void formattingAndSelection() {
		UnitManager m = UnitManager.geti();
		// A one-element array lets the anonymous listener change the count from inside.
		final int[] changes = { 0 };
		EventListener count = new EventListener() {
			public void onEvent(Event e) {
				changes[0]++;
			}
		};
		m.onChange.add(count);
		try {
			m.selectUnitSystem("metric");
			assertEquals("5 m/s", m.formatAspect(Aspects.WIND_SPEED, 4.6f, true));
			assertEquals("0°C", m.formatAspect(Aspects.TEMPERATURE, -0.3f, true));
			m.selectUnitSystem("us");
			// Only one of the two selections is counted.
			assertEquals(1, changes[0]);
			assertEquals("72°F", m.formatAspect(Aspects.TEMPERATURE, 22.2f, true));
			assertEquals("29.92 inHg", m.formatAspect(Aspects.PRESSURE, 1013.25f, true));
			assertEquals("6.2", m.formatAspect(Aspects.DISTANCE, 10, false));

			// Custom edits reach listeners only when applied, and only while custom is selected.
			UnitSystem custom = m.getUnitSystem(UnitManager.CUSTOM);
			custom.setUnit(Aspects.WIND_SPEED, "kn");
			custom.apply();
			// Applying edits to custom while "us" is selected notifies no one.
			assertEquals(1, changes[0]);
			m.selectUnitSystem(UnitManager.CUSTOM);
			custom.setUnit(Aspects.WIND_SPEED, "kph");
			// With custom selected, setUnit notifies at once and apply notifies again.
			assertEquals(2, changes[0]);
			custom.apply();
			assertEquals(3, changes[0]);
			// Input is in m/s: 10 × 3.6 = 36 km/h.
			assertEquals("36 km/h", m.formatAspect(Aspects.WIND_SPEED, 10, true));
			assertEquals("km/h", Units.getPostfix(custom.getUnit(Aspects.WIND_SPEED)));
		} finally {
			m.onChange.remove(count);
			m.selectUnitSystem("metric");
		}
	}
}
