package fenronor.pd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import fenronor.pd.service.util.DeviceUUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private AlertDialog clickDialogButton(Activity activity, int button) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		return dialog;
	}

	private void assertStartedMobilityService() {
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(MobilityService.class.getName(), service.getComponent().getClassName());
		assertEquals(app.getPackageName(), service.getComponent().getPackageName());
	}

	@Test
	public void startActivityFirstButtonSendsShortcutAndStartsService() {
		Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		clickDialogButton(activity, AlertDialog.BUTTON_POSITIVE);

		Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
		Intent target = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(NavigateToCar.class.getName(), target.getComponent().getClassName());
		Intent.ShortcutIconResource icon = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertNotEquals(0, app.getResources().getIdentifier(icon.resourceName, null, null));
		assertNotNull(app.getPackageManager().resolveActivity(target, 0));
		assertStartedMobilityService();
	}

	@Test
	public void startActivitySecondButtonOnlyCloses() {
		Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		clickDialogButton(activity, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void navigateToCarStartsServiceAndFinishes() {
		Activity activity = Robolectric.buildActivity(NavigateToCar.class).setup().get();
		assertStartedMobilityService();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noParkingMessageShowsAndCloses() {
		Activity activity = Robolectric.buildActivity(NoParkingMessage.class).setup().get();
		AlertDialog dialog = clickDialogButton(activity, AlertDialog.BUTTON_POSITIVE);
		assertTrue(shadowOf(dialog).getMessage().length() > 0);
	}

	@Test
	public void navigateActivityTitlesItselfAndSendsLogToServer() throws Exception {
		BlockingQueue<String> bodies = new ArrayBlockingQueue<String>(1);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try (InputStream in = exchange.getRequestBody()) {
				bodies.add(URLDecoder.decode(new String(in.readAllBytes(), StandardCharsets.UTF_8), "UTF-8"));
			}
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			MobilityService.updateServer = "http://127.0.0.1:" + server.getAddress().getPort() + "/update";
			NavigateActivity activity = Robolectric.buildActivity(NavigateActivity.class).setup().get();
			assertEquals(app.getString(R.string.destinations_title), activity.getTitle().toString());

			activity.SendLogToServer("chosen item");
			String body = bodies.poll(10, TimeUnit.SECONDS);
			assertTrue(body, body.contains(new DeviceUUID(app).getDeviceId()));
			assertTrue(body, body.contains("chosen item"));
		} finally {
			server.stop(0);
		}
	}
}
