/*
 * Stand-in for the publisher's SDK (com.bigfishgames.bfglib), which is not in this source and
 * which no registry serves: the notification center. A post reaches each observer of its name on
 * the main thread, after the posting call has returned, through the observer's public method
 * named by the selector, which takes the NSNotification.
 */
package com.bigfishgames.bfglib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class NSNotificationCenter {
	private static final NSNotificationCenter sInstance = new NSNotificationCenter();

	private static class Observer {
		Object target;
		String selector;
		String name;
	}

	private final List<Observer> observers = new ArrayList<Observer>();

	public static NSNotificationCenter defaultCenter() {
		return sInstance;
	}

	/**
	 * The object filter is not used by this stand-in.
	 */
	public synchronized void addObserver(Object target, String selector, String name, Object object) {
		Observer observer = new Observer();
		observer.target = target;
		observer.selector = selector;
		observer.name = name;
		observers.add(observer);
	}

	public synchronized void removeObserver(Object target) {
		for (int i = observers.size() - 1; i >= 0; i--) {
			if (observers.get(i).target == target) {
				observers.remove(i);
			}
		}
	}

	public void postNotification(final NSNotification notification) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				List<Observer> current;
				synchronized (NSNotificationCenter.this) {
					current = new ArrayList<Observer>(observers);
				}
				for (Observer observer : current) {
					if (observer.name.equals(notification.getName())) {
						try {
							observer.target.getClass().getMethod(observer.selector, NSNotification.class)
									.invoke(observer.target, notification);
						} catch (ReflectiveOperationException e) {
							throw new RuntimeException(e);
						}
					}
				}
			}
		});
	}
}
