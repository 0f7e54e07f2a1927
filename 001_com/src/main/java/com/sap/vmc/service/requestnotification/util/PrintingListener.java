/*
 * Prints a line to standard output at the start and at the end of each request it is notified
 * about.
 */
package com.sap.vmc.service.requestnotification.util;

import com.sap.vmc.service.requestnotification.RequestData;
import com.sap.vmc.service.requestnotification.RequestNotificationListener;
import com.sap.vmc.session.Session;

/**
 * NotificationListener that prints a notification message on Standard out
 */
public class PrintingListener implements RequestNotificationListener {
	
	public void beginRequest(RequestData notification, Session session) {
		// String concatenation uses the toString of the data and the session, and prints "null"
		// for either argument if it is null.
		System.out.println("Begin Request: data=" + notification + ", session=" + session);
	}
	
	public void endRequest(RequestData notification, Session session) {
		System.out.println("End Request: data=" + notification + ", session=" + session);
	}
}
