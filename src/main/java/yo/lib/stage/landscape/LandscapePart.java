package yo.lib.stage.landscape;

import java.util.ArrayList;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Rectangle;
import rs.lib.task.CompositeTask;
import rs.lib.texture.SpriteTree;

import yo.lib.stage.YoStage;
import yo.lib.stage.model.YoStageModel;
import yo.lib.stage.model.YoStageModelDelta;

/**
 * A node of a landscape. Hooks, in order: doContributePreloadTask (add loads to the landscape
 * preload), doInit and doStart (once, the stage model is known), doAttach, then the children
 * attach, then doAfterAttach; while attached doStageModelChange, doPlay (the landscape content
 * plays) and doLayout (the landscape was laid out or scrolled); doDetach before the children
 * detach; doDispose with the landscape. doSpecialEvent (debug keys) is not sent by this app.
 * Content: a named part shows the child of that name in its parent's content, or else the dob its
 * nearest sprite tree builds for the name (or an empty container), added to the parent's content
 * and dropped on detach. A part without a name shares its parent's content.
 */
public class LandscapePart {
	public String name;
	/**
	 * Depth given to the content on attach, for the z-order of actors
	 */
	public float pseudoZ = Float.NaN;
	/**
	 * Tree that builds the content of this part and its children; null to use the parent's
	 */
	public SpriteTree spriteTree;
	public YoStageModel stageModel;
	protected Landscape myLandscape;
	protected LandscapePart myParent;
	private ArrayList<LandscapePart> myChildren = new ArrayList<LandscapePart>();
	protected DisplayObject myDob;
	private boolean myIsDobBuilt;
	private float myDobX, myDobY;
	private float myWidth = Float.NaN;
	private float myParallaxDistance = Float.NaN;
	private boolean myIsStarted, myIsAttached, myIsPlay, myIsDisposed;

	public LandscapePart() {
	}

	public LandscapePart(String name) {
		this.name = name;
	}

	public void add(LandscapePart part) {
		myChildren.add(part);
		part.myParent = this;
		if (myLandscape != null) part.setLandscape(myLandscape);
		if (myIsStarted) part.start();
		if (myIsAttached) {
			part.attach();
			part.reflectPlay();
		}
	}

	/**
	 * Detaches and disposes the part.
	 */
	public void remove(LandscapePart part) {
		if (!myChildren.remove(part)) return;
		part.detach();
		part.dispose();
		part.myParent = null;
	}

	void setLandscape(Landscape value) {
		myLandscape = value;
		for (int i = 0; i < myChildren.size(); i++) myChildren.get(i).setLandscape(value);
	}

	void contributePreloadTask(CompositeTask task, YoStage stage) {
		doContributePreloadTask(task, stage);
		for (int i = 0; i < myChildren.size(); i++) myChildren.get(i).contributePreloadTask(task, stage);
	}

	void start() {
		if (myIsStarted) return;
		myIsStarted = true;
		stageModel = myLandscape.getStageModel();
		doInit();
		doStart();
		for (int i = 0; i < myChildren.size(); i++) myChildren.get(i).start();
	}

	protected void attach() {
		if (myIsAttached) return;
		myIsAttached = true;
		if (name != null) {
			DisplayObjectContainer parent = myParent == null ? myLandscape : myParent.getContentDob();
			myDob = parent.getChildByName(name);
			myIsDobBuilt = myDob == null;
			if (myIsDobBuilt) {
				SpriteTree tree = getSpriteTree();
				if (tree != null) myDob = tree.buildDobForKey(name);
				if (myDob == null) {
					myDob = new DisplayObjectContainer();
					myDob.name = name;
				}
				// Built art goes in front of farther siblings and behind nearer ones.
				int i = parent.children.size();
				while (!Float.isNaN(pseudoZ) && i > 0 && parent.children.get(i - 1).pseudoZ < pseudoZ) i--;
				parent.addChildAt(myDob, i);
			}
			if (!Float.isNaN(pseudoZ)) myDob.pseudoZ = pseudoZ;
		}
		doAttach();
		if (myDob != null) {
			myDobX = myDob.getX();
			myDobY = myDob.getY();
		}
		for (int i = 0; i < myChildren.size(); i++) myChildren.get(i).attach();
		doAfterAttach();
	}

	protected void detach() {
		if (!myIsAttached) return;
		if (myIsPlay) {
			myIsPlay = false;
			doPlay(false);
		}
		doDetach();
		for (int i = myChildren.size() - 1; i >= 0; i--) myChildren.get(i).detach();
		myIsAttached = false;
		myWidth = Float.NaN;
		if (myDob != null) {
			if (myIsDobBuilt) {
				if (myDob.parent != null) myDob.parent.removeChild(myDob);
				myDob.dispose();
			}
			else {
				myDob.setX(myDobX);
				myDob.setY(myDobY);
			}
			myDob = null;
		}
	}

