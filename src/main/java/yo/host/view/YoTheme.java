/*
 * Styles the app's controls: the constructor registers one handler object per control class,
 * optionally narrowed by a control name, and each handler's init casts the control and sets its
 * skins, fonts, paddings and touch sizes. The constructor also builds shared nine- and three-slice
 * textures from the current thread's YoLibrary UI atlas, plus the font styles, all multiplied by
 * the UI manager's DPI scale. Handlers only store the theme when built, and their init bodies read
 * textures and fonts filled in later in the constructor, so init is meant to run on a fully built
 * theme. DeviceProfile's tablet and TV flags pick alternate sizes and textures.
 */
package yo.host.view;

import rs.lib.DeviceProfile;
import rs.lib.RsSystemContext;
import rs.lib.controls.AlphaSkin;
import rs.lib.controls.RsButton;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsSkinnedContainer;
import rs.lib.controls.RsTheme;
import rs.lib.controls.UiManager;
import rs.lib.display.Scale3Image;
import rs.lib.display.Scale9Image;
import rs.lib.font.FontStyle;
import rs.lib.font.TextField;
import rs.lib.locale.RsLocale;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Quad;
import rs.lib.pixi.Rectangle;
import rs.lib.pixi.Sprite;
import rs.lib.pixi.Texture;
import rs.lib.texture.Scale3Textures;
import rs.lib.texture.Scale9Textures;
import rs.lib.texture.TextureAtlas;
import rs.lib.util.RsAndroidUtil;
import rs.lib.util.RsUtil;

import yo.app.view.screen.Header;
import yo.app.view.screen.RefreshSwitch;
import yo.app.view.screen.TvLocationButton;
import yo.lib.YoLibrary;
import yo.lib.ui.TemperatureIndicator;
import yo.lib.ui.TextPanel;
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

public class YoTheme extends RsTheme {
	private static final float OLD_FONT_SCALE = 1;

	private static final String PRIMARY_FONT_NAME = "sans-serif";

	/**
	 * Read each time a skin is built and copied into it, so changing it at runtime affects only
	 * skins made afterwards; the same holds for the colour fields below.
	 */
	public static float UI_ALPHA = 0.55f;
	/**
	 * Darker base used by unselected day tiles and the forecast panel's background, while UI_COLOR
	 * tints default, selected and round-rect skins.
	 */
	public static int UI_BACKGROUND = 0x7d7d7d;
	public static int UI_COLOR = 0xaaaaaa;
	public static int YO_TEXT_COLOR = 0xffffff;
	/**
	 * Used with FOCUSED_ALPHA only by createFocusedSkin, which most handlers install as the
	 * focused skin.
	 */
	public static int FOCUSED_BACKGROUND = 0x117eb1;
	public static float FOCUSED_ALPHA = 1f;
	/**
	 * DPI factor copied from the UI manager in the constructor; every pixel measure in this theme
	 * is multiplied by it, e.g. a 16 padding becomes 24 at scale 1.5.
	 */
	float scale = 1f;
	/**
	 * Slice textures built once in the constructor and shared by every skin image made from them;
	 * each control still gets its own image object.
	 */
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
		// Must be set before the slice rectangles and font sizes below, since all of them read
		// scale.
		this.scale = uiManager.dpiScale;

		// RsButton is registered once without a name and three times with names; which of these a
		// given button receives is decided by RsTheme's lookup.
		addInitializer(new InitButton(this), RsButton.class);
		addInitializer(new InitLiveButton(this), RsButton.class, "yo-live-button");
		addInitializer(new InitTransparentButton(this), RsButton.class, "yo-transparent-button");
		addInitializer(new InitSmallTvButton(this), RsButton.class, "tv-button");
		addInitializer(new InitSkinnedContainer(this), RsSkinnedContainer.class);
		addInitializer(new InitHeader(this), Header.class);
		addInitializer(new InitTimeLabel(this), TimeLabel.class);
		addInitializer(new InitTimeIndicator(this), TimeIndicator.class);
		addInitializer(new InitInspectorFolder(this), InspectorFolder.class);
		addInitializer(new InitTemperatureIndicator(this), TemperatureIndicator.class);
		addInitializer(new InitPhoneInspector(this), PhoneInspector.class);
		addInitializer(new InitPhoneInspectorWithBackground(this), PhoneInspector.class, "background");
		addInitializer(new InitTabletInspector(this), ClassicInspector.class);
		addInitializer(new InitTabletInspectorWithBackground(this), ClassicInspector.class, "background");
		addInitializer(new InitCrumbBar(this), CrumbBar.class);
		addInitializer(new InitRefreshSwitch(this), RefreshSwitch.class);
		addInitializer(new InitCopyrightBar(this), CopyrightBar.class);
		addInitializer(new InitTimeBar(this), TimeBar.class);
		addInitializer(new InitForecastPanel(this), ForecastPanel.class);
		addInitializer(new InitDayTile(this), DayTile.class);
		addInitializer(new InitDayTileSeparator(this), DayTileSeparator.class);
		addInitializer(new InitWeatherStatePanel(this), WeatherStatePanel.class);
		addInitializer(new InitTvLocationButton(this), TvLocationButton.class);

