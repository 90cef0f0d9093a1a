package yo.host.view;

import rs.lib.DeviceProfile;
import rs.lib.RsSystemContext;
import rs.lib.controls.AlphaSkin;
import rs.lib.controls.RsButton;
import rs.lib.controls.RsSkinnedContainer;
import rs.lib.controls.RsTheme;
import rs.lib.controls.UiManager;
import rs.lib.display.Scale9Image;
import rs.lib.font.FontStyle;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Quad;
import rs.lib.pixi.Rectangle;
import rs.lib.pixi.Texture;
import rs.lib.texture.Scale3Textures;
import rs.lib.texture.Scale9Textures;
import rs.lib.texture.TextureAtlas;
import rs.lib.util.RsAndroidUtil;

import yo.app.view.screen.Header;
import yo.app.view.screen.RefreshSwitch;
import yo.app.view.screen.TvLocationButton;
import yo.lib.YoLibrary;
import yo.lib.ui.TemperatureIndicator;
import yo.lib.ui.TimeIndicator;
import yo.lib.ui.TimeLabel;
import yo.lib.ui.copyrightBar.CopyrightBar;
import yo.lib.ui.crumbBar.CrumbBar;
import yo.lib.ui.forecastPanel.DayTile;
import yo.lib.ui.forecastPanel.DayTileSeparator;
import yo.lib.ui.forecastPanel.ForecastPanel;
import yo.lib.ui.inspector.InspectorFolder;
import yo.lib.ui.inspector.classic.ClassicInspector;
import yo.lib.ui.inspector.phone.PhoneInspector;
import yo.lib.ui.timeBar.TimeBar;
import yo.lib.ui.weather.WeatherStatePanel;

/**
 * Theme that registers an init handler for each styled control class and builds the shared
 * textures and font styles. Every pixel size here is a base value multiplied by scale, taken from
 * the UI manager's dpiScale.
 */
public class YoTheme extends RsTheme {
	private static final float OLD_FONT_SCALE = 1;

	private static final String PRIMARY_FONT_NAME = "sans-serif";

	/**
	 * These shared colours are read each time a skin is created, so changing them affects only
	 * skins created afterwards.
	 */
	public static float UI_ALPHA = 0.55f;
	public static int UI_BACKGROUND = 0x7d7d7d;
	public static int UI_COLOR = 0xaaaaaa;
	public static int YO_TEXT_COLOR = 0xffffff;
	public static int FOCUSED_BACKGROUND = 0x117eb1;
	public static float FOCUSED_ALPHA = 1f;
	float scale = 1f;
	Scale3Textures liveButtonUpSkinTextures;
	Texture rectSkinTexture;
	Scale9Textures roundRectSkinTextures;
	Scale9Textures roundTabSkinTextures;
	Scale9Textures temperatureIndicatorWithExpandMarkSkinTextures;
	Scale3Textures timeStripeSkinTextures;
	/**
	 * Day tile separator between days.
	 */
	Scale3Textures fpSeparatorTexture;
	/**
	 * Texture of "Live" mark displayed in the time bar.
	 */
	Texture liveMarkTexture;
	/**
	 * Cursor showing time bar live position (base).
	 */
	Texture timeCursorLiveTexture;
	/**
	 * Cursor showing time bar current moment (base).
	 */
	Texture timeCursorCurrentTexture;
	/**
	 * Cursor showing time bar live position (focused).
	 */
	Texture timeCursorLiveFocusedTexture;
	/**
	 * Cursor showing time bar current moment (focused).
	 */
	Texture timeCursorCurrentFocusedTexture;

