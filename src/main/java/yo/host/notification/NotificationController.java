/*
 * Keeps one ongoing status-bar notification that shows the current temperature for the home
 * location, fed by a NotificationModel. start creates the model, runs update once and then reruns
 * update on every options change. update turns the feature on or off only when the option differs
 * from the cached flag. While the feature is on, every update calls render, which rebuilds the
 * notification from the moment model's weather. getModel and update read myModel, so they are only
 * usable between start and dispose.
 */
package yo.host.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import rs.lib.D;
import rs.lib.RsSystemContext;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.locale.RsLocale;
import rs.lib.unit.UnitConverter;
import rs.lib.unit.UnitManager;
import rs.lib.unit.UnitSystem;
import rs.lib.util.StringUtil;
import rs.lib.util.Timer;

import yo.app.activity.AppActivity;
import yo.host.Host;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsNotification;
import yo.lib.model.location.Location;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.model.location.weather.CurrentWeather;
import yo.lib.model.location.weather.ForecastWeather;
import yo.lib.model.location.weather.LocationWeather;
import yo.lib.model.weather.SkyDescriptionLocale;
import yo.lib.model.weather.WeatherUtil;
import yo.lib.model.weather.model.Weather;
import yo.lib.model.weather.model.Wind;
import yo.lib.ui.weather.SkyImageIdPicker;

public class NotificationController {

    /**
     * One fixed id, so each render replaces the shown notification and
     * removeTemperatureNotification cancels that same one.
     */
    private static final int TEMPERATURE_NOTIFICATION_ID = 30;
    private NotificationModel myModel;
    private Timer myTestTimer;
    /**
     * Added in start and removed in dispose; any options change re-runs update.
     */
    private EventListener onOptionsChange = new EventListener() {
        @Override
        public void onEvent(Event e) {
            update();
        }
    };

    /**
     * Added only while the temperature option is on, so weather or moment changes then trigger a
     * re-render.
     */
    private EventListener onMomentModelChange = new EventListener() {
        @Override
        public void onEvent(Event e) {
            update();
        }
    };

    public void start() {
        // A second call logs a severe stack trace but carries on and builds a fresh model.
        if (myModel != null) {
            D.severeStackTrace("NotificationController.start() called for the second time");
        }
        myModel = new NotificationModel();
        // Runs before the options listener is added, so the first state comes straight from the
        // current options.
        update();

        Options.geti().onChange.add(onOptionsChange);
    }

    /**
     * Does nothing if start() never ran or dispose() already ran. Otherwise it unhooks both
     * listeners before the model is disposed, so a new start() wires up again.
     */
    public void dispose() {
        if (myModel == null) {
            return;
        }
        Options.geti().onChange.remove(onOptionsChange);
        myModel.getMomentModel().onChange.remove(onMomentModelChange);
        myModel.dispose();
        myModel = null;
        myIsTemperatureEnabled = false;
    }

    /**
     * Steps run only on a change of the option. For example, with the flag false and the option
     * now true, it subscribes to the moment model, points the location at the home id and starts
     * auto-update. With the option still true, later calls skip straight to render.
     */
    final void update() {
        Location location = myModel.getLocation();
        // The name is set again on every call, whatever the model held.
        location.name = "Notification";
        LocationWeather weatherHolder = location.weather;
        CurrentWeather current = weatherHolder.current;
        ForecastWeather forecastWeather = weatherHolder.forecast;
        MomentModel momentModel = myModel.getMomentModel();
        boolean isOptionsEnable = OptionsNotification.isTemperatureEnabled();
        if (myIsTemperatureEnabled != isOptionsEnable) {
            myIsTemperatureEnabled = OptionsNotification.isTemperatureEnabled();
            if (!myIsTemperatureEnabled) {
                removeTemperatureNotification();

                momentModel.onChange.remove(onMomentModelChange);

                //turn off server update
                current.setAutoUpdate(false);
                forecastWeather.setAutoUpdate(false);
                return;
            }

            momentModel.onChange.add(onMomentModelChange);
            location.setLocationId(Location.ID_HOME);
            // When D.NO_WEATHER_AUTO_UPDATE is set, the feature turns on without any server
            // refresh.
            if (!D.NO_WEATHER_AUTO_UPDATE) {
                current.setAutoUpdate(true);
                forecastWeather.setAutoUpdate(true);
            }
        }

        if (myIsTemperatureEnabled) {
            render();
        }
    }

