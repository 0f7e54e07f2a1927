/*
 * Adapts ILoggingHandle onto an SLF4J Logger named by the class name given at construction.
 * debugT, errorT, infoT and warningT with one argument map directly onto the matching levels,
 * pathT goes to trace and fatalT to error. Each level query returns the matching isXEnabled
 * result. entering, exiting and catching with a single argument log at trace. Overloads with a
 * sub-location, parameter array or result object, as well as logT, throwing, traceThrowableT and
 * exiting(), write nothing, and the severity getters return 0.
 */
package com.sap.custdev.projects.fbs.slc.ejb.service.impl;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SLF4JWrapper implements ILoggingHandle {

	/**
	 * Final and assigned in the constructor, so the logger stays fixed for the wrapper's lifetime.
	 */
	private final Logger logger;

	public SLF4JWrapper(String className) {
		// LoggerFactory returns the logger for this name from the SLF4J binding found on the
		// classpath.
		logger = LoggerFactory.getLogger(className);
	}

	@Override
	public void debugT(String message) {
		logger.debug(message);
	}

	@Override
	public void debugT(String string, String message) {
      // No Location Support

	}

	@Override
	public void debugT(String string, Object[] obj) {
      // No Location Support

	}

	@Override
	public void errorT(String message) {
		logger.error(message);
	}

	@Override
	public void errorT(String subloc, String message) {
      // No Location Support

	}

	@Override
	public void errorT(String subloc, Object[] objects) {
      // No Location Support

	}

	@Override
	public void errorT(String string, String msg, Object[] args) {
      // No Location Support

	}

	@Override
	public void infoT(String message) {
		logger.info(message);
	}

	@Override
	public void infoT(String subloc, String message) {
      // No Location Support

	}

	@Override
	public void warningT(String message) {
		logger.warn(message);
	}

	@Override
	public void warningT(String string, Object[] obj) {
      // No Location Support

	}

	@Override
	public void pathT(String string) {
		// Path tracing goes to trace, the finest SLF4J level, matching bePath below.
		logger.trace(string);
	}

	@Override
	public void fatalT(String string) {
		// SLF4J has no fatal level, so fatal messages are logged as errors and follow
		// isErrorEnabled.
		logger.error(string);
	}

	@Override
	public void logT(int severity, String message) {
      // No Location Support

	}

	@Override
	public boolean beWarning() {

		return logger.isWarnEnabled();
	}

	@Override
	public boolean beError() {

		return logger.isErrorEnabled();
	}

	@Override
	public boolean beDebug() {

		return logger.isDebugEnabled();
	}

	@Override
	public boolean bePath() {
		return logger.isTraceEnabled();
	}

	@Override
	public boolean beInfo() {
		return logger.isInfoEnabled();
	}

	@Override
	public void entering(String message) {
		// The {} placeholder is filled in only when trace is enabled; for example,
		// entering("save") logs: entering method 'save'.
		logger.trace("entering method '{}'", message);
	}

	@Override
	public void entering(String string, Object[] args) {
      // No Location Support

	}

	@Override
	public void exiting(String message) {
		logger.trace("exiting method '{}'", message);
	}

	@Override
	public void exiting(String string, Object obj) {
      // No Location Support

	}

	@Override
	public void exiting() {
      // No Location Support

	}

	@Override
	public void catching(Throwable e) {
		// With a Throwable as the last argument, SLF4J logs its stack trace along with the text.
		logger.trace("catching throwable", e);

	}

	@Override
	public void catching(String subloc, Throwable e) {
      // No Location Support

	}

	@Override
	public void throwing(Throwable e) {
      // No Location Support

	}

	@Override
	public void throwing(String string, Throwable e) {
      // No Location Support

	}

	@Override
	public void traceThrowableT(int severity, String subloc, String msg,
			Throwable e) {
      // No Location Support

	}

	@Override
	public void traceThrowableT(int severity, String message, Throwable e) {
      // No Location Support

	}

	/**
	 * All five severity getters return 0, so values a caller passes on to logT or traceThrowableT
	 * carry no level, and both of those methods ignore them here anyway.
	 */
	@Override
	public int getSeverityDebug() {
      // No Location Support
		return 0;
	}

	@Override
	public int getSeverityError() {
      // No Location Support
		return 0;
	}

	@Override
	public int getSeverityFatal() {
      // No Location Support
		return 0;
	}

	@Override
	public int getSeverityInfo() {
      // No Location Support
		return 0;
	}

	@Override
	public int getSeverityWarning() {
      // No Location Support
		return 0;
	}

}
