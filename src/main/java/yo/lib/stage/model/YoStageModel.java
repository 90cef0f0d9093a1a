package yo.lib.stage.model;

import rs.lib.color.ColorUtil;
import rs.lib.color.CtvUtil;
import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.sound.RsSoundManager;
import rs.lib.time.Moment;
import rs.lib.time.Ticker;

import yo.lib.model.location.moment.MomentAstro;
import yo.lib.model.location.moment.MomentDay;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.model.location.moment.MomentModelDelta;
import yo.lib.model.weather.model.Weather;
import yo.lib.stage.landscape.Landscape;
import yo.lib.stage.sky.model.SkyModel;

/**
 * What the stage shows, derived from the moment model: light, air, thunder and sky. Changes are
 * collected in requestDelta() and dispatched by apply() as a DeltaEvent with a YoStageModelDelta.
 * The owner ticks the ticker every frame; stage scripts and animations run on it.
 */
public class YoStageModel {
	public final Signal onChange = new Signal();
	public final MomentModel momentModel;
	public final Moment moment;
	public final RsSoundManager soundManager;
	public final Ticker ticker = new Ticker();
	public final AirModel air = new AirModel(this);
	public final ThunderModel thunder = new ThunderModel(this);
	public final LightModel light;
	/**
	 * Asset folder of the stage art: landscapes and armatures
	 */
	public String clipDir = "clip";
	private SkyModel mySkyModel;
	private YoStageModelDelta myDelta;

	private EventListener onMomentModelChange = new EventListener() {
		public void onEvent(Event e) {
			MomentModelDelta md = (MomentModelDelta) ((DeltaEvent) e).delta;
			YoStageModelDelta d = requestDelta();
			d.momentModelDelta = md;
			d.all |= md.all;
			d.day |= md.day;
			d.weather |= md.weather;
			reflectMomentModel();
			apply();
		}
	};

	private EventListener onTick = new EventListener() {
		public void onEvent(Event e) {
			thunder.tick(ticker.lastDeltaMs);
		}
	};

	public YoStageModel(MomentModel mm, RsSoundManager soundManager) {
		momentModel = mm;
		moment = mm.moment;
		this.soundManager = soundManager;
		light = new LightModel(this);
		mySkyModel = new SkyModel(this);
		mm.onChange.add(onMomentModelChange);
		ticker.onTick.add(onTick);
		reflectMomentModel();
		myDelta = null;
	}

	public void dispose() {
		momentModel.onChange.remove(onMomentModelChange);
		ticker.onTick.remove(onTick);
		light.dispose();
	}

	private void reflectMomentModel() {
		thunder.update();
		light.invalidateOvercastSheetLight();
		light.onMomentModelChange();
		// The mist colour follows the space light, which the first pass has just found.
		if (air.update()) light.onMomentModelChange();
	}

	void onThunderChange() {
		light.onThunderChange();
		apply();
	}

	public YoStageModelDelta requestDelta() {
		if (myDelta == null) myDelta = new YoStageModelDelta();
		return myDelta;
	}

	public void apply() {
		YoStageModelDelta d = myDelta;
		if (d == null) return;
		myDelta = null;
		onChange.dispatch(new DeltaEvent("change", d));
	}

	/**
	 * Everything is dispatched again for the new landscape.
	 */
	public void setLandscapeModel(Landscape value) {
		requestDelta().all = true;
		apply();
	}

	/**
	 * The ticker stops while the model does not play.
	 */
	public void setPlay(boolean value) {
		ticker.setPlay(value);
	}

	public void findColorTransform(float[] ct, float distance) {
		findColorTransform(ct, distance, null);
	}

	/**
	 * Fills ct with the light falling on a thing of the material (a LightModel.MATERIAL_ or null)
	 * distance metres away, and the mist in front of it. "light" shines by itself; snow reflects
	 * more of a dim light.
	 */
	public void findColorTransform(float[] ct, float distance, String material) {
		int c = light.getAmbientLightColor();
		if (LightModel.MATERIAL_LIGHT.equals(material)) c = 0xFFFFFF;
		else if (LightModel.MATERIAL_SNOW.equals(material)) c = reflect(c, LightModel.DEFAULT_SNOW_REFLECTION_RATIO);
		else if (LightModel.MATERIAL_AIR_SNOW.equals(material)) {
			c = reflect(c, getWeather().sky.isOvercast() ? LightModel.OVERCAST_AIR_SNOW_REFLECTION_RATIO : LightModel.DEFAULT_AIR_SNOW_REFLECTION_RATIO);
		}
		CtvUtil.fillVectorWithLightAndCover(ct, c, ColorUtil.buildColor24(air.mistColor, air.findCoverAlpha(distance)));
	}

	/**
	 * Full light stays, a dark one is raised toward ratio times its brightness.
	 */
	private static int reflect(int color, float ratio) {
		return ColorUtil.applyColorBrightness(color, 1 + (ratio - 1) * (1 - ColorUtil.getHumanLuminance(color)));
	}

	public SkyModel getSkyModel() {
		return mySkyModel;
	}

	public Weather getWeather() {
		return momentModel.weather;
	}

	public MomentAstro getAstro() {
		return momentModel.astro;
	}

	public MomentDay getDay() {
		return momentModel.day;
	}
}