	/**
	 * Builds the content again, e.g. from another sprite tree.
	 */
	protected void reattach() {
		detach();
		attach();
		reflectPlay();
		myLandscape.reflectParallax();
		layout();
	}

	void dispose() {
		if (myIsDisposed) return;
		myIsDisposed = true;
		for (int i = 0; i < myChildren.size(); i++) myChildren.get(i).dispose();
		if (myIsStarted) doDispose();
	}

	void reflectPlay() {
		boolean value = myIsAttached && myLandscape.isContentPlay();
		if (myIsPlay != value) {
			myIsPlay = value;
			doPlay(value);
		}
		for (int i = 0; i < myChildren.size(); i++) myChildren.get(i).reflectPlay();
	}

	void stageModelChange(YoStageModelDelta delta) {
		if (!myIsAttached) return;
		doStageModelChange(delta);
		for (int i = 0; i < myChildren.size(); i++) myChildren.get(i).stageModelChange(delta);
	}

	void layout() {
		if (!myIsAttached) return;
		doLayout();
		for (int i = 0; i < myChildren.size(); i++) myChildren.get(i).layout();
	}

	void reflectParallax(float parentX, float parentY) {
		if (!myIsAttached) return;
		float x = parentX, y = parentY;
		if (myDob != null && !Float.isNaN(myParallaxDistance)) {
			x = myLandscape.findParallaxShift(myParallaxDistance, false);
			y = myLandscape.findParallaxShift(myParallaxDistance, true);
			myDob.setX(myDobX + x - parentX);
			myDob.setY(myDobY + y - parentY);
		}
		for (int i = 0; i < myChildren.size(); i++) myChildren.get(i).reflectParallax(x, y);
	}

	protected void doContributePreloadTask(CompositeTask task, YoStage stage) {
	}

	protected void doInit() {
	}

	protected void doStart() {
	}

	protected void doAttach() {
	}

	protected void doAfterAttach() {
	}

	protected void doDetach() {
	}

	protected void doStageModelChange(YoStageModelDelta delta) {
	}

	protected void doPlay(boolean value) {
	}

	protected boolean doSpecialEvent(String id) {
		return false;
	}

	protected void doLayout() {
	}

	protected void doDispose() {
	}

	/**
	 * Hands a change of what the children read from this part (such as the wind force) on to them.
	 */
	protected void updateContentChildren() {
		for (int i = 0; i < myChildren.size(); i++) {
			LandscapePart c = myChildren.get(i);
			if (c.myIsAttached) c.onWindSpeedChange();
		}
	}

	/**
	 * The wind speed changed, see updateContentChildren.
	 */
	public void onWindSpeedChange() {
	}

	/**
	 * Moves the content just behind the named sibling, when there is one.
	 */
	protected void placeBehind(String siblingName) {
		DisplayObjectContainer p = myDob.parent;
		DisplayObject s = siblingName == null ? null : p.getChildByName(siblingName);
		if (s == null) return;
		p.setChildIndex(myDob, p.children.size());
		p.setChildIndex(myDob, p.children.indexOf(s));
	}

	protected void setDistanceColorTransform(DisplayObject dob, float distance) {
		setDistanceColorTransform(dob, distance, null);
	}

	/**
	 * The dob as lit at the distance in metres, see YoStageModel.findColorTransform.
	 */
	protected void setDistanceColorTransform(DisplayObject dob, float distance, String material) {
		stageModel.findColorTransform(dob.requestColorTransform(), distance, material);
		dob.applyColorTransform();
	}

	/**
	 * Content of the part: its own dob while attached, else its parent's content.
	 */
	public DisplayObjectContainer getContentDob() {
		if (myDob != null) return (DisplayObjectContainer) myDob;
		return myParent != null ? myParent.getContentDob() : myLandscape;
	}

	/**
	 * Right edge of the content in its own units, measured once per attach, at the first call.
	 */
	public float getWidth() {
		if (Float.isNaN(myWidth)) {
			Rectangle r = getContentDob().getLocalBounds();
			myWidth = r.x + r.width;
		}
		return myWidth;
	}

	public SpriteTree getSpriteTree() {
		if (spriteTree != null) return spriteTree;
		return myParent != null ? myParent.getSpriteTree() : null;
	}

	/**
	 * Parallax distance of the content, NaN to move with the parent.
	 */
	public void setParallaxDistance(float value) {
		myParallaxDistance = value;
	}

	public Landscape getLandscape() {
		return myLandscape;
	}

	public float getVectorScale() {
		return myLandscape.getVectorScale();
	}

	/**
	 * Whether the landscape plays (see Landscape.setPlay).
	 */
	public boolean isPlay() {
		return myLandscape.isPlay();
	}
}
