/*
 * The cached pool starts threads as needed and reuses idle ones, so submitted tasks start at once
 * and run in no set order.
 */
package com.brisabex.xh.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One pool shared by the whole app for work that must stay off the UI thread.
 */
public class ThreadPoolUtils {
	private static final ExecutorService pool = Executors.newCachedThreadPool();

	public static void execute(Runnable runnable) {
		pool.execute(runnable);
	}
}
