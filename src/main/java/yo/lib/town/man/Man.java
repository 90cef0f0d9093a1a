/*
 * A person actor on a landscape who stands either on a road or just inside a doorway. The
 * constructor takes street life, landscape and fallback weather from the context and scales the
 * base walking speeds by the landscape's vector scale. setRoadLocation detaches the man, registers
 * him in the street life's men list and positions him. It then calls attach, which subscribes him
 * to stage model changes and touches, sizes his hit area and refreshes umbrella and lighting. A
 * body must be set with setBody before attach, tick, randomize or dispose run, since each of them
 * uses it.
 */
package yo.lib.town.man;

import rs.lib.D;
import rs.lib.DeviceProfile;
import rs.lib.RsDirection;
import rs.lib.actor.Actor2dEvent;
import rs.lib.display.DisplayUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Point;
import rs.lib.pixi.Rectangle;
import rs.lib.pixi.RsMotionEvent;

import yo.lib.model.weather.model.Precipitation;
import yo.lib.model.weather.model.Weather;
import yo.lib.stage.landscape.LandscapeActor;
import yo.lib.town.house.Door;
import yo.lib.town.street.Avenue;
import yo.lib.town.street.DoorwayLocation;
import yo.lib.town.street.RoadLocation;
import yo.lib.town.street.Street;
import yo.lib.town.street.StreetLife;

public class Man extends LandscapeActor {
	public static final String EVENT_EXIT = "exit";
	/**
	 * Shared by all instances and only ever incremented, so each man built in a run gets a
	 * different name suffix.
	 */
	private static int ourNameCounter = 0;
	private ManBody myBody;
	private RoadLocation myRoadLocation;
	private EventListener onStageModelChange = new EventListener() {
		public void onEvent(Event event) {
			updateLight();
		}
	};

	private EventListener onMotionSignal = new EventListener() {

		@Override
		public void onEvent(Event event) {
			RsMotionEvent e = (RsMotionEvent)event;
			// Only a touch-up that lands inside the hit area is handled here; every other motion
			// event is flagged transparent instead.
			if (e.isUp() && isHit()) {
				D.p("Man.onTouch()");
			} else {
				e.transparent = true;
			}
		}

	};
	private boolean myIsAttached = false;
	/**
	 * speed is the current walking speed and preferredSpeed the one he goes back to when nothing
	 * ahead is slower; the avenue walk script sets speed from these two.
	 */
	public float speed = 1;
	public float preferredSpeed = 1;
	/**
	 * Base x and z speeds for a body time scale of 1; the walk script divides speed by
	 * identityXSpeed to get the animation time scale.
	 */
	public float identityXSpeed = 1;
	public float identityZSpeed = 1;
	private boolean myIsOutside = true;
	private boolean myIsUmbrellaSelected = false;
	private Point myTempPoint = new Point();
	private StreetLife myStreetLife;
	/**
	 * Returned by getWeather only when the base actor supplies no weather.
	 */
	private Weather myTestWeather;
	public Signal onExit;

	/**
	 * When both streetLife and landscape are given, context.landscape wins because it is set
	 * second. The projector comes only from streetLife, so addBehindDoor needs a man built with
	 * one.
	 */
	public Man(ManContext context) {
		super(null, new DisplayObjectContainer());

		setInteractive(true);
		if (context.streetLife != null) {
			myStreetLife = context.streetLife;
			projector = myStreetLife.projector;
			setLandscape(myStreetLife.landscape);
		}

		if (context.landscape != null) {
			setLandscape(context.landscape);
		}

		if (context.weather != null) {
			myTestWeather = context.weather;
		}

		name = "man-" + ourNameCounter;
		++ourNameCounter;

		setZOrderUpdateEnabled(true);

		onExit = new Signal();

		// With a vector scale of 2, identityXSpeed becomes 0.056 and identityZSpeed 0.028.
		identityXSpeed = Man.NORM_X_SPEED;
		identityZSpeed = Man.NORM_Z_SPEED;

		if (myLandscape != null) {
			identityXSpeed *= myLandscape.getVectorScale();
			identityZSpeed *= myLandscape.getVectorScale();
		}
	}

