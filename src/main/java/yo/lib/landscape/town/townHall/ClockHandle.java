/*
 * Rotates one clock-hand display object to match the local time from the host Clock's Moment. The
 * hour, minute or second value for its type is multiplied by degrees per unit and converted to
 * radians. instantMotion sets the rotation at once. For non-hour handles, liveSecond instead
 * attaches tick to the host's ticker, which sweeps the hand over the last unit, eases it with a
 * fading wobble and then detaches itself. myIsMotionRunning tracks whether tick is attached, so
 * liveSecond and dispose know when to remove it.
 */
package yo.lib.landscape.town.townHall;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rs.lib.D;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;
import rs.lib.time.TimeUtil;
import rs.lib.util.RsUtil;

public class ClockHandle {
    /**
     * Times are in milliseconds: a 200 ms sweep, then 400 ms of easing whose sine term crosses
     * zero every 100 ms, with an amplitude of at most 2 degrees that shrinks to nothing.
     */
    private static final int MOTION_EASING_AMP = 2;
    private static final int MOTION_EASING_ITERATIONS = 4;
    private static final int MOTION_EASING_TIME = 400;
    private static final int MOTION_PERIOD = 200;
    public static final String TYPE_HOUR = "hours";
    public static final String TYPE_MINUTE = "minutes";
    public static final String TYPE_SECOND = "seconds";
    /**
     * myLastValue starts as NaN so that the first comparison always counts as a change. It is also
     * the target that tick animates towards.
     */
    float myLastValue;
    float myMotionStart;
    Clock myHost;
    String myType;
    DisplayObject myDob;
    boolean myIsMotionRunning;
    /**
     * Degrees per unit of each type: 360 / 60 = 6 for minutes and seconds, and 360 / 12 = 30 for
     * hours.
     */
    static final Map DEGREES_IN_TYPE;

    static {
        Map m = new HashMap();
        m.put(TYPE_MINUTE, 6);
        m.put(TYPE_HOUR, 30);
        m.put(TYPE_SECOND, 6);
        DEGREES_IN_TYPE = m;
    }

    public ClockHandle(Clock host, String type, DisplayObject dob) {

        myLastValue = Float.NaN;
        myIsMotionRunning = false;
        myHost = host;
        myType = type;
        myDob = dob;
        myHost.getMoment().onChange.add(onMomentChange);
        Date localTime = myHost.getMoment().requestLocalTime();

        // myLastValue is still NaN, so this always sets the initial rotation.
        instantMotion(localTime);
    }
    private EventListener onMomentChange = new EventListener(){
        public void onEvent(Event event) {
        }
    };
    EventListener tick = new EventListener() {
        public void onEvent(Event event) {
            // Milliseconds elapsed since startMotion stamped myMotionStart.
            float diff = System.currentTimeMillis() - myMotionStart;
            if (diff > MOTION_PERIOD) {
                diff -= MOTION_PERIOD;
                // amp is the fraction of the easing phase that has passed. For a minute hand at
                // 15, 250 ms in gives diff 50, amp 0.125, sin(π/2) = 1, so the angle is 90 + 2 ×
                // 0.875 = 91.75 degrees.
                double amp = diff / MOTION_EASING_TIME;
                double angle = ((Integer) DEGREES_IN_TYPE.get(myType)).intValue() * myLastValue + MOTION_EASING_AMP * Math.sin(Math.PI * MOTION_EASING_ITERATIONS * amp) * (1 - amp);
                double angRad = Math.PI * angle / 180;
                myDob.setRotation((float) angRad);
                // When amp reaches 1 the wobble term (1 - amp) is 0, so the hand rests exactly on
                // its target before tick is detached.
                if (diff >= MOTION_EASING_TIME) {
                    myIsMotionRunning = false;
                    myHost.getTicker().onTick.remove(tick);
                }
            } else {
                // Linear sweep from one unit below the target. For a minute hand going to 15, 100
                // ms in gives amp 0.5 and an angle of 6 × 14 + 6 × 0.5 = 87 degrees. At minute 0
                // the sweep starts at -6 degrees, which looks the same as 354.
                double amp = diff / MOTION_PERIOD;
                double angle = ((Integer) DEGREES_IN_TYPE.get(myType)).intValue() * (myLastValue - 1) + ((Integer) DEGREES_IN_TYPE.get(myType)).intValue() * amp;
                double angRad = Math.PI * angle / 180;
                myDob.setRotation((float) angRad);
            }
        }
    };


    /**
     * tick is detached only if it is attached, as recorded by myIsMotionRunning.
     */
    public void dispose() {
        myHost.getMoment().onChange.remove(onMomentChange);
        if (myIsMotionRunning) {
            myIsMotionRunning = false;
            myHost.getTicker().onTick.remove(tick);
        }
        myDob = null;
    }

    public void liveSecond(Date localTime) {
        if ((myType == TYPE_HOUR )|| (myType == TYPE_HOUR )) {
            if (myType != TYPE_HOUR )
                return;
        }
        // A new update that arrives mid-animation cancels the animation and snaps straight to the
        // new time.
        if (myIsMotionRunning) {
            myIsMotionRunning = false;
            myHost.getTicker().onTick.remove(tick);
            instantMotion(localTime);
        } else if (myType == TYPE_HOUR ) {
            instantMotion(localTime);
        } else {
            // Other handles animate only when their value changed. myLastValue is set before
            // startMotion because tick reads it as the target.
            float value = getRealValue(localTime);
            if (Float.isNaN(myLastValue) || value!=myLastValue) {
                myLastValue = value;
                startMotion();
            }
        }
    }

    /**
     * If tick is already attached, this logs through D.severe instead of adding tick a second
     * time.
     */
    private void startMotion() {
        if (myIsMotionRunning)
            D.severe("ClockHandle.startMotion(), alread running");
        else {
            myIsMotionRunning = true;
            this.myMotionStart = System.currentTimeMillis();
            myHost.getTicker().onTick.add(tick);
        }
    }

    /**
     * Does nothing when the value is unchanged. Otherwise, for example hour 3 gives 30 × 3 = 90
     * degrees, which is π/2 radians.
     */
    final void instantMotion(Date localTime) {
        float value = getRealValue(localTime);
        if (Float.isNaN(myLastValue) || value!=myLastValue) {
            myLastValue = value;
            double angle = ((Integer) DEGREES_IN_TYPE.get(myType)).intValue() * myLastValue;
            double angRad = Math.PI * angle / 180;
            myDob.setRotation((float) angRad);
            if (myType == TYPE_HOUR) {
            }
        }
    }

    /**
     * Minutes and seconds are cut to whole ints, so those hands step in full units. The hour is
     * returned as TimeUtil gives it, and an unknown type returns 0.
     */
    private float getRealValue(Date localTime) {
        if (RsUtil.equal(myType, TYPE_HOUR))
            return TimeUtil.getRealHour(localTime);
        else if (RsUtil.equal(myType, TYPE_MINUTE))
            return (int)TimeUtil.getRealMinute(localTime);
        else if (RsUtil.equal(myType, TYPE_SECOND))
            return (int)TimeUtil.getRealSecond(localTime);
        else
            return 0;
    }
}
