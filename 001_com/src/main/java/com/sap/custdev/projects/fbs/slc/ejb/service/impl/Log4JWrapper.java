package com.sap.custdev.projects.fbs.slc.ejb.service.impl;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.util.Log4JUtil;

import org.apache.log4j.Logger;

/**
 * Only the one-argument debugT and errorT write anything; every other call is dropped, and the be
 * methods always return false.
 */
public class Log4JWrapper implements ILoggingHandle {

	private Logger logger = null;

	public Log4JWrapper(String className) {
		// Runs before the logger is fetched so Log4J is configured by the time the first message
		// is written.
		Log4JUtil.initialize();

		this.logger = Logger.getLogger(className);

	}

	@Override
	public void debugT(String string, String message) {
      // Not implemented

	}

	@Override
	public void debugT(String string, Object[] obj) {
      // Not implemented

	}

	@Override
	public void errorT(String subloc, String message) {
      // Not implemented

	}

	@Override
	public void errorT(String subloc, Object[] objects) {
      // Not implemented

	}

	@Override
	public void errorT(String string, String msg, Object[] args) {
      // Not implemented

	}

	@Override
	public void infoT(String subloc, String message) {
      // Not implemented

	}

	@Override
	public void warningT(String string, Object[] obj) {
      // Not implemented

	}

	@Override
	public void fatalT(String string) {
      // Not implemented

	}

	@Override
	public void logT(int severity, String message) {
      // Not implemented

	}

	@Override
	public void pathT(String string) {
      // Not implemented

	}

	@Override
	public void entering(String message) {
      // Not implemented

	}

	@Override
	public void entering(String string, Object[] args) {
      // Not implemented

	}

	@Override
	public void exiting(String message) {
      // Not implemented

	}

	@Override
	public void exiting(String string, Object obj) {
      // Not implemented

	}

	@Override
	public void exiting() {
      // Not implemented

	}

	@Override
	public void catching(String subloc, Throwable e) {
      // Not implemented

	}

	@Override
	public void throwing(Throwable e) {
      // Not implemented

	}

	@Override
	public void throwing(String string, Throwable e) {
      // Not implemented

	}

	@Override
	public void traceThrowableT(int severity, String subloc, String msg,
			Throwable e) {
      // Not implemented

	}

	@Override
	public void traceThrowableT(int severity, String message, Throwable e) {
      // Not implemented

	}

	/**
	 * All severities are 0 here, so a call like traceThrowableT(getSeverityError(), ...) cannot
	 * tell the levels apart.
	 */
	@Override
	public int getSeverityDebug() {
      // Not implemented
		return 0;
	}

	@Override
	public int getSeverityError() {
      // Not implemented
		return 0;
	}

	@Override
	public int getSeverityFatal() {
      // Not implemented
		return 0;
	}

	@Override
	public int getSeverityInfo() {
      // Not implemented
		return 0;
	}

	@Override
	public int getSeverityWarning() {
      // Not implemented
		return 0;
	}

	@Override
	public void debugT(String message) {
		this.logger.debug(message);
	}

	@Override
	public void errorT(String message) {
		this.logger.error(message);
	}

	@Override
	public void infoT(String message) {
      // Not implemented

	}

	@Override
	public void warningT(String message) {
      // Not implemented

	}

	/**
	 * With false returned, callers that check beError or beDebug first will skip output that
	 * errorT and debugT would otherwise write.
	 */
	@Override
	public boolean beWarning() {
      // Not implemented
		return false;
	}

	@Override
	public boolean beError() {
      // Not implemented
		return false;
	}

	@Override
	public boolean beDebug() {
      // Not implemented
		return false;
	}

	@Override
	public boolean bePath() {
      // Not implemented
		return false;
	}

	@Override
	public boolean beInfo() {
      // Not implemented
		return false;
	}

	@Override
	public void catching(Throwable e) {
      // Not implemented

	}

}
