package fenronor.pd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceStartTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private void assertWakeUpAlarmPending() {
		assertNotNull(PendingIntent.getBroadcast(app, 1234567, new Intent(app, AlarmReceiver.class), PendingIntent.FLAG_NO_CREATE));
		AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertNotNull(shadowOf(alarmManager).getNextScheduledAlarm());
	}

	private void assertReceiverStartsService(BroadcastReceiver receiver) {
		receiver.onReceive(app, new Intent());
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(MobilityService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void wakeUpAlarmStartsServiceAndRearms() {
		assertReceiverStartsService(new AlarmReceiver());
		assertWakeUpAlarmPending();
	}

	@Test
	public void bootAndUserPresentStartServiceOnEmptyState() {
		assertReceiverStartsService(new StartOnBoot());
		assertReceiverStartsService(new StartOnUser());
	}

	@Test
	public void mobilityServiceKeepsWakeUpAlarmArmed() {
		MobilityService service = Robolectric.buildService(MobilityService.class).create().get();
		assertWakeUpAlarmPending();
		assertEquals(app.getString(R.string.update_server), MobilityService.updateServer);
		assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 1));
	}
}
