/*
 * Shows a full-screen overlay of hint steps over the app screen and removes it after the last
 * step. start() builds the overlay and calls next() for the first step, and each finger lift on
 * the overlay calls next() again. next() first drops the previous image, then either tears the
 * overlay down or places the new image above the screen's vertical middle with the text below it.
 */
package yo.app;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.font.TextField;
import rs.lib.locale.RsLocale;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Quad;
import rs.lib.pixi.Rectangle;
import rs.lib.pixi.RsMotionEvent;
import rs.lib.texture.TextureAtlas;

import yo.app.view.screen.AppScreen;
import yo.host.view.YoTheme;

/**
 * The tutorial over the screen, GL thread: one hint after another, each an image of the tutorial
 * atlas above its text. A tap shows the next; after the last the tutorial goes away.
 */
public class TutorialController {
	/**
	 * Each row is an image name in the tutorial atlas, then the text key handed to RsLocale.
	 */
	private static final String[][] STEPS = {
		{ "forecast", "Swipe the forecast to see other days" },
		{ "timeBar", "Drag along the time bar to move in time" } };
	private App myApp;
	private DisplayObjectContainer myView;
	private DisplayObject myImage;
	private TextField myText;
	private int myStep;

	/**
	 * Only the up part of a motion counts, so one tap advances one step, not two for its down and
	 * up.
	 */
	private EventListener onTap = new EventListener() {
		public void onEvent(Event e) {
			if (((RsMotionEvent) e).isUp()) next();
		}
	};

	public TutorialController(App app) {
		myApp = app;
	}

	public void start() {
		// A start() while the overlay is already shown is ignored.
		if (myView != null) return;
		AppScreen screen = myApp.getView().screen;
		float w = screen.getWidth(), h = screen.getHeight();
		myView = new DisplayObjectContainer();
		myView.name = "tutorial";
		myView.setInteractive(true);
		// The hit area covers the whole screen, so a tap anywhere lands on the overlay.
		myView.hitArea = new Rectangle(0, 0, w, h);
		myView.onMotion.add(onTap);
		Quad shade = new Quad();
		shade.setColor(0);
		shade.setAlpha(0.6f);
		shade.setSize(w, h);
		myView.addChild(shade);
		myText = new TextField(((YoTheme) screen.stage.getUiManager().theme).getMediumFontStyle());
		myText.setColor(YoTheme.YO_TEXT_COLOR);
		myView.addChild(myText);
		screen.addChild(myView);
		// Starts at -1 so that the increment in next() yields 0, the first step.
		myStep = -1;
		next();
	}

	private void next() {
		if (myImage != null) myView.removeChild(myImage);
		myImage = null;
		AppScreen screen = myApp.getView().screen;
		// With two steps, myStep goes 0, then 1, then 2, which equals the length, so the overlay
		// is removed and disposed; myView becomes null, which lets start() run again.
		if (++myStep == STEPS.length) {
			screen.removeChild(myView);
			myView.dispose();
			myView = null;
			return;
		}
		float w = screen.getWidth(), h = screen.getHeight();
		TextureAtlas atlas = myApp.tutorialAtlasTask.getAtlas();
		// Without a loaded atlas the step shows its text only.
		myImage = atlas == null ? null : atlas.createImage(STEPS[myStep][0]);
		float y = h / 2;
		if (myImage != null) {
			myImage.setX((w - myImage.getWidth()) / 2);
			// The image's bottom edge sits on the middle line, and the text starts half its own
			// height below that line.
			myImage.setY(y - myImage.getHeight());
			myView.addChild(myImage);
		}
		myText.setText(RsLocale.get(STEPS[myStep][1]));
		myText.setX((w - myText.getWidth()) / 2);
		myText.setY(y + myText.getHeight() / 2);
	}
}
