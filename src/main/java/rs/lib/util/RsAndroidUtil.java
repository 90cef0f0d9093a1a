package rs.lib.util;

import android.app.UiModeManager;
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
		UiModeManager m = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
		return m != null && m.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
	}
}
