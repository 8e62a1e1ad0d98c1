package fenronor.pd.service;

import android.util.Log;

/**
 * Writes the service's log entries to android.util.Log, one tag per log type.
 */
public class NotificationLogManager {

	private static final NotificationLogManager instance = new NotificationLogManager();

	public static NotificationLogManager getInstance() {
		return instance;
	}

	public void log(ServiceLoggingSettings.LogType type, Object... parts) {
		StringBuilder message = new StringBuilder();
		for (Object part : parts) {
			if (message.length() > 0) {
				message.append(' ');
			}
			message.append(part);
		}
		Log.i(type.name(), message.toString());
	}
}
