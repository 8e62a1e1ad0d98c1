package fenronor.pd.service.util;

import fenronor.pd.service.AlarmReceiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Arms the wake-up alarm that AlarmReceiver handles.
 */
public class AlarmUtil {

	public static void generateAlarm(Context context, int minutes, AlarmManager alarmManager) {
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1234567, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + minutes * 60000L, pendingIntent);
	}
}
