/*
 * Answers two device questions from an Android Context: whether a package is installed, found by
 * asking the package manager for its info, and whether the UI mode type is television.
 */
package rs.lib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

public class RsAndroidUtil {
	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isTv(Context context) {
		return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
	}
}
