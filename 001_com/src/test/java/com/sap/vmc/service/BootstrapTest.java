/*
 * Starts Bootstrap with the config.properties found on the class path and checks that two services
 * can be looked up. It then connects to the RequestNotification service and checks that a begin
 * request reaches a registered listener exactly once.
 */
package com.sap.vmc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sap.vmc.service.core.ServiceInfo;
import com.sap.vmc.service.core.ServiceLocator;
import com.sap.vmc.service.impl.Bootstrap;
import com.sap.vmc.service.requestnotification.RequestData;
import com.sap.vmc.service.requestnotification.RequestNotificationDispatcher;
import com.sap.vmc.service.requestnotification.RequestNotificationListener;
import com.sap.vmc.session.Session;

import java.io.File;

import org.junit.Test;

/**
 * Bootstrap starts the layers of the shipped configuration (config.properties on the class
 * path); the RequestNotification service of its layer runs and dispatches requests.
 */
public class BootstrapTest {

	@Test
	public void startsConfiguredLayer() throws Exception {
		// Set before main so that the start uses this file; new File(URI) accepts only a file URI,
		// so the resource must lie in a directory, not inside a jar.
		System.setProperty("vmc.config.file",
				new File(Bootstrap.class.getResource("/config.properties").toURI()).getPath());
		Bootstrap.main(new String[0]);

		ServiceLocator locator = Bootstrap.getServiceLocator();
		assertNotNull(locator.lookup("ConfigManagement"));
		ServiceInfo info = locator.lookup("RequestNotification");
		assertNotNull(info);
		RequestNotificationDispatcher dispatcher =
				(RequestNotificationDispatcher) locator.connect(info).getServiceObject();
		// A one-element array lets the anonymous listener raise a counter, since captured locals
		// must be effectively final.
		final int[] begun = new int[1];
		dispatcher.addRequestListener(new RequestNotificationListener() {
			public void beginRequest(RequestData requestData, Session session) {
				begun[0]++;
			}

			public void endRequest(RequestData requestData, Session session) {
			}
		});
		// throws IllegalStateException unless the service was started
		dispatcher.sendBeginRequest("test", null, null);
		// One sendBeginRequest must reach the listener exactly once.
		assertEquals(1, begun[0]);
	}
}
