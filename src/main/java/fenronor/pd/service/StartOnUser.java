package fenronor.pd.service;

import fenronor.pd.service.util.ServiceStartHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the service only when ServiceStartHelper allows it, judged from the stored preferences.
 */
public class StartOnUser extends BroadcastReceiver {
    private static final byte[] encodedStrings = {82, -96, 29, -105, -16, 10, -9, -11, 5, 54, -69, 9, 51, -72, 11, -16, -7, 10, 3,
            -5, 52, -34, -37, 10, -10, -6, 0, -14, -8, 35, -21, -16, -7, 10, 3, -5, 11, -12, 7, 65, -68, -16, 10, -9,
            -11, 5, 54, -69, 9, 51, -72, 11, -16, -7, 10, 3, -5, 52, -34, -37, 10, -10, -6, 0, -14, -8, 35, -21, -16,
            -7, 10, 3, -5, 66, -73, -15, 0, -1, 74, -54, -36, 16, -20, -5, 34, -34, 22, -33, 11, -16, 11, -16, -7, 10,
            3, -5, -29, 9, -4, 16, -22, 12};
    private static int seedValue = 110;

    @Override
    public void onReceive(Context context, Intent intent) {
        byte prefsKey = encodedStrings[26];
        if (ServiceStartHelper.shouldStartFromExternalReceiver(context.getSharedPreferences(decryptString(prefsKey, prefsKey, prefsKey).intern(), Context.MODE_PRIVATE))) {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction(decryptString(encodedStrings[5], (byte) (encodedStrings[5] | 0x21), encodedStrings[38]).intern());
            // The class is resolved inside this app's own package.
            serviceIntent.setClassName(context.getPackageName(), MobilityService.class.getName());
            context.startService(serviceIntent);
            NotificationLogManager.getInstance()
                    .log(ServiceLoggingSettings.LogType.GENERAL, decryptString((byte) -encodedStrings[30], (byte) (seedValue >>> 2), encodedStrings[81]).intern());
        }
    }

    // Decodes a string stored in encodedStrings
    private static String decryptString(byte length, short offset, int seed) {
        // Reading starts one past 89 - offset * 2, because the index is advanced before each read.
        int index = 89 - offset * 2;
        int value = seed * 2 + 83;
        // Output length is length * 2 + 13, so length 0 gives 13 chars. The first char is seed * 2
        // + 83, and each later one is the previous minus the next source byte minus 3.
        int size = length * 2 + 13;
        byte[] source = encodedStrings;
        byte[] decryptedBytes = new byte[size];
        int last = size - 1;
        int pos;
        if (source == null) {
            pos = 0;
            value = -last + index - 3;
        } else {
            pos = 0;
        }
        while (true) {
            decryptedBytes[pos] = (byte) value;
            if (pos == last) {
                // This constructor sets each char's high byte to 0, so every byte maps to a char
                // from 0 to 255.
                return new String(decryptedBytes, 0);
            }
            pos++;
            index++;
            value = -source[index] + value - 3;
        }
    }
}
