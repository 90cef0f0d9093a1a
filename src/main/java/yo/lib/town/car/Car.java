/*
 * A landscape actor that drives along one lane of a car street and runs a small state machine
 * (IDLE, RUN, STOPPED) on each tick. In RUN, speed moves towards xTargetSpeed by xAccel, wheels
 * turn by distance over radius, and the car brakes to halt at a randomly chosen point of interest
 * ahead; passing the left or right bound in its direction of travel dispatches onExit. In STOPPED
 * it waits a random time, then picks a new target and speed and runs again. Lighting is recomputed
 * from the stage model when its light changes, tinting named parts by distance, and tapping the
 * car stops or restarts it. setLeft and setRight must be called before an entrance is randomized,
 * and doDispose expects the car to have been added to a street.
 */
package yo.lib.town.car;

import java.util.List;

import rs.lib.D;
import rs.lib.Range;
import rs.lib.RsDirection;
import rs.lib.actor.Actor2dEvent;
import rs.lib.color.CtvUtil;
import rs.lib.display.DisplayUtil;
import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Point;
import rs.lib.pixi.RsMotionEvent;
import rs.lib.util.RandomUtil;

import yo.lib.stage.landscape.LandscapeActor;
import yo.lib.stage.model.YoStageModelDelta;
import yo.lib.town.street.RoadLocation;
import yo.lib.town.street.StreetLane;
import yo.lib.town.street.StreetLife;

public class Car extends LandscapeActor {
    
    /**
     * Lane chosen at spawn; its z range places the car and its pois supply stop targets.
     */
    private StreetLane myLane;
	/**
	 * Wheel rotation in radians per pixel travelled, 1 / wheel radius, or NaN when no radius is
	 * set.
	 */
	private float myDxToAngleFactor;
    
	/**
	 * Screen-x bounds; crossing the one ahead in the direction of travel makes tick call exited.
	 */
	private float myLeft;
	private float myRight;
	/**
	 * Remaining stop time, reduced by dt each tick while STOPPED.
	 */
	private float myStopFinishMs;

	protected int myColor;
	protected boolean myIsDark;
	protected float myCurrentDistance;

	/**
	 * Width captured before the constructor resizes the car; getBoundsWidth scales it by scaleX.
	 */
	private float myIdentityWidth = Float.NaN;
    private CarStreet myStreet;


	public static final int IDLE = 0;
	/**
	 * Acceleration magnitude, used positive for speeding up and negated for braking.
	 */
	protected float myAcceleration;
	public static final int RUN = 1;
	public static final int STOPPED = 2;
	int myState = IDLE;

	/**
	 * The defaults below are multiplied by the landscape's vector scale in the constructor.
	 */
	private static final float DEFAULT_ACCELERATION = 1e-4f;
	private static final Range DEFAULT_SPEED_RANGE = new Range(0.08f, 0.15f);
	private static final Range DEFAULT_STOP_RANGE = new Range(2000, 10000);

	/**
	 * NaN disables wheel rotation in tick.
	 */
	private float myWheelRadius = Float.NaN;

	protected Range mySpeedRange = new Range(0, 0);
	protected Range myStopRange = new Range(0, 0);

	private float mySoundFadeDistance = 0;

    private StreetLife myStreetLife;


	/**
	 * Relights the car only for deltas flagged all or light, and does nothing once the car is
	 * disposed.
	 */
	private EventListener onStageModelChange = new EventListener() {
        
        public void onEvent (Event e) {
            if(isDisposed()) return;
            YoStageModelDelta delta = (YoStageModelDelta)((DeltaEvent)e).delta;
            if (delta.all || delta.light) updateLight();
        }
    };

	/**
	 * Screen x where the car should stop; NaN means there is no stop point.
	 */
	private float myTargetX = Float.NaN;

	private RoadLocation myTargetPoi;

	/**
	 * Scratch vector for the colorLayer tint, built from the car color and then combined with the
	 * light.
	 */
	public float[] v = CtvUtil.createVector();

	private EventListener onMotionSignal = new EventListener(){

        @Override
        public void onEvent (Event event) {
            RsMotionEvent e = (RsMotionEvent)event;
            // A release that hits the car toggles it: a running car starts braking, and a stopped
            // one gets a new target speed and starts. requestStop does not change the state, so a
            // single tap never does both. Other events are marked transparent.
            if(e.isUp()&&isHit())
            {
	            if(myState == RUN) requestStop();
	            if(myState == STOPPED)
	            {
	            	randomizeTargetSpeed();
	            	start();

	            } 
            }
            else
            {
            	e.transparent = true;
            	
            }
        }
	};

