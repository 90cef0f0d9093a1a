package yo.lib.town.man;

import rs.lib.D;
import rs.lib.RsDirection;

import yo.lib.town.house.Door;
import yo.lib.town.street.DoorwayLocation;

/**
 * Takes a man through a door. A man behind the door (at a doorway location) waits for it to open,
 * steps onto the street and walks out towards the viewer to z1. A man on the street walks in from
 * z1 to z2. The door is open and busy meanwhile, and closes when the script ends.
 */
public class DoorwayScript extends ManScript {
	private static final float DOOR_OPEN_MS = 500;

	public float z1 = Float.NaN;
	public float z2 = Float.NaN;
	private Door myDoor;
	private boolean myIsExit;
	private boolean myIsWalking;
	private float myWaitMs;

	public DoorwayScript(Man man, Door door) {
		super(man);
		myDoor = door;
	}

	protected void doStart() {
		myIsExit = myMan.getRoadLocation() instanceof DoorwayLocation;
		myDoor.setBusy(true);
		myDoor.setOpened(true);
		myWaitMs = DOOR_OPEN_MS;
		myIsWalking = false;
		if (!myIsExit) startWalk();
	}

	protected void doFinish() {
		myIsWalking = false;
		myDoor.setOpened(false);
		myDoor.setBusy(false);
	}

	protected void doTick(float dt) {
		if (!myIsWalking) {
			myWaitMs -= dt;
			if (myWaitMs > 0) return;
			// Out of the door clip, onto the street in front of the house
			myMan.getStreetLife().getContainer().addChild(myMan);
			myMan.setZ(myMan.getZ());
			startWalk();
		}
		float target = myIsExit ? z1 : z2;
		float z = myMan.getZ() + myMan.zSpeed * dt;
		boolean arrived = (z - target) * myMan.getDirectionSign() >= 0;
		myMan.setZ(arrived ? target : z);
		if (arrived) finish();
	}

	protected void doPlay(boolean value) {
		if (!myMan.isDisposed()) myMan.getBody().setPlay(value && myIsWalking);
	}

	private void startWalk() {
		myIsWalking = true;
		myMan.setDirection(myIsExit ? RsDirection.FRONT : RsDirection.BACK);
		ManBody body = myMan.getBody();
		body.setAnimationName(ManBody.WALK_ANIMATION);
		body.selectArmature(myIsExit ? ManBody.FRONT : ManBody.BACK);
		float t = myMan.preferredSpeed / myMan.identityXSpeed / D.slowFactor;
		body.setTimeScale(t);
		myMan.zSpeed = t * myMan.identityZSpeed * Math.abs(myMan.getScale()) * myMan.getDirectionSign();
		body.startAnimation();
		body.setPlay(myIsPlay);
	}
}
