/*
 * Message bus error handler that logs each failed publication at error level, with the error's
 * text and its cause's stack trace.
 */
package com.er.platform.spring;

import net.engio.mbassy.bus.error.IPublicationErrorHandler;
import net.engio.mbassy.bus.error.PublicationError;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class PublicationErrorLogger implements IPublicationErrorHandler {

	private static final Logger LOGGER = LoggerFactory.getLogger(PublicationErrorLogger.class);

	@Override
	public void handleError(PublicationError error) {
		LOGGER.error("error during message publication\n" + error, error.getCause());
	}
}
