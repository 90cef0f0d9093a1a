/*
 * Moves a man along an avenue in z towards a target, sliding x linearly from his start x to a
 * target x as z progresses. While walking it keeps him behind the nearest man ahead going the same
 * way and slows him to the slowest such man. Before each car street crossing it waits while a car
 * is near, pausing his animation. Targets are set with setTargetZ and optionally setTargetX before
 * the script starts; doStart subscribes to walk loops and avenue actor changes, and doFinish
 * releases them.
 */
package yo.lib.town.man;

import rs.lib.D;
import rs.lib.RsDirection;
import rs.lib.actor.Actor2d;
import rs.lib.dragonBones.Armature;
import rs.lib.event.Event;
import rs.lib.event.EventListener;

import yo.lib.town.car.Car;
import yo.lib.town.car.CarStreet;
import yo.lib.town.street.Avenue;
import yo.lib.town.street.Intersection;

public class ManAvenueWalkScript extends ManScript {
	private Armature myArmature;
	private EventListener onLoopComplete = new EventListener() {

		public void onEvent(Event e) {
			onStep();
		}
	};

	private EventListener onActorAdded = new EventListener() {

		public void onEvent(Event event) {
			synchToSiblings();
		}
	};

	private EventListener onActorRemoved = new EventListener() {

		public void onEvent(Event event) {
			synchToSiblings();
		}
	};

	/**
	 * When false, the target is checked only at the end of each walk animation loop, so the man
	 * may pass it until the loop ends and is then clamped back; when true, it is checked every
	 * tick.
	 */
	public boolean checkTargetOnTick = false;

	private static final int WALK = 1;
	private static final int WAIT_CAR = 2;
	private int myState = WALK;
	/**
	 * Start values are captured in doStart; a target x still NaN then defaults to the start x, so
	 * x stays fixed.
	 */
	private float myStartZ = Float.NaN;
	private float myTargetZ = Float.NaN;
	private float myStartX = Float.NaN;
	private float myTargetX = Float.NaN;
	private Avenue myAvenue;
	/**
	 * Remaining wait in WAIT_CAR, counted down by tick deltaTime; -1 when no wait is running.
	 */
	private long myWaitCarTimer = -1;
	private CarStreet myNextCarStreet;
	private float myNextCarStreetZ;
	/**
	 * Nearest same-direction man ahead, used to stop z from passing him; myBlockingSpeed is the
	 * lowest speed below preferredSpeed among men ahead, or -1 for none.
	 */
	private Man myPreviousMan = null;
	private float myBlockingSpeed = -1;

	public ManAvenueWalkScript(Man man, Avenue avenue) {
		super(man);
		myAvenue = avenue;
	}

	@Override
	protected void doStart() {
		// direction BACK walks away from the viewer
		String armatureName = this.myMan.getDirection() == RsDirection.BACK ? ManBody.BACK : ManBody.FRONT;
		myMan.getBody().setAnimationName(ManBody.WALK_ANIMATION);
		myArmature = this.myMan.getBody().selectArmature(armatureName);
		myStartX = this.myMan.getX();
		if (Float.isNaN(myTargetX)) {
			myTargetX = myStartX;
		}

		myStartZ = this.myMan.getZ();
		// Sibling sync and the next crossing are computed before the animation starts, so the
		// first tick already has speed and zSpeed.
		synchToSiblings();
		updateNextCarStreet();
		myMan.getBody().startAnimation();
		myMan.getBody().setPlay(myIsPlay);

		myArmature.addEventListener("loopComplete", onLoopComplete);
		myAvenue.onActorAdded.add(onActorAdded);
		myAvenue.onActorRemoved.add(onActorRemoved);
	}

	@Override
	protected void doFinish() {
		myArmature.removeEventListener("loopComplete", onLoopComplete);
		myAvenue.onActorAdded.remove(onActorAdded);
		myAvenue.onActorRemoved.remove(onActorRemoved);
	}

	final void onStep() {
		if (myState == WALK) {
			if (!checkTargetOnTick)
				checkTargetZ();
		}
	}

