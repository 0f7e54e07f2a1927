/*
 * Bridges messages from the configuration engine session into the component's logging. Errors that
 * carry an exception are rethrown as KBException, and warnings and debug messages are logged.
 */
package com.sap.custdev.projects.fbs.slc.kbo.listeners;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.kbo.exception.KBException;
import com.sap.custdev.projects.fbs.slc.kbo.util.KnowledgeBaseConstants;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.EalSession;
import com.sap.sce.front.base.event.MessageEvent;
import com.sap.sce.front.base.event.MessageListener;

public class KBMessageListener implements MessageListener {

	/**
	 * This handle is shared by every instance and writes under the KB message listener component
	 * name.
	 */
	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(KnowledgeBaseConstants.COMP_KBMESSAGE_LISTENER);

	public KBMessageListener() {
		// Setting the verbosity is a static call, so creating any listener changes the level for
		// the whole session class and not just this instance.
		EalSession.setVerbosity(1);
	}

	@Override
	public void error(MessageEvent event) {

		if (null != event.exception) {
			throw new KBException(event.msg + ";" + event.exception.getMessage());
		}

	}

	@Override
	public void warning(MessageEvent event) {
		// This line is logged whether or not warning level is enabled; only the message and
		// exception below depend on beWarning.
		logging.warningT("inside EalSession the message event is generated");

		if (logging.beWarning()) {
			String msg = event.msg;
			Exception e = event.exception;

			logging.throwing("EALSession: " + msg, e);
		}
	}

	@Override
	public void debug(MessageEvent event) {
		// As in warning, this line is written before the level check, and the event message and
		// exception are passed to throwing only when debug is enabled.
		logging.debugT("inside EalSession the message event is generated");
		if (logging.beDebug()) {

			String msg = event.msg;
			Exception e = event.exception;

			logging.throwing("EALSession: " + msg, e);
		}
	}

}
