package yo.lib.ui;

import java.util.Date;

import yo.lib.model.location.moment.MomentModel;

/**
 * The local time of the moment over its date; the date line uses the small font style.
 */
public class TimeIndicator extends TextPanel {
	private MomentModel myModel;

	public TimeIndicator(MomentModel model) {
		super(model.onChange);
		myModel = model;
	}

	protected String formatText() {
		Date local = myModel.moment.requestLocalTime();
		return formatDate("H:mm", local) + "\n" + formatDate("EEE, d MMM", local);
	}
}
