/*
 * Shows a horizontally swipeable strip of day tiles, one per day counted from "today" in the
 * location's time zone, with the selected tile following a shared Moment. update() recomputes
 * today and the forecast day count, then invalidates. On a size invalidation, doLayout() derives
 * cell count and width, builds or reuses tiles in updateContent(), configures the SwipeController
 * and reapplies the selection. Swipe scrolling moves the scrolled container and toggles tile
 * visibility, Moment changes move the selection, and arrow keys shift the Moment by a day while
 * the panel or a tile is focused. A timer re-runs update() just after local midnight.
 */
package yo.lib.ui.forecastPanel;

import java.util.ArrayList;
import java.util.Date;

import rs.lib.D;
import rs.lib.DeviceProfile;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsFlowContainer;
import rs.lib.controls.layout.HorizontalLayout;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.KeyEvent;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Quad;
import rs.lib.pixi.Rectangle;
import rs.lib.time.DateRange;
import rs.lib.time.Moment;
import rs.lib.time.TimeUtil;
import rs.lib.ui.SwipeController;
import rs.lib.unit.UnitManager;
import rs.lib.util.Timer;

import yo.lib.model.location.Location;
import yo.lib.model.location.weather.ForecastWeather;

public class ForecastPanel extends RsControl {
 public static int BUTTON_SELECTED_BACKGROUND = 0xffffff;
 public static float BUTTON_SELECTED_BACKGROUND_ALPHA = 0.8f;
 public static float BUTTON_HOVER_BACKGROUND_ALPHA = 0.4f;
 public static float BUTTON_PRESSED_BACKGROUND_ALPHA = 0.5f;
 public static float STRIPE_VECTOR_HEIGHT = 5;
 public static float SEPARATOR_VECTOR_WIDTH = 4;
 public static float SIDE_GAP = 120;
 public static Rectangle sHelperRect = new Rectangle();
 private boolean myIsAutoSwipeToSelection;
 private int myForecastDayCount;
 private DisplayObjectContainer myContentContainer;
 private DisplayObjectContainer myScrolledContainer;
 private DisplayObjectContainer myContent;
 private RsControl myTileContainer;
 private Location myLocation;
 private Moment myMoment;
 /**
  * Holds tiles and separators in the same interleaved order as the tile container: tile i at index
  * 2i and the separator before it at 2i-1, so a detached tile can be re-added with its separator.
  */
 private ArrayList myDayTilesCache;
 private DayTile mySelectedTile;
 private Date myTodayDate;
 private Quad myLeftField;
 private Quad myRightField;
 private int myPageCellCount;
 private float myCellWidth;
 private float mySeparatorWidth;
 private float myTilesWidth;
 private int myDayCount;
 /**
  * -1 means no tile is selected; otherwise it is the day index, and the tile sits at child 2 *
  * index.
  */
 private int mySelectedDayIndex;
 /**
  * -1 disables the limit; otherwise tiles from this index up to the forecast day count are flagged
  * limitedDay.
  */
 private int myLimitedDayCount;
 private boolean myIsRoundTop;
 private Timer myLiveDateChangeTimer;
 private Quad mySelectionUnderline;
 private boolean myIsTileFocused;

 /**
  * Registered on the stage only while the panel or one of its tiles has focus, via
  * updateFocusKeyListener; any other key code is ignored.
  */
 private EventListener onKey = new EventListener() {
  public void onEvent(Event e) {
   KeyEvent event = (KeyEvent) e;
   switch (event.keyCode) {
    case 37: {//left
     onLeft();
     return;
    }
    case 39: {//right
     onRight();
     return;
    }
   }
  }
 };
 private EventListener onSwipeScrollX = new EventListener() {
  public void onEvent(Event event) {
   reflectScrollX(mySwipeController.getScrollX());
  }

 };
 private EventListener onSwipeIndexChange = new EventListener() {
  public void onEvent(Event event) {
   invalidateTiles();
  }
 };
 private EventListener onUnitSystemChange = new EventListener() {
  public void onEvent(Event e) {
   invalidateAll();
  }
 };
 private EventListener onLocationChange = new EventListener() {
  public void onEvent(Event e) {
   update();
  }
 };
 private EventListener onMomentChange = new EventListener() {
  public void onEvent(Event e) {
   updateSelection();
  }
 };
 SwipeController mySwipeController;
 /**
  * Re-arms the timer for the next midnight before calling update(), so the rollover keeps
  * happening even when update() returns early for missing location info.
  */
 private EventListener onLiveDateChangeTick = new EventListener() {
  public void onEvent(Event e) {
   updateLiveDateChangeTimer();
   D.p("ForecastPanel.onLiveDateChangeTick()");
   update();
  }
 };
 public int topMargin = 0;
 public int sideMargin = 0;
 public boolean showSideFields = true;
 public boolean allowClip = true;
 public float minCellWidth = 150;
 public int background = 0xffffff;
 public float backgroundAlpha = 0.5f;

