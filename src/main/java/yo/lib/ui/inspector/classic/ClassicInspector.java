/*
 * Builds three lines for TextPanel: the localized sky description, the wind speed with its
 * direction, and the visibility. Model and unit changes re-lay out the panel while it is on stage,
 * and subclasses reuse the three formatters.
 */
package yo.lib.ui.inspector.classic;

import rs.lib.locale.RsLocale;
import rs.lib.unit.Aspects;
import rs.lib.unit.UnitManager;

import yo.lib.model.location.moment.MomentModel;
import yo.lib.model.weather.SkyDescriptionLocale;
import yo.lib.model.weather.WeatherUtil;
import yo.lib.model.weather.model.Weather;
import yo.lib.model.weather.model.Wind;
import yo.lib.ui.TextPanel;

/**
 * The weather at the moment in words: the sky, the wind and the visibility, in the selected
 * units.
 */
public class ClassicInspector extends TextPanel {
	protected MomentModel myModel;

	public ClassicInspector(MomentModel model) {
		super(model.onChange, UnitManager.geti().onChange);
		myModel = model;
	}

	protected String formatText() {
		return formatSky() + "\n" + formatWind() + "\n" + formatVisibility();
	}

	protected String formatSky() {
		String code = myModel.weather.sky.description.getValue();
		// A null sky code prints "?".
		return code == null ? "?" : SkyDescriptionLocale.get(code);
	}

	protected String formatWind() {
		Wind wind = myModel.weather.wind;
		String s = RsLocale.get("Wind") + " " + UnitManager.geti().formatAspect(Aspects.WIND_SPEED, wind.speed.getValue(), true);
		// A variable wind names no direction, even if one is stored.
		if (wind.direction.variable) return s + ", " + RsLocale.get("variable");
		float d = wind.direction.getValue();
		// A NaN direction leaves only "Wind" and the formatted speed.
		return Float.isNaN(d) ? s : s + ", " + WeatherUtil.formatWindDirection(d, true, false);
	}

	protected String formatVisibility() {
		Weather w = myModel.weather;
		String s = w.visibility.isUnlimited() ? RsLocale.get("unlimited")
			: UnitManager.geti().formatAspect(Aspects.DISTANCE, w.visibility.getDistance() / 1000, true);
		return RsLocale.get("Visibility") + " " + s;
	}
}
