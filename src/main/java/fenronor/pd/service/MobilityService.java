package fenronor.pd.service;

import fenronor.pd.service.util.AlarmUtil;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The background service: knows the update server and keeps the wake-up alarm armed.
 */
public class MobilityService extends Service {

	public static String updateServer;

	@Override
	public void onCreate() {
		super.onCreate();
		updateServer = getString(R.string.update_server);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		AlarmUtil.generateAlarm(this, 60, alarmManager);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
