/*
 * Builds the screen's controls once in the constructor and wires them to the moment model.
 * doStageAdded subscribes to the model, to the forecast panel's moment and to unit changes, then
 * runs update(); doStageRemoved drops the same listeners. update() copies the model's moment into
 * the panel, switches the live button and the weather state panel on or off, and invalidates, so
 * that doLayout places the top HUD from the top edge and the bottom bars from the bottom edge.
 * Button actions arrive on the GL thread and reach the adapter through the main thread; unit
 * changes travel the other way.
 */
package yo.app.view.screen;

import rs.lib.DeviceProfile;
import rs.lib.RsSystemContext;
import rs.lib.controls.RsButton;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsFlowContainer;
import rs.lib.controls.layout.HorizontalLayout;
import rs.lib.display.RsBox;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.locale.RsLocale;
import rs.lib.pixi.DisplayObject;
import rs.lib.time.Moment;
import rs.lib.unit.UnitManager;

import yo.app.App;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.model.location.weather.LocationWeather;
import yo.lib.stage.YoStage;
import yo.lib.ui.copyrightBar.CopyrightBar;
import yo.lib.ui.forecastPanel.ForecastPanel;
import yo.lib.ui.inspector.InspectorFolder;
import yo.lib.ui.inspector.classic.ClassicInspector;
import yo.lib.ui.inspector.phone.PhoneInspector;
import yo.lib.ui.timeBar.TimeBar;
import yo.lib.ui.weather.WeatherStatePanel;

/**
 * The app's screen over the YoStage, GL thread. The top HUD stacks the header, the inspector with
 * its folder and what joins it later (the debug panel). Under the top HUD at the right lie the
 * copyright bar and, while the weather loads or failed, the weather state panel. At the bottom lie
 * the forecast panel (while the place is known), the time bar above it and, while the moment is
 * not live, the live button at the right above them. The forecast panel's moment and the model's
 * moment follow each other.
 */
public class AppScreen extends RsBox {
	private App myApp;
	private MomentModel myModel;
	private YoStage myYoStage;
	private RsBox myTopHud;
	private Header myHeader;
	private RsControl myInspector;
	private ForecastPanel myForecastPanel;
	private TimeBar myTimeBar;
	private RsButton myLiveButton;
	private CopyrightBar myCopyrightBar;
	private WeatherStatePanel myWeatherStatePanel;

	private EventListener onModelChange = new EventListener() {
		public void onEvent(Event e) {
			update();
		}
	};

	/**
	 * Copies the panel's moment, live or a fixed GMT, back into the model's moment.
	 */
	private EventListener onPanelMomentChange = new EventListener() {
		public void onEvent(Event e) {
			follow(myForecastPanel.getMoment(), myModel.moment);
		}
	};

	/**
	 * Runs on the GL thread, queued there by onUnitSystemChange, so the temperature texts are
	 * redrawn in the new units.
	 */
	private Runnable invalidateTexts = new Runnable() {
		public void run() {
			myHeader.getTemperatureIndicator().invalidate();
			myInspector.invalidate();
		}
	};

	/**
	 * The units change on the main thread.
	 */
	private EventListener onUnitSystemChange = new EventListener() {
		public void onEvent(Event e) {
			myApp.glThreadController.queueEvent(invalidateTexts);
		}
	};

	private EventListener onLiveAction = new EventListener() {
		public void onEvent(Event e) {
			myModel.moment.goLive();
		}
	};

