/*
 * Draws one forecast day as a focusable control: a name line (the localized "Today", or a short
 * weekday and day number) over the day's temperature range, both centred in the padded box. Each
 * layout picks the focused, selected or default skin, keeps the pressed skin just above it, and
 * reformats both lines from the tile's own moment. A touch stays a press until the finger drifts
 * 10 dpi-scaled pixels sideways. On release the panel refreshes tile visibility, and a tap then
 * moves the panel's moment. Focus changes are reported to the panel through afterTileFocused.
 */
package yo.lib.ui.forecastPanel;

import android.view.Gravity;

import java.text.SimpleDateFormat;
import java.util.Date;

import rs.lib.controls.AlphaSkin;
import rs.lib.controls.RsControl;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.font.FontStyle;
import rs.lib.font.TextField;
import rs.lib.locale.RsLocale;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.Quad;
import rs.lib.pixi.RsMotionEvent;
import rs.lib.time.Moment;
import rs.lib.time.TimeUtil;
import rs.lib.unit.Aspects;
import rs.lib.unit.UnitManager;

import yo.lib.model.location.weather.ForecastWeather;

/**
 * One day of the forecast panel: its name over its highest and lowest temperature. The panel
 * fixes the tile's moment to the day. Skins by state: focused (while selected), selected, default;
 * the pressed skin lies over it while pressed. A limited day shows no temperatures. A tap moves the
 * panel's moment to the day (today: live).
 */
public class DayTile extends RsControl {
	public boolean isToday = false;
	public boolean firstTile = false;
	public boolean lastTile = false;
	public boolean limitedDay = false;
	private ForecastPanel myPanel;
	/**
	 * doLayout reads this moment for the name line, and formatTemperatureRange reads its day and
	 * time zone.
	 */
	private Moment myMoment = new Moment(TimeUtil.createGmt());
	private boolean myIsSelected = false;
	private DisplayObject myDefaultSkin;
	private DisplayObject mySelectedSkin;
	private DisplayObject myFocusedSkin;
	private DisplayObject myPressedSkin;
	private DisplayObject mySkin;
	private TextField myNameText = new TextField(null);
	private TextField myTemperatureText = new TextField(null);
	private float myDownX;

	private EventListener onTouch = new EventListener() {
		public void onEvent(Event event) {
			RsMotionEvent e = (RsMotionEvent) event;
			if (e.isDown()) {
				myDownX = e.x;
				setPressed(true);
			}
			// a move that turns into a swipe is no tap
			else if (e.isMove()) setPressed(myIsPressed && isHit() && Math.abs(e.x - myDownX) < 10 * stage.getUiManager().dpiScale);
			else if (e.isUp()) {
				// Read before setPressed(false) clears the flag; a press lost during a move is no
				// tap.
				boolean tap = myIsPressed && isHit();
				setPressed(false);
				// Runs on every release, tap or not, before onTap changes the panel's moment.
				myPanel.updateTileVisibility(DayTile.this);
				if (tap) onTap();
			}
		}
	};

	public DayTile(ForecastPanel panel) {
		myPanel = panel;
		setInteractive(true);
		setFocusable(true);
		onMotion.add(onTouch);
		myDefaultSkin = createQuad(panel.background, panel.backgroundAlpha);
		mySelectedSkin = createQuad(ForecastPanel.BUTTON_SELECTED_BACKGROUND, ForecastPanel.BUTTON_SELECTED_BACKGROUND_ALPHA);
		// setPressedSkin also puts this quad into the child list at index 0; the state skins are
		// only added in doLayout.
		setPressedSkin(createQuad(ForecastPanel.BUTTON_SELECTED_BACKGROUND, ForecastPanel.BUTTON_PRESSED_BACKGROUND_ALPHA));
		myNameText.align = Gravity.CENTER_HORIZONTAL;
		myTemperatureText.align = Gravity.CENTER_HORIZONTAL;
		addChild(myNameText);
		addChild(myTemperatureText);
	}

	static Quad createQuad(int color, float alpha) {
		Quad q = new Quad();
		q.setColor(color);
		q.setAlpha(alpha);
		return q;
	}

	public Moment getMoment() {
		return myMoment;
	}

	public void setSelected(boolean value) {
		if (myIsSelected == value) return;
		myIsSelected = value;
		// focus goes with the selection; the panel hands it to the next selected tile
		if (!value) myIsFocused = false;
		invalidate();
	}

	public boolean isSelected() {
		return myIsSelected;
	}

	public void setFocused(boolean value) {
		// An unchanged focus returns before the panel is told, so afterTileFocused only hears real
		// changes.
		if (myIsFocused == value) return;
		super.setFocused(value);
		myPanel.afterTileFocused(value);
	}

