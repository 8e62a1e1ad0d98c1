package fenronor.pd.service;

import fenronor.pd.service.util.AlarmUtil;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
	
	public static final String CUSTOM_INTENT=null;
	public static final String CUSTOM_INTENT_CALENDAR=null;
	public static final String CUSTOM_INTENT_HALF=null;

	// Encoded string table read by decodeString
	private static final byte[] encodedStrings = {92, 10, 118, -64, -40, 14, -14, 8, 39, 8, -10, 16, -3, -5, 11, 60, -63, 15, 57,
			-66, 17, -10, -1, 16, 9, 1, 58, -28, -31, 16, -4, 0, 6, -8, -2, 41, -15, -10, -1, 16, 9, 1, 58, -55, 10, -8,
			9, -7, 53, -40, 14, -14, 8, -7, -7, 9, 72, -82, 8, 83, -62, -8, 14, -14, 8, 80, -84, 17, -8, 15, 75, -64,
			-15, 5, 2, 8, 5, 80, -70, -2, -3, 18, -6, -3, -7, -7, 9, 72, -82, 8, 83, -62, -8, 14, -14, 8, 80, -84, 17,
			-8, 15, 75, -52, -7, -16, 20, -2, 62, -52, -8, 11, 74, -70, -2, -3, 18, -6, -3, -10, 16, -3, -5, 11, 60,
			-63, 15, 57, -66, 17, -10, -1, 16, 9, 1, 58, -56, -2, -3, 18, -6, -3, 73, -18, 5, -8, 14, -10, 13, 2, -10,
			-10, 33, -8, 14, -14, 8, -10, 16, -3, -5, 11, 60, -63, 15, 57, -66, 17, -10, -1, 16, 9, 1, 58, -28, -31, 16,
			-4, 0, 6, -8, -2, 41, -15, -10, -1, 16, 9, 1, -20, -16, 7, 36, -15, -10, -1, 16, 9, 1, 17, -7, -7, 9, 19,
			-24, 42, -34, -3, 18, -10, -1, 24, -8, -8, 14, -14, 8, -27, -8, 10, -6, 13, 6, -14, 52, -32, 3, -11, 16,
			-11, 3, -7, -7, 9, 72, -82, 8, 83, -62, -8, 14, -14, 8, 80, -84, 17, -8, 15, 75, -37, 10, -8, 9, 41, -70,
			-2, -3, 18, -6, -3, -13, 1, -6, 16, -14, 12, -3};
	private static int keyBase = 80;

	@Override
	public void onReceive(Context context, Intent intent)
	{

		int alarmId=intent.getIntExtra(decodeString((byte)-encodedStrings[4], (byte)-encodedStrings[224], (short)((byte)-encodedStrings[224] | 0xdf)), 1234567);
		int min=intent.getIntExtra(decodeString((byte)-encodedStrings[216], (byte)encodedStrings[5], (short)(encodedStrings[56] - 1)), 60);

		AlarmManager alarmManager=(AlarmManager)context.getSystemService(decodeString((byte)encodedStrings[7], (byte)-encodedStrings[205], (short)((byte)-encodedStrings[205] | 0xd)));
		Intent serviceIntent=new Intent(context,MobilityService.class);
		serviceIntent.putExtra(decodeString((byte)encodedStrings[31], (byte)-encodedStrings[224], (short)(keyBase | 0x84)), true);
		serviceIntent.putExtra(decodeString((byte)-encodedStrings[4], (byte)-encodedStrings[224], (short)((byte)-encodedStrings[224] | 0xdf)), String.valueOf(alarmId));

		switch (alarmId) {
			case 1234567:
				AlarmUtil.generateAlarm(context, min , alarmManager);
				serviceIntent.setAction(decodeString((byte)encodedStrings[7], (byte)encodedStrings[32], (short)(encodedStrings[32] | 0x61)));
				NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString((byte)encodedStrings[81], (byte)encodedStrings[190], (short)206));
			break;
			case 1234569:
				NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString((byte)encodedStrings[81], (byte)-encodedStrings[30], (short)((byte)-encodedStrings[30] | 0xab)));
				// Re-arm the alarm only when none is pending; the service is not started here
				if (PendingIntent.getBroadcast(context, 1234567, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_NO_CREATE) == null) {
					AlarmUtil.generateAlarm(context, min , alarmManager);
				}
			return;
			case 1234568:
				NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString((byte)encodedStrings[81], (byte)encodedStrings[24], (short)(encodedStrings[24] | 0x14)));
				String message=intent.getStringExtra(decodeString((byte)22, (byte)-encodedStrings[28], (short)encodedStrings[31]));
				if (message==null) {
					message="";
				}
				serviceIntent.putExtra(decodeString((byte)22, (byte)-encodedStrings[28], (short)encodedStrings[31]), message);
				serviceIntent.setAction(decodeString((byte)encodedStrings[7], (byte)encodedStrings[25], (short)(encodedStrings[25] | 0xf8)));
			break;
			default:
				if (alarmId>=2000000 && alarmId<2000100) {
					serviceIntent.setAction(decodeString((byte)encodedStrings[7], (byte)encodedStrings[31], (short)(encodedStrings[31] | 0x8d)));
					String extraMessage=intent.getStringExtra(decodeString((byte)(encodedStrings[8] - 1), (byte)encodedStrings[210], (short)(encodedStrings[204] + 1)));
					if (extraMessage!=null) {
						serviceIntent.putExtra(decodeString((byte)(encodedStrings[8] - 1), (byte)encodedStrings[210], (short)(encodedStrings[204] + 1)), extraMessage);
					}
				}
			break;
		}
		
		context.startService(serviceIntent);

	}

	// Decodes a string from the encoded table
	private static String decodeString(short valueSeed, short lengthSeed, int offsetSeed) {
		int length = 39 - lengthSeed;
		byte[] cipherBytes = encodedStrings;
		int index = 258 - offsetSeed;
		int value = 105 - valueSeed;
		byte[] target = new byte[length];
		int position = 0;
		while (true)
		{
			int next = position + 1;
			target[position] = (byte)value;
			if (next == length) {
				return new String(target, 0).intern();
			}
			index++;
			position = next;
			value = -cipherBytes[index] + value + 3;
		}
	}
}
