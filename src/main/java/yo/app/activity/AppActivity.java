/*
 * Runs the app's full-screen GL scene as an Android activity. onCreate wraps an AppActivityAdapter
 * in an App, adds the GL surface view to the layout, hooks location permission and
 * connection-error handling into the geo-location monitor, and then calls launch. When App signals
 * that it has started, afterAppStart replays any activity or permission results that arrived too
 * early and then handles the start intent. Changes to the scene's moment, location or landscape
 * are queued onto the GL thread through glThreadController. Lifecycle callbacks drive sound
 * volume, rotation-vector parallax, reset timers, app indexing of the selected location and the
 * free-edition Batch hooks. Child screens are opened with request codes, and their results come
 * back through handleActivityResult.
 */
package yo.app.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.deskclock.AsyncHandler;
import com.android.deskclock.alarms.AlarmKlaxon;
import com.android.deskclock.alarms.AlarmService;
import com.android.deskclock.alarms.AlarmStateManager;
import com.android.deskclock.provider.AlarmInstance;
import com.batch.android.Batch;
import com.batch.android.Batch.Unlock;
import com.batch.android.BatchURLListener;
import com.batch.android.BatchUnlockListener;
import com.batch.android.CodeErrorInfo;
import com.batch.android.FailReason;
import com.batch.android.Feature;
import com.batch.android.Offer;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AndroidAppUri;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.Tracking;
import net.hockeyapp.android.UpdateManager;

import rs.lib.D;
import rs.lib.RsSystemContext;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.json.JsonUtil;
import rs.lib.locale.RsLocale;
import rs.lib.time.Moment;
import rs.lib.time.TimeUtil;
import rs.lib.util.RsAndroidUtil;
import rs.lib.util.RsUtil;

import yo.app.App;
import yo.app.AppAdapter;
import yo.app.PermissionCallback;
import yo.app.lib.R;
import yo.app.model.AppModel;
import yo.app.view.AppGLSurfaceView;
import yo.app.view.FpsViewController;
import yo.app.view.RateOfferController;
import yo.host.Host;
import yo.host.model.HostModel;
import yo.host.model.LicenseManager;
import yo.host.model.Version;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsGeneral;
import yo.host.model.options.OptionsSound;
import yo.host.model.options.OptionsWeather;
import yo.host.ui.alarm.AlarmListActivity;
import yo.host.ui.options.SettingsActivity;
import yo.host.view.LandscapeOrganizerActivity;
import yo.lib.landscape.NativeLandscapes;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;
import yo.lib.model.location.geo.GeoLocationInfo;
import yo.lib.model.location.geo.LocationPermissionRequester;
import yo.lib.model.server.YoServer;
import yo.lib.stage.YoStage;
import yo.lib.ui.location.LocationGlobalContext;
import yo.lib.ui.location.organizer.LocationOrganizerActivity;
import yo.lib.ui.location.organizer.TestLocationOrganizerActivity;

public class AppActivity extends AppCompatActivity {
	// activity request code
    public static final int RC_LOCATION_ORGANIZER = 1;
    public static final int RC_LOCATION_CHOOSER_FIRST_TIME = 2;
    public static final int RC_LANDSCAPE_ORGANIZER = 3;
    public static final int RC_OPTIONS = 4;
    public static final int RC_CONNECTION_FAILURE_RESOLUTION = 6;
    public static final int RC_LIVE_WALLPAPER_PICKER = 7;
    public static final int RC_GALLERY_LANDSCAPE_SELECTED = 8;

    /**
     * Permission request codes. They arrive through onRequestPermissionsResult rather than
     * onActivityResult, so sharing values with the RC_ codes causes no clash.
     */
    public static final int PRC_ATOMIC_LOCATION_PERMISSION = 1;
    public static final int PRC_ATOMIC_STORAGE_FOR_SHARING_PERMISSION = 2;
    public static final int PRC_GET_ACCOUNTS = 3;
	
    private static final Pattern WEATHER_PAGE_REGEXP = Pattern.compile("http://([^/]+)/weather(.*)", Pattern.CASE_INSENSITIVE);
	App myApp;
	AppActivityAdapter myAppAdapter;
	private Action myAppIndexAction;
    /**
     * The resolved location id whose page is indexed at the moment. updateAppIndexPage compares
     * against it to avoid restarting the same page, and endCurrentAppIndexAction clears it so the
     * next onStart indexes again.
     */
    private String myAppIndexPageLocationId;
    /**
     * While this is non-null, a location permission request is in flight. Any second request is
     * answered at once with null arrays, and the field is cleared before the callback runs.
     */
    private PermissionCallback myLocationPermissionCallback;
    private PermissionCallback myStoragePermissionCallback;
    private GoogleApiClient myGoogleApiClient;

    private EventListener onAfterLaunchWaitScreenShown = new EventListener() {

        @Override
        public void onEvent(Event e)
        {
            afterLaunchWaitScreenShown();
        }
    };
    private EventListener onAfterAppStart = new EventListener() {

        @Override
        public void onEvent(Event e)
        {
            afterAppStart();
        }
    };

    /**
     * Kept in a field so that onDestroy can remove the very same instance from Options.onChange.
     */
    private EventListener onOptionsChange = new EventListener() {

        @Override
        public void onEvent(Event e)
        {
            reflectOptions();
        }
    };