	/**
	 * Distance-based tint for the body parts; myAirLight holds the "light" variant used for lamps
	 * and the head light mask.
	 */
	protected float[] myLight = CtvUtil.createVector();
	protected float[] myAirLight = CtvUtil.createVector();
	public static final String EVENT_EXIT = "exit";
	public Signal onExit;
    
    
    public Car (StreetLife streetLife, DisplayObject content) {
        super(streetLife.landscape, content);
		
		setInteractive(true);
        
        myStreetLife = streetLife;
        projector = streetLife.projector;
		// Read before setWidth below, so it keeps the content's own width.
		myIdentityWidth = getWidth();

		float vectorScale = streetLife.landscape.getVectorScale();
		myAcceleration = DEFAULT_ACCELERATION * vectorScale;
		mySpeedRange.set(DEFAULT_SPEED_RANGE.getStart() * vectorScale, DEFAULT_SPEED_RANGE.getEnd() * vectorScale);
		myStopRange.set(DEFAULT_STOP_RANGE.getStart() * vectorScale, DEFAULT_STOP_RANGE.getEnd() * vectorScale);

        DisplayObject headLightMask = myLandscape.getLand().spriteTree.buildDobForKey("GroundHeadLightMask");
        
		Point point = new Point();
		DisplayUtil.findSize(this, point);
		setWidth(point.x);
		setHeight(point.y);

		
		// Places the mask half a car width plus half a mask width from the origin, e.g. car 100
		// and mask 40 give x 70.
		float maskX = getWidth() / 2 + DisplayUtil.hackGetWidth(headLightMask) / 2;
		headLightMask.setX(maskX);
		headLightMask.setY(-5 * vectorScale);
		headLightMask.name = "head_light_mask";
		addChild(headLightMask);

		setZOrderUpdateEnabled(true);
		onMotion.add(onMotionSignal);
        myLandscape.getStageModel().onChange.add(onStageModelChange);
        // Tints the car once at creation; later updates come from the stage model listener.
        updateLight();
		
		onExit = new Signal();
    }
    
	@Override
	public void doDispose () {
		onMotion.remove(onMotionSignal);
        myLandscape.getStageModel().onChange.remove(onStageModelChange);
        myStreet.remove(this);
        myStreet = null;
        
		super.doDispose();
	}
    
    
	public void addToStreet (CarStreet street) {
        // Re-adding to the same street is ignored, so the car is never added twice and its scale
        // is not reset.
        if (myStreet != street) {
            myStreet = street;
			setScale(myStreet.scale1);
            myStreet.add(this);
        }
    }


	@Override
	public void tick (float dt) {
		super.tick(dt);
		switch (myState) {
		case RUN:
			
			// Speed steps towards the target by xAccel * dt and snaps to it when the next step
			// would overshoot, e.g. speed 0.1, target 0, xAccel -1e-4, dt 16 gives a step of
			// -0.0016 and 0.0984.
			if(xSpeed != xTargetSpeed)
			{
				float speedChange = xAccel * dt;
				float nextSpeed = xSpeed+speedChange;
				float nextChange = xTargetSpeed-nextSpeed;
				if(nextChange*speedChange>0) xSpeed +=speedChange;
				else xSpeed = xTargetSpeed;				
			}
			
			
			float offset = xSpeed * dt;
			if(false==Float.isNaN(myWheelRadius))
			{
				// Rotation is the distance travelled over the wheel radius, e.g. offset 2 with
				// radius 10 gives 0.2 rad.
				float angle = offset * myDxToAngleFactor;
				DisplayObject wheel1 = getContainer().getChildByName("wheel1");
				if(wheel1 instanceof DisplayObjectContainer)
				{
					wheel1 = ((DisplayObjectContainer)wheel1).getChildByName("rotatedPart");
					wheel1.setRotation(wheel1.getRotation() + angle);
				}
				
				DisplayObject wheel2 = getContainer().getChildByName("wheel2");
				if(wheel2 instanceof DisplayObjectContainer)
				{
					wheel2 = ((DisplayObjectContainer)wheel2).getChildByName("rotatedPart");
					wheel2.setRotation(wheel2.getRotation() + angle);
				}
			}
			float sign = getDirectionSign();
			float x =  getScreenX()+offset*sign;
			setScreenX(x);
			
			
			if(false==Float.isNaN(myTargetX))
			{
				// dist is measured along the direction of travel; stopDist = v^2 / (2a), e.g. v
				// 0.1 and a 1e-4 give 50. Braking starts once the target is closer than that, and
				// only once, because xTargetSpeed becomes 0.
				float dist = (myTargetX - x)*sign;
				float stopDist = xSpeed * xSpeed / myAcceleration/2;
				if (dist > 0 && dist < stopDist && xTargetSpeed != 0) { 
					xTargetSpeed = 0;
					xAccel = -myAcceleration;
				}
				// Once the target is behind the car it stops there and clears the target.
				if(dist<0){
					poiStop(myTargetPoi);
					myTargetPoi = null;
					myTargetX = Float.NaN;
				}
			}
			// Exiting returns at once, skipping the stop check and updateSound.
			if (sign > 0 && x > myRight || sign < 0 && x < myLeft) {
				exited();
				return;
			}
			else if(Math.abs(xSpeed)<0.001&&xTargetSpeed==0)
			{
				// Near-zero speed with a zero target ends the run; this also completes stops
				// requested by a tap.
				simpleStop();
			}
			break;
		case STOPPED:
			myStopFinishMs-=dt;
			if(myStopFinishMs<0)
			{
				// After the wait, a new stop target and speed are chosen before running again.
				randomizeTarget();
				randomizeTargetSpeed();
				start();
			}
			break;
		}
		updateSound();
	}


