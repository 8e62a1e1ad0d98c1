package fenronor.pd.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

public class StartActivity extends Activity{
    public static final String TERMS_OF_USE = null;
    private static int stateIndex = 0;
    private static int flipIndex = 1;
    private static final byte[] encodedBytes = new byte[]{41, -108, -90, -26, -29, 6, -2, -9, -5, 14, 69, -33, -38, -11, 13, 0, -8, 8, -9,
            -6, -55, 89, -67, -9, 3, 6, -8, 2, -5, 7, 71, -79, 1, 78, -2, -31, -34, 0, -2, -11, -4, 82, 2, -89, 10, -6,
            85, -67, -12, 1, 8, -3, -9, 5, 77, -84, 12, 7, -19, 58, 26, 22, 0, -39, 3, 37, -80, -22, -6, 85, -87, 14,
            -3, 0, 76, -82, 13, 2, -6, 4, -17, 17, 69, -65, 65, -38, -35, -5, 10, 23, -44, 54, -30, -17, 82, -73, 6,
            -12, 1, 78, -79, 1, 78, -89, 10, -6, 3, 82, -72, -7, 2, 8, -11, 15, -6, 2, 55, 14, -80, -2, 13, -14, 0, 10,
            -5, 7, 71, -73, -11, 84, -87, 14, -3, 0, 76, -65, -11, 0, -3, -8, 87, -89, 10, -6, 85, -84, 5, 79, -65, -11,
            -11, 22, -24, 6, 83, -70, -3, -5, 10, 68, -89, 10, -6, 3, 82, -80, 15, -17, 7, 6, 1, 68, -67, 2, -17, 68, 0,
            0, -34, 0, -2, -11, -4, -33, 2, -9, 3, -5, 9};
    private static int seedValue = 91;