	private void checkTargetZ() {
		if (Float.isNaN(myTargetZ)) {
			D.severe("myTargetZ is Float.NaN");
		} else {
			// Passing the target is clamped to it before finishing. Direction FRONT finishes below the
			// target z, other directions above it.
			if (myMan.getDirection() == RsDirection.FRONT) {
				if (myMan.getZ() < myTargetZ) {
					myMan.setZ(myTargetZ);
					finish();
				}
			} else {
				if (myMan.getZ() > myTargetZ) {
					myMan.setZ(myTargetZ);
					finish();
				}
			}
		}
	}

	@Override
	protected void doTick(float deltaTime) {
		if (myState == WALK) {
			float z = myMan.getZ() + deltaTime * myMan.zSpeed;
			// A step that would carry the man past the previous man is dropped, but the rest of
			// the tick still runs. For BACK the step is blocked when the new z exceeds his z; for
			// other directions, when it is at or below it.
			boolean collision = myPreviousMan != null && (z > myPreviousMan.getZ()) == (myMan.getDirection() == RsDirection.BACK);
			if (!collision) {
				myMan.setZ(z);
			}
			checkNextCarStreetCrossing();
			// Example: start z 100, target z 50 and current z 75 give progress 0.5, so x sits
			// halfway between start and target x.
			float progress = (myMan.getZ() - myStartZ) / (myTargetZ - myStartZ);
			myMan.setX(myStartX + progress * (myTargetX - myStartX));
			if (checkTargetOnTick)
				checkTargetZ();
		} else if (myState == WAIT_CAR) {
			myWaitCarTimer -= deltaTime;
			if (myWaitCarTimer < 0) {
				onWaitCarTimerFinish();
			}
		}
	}

	/**
	 * Only men going the same way and ahead count: for BACK those with larger z, otherwise those
	 * with z at or below his. The closest of them in z becomes myPreviousMan, while
	 * myBlockingSpeed takes the lowest speed under this man's preferred speed among all of them,
	 * not just the closest.
	 */
	final void synchToSiblings() {
		myPreviousMan = null;
		myBlockingSpeed = -1;
		int n = myAvenue.getActors().size();
		for (int i = 0; i < n; i++) {
			Man other = (Man)myAvenue.getActors().get(i);
			if (myMan == other || myMan.getDirection() != other.getDirection() || other.getZ() > myMan.getZ() != (myMan.getDirection() == RsDirection.BACK)) {
				continue;
			}
			if (other.speed < myMan.preferredSpeed) {
				if (myBlockingSpeed == -1 || other.speed < myBlockingSpeed)
					myBlockingSpeed = other.speed;
			}
			if (myPreviousMan == null) {
				myPreviousMan = other;
			} else {
				if (other.getZ() < myPreviousMan.getZ() == (other.getDirection() == RsDirection.BACK)) {
					myPreviousMan = other;
				}
			}
		}

		updateSpeed();
	}

	private void updateSpeed() {
		myMan.speed = myMan.preferredSpeed;
		if (myBlockingSpeed != -1) {
			myMan.speed = myBlockingSpeed;
		}

		// The animation runs at speed relative to the base speed: speed 0.0252 with identityXSpeed
		// 0.028 and slowFactor 1 gives 0.9, and zSpeed is then 0.9 × identityZSpeed × |scale| with
		// the direction's sign.
		float timeScale = myMan.speed / myMan.identityXSpeed / D.slowFactor;

		if (myMan.getBody() == null) {
			throw new RuntimeException("body missing");
		}

		myMan.getBody().setTimeScale(timeScale);
		myMan.zSpeed = timeScale * (myMan.identityZSpeed * Math.abs(myMan.getScale())) * myMan.getDirectionSign();
	}

	private void onWaitCarTimerFinish() {
		myWaitCarTimer = -1;
		if (myWaitCarTimer == -1) {
			checkNextCarStreetCrossing();
		}
	}

	/**
	 * Entering WAIT_CAR pauses the body animation and entering WALK resumes it, through
	 * updateTrackPlay.
	 */
	private void enterState(int value) {
		if (myState != value) {
			myState = value;
			updateTrackPlay();
		}
	}

	@Override
	protected void doPlay(boolean value) {
		if (myMan.isDisposed()) {
			return;
		}
		updateTrackPlay();
	}

	private void updateTrackPlay() {
		if (myMan.getBody() == null) {
			throw new RuntimeException();
		}
		myMan.getBody().setPlay(myIsPlay && myState != WAIT_CAR);
	}

	public void setTargetZ(float value) {
		myTargetZ = value;
	}

	public void setTargetX(float value) {
		myTargetX = value;
	}