    /**
     * Registered only by updateParallax, and only while the activity is resumed and the parallax
     * option is on.
     */
    private SensorEventListener onDeviceRotation = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent e)
        {
            // Rotation vector, axis * sin(angle / 2): about the device's y axis the land shifts
            // sideways, about its x axis up and down.
            final float x = e.values[1], y = e.values[0];
            // Sensor callbacks arrive outside the GL thread, while the stage is only touched on
            // the GL thread, so the two values are copied into finals and queued. The update is
            // dropped while the view has no stage yet.
            myApp.glThreadController.queueEvent(new Runnable() {

                @Override
                public void run()
                {
                    YoStage stage = myApp.getView().getYoStage();
                    if(stage != null) stage.setParallaxRotation(x, y);
                }
            });
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy)
        {
        }
    };

    /**
     * Added in onStart and removed in onStop, so the indexed page follows location changes only
     * while the activity is visible.
     */
    private EventListener onLocationManagerChange = new EventListener() {

        @Override
        public void onEvent(Event e)
        {
            // update the indexed page for the current location
            updateAppIndexPage();
        }
    };

    /**
     * Receives the landscape picked through the file controller and applies it on the GL thread,
     * using the same steps as onLandscapeOrganizerFinish.
     */
    private OpenLandscapeFileControler.OnSelect OnFileLandscapeSelect = new OpenLandscapeFileControler.OnSelect() {

        @Override
        public void run(final String text)
        {
            myApp.glThreadController.queueEvent(new Runnable() {

                @Override
                public void run()
                {
                    // The landscape is read from and stored on the LocationInfo of the resolved
                    // id, not the raw selected id.
                    String id = getModel().getLocation().getResolvedId();
                    LocationInfo info = LocationInfoCollection.geti().get(id);
                    String landscape = info.getLandscape();
                    // Returning when the choice is unchanged keeps a picture landscape from being
                    // deleted while it is still the one in use; a different choice deletes the old
                    // picture before storing the new id.
                    if (RsUtil.equal(landscape, text)) return;
                    if (landscape != null && landscape.startsWith(HostModel.PICTURE_PREFIX)) {
                        HostModel.deletePictureLandscape(landscape);
                    }
                    info.setLandscape(text);
                    info.apply();
                    Options.geti().invalidate();
                    myApp.atomicSelectLandscape(text);
                }
            });
        }
    };

    /**
     * Created while the activity is constructed, so it posts to the looper of the thread that
     * built the activity.
     */
    public final Handler handler = new Handler();

    /**
     * Dispatched with a ConfigurationChangeEvent after the platform's onConfigurationChanged has
     * run.
     */
    public Signal onConfigurationChanged = new Signal();

    private OverflowMenuController myOverflowMenuController;
    private RedeemController myRedeemController;
    private RestorePrivilegesController myRestorePrivilegesController;
    private MyBatchListener myBatchListener = new MyBatchListener();
    /**
     * Holds one activity result that arrived before afterAppStart. A second early result
     * overwrites it and is logged as severe.
     */
    private AppActivity.ActivityResult myPendingActivityResult;
    private ShareController myShareController;
    private RateOfferController myRateOfferController;
    private OpenLandscapeFileControler myOpenLandscapeFileController;
    /**
     * Installed into the geo-location monitor in onCreate and detached in onDestroy; onPostResume
     * asks it to show any pending connection error.
     */
    private MyConnectionErrorHandler connectionErrorHandler = new MyConnectionErrorHandler(this);
    /**
     * Set only once onCreate gets past the launch-exception check. onStart, onPause, onResume and
     * onDestroy skip all app work while it is false.
     */
    private boolean myIsLaunched = false;
    /**
     * Starts true so that the first onResume gets past its "already resumed" check, and so that
     * updateSound keeps the volume at zero until then.
     */
    boolean myIsPaused = true;
    private boolean myWindowHasFocus = false;
    /**
     * Set first thing in onDestroy. Queued GL tasks and afterAppStart check it so that they do
     * nothing for an activity being torn down.
     */
    boolean myIsDestroyRequested = false;

    /**
     * These four fields hold a request taken from an intent (location, day, time). handleIntent
     * fills them and processAskedRequest consumes them.
     */
    private String myAskedLocationId = null;
    private Date myAskedDate = null;
    private Date myAskedTime = null;
    private boolean myIsAskPending = false;
    /**
     * Becomes true in afterAppStart. Before that, activity results and the storage permission
     * result are parked in fields instead of being handled.
     */
    private boolean myIsStartedInMainThread = false;
    private FpsViewController myFpsViewController;
    /**
     * True from onPostResume until onPause. An options result that arrives outside that window is
     * parked in myPendingOptionsResultCode.
     */
    private boolean myIsActivityStateOk = false;
    /**
     * -1 means that no options result is waiting.
     */
    private int myPendingOptionsResultCode = -1;
    /**
     * -2 means nothing is stored. Both real grant codes can be kept here, because
     * PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1.
     */
    private int myPendingStorageForSharingResult = -2;
    int myPendingConnectionErrorCode = -1;
    private PowerManager.WakeLock myWakeLock;
	/**
	 * Counts child screens opened through onBeforeNativeUiOpen. In onPause a non-zero count is
	 * decremented in place of starting the reset timers. For example, opening options raises it to
	 * 1, and the pause that follows lowers it to 0 without starting the timers.
	 */
	private int myChildActivityCount = 0;
	/**
	 * Counted per instance, so it goes above 1 only if onCreate runs twice on the same object.
	 */
	private int myOnCreateCounter = 0;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // The GL view fills the whole content area, so a window background would only be drawn
        // over.
        getWindow().setBackgroundDrawable(null);

        // The window feature has to be requested before setContentView; the action bar is then
        // hidden at once.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        analyticsOnCreate();

        // The client is built before the launch-exception check, because onStart and onStop
        // connect and disconnect it even when the launch failed.
        myGoogleApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        // On a launch failure only the dialog is shown. myIsLaunched stays false, so later
        // lifecycle methods skip app work, and the dialog's OK button finishes the activity.
        if (Host.geti().launchException != null){
            openLaunchFailedDialog(Host.geti().launchException);
            return;
        }

		myOnCreateCounter++;
		if(myOnCreateCounter > 1){
			D.severe("AppActivity.onCreate() called more than 1 time, count=" + myOnCreateCounter);
		}

        if(Version.HOCKEY){
            hockeyCheckForUpdates();
        }
		setContentView(R.layout.activity_main);

		myOverflowMenuController = new OverflowMenuController(this);
		myShareController = new ShareController(this);

		myAppAdapter = new AppActivityAdapter(this);
        myAppAdapter.onCreate();
		// The layout container becomes the adapter's systemAppView before App is constructed from
		// the adapter.
		RelativeLayout container = (RelativeLayout)findViewById(R.id.main_content);

		myAppAdapter.systemAppView = container;
		myApp = new App(myAppAdapter);
        AppGLSurfaceView glView = myApp.createGlSurfaceView();
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The GL view is added first. The transparent FrameLayout added after it shares the same
		// layout params and is drawn on top of it.
		container.addView(glView, p);
		
		FrameLayout offGlViewContainer = new FrameLayout(this);
		offGlViewContainer.setBackgroundColor(Color.TRANSPARENT);
		container.addView(offGlViewContainer, p);

		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// Here myIsPaused is still true, so this sets the volume to 0 until the first onResume.
		updateSound();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
        LocationManager man = Host.geti().getModel().getLocationManager();
        man.getGeoLocationMonitor().setConnectionErrorHandler(connectionErrorHandler);
        // Bridges the monitor's requester interface to atomicRequestLocationPermission. Access
        // counts as granted only when the first result is PERMISSION_GRANTED; the null arrays sent
        // while another request is running count as denied.
        man.getGeoLocationMonitor().setPermissionRequester(new LocationPermissionRequester() {
            public void requestLocationPermission(final Callback callback) {
                atomicRequestLocationPermission(new PermissionCallback() {
                    public void onResult(String[] permissions, int[] grantResults) {
                        callback.onResult(grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    }
                });
            }
        });
		
		// process intent which caused this activity to start
		String locationId = getIntent().getStringExtra("locationId");
		// A locationId extra selects that location. Without one, a destroy timestamp more than
		// 120000 ms old resets the selection to home: destroyed 3 minutes ago gives 180000 >
		// 120000, so home is selected, while 1 minute ago keeps the previous choice. With no
		// timestamp stored, nothing changes.
		if(locationId != null){
            man.setSelectedId(locationId);
            man.apply();
			Options.geti().invalidate();
		}
		else {
            // check timestamp of the app destruction
            Date destroyDate = OptionsGeneral.getAppDestroyTimestamp();
            if(destroyDate != null){
                Date now = new Date();
                long delta = now.getTime() - destroyDate.getTime();
                if(delta > 120000){
                    man.setSelectedId(Location.ID_HOME);
                    man.apply();
                    Options.geti().invalidate();
                }
            }
		}
		// Set before launch(), and the launch count is raised only on a launch that got past the
		// exception check.
		myIsLaunched = true;
		OptionsGeneral.setLaunchCount(OptionsGeneral.getLaunchCount() + 1);
		reflectOptions();
		// These listeners are attached before launch(), so they are in place for any signal
		// dispatched during or after the launch.
		Options.geti().onChange.add(onOptionsChange);
        myApp.onAfterLaunchWaitScreenShown.add(onAfterLaunchWaitScreenShown);
        myApp.onAfterStart.add(onAfterAppStart);
		myApp.launch();
	}

    @SuppressLint("NewApi")
	@Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // From Honeycomb on the inflation goes through the superclass; on older versions null is
        // returned, which leaves view creation to the inflater's default path.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? super.onCreateView(parent, name, context, attrs) : null;
    }
    
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
        // Set before anything else, so that GL tasks queued earlier, and a late afterAppStart, see
        // it and stop.
        myIsDestroyRequested = true;
        if(HostModel.isFree()) {
            Batch.onDestroy(this);
        }
        // After a failed launch none of the controllers, the adapter or the app exist, so only
        // Batch cleanup and super run.
        if(!myIsLaunched){
            super.onDestroy();
            return;
        }

        LocationManager man = Host.geti().getModel().getLocationManager();
        // The monitor belongs to the Host singleton and outlives this activity, so the handler and
        // requester that point back here are removed.
        man.getGeoLocationMonitor().setConnectionErrorHandler(null);
        man.getGeoLocationMonitor().setPermissionRequester(null);

        Options.geti().onChange.remove(onOptionsChange);
        // The next onCreate reads this timestamp to decide on the two-minute reset to home;
        // apply() persists it together with the other options.
        OptionsGeneral.setAppDestroyTimestamp(new Date());
        Options.geti().apply();
        myOverflowMenuController.dispose();
        myOverflowMenuController = null;
        myShareController.dispose();
        myShareController = null;
        if(myOpenLandscapeFileController != null){
            myOpenLandscapeFileController.dispose();
            myOpenLandscapeFileController = null;
        }
        if(myRateOfferController != null){
            myRateOfferController.dispose();
            myRateOfferController = null;
        }
        if(myFpsViewController != null){
            myFpsViewController.dispose();
            myFpsViewController = null;
        }
        AppGLSurfaceView glView  = myApp.getView().glView;
        RelativeLayout container = (RelativeLayout)findViewById(R.id.main_content);
        // The GL view is detached from the container before the adapter and the app are disposed.
        container.removeView(glView);
        myAppAdapter.dispose();
        myAppAdapter = null;
        myApp.dispose();
		super.onDestroy();
	}
	
	private void handleIntent(Intent intent){
        // A null intent is ignored.
        if(intent == null) return;
		if(HostModel.EDITION == HostModel.Edition.FREE){
	        Batch.onNewIntent(this, intent);
		}
		// [action=com.trigg.alarmclock.ACTION_ALARM_TRIGGERED]
        String action = intent.getAction();
        // An alarm-triggered intent is passed to onAlarm through AsyncHandler and returns early.
        // It sets no asked request and sends no referrer tracking.
        if("com.trigg.alarmclock.ACTION_ALARM_TRIGGERED".equalsIgnoreCase(action)){
            final Bundle extras = intent.getExtras();
            AsyncHandler.post(new Runnable(){

                @Override
                public void run()
                {
                    onAlarm(extras);
                }});
            return;
        }
		// Any other intent becomes an asked request. The location, day and time extras are stored
		// as read and parsed; processAskedRequest later gives the day priority over the time.
		myIsAskPending = true;
		myAskedLocationId = intent.getStringExtra("locationId");
        String dateIso =  intent.getStringExtra("date");
        myAskedDate = TimeUtil.parseIsoDate(dateIso);
        String timeIso =  intent.getStringExtra("time");
        myAskedTime = TimeUtil.parseIsoDateAndTime(timeIso);
        String intentAction = intent.getAction();
        String intentData = intent.getDataString();

        if(Intent.ACTION_VIEW.equals(intentAction) && intentData != null && intentData.indexOf("http://") == 0) {
                // weather page link, the location is taken from the "location_id" query parameter
                Uri uri = Uri.parse(intentData);
                if(WEATHER_PAGE_REGEXP.matcher(intentData).matches()){
                    String locationId = uri.getQueryParameter("location_id");
                    if(locationId != null){
                        myAskedLocationId = locationId;
                    }

                }
        }

        // The referrer is sent as an "External links" event: "web" for http or https, and "Google
        // app" for the search app's package. Crawler launches and other apps send no event.
        Uri referrer = getReferrerCompatible(intent);
        if(referrer != null){
            Tracker t = Host.geti().getTracker();
            if("http".equals(referrer.getScheme()) || "https".equals(referrer.getScheme())) {
                t.send(new HitBuilders.EventBuilder().setCategory("External links").setAction("web").build());
            } else if ("android-app".equals(referrer.getScheme())) {
                String referrerPackageName = AndroidAppUri.newAndroidAppUri(referrer).getPackageName();
                if("com.google.android.googlequicksearchbox".equals(referrerPackageName)){
                    t.send(new HitBuilders.EventBuilder().setCategory("External links").setAction("Google app").build());
                }
                else if("com.google.appcrawler".equals(referrerPackageName)){
                    // started by the Google app crawler, nothing is tracked
                }
            }
        }
        // While resumed, the request is applied now. Otherwise myIsAskPending stays true and
        // onResume applies it.
        if(!myIsPaused){
            processAskedRequest();
        }
	}

	/**
	 * Hides the splash view and then decides between a full-screen window and one that shows the
	 * status bar.
	 */
	final void afterLaunchWaitScreenShown(){
		findViewById(R.id.splash_view).setVisibility(View.GONE);

		// Full screen is used when the status bar option is off, or when immersive mode is wanted
		// below KitKat, where the immersive system UI flags do not exist. Otherwise FULLSCREEN is
		// cleared and FORCE_NOT_FULLSCREEN is set.
		if(!OptionsGeneral.isStatusBarVisible() || (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && OptionsGeneral.isImmersiveModeEnabled()))
		{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
        updateImmersiveMode();
	}

    public void afterAppStart(){
        // If the activity is already being destroyed, none of the start work below is done.
        if(myIsDestroyRequested) return;
        // The rate offer controller is created only until the offer has been seen.
        if(!OptionsGeneral.isRateOfferSeen()){
            myRateOfferController = new RateOfferController(this);
            myRateOfferController.start();
        }
        myFpsViewController = new FpsViewController(this);
        myFpsViewController.start();
        // The flag is set before the parked results are replayed, so any result that arrives from
        // now on is handled directly.
        myIsStartedInMainThread = true;

        if(myPendingActivityResult != null){
            ActivityResult r = myPendingActivityResult;
            // The parked result is replayed with runAfterNativeUi false, so afterNativeUi is not
            // called for it.
            handleActivityResult(r.getRequestCode(), r.getResultCode(), r.getIntent(), false);
        }

        // -2 means that no storage permission result was parked; any other value is turned into a
        // boolean here.
        if(myPendingStorageForSharingResult != -2){
            boolean granted = myPendingStorageForSharingResult == PackageManager.PERMISSION_GRANTED;
            onAtomicStorageForSharingPermissionFinish(granted);
        }

        // The unlimited edition shows the conflict alert when the free package is also installed.
        // The check for an app installed on external storage runs only when it is not.
        if(HostModel.EDITION == HostModel.Edition.UNLIMITED && RsAndroidUtil.isPackageInstalled(this, "yo.app.free")){
            openUnlimitedVsFreeConflictAlert();
        }
        else {
            // check app running on SD card
            PackageManager pm = getPackageManager();
            try {
                PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
                // FLAG_EXTERNAL_STORAGE is set in the application flags when the package is
                // installed on external storage such as an SD card.
                boolean onExternalStorage = (info.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE;
                if(onExternalStorage){
                    openExternalStorageAlert();
                }
            }
            catch(PackageManager.NameNotFoundException e){
                D.severe(e);
            }
        }
        // The start intent is handled only once the app has started. It is then replaced by an
        // empty Intent so that getIntent() no longer returns it.
        handleIntent(getIntent());
        setIntent(new Intent());
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Listeners of the public signal hear about the change after the platform's handling has
		// run.
		onConfigurationChanged.dispatch(new ConfigurationChangeEvent(newConfig));
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		// Batch
		// Register Batch unlock listener
		if(HostModel.isFree()) {
            Unlock.setUnlockListener(myBatchListener);

            // Register Batch URL listener
            Unlock.setURLListener(myBatchListener);

            // Call Batch onStart method
            Batch.onStart(this);
        }

        // The client connects even after a failed launch, so that onStop's disconnect always has a
        // matching connect.
        myGoogleApiClient.connect();
        // After a failed launch there is no app, so nothing is indexed.
        if(!myIsLaunched) return;
        // The current location is indexed once, and then the listener keeps the index in line with
        // selection changes.
        updateAppIndexPage();
        LocationManager man = Host.geti().getModel().getLocationManager();
        man.onChange.add(onLocationManagerChange);
	}

    @Override
	protected void onStop() {
        // Each step here undoes a step of onStart. The index action is ended only when one exists,
        // because endCurrentAppIndexAction logs a severe error otherwise.
        if(HostModel.isFree()) {
		    Batch.onStop(this);
        }
        LocationManager man = Host.geti().getModel().getLocationManager();
        man.onChange.remove(onLocationManagerChange);
        if(myAppIndexAction != null){
            endCurrentAppIndexAction();
        }
        // The client is disconnected after the index action has been ended, so that the end call
        // goes through a connected client.
        myGoogleApiClient.disconnect();
		super.onStop();
	}

	@Override
	protected void onPause() {
		// In debug builds the wake lock and screen flags last only while the activity is resumed.
		if(D.debug)releaseWakeLock();
		super.onPause();

        // After a failed launch or once destroy has started, only super runs.
        if(!myIsLaunched ||  myIsDestroyRequested) return;

		// Options results arriving from now until the next onPostResume are parked.
		myIsActivityStateOk = false;
		Tracking.stopUsage(this);
        myIsPaused = true;
		// updateSound runs after myIsPaused is set, so the volume drops to 0; updateParallax then
		// unregisters the rotation sensor.
		updateSound();
		myAppAdapter.onPause.dispatch(null);
		updateParallax();

		// While the app is still preloading, the asked request, the child count and the reset
		// timers are left alone.
		if(myApp.isPreloading()) return;

        // The asked values are cleared but myIsAskPending is not. A request still pending here
        // later runs with all values null, which sends the moment live and keeps the current
        // location.
        myAskedLocationId = null;
        myAskedDate = null;
        myAskedTime = null;
		// The reset-to-live and reset-to-home timers start only on a pause that was not caused by
		// opening one of the app's own child screens.
		if(myChildActivityCount == 0){
			onApplicationPause();
		}
		else {
			myChildActivityCount--;
		}
		// The HTTP response cache is flushed on each pause that gets this far.
		flushHttpCache();
	}
	
	private void onApplicationPause(){
		myApp.startResetToLiveTimer();
		myApp.startResetToHomeTimer();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

        // In debug builds the screen is kept on and woken while the activity is resumed.
        if(D.debug)aquireWakeLock();

        if(!myIsLaunched ||  myIsDestroyRequested) return;

        Tracking.startUsage(this);

        // Crash reports are checked in release and HockeyApp builds on each resume, even when the
        // activity was not marked paused.
        if(Version.RELEASE || Version.HOCKEY){
            hockeyCheckForCrashes();
        }

        // The transition to resumed runs once per pause; a repeated onResume without a pause stops
        // here.
        if(!myIsPaused) return;

        myIsPaused = false;
        myAppAdapter.onResume.dispatch(null);
        updateSound();
        updateParallax();

		// An asked request waits until preloading is over; it stays pending until a later resume.
		if(myApp.isPreloading())return;

        processAskedRequest();
	}

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // After handling, the intent is replaced by an empty one, in the same way as the start
        // intent.
        handleIntent(intent);
        setIntent(new Intent());
    }
    
//-----------------------------------------------------------------------
//	Options
//-----------------------------------------------------------------------
	final void reflectOptions(){
		updateSound();
		updateParallax();
	}

	/**
	 * The tilt is listened to while resumed with the option on; the stage follows the option.
	 */
	private void updateParallax(){
		final boolean on = OptionsGeneral.isParallaxEnabled();
		SensorManager sm = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		// Unregistering first means repeated calls never register twice. The sensor is registered
		// again only when the option is on and the activity is not paused.
		sm.unregisterListener(onDeviceRotation);
		if(on && !myIsPaused) sm.registerListener(onDeviceRotation, sm.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), SensorManager.SENSOR_DELAY_GAME);
		// The stage's parallax flag follows the option even while paused; only the sensor depends
		// on the pause state.
		myApp.glThreadController.queueEvent(new Runnable(){
			@Override
			public void run(){
				YoStage stage = myApp.getView().getYoStage();
				if(stage != null) stage.setParallaxEnabled(on);
			}
		});
	}
	
	//-------------------------
	// WakeLock
	//-------------------------
	/**
	 * Keep screen on
	 */
	private void aquireWakeLock(){
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		PowerManager pm = (PowerManager)getApplicationContext().getSystemService(Context.POWER_SERVICE);
		// The wake lock is created once and reused. The isHeld check prevents a second acquire on
		// the reference-counted lock.
		if(myWakeLock == null){
			myWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, AppActivity.class.getSimpleName());
		}
			
		if(!myWakeLock.isHeld()){
			myWakeLock.acquire();
		}
	}
	
	/**
	 * Release wake lock
	 */
	private void releaseWakeLock(){
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		// The lock is released only when it is held, since releasing a lock that is not held
		// throws.
		if(myWakeLock != null && myWakeLock.isHeld()){
			myWakeLock.release();
		}
	}
	
	private void processAskedRequest(){
		if(!myIsAskPending) return;

		// The flag is cleared before queuing, so a second call before the task runs queues
		// nothing.
		myIsAskPending = false;

        // This can be postponed, in case the gl thread is on pause
        final String locationId = myAskedLocationId;
        final Date date = myAskedDate;
        final Date time = myAskedTime;
        myApp.glThreadController.queueEvent(new Runnable(){
            @Override
            public void run(){
                if(myIsDestroyRequested) return;
                Moment moment = myApp.getModel().getMomentModel().moment;
                // Precedence is day, then time, then live. An intent with only a time sets the
                // local time; an intent with neither sends the moment live.
                if(date != null){
                    moment.setLocalDay(date);
                }
                else if(time != null){
                    moment.setLocalTime(time);
                }
                else {
                    moment.goLive();
                }
                moment.apply();
                // A location switch happens only when the asked id differs from the current
                // location id.
                if(locationId != null){
                    if(!RsUtil.equal(myApp.getModel().getLocation().getLocationId(), locationId)){
                        myApp.atomicSelectLocation(locationId);
                    }
                }
            }

        });
	}

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        myWindowHasFocus = hasFocus;
        updateSound();
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that arrive before afterAppStart are parked and later replayed from there.
		if(myIsStartedInMainThread){
			handleActivityResult(requestCode, resultCode, data, true);
		}
		else {
			if(myPendingActivityResult != null){
				D.severe("onActivityResult(), myPendingActivityResult is not null, overwritten");
			}
			myPendingActivityResult = new ActivityResult(this, requestCode, resultCode, data);
		}
	}

	@Override
	protected void onPostResume(){
		super.onPostResume();
		// From this point dialogs and child screens can be opened again, so the parked options
		// result and any pending connection error are handled here.
		myIsActivityStateOk = true;

		if(myPendingOptionsResultCode != -1){
			processOptionsResult(myPendingOptionsResultCode);
			myPendingOptionsResultCode = -1;
		}

        connectionErrorHandler.showPendingConnectionError();


    }
	
	private void handleActivityResult(int requestCode, int resultCode, Intent data, boolean runAfterNativeUi){
        // With no GL thread controller the result is logged and dropped, because every branch
        // queues work on it or depends on it.
        if(myApp.glThreadController == null){
            D.severe("this.glThreadController is null, skipped");
            return;
        }
        switch(requestCode){
			case RC_LOCATION_ORGANIZER:
				onLocationOrganizerFinish(resultCode, data);
				// afterNativeUi runs only for the three screens opened through
				// onBeforeNativeUiOpen. Results from the wallpaper picker and the gallery skip it.
				if(runAfterNativeUi) afterNativeUi();
				break;
			case RC_LANDSCAPE_ORGANIZER:
				onLandscapeOrganizerFinish(resultCode, data);
				if(runAfterNativeUi) afterNativeUi();
				break;
			case RC_OPTIONS:
				onOptionsFinish(resultCode, data);
				if(runAfterNativeUi) afterNativeUi();
				break;
			case RC_LIVE_WALLPAPER_PICKER:
				D.p("onLiveWallpaperPickerFinish(), resultCode=" + resultCode);
				break;
            case RC_GALLERY_LANDSCAPE_SELECTED:
                // The gallery result goes to the file controller, which is created on demand if it
                // does not exist yet.
                getOpenLandscapeFileController().onPictureSelected(resultCode, data);
                break;
			default:
				
		}

	}

    @Override
    public void
    onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        PermissionCallback c;
        boolean granted;
        D.p("onRequestPermissionsResult(), permissions=" + Arrays.toString(permissions) + ", grantResults=" + Arrays.toString(grantResults));
        switch (requestCode) {
            case PRC_ATOMIC_LOCATION_PERMISSION:
                // The callback is cleared before it is called, so the callback may start a new
                // request.
                c = myLocationPermissionCallback;
                if(c != null){
                    myLocationPermissionCallback = null;
                    c.onResult(permissions, grantResults);
                }
                return;

            case PRC_ATOMIC_STORAGE_FOR_SHARING_PERMISSION:
                // Empty grant results count as denied.
                granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if(myIsStartedInMainThread){
                    onAtomicStorageForSharingPermissionFinish(granted);
                }
                else {
                    // The raw grant code (denied for an empty result) is kept and turned into a
                    // boolean in afterAppStart().
                    myPendingStorageForSharingResult = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
                }
                return;
            case PRC_GET_ACCOUNTS:
                // request was intiated because of restore privileges
                restorePrivileges();
                break;
        }
    }

    public void atomicRequestLocationPermission(PermissionCallback c){
        // Only one request can be in flight at a time. A second caller gets an immediate result
        // with null arrays.
        if(myLocationPermissionCallback != null){
            D.severeStackTrace("atomicRequestLocationPermission() is already running, skipped");
            c.onResult(null, null);
            return;
        }
        // When fine location is already granted, the callback gets arrays shaped like a granted
        // platform result and no dialog is shown.
        if(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            // Already granted: answer with the same result the platform reports.
            c.onResult(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
            return;
        }
		myLocationPermissionCallback = c;
		requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, AppActivity.PRC_ATOMIC_LOCATION_PERMISSION);
   }

