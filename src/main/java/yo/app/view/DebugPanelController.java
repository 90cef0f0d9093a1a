/*
 * Builds a row of debug buttons on the top HUD, a dialog of diagnostic actions, and a debug mode
 * that pins the clock, season and weather to fixed values. afterPreload subscribes to option
 * changes and calls reflectOptions, which is where the panel is created, shown or hidden and where
 * the fixed-value mode is switched; dispose removes that subscription. Button listeners play test
 * sounds, start the tutorial, request garbage collection, or open the dialog on the main thread.
 * The dialog's actions print to the debug log, and the sprite tree dump is queued on the GL
 * thread.
 */
package yo.app.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.IOException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import rs.lib.D;
import rs.lib.RsSystemContext;
import rs.lib.controls.RsButton;
import rs.lib.controls.RsFlowContainer;
import rs.lib.controls.layout.HorizontalLayout;
import rs.lib.display.DisplayTrace;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.json.JsonUtil;
import rs.lib.sound.RsMediaPlayer;
import rs.lib.sound.RsSoundPool;
import rs.lib.time.TimeUtil;
import rs.lib.util.RandomUtil;
import rs.lib.util.StringUtil;

import yo.app.App;
import yo.app.lib.R;
import yo.app.model.AppModel;
import yo.app.view.screen.AppScreen;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsDebug;
import yo.lib.debug.DebugWeatherUtil;
import yo.lib.model.location.Location;
import yo.lib.model.location.climate.SeasonMap;
import yo.lib.model.location.moment.MomentModel;

public class DebugPanelController {
    String myTestSoundPath;
    App myApp;
    /**
     * Created on the first reflectOptions that finds the panel visible, and kept after that.
     * Hiding only makes it invisible, so null means the panel has never been shown.
     */
    private RsFlowContainer myView;
    /**
     * Built on the first open and reused by every later open.
     */
    private Dialog myDebugActionsDialog;
    private EventListener onOptionsChange = new EventListener() {
        @Override
        public void onEvent(Event e) {
            // The options change may arrive on another thread, so reflectOptions is queued on the
            // GL thread, where the model and the panel live.
            myApp.glThreadController.queueEvent(new Runnable() {
                public void run() {
                    reflectOptions();
                }
            });
        }
    };

    private EventListener onTutorialAction = new EventListener() {
        @Override
        public void onEvent(Event event) {
            // When tutorialAtlasTask is null the press does nothing.
            if (myApp.tutorialAtlasTask != null) {
                myApp.getController().getTutorialController().start();
            }
        }
    };

    private EventListener onGarbageCollectorAction = new EventListener() {
        @Override
        public void onEvent(Event event) {
            System.gc();
        }
    };

    private EventListener onAAction = new EventListener() {
        @Override
        public void onEvent(Event event) {
        }
    };

    private EventListener onBAction = new EventListener() {
        @Override
        public void onEvent(Event event) {
        }
    };

    /**
     * Plays a randomly chosen rooster sound with a random pan.
     */
    private EventListener onQAction = new EventListener() {
        @Override
        public void onEvent(Event event) {
            testSound();
        }
    };

    private EventListener onWAction = new EventListener() {
        @Override
        public void onEvent(Event event) {
            testMediaPlayerSound(0.75f);
        }
    };

    private EventListener onEAction = new EventListener() {
        @Override
        public void onEvent(Event event) {
            testPoolSound("sun3", 1f);
        }
    };

    private EventListener onRAction = new EventListener() {
        @Override
        public void onEvent(Event event) {
            testPoolSound("rooster-01", 0.5f);
        }
    };

