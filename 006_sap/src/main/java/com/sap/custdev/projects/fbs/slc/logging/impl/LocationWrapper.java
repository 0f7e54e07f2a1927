/*
 * Adapts the shared logging interface to a SAP tc Location looked up by class name. Most methods
 * first ask the Location whether the level is enabled, and only then build the text with the
 * inherited formatMessage, which adds the thread's prefix. Some overloads forward msg without the
 * prefix. The logT overloads and infoT(subloc, args) also skip the level check.
 */
package com.sap.custdev.projects.fbs.slc.logging.impl;

import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

public class LocationWrapper extends BaseLogHandler {

	private Location location = null;

	public LocationWrapper(String className) {
		// The Location is looked up once here, and its severity settings drive every be* check in
		// this class.
		location = Location.getLocation(className);

	}

	@Override
	public void debugT(String message) {
		// Checking beDebug before formatMessage means the prefixed string is never built when
		// debug output is off.
		if (beDebug()) {
			location.debugT(formatMessage(message));
		}
	}

	@Override
	public void debugT(String message, Object[] args) {
		if (beDebug()) {
			location.debugT(formatMessage(message), args);
		}
	}

	@Override
	public void debugT(String subloc, String message) {
		if (beDebug()) {
			location.debugT(subloc, formatMessage(message));
		}
	}

	@Override
	public void errorT(String message) {
		if (beError()) {
			location.errorT(formatMessage(message));
		}
	}

	@Override
	public void errorT(String subloc, String message) {
		if (beError()) {
			location.errorT(subloc, formatMessage(message));
		}
	}

	@Override
	public void errorT(String message, Object[] args) {
		if (beError()) {
			location.errorT(formatMessage(message), args);
		}
	}

	@Override
	public void errorT(String subloc, String msg, Object[] args) {
		if (beError()) {
			// msg goes out without the thread prefix, unlike the other errorT overloads, though
			// the beError check still applies.
			location.errorT(subloc, msg, args);
		}
	}

	@Override
	public void infoT(String message) {
		if (beInfo()) {
			location.infoT(formatMessage(message));
		}
	}

	@Override
	public void infoT(String subloc, String message) {
		if (beInfo()) {
			location.infoT(subloc, formatMessage(message));
		}
	}

	@Override
	public void warningT(String message) {
		if (beWarning())
			location.warningT(formatMessage(message));

	}

	@Override
	public void warningT(String msg, Object[] args) {
		if (beWarning())
			location.warningT(msg, args);

	}

	@Override
	public void pathT(String msg) {
		if (bePath()) {
			location.pathT(formatMessage(msg));
		}

	}

	@Override
	public void fatalT(String msg) {
		if (beError()) {
			location.fatalT(formatMessage(msg));
		}

	}

	@Override
	public void logT(int severity, String message) {
		// There is no be* guard and no prefix: the severity and message are handed straight to the
		// Location.
		location.logT(severity, message);

	}

	@Override
	public boolean beAll() {
		return location.isActivityTracking(0);
	}

	@Override
	public boolean beWarning() {
		return location.beWarning();
	}

	@Override
	public boolean beError() {
		return location.beError();
	}

	@Override
	public boolean beDebug() {
		return location.beDebug();
	}

	@Override
	public boolean bePath() {
		return location.bePath();
	}

	@Override
	public boolean beInfo() {
		return location.beInfo();
	}

	@Override
	public boolean beFatal() {
		return location.beFatal();
	}

	@Override
	public void entering(String message) {
		if (bePath()) {
			location.entering(formatMessage(message));
		}

	}

	@Override
	public void entering(String message, Object[] args) {
		if (bePath()) {
			location.entering(formatMessage(message), args);
		}

	}

	@Override
	public void exiting() {

		if (bePath()) {
			location.exiting();
		}
	}

	@Override
	public void exiting(String message) {
		if (bePath()) {
			location.exiting(formatMessage(message));
		}

	}

	@Override
	public void exiting(String message, Object obj) {
		if (bePath()) {
			location.exiting(formatMessage(message), obj);
		}
	}

	@Override
	public void catching(Throwable e) {
		if (beError()) {
			// The prefix is applied to the fixed text " Exception Caught :", and the Throwable is
			// passed as a separate argument.
			location.catching(formatMessage(" Exception Caught :"), e);
		}

	}

	@Override
	public void catching(String subloc, Throwable e) {
		if (beError()) {
			// subloc is placed ahead of the formatted text, so the output reads subloc, then the
			// session prefix, then " Exception Caught :".
			location.catching(subloc + formatMessage(" Exception Caught :"), e);
		}

	}

	@Override
	public void throwing(Throwable e) {

		if (beError()) {
			location.throwing(formatMessage(" Exception Thrown :"), e);
		}

	}

	@Override
	public void debugT(String subloc, String message, Object[] args) {
		if (beDebug()) {
			// Here the prefix is applied to subloc, and message passes unchanged. With prefix
			// "[S1] " and subloc "calc", the sublocation sent is "[S1] calc".
			location.debugT(formatMessage(subloc), message, args);
		}
	}

	@Override
	public void infoT(String subloc, Object[] args) {
		// This is forwarded with no infoT level check and no prefix.
		location.infoT(subloc, args);
	}

	public void logT(int severity, String subloc, String message, Object[] args) {
		location.logT(severity, subloc, message, args);
	}

	public void throwing(String message, Throwable e) {
		if (beError()) {
			location.throwing(formatMessage(message), e);
		}

	}

	public void traceThrowableT(int severity, String message, Throwable e) {
		if (beError()) {
			location.traceThrowableT(severity, formatMessage(message), e);
		}

	}

	public void traceThrowableT(int severity, String subloc, String msg,
			Throwable e) {
		if (beError()) {
			location.traceThrowableT(severity, subloc, msg, e);
		}
	}

	/**
	 * These return the tc Severity constants, so their values can be passed straight back to logT.
	 */
	public int getSeverityDebug() {
		return Severity.DEBUG;
	}

	public int getSeverityError() {
		return Severity.ERROR;
	}

	public int getSeverityFatal() {
		return Severity.FATAL;
	}

	@Override
	public void pathT(String subloc, String message, Object[] args) {
		if (bePath()) {

			location.infoT(formatMessage(subloc), message, args);
		}

	}

	@Override
	public void logT(int severity, String subloc, String message) {

		location.logT(severity, subloc, message);

	}

	@Override
	public int getSeverityInfo() {

		return Severity.INFO;
	}

	@Override
	public int getSeverityWarning() {

		return Severity.WARNING;
	}

}
