package yo.lib.ui;

import yo.lib.model.location.moment.MomentModel;

/**
 * The local time of the moment, "H:mm".
 */
public class TimeLabel extends TextPanel {
	private MomentModel myModel;

	public TimeLabel(MomentModel model) {
		super(model.onChange);
		myModel = model;
	}

	protected String formatText() {
		return formatDate("H:mm", myModel.moment.requestLocalTime());
	}
}