	@Override
    public void setPlay (boolean value) {
        super.setPlay(value);
    }

	private void updateSound () {

	}
	
	protected void updateLight () {
		myIsDark = myLandscape.getStageModel().light.isDarkForHuman();

		// Depth is converted to metres, and the stage model tints by that distance.
		float distance = getZ() / myLandscape.pixelsPerMeter;
		myCurrentDistance = distance;
		myLandscape.getStageModel().findColorTransform(myLight, distance);
		myLandscape.getStageModel().findColorTransform(myAirLight, distance, "light");
		
		DisplayObject body = getContainer().getChildByName("body");
		if(body!=null)
		{
			body.setColorTransform(myLight);
		}
		DisplayObject front = getContainer().getChildByName("front");
		if(front!=null)
		{
			front.setColorTransform(myLight);
		}
		DisplayObject back = getContainer().getChildByName("back");
		if(back!=null)
		{
			back.setColorTransform(myLight);
		}
		DisplayObject wheel1 = getContainer().getChildByName("wheel1");
	
		if(wheel1==null)D.p("wheel1 missing");
		wheel1.setColorTransform(myLight);
		DisplayObject wheel2 = getContainer().getChildByName("wheel2");
		wheel2.setColorTransform(myLight);
		DisplayObject colorLayer = getContainer().getChildByName("colorLayer");
		if(colorLayer!=null)
		{
			// The car color is turned into a light transform and then combined with the distance
			// light, so the paint darkens with the scene.
			CtvUtil.colorLightTransform(v, myColor);
			CtvUtil.concatTransforms(v, myLight);
			colorLayer.setColorTransform(v);
			
		}
		DisplayObject headLight = getContainer().getChildByName("head_light");
		if(headLight!=null)
		{
			headLight.setColorTransform(myAirLight);
		}
		DisplayObject rearLight = getContainer().getChildByName("rear_light");
		if(rearLight!=null)
		{
			rearLight.setColorTransform(myAirLight);
		}
		DisplayObject headLightMask = getChildByName("head_light_mask");
		if(headLightMask!=null)
		{
			// The head light mask is shown only while the stage is dark for a human.
			headLightMask.setVisible(myIsDark);
			headLightMask.setColorTransform(myAirLight);
		}
	}
	
	public Range getSpeedRange () {
		return mySpeedRange;
	}

	public void setAcceleration (float acceleration) {
		myAcceleration = acceleration;
	}

	public void setEngineSoundName (String soundName) {
	}

	public void setWheelSoundName (String soundName) {
	}

	public void setWheelRadius (float wheelRadius) {
		this.myWheelRadius = wheelRadius;
		// A NaN radius keeps the factor NaN; otherwise the factor is 1 / radius.
		if(Float.isNaN(wheelRadius)) myDxToAngleFactor = Float.NaN;
		else myDxToAngleFactor = 1/myWheelRadius;
	}

	public void setLeft (float left) {
		myLeft = left;
	}

	public void setRight (float right) {
		myRight = right;
	}

	@Override
	public void setColor (int color) {
		myColor = color;
	}

	public void setSoundFadeDistance (float dist) {
		mySoundFadeDistance = dist;
	}
    
