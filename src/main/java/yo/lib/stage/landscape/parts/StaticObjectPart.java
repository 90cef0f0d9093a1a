/*
 * Lights still art for one fixed distance. doStart turns that distance into pseudoZ using the
 * landscape's pixels per metre. Attach, and any all, light, day or weather change, call
 * updateLight, which lights each child of the content through lightChild. lightChild is the
 * per-object step that subclasses reuse with their own distances.
 */
package yo.lib.stage.landscape.parts;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;

import yo.lib.model.location.climate.SeasonMap;
import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.model.LightModel;
import yo.lib.stage.model.YoStageModelDelta;

/**
 * Still art at a distance in metres, lit and covered by air for that distance. With snowInWinter
 * its "snow" child shows in winter only, lit as snow.
 */
public class StaticObjectPart extends LandscapePart {
	public boolean snowInWinter;
	protected float myDistance;

	public StaticObjectPart(String name, float distance) {
		super(name);
		myDistance = distance;
	}

	protected void doStart() {
		pseudoZ = myDistance * getLandscape().pixelsPerMeter;
	}

	protected void doAttach() {
		updateLight();
	}

	protected void doStageModelChange(YoStageModelDelta delta) {
		if (delta.all || delta.light || delta.day || delta.weather) updateLight();
	}

	protected void updateLight() {
		// A display object that is not a container has no children to walk, so it is lit itself.
		if (!(myDob instanceof DisplayObjectContainer)) {
			lightChild(myDob, myDistance);
			return;
		}
		DisplayObjectContainer c = getContentDob();
		for (int i = 0; i < c.children.size(); i++) lightChild(c.children.get(i), myDistance);
	}

	protected void lightChild(DisplayObject dob, float distance) {
		// A child counts as snow only if it is named exactly "snow" and snowInWinter is set; the
		// visibility of other children is left unchanged.
		boolean snow = snowInWinter && "snow".equals(dob.name);
		if (snow) dob.setVisible(isWinter());
		setDistanceColorTransform(dob, distance, snow ? LightModel.MATERIAL_SNOW : null);
	}

	protected boolean isWinter() {
		return SeasonMap.SEASON_WINTER.equals(stageModel.getDay().getSeasonId());
	}
}