	/**
	 * The adapter is called on the main thread, so the call is queued there rather than made from
	 * the GL thread.
	 */
	private EventListener onTvLocationAction = new EventListener() {
		public void onEvent(Event e) {
			RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
				public void run() {
					myApp.getAdapter().openLocationOrganizer();
				}
			});
		}
	};

	private EventListener onMenuAction = new EventListener() {
		public void onEvent(Event e) {
			RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
				public void run() {
					myApp.getAdapter().openMenu();
				}
			});
		}
	};

	public AppScreen(App app, YoStage yoStage) {
		myApp = app;
		myModel = app.getModel().getMomentModel();
		myYoStage = yoStage;
		addChild(yoStage);

		myTopHud = new RsBox() {
			// Stacks the visible children from the top down; hidden children take no space. With a
			// header 60 high and a row 40 high, the height becomes 100. The header gets the HUD's
			// width before it is validated, because it does not size its own width.
			protected void doLayout() {
				float y = 0;
				for (DisplayObject d : children) {
					if (!d.isVisible()) continue;
					if (d == myHeader) myHeader.setWidth(myWidth);
					if (d instanceof RsBox) ((RsBox) d).validate();
					d.setY(y);
					y += d.getHeight();
				}
				myHeight = y;
			}
		};
		myTopHud.name = "topHud";
		addChild(myTopHud);
		myHeader = new Header(myModel);
		myTopHud.addChild(myHeader);
		// Only on TV is the location view a button; its action opens the location organizer.
		if (myHeader.getLocationView() instanceof TvLocationButton) ((RsButton) myHeader.getLocationView()).onAction.add(onTvLocationAction);
		// Tablets get the classic inspector and other devices the phone inspector; both read the
		// same model.
		myInspector = DeviceProfile.isTablet ? new ClassicInspector(myModel) : new PhoneInspector(myModel);
		RsFlowContainer row = new RsFlowContainer(new HorizontalLayout());
		RsButton menu = new RsButton();
		menu.name = "menu";
		menu.init();
		menu.setFocusable(true);
		menu.requestLabel().setText(RsLocale.get("Menu"));
		menu.onAction.add(onMenuAction);
		row.addChild(menu);
		// Left to right: the menu button, the folder that toggles the inspector, then the
		// inspector itself.
		row.addChild(new InspectorFolder(myInspector));
		row.addChild(myInspector);
		myTopHud.addChild(row);

		myForecastPanel = new ForecastPanel(myModel.location);
		// Kept hidden until doLayout finds the location's info.
		myForecastPanel.setVisible(false);
		addChild(myForecastPanel);
		myTimeBar = new TimeBar(myModel);
		addChild(myTimeBar);
		myLiveButton = new RsButton();
		myLiveButton.name = "yo-live-button";
		myLiveButton.onAction.add(onLiveAction);
		addChild(myLiveButton);
		myCopyrightBar = new CopyrightBar(myModel.location);
		addChild(myCopyrightBar);
		myWeatherStatePanel = new WeatherStatePanel(myModel.location);
		addChild(myWeatherStatePanel);
	}

	public RsBox getTopHud() {
		return myTopHud;
	}

	protected void doStageAdded() {
		super.doStageAdded();
		myModel.onChange.add(onModelChange);
		myForecastPanel.getMoment().onChange.add(onPanelMomentChange);
		UnitManager.geti().onChange.add(onUnitSystemChange);
		update();
	}

	protected void doStageRemoved() {
		myModel.onChange.remove(onModelChange);
		myForecastPanel.getMoment().onChange.remove(onPanelMomentChange);
		UnitManager.geti().onChange.remove(onUnitSystemChange);
		super.doStageRemoved();
	}

	private void update() {
		Moment from = myModel.moment;
		// The time zone is copied first; follow() then copies either the live state or the GMT.
		myForecastPanel.getMoment().setTimeZone(from.getTimeZone());
		follow(from, myForecastPanel.getMoment());
		myLiveButton.setVisible(!from.isLive());
		LocationWeather weather = myModel.location.weather;
		// The panel shows while the weather is loading, or while the current report or the
		// forecast holds an error.
		myWeatherStatePanel.setVisible(weather.isLoading() || weather.current.metar.getError() != null || weather.forecast.getError() != null);
		invalidate();
	}

	/**
	 * A live source makes the target live; otherwise the target takes the source's GMT and applies
	 * it.
	 */
	private static void follow(Moment from, Moment to) {
		if (from.isLive()) to.goLive();
		else {
			to.setGmt(from.requestGmt());
			to.apply();
		}
	}

	protected void doLayout() {
		// Without a stage there is no dpi scale to lay out with.
		if (stage == null) return;
		// m is an 8 dp margin; at a scale of 2 it is 16 px.
		float s = stage.getUiManager().dpiScale, w = myWidth, h = myHeight, m = 8 * s;
		myYoStage.setSize(w, h);
		myTopHud.setWidth(w);
		// The top HUD is invalidated and then validated so that it lays out now and its height is
		// current for the panels placed under it.
		myTopHud.invalidate();
		myTopHud.validate();
		float y = myTopHud.getHeight();
		myCopyrightBar.validate();
		myCopyrightBar.setX(w - m - myCopyrightBar.getWidth());
		myCopyrightBar.setY(y);
		myWeatherStatePanel.validate();
		myWeatherStatePanel.setX(w - m - myWeatherStatePanel.getWidth());
		myWeatherStatePanel.setY(y + myCopyrightBar.getHeight());
		y = h;
		boolean known = myModel.location.getInfo() != null;
		// The panel's visibility is changed only when it differs from whether the location's info
		// is known.
		if (myForecastPanel.isVisible() != known) myForecastPanel.setVisible(known);
		if (known) {
			// At a scale of 2 with h = 1000: the forecast panel is 152 high at y 848, the time bar
			// is 88 high at y 760, and the live button's bottom sits at 744.
			myForecastPanel.setSize(w, (float) Math.floor(76 * s));
			y -= myForecastPanel.getHeight();
			myForecastPanel.setY(y);
		}
		myTimeBar.setSize(w, (float) Math.floor(44 * s));
		y -= myTimeBar.getHeight();
		myTimeBar.setY(y);
		// The label is set at each layout and then validated so that the width used for right
		// alignment is current.
		myLiveButton.requestLabel().setText(RsLocale.get("Live"));
		myLiveButton.validate();
		myLiveButton.setX(w - m - myLiveButton.getWidth());
		myLiveButton.setY(y - m - myLiveButton.getHeight());
	}
}
