package fenronor.pd.service.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The id of this device: a random UUID made once and kept in the app's own preferences.
 */
public class DeviceUUID {

	private static final String PREFS_NAME = "device_uuid";
	private static final String KEY_DEVICE_ID = "device_id";

	private final Context context;

	public DeviceUUID(Context context) {
		this.context = context;
	}

	public String getDeviceId() {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String deviceId = prefs.getString(KEY_DEVICE_ID, null);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_DEVICE_ID, deviceId).commit();
		}
		return deviceId;
	}
}
