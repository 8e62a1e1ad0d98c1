package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as the launcher does: the launcher activity is taken from the manifest through
 * the PackageManager, started, and what its screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Robolectric.buildActivity(launcher, launch).setup();

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		System.out.println("launcher activity: " + launcher.getName());
		System.out.println("dialog title:      " + shadowOf(dialog).getTitle());
		System.out.println("dialog message:    " + shadowOf(dialog).getMessage());
		System.out.println("first button:      " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		System.out.println("second button:     " + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
	}
}
