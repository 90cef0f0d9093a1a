package yo.lib.ui;

import rs.lib.unit.Aspects;
import rs.lib.unit.UnitManager;

import yo.lib.model.location.moment.MomentModel;

/**
 * The temperature at the moment in the selected units, "?" when unknown.
 */
public class TemperatureIndicator extends TextPanel {
	private MomentModel myModel;

	public TemperatureIndicator(MomentModel model) {
		super(model.onChange, UnitManager.geti().onChange);
		myModel = model;
	}

	protected String formatText() {
		return UnitManager.geti().formatAspect(Aspects.TEMPERATURE, myModel.weather.temperature.getValue(), true);
	}
}
