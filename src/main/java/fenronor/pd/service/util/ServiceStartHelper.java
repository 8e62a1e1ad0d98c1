package fenronor.pd.service.util;

import android.content.SharedPreferences;

/**
 * Decides from the stored service state whether a receiver outside the app may start the service.
 */
public class ServiceStartHelper {

	private static final String KEY_SERVICE_ENABLED = "service_enabled";

	public static boolean shouldStartFromExternalReceiver(SharedPreferences prefs) {
		return prefs.getBoolean(KEY_SERVICE_ENABLED, true);
	}
}