	/**
	 * Finds the closest car street still ahead, skipping the one just crossed. The crossing z lies
	 * 4 units inside the street edge: z1 + 4, or z2 - 4 for BACK. E.g. a non-BACK man at z 300
	 * with streets at z1 100 and 200 gets crossings 104 and 204, distances 196 and 96, and picks
	 * 204. With none ahead, the fields stay null and NaN.
	 */
	private void updateNextCarStreet() {
		float min = Float.NaN;

		CarStreet oldCarStreet = myNextCarStreet;
		myNextCarStreet = null;
		myNextCarStreetZ = Float.NaN;

		int n = myAvenue.intersections.size();
		for (int i = 0; i < n; i++) {
			Intersection intersection = (Intersection)myAvenue.intersections.get(i);
			if (!(intersection.street instanceof CarStreet)) {
				continue;
			}
			CarStreet cs = (CarStreet)intersection.street;
			if (oldCarStreet == cs) {
				continue;
			}

			float ccz = cs.z1 + 4;
			float value = myActor.getZ() - ccz;
			if (myMan.getDirection() == RsDirection.BACK) {
				ccz = cs.z2 - 4;
				value = ccz - myActor.getZ();
			}

			if (value < 0) {
				continue;
			}

			if (Float.isNaN(min) || value < min) {
				min = value;
				myNextCarStreetZ = ccz;
				myNextCarStreet = cs;
			}
		}
	}

	/**
	 * With no next street the crossing z is NaN, the comparison is false and nothing happens.
	 * Otherwise, once z reaches or passes the crossing along his direction sign, each tick runs
	 * the car check until crossStreet picks the next street.
	 */
	private void checkNextCarStreetCrossing() {
		boolean entersStreet = RsDirection.getSign(myMan.getDirection()) * (myMan.getZ() - myNextCarStreetZ) >= 0;
		if (!entersStreet) {
			return;
		}

		checkDangerCar();
	}

	private void checkDangerCar() {
		Car car = findClosestDangerCar(myNextCarStreet);
		if (car != null) {
			float carSign = RsDirection.getSign(car.getDirection());
			float carFrontEdge = car.getX() + (car.getBoundsWidth() * carSign) / 2;
			// The required gap grows with car speed: xSpeed 0.2 gives 0.2 / 0.1 × 150 + 250 = 550.
			// A car already over the man's x gives a negative gap, so he always waits for it.
			float minDistToCar = Math.abs(car.xSpeed) / 0.1f * 150 + 250;
			float gapToCar = (myMan.getX() - carFrontEdge) * carSign;
			if (gapToCar < minDistToCar) {
				enterState(WAIT_CAR);
				// Waits 500 deltaTime units, after which onWaitCarTimerFinish repeats the crossing
				// check.
				myWaitCarTimer = 500;
				return;
			}
		}

		crossStreet();
	}

	private void crossStreet() {
		enterState(WALK);
		updateNextCarStreet();
	}

	/**
	 * Non-car actors are skipped. Cars whose front has not reached the man's x are ranked by that
	 * distance, while a car whose front has passed but rear has not straddles his x and is
	 * returned at once; fully passed cars are ignored. E.g. car x 100, width 40, sign 1: front
	 * 120, rear 80, and a man at x 110 gets d = -10 and rear distance 30, so that car is returned.
	 */
	private Car findClosestDangerCar(CarStreet cs) {
		float minDist = Float.MAX_VALUE;
		Car closestCar = null;
		int n = cs.getActors().size();
		for (int i = 0; i < n; i++) {
			Actor2d a = (Actor2d)cs.getActors().get(i);
			if (!(a instanceof Car)) {
				continue;
			}
			Car car = (Car)a;
			float carSign = RsDirection.getSign(car.getDirection());
			float carFrontEdge = car.getX() + (car.getBoundsWidth() * carSign) / 2;
			float d = (myActor.getX() - carFrontEdge) * carSign;
			if (d >= 0) {
				if (d < minDist) {
					minDist = d;
					closestCar = car;
				}
			} else {
				float carRearEdge = car.getX() - (car.getBoundsWidth() * carSign) / 2;
				float rearEdgeDist = (myActor.getX() - carRearEdge) * carSign;
				if (rearEdgeDist > 0) {
					return car;
				}
			}
		}
		return closestCar;
	}
}