//---------------------------------------------------------
// onOptionsFinish
//---------------------------------------------------------

	private void onOptionsFinish(int resultCode, Intent data) {
		// While the activity state is not OK, the result code is parked and onPostResume processes
		// it.
		if(!myIsActivityStateOk){
            myPendingOptionsResultCode = resultCode;
        }
		else {
			processOptionsResult(resultCode);
		}
	}

	private void processOptionsResult(int resultCode){
		// Result codes 1, 3 and 4 open the store page, code redemption and privilege restore.
		// Codes defined by SettingsActivity open the report or the alarm list; any other code does
		// nothing.
		if(resultCode == 1){
			myApp.openYoWindowUnlimitedStorePage();
		}
		else if(resultCode == 3){
			redeemCode();
		}
        else if(resultCode == 4){
            // From Android M the accounts permission is checked at run time. If it is missing, the
            // request's result reaches restorePrivileges through onRequestPermissionsResult. Below
            // M it is granted at install, so restoring starts at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if(checkSelfPermission(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED){
                    restorePrivileges();
                }
                else {
                    requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, AppActivity.PRC_GET_ACCOUNTS);
                }
            }
            else {
                restorePrivileges();
            }
        }
		else if(resultCode == SettingsActivity.RESULT_SEND_REPORT_CODE){
			sendReport();
		}
        else if(resultCode == SettingsActivity.RESULT_ALARM_CLOCK){
            openAlarmClockActivity();
        }
	}

	
