package yo.lib.model.location.weather;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import rs.lib.D;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.util.Timer;
import yo.lib.model.server.YoServer;

/**
 * Weather of one kind loaded from the server for a location id. With auto update on it loads at
 * once and then every update delay. A debug JSON, while set, is shown instead of the loaded one.
 * onChange is dispatched on the thread that asked for the load.
 */
public abstract class ServerWeather {
	public final Signal onChange = new Signal();
	private String myRequest;
	private long myUpdateDelay;
	private String myLocationId;
	private boolean myIsAutoUpdate;
	private boolean myIsLoading;
	private String myError;
	private JSONObject myJson;
	private JSONObject myDebugJson;
	private Timer myTimer;
	private int myLoadCount;

	private EventListener onTick = new EventListener() {
		public void onEvent(Event e) {
			reload();
		}
	};

	protected ServerWeather(String request, long updateDelay) {
		myRequest = request;
		myUpdateDelay = updateDelay;
	}

	/**
	 * @param json null for no weather
	 */
	protected abstract void readJson(JSONObject json) throws JSONException;

	public void setLocationId(String id) {
		if (Objects.equals(id, myLocationId)) return;
		myLocationId = id;
		myJson = null;
		myError = null;
		myIsLoading = false;
		myLoadCount++;
		read();
		if (myIsAutoUpdate) reload();
	}

	public void setAutoUpdate(boolean value) {
		if (myIsAutoUpdate == value) return;
		myIsAutoUpdate = value;
		if (value) {
			if (myTimer == null) {
				myTimer = new Timer(myUpdateDelay);
				myTimer.onTick.add(onTick);
			}
			myTimer.start();
			reload();
		}
		else if (myTimer != null) myTimer.stop();
	}

	public void reload() {
		if (myLocationId == null) return;
		final int count = ++myLoadCount;
		myIsLoading = true;
		YoServer.geti().load(myRequest + YoServer.param("location_id", myLocationId), new YoServer.Callback() {
			public void onResult(JSONObject json, int status) {
				if (count != myLoadCount) return;
				myIsLoading = false;
				// a failed load keeps the weather loaded before
				if (json != null) myJson = json;
				myError = json != null ? null : status == -1 ? "no connection" : "HTTP " + status;
				read();
				onChange.dispatch();
			}
		});
	}

	public boolean isLoading() {
		return myIsLoading;
	}

	/**
	 * Why the last load failed, null when it did not
	 */
	public String getError() {
		return myError;
	}

	public void setDebugJson(JSONObject json) {
		myDebugJson = json;
		read();
		onChange.dispatch();
	}

	private void read() {
		JSONObject json = myDebugJson != null ? myDebugJson : myJson;
		try {
			readJson(json);
		}
		catch (Exception e) {
			D.severe(getClass().getSimpleName() + ", bad weather for " + myLocationId + ": " + e);
			try {
				readJson(null);
			}
			catch (JSONException e2) {
			}
		}
	}

	public void dispose() {
		myLoadCount++;
		if (myTimer != null) myTimer.stop();
	}
}