	public void invalidateContent() {
		invalidate();
	}

	public void setDefaultSkin(DisplayObject value) {
		myDefaultSkin = value;
		invalidate();
	}

	public void setSelectedSkin(DisplayObject value) {
		mySelectedSkin = value;
		invalidate();
	}

	public void setFocusedSkin(DisplayObject value) {
		myFocusedSkin = value;
		invalidate();
	}

	public void setPressedSkin(DisplayObject value) {
		// The old pressed skin is removed first; the new one goes to the back, and doLayout moves
		// it above the state skin.
		if (myPressedSkin != null) removeChild(myPressedSkin);
		myPressedSkin = value;
		addChildAt(value, 0);
		invalidate();
	}

	public void setNameFontStyle(FontStyle value) {
		myNameText.fontStyle = value;
		invalidate();
	}

	public void setTemperatureFontStyle(FontStyle value) {
		myTemperatureText.fontStyle = value;
		invalidate();
	}

	public void setTextColor(int value) {
		myNameText.setColor(value);
		myTemperatureText.setColor(value);
	}

	private void onTap() {
		Moment m = myPanel.getMoment();
		// Today sets the panel's moment live; any other day copies this tile's local date into it
		// with setLocalDay and commits it with apply.
		if (isToday) m.goLive();
		else {
			m.setLocalDay(myMoment.requestLocalTime());
			m.apply();
		}
		myPanel.onTileTap(this);
	}

	protected void doLayout() {
		// The focused skin wins only when one is set; otherwise the selected skin, then the
		// default. A null choice leaves no state skin.
		DisplayObject skin = myIsFocused && myFocusedSkin != null ? myFocusedSkin : myIsSelected ? mySelectedSkin : myDefaultSkin;
		if (mySkin != skin) {
			if (mySkin != null) removeChild(mySkin);
			mySkin = skin;
			if (skin != null) addChildAt(skin, 0);
		}
		if (skin != null) skin.setSize(myWidth, myHeight);
		// Keeps the pressed skin directly above the state skin at index 0, or at the bottom when
		// there is none.
		setChildIndex(myPressedSkin, skin == null ? 0 : 1);
		myPressedSkin.setSize(myWidth, myHeight);
		// An AlphaSkin stays visible and is told the pressed state; any other pressed skin shows
		// only while pressed.
		myPressedSkin.setVisible(myIsPressed || myPressedSkin instanceof AlphaSkin);
		if (myPressedSkin instanceof AlphaSkin) ((AlphaSkin) myPressedSkin).setPressed(myIsPressed);
		Date local = myMoment.requestLocalTime();
		myNameText.setText(isToday ? RsLocale.get("Today") : new SimpleDateFormat("EEE d").format(local));
		myTemperatureText.setText(limitedDay ? "" : formatTemperatureRange(local));
		float w = myWidth - paddingLeft - paddingRight;
		float h = myNameText.getHeight() + myTemperatureText.getHeight();
		myNameText.setWidth(w);
		myTemperatureText.setWidth(w);
		myNameText.setX(paddingLeft);
		myTemperatureText.setX(paddingLeft);
		// Centres the two lines as a block in the padded height, floored to whole pixels: height
		// 60, paddings 5 and 5, and lines of 20 and 18 give floor(5 + (60 - 10 - 38) / 2) = 11.
		myNameText.setY((float) Math.floor(paddingTop + (myHeight - paddingTop - paddingBottom - h) / 2));
		myTemperatureText.setY(myNameText.getY() + myNameText.getHeight());
	}

	/**
	 * "17° 9°": the highest and lowest forecast temperature of the local day, "" without forecast
	 */
	private String formatTemperatureRange(Date local) {
		// The day window starts at local midnight of this tile's date, turned to GMT with the
		// moment's zone, and ends one DAY_MS later in wall time.
		float tz = myMoment.getTimeZone();
		Date start = TimeUtil.toGmt(new Date(TimeUtil.getDateMs(local)), tz);
		Date end = TimeUtil.wallDate(TimeUtil.wallMs(start) + TimeUtil.DAY_MS);
		ForecastWeather forecast = myPanel.getLocation().weather.forecast;
		float[] r = forecast.findTemperatureRange(start, end);
		// A null range gives an empty line; otherwise r[1] is printed first as the high and r[0]
		// second as the low.
		if (r == null) return "";
		UnitManager units = UnitManager.geti();
		return units.formatAspect(Aspects.TEMPERATURE, r[1], false) + "\u00b0 " + units.formatAspect(Aspects.TEMPERATURE, r[0], false) + "\u00b0";
	}
}
