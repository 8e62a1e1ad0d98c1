package fenronor.pd.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts a service of this package when resumed and finishes immediately.
 */
public class NavigateToCar extends Activity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
    }
    /**
     * Runs on every resume, so each return to this screen asks for the service again before the
     * activity closes itself.
     */
    protected void onResume(){
    	super.onResume();
    	Intent serviceIntent = new Intent(decodeString(encodedBytes[6], (byte) encodedBytes[6], (byte) encodedBytes[28]).intern());
    	// An explicit class in this app's own package limits delivery to that one component.
    	serviceIntent.setClassName(getPackageName(), MobilityService.class.getName());
    	startService(serviceIntent);
    	finish();
    }

    private static int sliceIndex = 0;
    private static int flipIndex = 1;
    private static final byte[] encodedBytes = new byte[]{63, 101, -37, -9, -7, 19, 0, -2, 14, 63, -60, 18, 60, -63, 20, -7, 2, 19, 12, 4,
            61, -25, -28, 19, -1, 3, 9, -5, 1, 44, -12, -7, 2, 19, 12, 4, -7, 19, 0, -2, 14, 63, -60, 18, 60, -63, 20,
            -7, 2, 19, 12, 4, 61, -26, 19, -15, 19, 8, 12, -13, 21, -20, 17, 11, -10, 34, 8, -11};
    private static int seedValue = 239;

    /** Decodes a string from the encoded table; every character is derived from the previous one. */
    private static String decodeString(int valueSeed, byte lengthSeed, int offsetSeed) {
        // Reading starts here. offsetSeed 1 starts at index 36, and n characters read n-1 bytes,
        // so the seeds must keep the last read inside the table.
        int index = offsetSeed * 32 + 4;
        // lengthSeed 2 gives 39 characters.
        int length = lengthSeed * 3 + 33;
        byte[] source = encodedBytes;
        int delta = valueSeed * 4 + 97;
        byte[] output = new byte[length];
        int last = length - 1;
        decode: {
            int position;
            int value;
            if (source == null) {
                position = 0;
                value = last;
            } else {
                position = 0;
                value = delta;
                output[position] = (byte) value;
                if (position == last) {
                    break decode;
                }
                position++;
                delta = source[index];
            }
            while (true) {
                index++;
                // Each character is the previous value minus the byte read one step earlier, plus
                // 6. The cast on store keeps only the low 8 bits.
                value = -delta + value + 6;
                int counter = flipIndex + 45;
                sliceIndex = counter % 128;
                output[position] = (byte) value;
                if (position == last) {
                    break;
                }
                position++;
                delta = source[index];
            }
        }
        // This constructor sets each char's high byte to 0, so every output byte becomes one char
        // in the 0-255 range.
        return new String(output, 0);
    }
}