//---------------------------------------------------------
// afterNativeUi
//---------------------------------------------------------
	private void afterNativeUi(){
		onAfterNativeUiClosed();
	}
	
	private void flushHttpCache(){
		try {
			// HttpResponseCache is looked up by name and called by reflection. getInstalled
			// returns null when no cache is installed, and then nothing is flushed. Any exception,
			// including a missing class, is swallowed.
			Object s = Class.forName("android.net.http.HttpResponseCache").getMethod("getInstalled").invoke(null);
			if(s != null){
				Class.forName("android.net.http.HttpResponseCache").getMethod("flush").invoke(s);
			}
		}
		catch(Exception e){
			// do nothing
		}
	}
	
	private void openLaunchFailedDialog(Exception e){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String message = e.getMessage();
		// A fixed hint is appended to the exception message; the only button finishes the
		// activity.
		message += "\nProbably your Android software was modified";
		builder.setMessage(message);
		String title = "YoWindow cannot be launched";
		builder.setTitle(title);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				finish();				
			}});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void openUnlimitedVsFreeConflictAlert(){
		// The alert appears only while its option is on. It cannot be cancelled; its button opens
		// the uninstall screen for the free package and finishes this activity.
		boolean isToShow = OptionsGeneral.isShowUnlimitedVsFreeAlert();
		if(!isToShow)return;

		final Activity activity = this;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String title = RsLocale.get("Uninstall \"YoWindow Free\"");
		String message = (
			RsLocale.get("You have both Full and Free editions of YoWindow installed.") + "\n" +
			RsLocale.get("Please, uninstall YoWindow Free, to avoid the confusion."));
		builder
			.setMessage(message)
			.setCancelable(false)
			.setTitle(title)
			.setPositiveButton(RsLocale.get("Uninstall \"YoWindow Free\""), new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, int id) {
					Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", "yo.app.free", null));
					startActivity(intent);
					activity.finish();
				}});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void openExternalStorageAlert(){
		boolean isToShow = OptionsGeneral.isShowExternalStorageAlert();
		if(!isToShow)return;

		View layout = View.inflate(this, R.layout.alert_check_box, null);
        final CheckBox checkBox = (CheckBox)layout.findViewById(R.id.alert_checkbox);
        // The box starts checked, and OK stores its state, so unticking it stops future alerts.
        // Cancelling leaves the option unchanged.
        checkBox.setChecked(true);
        checkBox.setText(RsLocale.get("Show again"));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String title = RsLocale.get("YoWindow installed on an external storage.");
		String message = (
				RsLocale.get("WARNING: YoWindow Wallpaper and Widgets may NOT be available when YoWindow is installed on an external storage (SD card)."));
		builder
				.setMessage(message)
				.setView(layout)
				.setCancelable(true)
				.setTitle(title)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int id) {
						OptionsGeneral.setShowExternalStorageAlert(checkBox.isChecked());
					}});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public void openAlarmClockActivity(){
        Intent intent = new Intent(this, AlarmListActivity.class);
		// CLEAR_TOP is added to the intent's existing flags.
		intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

    private void hockeyCheckForUpdates(){
        UpdateManager.register(this, HostModel.getHockeyAppId());
    }

    private void hockeyCheckForCrashes(){
        CrashManager.register(this, HostModel.getHockeyAppId());
    }

    public boolean isPaused(){
        return myIsPaused;
    }

	public void onBeforeNativeUiOpen(){
		// Counting here makes the next onPause skip the reset timers.
		myChildActivityCount++;
		myAppAdapter.onBeforeNativeUiOpen();
	}
	
	public void onAfterNativeUiClosed(){
        // A missing GL thread controller is treated as a fatal state.
        if(myApp.glThreadController == null){
            throw new RuntimeException("glThreadController is null");
        }
		myAppAdapter.onAfterNativeUiClosed();
	}
	
	public AppModel getModel(){
		return myApp.getModel();
	}
	
	public App getApp(){
		return myApp;
	}
	
	public boolean isLaunched(){
		return myIsLaunched;
	}
	
	public boolean isDestroyRequested(){
		return myIsDestroyRequested;
	}
	
//---------------------------------------------------------------------
// redeem result
//---------------------------------------------------------------------
	final void displayResult(boolean hasUnlimited){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// true shows the privilege message. false shows the "Unexpected code" message, which
		// onURLCodeFailed also uses.
		String message = hasUnlimited ?(RsLocale.get("Full Version privilege granted.") + "\n" + RsLocale.get("Advertising removed, no limitations.")):RsLocale.get("Unexpected code");
		builder.setMessage(message);
		builder.setTitle("YoWindow");
		AlertDialog dialog = builder.create();
		// Immersive mode is applied again once the dialog is gone.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

			@Override
			public void onDismiss(DialogInterface arg0)
			{
				myAppAdapter.updateImmersiveMode();
			}});
		dialog.show();
	}
	
	public boolean isChildActivityOpen(){
		return myChildActivityCount != 0;
	}
	
	public AppAdapter getAppAdapter(){
		return myAppAdapter;
	}

	final void onAlarm(Bundle data){
		// We have been alerted that the alarm's time has arrived. Pull
		// up the full instance from the database and pass it off to the
		// service to protect the timing.
		long alarmId = data.getLong("_id");
		AlarmInstance instance = AlarmInstance.getInstance(getContentResolver(), alarmId);
		// An unknown alarm id raises no sound and no dialog.
		if (instance == null) {
			return;
		}
		String alarmMessage = instance.mLabel;
		// Any call state other than idle is passed to the klaxon as being in a call.
		int callState = AlarmService.getCallState();
		boolean inTelephoneCall = callState != TelephonyManager.CALL_STATE_IDLE;
		AlarmKlaxon.start(getApplicationContext(), instance, inTelephoneCall);
		
        // The snooze and dismiss intents are built before the dialog, so each button only stops
        // the sound and broadcasts its intent.
        final Intent snoozeIntent = AlarmStateManager.createStateChangeIntent(getApplicationContext(), "SNOOZE_TAG",
                instance, 4);
        final Intent dismissIntent = AlarmStateManager.createStateChangeIntent(getApplicationContext(), "DISMISS_TAG",
                instance, 7);
        // "kk" gives the hour from 1 to 24, so 7:05 in the evening shows as "19:05". The message
        // is the label plus ": " plus the time, or the time alone when the label is empty.
        String timeString = DateFormat.format("kk:mm", Calendar.getInstance()).toString();

		AlertDialog dialog = null;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled, so one of its two buttons must be used. Only Snooze also
		// finishes the activity.
		builder.setCancelable(false);
		
		String dialogTitle = TextUtils.isEmpty(alarmMessage) ? timeString : alarmMessage + ": " + timeString;
		builder.setMessage(dialogTitle);
		builder.setPositiveButton("Dismiss", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				AlarmKlaxon.stop(getApplicationContext());
				dialog.dismiss();
                sendBroadcast(dismissIntent);
			}});
		builder.setNegativeButton("Snooze", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				AlarmKlaxon.stop(getApplicationContext());
				dialog.dismiss();
                sendBroadcast(snoozeIntent);
				finish();
			}});
		dialog = builder.create();
		dialog.show();

	}

    public void openOptionsActivity(){
        Tracker t = Host.geti().getTracker();
        t.send(new HitBuilders.EventBuilder().setCategory("app").setAction("openOptionsActivity").build());
        // The screen is counted as a child before it starts; its result comes back under
        // RC_OPTIONS.
        onBeforeNativeUiOpen();
        Intent intent = new Intent(this, SettingsActivity.class);
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, RC_OPTIONS);
    }

    public void openLocationOrganizer(){
        String serverScriptUrl = YoServer.geti().getServerScriptUrl();
        // The organizer cannot work without the server script URL, so a missing URL throws before
        // anything is opened.
        if(serverScriptUrl == null){
            throw new RuntimeException("openLocationOrganizer(), serverScriptUrl is null");
        }
        Intent intent = new Intent();
        LocationManager man = Host.geti().getModel().getLocationManager();

        LocationGlobalContext globalContext = new LocationGlobalContext();
        globalContext.currentProviderId = OptionsWeather.getCurrentProviderId();
        globalContext.forecastProviderId = OptionsWeather.getForecastProviderId();
        globalContext.usaForecastProviderId = OptionsWeather.getUsaForecastProviderId();

        intent.putExtra("serverScriptUrl", serverScriptUrl);
        intent.putExtra("globalLocationContext", globalContext);
        // The geo-location info is put into the intent while holding the manager's lock;
        // onLocationOrganizerFinish reads it back under the same lock.
        synchronized (man){
            intent.putExtra("geoLocationInfo", man.getGeoLocationInfo());
        }
        intent.putExtra("selectOnChoice", true);
        intent.putExtra("selectedId", man.getSelectedId());
        intent.putStringArrayListExtra("yo.app.ids", man.getIds());
        String homeId = man.getHomeId();
        // The home id and the last geo-location id are added only when they exist. The organizer's
        // result sends the lists and flags back under keys read in onLocationOrganizerFinish.
        if(homeId != null){
            intent.putExtra("homeId", homeId);
        }
        intent.putExtra("geoLocationEnabled", man.isGeoLocationEnabled());
        String geoLocationId = man.getLastGeoLocationId();
        if(geoLocationId != null){
            intent.putExtra("geoLocationId", geoLocationId);
        }
        intent.setClass(this, LocationOrganizerActivity.class);
        onBeforeNativeUiOpen();
        startActivityForResult(intent, RC_LOCATION_ORGANIZER);
    }

    public void testOpenLocationOrganizer(){
        // Fills the same extras as openLocationOrganizer, without the global provider context, and
        // opens the test organizer under the same request code.
        String serverScriptUrl = YoServer.geti().getServerScriptUrl();
        if(serverScriptUrl == null){
            throw new RuntimeException("openLocationOrganizer(), serverScriptUrl is null");
        }
        Intent intent = new Intent();
        LocationManager man = Host.geti().getModel().getLocationManager();

        intent.putExtra("serverScriptUrl", serverScriptUrl);
        synchronized (man){
            intent.putExtra("geoLocationInfo", man.getGeoLocationInfo());
        }
        intent.putExtra("selectOnChoice", true);
        intent.putExtra("selectedId", man.getSelectedId());
        intent.putStringArrayListExtra("yo.app.ids", man.getIds());
        String homeId = man.getHomeId();
        if(homeId != null){
            intent.putExtra("homeId", homeId);
        }
        intent.putExtra("geoLocationEnabled", man.isGeoLocationEnabled());
        String geoLocationId = man.getLastGeoLocationId();
        if(geoLocationId != null){
            intent.putExtra("geoLocationId", geoLocationId);
        }
        intent.setClass(this, TestLocationOrganizerActivity.class);
        onBeforeNativeUiOpen();
        startActivityForResult(intent, RC_LOCATION_ORGANIZER);
    }

	public void onLocationOrganizerFinish(int resultCode, Intent data){
		// A result without data changes nothing.
		if(data == null){
            return;
        }
		String selectedId = data.getStringExtra("selectedId");
        LocationManager man = Host.geti().getModel().getLocationManager();
		if(selectedId == null){
			// With no selection in the result, the current selection is kept as the candidate.
			selectedId = man.getSelectedId();
		}
		String homeId = data.getStringExtra("homeId");
		boolean geoLocationEnabled = data.getBooleanExtra("geoLocationEnabled", false);
        // The geo-location flag is set even when the location list is unchanged. A null id list
        // then returns before apply().
        man.setGeoLocationEnabled(geoLocationEnabled);

        ArrayList<String> ids = data.getStringArrayListExtra("ids");
        if(ids == null){
            // location list not changed
            return;
        }
        // The list is rebuilt from the result. An id without a LocationInfo throws after the list
        // has already been cleared.
        man.clear();
		for(String id : ids) {
            if(LocationInfoCollection.geti().get(id) == null){
                throw new RuntimeException("LocationInfo not found, id=" + id);
            }
            man.add(id);
        }
		// check is there is a location selected
		if(Location.ID_HOME.equals(selectedId) || man.have(selectedId)){
			man.setSelectedId(selectedId);
		}
		else {
			// the case when currently selected location was removed in the location organizer
			if(man.getIds().size() != 0){
				man.setSelectedId(man.getIds().get(0));
			}
			else {
				D.severe("AppViewController.onLocationOrganizerFinish(), man.ids.size() == 0");
			}
		}
        man.setHomeId(homeId);

        // The returned geo-location info is copied into the manager's own object under the
        // manager's lock.
        GeoLocationInfo gInfo = (GeoLocationInfo)data.getSerializableExtra("geoLocationInfo");
        synchronized (man){
            man.getGeoLocationInfo().read(gInfo);
        }

		man.apply();
		Options.geti().invalidate();
		// Once applied, the current location and its landscape are resolved again on the GL
		// thread.
		myApp.glThreadController.queueEvent(new Runnable(){

			@Override
			public void run()
			{
				myApp.atomicResolveCurrentLocationAndLandscape();
			}});
		
	}
	