 /**
  * Builds the tree panel > content container > scrolled container > content > tile container
  * (horizontal flow, gap 0), plus a white underline on TV; the swipe controller and timer are
  * created later in doInit().
  */
 public ForecastPanel(Location location) {
  myIsAutoSwipeToSelection = false;
  myForecastDayCount = 0;
  myDayCount = 0;
  mySelectedDayIndex = -1;
  myLimitedDayCount = -1;
  myIsRoundTop = false;
  myIsTileFocused = false;
  myIsFocusKeyListened = false;

  myLocation = location;
  name = "ForecastPanel";
  setInteractive(true);
  setFocusable(true);
  myMoment = new Moment(null);

  myDayTilesCache = new ArrayList();

  myContentContainer = new DisplayObjectContainer();
  addChild(myContentContainer);

  myScrolledContainer = new DisplayObjectContainer();
  myContentContainer.addChild(myScrolledContainer);

  myContent = new DisplayObjectContainer();
  myContent.name = "content";
  myScrolledContainer.addChild(myContent);

  HorizontalLayout layout = new HorizontalLayout();
  layout.setGap(0);
  RsFlowContainer tiles = new RsFlowContainer(layout);
  tiles.setSkipInvisible(false);
  myTileContainer = tiles;
  myTileContainer.name = "tileContainer";
  myContent.addChild(myTileContainer);
  if (DeviceProfile.isTv) {
   mySelectionUnderline = new Quad();
   mySelectionUnderline.setColor(0xffffff);
   mySelectionUnderline.setAlpha(1);
   myContent.addChild(mySelectionUnderline);
  }

 }

 /**
  * doLayout() uses mySwipeController without a null check, so layout relies on this having run;
  * the 1000 ms timer delay is replaced by updateLiveDateChangeTimer() before the timer first
  * starts.
  */
 protected void doInit() {
  mySwipeController = new SwipeController();
  mySwipeController.onScrollX.add(onSwipeScrollX);
  mySwipeController.onIndexChange.add(onSwipeIndexChange);
  mySwipeController.startTouchListening(this);
  UnitManager.geti().onChange.add(onUnitSystemChange);
  myLiveDateChangeTimer = new Timer(1000);
  myLiveDateChangeTimer.onTick.add(onLiveDateChangeTick);
 }

 protected void doDispose() {
  if (mySwipeController != null) {
   mySwipeController.onIndexChange.remove(onSwipeIndexChange);
   mySwipeController.onScrollX.remove(onSwipeScrollX);
   mySwipeController.stopTouchListening();
   mySwipeController.dispose();
   mySwipeController = null;
  }
  UnitManager.geti().onChange.remove(onUnitSystemChange);
  myLiveDateChangeTimer.onTick.remove(onLiveDateChangeTick);
  myLiveDateChangeTimer.stop();
  myLocation = null;
 }

 /**
  * Steps the Moment back one day, but never to a time before the current local time: e.g. at today
  * 10:00 with the Moment at tomorrow 09:00, the result today 09:00 is not later than now, so the
  * Moment goes live instead.
  */
 final void onLeft() {
  Date today = TimeUtil.createLocalTime(myMoment.getTimeZone());
  long time = myMoment.getLocalTimeMs() - TimeUtil.DAY_MS;
  if (time > today.getTime()) {
   myMoment.setLocalTimeMs(time);
  }
  else {
   myMoment.goLive();
   D.p("Force live mode");
  }
 }

