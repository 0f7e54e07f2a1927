/*
 * Routes the shared logging interface to a log4j Logger named after the class. No method here
 * calls formatMessage, so prefixes set through the inherited setLogPrefix never appear in the
 * output. A sublocation and its message are joined with LocalizableCategory.sep, and argument
 * arrays are filled in through LocalizableCategory.formatMessage. Int severities are converted
 * through tcLoggingSevertityToLog4jLevel. The be* methods ask log4j whether the matching Level is
 * enabled, but the logging methods call the Logger without checking first.
 */
package com.sap.custdev.projects.fbs.slc.logging.impl;

import com.sap.custdev.projects.fbs.slc.logging.LocalizableCategory;
import com.sap.custdev.projects.fbs.slc.logging.Log4JUtil;
import com.sap.custdev.projects.fbs.slc.logging.ServerUtil;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class Log4JWrapper extends BaseLogHandler {
	private Logger logger = null;

	public Log4JWrapper(String className) {
		// Outside Hybris, Log4JUtil.initialize runs on every construction, before the logger is
		// fetched. Under Hybris that step is skipped and Logger.getLogger is used as is.
		if (!ServerUtil.isHybris()) {
			Log4JUtil.initialize();
		}
		logger = Logger.getLogger(className);
	}

	@Override
	public void debugT(String subloc, String message, Object[] args) {
		logger.debug(subloc + LocalizableCategory.sep
				+ LocalizableCategory.formatMessage(message, args));
	}

	@Override
	public void infoT(String message, Object[] args) {
		logger.info(LocalizableCategory.formatMessage(message, args));
	}

	@Override
	public void logT(int severity, String subloc, String message, Object[] args) {
		logger.log(
				tcLoggingSevertityToLog4jLevel(severity),
				subloc + LocalizableCategory.sep
						+ LocalizableCategory.formatMessage(message, args));
	}

	@Override
	public void logT(int severity, String subloc, String message) {
		logger.log(tcLoggingSevertityToLog4jLevel(severity), subloc
				+ LocalizableCategory.sep + message);
	}

	@Override
	public void pathT(String subloc, String message, Object[] args) {
		// 200 has no case in the mapping, so it falls to the default INFO, the same level that
		// bePath tests.
		logT(200, subloc, message, args);
	}

	@Override
	public void debugT(String message) {
		logger.debug(message);

	}

	@Override
	public void errorT(String message) {
		logger.error(message);

	}

	@Override
	public boolean beDebug() {
		return logger.isEnabledFor(Level.DEBUG);
	}

	@Override
	public boolean beError() {
		return logger.isEnabledFor(Level.ERROR);
	}

	@Override
	public boolean beInfo() {
		return logger.isEnabledFor(Level.INFO);
	}

	@Override
	public boolean bePath() {
		// Path tracing is tied to INFO, matching the level that pathT ends up logging at.
		return logger.isEnabledFor(Level.INFO);
	}

	@Override
	public boolean beWarning() {
		return logger.isEnabledFor(Level.WARN);
	}

	@Override
	public boolean beAll() {
		return logger.isEnabledFor(Level.ALL);
	}

	@Override
	public void catching(Throwable e) {
		// Logs at INFO with an empty message text, passing the Throwable as log4j's throwable
		// argument.
		logger.info("", e);
	}

	@Override
	public void catching(String subloc, Throwable e) {
		logger.info(subloc, e);
	}

	@Override
	public void debugT(String message, Object[] args) {
		logger.debug(LocalizableCategory.formatMessage(message, args));

	}

	@Override
	public void debugT(String subloc, String message) {
		logger.debug(subloc + LocalizableCategory.sep + message);
	}

	@Override
	public void entering(String message) {
		logger.debug("Entering :" + message);
	}

	@Override
	public void entering(String message, Object[] args) {
		logger.debug(LocalizableCategory.formatMessage(message, args));
	}

	@Override
	public void errorT(String subloc, String message) {
		logger.error(subloc + LocalizableCategory.sep + message);
	}

	@Override
	public void errorT(String subloc, Object[] args) {
		logger.error(LocalizableCategory.formatMessage(subloc, args));
	}

	@Override
	public void errorT(String subloc, String msg, Object[] args) {
		logger.error(subloc + LocalizableCategory.sep
				+ LocalizableCategory.formatMessage(msg, args));
	}

	@Override
	public void exiting() {
		logger.debug("Exiting");

	}

	@Override
	public void exiting(String message) {
		logger.debug("Exiting: " + message);
	}

	@Override
	public void exiting(String message, Object obj) {
		// obj is wrapped as a one-element argument array for formatMessage.
		logger.debug("Exiting:" + LocalizableCategory.sep
				+ LocalizableCategory.formatMessage(message, new Object[] { obj }));

	}

	@Override
	public void fatalT(String message) {
		logger.fatal(message);

	}

	@Override
	public boolean beFatal() {
		return logger.isEnabledFor(Level.FATAL);
	}

	/**
	 * These values are log4j level integers, not the tc severities that
	 * tcLoggingSevertityToLog4jLevel expects; passing the debug, info or warning value back to
	 * logT falls to the default INFO.
	 */
	@Override
	public int getSeverityDebug() {
		return 10000;
	}

	@Override
	public int getSeverityError() {
		return 40000;
	}

	@Override
	public int getSeverityFatal() {
		return 50000;
	}

	@Override
	public int getSeverityInfo() {
		return 20000;
	}

	@Override
	public int getSeverityWarning() {
		return 30000;
	}

	@Override
	public void infoT(String message) {
		logger.info(message);
	}

	@Override
	public void infoT(String subloc, String message) {
		// This overload joins with " : " rather than LocalizableCategory.sep.
		logger.info(subloc + " : " + message);
	}

	@Override
	public void logT(int severity, String message) {
		logger.log(tcLoggingSevertityToLog4jLevel(severity), message);
	}

	@Override
	public void pathT(String message) {
		logT(200, message);
	}

	@Override
	public void throwing(Throwable e) {
		// e is passed as log4j's message object, not as its throwable argument.
		logger.info(e);
	}

	@Override
	public void throwing(String message, Throwable e) {
		// The Throwable is concatenated into the text, so only its string form is logged and no
		// stack trace.
		logger.info(message + LocalizableCategory.sep + e);
	}

	@Override
	public void traceThrowableT(int severity, String message, Throwable e) {
		// Unlike the Location wrapper, there is no beError gate here: the record is logged at
		// whatever Level the severity maps to.
		logger.log(tcLoggingSevertityToLog4jLevel(severity), message, e);

	}

	public void traceThrowableT(int severity, String subloc, String msg,
			Throwable e) {
		logger.log(tcLoggingSevertityToLog4jLevel(severity), subloc
				+ LocalizableCategory.sep + msg, e);

	}

	@Override
	public void warningT(String message) {
		logger.warn(message);

	}

	@Override
	public void warningT(String message, Object[] args) {
		logger.warn(LocalizableCategory.formatMessage(message, args));
	}

	/**
	 * Maps tc logging severities to log4j levels, e.g. 400 gives WARN; 40000 and 50000 give
	 * ERROR and FATAL; any other value, such as 200 or 10000, gives INFO.
	 */
	public static final Level tcLoggingSevertityToLog4jLevel(
			final int tcLoggingSeverity) {
		switch (tcLoggingSeverity) {
		case 0:
			return Level.ALL;
		case 100:
			return Level.DEBUG;
		case 300:
			return Level.INFO;
		case 400:
			return Level.WARN;
		case 500:
			return Level.ERROR;
		case 600:
			return Level.FATAL;
		case 40000:
			return Level.ERROR;
		case 50000:
			return Level.FATAL;
		default:
			return Level.INFO;
		}
	}

}
