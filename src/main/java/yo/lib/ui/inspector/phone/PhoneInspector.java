package yo.lib.ui.inspector.phone;

import yo.lib.model.location.moment.MomentModel;
import yo.lib.ui.inspector.classic.ClassicInspector;

/**
 * The inspector for narrow screens: the sky and the wind only.
 */
public class PhoneInspector extends ClassicInspector {
	public PhoneInspector(MomentModel model) {
		super(model);
	}

	protected String formatText() {
		return formatSky() + "\n" + formatWind();
	}
}