 /**
  * No upper bound here; a day past the last tile makes findSelectedDayIndex return -1, which
  * clears the selection.
  */
 final void onRight() {
  long time = myMoment.getLocalTimeMs() + TimeUtil.DAY_MS;
  myMoment.setLocalTimeMs(time);
 }

 /**
  * Subscribes before calling update() so later Moment and location changes are caught; update()
  * needs the location info loaded.
  */
 protected void doStageAdded() {
  super.doStageAdded();
  myMoment.onChange.add(onMomentChange);
  myLocation.onChange.add(onLocationChange);
  update();
  updateFocusKeyListener();
 }

 /**
  * Also detaches the key listener so no handler stays on the stage after removal.
  */
 protected void doStageRemoved() {
  myMoment.onChange.remove(onMomentChange);
  myLocation.onChange.remove(onLocationChange);
  if (myIsFocusKeyListened) {
   stage.onKey.remove(onKey);
   myIsFocusKeyListened = false;
  }
  super.doStageRemoved();
 }

 /**
  * A null location id is treated as an error, while missing location info just skips the refresh.
  * Today's date must be computed before the forecast day count, which is measured from it.
  */
 final void update() {
  if (myLocation.getLocationId() == null) {
   throw new RuntimeException("locationId is null");
  }
  if (myLocation.getInfo() == null) {
   return;
  }
  updateLiveDateChangeTimer();
  myTodayDate = createTodayDate();
  myForecastDayCount = findForecastDayCount();
  invalidateAll();
 }

 /**
  * doLayout() does nothing while hidden, so becoming visible inside a parent forces a fresh
  * update.
  */
 public void setVisible(boolean value) {
  super.setVisible(value);
  if (parent != null && value) {
   update();
  }
 }

 /**
  * The heavy recompute runs only when size or everything is invalid. Example at width 1000, scale
  * 1, 10 forecast days: (1000 - 75) / 150 floors to 6 cells per page, day count becomes 10, the 75
  * px edge is reserved because 10 > 6, and cellWidth = (1000 - 75 - 5 * 4) / 6 ≈ 150.83.
  */
 protected void doLayout() {
  if (!isVisible() || stage == null) {
   return;
  }
  float scale = stage.getUiManager().dpiScale;
  boolean isSizeInvalid = myIsAllInvalid || myIsSizeInvalid;
  if (isSizeInvalid) {
   float fieldWidth = 75 * scale;
   myDayCount = (int) Math.floor((getWidth() - fieldWidth) / minCellWidth);
   // With 5 or fewer forecast days the day count stays whatever fits the width, so tiles may cover
   // days beyond the forecast.
   if (myForecastDayCount > 5) {
    myDayCount = myForecastDayCount;
   }
   int pageCellCount = (int) Math.floor((getWidth() - fieldWidth) / minCellWidth);
   // When all days fit in the full width, one page shows them all and no edge is reserved.
   if (myDayCount * minCellWidth < getWidth()) {
    pageCellCount = myDayCount;
   }
   if (myPageCellCount != pageCellCount) {
    myPageCellCount = pageCellCount;
   }
   float edgeWidth = myDayCount > myPageCellCount ? fieldWidth : 0;
   int gapCount = myPageCellCount - 1;
   mySeparatorWidth = SEPARATOR_VECTOR_WIDTH * scale;
   myCellWidth = (getWidth() - edgeWidth - mySeparatorWidth * gapCount) / myPageCellCount;
   myTileContainer.setSize(getWidth(), getHeight());
   // Tiles must exist before the swipe controller gets the new geometry and before the selection
   // is reapplied to them.
   updateContent();
   myTileContainer.validate();
   mySwipeController.setCellCount(myDayCount);
   mySwipeController.setCellWidth(myCellWidth);
   mySwipeController.setSideGap(40 * scale);
   mySwipeController.setPageCellCount(myPageCellCount);
   mySwipeController.setEdgeWidth(edgeWidth);
   mySwipeController.setSeparatorWidth(mySeparatorWidth);
   updateSelection();
   revealSelectionFar();
  }
  if (D.BENCH_STARTUP) {
  }
  if (allowClip) {
   sHelperRect.x = getX();
   sHelperRect.y = getY();
   sHelperRect.width = getWidth();
   sHelperRect.height = getHeight() + 5 * scale;
  }
  // Keeps the hit area matching the current size, reusing the same Rectangle after the first
  // layout.
  if (hitArea == null) {
   hitArea = new Rectangle(0, 0, getWidth(), getHeight());
  }
  else {
   hitArea.width = getWidth();
   hitArea.height = getHeight();
  }
 }

