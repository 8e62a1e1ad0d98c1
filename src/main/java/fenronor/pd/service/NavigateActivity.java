package fenronor.pd.service;

import fenronor.pd.service.server.UpdateTask;
import fenronor.pd.service.util.DeviceUUID;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Calendar;

public class NavigateActivity extends ListActivity {
	String[]				urls		= null;
	String[]				titles		= null;
	String[]				actions		= null;
	String[]				messages	= null;
	ArrayAdapter<String>	adapter		= null;
	private DeviceUUID		deviceUuid;
	private UpdateTask		updateTask;
	Context					activityContext;
	private Thread			worker		= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		deviceUuid = new DeviceUUID(activityContext);
		updateTask = new UpdateTask(deviceUuid.getDeviceId(), MobilityService.updateServer);
		
		String packageName = getApplicationContext().getPackageName();
		setTitle(getResources().getString(getResourseIdByName(packageName, decodeString((byte)encodedStrings[20], (short)encodedStrings[14], (byte)encodedStrings[12]), decodeString((byte)encodedStrings[15], (short)141, (byte)encodedStrings[27]))));
        setTitleColor(Color.GRAY);
		Bundle bundle = getIntent().getExtras(); 
		if (bundle==null) {
			return;
		}
		urls = getIntent().getExtras().getStringArray(decodeString((byte)encodedStrings[35], (short)(keyBase - 4), (byte)encodedStrings[15]));
		titles = getIntent().getExtras().getStringArray(decodeString((byte)encodedStrings[62], (short)encodedStrings[7], (byte)encodedStrings[128]));
		actions = getIntent().getExtras().getStringArray(decodeString((byte)encodedStrings[62], (short)encodedStrings[20], (byte)encodedStrings[128]));
		messages = getIntent().getExtras().getStringArray(decodeString((byte)encodedStrings[28], (short)encodedStrings[33], (byte)encodedStrings[27]));
		long pushReceived=getIntent().getExtras().getLong(decodeString((byte)encodedStrings[18], (short)(keyBase >>> 2), (byte)encodedStrings[38]));
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(pushReceived);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute=calendar.get(Calendar.MINUTE);
		int day=calendar.get(Calendar.DAY_OF_WEEK);
		String[] days=new String[] {decodeString((byte)encodedStrings[20], (short)158, (byte)encodedStrings[158]),
									decodeString((byte)encodedStrings[20], (short)158, (byte)encodedStrings[158]),
									decodeString((byte)encodedStrings[20], (short)encodedStrings[27], (byte)39),
									decodeString((byte)encodedStrings[62], (short)(keyBase + 3), (byte)(encodedStrings[158] - 1)),
									decodeString((byte)-encodedStrings[157], (short)((byte)-encodedStrings[157] | 0x20), (byte)encodedStrings[11]),
									decodeString((byte)encodedStrings[35], (short)encodedStrings[158], (byte)(encodedStrings[158] - 1)),
									decodeString((byte)encodedStrings[20], (short)(encodedStrings[11] - 1), (byte)encodedStrings[58]),
									decodeString((byte)encodedStrings[35], (short)(encodedStrings[35] | 0x58), (byte)encodedStrings[158])};
		setTitle(days[day]+decodeString((byte)encodedStrings[38], (short)encodedStrings[7], (byte)(encodedStrings[7] & 0x54))+hour+decodeString((byte)encodedStrings[38], (short)encodedStrings[7], (byte)encodedStrings[68])+minute);
		if (urls!=null && titles!=null && actions!=null) {
			SendLogToServer(decodeString((byte)(encodedStrings[158] + 1), (short)48, (byte)48));
			adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles);
			setListAdapter(adapter);
		}
		
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				decodeLabel((short)0, (byte)1, (byte)0).intern();
				if (messages!=null) {
					String message = messages[position];
					String title = titles[position];
					AlertDialog alertDialog = new AlertDialog.Builder(activityContext).create();
					alertDialog.setTitle(title);
					alertDialog.setMessage(message);
					alertDialog.setCancelable(false);
					alertDialog.setButton(decodeLabel((short)1, (byte)0, (byte)1).intern(), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					alertDialog.show();
				}
				return true;
			}
		});
		
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		String url = urls[position];
		String action = actions[position];
		SendLogToServer(decodeString((byte)39, (short)102, (byte)48)+titles[position]);
		if (url!=null) {
			if (action!=null) {
				Intent intent = new Intent(action, Uri.parse(url));
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				this.finish();
			} else {
				this.finish();
			}
		} else {
			this.finish();
		}
	}

	public void SendLogToServer(String val)
	{
		updateTask.setValue(val);
	}

	public int getResourseIdByName(String packageName, String className, String name) {
		name = packageName + decodeString((byte)encodedStrings[38], (short)encodedStrings[7], (byte)encodedStrings[68]) + className + decodeString((byte)encodedStrings[38], (short)encodedStrings[7], (byte)(encodedStrings[7] & 0x45)) + name; 
		Resources res = getApplicationContext().getResources();
		int id = res.getIdentifier(name, null, null);
		return id;
	}

	// Decodes a string from the encoded table
	private static String decodeString(byte lengthSeed, short offsetSeed, int valueSeed) {
		int value = 116 - valueSeed;
		int length = lengthSeed + 1;
		int position = -1;
		int index = offsetSeed + 4;
		byte[] cipherBytes = encodedStrings;
		byte[] target = new byte[length];
		int last = length - 1;
		while (true)
		{ 
			position++;
			index++;
			target[position] = (byte)value; 
			if (position == last) {
				return new String(target, 0).intern();
			}
			value = cipherBytes[index] + value - 12;
		}
	}

	// Decodes a string from the label table used by the long-click dialog
	private static String decodeLabel(short offsetSeed, byte valueSeed, byte lengthSeed) {
		int value = 79 - valueSeed * 11;
		int length = 10 - lengthSeed * 8;
		int index = 4 - offsetSeed;
		byte[] cipherBytes = labelBytes;
		byte[] target = new byte[length];
		int last = length - 1;
		int position = 0;
		while (true)
		{
			target[position] = (byte)value;
			if (position == last) {
				return new String(target, 0);
			}
			index++;
			position++;
			value = cipherBytes[index] + value + 1;
		}
	}

	private static int keyBase = 86;

	private static	final byte encodedStrings[] = {119, -36, 68, 31, 15, 12, 26, -1, 26, 12, 14, 29, 1, 18, 11, 17, 13, 10, 3, 17, 5,
			14, 11, 2, 9, 36, 1, 16, 4, 13, 9, 31, -2, 24, 3, 7, 9, 36, 0, 25, 9, 13, -3, 9, 36, -6, 11, 22, 3, 26, -3,
			9, 36, 45, 9, 31, -2, -11, 46, -1, 11, 17, 6, 29, 1, 18, 11, -66, 58, 45, 17, 1, 9, 15, 6, 10, 31, 1, 18,
			11, -18, 46, -1, 26, 12, -2, 11, 24, 10, 12, 0, 25, 2, 27, 13, -4, 26, -3, 9, 36, -6, 31, 13, 9, -2, 9, 36,
			45, 9, 31, -2, -11, 46, -1, 11, 17, 6, 29, 1, 18, 11, -66, 65, 42, -2, 25, -19, 30, 19, 5, 10, 29, -3, 11,
			-20, 45, 26, 13, 1, 17, -1, 31, 1, 18, 11, -66, 13, 26, 13, 1, 17, -1, 31, 1, 18, 11, 17, -8, 33, 1, 23, 4,
			5, 14, 5, 2, 9, 36};

	private static	final byte labelBytes[] = {97, -64, 50, -70, -5, 32, -4, 18, -15, -72, 72, 4, -9, 8};
}
