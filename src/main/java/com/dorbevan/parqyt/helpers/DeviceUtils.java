/*
 * Returns the device's Android ID, reading the secure settings through the Facebook SDK's
 * application context.
 */
package com.dorbevan.parqyt.helpers;

import android.provider.Settings;

import com.facebook.FacebookSdk;

public class DeviceUtils
{
	public static String getAndroidId()
	{
		return Settings.Secure.getString(FacebookSdk.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