	/**
	 * Detaches first so the road and stage model drop the man, then removes him from the street
	 * life's men list if he was ever placed, and only then releases the body.
	 */
	protected void doDispose() {
		if (myIsAttached) {
			detach();
		}
		if (myRoadLocation != null) {
			int i = myStreetLife.men.indexOf(this);
			myStreetLife.men.remove(i);
			myRoadLocation = null;
		}
		// A man behind a door or on the balcony is on no road, so he leaves his clip here.
		if (parent != null) parent.removeChild(this);

		myBody.dispose();
		myBody = null;

		super.doDispose();
	}

	/**
	 * Subscribes to stage changes and touches and measures the hit area from the current display
	 * size, so it should run after the body is set up.
	 */
	public void attach() {
		myIsAttached = true;
		if (myLandscape != null) {
			myLandscape.getStageModel().onChange.add(onStageModelChange);
		}

		Point p = new Point();
		DisplayUtil.findSize(this, p);
		setWidth(p.x);
		setHeight(p.y);
		// The stored width and height keep the measured size, but the hit area grows to at least
		// 30 density units per side: a 20x40 man at density 1 gets a 30x40 rectangle starting at
		// (-15,-20).
		p.x = Math.max(p.x, DeviceProfile.density * 30);
		p.y = Math.max(p.y, DeviceProfile.density * 30);
		hitArea = new Rectangle(-p.x / 2, -p.y / 2, p.x, p.y);

		onMotion.add(onMotionSignal);

		reflectWeather();

		updateLight();
	}

	/**
	 * Undoes attach and also takes the man off his road; myRoadLocation is kept, so
	 * setRoadLocation and doDispose still know he was placed.
	 */
	public void detach() {
		myIsAttached = false;
		if (myRoadLocation != null) {
			myRoadLocation.road.remove(this);
		}
		if (myLandscape != null) {
			myLandscape.getStageModel().onChange.remove(onStageModelChange);
		}
		onMotion.remove(onMotionSignal);
	}

	/**
	 * Returns early once disposed because the body has been released by then.
	 */
	public void tick(float deltaMs) {
		if (isDisposed()) {
			return;
		}

		// The body advances in seconds while the base actor still gets milliseconds, e.g. 16 ms
		// becomes 0.016.
		float elapsed = deltaMs / 1000;

		myBody.advanceTime(elapsed);
		super.tick(deltaMs);
	}

	final void reflectWeather() {
		updateUmbrella();
	}

	final void updateLight() {
		if (myLandscape != null) {
			// Elevation in meters selects the stage model's color transform, e.g. a z of 200 at
			// 100 pixels per meter gives 2.
			float elevation = getZ() / myLandscape.pixelsPerMeter;
			float[] ct = requestColorTransform();
			myLandscape.getStageModel().findColorTransform(ct, elevation);
			applyColorTransform();
		}
	}

	/**
	 * Needs getWeather to return a weather object; the umbrella opens only for rain or hail while
	 * the man is outside.
	 */
	private void updateUmbrella() {
		Weather w = getWeather();
		Precipitation p = w.sky.precipitation;
		boolean select = (p.isRain() || p.isHail()) && myIsOutside;
		selectUmbrella(select);
	}

	/**
	 * Order matters: detach releases the old road, the men list is updated, the man is positioned,
	 * and only then does attach re-read his size and light. He is removed from men first on later
	 * placements, so the list holds him once.
	 */
	public void setRoadLocation(RoadLocation roadLocation) {
		if (myIsAttached) {
			detach();
		}
		if (myRoadLocation != null) {
			int i = myStreetLife.men.indexOf(this);
			myStreetLife.men.remove(i);
		}
		if (roadLocation instanceof DoorwayLocation) {
			addBehindDoor((DoorwayLocation)roadLocation);
		} else {
			addToRoad(roadLocation);
		}

		myRoadLocation = roadLocation;
		myStreetLife.men.add(this);
		attach();
	}

	public RoadLocation getRoadLocation() {
		return myRoadLocation;
	}

