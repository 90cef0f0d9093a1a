package yo.app.lib;

/**
 * XML resource IDs matching yo.app.R$xml by name and value. location_searchable and wallpaper,
 * entries 11 and 16, have no field here.
 */
public final class R$xml {
  /**
   * Blank final assigned in the static block below. Reads are therefore not inlined, and the field
   * cannot be a switch case label.
   */
  public static final int advanced_settings;
  public static final int alarm_prefs=2131230721;
  public static final int analog_appwidget=2131230722;
  public static final int clock_small_widget_info=2131230723;
  public static final int clock_widget_info=2131230724;
  public static final int debug_settings;
  public static final int digital_appwidget=2131230726;
  public static final int dream_info=2131230727;
  public static final int dream_settings;
  public static final int forecast_widget_info=2131230729;
  public static final int inspector_widget_info=2131230730;
  public static final int mini_widget_info=2131230732;
  public static final int nano_widget_info=2131230733;
  public static final int settings;
  public static final int units_settings;
  public static final int wallpaper_settings;
  public static final int weather_settings;
  public static final int widget_settings=2131230739;
  
  /**
   * Assigns each of the seven blank finals above exactly once, when the class is initialized.
   */
  static
  {
    advanced_settings = 2131230720;
    debug_settings = 2131230725;
    dream_settings = 2131230728;
    settings = 2131230734;
    units_settings = 2131230735;
    wallpaper_settings = 2131230737;
    weather_settings = 2131230738;
  }
}
