package com.sap.custdev.projects.fbs.slc.kbo.load;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the knowledge base load tasks that wait for their load message; the message carries only
 * the task's key.
 */
public class TaskCache {

	private static final Map<Integer, Runnable> TASKS = new ConcurrentHashMap<Integer, Runnable>();

	/**
	 * Keeps the task under the given key until its load message arrives.
	 */
	public static void put(Integer key, Runnable task) {
		TASKS.put(key, task);
	}

	/**
	 * Removes the task of the given key and returns it, or null if no task waits under the key.
	 */
	public static Runnable take(Integer key) {
		return TASKS.remove(key);
	}
}
