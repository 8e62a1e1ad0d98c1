package fenronor.pd.service.poi;

import fenronor.pd.service.NotificationLogManager;
import fenronor.pd.service.ServiceLoggingSettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the POI list in a private file. The last update position is kept as float latitude and
 * longitude in shared preferences.
 */
public class PoiDB implements Serializable {

	private static final long serialVersionUID = 2L;
	private List<POI> pois = Collections.emptyList();
	private SharedPreferences prefs;
	private transient Context context;
	private transient boolean loaded = false;
	private Location lastUpdateLocation = null;

	private static final byte[] encodedStrings={61, -57, 83, -99, -51, 21, -2, -11, -4, 11, -6, 1, 78, -68, -17, 3, 9, -5, 7,
			71, -48, 1, 6, 34, -76, 83, -76, -3, 14, -3, 68, -70, -12, 3, 2, 77, -84, 12, 3, 69, -68, -5, -10, 8, 49,
			26, 1, 6, 5, -29, -19, 19, 51, -52, -7, -5, 11, -19, -51, 21, -2, -11, -4, 11, -6, 1, 78, -68, -17, 3, 9,
			-5, 7, 71, -48, 1, 6, 34, -76, 83, -83, 18, -21, 17, 69, -84, 5, 79, -70, -3, -3, 7, 43, 26, -3, 1, 7, 1, 6,
			-7, -34, 13, -1, 56, -52, -7, -5};
	private static final String stringKeyA = null;
	private static final String stringKeyB = null;
	private static int seedValue = 202;
	private static int stateCounter=0;
	private static int stateIndex=1;
	public PoiDB(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(PoiDB.decryptString(encodedStrings[9], (byte) 92, (byte) 32), Context.MODE_PRIVATE);

		// Replaces the immutable empty list set at declaration.
		this.pois = new ArrayList<POI>();
	}

	public void saveObject() {
		try {
			FileOutputStream fos = context.openFileOutput(PoiDB.decryptString(encodedStrings[9], (byte) 41, (byte) (41 & 0xf0)), Context.MODE_PRIVATE);
			ObjectOutputStream os = new ObjectOutputStream(fos);
			os.writeObject(pois);
			os.close();
			fos.close();
			// A float keeps about 7 significant digits. At latitude 32 a step is about 4e-6
			// degrees, roughly 0.4 m. If lastUpdateLocation is null, the file is already written
			// when the exception is caught and logged.
			prefs.edit().putFloat(PoiDB.decryptString((byte) 39, encodedStrings[52], (byte) 40), (float) lastUpdateLocation.getLatitude()).commit();
			prefs.edit().putFloat(PoiDB.decryptString((byte) 39, (byte) 89, (byte) 39), (float) lastUpdateLocation.getLongitude()).commit();
		} catch (Exception e) {
			byte logKey = (byte) (encodedStrings[11] - 1);
			NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, new Object[] {PoiDB.decryptString(logKey, (byte) (logKey | 0x35), encodedStrings[22]), e.getMessage()});
		}
	}

	public boolean isFileExists() {
		return context.getFileStreamPath(PoiDB.decryptString(encodedStrings[9], (byte) 41, (byte) (41 & 0xf0))).exists();
	}

	@SuppressWarnings("unchecked")
	public void load() {
		File poisFile = context.getFileStreamPath(PoiDB.decryptString(encodedStrings[9], (byte) 41, (byte) (41 & 0xf0)));
		try {
			if (poisFile.exists()) {
				FileInputStream fis = context.openFileInput(PoiDB.decryptString(encodedStrings[9], (byte) 41, (byte) (41 & 0xf0)));
				ObjectInputStream is = new ObjectInputStream(fis);
				this.pois = (List<POI>) is.readObject();
				// Missing preference keys read as 0, giving a point at 0, 0.
				lastUpdateLocation = new Location("");
				lastUpdateLocation.setLatitude(prefs.getFloat(PoiDB.decryptString((byte) 39, encodedStrings[52], (byte) 40), 0));
				lastUpdateLocation.setLongitude(prefs.getFloat(PoiDB.decryptString((byte) 39, (byte) 89, (byte) 39), 0));
				is.close();
				fis.close();
			} else {
				stateIndex = (stateCounter + 103) % 128;
			}

			// loaded means a load was attempted, not that data was found.
			this.loaded = true;
		} catch (Exception e) {
			NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, new Object[] {PoiDB.decryptString((byte) (encodedStrings[11] - 1), encodedStrings[102], (byte) (encodedStrings[102] + 1)), e.getMessage()});
			// An unreadable file is removed, so the next load starts with no data.
			if (poisFile.exists()) {
				poisFile.delete();
				stateCounter = (stateIndex + 67) % 128;
			}

			this.loaded = true;
		}
	}

	public void update(Location newLocation, List<POI> newPois) {
		this.lastUpdateLocation = newLocation;
		// A null list becomes an immutable empty list. A non-null list is kept as the caller's
		// instance.
		this.pois = (newPois != null) ? newPois : Collections.<POI>emptyList(); 
		saveObject();
	}

	public Location getLastUpdatePoint() {
		return this.lastUpdateLocation;
	}

	public ArrayList<POI> getData() {
		// Returns a copy, so changes to it do not reach the stored list.
		return new ArrayList<POI>(this.pois);
	}

	public boolean isInitialized() {
		return loaded;
	}

	public boolean isEmpty() {
		return pois == null || pois.isEmpty();
	}

	// Decodes a string stored in encodedStrings
	private static String decryptString(short seed, byte offset, int lengthKey){
		int curByte = seed + 69;
		int posToDecrypt = offset + 4;
		byte[] source = encodedStrings;
		int size = 43 - lengthKey;
		byte[] decryptedBytes = new byte[size];
		int last = size - 1;
		int nextPos = 0;
		if (source == null) {
			stateIndex = (stateCounter + 9) % 128;
			curByte = -curByte + posToDecrypt;
		}
		while (true) {
			decryptedBytes[nextPos] = (byte) curByte;
			if (nextPos == last) {
				return new String(decryptedBytes, 0).intern();
			}
			nextPos++;
			posToDecrypt++;
			curByte = -source[posToDecrypt] + curByte;
		}
	}
}