    private EventListener onMenuAction = new EventListener() {
        @Override
        public void onEvent(Event event) {
            // The dialog is built from Android views, so it is opened on the main thread rather
            // than on the thread that delivers the button event.
            RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
                @Override
                public void run() {
                    openDebugActionsDialog();
                }
            });
        }
    };

	/**
	 * Created in reflectOptions together with the view. The sound buttons exist only inside that
	 * view, so the pool is set before any of them can be pressed.
	 */
	private RsSoundPool mySoundPool;
	/**
	 * Holds at most one player; testMediaPlayerSound disposes the old one before it makes a new
	 * one.
	 */
	private RsMediaPlayer myMediaPlayer;
	/**
	 * The last value applied by updateVirtualReality, which returns early when nothing changed. It
	 * starts false, so a request to turn the mode off at startup does nothing.
	 */
	private boolean myIsVirtualReality = false;
	/**
	 * Loaded from assets and time-adjusted only once. Later enables reuse the start times set on
	 * the first enable.
	 */
	private JSONObject myCurrentWeatherForPromoJson;
	private JSONObject myForecastForPromoJson;

    public DebugPanelController(App app) {
        myApp = app;
        myTestSoundPath = "seagull1";
    }

    /**
     * Must run after preload, because reflectOptions reads the app view's screen and the model.
     */
    public void afterPreload() {
        Options.geti().onChange.add(onOptionsChange);
        reflectOptions();
    }

	public void dispose() {
		Options.geti().onChange.remove(onOptionsChange);
	}
	

    final void reflectOptions() {
        AppScreen screen = myApp.getView().screen;
		// The fixed-value mode is updated on every options change, whether or not the panel is
		// visible.
		updateVirtualReality(OptionsDebug.isVirtualReality());
        boolean visible = OptionsDebug.isPanelVisible();
        if (visible) {
            if (myView == null) {
                myView = createView();
                mySoundPool = new RsSoundPool(myApp.getSoundManager());
                screen.getTopHud().addChild(myView);
            }

            myView.setVisible(true);
        }
        else {
            if (myView != null) {
                myView.setVisible(false);
                // The screen is invalidated only when the panel is hidden, so the area it covered
                // gets redrawn.
                screen.invalidate();
            }
        }
    }


    /**
     * The pool sound ids take the form "yolib/rooster-" plus a zero-padded random index. The pan
     * is random in the -1..1 range and the volume is full.
     */
    private void testSound() {
		int i = RandomUtil.rangeInt(1, 3);
		String soundId = "rooster-" + StringUtil.zeroPad(i);
		float pan = RandomUtil.range2(-1, 1);
        soundId = "yolib/" + soundId;
        RsSoundPool.Sound sound = mySoundPool.requestSound(soundId);
        sound.loop = 0;
		sound.pan = pan;
        sound.volume = 1;
        sound.start();
    }

	void testPoolSound(String soundId, float volume) {
        // Ids are relative to "yolib/"; the pan is centred and only the volume varies between
        // callers.
        soundId = "yolib/" + soundId;
		RsSoundPool.Sound sound = mySoundPool.requestSound(soundId);
		sound.loop = 0;
		sound.pan = 0;
        sound.volume = volume;
		sound.start();
    }

	private void testMediaPlayerSound(float volume) {
        // Disposing the earlier player first means repeated presses do not stack players that play
        // over each other.
        if(myMediaPlayer != null) myMediaPlayer.dispose();
        myMediaPlayer = new RsMediaPlayer(myApp.getSoundManager(), "yolib/rain_universal.ogg");
		myMediaPlayer.setVolume(volume);
		myMediaPlayer.setPan(0);
		myMediaPlayer.setPlay(true);
        myMediaPlayer.run(true);
	}


    private RsFlowContainer createView() {
        // The 10-unit gap is multiplied by the UI dpi scale, so spacing looks the same on
        // different screen densities.
        float scaledGap = myApp.getView().getStage().getUiManager().dpiScale * 10;
        HorizontalLayout layout = new HorizontalLayout();
        layout.setGap(scaledGap);
        RsFlowContainer result = new RsFlowContainer(layout);
        result.name = "Debug Panel";

        // Each button is initialised, gets a centred label and one listener. Its addChild order is
        // its left-to-right place in the horizontal layout.
        RsButton b = new RsButton();
        b.init();
        b.requestLabel().setText("M");
        b.requestLabel().align = Gravity.CENTER_HORIZONTAL;
        b.onAction.add(onMenuAction);
        result.addChild(b);

        b = new RsButton();
        b.init();
        b.requestLabel().setText("Tu");
        b.requestLabel().align = Gravity.CENTER_HORIZONTAL;
        b.onAction.add(onTutorialAction);
        result.addChild(b);

        b = new RsButton();
        b.init();
        b.requestLabel().setText("GC");
        b.requestLabel().align = Gravity.CENTER_HORIZONTAL;
        b.onAction.add(onGarbageCollectorAction);
        result.addChild(b);

        b = new RsButton();
        b.init();
        b.requestLabel().setText("a");
        b.requestLabel().align = Gravity.CENTER_HORIZONTAL;
        b.onAction.add(onAAction);
        result.addChild(b);

        b = new RsButton();
        b.init();
        b.requestLabel().setText("b");
        b.requestLabel().align = Gravity.CENTER_HORIZONTAL;
        b.onAction.add(onBAction);
        result.addChild(b);

        b = new RsButton();
        b.init();
        b.requestLabel().setText("q");
        b.requestLabel().align = Gravity.CENTER_HORIZONTAL;
        b.onAction.add(onQAction);
        result.addChild(b);

        b = new RsButton();
        b.init();
        b.requestLabel().setText("w");
        b.requestLabel().align = Gravity.CENTER_HORIZONTAL;
        b.onAction.add(onWAction);
        result.addChild(b);

        b = new RsButton();
        b.init();
        b.requestLabel().setText("e");
        b.requestLabel().align = Gravity.CENTER_HORIZONTAL;
        b.onAction.add(onEAction);
        result.addChild(b);

        b = new RsButton();
        b.init();
        b.requestLabel().setText("r");
        b.requestLabel().align = Gravity.CENTER_HORIZONTAL;
        b.onAction.add(onRAction);
        result.addChild(b);

        return result;
    }

    public void openDebugActionsDialog() {
        if (myDebugActionsDialog == null) {
            myDebugActionsDialog = createDebugActionsDialog();
        }

        myDebugActionsDialog.show();
    }

    private Dialog createDebugActionsDialog() {
        Context context = myApp.getContext();
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View content = inflater.inflate(R.layout.debug_actions_layout, null);

        final ListView list = (ListView)content.findViewById(R.id.debug_actions_view);


        // The first string is the label shown in the list and the second is the id matched in
        // onItemClick. A new item needs a matching branch there, or clicking it does nothing.
        DummyAdapter adapter = new DummyAdapter(context, R.layout.dummy_list_item, R.id.dummy_list_item,
            new DummyItem[] {
                new DummyItem("Dump Sprite Tree", "dumpSpriteTree"),
                new DummyItem("Dump memory", "dumpMemory")
            }
        );

        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The clicked item is read back from the adapter by position to get its id.
                DummyItem item = (DummyItem)list.getAdapter().getItem(position);
                String itemId = item.id;
                if (itemId.equals("dumpSpriteTree")) {
                    dumpSpriteTree();
                }
                else if (itemId.equals("dumpMemory")) {
                    dumpMemory();
                }
            }

            private void dumpSpriteTree() {
                // The stage is read on the GL thread, where the display tree is updated.
                myApp.glThreadController.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        D.p(DisplayTrace.format(myApp.getView().getStage()));
                    }
                });
            }

            private void dumpMemory() {
                System.gc();
                // Values are in whole MB, with integer division that drops fractions. Consumed is
                // total minus free, and free is max minus consumed. For example, max 256, total
                // 100 and free 40 print Available 256, Consumed 60, Free 196.
                D.p("Available: " + Runtime.getRuntime().maxMemory() / (1024 * 1024) + "MB\n\tConsumed: " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / (1024 * 1024) + "MB\n\tFree: " + (Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory() + Runtime.getRuntime().freeMemory()) / (1024 * 1024) + "MB");
            }
        });
        
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(content);
        return dialogBuilder.create();
    }

    /**
     * Turning the mode on pins the GMT time, the summer season and the current and forecast
     * weather JSON. Turning it off clears those overrides and returns the moment to live time.
     */
    private void updateVirtualReality(boolean value) {
    	if (myIsVirtualReality == value) return;
    	
    	myIsVirtualReality = value;
    	
		AppModel model = myApp.getModel();
		Location location = model.getLocation();
		MomentModel mom = model.getMomentModel();
		// Read before any change. The same offset shifts the pinned time to GMT and adjusts the
		// forecast.
		float timeZoneOffset = mom.moment.getTimeZone();
    	if (!value) {
			// Clearing debugGmt before goLive lets the moment return to the real clock, not the
			// pinned one.
			TimeUtil.debugGmt = null;
			mom.moment.goLive();
			mom.moment.invalidateAll();
			mom.day.setDebugSeasonId(null);
			location.weather.current.metar.setDebugJson(null);
			location.weather.forecast.setDebugJson(null);
			mom.invalidateAll();
            mom.apply();
    	}
    	else {
			// A fixed local wall-clock time, built with the Date constructor that takes the year
			// minus 1900 and a zero-based month.
			Date gmtTimeDate = new Date(2014 - 1900, 4 - 1, 15, 7, 20, 0);
			gmtTimeDate = TimeUtil.clone(gmtTimeDate);
			// Shifts local time to GMT by the location offset; with offset 3 the GMT time becomes
			// 7:20 - 3 = 4:20, and with 5.5 it becomes 1:50.
			gmtTimeDate.setMinutes(gmtTimeDate.getMinutes() - Math.round(timeZoneOffset * 60));
			// Set before the season and before d is taken on the next steps, so both come after
			// the clock is pinned.
			TimeUtil.debugGmt = gmtTimeDate;
			D.p("TimeUtil.debugGmt=" + TimeUtil.debugGmt + ", timeZone=" + timeZoneOffset);
			mom.day.setDebugSeasonId(SeasonMap.SEASON_SUMMER);
			mom.moment.invalidateAll();
			mom.moment.apply();

			// Passed to adjustCurrentDomStartTime, but only when the current-weather JSON is first
			// loaded.
			Date d = TimeUtil.createGmt();
			if (myCurrentWeatherForPromoJson == null) {
				try {
					myCurrentWeatherForPromoJson = JsonUtil.loadFromAssets("weather/currentForPromo.js");
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// If an asset fails to load, the method returns with the clock and season already
				// pinned and myIsVirtualReality already true. The weather then stays live until
				// the mode is turned off and on again.
				if (myCurrentWeatherForPromoJson == null) return;
				DebugWeatherUtil.adjustCurrentDomStartTime(myCurrentWeatherForPromoJson, d);
			}
			location.weather.current.metar.setDebugJson(myCurrentWeatherForPromoJson);
			if (myForecastForPromoJson == null) {
				try {
					myForecastForPromoJson = JsonUtil.loadFromAssets("weather/forecastForPromo.js");
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (myForecastForPromoJson == null) return;
				DebugWeatherUtil.adjustForecastDomStartTime(myForecastForPromoJson, timeZoneOffset);
			}
			location.weather.forecast.setDebugJson(myForecastForPromoJson);
			// A second invalidate and apply passes the weather overrides into the moment model;
			// the earlier apply covered only the time and season.
			mom.invalidateAll();
			mom.apply();
    	}
    }

    /**
     * Returns null until the panel has been shown for the first time.
     */
    public RsFlowContainer getView() {
        return myView;
    }
}
