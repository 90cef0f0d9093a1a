package yo.lib.ui.timeBar;

import java.util.Date;

import rs.lib.controls.RsControl;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.Point;
import rs.lib.pixi.RsMotionEvent;
import rs.lib.time.Moment;
import rs.lib.time.TimeUtil;

import yo.lib.model.location.moment.MomentModel;

/**
 * The 24 hours of the moment's local day along a stripe, between the paddings: the current cursor
 * at the moment's hour, and on today the live cursor at the hour now, with the live mark above it
 * while the moment is live. Dragging along the bar moves the moment within its day; a drop near
 * now goes live. The size is set by the owner; focused, the focused cursors show where set.
 */
public class TimeBar extends RsControl {
	/**
	 * A moment dropped this close to now goes live
	 */
	public static final long LIVE_SNAP_MS = 15 * 60000L;
	private MomentModel myModel;
	private DisplayObject myStripe;
	private DisplayObject myLiveCursor;
	private DisplayObject myCurrentCursor;
	private DisplayObject myLiveFocusedCursor;
	private DisplayObject myCurrentFocusedCursor;
	private DisplayObject myLiveMark;
	private DisplayObject[] myShown = new DisplayObject[3];

	private EventListener onModelChange = new EventListener() {
		public void onEvent(Event e) {
			invalidate();
		}
	};

	private EventListener onTouch = new EventListener() {
		public void onEvent(Event event) {
			RsMotionEvent e = (RsMotionEvent) event;
			Point p = globalToLocal(e.x, e.y);
			float w = myWidth - paddingLeft - paddingRight;
			float hour = Math.max(0, Math.min(24, (p.x - paddingLeft) / w * 24));
			Moment m = myModel.moment;
			Date day = new Date(TimeUtil.getDateMs(m.requestLocalTime()));
			Date local = TimeUtil.wallDate(TimeUtil.wallMs(day) + (long) (hour * 3600000) - (hour == 24 ? 60000 : 0));
			Date now = TimeUtil.createLocalTime(m.getTimeZone());
			if (e.isUp() && Math.abs(TimeUtil.wallMs(local) - TimeUtil.wallMs(now)) < LIVE_SNAP_MS) m.goLive();
			else if (!e.isUp()) m.setLocalTimeMs(local.getTime());
		}
	};

	public TimeBar(MomentModel model) {
		myModel = model;
		setInteractive(true);
		onMotion.add(onTouch);
	}

	protected void doStageAdded() {
		myModel.onChange.add(onModelChange);
		super.doStageAdded();
	}

	protected void doStageRemoved() {
		myModel.onChange.remove(onModelChange);
		super.doStageRemoved();
	}

	public void setStripeSkin(DisplayObject value) {
		if (myStripe != null) removeChild(myStripe);
		myStripe = value;
		addChildAt(value, 0);
		invalidate();
	}

	public void setLiveCursor(DisplayObject value) {
		myLiveCursor = value;
		invalidate();
	}

	public void setCurrentCursor(DisplayObject value) {
		myCurrentCursor = value;
		invalidate();
	}

	public void setLiveFocusedCursor(DisplayObject value) {
		myLiveFocusedCursor = value;
		invalidate();
	}

	public void setCurrentFocusedCursor(DisplayObject value) {
		myCurrentFocusedCursor = value;
		invalidate();
	}

	public void setLiveMark(DisplayObject value) {
		myLiveMark = value;
		invalidate();
	}

	protected void doLayout() {
		float w = myWidth - paddingLeft - paddingRight;
		float cy = paddingTop + (myHeight - paddingTop - paddingBottom) / 2;
		if (myStripe != null) {
			myStripe.setX(paddingLeft);
			myStripe.setWidth(w);
			myStripe.setY(cy - myStripe.getHeight() / 2);
		}
		Moment m = myModel.moment;
		Date local = m.requestLocalTime();
		Date now = TimeUtil.createLocalTime(m.getTimeZone());
		boolean today = TimeUtil.getDayDelta(local, now) == 0;
		boolean focused = myIsFocused;
		show(0, focused && myLiveFocusedCursor != null ? myLiveFocusedCursor : myLiveCursor, today, TimeUtil.getRealHour(now), cy);
		show(1, focused && myCurrentFocusedCursor != null ? myCurrentFocusedCursor : myCurrentCursor, !m.isLive(), TimeUtil.getRealHour(local), cy);
		show(2, myLiveMark, today && m.isLive(), TimeUtil.getRealHour(now), cy - (myLiveCursor == null ? 0 : myLiveCursor.getHeight() / 2));
	}

	/**
	 * Shows the object at slot i centred on the hour at y (a mark: its bottom at y), and removes
	 * what the slot held before.
	 */
	private void show(int i, DisplayObject d, boolean visible, float hour, float y) {
		if (myShown[i] != d) {
			if (myShown[i] != null) removeChild(myShown[i]);
			myShown[i] = d;
			if (d != null) addChild(d);
		}
		if (d == null) return;
		d.setVisible(visible);
		d.setX((float) Math.floor(paddingLeft + hour / 24 * (myWidth - paddingLeft - paddingRight) - d.getWidth() / 2));
		d.setY((float) Math.floor(i == 2 ? y - d.getHeight() : y - d.getHeight() / 2));
	}
}
