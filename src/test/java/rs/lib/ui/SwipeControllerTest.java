package rs.lib.ui;

import static org.junit.Assert.*;

import org.junit.Test;

import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.RsMotionEvent;

public class SwipeControllerTest {
	private DisplayObjectContainer myTarget = new DisplayObjectContainer();

	private void drag(float from, float to) {
		myTarget.onMotion.dispatch(new RsMotionEvent(RsMotionEvent.DOWN, from, 0));
		myTarget.onMotion.dispatch(new RsMotionEvent(RsMotionEvent.MOVE, to, 0));
		myTarget.onMotion.dispatch(new RsMotionEvent(RsMotionEvent.UP, to, 0));
	}

	@Test
	public void swipesPageByPage() {
		SwipeController s = new SwipeController();
		// 10 cells of 100 with 10 px separators, 3 per page plus a 50 px edge: the view is 370.
		s.setCellCount(10);
		s.setCellWidth(100);
		s.setSeparatorWidth(10);
		s.setPageCellCount(3);
		s.setEdgeWidth(50);
		s.setSideGap(40);
		s.startTouchListening(myTarget);
		drag(300, 280);
		assertEquals(0, s.getScrollX(), 0);
		drag(300, 200);
		assertEquals(-330, s.getScrollX(), 0);
		assertEquals(0, s.getCellInViewRelation(3), 0);
		assertTrue(s.getCellInViewRelation(1) > 0);
		assertTrue(s.getCellInViewRelation(6) < 0);
		drag(300, 100);
		drag(300, 100);
		// The last page ends at the last cell: 1090 - 370.
		assertEquals(-720, s.getScrollX(), 0);
		assertEquals(0, s.getCellInViewRelation(9), 0);
		myTarget.onMotion.dispatch(new RsMotionEvent(RsMotionEvent.DOWN, 300, 0));
		myTarget.onMotion.dispatch(new RsMotionEvent(RsMotionEvent.MOVE, 0, 0));
		assertEquals(-760, s.getScrollX(), 0);
		myTarget.onMotion.dispatch(new RsMotionEvent(RsMotionEvent.UP, 0, 0));
		assertEquals(-720, s.getScrollX(), 0);
		// From the last page (cells 7.. as far as the row goes) back to cell 4.
		drag(100, 400);
		assertEquals(-440, s.getScrollX(), 0);
		s.manualSwipeToPage(0);
		assertEquals(0, s.getScrollX(), 0);
		s.stopTouchListening();
		drag(300, 0);
		assertEquals(0, s.getScrollX(), 0);
	}
}
