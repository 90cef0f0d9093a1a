package rs.lib.ui;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.RsMotionEvent;

/**
 * Pages a row of cells by touch. Cells are cellWidth wide with separators between them; the view
 * shows pageCellCount cells plus an edge of edgeWidth. A drag moves the row (up to sideGap past
 * either end); on release the row settles on the next or previous page if the drag went a quarter
 * cell that way, else back. The index is the first cell shown.
 */
public class SwipeController {
	public Signal onScrollX = new Signal();
	public Signal onIndexChange = new Signal();

	private int myCellCount = 0;
	private float myCellWidth = 0;
	private float mySideGap = 0;
	private int myPageCellCount = 1;
	private float myEdgeWidth = 0;
	private float mySeparatorWidth = 0;
	private float myScrollX = 0;
	private int myIndex = 0;
	private DisplayObject myTarget;
	private boolean myIsDragging = false;
	private float myDragStartX;
	private float myDragStartScrollX;

	private EventListener onMotion = new EventListener() {
		public void onEvent(Event event) {
			RsMotionEvent e = (RsMotionEvent) event;
			if (e.isDown()) {
				myIsDragging = true;
				myDragStartX = e.x;
				myDragStartScrollX = myScrollX;
				return;
			}
			if (!myIsDragging) return;
			float dx = e.x - myDragStartX;
			if (e.isMove()) {
				setScrollX(Math.max(getMinScrollX() - mySideGap, Math.min(mySideGap, myDragStartScrollX + dx)));
				return;
			}
			myIsDragging = false;
			float threshold = getStep() / 4;
			int cell = myIndex;
			if (dx < -threshold) cell += myPageCellCount;
			else if (dx > threshold) cell -= myPageCellCount;
			manualSwipeToCell(Math.max(0, Math.min(cell, myCellCount - myPageCellCount)));
		}
	};

	public void startTouchListening(DisplayObject target) {
		myTarget = target;
		target.onMotion.add(onMotion);
	}

	public void stopTouchListening() {
		if (myTarget == null) return;
		myTarget.onMotion.remove(onMotion);
		myTarget = null;
	}

	public void dispose() {
		stopTouchListening();
		onScrollX.removeAll();
		onIndexChange.removeAll();
	}

	public float getScrollX() {
		return myScrollX;
	}

	public void setCellCount(int value) {
		myCellCount = value;
	}

	public void setCellWidth(float value) {
		myCellWidth = value;
	}

	public void setSideGap(float value) {
		mySideGap = value;
	}

	public void setPageCellCount(int value) {
		myPageCellCount = value;
	}

	public int getPageCellCount() {
		return myPageCellCount;
	}

	public void setEdgeWidth(float value) {
		myEdgeWidth = value;
	}

	public void setSeparatorWidth(float value) {
		mySeparatorWidth = value;
	}

	public void manualSwipeToPage(int page) {
		manualSwipeToCell(page * myPageCellCount);
	}

	/**
	 * Scrolls so the cell is the first shown, as far as the row allows.
	 */
	public void manualSwipeToCell(float cell) {
		setScrollX(clamp(-cell * getStep()));
		int index = Math.round(-myScrollX / getStep());
		if (myIndex != index) {
			myIndex = index;
			onIndexChange.dispatch(new Event("indexChange"));
		}
	}

	/**
	 * Settles the row on the current index again, e.g. after a size change.
	 */
	public void updateScrollX() {
		manualSwipeToCell(myIndex);
	}

	/**
	 * 0 while the cell is inside the view; otherwise how many steps it lies beyond the left edge
	 * (positive) or the right edge (negative).
	 */
	public float getCellInViewRelation(int index) {
		float left = index * getStep() + myScrollX;
		float right = left + myCellWidth;
		float width = getViewWidth();
		if (left < -0.5f) return -left / getStep();
		if (right > width + 0.5f) return -(right - width) / getStep();
		return 0;
	}

	private void setScrollX(float value) {
		if (myScrollX == value) return;
		myScrollX = value;
		onScrollX.dispatch(new Event("scrollX"));
	}

	private float getStep() {
		return myCellWidth + mySeparatorWidth;
	}

	private float getViewWidth() {
		return myPageCellCount * getStep() - mySeparatorWidth + myEdgeWidth;
	}

	private float getMinScrollX() {
		return Math.min(0, getViewWidth() - (myCellCount * getStep() - mySeparatorWidth));
	}

	private float clamp(float x) {
		return Math.max(getMinScrollX(), Math.min(0, x));
	}
}