 /**
  * Makes the tile container hold exactly myDayCount tiles with separators between them, reusing
  * cached instances, then assigns each tile its width and local day.
  */
 private void updateContent() {
  float scale = stage.getUiManager().dpiScale;
  float tzOffset = myLocation.getInfo().getTimeZone();
  Date date = TimeUtil.clone(myTodayDate);
  int n = myDayCount;
  RsControl tiles = myTileContainer;
  // Trimming to n tiles and their n-1 separators is skipped for a day count of 0 or -1.
  int childNum = tiles.children.size();
  if (n != -1 && n != 0) {
   // n tiles plus n - 1 separators make 2n - 1 children; e.g. n = 4 keeps 7 and removes the rest
   // from the end.
   while (childNum > 2 * n - 1) {
    tiles.removeChild(tiles.getChildAt(tiles.children.size() - 1));
    childNum = tiles.children.size();
   }
  }
  // Side fields are created once and added to the content, not the tile container, so the
  // interleaved child indexes stay intact.
  if (myLeftField == null && showSideFields) {
   myLeftField = createMargin();
   myLeftField.name = "leftMargin";
   myLeftField.setHeight(myTileContainer.getHeight());
   myContent.addChild(myLeftField);
   myRightField = createMargin();
   myRightField.name = "rightMargin";
   myRightField.setHeight(myTileContainer.getHeight());
   myContent.addChild(myRightField);
  }
  DayTileSeparator separator = null;
  float leftDelta = 0;
  for (int i = 0; i < n; i++) {
   DayTile tile = null;
   // Tile i is not in the container yet; it comes from the cache, or is newly created and appended
   // to the cache with its separator.
   if (i * 2 >= childNum) {
    if (i * 2 >= myDayTilesCache.size()) {
     if (i != 0) {
      separator = new DayTileSeparator();
      separator.setSize((float) Math.floor(SEPARATOR_VECTOR_WIDTH * scale), myTileContainer.getHeight());
      myDayTilesCache.add(separator);
     }
     tile = new DayTile(this);
     tile.isToday = i == 0 ? true : false;
     // New tiles start hidden; updateTilesVisibility() shows the ones inside the view.
     tile.setVisible(false);
     myDayTilesCache.add(tile);
    }
    else {
     if (i != 0) {
      separator = (DayTileSeparator)myDayTilesCache.get((i - 1)*2 + 1);
     }
     tile = (DayTile)myDayTilesCache.get(i*2);
    }
    if (i != 0) {
     tiles.addChild(separator);
    }
    tiles.addChild(tile);
   }
   else {
    tile = (DayTile)tiles.getChildAt(i*2);
   }
   // Aborts the whole pass, including margin layout and visibility updates.
   if (tile == null) {
    D.severe("ForecastPanel.updateContent(), tile is null, i=" + i + ", this.update skipped, date=" + date);
    return;
   }
   // Widths come from floored running edges so each tile gets a whole pixel width; e.g. with
   // cellWidth 163.33 and a separator of 4, tile 0 is 163 wide and the next one starts at 167.
   int rightEdge = (int) Math.floor(myCellWidth + leftDelta);
   int leftEdge = (int) Math.floor(leftDelta);
   int width = rightEdge - leftEdge;
   tile.firstTile = i == 0;
   tile.lastTile = i == myDayCount - 1;
   tile.setWidth(width);
   leftDelta += width + mySeparatorWidth;
   tile.setHeight(myTileContainer.getHeight());
   // True only when a limit is set and the day lies at or past it but still inside the forecast.
   tile.limitedDay = myLimitedDayCount != -1 && i >= myLimitedDayCount && i < myForecastDayCount;
   // Each tile's Moment is locked to one local day in the location's time zone, starting from
   // today.
   Moment moment = tile.getMoment();
   moment.setTimeZone(tzOffset);
   moment.setLocalDay(date);
   moment.setLocalLock(true);
   moment.apply();
   tile.invalidate();
   tile.validate();
   // Each next day is the previous one plus one day.
   date.setTime(date.getTime() + TimeUtil.DAY_MS);
  }
  // Includes one trailing separator width, which layoutMargins() subtracts.
  myTilesWidth = leftDelta;
  layoutMargins();
  myTileContainer.invalidate();
  myTileContainer.validate();
  updateTilesVisibility();
 }