		// Taken from the current thread's YoLibrary instance, so the theme has to be built on a
		// thread whose library has its UI atlas loaded.
		TextureAtlas ta = YoLibrary.getThreadInstance().uiAtlas;

		// Both slice measures grow with scale, e.g. 40 and 10 become 80 and 20 at scale 2.
		liveButtonUpSkinTextures = new Scale3Textures(ta.createTexture("live-button-up"), 40*scale, 10*scale, Scale3Textures.DIRECTION_HORIZONTAL);

		rectSkinTexture = ta.createTexture("rect");

		Texture roundRectTexture = ta.createTexture("round-rect");
		// Not floored, so the slice grid can fall on fractional pixels: at scale 1.5 it is (12,
		// 12, 16.5, 15).
		Rectangle roundRectRect = new Rectangle(8 * scale, 8 * scale, 11 * scale, 10*scale);
		roundRectSkinTextures = new Scale9Textures(roundRectTexture, roundRectRect);

		Texture roundTabTexture = ta.createTexture("round-tab");
		// Floored to whole pixels: at scale 1.5, 5 * 1.5 = 7.5 becomes 7, giving (7, 7, 30, 9).
		Rectangle roundTabRect = new Rectangle((float)Math.floor(5*scale), (float)Math.floor(5*scale), (float)Math.floor(20*scale), (float)Math.floor(6*scale));
		roundTabSkinTextures = new Scale9Textures(roundTabTexture, roundTabRect);

		Texture temperatureIndicatorWithExpandMarkTexture = ta.createTexture("temperature-indicator-rect-with-expand-mark");
		Rectangle r = null;
		// The stretch area starts at 52 on tablets and 26 elsewhere, the same offsets
		// InitTemperatureIndicator uses as left padding so the text sits in the stretched part.
		if(DeviceProfile.isTablet) {
			r = new Rectangle(52*scale, 6*scale, 26*scale, 26*scale);
		} else {
			r = new Rectangle(26 * scale, 6*scale, 26 * scale, 26 * scale);
		}
		temperatureIndicatorWithExpandMarkSkinTextures = new Scale9Textures(temperatureIndicatorWithExpandMarkTexture, r);

		Texture timeStripeTexture = ta.createTexture("time-stripe-round");
		timeStripeSkinTextures = new Scale3Textures(timeStripeTexture, 28*scale, 10*scale);

		Texture separatorTexture = ta.createTexture("day-tile-separator");
		// When the atlas yields no separator, fpSeparatorTexture stays null and
		// InitDayTileSeparator falls back to the inactive tile quad.
		if (separatorTexture != null) {
			fpSeparatorTexture = new Scale3Textures(separatorTexture, 14 * scale, 58 * scale,
					Scale3Textures.DIRECTION_VERTICAL);
		}

		liveMarkTexture = ta.createTexture("live-mark");
		// Ends true only when DeviceProfile reports TV and the Android context check agrees; in
		// all other cases the ordinary live cursor is chosen.
		boolean isTelevision = false;
		if (DeviceProfile.isTv) {
			isTelevision = RsAndroidUtil.isTv(RsSystemContext.geti().getContext());
		}

		timeCursorLiveTexture = ta.createTexture(isTelevision ? "cursor-tv" : "cursor-live");
		timeCursorCurrentTexture = ta.createTexture("cursor-current");