//--------------------------
// LandscapeOrganizer
//--------------------------
	public void openLandscapeOrganizer(){
		Intent intent = new Intent();
		// The organizer receives the favorite landscape ids.
		ArrayList<String> ids = Host.geti().getModel().getFavoriteLandscapes().getIds();
		intent.putStringArrayListExtra("ids", ids);
		intent.setClass(this, LandscapeOrganizerActivity.class);
		onBeforeNativeUiOpen();
		startActivityForResult(intent, RC_LANDSCAPE_ORGANIZER);
		
	}
	
	public void onLandscapeOrganizerFinish(int resultCode, Intent data){
		if(data == null){
            return;
        }

		final String selectedId = data.getStringExtra("selectedId");
		// The "#open" id opens the picture file flow instead of selecting a landscape.
		if("#open".equals(selectedId)){
			openLandscapeFile();
			return;
		}
		myApp.glThreadController.queueEvent(new Runnable(){
			
			@Override
			public void run()
			{
				// A result with no selected id changes nothing. Otherwise the same
				// replace-and-delete steps as OnFileLandscapeSelect run.
				if(selectedId == null) return;
                // delete the previous picture landscape when it is replaced
                String id = myApp.getModel().getLocation().getResolvedId();
                LocationInfo info = LocationInfoCollection.geti().get(id);
                String landscape = info.getLandscape();
                if(RsUtil.equal(landscape, selectedId)) return;
                if(landscape != null && landscape.startsWith(HostModel.PICTURE_PREFIX)){
                    HostModel.deletePictureLandscape(landscape);
                }
                info.setLandscape(selectedId);
                info.apply();
                Options.geti().invalidate();
				myApp.atomicSelectLandscape(selectedId);
			}});
		
	}
	
	public void updateImmersiveMode(){
		myAppAdapter.updateImmersiveMode();
	}
	