	/**
	 * Picks a random street from carStreetIndices and a random lane when the street has two. The
	 * lane direction is flipped when countryTrafficSide is 1. Lane 0 gets z in the half of the
	 * lane near z2 and lane 1 in the half near z1, e.g. z1 100, z2 200 and random 0.4 give 180 or
	 * 130. Speed is left at 0, so start is needed to move.
	 */
	public void randomizeForSpawn () {
        int index = (int)(Math.random() * myStreetLife.carStreetIndices.size());
        int streetIndex = (Integer)myStreetLife.carStreetIndices.get(index);
        addToStreet((CarStreet)myStreetLife.roads.get(streetIndex));
		int laneIndex = 0;
		if(myStreet.lanes.size()==2) laneIndex = Math.random()<0.5?0:1;
		myLane = myStreet.lanes.get(laneIndex);
		int direction = myLane.direction;
        
        if (myStreetLife.countryTrafficSide == 1) {
            direction = RsDirection.getOpposite(direction);
        }
        
		setDirection(direction);
		float random = (float)Math.random();
		if(laneIndex==0)setZ(myLane.z1 + (myLane.z2-myLane.z1)*(1.0f-random*0.5f));
		else if(laneIndex==1) setZ(myLane.z1 + (myLane.z2-myLane.z1)*(0.5f-random*0.5f));
		xAccel = myAcceleration;
		xSpeed = 0;
		xTargetSpeed = 0;
		updateLight();
	}

	public void randomizeForTest () {
        // Fixed setup: first road, lane 1, driving left from the right bound.
        CarStreet street = (CarStreet)myStreetLife.roads.get(0);
        addToStreet(street);
		myLane = myStreet.lanes.get(1);
		setDirection(RsDirection.LEFT);
		float rand = (float)Math.random();
		setZ(myLane.z1 + (myLane.z2-myLane.z1)*(0.5f-rand*0.5f));
		setScreenX(myRight);
		xAccel = myAcceleration;
		xSpeed = 0;
		xTargetSpeed = 0;
		updateLight();
	}

	public void randomizeEntrance () {
		randomizeForSpawn();
		
		// Direction RIGHT enters at the left bound. Any other direction enters at the right bound.
		if (getDirection() == RsDirection.RIGHT) {
			setScreenX(myLeft);
		} 
		else
		{
			setScreenX(myRight);
		}
		randomizeTarget();
	}

	public void randomizeSpawnLocation () {
        randomizeForSpawn();
		randomizeTarget();
	}
    
    
    
	/**
	 * Puts the car straight into RUN in the middle of lane 0, coming from the right bound, without
	 * calling start.
	 */
	public void dummyStart () {
		xSpeed = 0;
		xAccel = myAcceleration;
		xTargetSpeed = RandomUtil.range(mySpeedRange);
		myLane = myStreet.lanes.get(0);
		setDirection(RsDirection.LEFT);
		setScreenX(myRight);
		setZ((myLane.z2+myLane.z1)/2);
		randomizeTarget();
		myState = RUN;
	}

	private void randomizeTarget () {
		// With probability 0.8, no stop point is chosen. An old target is dropped either way.
		myTargetX = Float.NaN;
		boolean noStop = Math.random()<0.8;
		if(noStop) 
		{
			myTargetPoi = null;
			return;
		}
		List pois = myLane.pois;
		if(pois==null) return;
		
		// A random poi of the lane is accepted only if it lies more than 50 scaled pixels ahead,
		// e.g. x 300, leftwards, scale 1: atX is 250, and poi.x 200 gives d*sign = 50, which is
		// accepted.
		RoadLocation poi = (RoadLocation)(pois.get((int)(Math.random()*pois.size())));
		
		float minAhead = 50*myLandscape.getVectorScale();
		myTargetPoi = null;
		float sign = getDirectionSign();
		float x = getScreenX();
		float atX = x+minAhead*sign;
		float d = poi.x-atX;
		if(d*sign>0)
		{
			myTargetPoi = poi;
			myTargetX = poi.x;
		}
	}

	final void requestStop () {
		// Only sets a braking target; tick switches to STOPPED once the speed is near zero.
		if(myState==RUN)
		{
			xTargetSpeed = 0;
			xAccel = -myAcceleration;
		}
	}

	public void randomizeTargetSpeed () {
		xTargetSpeed = RandomUtil.range(mySpeedRange);
	}

	public void randomizeSpeed () {
		// Jumps to the new speed at once instead of accelerating.
		xSpeed = xTargetSpeed = RandomUtil.range(mySpeedRange);
	}

	public void start () {
		// A running car is left unchanged; otherwise acceleration is reset to positive.
		if(myState!=RUN) 
		{
			myState = RUN;
			xAccel = myAcceleration;
		}
		
	}

	private void poiStop (RoadLocation poi) {
		simpleStop();
	}

	private void simpleStop () {
		myState = STOPPED;
		// Draws a random stop duration from the scaled stop range.
		myStopFinishMs = RandomUtil.range(myStopRange);	
	}

	public void exited () {
		Actor2dEvent ev = new Actor2dEvent(EVENT_EXIT, this);
		onExit.dispatch(ev);
	}

	public float getBoundsWidth () {
		return myIdentityWidth*getScaleX();
	}

}
