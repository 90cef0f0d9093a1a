package rs.lib.unit;

import java.util.HashMap;

import rs.lib.event.Event;
import rs.lib.event.Signal;

/**
 * A unit for each aspect and a pressure level ("sea" or "location"). Changes are collected and
 * apply() dispatches onChange once.
 */
public class UnitSystem {
	public Signal onChange = new Signal();

	private String myId;
	private String myName;
	private HashMap<String, String> myUnits = new HashMap<String, String>();
	private String myPressureLevel = "sea";
	private boolean myIsInvalid = false;

	/**
	 * @param units unit ids parallel to Aspects.ALL
	 */
	public UnitSystem(String id, String name, String[] units) {
		myId = id;
		myName = name;
		for (int i = 0; i < units.length; i++) myUnits.put(Aspects.ALL[i], units[i]);
	}

	public String getId() {
		return myId;
	}

	public String getName() {
		return myName;
	}

	public String getUnit(String aspect) {
		return myUnits.get(aspect);
	}

	public void setUnit(String aspect, String unit) {
		if (unit == null || unit.equals(myUnits.get(aspect))) return;
		myUnits.put(aspect, unit);
		myIsInvalid = true;
	}

	public String getPressureLevel() {
		return myPressureLevel;
	}

	public void setPressureLevel(String value) {
		if (value == null || value.equals(myPressureLevel)) return;
		myPressureLevel = value;
		myIsInvalid = true;
	}

	public void apply() {
		if (!myIsInvalid) return;
		myIsInvalid = false;
		Event e = new Event("change");
		e.target = this;
		onChange.dispatch(e);
	}
}
