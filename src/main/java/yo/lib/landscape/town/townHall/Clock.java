/*
 * Drives the town hall clock's hour and minute hands from the stage model's Moment. The
 * constructor binds two ClockHandle objects to named children of the container and listens for
 * moment changes, which snap the hands to the new local time. A Timer built with 1000 runs only in
 * live mode, that is while the moment is live and play is on. Its ticks and external update()
 * calls both go through reflectLiveTime, which notifies the handles once per new minute. Play
 * state is also passed to the clock sound controller.
 */
package yo.lib.landscape.town.townHall;

import java.util.ArrayList;
import java.util.Date;

import rs.lib.D;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.time.Moment;
import rs.lib.time.Ticker;
import rs.lib.util.Timer;

import yo.lib.sound.town.TownClockSoundController;
import yo.lib.stage.model.YoStageModel;

public class Clock {
    private ArrayList myHandles;
    private Moment myMoment;
    private boolean myIsLiveMode;
    private boolean myIsPlay;
    private Ticker myTicker;
    private long myLastLiveMinuteCount;
    DisplayObjectContainer myContainer;
    TownClockSoundController mySoundController;

    public Clock(YoStageModel model, DisplayObjectContainer container) {
        myHandles = new ArrayList();
        myIsLiveMode = false;
        myIsPlay = false;
        myTicker = model.ticker;
        myMoment = model.moment;
        myContainer = container;
        // The timer must exist before validateLiveMode runs below, and its field declaration has
        // no initializer, so this assignment is kept. myIsPlay is still false here, so that call
        // leaves the timer stopped.
        myLiveTimer = new Timer(1000);
        myMoment.onChange.add(onMomentChange);
        mySoundController = new TownClockSoundController(model.soundManager, model);
        // Handles are found by the child names "hour_handle" and "minute_handle", and each one
        // snaps to the current local time in its own constructor.
        myHandles.add(new ClockHandle(this, ClockHandle.TYPE_HOUR, container.getChildByName("hour_handle")));
        myHandles.add(new ClockHandle(this, ClockHandle.TYPE_MINUTE, container.getChildByName("minute_handle")));
        if (D.debug) {
        }
        myContainer.setInteractive(true);
        myContainer.onMotion.add(onMotion);
        validateLiveMode();
    }
    /**
     * Live mode is re-checked first, so a moment that stops being live detaches the timer. Then
     * every handle is snapped without animation.
     */
    private EventListener onMomentChange= new EventListener(){
        public void onEvent(Event event) {
            validateLiveMode();
            Date localTime = myMoment.requestLocalTime();
            int i = 0;
            for (int n = myHandles.size(); i < n; ++i) ((ClockHandle) myHandles.get(i)).instantMotion(localTime);
        }
    };

    /**
     * onLiveSecond is attached only while in live mode, hence the guard before detaching it. The
     * handles list and timer are nulled, so the clock cannot be used after this.
     */
    public void dispose() {
        myContainer.onMotion.remove(onMotion);
        myMoment.onChange.remove(onMomentChange);
        int i = 0;
        for (int n = myHandles.size(); i < n; ++i) ((ClockHandle) myHandles.get(i)).dispose();
        myHandles = null;
        if (myIsLiveMode) {
            myLiveTimer.onTick.remove(onLiveSecond);
            myLiveTimer.stop();
        }
        myLiveTimer = null;
        mySoundController.dispose();
        mySoundController = null;
    }
    private EventListener onMotion = new EventListener(){
        public void onEvent(Event event) {

        }
    };
    private EventListener onLiveSecond = new EventListener(){
        public void onEvent(Event event) {
            Date localTime = myMoment.requestLocalTime();
            reflectLiveTime(localTime);
        }
    };
    private Timer myLiveTimer;

    /**
     * Does nothing outside live mode. Because reflectLiveTime filters by minute, repeated calls
     * within one minute leave the handles alone.
     */
    public void update() {
        if (myIsLiveMode) {
            Date localTime = getMoment().requestLocalTime();
            reflectLiveTime(localTime);
        }
    }

    /**
     * Work happens only on a transition. For example, setPlay(true) while the moment is live flips
     * false to true: it starts the timer, attaches onLiveSecond and pushes the current time at
     * once, so the hands do not wait for the first tick.
     */
    final void validateLiveMode() {
        boolean oldValue = myIsLiveMode;
        myIsLiveMode = myMoment.isLive() && myIsPlay;
        if (oldValue!=myIsLiveMode) {
            myLiveTimer.setPlay(myIsLiveMode);
            if (myIsLiveMode) {
                myLiveTimer.onTick.add(onLiveSecond);
                Date localTime = myMoment.requestLocalTime();
                reflectLiveTime(localTime);
            } else {
                myLiveTimer.onTick.remove(onLiveSecond);
            }
        }
    }

    /**
     * count is whole minutes since the epoch, so 125000 ms gives 2. myLastLiveMinuteCount starts
     * at 0, so a present-day time passes the first check. Every later tick in the same minute
     * skips the handles.
     */
    final void reflectLiveTime(Date localTime) {
        long count = localTime.getTime() / 60000;
        if (myLastLiveMinuteCount!=count) {
            this.myLastLiveMinuteCount = count;
            int size = myHandles.size();
            for(int i=0;i<size;i++){
                ClockHandle h = (ClockHandle) myHandles.get(i);
                h.liveSecond(localTime);
            }
        }
    }

    public Moment getMoment() {
        return myMoment;
    }


    public Ticker getTicker() {
        return myTicker;
    }

    /**
     * Acts only on a real change. The sound controller is updated before live mode is
     * re-evaluated.
     */
    public void setPlay(boolean newValue) {
        if(myIsPlay!=newValue){
            this.mySoundController.setPlay(newValue);
            myIsPlay = newValue;
            validateLiveMode();
        }
    }

    public TownClockSoundController getSoundController() {
        return mySoundController;
    }
}