 private Quad createMargin() {
  float scale = stage.getUiManager().dpiScale;
  Quad margin = new Quad();
  margin.setColor(background);
  margin.setAlpha(backgroundAlpha);
  margin.setSize(40 * scale, 40);
  return margin;
 }

 /**
  * Floors the offset so the strip sits on whole pixels.
  */
 final void reflectScrollX(float x) {
  x = (float) Math.floor(x);
  myScrolledContainer.setX(x);
  updateTilesVisibility();
 }

 final void invalidateTiles() {
  int n = myDayCount;
  RsControl tiles = myTileContainer;
  for (int i = 0; i < n; i++) {
   DayTile tile = (DayTile)tiles.getChildAt(i * 2);
   tile.invalidateContent();
  }
 }


 /**
  * Pressed tiles keep their current visibility.
  */
 private void updateTilesVisibility() {
  RsControl tiles = myTileContainer;
  for (int i = 0; i < myDayCount; i++) {
   DayTile tile = (DayTile)tiles.getChildAt(i * 2);
   if (tile == null) {
    D.severe("ForecastPanel, tile missing, i=" + i);
    continue;
   }
   if (tile.isPressed()) {
    continue;
   }
   updateTileVisibility(tile);
  }
 }

 /**
  * A tile is visible when any part of it lies within 0..width in panel coordinates; e.g. at scroll
  * -300, a tile at x 150 with width 150 ends exactly at 0 and still counts as visible. Newly shown
  * tiles are validated.
  */
 public void updateTileVisibility(DayTile tile) {
  boolean visible = !(myScrolledContainer.getX() + tile.getX() + tile.getWidth() < 0 ||
        myScrolledContainer.getX() + tile.getX() > getWidth());

  if (tile.isVisible() != visible) {
   tile.setVisible(visible);
   if (visible) {
    tile.validate();
   }
  }
 }

 /**
  * The left field sits just left of the first tile and the right field starts one separator before
  * the end of the tiles; when the last day is selected, it moves right by one separator width.
  */
 private void layoutMargins() {
  if (myLeftField != null) {
   myLeftField.setX((float) Math.floor(-myLeftField.getWidth()));
   myRightField.setX((float) Math.floor(myTilesWidth - mySeparatorWidth));
   if (mySelectedDayIndex == myDayCount - 1) {
    myRightField.setX(myRightField.getX() + mySeparatorWidth);
   }
  }
 }

 /**
  * Maps the Moment to a day index and does nothing if it still matches a valid current selection;
  * when there is no tile for the index, the index is forced to -1.
  */
 final void updateSelection() {
  int index = findSelectedDayIndex();
  if (mySelectedDayIndex != -1 && mySelectedDayIndex == index) {
   return;
  }
  int tileIndex = index != -1 ? index * 2 : -1;
  DayTile tile = tileIndex == -1 || myTileContainer.children.size() == 0 ? null : (DayTile) myTileContainer.getChildAt(tileIndex);
  if (mySelectedTile != tile) {
   if (mySelectedTile != null) {
    mySelectedTile.setSelected(false);
   }
   if (tile != null) {
    tile.setSelected(true);
   }
   else {
    index = -1;
   }
   mySelectedTile = tile;
   // The old separators are cleared using mySelectedDayIndex before it is overwritten with the new
   // index.
   setSeparatorsSelectionAt(mySelectedDayIndex, false);
   setSeparatorsSelectionAt(index, true);
   mySelectedDayIndex = index;
   if (tile != null) {
    if (myIsAutoSwipeToSelection) {
     revealSelectionFar();
    }
   }
   float scale = stage.getUiManager().dpiScale;
   if (mySelectionUnderline != null) {
    mySelectionUnderline.setVisible(tile != null);
    if (tile != null) {
     // The underline is 4 * scale high at the panel bottom and spans the tile, its padding and one
     // separator on each side.
     int height = (int) (4 * scale);
     mySelectionUnderline.setX(tile.getX() - mySeparatorWidth - tile.paddingLeft);
     mySelectionUnderline.setY(getHeight() - height);
     mySelectionUnderline.setSize(tile.getWidth() + tile.paddingLeft + tile.paddingRight + 2 * mySeparatorWidth, height);
    }
   }
   layoutMargins();
   // Moves focus to the newly selected tile when the panel or a tile held it; if there is no tile
   // and a tile had focus, the panel takes it.
   if (myIsFocused || myIsTileFocused) {
    if (mySelectedTile != null) {
     mySelectedTile.setFocused(true);
    }
    else if (myIsTileFocused) {
     setFocused(true);
    }
   }
  }
 }

