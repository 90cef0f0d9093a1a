package rs.lib.unit;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

import rs.lib.D;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;

/**
 * The unit systems by id and the selected one. Weather values arrive in the "cwf" system and are
 * shown in the selected one. onChange fires when another system is selected or the selected one
 * applies a change.
 */
public class UnitManager {
	public static final String CWF = "cwf";
	public static final String CUSTOM = "custom";
	/** The systems a user can pick, in the order the picker lists them. */
	public static final String[] ALL = { "metric", "us", "uk", CUSTOM };

	private static UnitManager ourInstance;

	public static UnitManager geti() {
		if (ourInstance == null) ourInstance = new UnitManager();
		return ourInstance;
	}

	public Signal onChange = new Signal();

	private HashMap<String, UnitSystem> mySystems = new HashMap<String, UnitSystem>();
	private UnitSystem mySelected;

	private EventListener onSystemChange = new EventListener() {
		public void onEvent(Event e) {
			if (e.target == mySelected) onChange.dispatch(new Event("change"));
		}
	};

	private UnitManager() {
		String[] metric = { "c", "mps", "hpa", "km", "mm" };
		add(new UnitSystem(CWF, "cwf", metric));
		add(new UnitSystem("metric", "Metric", metric));
		add(new UnitSystem("us", "US", new String[] { "f", "mph", "in_hg", "mile", "in" }));
		add(new UnitSystem("uk", "UK", new String[] { "c", "mph", "hpa", "mile", "mm" }));
		add(new UnitSystem(CUSTOM, "Custom", metric));
		mySelected = mySystems.get("metric");
	}

	private void add(UnitSystem system) {
		mySystems.put(system.getId(), system);
		system.onChange.add(onSystemChange);
	}

	public UnitSystem getUnitSystem() {
		return mySelected;
	}

	public UnitSystem getUnitSystem(String id) {
		return mySystems.get(id);
	}

	public void selectUnitSystem(String id) {
		UnitSystem system = mySystems.get(id);
		if (system == null) {
			D.severe("UnitManager.selectUnitSystem(), unknown id=" + id);
			return;
		}
		if (system == mySelected) return;
		mySelected = system;
		onChange.dispatch(new Event("change"));
	}

	/**
	 * A value given in the cwf unit of the aspect, in the selected unit, rounded to the unit's
	 * decimals, optionally with its postfix. NaN gives "?".
	 */
	public String formatAspect(String aspect, float value, boolean postfix) {
		String unit = mySelected.getUnit(aspect);
		value = UnitConverter.geti().convert(mySystems.get(CWF).getUnit(aspect), unit, value);
		if (Float.isNaN(value)) return "?";
		String s = new BigDecimal(Float.toString(value)).setScale(Units.getDigits(unit), RoundingMode.HALF_UP).toPlainString();
		if (s.matches("-0(\\.0*)?")) s = s.substring(1);
		if (!postfix) return s;
		return s + (Aspects.TEMPERATURE.equals(aspect) ? "" : " ") + Units.getPostfix(unit);
	}
}
