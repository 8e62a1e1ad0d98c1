package fenronor.pd.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class NoParkingMessage extends Activity{
    private static int stateIndex = 0;
    private static int flipIndex = 1;
    private static final byte[] encodedBytes = new byte[]{50, -28, -11, 81, 30, 17, -82, 76, 3, -12, -2, 19, -11, 6, -1, -78, 73, 10, -83,
            78, 1, 5, -84, 65, 21, -21, 8, 3, -11, 1, 10, -7, -69, -19, -3, 63, 37, -78, 79, 3, -14, 1, 13, -82, 84, -5,
            -79, 69, 9, -13, 1, 10, -7, -69, 65, 20, -1, -5, -2, -12, 19, -11, -6, -67, 67, -2, 17, -82, 70, 3, 5, -10,
            5, 5, -7, -59, -12, 80, -4, -7, -4, 18, -14, -69, 77, -12, 10, -6, -69, 83, 2, -3, -13, -69, 39, 9, 3, -51,
            65, 13, -10, -68, 46, 23, 15, 3, -8, 3, -7, -75, 76, 3, -12, -2, 19, -11, 6, -1, -78, 65, 17, -13, -69, 69,
            9, -13, 1, 10, -7, -1, -54, -33, -3, 70, 28, -7, -4, 18, -14, -69, 84, -2, 7, -89, 65, 6, -6, 8, 5, -78, 65,
            5, 14, -15, 13, -82, 84, -12, -3, -69, 78, -9, 19, -4, -84, 84, -11, 4, -8, -69, 89, -10, 6, -85, 80, -15,
            17, -7, -75, 89, -10, 6, -3, -82, 67, -2, 17, -68, 28, 35, 5, -10, -68, 45, 44, -89, 35, 30, 17};
    private static int seedValue = 17;

    public static final String TERMS_OF_USE = null;

    /**
     * Joins the type, a decoded separator, the name, a second decoded separator and the package
     * into one name. getIdentifier returns 0 when nothing matches.
     */
    public int getResourseIdByName(String resourseType, String name, String packageName) {
		String fullName = resourseType + decodeString((short) (encodedBytes[20] - 1), (byte) encodedBytes[24], (short) 184) + name + 
				decodeString((short) (encodedBytes[20] - 1), (byte) ((short) (encodedBytes[20] - 1) | 0x20), (short) ((byte) ((short) (encodedBytes[20] - 1) | 0x20) | 0x98)) + packageName;
		// With null type and package arguments, the lookup relies on fullName alone.
		int resourceId = getApplicationContext().getResources().getIdentifier(fullName, null, null);
		return resourceId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle(decodeString((short) (seedValue | 0xa8), (byte) encodedBytes[48], (short) 174));
		alert.setMessage(decodeString((short) (encodedBytes[20] - 1), (byte) -encodedBytes[9], (short) (encodedBytes[20] - 1)));
		// Pressing the only button closes the activity.
		alert.setButton(decodeString((short) 184, (byte) (encodedBytes[20] - 1), (short) ((byte) (encodedBytes[20] - 1) | 0xb7)), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		alert.show();
	}

    /** Decodes a string from the encoded table; every character is the running sum of the table bytes. */
    private static String decodeString(short offsetSeed, int valueSeed, int lengthSeed) {
        // Length counts down from 185, so lengthSeed 180 gives 5 characters. lengthSeed must stay
        // below 185, or array creation or the first store fails.
        int length = 185 - lengthSeed;
        byte[] source = encodedBytes;
        // Reading starts at offsetSeed+4 and takes length-1 bytes, so offsetSeed+length+2 must
        // stay below the table size.
        int index = offsetSeed + 4;
        int value = 79 - valueSeed;
        byte[] output = new byte[length];
        int last = length - 1;
        int position;
        if (source == null) {
            int counter = flipIndex + 53;
            stateIndex = counter % 128;
            value += index;
            index++;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            output[position] = (byte) value;
            if (position == last) {
                // Interning returns one shared instance for equal decoded text.
                return new String(output, 0).intern();
            }
            byte delta = source[index];
            position++;
            // Each character is the running sum of the first value and the bytes read so far, cut
            // to its low 8 bits on store.
            value = delta + value;
            index++;
        }
    }
}