 /**
  * Day i's separators are at children 2i - 1 and 2i + 1; e.g. i = 0 touches only child 1, and for
  * the last day child 2i + 1 is out of range and skipped.
  */
 private void setSeparatorsSelectionAt(int index, boolean value) {
  if (index == -1) {
   return;
  }
  RsControl tiles = myTileContainer;
  int sepIndex = index*2 - 1;
  if (sepIndex >= 0 && sepIndex <= tiles.children.size() - 1) {
   DayTileSeparator separator = (DayTileSeparator)tiles.getChildAt(sepIndex);
   separator.setSelected(value);
  }
  sepIndex = index*2 + 1;
  if (sepIndex <= tiles.children.size() - 1) {
   DayTileSeparator separator = (DayTileSeparator)tiles.getChildAt(sepIndex);
   separator.setSelected(value);
  }
 }

 public void resetPage() {
  if (mySwipeController == null) {
   D.severe("ForecastPanel.resetPage(), mySwipeController missing, skipped");
   return;
  }
  mySwipeController.manualSwipeToPage(0);
 }

 /**
  * Whole-day difference between the Moment's local time and today; e.g. two days ahead gives 2,
  * and anything outside 0..myDayCount - 1 gives -1.
  */
 private int findSelectedDayIndex() {
  Date local = myMoment.requestLocalTime();
  long index = TimeUtil.getDayDelta(local, myTodayDate);
  return index < 0 || index > myDayCount - 1 ? -1 : (int) index;
 }

 /**
  * Counts days from today through the forecast end, which is the finish time or else the range end
  * in local time; a local end hour before 15 drops that day. E.g. today the 10th and an end on the
  * 14th at 12:00 moves to the 13th: 3 + 1 = 4 days. A missing range or a negative result gives 0.
  */
 private int findForecastDayCount() {
  ForecastWeather weather = myLocation.weather.forecast;
  DateRange r = weather.getTimeRangeGmt();
  if (r == null) {
   return 0;
  }
  Date endDate = weather.getFinishTime();
  if (endDate == null) {
   endDate = r.end;
  }
  float timezone = myLocation.getInfo().getTimeZone();
  endDate = TimeUtil.clone(endDate);
  endDate = TimeUtil.toLocalTime(endDate, timezone);
  int hours = endDate.getHours();
  if (hours < 15) {
   endDate.setDate(endDate.getDate() - 1);
  }
  int forecastDayCount = (int) TimeUtil.getDayDelta(endDate, myTodayDate) + 1;
  if (forecastDayCount <= 0) {
   forecastDayCount = 0;
  }
  return forecastDayCount;
 }

 /**
  * Uses the current local time unless the day delta between the forecast start and now exceeds 5,
  * in which case the forecast start becomes today.
  */
 private Date createTodayDate() {
  Date todayDate = null;
  float timezone = myLocation.getInfo().getTimeZone();
  Date currentTime = TimeUtil.createLocalTime(timezone);
  ForecastWeather weather = myLocation.weather.forecast;
  DateRange r = weather.getTimeRangeGmt();
  if (r != null) {
   todayDate = TimeUtil.clone(r.start);
   todayDate = TimeUtil.toLocalTime(todayDate, timezone);
   long delta = TimeUtil.getDayDelta(todayDate, currentTime);
   if (delta > 5) {
    D.severe("Date is setWrong on computer probably");
    return todayDate;
   }
  }
  return currentTime;
 }

