/*
 * Returns the permissions the app's own package requests, as a fixed-size list backed by the
 * array. When none are declared or the package is not found, it returns a new empty list, so
 * callers never get null.
 */
package com.dorlavo.momark.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionChecker
{
	/**
	 * 应用的 manifest 申请的权限。
	 */
	public static List<String> getPermissions(Context context)
	{
		try
		{
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			if (info.requestedPermissions != null)
			{
				return Arrays.asList(info.requestedPermissions);
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		return new ArrayList<String>();
	}
}
