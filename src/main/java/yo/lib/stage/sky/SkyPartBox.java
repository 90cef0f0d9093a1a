package yo.lib.stage.sky;

import rs.lib.display.RsBox;
import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;

import yo.lib.stage.model.YoStageModel;
import yo.lib.stage.sky.model.SkyModel;

/**
 * A layer of a sky: hears the sky model's changes (doSkyChange) and updates in doValidate when
 * laid out.
 */
public class SkyPartBox extends RsBox {
	private Sky mySky;

	private EventListener onSkyChange = new EventListener() {
		public void onEvent(Event e) {
			doSkyChange((DeltaEvent) e);
		}
	};

	public SkyPartBox(Sky sky) {
		mySky = sky;
		sky.getModel().onChange.add(onSkyChange);
	}

	protected void doDispose() {
		mySky.getModel().onChange.remove(onSkyChange);
	}

	protected void doSkyChange(DeltaEvent event) {
	}

	protected void doLayout() {
		doValidate();
	}

	protected void doValidate() {
	}

	public SkyModel getSkyModel() {
		return mySky.getModel();
	}

	public YoStageModel getStageModel() {
		return mySky.getStageModel();
	}
}
