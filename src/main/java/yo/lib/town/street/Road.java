/*
 * Holds a road's end coordinates and the actors on it. init must supply the StreetLife host before
 * add is called, since add puts each actor into the host's container, updates its z order and then
 * signals onActorAdded. remove reverses this and signals onActorRemoved. One shared event object
 * is reused for every dispatch.
 */
package yo.lib.town.street;

import java.util.ArrayList;

import rs.lib.actor.Actor2d;
import rs.lib.actor.Actor2dEvent;
import rs.lib.event.Signal;

public class Road {

	private StreetLife myHost;

	public Signal onActorAdded = new Signal();
	public Signal onActorRemoved = new Signal();

	/**
	 * Its actor is set only for the length of one dispatch and cleared afterwards, so the event
	 * keeps no reference between dispatches.
	 */
	private Actor2dEvent myCurrentActorEvent = new Actor2dEvent("child", null);
	
	public String id = null;
	
	public float x1 = 0;
	public float x2 = 0;
	public float z1 = 0;
	public float z2 = 0;

	public ArrayList intersections = new ArrayList();
	
	private ArrayList myActors = new ArrayList();

	public Road(float x1, float x2, float z1, float z2) {
		this.x1 = x1;
		this.x2 = x2;
		this.z1 = z1;
		this.z2 = z2;
	}

	public void init(StreetLife host) {
		myHost = host;
	}

	public void add(Actor2d w) {
		myActors.add(w);
		this.myHost.getContainer().addChild(w);
		w.updateZOrder();
		myCurrentActorEvent.actor = w;
		onActorAdded.dispatch(myCurrentActorEvent);
		myCurrentActorEvent.actor = null;
	}

	public void remove(Actor2d w) {
		int i = myActors.indexOf(w);
		// An actor that is not on this road is ignored, and no removal signal fires.
		if (i != -1) {
			myActors.remove(i);
			if (w.parent != null) {
				w.parent.removeChild(w);
			}
			myCurrentActorEvent.actor = w;
			onActorRemoved.dispatch(myCurrentActorEvent);
			myCurrentActorEvent.actor = null;
		}
	}

	/**
	 * Returns the live list itself, so changes made by callers affect this road.
	 */
	public ArrayList getActors() {
		return myActors;
	}

	public String toString() {
		return "id=" + id + ", x1=" + x1 + ", x2=" + x2
				+ ", z1=" + z1 + ", z2=" + z2;
	}
}