	public YoTheme(UiManager uiManager) {
		float dpiScale = uiManager.dpiScale;
		// Must be assigned before any texture rectangle or font size below, since all of them
		// multiply by it.
		this.scale = dpiScale;

		// Several handlers share one control class and differ only by the string passed as the
		// third argument.
		addInitializer(new YoTheme$InitButton(this), RsButton.class);
		addInitializer(new YoTheme$InitLiveButton(this), RsButton.class, "yo-live-button");
		addInitializer(new YoTheme$InitTransparentButton(this), RsButton.class, "yo-transparent-button");
		addInitializer(new YoTheme$InitSmallTvButton(this), RsButton.class, "tv-button");
		addInitializer(new YoTheme$InitSkinnedContainer(this), RsSkinnedContainer.class);
		addInitializer(new YoTheme$InitHeader(this), Header.class);
		addInitializer(new YoTheme$InitTimeLabel(this), TimeLabel.class);
		addInitializer(new YoTheme$InitTimeIndicator(this), TimeIndicator.class);
		addInitializer(new YoTheme$InitInspectorFolder(this), InspectorFolder.class);
		addInitializer(new YoTheme$InitTemperatureIndicator(this), TemperatureIndicator.class);
		addInitializer(new YoTheme$InitPhoneInspector(this), PhoneInspector.class);
		addInitializer(new YoTheme$InitPhoneInspectorWithBackground(this), PhoneInspector.class, "background");
		addInitializer(new YoTheme$InitTabletInspector(this), ClassicInspector.class);
		addInitializer(new YoTheme$InitTabletInspectorWithBackground(this), ClassicInspector.class, "background");
		addInitializer(new YoTheme$InitCrumbBar(this), CrumbBar.class);
		addInitializer(new YoTheme$InitRefreshSwitch(this), RefreshSwitch.class);
		addInitializer(new YoTheme$InitCopyrightBar(this), CopyrightBar.class);
		addInitializer(new YoTheme$InitTimeBar(this), TimeBar.class);
		addInitializer(new YoTheme$InitForecastPanel(this), ForecastPanel.class);
		addInitializer(new YoTheme$InitDayTile(this), DayTile.class);
		addInitializer(new YoTheme$InitDayTileSeparator(this), DayTileSeparator.class);
		addInitializer(new YoTheme$InitWeatherStatePanel(this), WeatherStatePanel.class);
		addInitializer(new YoTheme$InitTvLocationButton(this), TvLocationButton.class);

		TextureAtlas ta = YoLibrary.getThreadInstance().uiAtlas;

		// The two sizes scale with density, e.g. at scale 2 they become 80 and 20.
		liveButtonUpSkinTextures = new Scale3Textures(ta.createTexture("live-button-up"), 40*scale, 10*scale, Scale3Textures.DIRECTION_HORIZONTAL);

		rectSkinTexture = ta.createTexture("rect");

		Texture roundRectTexture = ta.createTexture("round-rect");
		// Fractions are kept here, e.g. at scale 1.5 the rectangle is 12, 12, 16.5, 15.
		Rectangle roundRectRect = new Rectangle(8 * scale, 8 * scale, 11 * scale, 10*scale);
		roundRectSkinTextures = new Scale9Textures(roundRectTexture, roundRectRect);

		Texture roundTabTexture = ta.createTexture("round-tab");
		// Unlike the round-rect rectangle, each value is floored to a whole pixel, e.g. at scale
		// 1.5 this gives 7, 7, 30, 9.
		Rectangle roundTabRect = new Rectangle((float)Math.floor(5*scale), (float)Math.floor(5*scale), (float)Math.floor(20*scale), (float)Math.floor(6*scale));
		roundTabSkinTextures = new Scale9Textures(roundTabTexture, roundTabRect);

		Texture temperatureIndicatorWithExpandMarkTexture = ta.createTexture("temperature-indicator-rect-with-expand-mark");
		Rectangle r = null;
		// Tablets start the stretchable area at 52 instead of 26 on the x axis; the other values
		// match.
		if(DeviceProfile.isTablet) {
			r = new Rectangle(52*scale, 6*scale, 26*scale, 26*scale);
		} else {
			r = new Rectangle(26 * scale, 6*scale, 26 * scale, 26 * scale);
		}
		temperatureIndicatorWithExpandMarkSkinTextures = new Scale9Textures(temperatureIndicatorWithExpandMarkTexture, r);

		Texture timeStripeTexture = ta.createTexture("time-stripe-round");
		timeStripeSkinTextures = new Scale3Textures(timeStripeTexture, 28*scale, 10*scale);

		Texture separatorTexture = ta.createTexture("day-tile-separator");
		// When the atlas yields no separator texture, fpSeparatorTexture stays null, so its users
		// must allow for that.
		if (separatorTexture != null) {
			fpSeparatorTexture = new Scale3Textures(separatorTexture, 14 * scale, 58 * scale,
					Scale3Textures.DIRECTION_VERTICAL);
		}

		liveMarkTexture = ta.createTexture("live-mark");
		boolean isTelevision = false;
		// The Android check only runs when the profile says TV, so isTelevision requires both to
		// agree.
		if (DeviceProfile.isTv) {
			isTelevision = RsAndroidUtil.isTv(RsSystemContext.geti().getContext());
		}

		// On a television the live cursor uses the "cursor-tv" image; the other cursors are the
		// same on every device.
		timeCursorLiveTexture = ta.createTexture(isTelevision ? "cursor-tv" : "cursor-live");
		timeCursorCurrentTexture = ta.createTexture("cursor-current");

		timeCursorLiveFocusedTexture = ta.createTexture("cursor-live-focused");
		timeCursorCurrentFocusedTexture = ta.createTexture("cursor-current-focused");

		// Built last because the sizes depend on scale and on DeviceProfile.isTablet.
		mySmallFontStyle = new FontStyle(PRIMARY_FONT_NAME, getSmallFontSize());
		myMediumFontStyle = new FontStyle(PRIMARY_FONT_NAME, getMediumFontSize());
		myTimeFontStyle = new FontStyle(PRIMARY_FONT_NAME, getTimeFontSize());
		mySmallTimeFontStyle = new FontStyle(PRIMARY_FONT_NAME, getSmallTimeFontSize());
		myTemperatureFontStyle = new FontStyle(PRIMARY_FONT_NAME, getTemperatureFontSize());
	}