    private void render() {
        Context context = RsSystemContext.geti().getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        Location location = myModel.getLocation();
        MomentModel momentModel = myModel.getMomentModel();
        String locationId = location.getLocationId();

        String temperatureIconName;
        // Stays "?" when the location has no info.
        String locationTitle = "?";
        if (location.getInfo() != null) {
            locationTitle = location.getInfo().getName();
        }

        Weather weatherDisplay = momentModel.weather;

        // The stored value is in the unit system registered as "cwf" and is converted to the
        // user's current temperature unit.
        float t = weatherDisplay.temperature.getValue();
        UnitSystem cwfUnitSystem = UnitManager.geti().getUnitSystem("cwf");
        String convertTo = UnitManager.geti().getUnitSystem().getUnit("temperature");
        String convertFrom = cwfUnitSystem.getUnit("temperature");
        t = UnitConverter.geti().convert(convertFrom, convertTo, t);
        // Expired weather becomes NaN, which selects the transparent icon below.
        if (weatherDisplay.isExpired()) {
            t = Float.NaN;
        }
        // The value is clamped to -60..130 and mapped to a drawable name. For example, 21.6 gives
        // "t22", -3.4 gives "t_3", -0.4 rounds to 0 and gives "t0", -75 gives "t_60" and 140 gives
        // "t130".
        if (!Float.isNaN(t)) {
            int v;
            if (t >= 0) {
                v = Math.round(t) > 130 ? 130 : Math.round(t);
            } else {
                v = t < -60 ? -60 : Math.round(t);
            }
            temperatureIconName = v >= 0 ? "t" + Integer.toString(v) : "t_" + Integer.toString(java.lang.Math.abs(v));
        } else {
            temperatureIconName = "ic_yowindow_transparent";
        }
        String contentTitle = "YoWindow";
        String contentText = "";

        // If the weather is expired, the title stays the default string and the text stays empty.
        // Otherwise the title is "<localized sky>. <location>", and the text shows the localized
        // wind only when formatWind returns non-null.
        if (!weatherDisplay.isExpired()) {
            contentTitle = "";
            String iconName = weatherDisplay.sky.description.getValue();
            if (iconName != null) {
                contentTitle = SkyDescriptionLocale.get(iconName) + ". ";
            }
            contentTitle += locationTitle;
            String windInformation = formatWind(weatherDisplay);
            if (windInformation != null) {
                contentText = RsLocale.get("Wind") + ": " + windInformation;
            }
        }

        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);

        // Tapping opens AppActivity with SINGLE_TOP. FLAG_UPDATE_CURRENT lets the request-code-0
        // PendingIntent be reused with refreshed extras.
        Intent activityIntent = new Intent(context, AppActivity.class);
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        // The icon is resolved by name at runtime, and getIdentifier returns 0 when no drawable
        // has that name.
        int iconId = context.getResources().getIdentifier(temperatureIconName, "drawable", context.getPackageName());
        builder.setSmallIcon(iconId);
        // The large icon is added only on Lollipop and later. The sky image for day or night is
        // mapped to a zero-padded indexed drawable, and the plain app icon is used when no sky
        // image is picked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SkyImageIdPicker picker = Host.geti().getModel().getSkyImageIdPicker();
            String skyImageId = picker.pickForDayTime(weatherDisplay, momentModel.isNight());
            String largeIconName;

            if (skyImageId == null) {
                largeIconName = "ic_yowindow";
            } else {
                int index = picker.getSkyIconIndex(skyImageId);
                largeIconName = "notification_weather_icons_" + StringUtil.zeroPad(index);
            }

            int largeIconId = context.getResources().getIdentifier(largeIconName, "drawable", context.getPackageName());
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), largeIconId);
            builder.setLargeIcon(largeIcon);
        }

        // Not auto-cancelled and marked ongoing, so only removeTemperatureNotification takes it
        // away.
        builder.setAutoCancel(false);


        builder.setOnlyAlertOnce(false);
        builder.setOngoing(true);

        manager.notify(TEMPERATURE_NOTIFICATION_ID, builder.build());
    }

    /**
     * Returns null when the wind speed is NaN. Otherwise it formats the absolute speed, then
     * appends the localized "Variable" or the direction in parentheses. The direction is left out
     * when its value is NaN.
     */
    private String formatWind(Weather weatherDisplay) {
        Wind wind = weatherDisplay.wind;
        float forceValue = wind.speed.getValue();
        if (Float.isNaN(forceValue)) {
            return null;
        }
        String s = UnitManager.geti().formatAspect("wind_speed", Math.abs(forceValue), true);
        if (wind.direction.variable) {
            s += " " + RsLocale.get("Variable");
        } else {
            float windDirectionValue = wind.direction.getValue();
            if (!Float.isNaN(windDirectionValue)) {
                s += " (" + WeatherUtil.formatWindDirection(windDirectionValue, true, false) + ")";
            }
        }
        return s;
    }

    /**
     * Cached option state that update compares against. dispose resets it to false, so a later
     * start turns the feature on again.
     */
    private boolean myIsTemperatureEnabled = false;


    private void removeTemperatureNotification() {
        Context context = RsSystemContext.geti().getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(TEMPERATURE_NOTIFICATION_ID);
    }


    public NotificationModel getModel() {
        return myModel;
    }
}
