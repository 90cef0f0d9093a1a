package yo.app;

/**
 * Answer to a permission request; both arrays are null when the request was refused unasked.
 */
public interface PermissionCallback {
	void onResult(String[] permissions, int[] grantResults);
}
