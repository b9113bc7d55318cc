/*
 * Stand-in for the publisher's SDK (com.bigfishgames.bfglib), which is not in this source and
 * which no registry serves: a notification that NSNotificationCenter hands to its observers.
 */
package com.bigfishgames.bfglib;

public class NSNotification {
	private String name;
	private Object object;

	public NSNotification(String name, Object object) {
		this.name = name;
		this.object = object;
	}

	public String getName() {
		return name;
	}

	public Object getObject() {
		return object;
	}
}
