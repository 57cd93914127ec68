/*
 * Reads a last known position in its Context constructor, trying the network provider before GPS,
 * and keeps latitude and longitude as strings. A static helper decodes a Bitmap from an app asset.
 */
package com.dorlavo.momark.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;

import java.io.InputStream;

/**
 * 获取位置坐标
 */
public class PhoneLocator
{
	LocationManager locationManager;
	private String networkProvider;
	private String gpsProvider;
	private String latitude;
	private String longitude;
	Location location;

	/**
	 * Leaves every field null, so both getters return null.
	 */
	public PhoneLocator()
	{

	}

	public PhoneLocator(Context context)
	{
		networkProvider = LocationManager.NETWORK_PROVIDER;
		gpsProvider = LocationManager.GPS_PROVIDER;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		// checkProvider stores the found Location in the field, so location is non-null inside
		// each branch.
		if (checkProvider(networkProvider))
		{
			latitude = String.valueOf(location.getLatitude());
			longitude = String.valueOf(location.getLongitude());
		}
		else if (checkProvider(gpsProvider))
		{
			latitude = String.valueOf(location.getLatitude());
			longitude = String.valueOf(location.getLongitude());
		}
		else
		{
			// With no cached fix from either provider, latitude and longitude stay null.
			ErrorLogger.logTagged("PhoneLocate.initLocation:", "not open GPS device");
		}
	}

	/**
	 * Returns null when the asset cannot be opened or decoded, since every exception is swallowed.
	 */
	public static Bitmap loadBitmap(Context context, String filePath)
	{
		InputStream inputStream = null;
		Bitmap bitmap = null;
		try
		{
			inputStream = context.getAssets().open(filePath);
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		}
		catch (Exception e)
		{

		}
		return bitmap;
	}

	private boolean checkProvider(String provider)
	{
		boolean result = false;
		// getLastKnownLocation returns the cached fix without starting updates; null means that
		// provider has none.
		Location location = locationManager.getLastKnownLocation(provider);
		if (location != null)
		{
			this.location = location;
			result = true;
		}
		return result;
	}

	public String getLatitude()
	{
		return latitude;
	}

	public String getLongitude()
	{
		return longitude;
	}

}
