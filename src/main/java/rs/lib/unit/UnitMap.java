package rs.lib.unit;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The units of each aspect, in display order. Each unit maps to {factor, offset}: a value in the
 * unit times factor plus offset gives the aspect's base unit (C, m/s, hPa, m, mm).
 */
public class UnitMap {
	private static UnitMap ourInstance;

	public static UnitMap geti() {
		if (ourInstance == null) ourInstance = new UnitMap();
		return ourInstance;
	}

	private HashMap<String, Map<String, Object>> myGroups = new HashMap<String, Map<String, Object>>();
	private HashMap<String, float[]> myUnits = new HashMap<String, float[]>();

	private UnitMap() {
		add(Aspects.TEMPERATURE, "c", 1, 0);
		add(Aspects.TEMPERATURE, "f", 5 / 9f, -160 / 9f);
		add(Aspects.WIND_SPEED, "mps", 1, 0);
		add(Aspects.WIND_SPEED, "kph", 1 / 3.6f, 0);
		add(Aspects.WIND_SPEED, "mph", 0.44704f, 0);
		add(Aspects.WIND_SPEED, "kn", 0.514444f, 0);
		add(Aspects.PRESSURE, "hpa", 1, 0);
		add(Aspects.PRESSURE, "mm_hg", 1.333224f, 0);
		add(Aspects.PRESSURE, "in_hg", 33.86389f, 0);
		add(Aspects.DISTANCE, "km", 1000, 0);
		add(Aspects.DISTANCE, "mile", 1609.344f, 0);
		add(Aspects.RAIN_RATE, "mm", 1, 0);
		add(Aspects.RAIN_RATE, "in", 25.4f, 0);
	}

	private void add(String aspect, String unit, float factor, float offset) {
		Map<String, Object> group = myGroups.get(aspect);
		if (group == null) myGroups.put(aspect, group = new LinkedHashMap<String, Object>());
		float[] f = new float[] { factor, offset };
		group.put(unit, f);
		myUnits.put(unit, f);
	}

	public Map<String, Object> getGroup(String aspect) {
		return myGroups.get(aspect);
	}

	float[] getUnit(String unit) {
		return myUnits.get(unit);
	}
}