//---------------------------------
// Analytics
//---------------------------------

	private void analyticsOnCreate(){

        Tracker t = Host.geti().getTracker();
        t.setScreenName("App");
        t.send(new HitBuilders.AppViewBuilder().build());

        // A sound event is always sent; a landscape event is sent only when the home location
        // resolves to a landscape.
        String landscapeId = Host.geti().getModel().getResolvedLandscapeStringForLocationId(Location.ID_HOME);
        if(landscapeId != null){
            List<String> nativeLandscapeIds = Arrays.asList(NativeLandscapes.IDS);
            // Ids that are not native and not empty are reported as "picture". An empty id is sent
            // as it is.
            if(nativeLandscapeIds.indexOf(landscapeId) == -1 && landscapeId != null && !landscapeId.equals("")){
                landscapeId = "picture";
            }
            t.send(new HitBuilders.EventBuilder().setCategory("Landscapes").setAction(landscapeId).build());
        }

        // Sound counts as on for any volume above 0.
        boolean soundOn = OptionsSound.getVolume() > 0;
        t.send(new HitBuilders.EventBuilder().setCategory("Sound").setAction(soundOn ? "on":"off").build());

	}
	
//--------------------------
	
	public void test(){
        testOpenLocationOrganizer();
	}
	
	private void openLandscapeFile(){
		// The controller is created once, with its select handler and gallery request code; later
		// calls start the existing one again.
		if(myOpenLandscapeFileController == null){
			myOpenLandscapeFileController = new OpenLandscapeFileControler(this);
			myOpenLandscapeFileController.setOnSelectHandler(OnFileLandscapeSelect);
			myOpenLandscapeFileController.galleryRequestCode = RC_GALLERY_LANDSCAPE_SELECTED;
		}
		myOpenLandscapeFileController.start();
	}

	public void sendReport(){
        // "?" is reported when the package version cannot be read.
        String version = "?";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            D.severe(e);
        }
        // The report holds device facts, the time-zone state, the options as readable JSON and the
        // debug log.
        String body = (
			"device...\n" +
			"manufacturer=" + Build.MANUFACTURER + "\n" +
			"Android version: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")\n" +
			"model=" + Build.MODEL + "\n" +
			"store=" + Version.STORE + "\n" +
			"version=" + version + "\n" +
			"TimeUtil.timezoneOffset=" + TimeUtil.timezoneOffset + ", gmtCorrection=" + TimeUtil.getLocalGmtCorrectionMinutes() + ", new Date()=" + new Date() + ", \n\n");
        body += JsonUtil.formatForHuman(Options.geti().getJson());
        body += "\nlog...\n" + D.log;
		
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_EMAIL  , new String[]{"reports@app-support.example"});
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "YoWindow for Android report");
		emailIntent.putExtra(Intent.EXTRA_TEXT, body);
		// With no app able to handle the chooser, a toast is shown instead.
		try {
		    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		} catch (ActivityNotFoundException ex) {
		    Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
		
	}

	
	public void redeemCode(){
		// The controller is created once and then started again on each call.
		if(myRedeemController == null){
			myRedeemController = new RedeemController(this);
		}
		myRedeemController.start();
	}

	public void restorePrivileges(){
		// The controller is created once and then started again on each call.
		if(myRestorePrivilegesController == null){
			myRestorePrivilegesController = new RestorePrivilegesController(this);
		}
		myRestorePrivilegesController.start();
	}

	
	/**
	 * Receives Batch code and offer callbacks in the free edition. An offer grants unlimited when
	 * any of its features has the reference "UNLIMITED".
	 */
	private class MyBatchListener implements BatchURLListener, BatchUnlockListener {
		@Override
		public void onURLWithCodeFound(String code){
			D.p("onURLWithCodeFound(), code=" + code);
		}

		@Override
		public void onURLCodeSuccess(String code, Offer offer){
			D.p("onURLCodeSuccess(), code=" + code + ", offer=" + offer);
			boolean hasUnlimited = false;
	        List<Feature> features = offer.getFeatures();
	    	for(Feature feature : features){
	    		String featureRef = feature.getReference();
	    		D.p("featureRef=" + featureRef + ", value=" + feature.getValue());
	    		if("UNLIMITED".equals(featureRef)){
	    			hasUnlimited = true;
	    		}
	    	}
	    	// A successful code sets unlimited as purchased only when that feature is present; a
	    	// dialog is shown either way.
	    	if(hasUnlimited){
	    		Host.geti().getModel().getLicenseManager().setUnlimitedPurchased(true);
	    	}
	    	displayResult(hasUnlimited);
		}

		@Override
		public void onURLCodeFailed(String code, FailReason reason, CodeErrorInfo info){
			D.p("onURLCodeUnlockFailed(), code=" + code + ", reason=" + reason);
	    	displayResult(false);
		}

		@Override
		public void onRedeemAutomaticOffer(Offer offer){
            D.p("onRedeemAutomaticOffer()");
            boolean hasUnlimited = false;
            List<Feature> features = offer.getFeatures();
            for(Feature feature : features){
                String featureRef = feature.getReference();
                D.p("onRedeemAutomaticOffer(), featureRef=" + featureRef + ", value=" + feature.getValue());
                if("UNLIMITED".equals(featureRef)){
                    hasUnlimited = true;
                }
            }
            LicenseManager lm = Host.geti().getModel().getLicenseManager();
            // An automatic offer marks unlimited and shows its dialog only when unlimited was not
            // already purchased, so the dialog appears once.
            if(!lm.isUnlimitedPurchased() && hasUnlimited){
                lm.setUnlimitedPurchased(true);
                displayRedeemResult();
            }
        }

        private void displayRedeemResult(){
            AlertDialog.Builder builder = new AlertDialog.Builder(AppActivity.this);
            String message = RsLocale.get("Full Version privilege granted.") + "\n";
            builder.setMessage(message);
            builder.setTitle("YoWindow");
            AlertDialog dialog = builder.create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

                @Override
                public void onDismiss(DialogInterface arg0)
                {
                    myAppAdapter.updateImmersiveMode();
                }});
            dialog.show();
        }
	}
	
	public OverflowMenuController getOverflowMenuController(){
		return myOverflowMenuController;
	}

    public ShareController getShareController(){
        return myShareController;
    }
	
	public OpenLandscapeFileControler getOpenLandscapeFileController()
	{
		// Created on demand without a select handler or a request code; openLandscapeFile sets
		// those only when it creates the controller itself.
		if(myOpenLandscapeFileController == null){
			myOpenLandscapeFileController = new OpenLandscapeFileControler(this);
		}
		return myOpenLandscapeFileController;
	}

	public void updateSound()
	{
        float volume = OptionsSound.getVolume();
        // The option's volume is used only while resumed; for example a volume of 0.7 plays at 0.7
        // when resumed and at 0 when paused.
        if(myIsPaused){
            volume = 0;
        }
		myApp.getSoundManager().setVolume(volume);
	}

    /**
     * Holds the three values of a result that arrived before afterAppStart, for replay there.
     */
    private static class ActivityResult {
        private int myRequestCode;
        private int myResultCode;
        private Intent myIntent;

        public ActivityResult(AppActivity activity, int requestCode, int resultCode, Intent intent){
            myRequestCode = requestCode;
            myResultCode = resultCode;
            myIntent = intent;
        }

        public int getRequestCode(){
            return myRequestCode;
        }

        public int getResultCode(){
            return myResultCode;
        }

        public Intent getIntent(){
            return myIntent;
        }
    }

    private Uri getReferrerCompatible(Intent intent){

        // EXTRA_REFERRER is tried first. If it is missing, the string referrer-name extra is
        // parsed as a Uri. Null is returned when neither is present.
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_REFERRER);
        if(uri == null){
            String s = intent.getStringExtra("android.intent.extra.REFERRER_NAME");
            if(s != null){
                try {
                    uri = Uri.parse(s);
                } catch(ParseException e){
                    // unparsable referrer is ignored
                }
            }
        }
        return uri;
    }

    private void onAtomicStorageForSharingPermissionFinish(boolean isGranted){
        // A denied permission shows the warning, whose Retry button calls share() again.
        if(!isGranted){
            displayStoragePermissionDeniedWarningForSharing();
            return;
        }
        getShareController().share();
    }

    public void share(){
        // Below Android M the permission is granted at install. From M on, a missing permission is
        // requested and the outcome is handled in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getShareController().share();
        }
        else {
            if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {
                getShareController().share();
                return;
            }
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    AppActivity.PRC_ATOMIC_STORAGE_FOR_SHARING_PERMISSION);
        }
    }

    private void displayStoragePermissionDeniedWarningForSharing(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Cancel only closes the dialog. Retry calls share(), which asks for the permission again
        // if it is still missing.
        String title = RsLocale.get(RsLocale.get("Share"));
        String message = RsLocale.get("YoWindow requires a permission to store an image file before sharing it.");

        builder
                .setMessage(message)
                .setCancelable(true)
                .setTitle(title)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setPositiveButton(RsLocale.get("Retry"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        share();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    final void updateAppIndexPage(){
        // Must be called on the main thread; any other thread throws.
        if(Thread.currentThread() != RsSystemContext.geti().mainThreadController.getThread()){
            throw new RuntimeException ("Not a main thread");
        }
        LocationManager man = Host.geti().getModel().getLocationManager();
        String locationId = man.getSelectedId();
        // The selected id is resolved before indexing, and a location without info is logged and
        // skipped.
        locationId = man.resolveId(locationId);

        LocationInfo info = LocationInfoCollection.geti().get(locationId);
        if(info == null){
            D.severe("info missing for locationId=" + locationId + ", skipped");
            return;
        }

        // The same page is not restarted; a different page ends the old action before the new one
        // starts.
        if(RsUtil.equal(myAppIndexPageLocationId, locationId)){
            return;
        }
        if(myAppIndexAction != null) {
            AppIndex.AppIndexApi.end(myGoogleApiClient, myAppIndexAction);
            myAppIndexAction = null;
        }
        myAppIndexPageLocationId = locationId;

        String title = RsLocale.get("Weather") + " " + info.getName();

        // The app URI puts this package name in front of the scheme, host and path of the web
        // page, with the location id as the query parameter. The title is the localized "Weather"
        // followed by the location name.
        Uri googleMobileAppUri = Uri.parse("android-app://" + myApp.getContext().getPackageName() +
                "/http/weather-site.example/weather?location_id=" + locationId);

        myAppIndexAction = Action.newAction(
                Action.TYPE_VIEW,
                title,
                Uri.parse("http://weather-site.example/weather.php?location_id=" + locationId),
                googleMobileAppUri);
        D.p("AppIndexApi.start(), title: \"" + title + "\"");
        AppIndex.AppIndexApi.start(myGoogleApiClient, myAppIndexAction);
    }

    private void endCurrentAppIndexAction(){
        // Ending with no action is logged as severe and nothing else happens.
        if(myAppIndexAction == null){
            D.severeStackTrace("myAppIndexAction is null");
            return;
        }
        AppIndex.AppIndexApi.end(myGoogleApiClient, myAppIndexAction);
        D.p("AppIndexApi.end()");
        myAppIndexAction = null;
        // The page id is cleared too, so the next onStart indexes the current location again even
        // if it has not changed.
        myAppIndexPageLocationId = null;
    }

}
