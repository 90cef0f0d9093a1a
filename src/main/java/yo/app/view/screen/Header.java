package yo.app.view.screen;

import rs.lib.DeviceProfile;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsSkinnedContainer;
import rs.lib.display.RsBox;

import yo.lib.model.location.moment.MomentModel;
import yo.lib.ui.TemperatureIndicator;
import yo.lib.ui.TextPanel;
import yo.lib.ui.TimeIndicator;
import yo.lib.ui.TimeLabel;
import yo.lib.ui.crumbBar.CrumbBar;

/**
 * The top band of the screen: where it is (the crumb bar, on TV the location button) with the
 * refresh switch beside it, the time under them (with the date on tablets) and the temperature at
 * the right. The owner sets the width; the height follows the content, the gap and the paddings.
 */
public class Header extends RsSkinnedContainer {
	private RsControl myLocationView;
	private RefreshSwitch myRefreshSwitch;
	private TextPanel myTimePanel;
	private TemperatureIndicator myTemperatureIndicator;
	private float myGap = 0;

	public Header(MomentModel model) {
		myLocationView = DeviceProfile.isTv ? new TvLocationButton(model.location) : new CrumbBar(model.location);
		addChild(myLocationView);
		myRefreshSwitch = new RefreshSwitch(model.location);
		addChild(myRefreshSwitch);
		myTimePanel = DeviceProfile.isTablet ? new TimeIndicator(model) : new TimeLabel(model);
		addChild(myTimePanel);
		myTemperatureIndicator = new TemperatureIndicator(model);
		addChild(myTemperatureIndicator);
	}

	public void setGap(float value) {
		myGap = value;
		invalidate();
	}

	/**
	 * The crumb bar, or the TvLocationButton on TV
	 */
	public RsControl getLocationView() {
		return myLocationView;
	}

	public TemperatureIndicator getTemperatureIndicator() {
		return myTemperatureIndicator;
	}

	protected void doLayout() {
		RsBox loc = myLocationView, rs = myRefreshSwitch, time = myTimePanel, temp = myTemperatureIndicator;
		loc.validate();
		rs.validate();
		time.validate();
		temp.validate();
		float top = Math.max(loc.getHeight(), rs.getHeight());
		loc.setX(paddingLeft);
		loc.setY(paddingTop + (top - loc.getHeight()) / 2);
		rs.setX(paddingLeft + loc.getWidth() + myGap);
		rs.setY(paddingTop + (top - rs.getHeight()) / 2);
		time.setX(paddingLeft);
		time.setY(paddingTop + top + myGap);
		temp.setX(myWidth - paddingRight - temp.getWidth());
		temp.setY(paddingTop);
		float h = paddingTop + Math.max(top + myGap + time.getHeight(), temp.getHeight()) + paddingBottom;
		if (h != myHeight) {
			myHeight = h;
			if (parent instanceof RsBox) ((RsBox) parent).invalidate();
		}
		super.doLayout();
	}
}
