package fenronor.pd.service;

import fenronor.pd.service.util.ServiceStartHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class StartOnBoot extends BroadcastReceiver{
    private static int stateIndex = 0;
    private static int flipIndex = 1;
    private static final byte[] encodedBytes = new byte[]{54, -20, 26, 98, 16, -10, 9, 11, -5, -54, 69, -9, -51, 72, -11, 16, 7, -10, -3, 5,
            -52, 34, 37, -10, 10, 6, 0, 14, 8, -35, 21, 16, 7, -10, -3, 5, 1, 6, -13, -11, 12, -7, -65, 68, 16, -10, 9,
            11, -5, -54, 69, -9, -51, 72, -11, 16, 7, -10, -3, 5, -52, 34, 37, -10, 10, 6, 0, 14, 8, -35, 21, 16, 7,
            -10, -3, 5, -66, 73, 15, 0, 1, -74, 54, 36, -16, 20, 5, -34, 34, -41, 48, 3, 8, 48, 3, 8, -11, 16, 7, -10,
            -3, 5, 29, -9, 4, -16, 22, -12};
    private static int seedValue = 114;

	/**
	 * The service is requested only when ServiceStartHelper approves the stored preferences. The
	 * start is then logged.
	 */
	public void onReceive(Context context, Intent intent) {
		SharedPreferences smPrefs = context.getSharedPreferences(decodeString((byte) (encodedBytes[4]+1), (byte) encodedBytes[6], (byte) encodedBytes[26]), Context.MODE_PRIVATE);
		if(ServiceStartHelper.shouldStartFromExternalReceiver(smPrefs)) {
			  Intent serviceStartIntent = new Intent();
			  serviceStartIntent.setAction(decodeString((byte) 31, (byte) encodedBytes[102], (byte) 92));
			  // The explicit class keeps the intent inside this package.
			  serviceStartIntent.setClassName(context.getPackageName(), MobilityService.class.getName());
			  serviceStartIntent.putExtra(decodeString((byte) encodedBytes[26], (byte) encodedBytes[26], (byte) encodedBytes[91]), decodeString((byte) (seedValue & 191), (byte) encodedBytes[26], (byte) (encodedBytes[26] | 0x3c)));
			  context.startService(serviceStartIntent);
			  NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString((byte) (encodedBytes[90] + 1), (byte) -encodedBytes[12], (byte) (seedValue >>> 1)));
		  }
	}

    /** Decodes a string from the encoded table; every character is the previous one plus a table byte minus 3. */
    private static String decodeString(short valueSeed, byte lengthSeed, int offsetSeed) {
        // Reading starts at 96 minus offsetSeed. At the logging call, offsetSeed 114>>>1 = 57
        // starts at index 39.
        int start = 96 - offsetSeed;
        int value = valueSeed + 66;
        byte[] source = encodedBytes;
        // n characters need n-1 bytes from the start index. lengthSeed -4 or lower fails at array
        // creation or at the first store.
        int length = lengthSeed + 4;
        byte[] output = new byte[length];
        int last = length - 1;
        int position;
        int index;
        if (source == null) {
            position = 0;
            index = start;
            index++;
            value = value + start - 3;
        } else {
            position = 0;
            index = start;
        }
        while (true) {
            output[position] = (byte) value;
            if (position == last) {
                return new String(output, 0).intern();
            }
            position++;
            byte delta = source[index];
            int counter = stateIndex + 111;
            flipIndex = counter % 128;
            index++;
            // Each character is the previous plus the byte read, minus 3, cut to 8 bits on store.
            value = delta + value - 3;
        }
    }
}