	/**
	 * NaN fields in the location keep the current value. A NaN x on an avenue is taken from the
	 * avenue for the man's z and direction, and a direction of 0 keeps the current direction.
	 */
	private void addToRoad(RoadLocation roadLocation) {
		if (isDisposed()) {
			return;
		}
		if (!Float.isNaN(roadLocation.z)) {
			setZ(roadLocation.z);
		}

		float x = roadLocation.x;
		if (Float.isNaN(x) && roadLocation.road instanceof Avenue) {
			x = ((Avenue)roadLocation.road).getXForZ(getZ(), roadLocation.direction);
		}
		if (!Float.isNaN(x)) {
			setScreenX(x);
		}

		if (roadLocation.direction != 0) {
			setDirection(roadLocation.direction);
		}

		if (roadLocation.road != null) {
			roadLocation.road.add(this);
		}

		// Streets use the side view. Avenues use the front view for direction FRONT and the back view
		// otherwise.
		if (roadLocation.road instanceof Street) {
			myBody.selectArmature(ManBody.PROFILE);
		} else if (roadLocation.road instanceof Avenue) {
			// direction FRONT walks towards the viewer
			boolean front = roadLocation.direction == RsDirection.FRONT;
			myBody.selectArmature(front ? ManBody.FRONT : ManBody.BACK);
		}
	}

	/**
	 * Places the man in front view inside the door's current clip rather than on a road.
	 */
	private void addBehindDoor(DoorwayLocation roadLocation) {
		Door door = roadLocation.door;
		myBody.selectArmature(ManBody.FRONT);
		// The random offset runs from minus to plus enterRadius around the enter point: radius 10
		// and random 0.25 give +5.
		setScreenX((float)(door.enterScreenPoint.x + door.enterRadius * 2 * (0.5 - Math.random())));
		setZ(projector.getZForScreenY(door.enterScreenPoint.y));
		setZ(getZ() - 1);

		DisplayObjectContainer doorMc = door.getCurrentMc();
		if (doorMc == null) {
			D.severe("doorMc missing");
			return;
		}

		DisplayObject back = doorMc.getChildByName("back");
		if (back == null) {
			D.severe("doorMc.back missing");
			return;
		}

		// The position is taken in global coordinates, then converted into the door clip's space
		// so he keeps the same on-screen spot after reparenting; both steps reuse myTempPoint.
		Point p = DisplayUtil.localToGlobal(this, myTempPoint);
		p = DisplayUtil.globalToLocal(doorMc, p);
		setDobX(p.x);
		setDobY(p.y);
		// Inserting right after the back child puts the man above the door's back layer and below
		// every later child.
		int i = doorMc.children.indexOf(back);
		doorMc.addChildAt(this, i + 1);
		setDirection(RsDirection.FRONT);
	}

	public StreetLife getStreetLife() {
		return myStreetLife;
	}

	public void exited() {
		Actor2dEvent e = new Actor2dEvent(EVENT_EXIT, this);
		onExit.dispatch(e);
	}

	public void setBody(ManBody value) {
		myBody = value;
	}

	public void onArmatureChange() {
		updateLight();
	}

	public ManBody getBody() {
		return myBody;
	}

	/**
	 * Acts only on a change, so repeating the same value never touches the umbrella.
	 */
	public void setOutside(boolean value) {
		if (myIsOutside != value) {
			myIsOutside = value;
			updateUmbrella();
		}
	}

	/**
	 * Acts only on a change, so the body is told to redraw the umbrella just when the choice
	 * flips.
	 */
	public void selectUmbrella(boolean value) {
		if (myIsUmbrellaSelected != value) {
			myIsUmbrellaSelected = value;
			myBody.reflectUmbrellaState();
		}
	}

	public boolean isUmbrellaSelected() {
		return myIsUmbrellaSelected;
	}

	static final float NORM_X_SPEED = 0.028f;
	static final float NORM_Z_SPEED = 0.014f;

	/**
	 * Before vector scaling, preferredSpeed lies in [0.0224, 0.028), because 0.8 + 0.2 × random
	 * lies in [0.8, 1.0).
	 */
	public void randomize() {
		preferredSpeed = (float)(NORM_X_SPEED * (0.8f + (0.2f * Math.random())));
		if (myLandscape != null)
			preferredSpeed *= myLandscape.getVectorScale();
		speed = preferredSpeed;
		myBody.randomize();
	}

	@Override
	public Weather getWeather() {
		Weather w = super.getWeather();
		return w == null ? myTestWeather : w;
	}

}
