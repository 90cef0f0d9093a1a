/*
 * Tracks one place by id and derives its resolved id, its info and its weather. setLocationId and
 * manager changes both lead to resolve(), which asks the manager to resolve the id, takes the info
 * from the shared collection or loads it from the server, and points the weather at the resolved
 * id. Manager events from other threads are queued on the creating thread's ThreadController, so
 * resolve() and onChange run on that thread.
 */
package yo.lib.model.location;

import java.util.Objects;

import org.json.JSONObject;

import rs.lib.D;
import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.thread.ThreadController;
import yo.lib.model.location.weather.LocationWeather;
import yo.lib.model.server.YoServer;

/**
 * A place the app shows, by id; ID_HOME follows the manager's home. It lives on the thread that
 * made it: manager changes are handed over to that thread, and onChange (a DeltaEvent with a
 * LocationDelta) is dispatched there. A missing info is loaded from the server.
 */
public class Location {
	public static final String ID_HOME = "#home";

	public final Signal onChange = new Signal();
	public final LocationWeather weather = new LocationWeather();
	public String name;
	private LocationManager myManager;
	private ThreadController myThreadController;
	private String myLocationId;
	private String myResolvedId;
	private LocationInfo myInfo;

	private Runnable resolve = new Runnable() {
		public void run() {
			// The check skips a resolve that was queued before dispose() cleared the manager.
			if (myManager != null) resolve();
		}
	};

	private EventListener onManagerChange = new EventListener() {
		public void onEvent(Event e) {
			if (myThreadController == null || myThreadController.isCurrentThread()) resolve.run();
			else myThreadController.queueEvent(resolve);
		}
	};

	private EventListener onWeatherChange = new EventListener() {
		public void onEvent(Event e) {
			dispatch(false);
		}
	};

	public Location(LocationManager manager) {
		myManager = manager;
		myThreadController = ThreadController.geti();
		manager.onChange.add(onManagerChange);
		weather.onChange.add(onWeatherChange);
	}

	public void dispose() {
		myManager.onChange.remove(onManagerChange);
		myManager = null;
		weather.onChange.remove(onWeatherChange);
		weather.dispose();
	}

	public String getLocationId() {
		return myLocationId;
	}

	public void setLocationId(String id) {
		boolean changed = !Objects.equals(id, myLocationId);
		// The old resolved id is kept because resolve() dispatches only when the resolved id
		// changes; e.g. going from "#home" (resolved to "a") to "a" leaves "a" resolved, so only
		// the check below announces the change.
		String resolved = myResolvedId;
		myLocationId = id;
		resolve();
		// the id shows too (home or not), so another id of the same place is a change
		if (changed && Objects.equals(resolved, myResolvedId)) dispatch(false);
	}

	public String getResolvedId() {
		return myResolvedId;
	}

	public LocationInfo getInfo() {
		return myInfo;
	}

	private void resolve() {
		final String id = myLocationId == null ? null : myManager.resolveId(myLocationId);
		// Same resolved id: the info, the weather and the listeners stay as they are.
		if (Objects.equals(id, myResolvedId)) return;
		myResolvedId = id;
		myInfo = id == null ? null : LocationInfoCollection.geti().get(id);
		if (id != null && myInfo == null) {
			YoServer.geti().load("location_info" + YoServer.param("location_id", id), new YoServer.Callback() {
				public void onResult(JSONObject json, int status) {
					// The callback runs later on this thread; after dispose() or a switch to
					// another id, the answer is dropped.
					if (myManager == null || !id.equals(myResolvedId)) return;
					try {
						if (json == null) throw new Exception("status " + status);
						myInfo = new LocationInfo(json);
					}
					catch (Exception e) {
						D.severe("Location, info load failed, id=" + id + ", " + e);
						return;
					}
					LocationInfoCollection.geti().put(myInfo);
					dispatch(true);
				}
			});
		}
		weather.setLocationId(id);
		// This switched event comes before a server-loaded info; the callback sends a second one
		// when the info arrives.
		dispatch(true);
	}

	private void dispatch(boolean switched) {
		LocationDelta delta = new LocationDelta();
		delta.switched = switched;
		onChange.dispatch(new DeltaEvent("change", delta));
	}

	public String toString() {
		return "[Location " + name + ", id=" + myLocationId + ", resolved=" + myResolvedId + "]";
	}
}
