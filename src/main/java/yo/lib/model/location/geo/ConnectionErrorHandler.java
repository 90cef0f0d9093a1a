package yo.lib.model.location.geo;

/**
 * Told when the geo-location monitor could not reach its source.
 */
public interface ConnectionErrorHandler {
	/**
	 * @param errorCode the HTTP status, or -1 when no answer came
	 */
	void onConnectionError(int errorCode);
}
