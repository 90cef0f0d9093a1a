/*
 * An event of type "configurationChange" that carries the new Android Configuration to its
 * listeners.
 */
package yo.app.activity;

import android.content.res.Configuration;

import rs.lib.event.Event;

public class ConfigurationChangeEvent extends Event {
	public Configuration newConfig;

	public ConfigurationChangeEvent(Configuration newConfig) {
		super("configurationChange");
		this.newConfig = newConfig;
	}
}