		timeCursorLiveFocusedTexture = ta.createTexture("cursor-live-focused");
		timeCursorCurrentFocusedTexture = ta.createTexture("cursor-current-focused");

		// Built last because their sizes depend on scale; until this point the five font fields
		// are null.
		mySmallFontStyle = new FontStyle(PRIMARY_FONT_NAME, getSmallFontSize());
		myMediumFontStyle = new FontStyle(PRIMARY_FONT_NAME, getMediumFontSize());
		myTimeFontStyle = new FontStyle(PRIMARY_FONT_NAME, getTimeFontSize());
		mySmallTimeFontStyle = new FontStyle(PRIMARY_FONT_NAME, getSmallTimeFontSize());
		myTemperatureFontStyle = new FontStyle(PRIMARY_FONT_NAME, getTemperatureFontSize());
	}

	/**
	 * Common base for the plain, transparent and TV buttons; callers set skins afterwards and may
	 * override the font or minimum size. The touch area (88) is larger than the minimum drawn size
	 * (66), so small buttons stay easy to hit.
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


	/**
	 * Makes a new quad on every call, so each control owns its skin and later changes to one do
	 * not show on another.
	 */
	final Quad createYoDefaultSkin() {
		Quad skin = new Quad();
		skin.setColor(UI_COLOR);
		skin.setAlpha(UI_ALPHA);
		return skin;
	}

	/**
	 * Same colour in both states; only the alpha changes, 0 at rest and 0.17 when pressed, so the
	 * control shows no background until touched.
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
	 * Same alpha as the default skin but coloured with UI_BACKGROUND, which sets unselected day
	 * tiles apart from the selected one.
	 */
	final Quad createInactiveDayTileSkin() {
		Quad skin = new Quad();
		skin.setColor(UI_BACKGROUND);
		skin.setAlpha(UI_ALPHA);
		return skin;
	}

	/**
	 * Built like createYoDefaultSkin but returned as a container type; a new quad per call.
	 */
	final DisplayObjectContainer createYoSelectedSkin() {
		Quad q = new Quad();
		q.setColor(UI_COLOR);
		q.setAlpha(UI_ALPHA);
		return q;
	}

	final DisplayObjectContainer createFocusedSkin() {
		Quad q = new Quad();
		q.setColor(FOCUSED_BACKGROUND);
		q.setAlpha(FOCUSED_ALPHA);
		return q;
	}

	/**
	 * Wraps a fresh nine-slice image of the shared round-rect textures; only the default state is
	 * tinted.
	 */
	final DisplayObject createRoundRectSkin() {
		AlphaSkin skin = new AlphaSkin(new Scale9Image(this.roundRectSkinTextures));
		skin.setDefaultAlpha(UI_ALPHA);
		skin.setDefaultColor(UI_COLOR);
		return skin;
	}

	@Override
	protected void doDispose() {
		;
	}

    /**
     * Returns the shared instance built in the constructor, not a copy, so edits to it reach every
     * control using it.
     */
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
     * Math.round on the float product gives the pixel size, e.g. 36 * 1.5 = 54 on a phone and 42 *
     * 1.5 = 63 on a tablet.
     */
    private int getMediumFontSize() {
        if (DeviceProfile.isTablet) {
            return Math.round(42 * scale);
        } else {
            return Math.round(36 * scale);
        }
    }

    /**
     * Halves round up: 30 * 1.25 = 37.5 gives 38 on a phone.
     */
    private int getSmallFontSize() {
        if (DeviceProfile.isTablet) {
            return Math.round(34 * scale);
        } else {
            return Math.round(30 * scale);
        }
    }
	/**
	 * Filled at the end of the constructor and read directly by the nested handlers.
	 */
	FontStyle mySmallFontStyle;
	FontStyle myMediumFontStyle;
	FontStyle myTimeFontStyle;
	FontStyle mySmallTimeFontStyle;
	FontStyle myTemperatureFontStyle;

    /**
     * Largest text after the temperature: 70 on tablets versus 42 on phones at scale 1.
     */
    private int getTimeFontSize() {
        if (DeviceProfile.isTablet) {
            return Math.round(70 * scale);
        } else {
            return Math.round(42 * scale);
        }
    }

    /**
     * Used as the secondary font of the time indicator.
     */
    private int getSmallTimeFontSize() {
        if (DeviceProfile.isTablet) {
            return Math.round(36 * scale);
        } else {
            return Math.round(24 * scale);
        }
    }

    /**
     * Biggest font in the theme, e.g. 86 * 2 = 172 on a phone at scale 2.
     */
    private int getTemperatureFontSize() {
        if (DeviceProfile.isTablet) {
            return Math.round(100 * scale);
        } else {
            return Math.round(86 * scale);
        }
    }

	/**
	 * Default button: the theme's sizes and medium font on the default skin, focused in blue.
	 */
	static class InitButton extends InitHandler {
		final YoTheme theme;

		InitButton(YoTheme theme) {
			this.theme = theme;
		}

		@Override
		public void init(RsControl c) {
			RsButton b = (RsButton) c;
			// Base sizes go first so anything set after them can override; this handler keeps all
			// of them.
			theme.defaultInitButton(b);
			b.setDefaultSkin(theme.createYoDefaultSkin());
			b.setFocusedSkin(theme.createFocusedSkin());
		}
	}

	/**
	 * Live button: own tinted three-slice skin, medium-font label, and a left-aligned rewind icon
	 * from the atlas; it does not call defaultInitButton, so all sizes are set here.
	 */
	static class InitLiveButton extends InitHandler {
		final YoTheme theme;

		InitLiveButton(YoTheme theme) {
			this.theme = theme;
		}

		@Override
		public void init(RsControl c) {
			RsButton button = (RsButton)c;
			TextureAtlas ta = YoLibrary.getThreadInstance().uiAtlas;

			// Each button gets its own AlphaSkin and image over the shared slice textures;
			// pressing changes both alpha and colour.
			AlphaSkin skin = new AlphaSkin(new Scale3Image(theme.liveButtonUpSkinTextures));
			skin.name = "skin";
			skin.setDefaultAlpha(YoTheme.UI_ALPHA);
			skin.setPressedAlpha(0.6f);
			skin.setDefaultColor(YoTheme.UI_COLOR);
			skin.setPressedColor(0xcccccc);

			skin.name = "liveButton upSkin";
			button.setDefaultSkin(skin);

			// The int casts truncate, e.g. 16 * 1.3 = 20.8 becomes 20.
			button.setGap((int)(10 * theme.scale));

			// Phones get no vertical padding; on tablets the block below replaces all four
			// paddings.
			button.setPaddingTop(0);
			button.setPaddingBottom(0);
			button.setPaddingLeft((int)(10 * theme.scale));
			button.setPaddingRight((int)(16 * theme.scale));

			if(DeviceProfile.isTablet) {
				button.setPaddingTop((int)(8 * theme.scale));
				button.setPaddingBottom((int)(12 * theme.scale));
				button.setPaddingLeft((int)(40 * theme.scale));
				button.setPaddingRight((int)(40 * theme.scale));
			}

			button.setLabel(new TextField(theme.myMediumFontStyle));
			button.getLabel().setColor(YoTheme.YO_TEXT_COLOR);

			button.setMinHeight((int)(60 * theme.scale));
			// One chained assignment gives a square touch area of 150 * scale, larger than the
			// plain buttons' 88.
			button.minTouchWidth = button.minTouchHeight = 150 * theme.scale;

			Sprite icon = new Sprite(ta.createTexture("live-rewind"));
			button.setDefaultIcon(icon);
			// Shifts the drawn icon by 10 * scale relative to its laid-out position, relative to
			// whatever pivot the sprite already had.
			icon.setPivotX(icon.getPivotX() - theme.scale * 10);
			button.setIconAlign(RsButton.ICON_ALIGN_LEFT);
		}

	}

	/**
	 * Buttons named "yo-transparent-button": no skin until pressed.
	 */
	static class InitTransparentButton extends InitHandler {
		final YoTheme theme;

		InitTransparentButton(YoTheme theme) {
			this.theme = theme;
		}

		@Override
		public void init(RsControl c) {
			RsButton b = (RsButton) c;
			// Same sizes as the plain button; only the default skin differs.
			theme.defaultInitButton(b);
			b.setDefaultSkin(theme.createOverlayAlphaSkin());
			b.setFocusedSkin(theme.createFocusedSkin());
		}
	}

	/**
	 * Buttons named "tv-button": a small round-rect button with the small font.
	 */
	static class InitSmallTvButton extends InitHandler {
		final YoTheme theme;

		InitSmallTvButton(YoTheme theme) {
			this.theme = theme;
		}

		@Override
		public void init(RsControl c) {
			// Starts from the shared defaults, then replaces the font and shrinks the minimum size
			// from 66 to 44 while the 88 touch size stays.
			RsButton b = (RsButton) c;
			theme.defaultInitButton(b);
			b.fontStyle = theme.mySmallFontStyle;
			b.setMinWidth(44 * theme.scale);
			b.setMinHeight(44 * theme.scale);
			b.setDefaultSkin(theme.createRoundRectSkin());
			b.setFocusedSkin(theme.createFocusedSkin());
		}
	}

    /**
     * Picks the skin by the container's name; only containers with neither of the two names get a
     * focused skin.
     */
    static class InitSkinnedContainer extends InitHandler {
        final YoTheme theme;

        InitSkinnedContainer(YoTheme theme) {
            this.theme = theme;
        }

        @Override
        public void init(RsControl control) {
            RsSkinnedContainer container = (RsSkinnedContainer)control;
            if (RsUtil.equal(container.name, "location-button")) {
                container.setDefaultSkin(theme.createOverlayAlphaSkin());
            } else if (RsUtil.equal(container.name, "info-panel")) {
                container.setDefaultSkin(theme.createRoundRectSkin());
            } else {
                container.setDefaultSkin(theme.createYoDefaultSkin());
                container.setFocusedSkin(theme.createFocusedSkin());
            }
        }
    }

	static class InitHeader extends InitHandler {
		final YoTheme theme;

		InitHeader(YoTheme theme) {
			this.theme = theme;
		}

		@Override
		public void init(RsControl c) {
			// Only spacing is set here; no skin or font.
			Header h = (Header) c;
			h.setGap(8 * theme.scale);
			h.setPaddingLeft(16 * theme.scale);
			h.setPaddingRight(16 * theme.scale);
			h.setPaddingTop(8 * theme.scale);
			h.setPaddingBottom(8 * theme.scale);
		}
	}

	static class InitTimeLabel extends InitHandler {
		final YoTheme theme;

		InitTimeLabel(YoTheme theme) {
			this.theme = theme;
		}

		@Override
		public void init(RsControl c) {
			// The cast succeeds only if TimeLabel is a TextPanel, as the registration for
			// TimeLabel.class relies on.
			TextPanel p = (TextPanel) c;
			p.setFontStyle(theme.myTimeFontStyle);
			p.setColor(YoTheme.YO_TEXT_COLOR);
		}
	}

	/**
	 * The time in the time font over the date in the small time font.
	 */
	static class InitTimeIndicator extends InitHandler {
		final YoTheme theme;

		InitTimeIndicator(YoTheme theme) {
			this.theme = theme;
		}

		@Override
		public void init(RsControl c) {
			TextPanel p = (TextPanel) c;
			// The small time font is the second style this panel uses, set apart from the main
			// time font.
			p.setFontStyle(theme.myTimeFontStyle);
			p.setSmallFontStyle(theme.mySmallTimeFontStyle);
			p.setColor(YoTheme.YO_TEXT_COLOR);
		}
	}

	/**
	 * The fold tab: a tinted round tab, lighter while pressed, with the arrow in the small font.
	 */
	static class InitInspectorFolder extends InitHandler {
		final YoTheme theme;

		InitInspectorFolder(YoTheme theme) {
			this.theme = theme;
		}

		@Override
		public void init(RsControl c) {
			RsButton b = (RsButton) c;
			// A separate skin per folder, over the shared round-tab slices floored in the
			// constructor.
			AlphaSkin skin = new AlphaSkin(new Scale9Image(theme.roundTabSkinTextures));
			skin.setDefaultAlpha(YoTheme.UI_ALPHA);
			skin.setDefaultColor(YoTheme.UI_COLOR);
			skin.setPressedAlpha(0.6f);
			skin.setPressedColor(0xcccccc);
			b.setDefaultSkin(skin);
			b.setFocusedSkin(theme.createFocusedSkin());
			b.setPaddingLeft(12 * theme.scale);
			b.setPaddingRight(12 * theme.scale);
			b.setPaddingTop(4 * theme.scale);
			b.setPaddingBottom(4 * theme.scale);
			// Touch area of 88 * scale in both directions, independent of the small padding.
			b.minTouchWidth = b.minTouchHeight = 88 * theme.scale;
			b.fontStyle = theme.mySmallFontStyle;
			b.requestLabel().setColor(YoTheme.YO_TEXT_COLOR);
		}
	}

	/**
	 * The temperature font on the tinted rectangle with the expand mark; the text starts where the
	 * rectangle stretches (further in on tablets).
	 */
	static class InitTemperatureIndicator extends InitHandler {
		final YoTheme theme;

		InitTemperatureIndicator(YoTheme theme) {
			this.theme = theme;
		}

		@Override
		public void init(RsControl c) {
			TextPanel p = (TextPanel) c;
			// Uses the largest font; the skin and padding below keep it inside the stretchable
			// area.
			p.setFontStyle(theme.myTemperatureFontStyle);
			p.setColor(YoTheme.YO_TEXT_COLOR);
			AlphaSkin skin = new AlphaSkin(new Scale9Image(theme.temperatureIndicatorWithExpandMarkSkinTextures));
			skin.setDefaultAlpha(YoTheme.UI_ALPHA);
			skin.setDefaultColor(YoTheme.UI_COLOR);
			p.setDefaultSkin(skin);
			// Matches the slice rectangle's x chosen in the constructor: 52 on tablets, 26
			// elsewhere, times scale.
			p.setPaddingLeft((DeviceProfile.isTablet ? 52 : 26) * theme.scale);
			p.setPaddingRight(10 * theme.scale);
			p.setPaddingTop(6 * theme.scale);
			p.setPaddingBottom(6 * theme.scale);
		}
	}

	/**
	 * The sky and wind lines in the small font, without a skin.
	 */
	static class InitPhoneInspector extends InitHandler {
		final YoTheme theme;

		InitPhoneInspector(YoTheme theme) {
			this.theme = theme;
		}

		@Override
		public void init(RsControl c) {
			TextPanel p = (TextPanel) c;
			// Same text styling as the tablet inspector's secondary lines, with tighter gap and
			// padding.
			p.setFontStyle(theme.mySmallFontStyle);
			p.setColor(YoTheme.YO_TEXT_COLOR);
			p.setGap(2 * theme.scale);
			p.setPaddingLeft(16 * theme.scale);
			p.setPaddingRight(16 * theme.scale);
			p.setPaddingTop(8 * theme.scale);
			p.setPaddingBottom(8 * theme.scale);
		}
	}

	/**
	 * Inspectors named "background": the plain styling on the round-rect skin.
	 */
	static class InitPhoneInspectorWithBackground extends InitHandler {
		final YoTheme theme;

		InitPhoneInspectorWithBackground(YoTheme theme) {
			this.theme = theme;
		}

		@Override
		public void init(RsControl c) {
			// Applies the plain phone styling through a throwaway handler, then adds the
			// round-rect skin, so the two variants cannot drift apart.
			new InitPhoneInspector(theme).init(c);
			((TextPanel) c).setDefaultSkin(theme.createRoundRectSkin());
		}
	}

	/**
	 * The sky line in the medium font over the others in the small one, without a skin.
	 */
	static class InitTabletInspector extends InitHandler {
		final YoTheme theme;

		InitTabletInspector(YoTheme theme) {
			this.theme = theme;
		}

		@Override
		public void init(RsControl c) {
			TextPanel p = (TextPanel) c;
			// Two font styles here, where the phone inspector sets only one.
			p.setFontStyle(theme.myMediumFontStyle);
			p.setSmallFontStyle(theme.mySmallFontStyle);
			p.setColor(YoTheme.YO_TEXT_COLOR);
			p.setGap(4 * theme.scale);
			p.setPaddingLeft(20 * theme.scale);
			p.setPaddingRight(20 * theme.scale);
			p.setPaddingTop(12 * theme.scale);
			p.setPaddingBottom(12 * theme.scale);
		}
	}

	/**
	 * Inspectors named "background": the plain styling on the round-rect skin.
	 */
	static class InitTabletInspectorWithBackground extends InitHandler {
		final YoTheme theme;

		InitTabletInspectorWithBackground(YoTheme theme) {
			this.theme = theme;
		}

		@Override
		public void init(RsControl c) {
			// Same pattern as the phone variant: reuse the plain styling, then add a background
			// skin.
			new InitTabletInspector(theme).init(c);
			((TextPanel) c).setDefaultSkin(theme.createRoundRectSkin());
		}
	}

	static class InitCrumbBar extends InitHandler {
		final YoTheme theme;

		InitCrumbBar(YoTheme theme) {
			this.theme = theme;
		}

		@Override
		public void init(RsControl c) {
			TextPanel p = (TextPanel) c;
			// Font and colour only; no skin or spacing.
			p.setFontStyle(theme.myMediumFontStyle);
			p.setColor(YoTheme.YO_TEXT_COLOR);
		}
	}

	/**
	 * The reload icon, the loading one while weather loads, with a word beside the placeholder art;
	 * no skin until pressed.
	 */
	static class InitRefreshSwitch extends InitHandler {
		final YoTheme theme;

		InitRefreshSwitch(YoTheme theme) {
			this.theme = theme;
		}

		@Override
		public void init(RsControl c) {
			RefreshSwitch s = (RefreshSwitch) c;
			TextureAtlas ta = YoLibrary.getThreadInstance().uiAtlas;
			// The two images come from the atlas per switch, so each switch owns its own sprites.
			s.setIcons(ta.createImage("reload"), ta.createImage("loading"));
			s.fontStyle = theme.getSmallFontStyle();
			// The label text comes from RsLocale under the "Refresh" key, so it follows the active
			// locale.
			s.requestLabel().setText(RsLocale.get("Refresh"));
			s.setIconAlign(RsButton.ICON_ALIGN_LEFT);
			s.setGap(8 * theme.scale);
			s.setDefaultSkin(theme.createOverlayAlphaSkin());
			s.setPaddingLeft(8 * theme.scale);
			s.setPaddingRight(8 * theme.scale);
			s.setPaddingTop(8 * theme.scale);
			s.setPaddingBottom(8 * theme.scale);
			// Square touch area of 88 * scale on top of the overlay skin, which stays invisible
			// until pressed.
			s.minTouchWidth = s.minTouchHeight = 88 * theme.scale;
		}
	}

	static class InitCopyrightBar extends InitHandler {
		final YoTheme theme;

		InitCopyrightBar(YoTheme theme) {
			this.theme = theme;
		}

		@Override
		public void init(RsControl c) {
			// Small font with only vertical padding; horizontal placement is left to the bar.
			TextPanel p = (TextPanel) c;
			p.setFontStyle(theme.mySmallFontStyle);
			p.setColor(YoTheme.YO_TEXT_COLOR);
			p.setPaddingTop(4 * theme.scale);
			p.setPaddingBottom(4 * theme.scale);
		}
	}

	/**
	 * The translucent round stripe with the theme's cursors and live mark.
	 */
	static class InitTimeBar extends InitHandler {
		final YoTheme theme;

		InitTimeBar(YoTheme theme) {
			this.theme = theme;
		}

		@Override
		public void init(RsControl c) {
			TimeBar bar = (TimeBar) c;
			// Alpha is set on the image itself rather than through an AlphaSkin, so the stripe is
			// not tinted.
			Scale3Image stripe = new Scale3Image(theme.timeStripeSkinTextures);
			stripe.setAlpha(YoTheme.UI_ALPHA);
			bar.setStripeSkin(stripe);
			// Each bar gets new sprites over the shared textures; the live cursor texture was
			// chosen in the constructor depending on whether the device is a TV.
			bar.setLiveCursor(new Sprite(theme.timeCursorLiveTexture));
			bar.setCurrentCursor(new Sprite(theme.timeCursorCurrentTexture));
			bar.setLiveFocusedCursor(new Sprite(theme.timeCursorLiveFocusedTexture));
			bar.setCurrentFocusedCursor(new Sprite(theme.timeCursorCurrentFocusedTexture));
			bar.setLiveMark(new Sprite(theme.liveMarkTexture));
			bar.setPaddingLeft(16 * theme.scale);
			bar.setPaddingRight(16 * theme.scale);
		}
	}

	/**
	 * The side fields in the inactive day tile colours; cells at least 150 wide at scale 1.
	 */
	static class InitForecastPanel extends InitHandler {
		final YoTheme theme;

		InitForecastPanel(YoTheme theme) {
			this.theme = theme;
		}

		@Override
		public void init(RsControl c) {
			ForecastPanel fp = (ForecastPanel) c;
			// Plain colour and alpha fields rather than a skin object; minCellWidth grows with
			// scale, e.g. 150 * 2 = 300.
			fp.background = YoTheme.UI_BACKGROUND;
			fp.backgroundAlpha = YoTheme.UI_ALPHA;
			fp.minCellWidth = 150 * theme.scale;
		}
	}

	/**
	 * Unselected days in the darker inactive grey, the selected one lighter, the focused one blue;
	 * a press lays the overlay on it.
	 */
	static class InitDayTile extends InitHandler {
		final YoTheme theme;

		InitDayTile(YoTheme theme) {
			this.theme = theme;
		}

		@Override
		public void init(RsControl c) {
			DayTile t = (DayTile) c;
			// Four separate skins, one per state, each freshly built, so tiles never share skin
			// objects.
			t.setDefaultSkin(theme.createInactiveDayTileSkin());
			t.setSelectedSkin(theme.createYoSelectedSkin());
			t.setFocusedSkin(theme.createFocusedSkin());
			t.setPressedSkin(theme.createOverlayAlphaSkin());
			t.setNameFontStyle(theme.mySmallFontStyle);
			t.setTemperatureFontStyle(theme.myMediumFontStyle);
			t.setTextColor(YoTheme.YO_TEXT_COLOR);
		}
	}

	/**
	 * The separator image (the inactive tile colour when the atlas has none); selected like the tiles.
	 */
	static class InitDayTileSeparator extends InitHandler {
		final YoTheme theme;

		InitDayTileSeparator(YoTheme theme) {
			this.theme = theme;
		}

		@Override
		public void init(RsControl c) {
			DayTileSeparator s = (DayTileSeparator) c;
			// Uses the three-slice separator when the constructor found one, otherwise the same
			// quad as an inactive tile.
			s.setDefaultSkin(theme.fpSeparatorTexture != null ? new Scale3Image(theme.fpSeparatorTexture) : theme.createInactiveDayTileSkin());
			s.setSelectedSkin(theme.createYoSelectedSkin());
		}
	}

    static class InitWeatherStatePanel extends InitHandler {
        final YoTheme theme;

        InitWeatherStatePanel(YoTheme theme) {
            this.theme = theme;
        }

        @Override
        public void init(RsControl control) {
            // Restyles the panel's own reload button instead of the panel itself.
            WeatherStatePanel panel = (WeatherStatePanel) control;
            TextureAtlas ta = YoLibrary.getThreadInstance().uiAtlas;
            Sprite image = ta.createImage("reload");

            panel.getReloadButton().setDefaultIcon(image);
            // a word beside the placeholder art
            panel.getReloadButton().fontStyle = theme.getSmallFontStyle();
            panel.getReloadButton().requestLabel().setText(RsLocale.get("Reload"));
            panel.getReloadButton().setIconAlign(RsButton.ICON_ALIGN_LEFT);
            // Multiplying by zero gives 0 at any scale, so both pivots are reset to the origin.
            panel.getReloadButton().setPivotX(theme.scale * 0);
            panel.getReloadButton().setPivotY(theme.scale * 0);
            panel.getReloadButton().minTouchWidth = 88 * theme.scale;
            panel.getReloadButton().minTouchHeight = 88 * theme.scale;

            if(DeviceProfile.isTablet) {
            }
            // Marks the panel for update after its button has been restyled.
            panel.invalidate();
        }

    }

	/**
	 * The place name on TV: bare until the remote focuses it.
	 */
	static class InitTvLocationButton extends InitHandler {
		final YoTheme theme;

		InitTvLocationButton(YoTheme theme) {
			this.theme = theme;
		}

		@Override
		public void init(RsControl c) {
			// Reuses the transparent button styling, then recolours the label, which that styling
			// leaves unset.
			new InitTransparentButton(theme).init(c);
			((RsButton) c).requestLabel().setColor(YoTheme.YO_TEXT_COLOR);
		}
	}
}
