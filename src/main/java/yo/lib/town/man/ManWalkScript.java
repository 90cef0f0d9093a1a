/*
 * Moves a man along x at a fixed speed each tick while the walk animation plays, and finishes when
 * he passes the target x. The target is checked every tick or only when an animation loop
 * completes, as checkTargetOnTick chooses. With no target set, the walk never ends by itself.
 */
package yo.lib.town.man;

import rs.lib.dragonBones.Armature;

import rs.lib.D;
import rs.lib.RsDirection;
import rs.lib.event.Event;
import rs.lib.event.EventListener;

public class ManWalkScript extends ManScript {
	
	private Armature myArmature;
	public boolean checkTargetOnTick = false;
	private float myTargetX = Float.NaN;

	private EventListener onLoopComplete = new EventListener() {
		public void onEvent(Event event) {
			onStep();
		}
	};
	
	// constructor /////////////////////////////////////////////////////////////
	
	public ManWalkScript(Man man) {
		super(man);
	}
	
	// override ////////////////////////////////////////////////////////////////
	
	protected void doStart() {
		myMan.getBody().setAnimationName(ManBody.WALK_ANIMATION);
		myArmature = myMan.getBody().selectArmature(ManBody.PROFILE);
		myMan.setDirection((myTargetX > myMan.getX()) ? RsDirection.RIGHT : RsDirection.LEFT);
		// The time scale matches stride to the preferred speed, and the speed also scales with
		// depth and the man's size. For example, preferredSpeed 2, identityXSpeed 1 and slowFactor
		// 1 give t = 2, and with a z scale of 0.5 and scale 1 the speed is 1 per unit of dt, then
		// signed by direction.
		float t = (myMan.preferredSpeed / myMan.identityXSpeed / D.slowFactor);
		myMan.getBody().setTimeScale(t);
		float xScale = (myMan.projector != null) ? myMan.projector.getZScale(myMan.getZ()) : 1;
		myMan.xSpeed = xScale * (myMan.identityXSpeed * Math.abs(myMan.getScale())) * t;
		myMan.xSpeed *= myMan.getDirectionSign();
		myMan.getBody().startAnimation();
		myMan.getBody().setPlay(isPlay());
		// doFinish removes this listener again.
		myArmature.addEventListener("loopComplete", onLoopComplete);
	}

	protected void doFinish() {
		myArmature.removeEventListener("loopComplete", onLoopComplete);
		// A cancelled walk leaves playback as it is.
		if (!isCancelled()) myMan.getBody().setPlay(false);
	}
	
	final void onStep() {
		// Without per-tick checking, the target is tested only at each animation loop end.
		if (!checkTargetOnTick) checkTargetX();
	}

	private void checkTargetX() {
		if (Float.isNaN(myTargetX)) return;
		
		// Direction LEFT moves toward smaller x, and any overshoot snaps to the target before
		// finishing.
		if (myMan.getDirection() == RsDirection.LEFT) {
			if (myMan.getX() < myTargetX) {
				myMan.setX(myTargetX);
				finish();
			}
		}
		else if (myMan.getX() > myTargetX) {
			myMan.setX(myTargetX);
			finish();
		}
	}

	protected void doTick(float dt) {
		myMan.setX(myMan.getX() + myMan.xSpeed * dt);
		if (checkTargetOnTick) checkTargetX();
	}
	
	protected void doPlay(boolean play) {
		if (!myMan.isDisposed()) myMan.getBody().setPlay(play);
	}
	
	// public //////////////////////////////////////////////////////////////////
	
	public void setTargetX(float targetX) {
		myTargetX = targetX;
	}
}
