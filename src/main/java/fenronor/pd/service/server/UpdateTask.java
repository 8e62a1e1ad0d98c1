package fenronor.pd.service.server;

import fenronor.pd.service.NotificationLogManager;
import fenronor.pd.service.ServiceLoggingSettings;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends values of this device to the update server, each with an HTTP POST on a background thread.
 */
public class UpdateTask {

	private final String deviceId;
	private final String updateServer;

	public UpdateTask(String deviceId, String updateServer) {
		this.deviceId = deviceId;
		this.updateServer = updateServer;
	}

	public void setValue(final String value) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				post(value);
			}
		}).start();
	}

	private void post(String value) {
		try {
			String body = "deviceId=" + URLEncoder.encode(deviceId, "UTF-8") + "&value=" + URLEncoder.encode(value, "UTF-8");
			HttpURLConnection connection = (HttpURLConnection) new URL(updateServer).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			int code = connection.getResponseCode();
			connection.disconnect();
			if (code != HttpURLConnection.HTTP_OK) {
				NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, "update failed:", code);
			}
		} catch (Exception e) {
			NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, "update failed:", e.getMessage());
		}
	}
}