 public void setAutoSwipeToSelection(boolean value) {
  if (myIsAutoSwipeToSelection == value) {
   return;
  }
  myIsAutoSwipeToSelection = value;
  if (value) {
   revealSelectionFar();
  }
 }

 public void onTileTap(DayTile tile) {
  revealSelectionFar();
 }

 /**
  * An in-view cell (relation 0) needs no swipe; for a negative relation the cell is placed last on
  * the page, e.g. index 8 with 6 cells per page targets cell 3; otherwise the cell itself is the
  * target.
  */
 private void revealSelectionFar() {
  if (mySwipeController == null) {
   return;
  }
  if (mySelectedDayIndex == -1) {
   return;
  }
  int index = mySelectedDayIndex;
  float r = mySwipeController.getCellInViewRelation(index);
  if (index == -1) {
   mySwipeController.updateScrollX();
  }
  else {
   if (r == 0) {
    return;
   }
   float targetIndex = index;
   if (r < 0) {
    targetIndex = index - mySwipeController.getPageCellCount() + 1;
   }
   mySwipeController.manualSwipeToCell(targetIndex);
  }
 }

 /**
  * Restarts the timer so it fires once with the delay to the next local date change.
  */
 final void updateLiveDateChangeTimer() {
  myLiveDateChangeTimer.stop();
  Date date = TimeUtil.createLocalTime(myMoment.getTimeZone());
  long ms = findNextDateDelayMs(date);
  myLiveDateChangeTimer.setDelay(ms);
  myLiveDateChangeTimer.start();
 }

 /**
  * Delay is the start of the date plus one day plus one second, minus now; if getDateMs returns
  * local midnight, at 22:30 this gives 5,401,000 ms.
  */
 private long findNextDateDelayMs(Date date) {
  long requestedDateMs = TimeUtil.getDateMs(date);
  long ms = requestedDateMs + TimeUtil.DAY_MS /* new date */ + 1000 /* correction */;
  ms -= date.getTime();
  return ms;
 }

 /**
  * Invalidates the panel and each tile's content so the limitedDay flags and tile contents are
  * rebuilt.
  */
 public void setLimitedDayCount(int value) {
  if (myLimitedDayCount != value) {
   myLimitedDayCount = value;
   invalidate();
   invalidateTiles();
  }
 }

 public void setRoundTop(boolean value) {
  if (myIsRoundTop != value) {
   myIsRoundTop = value;
   invalidate();
   invalidateTiles();
  }
 }

 public boolean isRoundTop() {
  return myIsRoundTop;
 }

 public Location getLocation() {
  return myLocation;
 }

 public Moment getMoment() {
  return myMoment;
 }

 public RsControl getTileContainer() {
  return myTileContainer;
 }

 /**
  * Tracks whether onKey is registered on the stage, so add and remove stay paired.
  */
 private boolean myIsFocusKeyListened;

 /**
  * Focusing the panel hands focus to the selected tile when there is one; the key listener is then
  * re-evaluated.
  */
 public void setFocused(boolean value) {
  if (myIsFocused == value) {
   return;
  }
  if (!value) {
   super.setFocused(false);
  }
  else {
   if (mySelectedTile == null) {
    super.setFocused(true);
   }
   else {
    mySelectedTile.setFocused(true);
   }
  }
  updateFocusKeyListener();
 }

 /**
  * Called by tiles when they gain or lose focus, so arrow keys keep working while a tile holds
  * focus.
  */
 public void afterTileFocused(boolean isFocused) {
  myIsTileFocused = isFocused;
  updateFocusKeyListener();
 }

 /**
  * Listens for keys while the panel or a tile is focused; without a stage it does nothing, and
  * doStageAdded() calls it again.
  */
 private void updateFocusKeyListener() {
  if (stage == null) {
   return;
  }
  boolean value = myIsFocused || myIsTileFocused;
  if (myIsFocusKeyListened == value) {
   return;
  }
  myIsFocusKeyListened = value;
  if (value) {
   stage.onKey.add(onKey);
  }
  else {
   stage.onKey.remove(onKey);
  }
 }
}
