package rs.lib.astro;

/**
 * Degrees: elevation above the horizon, azimuth from north through east.
 */
public class HorizontalPosition {
	public double elevation;
	public double azimuth;

	public String toString() {
		return "[elevation=" + elevation + ", azimuth=" + azimuth + "]";
	}
}
