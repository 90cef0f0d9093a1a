package yo.lib.model.weather.model;

/**
 * Air temperature in degrees Celsius (the "cwf" unit system).
 */
public class Temperature extends FloatValue {
}
