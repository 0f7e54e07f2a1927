/*
 * Adapts ILoggingHandle onto a com.sap.tc.logging Location that is looked up by class name at
 * construction. Each logging, tracing and level-query call is forwarded unchanged to that
 * Location, so filtering and output follow that Location's configuration. Only the five severity
 * getters differ: they return fixed numbers instead of asking the Location.
 */
package com.sap.custdev.projects.fbs.slc.ejb.service.impl;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.tc.logging.Location;

public class LocationWrapper implements ILoggingHandle {
	/**
	 * Set once in the constructor and never reassigned; every method below dereferences it.
	 */
	private Location location = null;

	public LocationWrapper(String className) {
		// Looks up the location by the given class name, and all output of this wrapper goes to
		// it.
		this.location = Location.getLocation(className);
	}

	public void debugT(String symbMsg) {
		this.location.debugT(symbMsg);
	}

	public void debugT(String symbMsg, Object[] obj) {
		this.location.debugT(symbMsg, obj);
	}

	public void debugT(String subloc, String symbMsg) {
		this.location.debugT(subloc, symbMsg);
	}

	public void errorT(String symbMsg) {
		this.location.errorT(symbMsg);
	}

	/**
	 * The second argument is named symbFormat here but is forwarded as the plain message of the
	 * two-argument Location.errorT.
	 */
	public void errorT(String subloc, String symbFormat) {
		this.location.errorT(subloc, symbFormat);
	}

	public void errorT(String symbMsg, Object[] objects) {
		this.location.errorT(symbMsg, objects);
	}

	public void errorT(String subloc, String symbFormat, Object[] obj) {
		this.location.errorT(subloc, symbFormat, obj);
	}

	public void infoT(String symbMsg) {
		this.location.infoT(symbMsg);
	}

	public void infoT(String subloc, String symbMsg) {
		this.location.infoT(subloc, symbMsg);
	}

	public void warningT(String symbMsg) {
		this.location.warningT(symbMsg);
	}

	public void warningT(String symbMsg, Object[] obj) {
		this.location.warningT(symbMsg, obj);
	}

	public void pathT(String symbMsg) {
		this.location.pathT(symbMsg);
	}

	public void fatalT(String symbMsg) {
		this.location.fatalT(symbMsg);
	}

	/**
	 * The severity is passed straight through, so callers can pass the values returned by the
	 * getters below.
	 */
	public void logT(int severity, String symbMsg) {
		this.location.logT(severity, symbMsg);
	}

	public boolean beWarning() {
		return this.location.beWarning();
	}

	public boolean beError() {
		return this.location.beError();
	}

	public boolean beDebug() {
		return this.location.beDebug();
	}

	public boolean bePath() {
		return this.location.bePath();
	}

	public boolean beInfo() {
		return this.location.beInfo();
	}

	public void entering(String symbMsg) {
		this.location.entering(symbMsg);
	}

	public void entering(String symbFormat, Object[] args) {
		this.location.entering(symbFormat, args);
	}

	public void exiting() {
		this.location.exiting();
	}

	public void exiting(String symbMsg) {
		this.location.exiting(symbMsg);
	}

	public void exiting(String symbFormat, Object obj) {
		this.location.exiting(symbFormat, obj);
	}

	public void catching(Throwable t) {
		this.location.catching(t);
	}

	public void catching(String subloc, Throwable t) {
		this.location.catching(subloc, t);
	}

	public void throwing(Throwable t) {
		this.location.throwing(t);
	}

	public void throwing(String subloc, Throwable t) {
		this.location.throwing(subloc, t);
	}

	public void traceThrowableT(int severity, String symbMsg, Throwable t) {
		this.location.traceThrowableT(severity, symbMsg, t);
	}

	public void traceThrowableT(int severity, String subloc, String symbMsg,
			Throwable t) {
		this.location.traceThrowableT(severity, subloc, symbMsg, t);
	}

	/**
	 * Severity values rise with importance: debug 100, info 300, warning 400, error 500, fatal
	 * 600. For example, traceThrowableT(getSeverityError(), ...) hands 500 to the Location.
	 */
	public int getSeverityDebug() {
		return 100;
	}

	public int getSeverityError() {
		return 500;
	}

	public int getSeverityFatal() {
		return 600;
	}

	public int getSeverityInfo() {
		return 300;
	}

	public int getSeverityWarning() {
		return 400;
	}

}