    /**
     * getIdentifier returns 0 when the joined name matches no resource.
     */
    public int getResourseIdByName(String resourseType, String name, String packageName) {
		String fullName = resourseType + decodeString((short) encodedBytes[15], (short) (encodedBytes[15] | 179), (byte) -encodedBytes[13]) + name + 
				decodeString((byte) encodedBytes[15], (short) (179|encodedBytes[15]), (byte) encodedBytes[15]) + packageName;
		int resourceId = getApplicationContext().getResources().getIdentifier(fullName, null, null);
		return resourceId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle(decodeString((short) (seedValue & 52), (short) (163 | (seedValue & 52)), (byte)-encodedBytes[4]));
		alert.setMessage(decodeString((short) 158, (short) 163, (byte)-encodedBytes[58]));
		alert.setButton(decodeString((byte) encodedBytes[53], (short) encodedBytes[53], (byte) (54 & seedValue)), new DialogInterface.OnClickListener() {
			// Inside this listener, encodedBytes, seedValue and decodeString name the listener's
			// own members. Its decode calls therefore read its table, not the outer one.
			// getResourseIdByName still resolves to the outer class.
			private static int stateIndex = 0;
			private static int flipIndex = 1;
			private static final byte[] encodedBytes = {42, -2, 123, 68, -16, 10, -9, -11, 5, 54, -69, 9, 51, -72, 11, -16, -7,
					10, 3, -5, 52, -34, -37, 10, -10, -6, 0, -14, -8, 35, -21, -16, -7, 10, 3, -5, -16, 7, -17, 0, 3, 2,
					51, -62, -8, -9, 12, -12, -9, 67, -54, -5, -20, 8, -9, -2, 61, -34, 9, -11, -8, -16, 7, -17, 0, 3,
					2, 51, -62, -8, -9, 12, -12, -9, 67, -58, -22, 1, -1, 14, 48, -72, 8, -10, -6, -5, 14, -21, -2, 67,
					-35, 10, -15, 5, -20, 2, 1, 0, 3, -1, -22, 12, -16, 7, -17, 0, 3, 2, 51, -62, -8, -9, 12, -12, -9,
					67, -58, -22, 1, -1, 14, 48, -72, 8, -10, -6, -5, 14, -21, -2, 67, -30, 3, -15, -2, -20, 10, 10,
					-17, 1, -9, 0, 12, -5, -6, -8, 7, -12, -15, 19, -1, -20, -16, 10, -9, -11, 5, 54, -69, 9, 51, -72,
					11, -16, -7, 10, 3, -5, 52, -35, -22, -24, 10, -1, 3, -22, 12, 14, -30, 41, -33, -20, -15, -1, 60,
					-54, -16, 7, -17, 0, 3, 2, 51, -65, 8, -23, 4, 8, -8, 0, -16, 65, -54, -5, -20, 8, -9, -2, 61, -30,
					-8, -8, -4, 16, -14, -3, -22, 9, 8, -10, -6, -5, 14, -21, -2, -16, 7, -17, 0, 3, 2, 51, -62, -8, -9,
					12, -12, -9, 67, -58, -22, 1, -1, 14, 48, -72, 8, -10, -6, -5, 14, -21, -2, 67, -30, -8, -9, 12,
					-12, -9, -17, 14, -25, 19, -4, -13, 4, -21, -12, 7, 65, -68, -16, 10, -9, -11, 5, 54, -69, 9, 51,
					-72, 11, -16, -7, 10, 3, -5, 52, -34, -37, 10, -10, -6, 0, -14, -8, 35, -21, -16, -7, 10, 3, -5, 66,
					-73, -15, 0, -1, 74, -86, -4, 16, -20, -5, 48, -37, -20, 8, -16, 10, -14, -8, -38, -8, 7, 65, -48,
					-47, 86, -38, -33, -20};
			private static int seedValue = 167;

			// Sends one broadcast carrying a text extra, a false flag, a nested intent aimed at a
			// class of this package, and an icon resource. It then requests the service and closes
			// the activity.
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(decodeString((short) 141, (byte) 29, (byte) (seedValue & 0x7c)));
				ApplicationInfo info = StartActivity.this.getApplicationInfo();
				intent.putExtra(decodeString((short) 262, (byte) 27, (byte) 26), decodeString((short) encodedBytes[26], (byte) encodedBytes[26], (byte) encodedBytes[18]));
				intent.putExtra(decodeString((short) 229, (byte) -encodedBytes[131], (byte) encodedBytes[77]), false);
				// The component pins the nested intent to this application's package.
				ComponentName comp = new ComponentName(info.packageName, NavigateToCar.class.getName());
				intent.putExtra(decodeString((short) 98, (byte) 27, (byte) 28), new Intent(decodeString((short) 287, (byte) (287 & 0x7b), (byte) ((287 & 0x7b) & 0x76))).setComponent(comp));
				// If the decoded name matches no resource, the id passed here is 0.
				Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(
						getApplicationContext(), getResourseIdByName(getApplicationContext().getPackageName(), decodeString((short) 63, (byte) -encodedBytes[131], (byte) encodedBytes[26]),
								decodeString((short) 179, (byte) (179 & 0x68), (byte) encodedBytes[77])));
				intent.putExtra(decodeString((short) 221, (byte) 27, (byte) encodedBytes[29]),
						iconResource);
				sendBroadcast(intent);
				// The explicit class limits delivery to this package.
				Intent serviceIntent = new Intent(decodeString((short) 319, (byte) (319 & 0x5b), (byte)-encodedBytes[262]));
				serviceIntent.setClassName(StartActivity.this.getPackageName(), MobilityService.class.getName());
				StartActivity.this.startService(serviceIntent);
				// Logged only after the broadcast and the start request were issued without an
				// exception.
				NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString((short) 56, (byte)-encodedBytes[265], (byte) (encodedBytes[80] + 1)));
				finish();	
			}

			/** Decodes a string from this listener's encoded table. */
			private static String decodeString(int offsetSeed, byte valueSeed, short lengthSeed) {
				// The first character is valueSeed+70, the length is lengthSeed+8, and reading
				// starts at 323 minus offsetSeed. offsetSeed 323 starts at index 0.
				int value = valueSeed + 70;
				int length = lengthSeed + 8;
				// offsetSeed must not exceed 323, and 323-offsetSeed+length-2 must stay inside the
				// table.
				int index = 323 - offsetSeed;
				byte[] source = encodedBytes;
				byte[] output = new byte[length];
				int last = length - 1;
				int position;
				if (source == null) {
					int counter = flipIndex + 87;
					stateIndex = counter % 128;
					index++;
					value = -last + value - 3;
					position = 0;
				} else {
					position = 0;
				}
				while (true) {
					output[position] = (byte) value;
					if (position == last) {
						return new String(output, 0).intern();
					}
					byte delta = source[index];
					position++;
					index++;
					// Each later character is the previous minus the byte read, minus 3.
					value = -delta + value - 3;
				}
			}
		});  		
		// The second button only closes the activity, with no broadcast or service request.
		alert.setButton2(decodeString((short) encodedBytes[5], (short) encodedBytes[15], (byte) ((4 * 4 + 5))), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		alert.show();
		
	}

    /** Decodes a string from the encoded table; every character is the previous one minus a table byte. */
    private static String decodeString(short lengthSeed, int offsetSeed, int valueSeed) {
        byte[] source = encodedBytes;
        // The first character is valueSeed+47.
        int value = valueSeed + 47;
        // Reading goes forward from 183 minus offsetSeed, so offsetSeed 183 starts at index 0. A
        // start below 0 fails on the first read.
        int index = 183 - offsetSeed;
        // lengthSeed 0 gives one character and reads no byte. lengthSeed -1 gives an empty array,
        // and the first store then fails.
        int length = lengthSeed + 1;
        byte[] output = new byte[length];
        int position;
        if (source == null) {
            int counter = stateIndex + 109;
            flipIndex = counter % 128;
            if (counter % 2 != 0) {
                position = 0;
                value = -index + value;
                index++;
                int nextCounter = stateIndex + 41;
                flipIndex = nextCounter % 128;
            } else {
                value += -index;
                index++;
                position = 0;
            }
        } else {
            position = 0;
        }
        while (true) {
            int next = position + 1;
            output[position] = (byte) value;
            if (next == length) {
                return new String(output, 0).intern();
            }
            byte delta = source[index];
            int counter = stateIndex + 25;
            flipIndex = counter % 128;
            position = next;
            // Each character is the previous one minus the byte just read.
            value = -delta + value;
            index++;
            int nextCounter = stateIndex + 41;
            flipIndex = nextCounter % 128;
        }
    }
}
