/*
 * Decides whether the app is in front or still has a task. It asks ActivityManager for running
 * tasks and tests whether a task's top activity class name starts with the app's package name. An
 * activity whose class lies outside that package prefix is therefore not recognised as the app's
 * own.
 */
package com.brisabex.xh.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppForegroundUtil {
			
	public static boolean isAppInForeground(Context context) {
		String packageName = getPackageName(context);
		String topActivityClassName=getTopActivityClassName(context);
		LogUtil.log(AppForegroundUtil.class,"packageName="+packageName + ",topActivityClassName=" +topActivityClassName);
		// A null from either lookup counts as background; package org.demo with top activity
		// org.demo.MainActivity counts as foreground.
		if (packageName != null && topActivityClassName != null && topActivityClassName.startsWith(packageName)) {
			LogUtil.log(AppForegroundUtil.class,"---> isRunningForeGround");
			return true;
		} else {
			LogUtil.log(AppForegroundUtil.class,"---> isRunningBackGround");
			return false;
		}
	}
	public static String getTopActivityClassName(Context context) {
		ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// At most one task is requested, the most recent, so only its top activity is examined.
		List<ActivityManager.RunningTaskInfo> rti = activityManager.getRunningTasks(1);
		if (rti != null && !rti.isEmpty()) {
			return rti.get(0).topActivity.getClassName();
		} else {
			return null;
		}
	}
	
	public static boolean isAppInTaskStack(Context context){
		// Up to 100 tasks are scanned, stopping at the first whose top activity class starts with
		// the package name.
		List<ActivityManager.RunningTaskInfo> list=((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(100);
		for(ActivityManager.RunningTaskInfo ti:list){
			if(ti.topActivity.getClassName().startsWith(getPackageName(context))){
				return true;
			}
		}
		return false;
	}
			
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

}