	/**
	 * Touch area is larger than the visible minimum, e.g. at scale 2 the minimum size is 132 and
	 * the touch size 176.
	 */
	final void defaultInitButton(RsButton b) {
		b.setPaddingTop(8 * scale);
		b.setPaddingBottom(8 * scale);
		b.setPaddingLeft(16 * scale);
		b.setPaddingRight(16 * scale);
		b.setGap(12 * scale);
		b.setMinWidth(66*scale);
		b.setMinHeight(66*scale);
		b.minTouchWidth = 88 * scale;
		b.minTouchHeight = 88 * scale;
		b.fontStyle = myMediumFontStyle;
	}


	final Quad createYoDefaultSkin() {
		Quad skin = new Quad();
		skin.setColor(UI_COLOR);
		skin.setAlpha(UI_ALPHA);
		return skin;
	}

	/**
	 * Invisible until pressed, then shows white at 17% alpha.
	 */
	final AlphaSkin createOverlayAlphaSkin() {
		AlphaSkin skin = new AlphaSkin();
		skin.setDefaultColor(0xffffff);
		skin.setPressedColor(0xffffff);
		skin.setDefaultAlpha(0);
		skin.setPressedAlpha(17 / 100f);
		return skin;
	}

	/**
	 * Same alpha as the default skin but uses the background colour instead of UI_COLOR.
	 */
	final Quad createInactiveDayTileSkin() {
		Quad skin = new Quad();
		skin.setColor(UI_BACKGROUND);
		skin.setAlpha(UI_ALPHA);
		return skin;
	}

	final DisplayObjectContainer createYoSelectedSkin() {
		Quad q = new Quad();
		q.setColor(UI_COLOR);
		q.setAlpha(UI_ALPHA);
		return q;
	}

	/**
	 * Drawn fully opaque in FOCUSED_BACKGROUND so focus stands out from the translucent default
	 * skins.
	 */
	final DisplayObjectContainer createFocusedSkin() {
		Quad q = new Quad();
		q.setColor(FOCUSED_BACKGROUND);
		q.setAlpha(FOCUSED_ALPHA);
		return q;
	}

	/**
	 * Nine-slice round rectangle tinted with the shared UI colour and alpha.
	 */
	final DisplayObject createRoundRectSkin() {
		Scale9Image skinImage = new Scale9Image(this.roundRectSkinTextures);
		AlphaSkin skin = new AlphaSkin(skinImage);
		skin.setDefaultAlpha(UI_ALPHA);
		skin.setDefaultColor(UI_COLOR);
		return skin;
	}

	@Override
	protected void doDispose() {
		;
	}

    public FontStyle getMediumFontStyle() {
        return myMediumFontStyle;
    }

    public FontStyle getSmallFontStyle() {
        return mySmallFontStyle;
    }

    public FontStyle getTemperatureFontStyle() {
        return myTemperatureFontStyle;
    }

    /**
     * Sizes are rounded to whole pixels, e.g. a phone at scale 1.5 gets 54 and a tablet 63.
     */
    private int getMediumFontSize() {
        if (DeviceProfile.isTablet) {
            return Math.round(42 * scale);
        } else {
            return Math.round(36 * scale);
        }
    }

    private int getSmallFontSize() {
        if (DeviceProfile.isTablet) {
            return Math.round(34 * scale);
        } else {
            return Math.round(30 * scale);
        }
    }
	/**
	 * Assigned at the end of the constructor; they are null before that.
	 */
	FontStyle mySmallFontStyle;
	FontStyle myMediumFontStyle;
	FontStyle myTimeFontStyle;
	FontStyle mySmallTimeFontStyle;
	FontStyle myTemperatureFontStyle;

    private int getTimeFontSize() {
        if (DeviceProfile.isTablet) {
            return Math.round(70 * scale);
        } else {
            return Math.round(42 * scale);
        }
    }

    private int getSmallTimeFontSize() {
        if (DeviceProfile.isTablet) {
            return Math.round(36 * scale);
        } else {
            return Math.round(24 * scale);
        }
    }

    private int getTemperatureFontSize() {
        if (DeviceProfile.isTablet) {
            return Math.round(100 * scale);
        } else {
            return Math.round(86 * scale);
        }
    }
}
