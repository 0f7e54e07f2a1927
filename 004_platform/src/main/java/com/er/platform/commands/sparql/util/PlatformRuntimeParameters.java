/*
 * Holds four runtime switches as plain package-visible booleans and exposes them through Spring's
 * JMX annotations, reading each as a managed attribute and changing each with a managed operation,
 * so they can be altered on a running process. Debug mode, enrichment and triggered queries start
 * switched on, and dump on error starts switched off.
 */
package com.er.platform.commands.sparql.util;

import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedOperationParameter;
import org.springframework.jmx.export.annotation.ManagedOperationParameters;
import org.springframework.jmx.export.annotation.ManagedResource;

@ManagedResource(description = "Pellet option management")
public class PlatformRuntimeParameters {

	boolean sparQLDebugMode = true;
	boolean enrichment = true;
	/**
	 * When false, TriggeredCalculationCommand.run returns false at once without executing any
	 * trigger query.
	 */
	boolean triggeredQueries = true;
	boolean dumpOnError = false;

	/**
	 * Getters are named after the field without a get prefix, and each one carries its own
	 * attribute description.
	 */
	@ManagedAttribute(description = "dump context content on error")
	public boolean dumpOnError() {
		return dumpOnError;
	}

	@ManagedAttribute(description = "get enrichment")
	public boolean enrichment() {
		return enrichment;
	}

	/**
	 * Each setter is published as a JMX operation taking a single boolean parameter named val.
	 */
	@ManagedOperation(description = "set context dump on error")
	@ManagedOperationParameters({
			@ManagedOperationParameter(name = "val", description = "dumpOnError") })
	public void setDumpOnError(boolean val) {
		dumpOnError = val;
	}

	@ManagedOperation(description = "set enrichment")
	@ManagedOperationParameters({
			@ManagedOperationParameter(name = "val", description = "enrichment") })
	public void setEnrichment(boolean val) {
		enrichment = val;
	}

	@ManagedOperation(description = "set sparQLDebugMode")
	@ManagedOperationParameters({
			@ManagedOperationParameter(name = "val", description = "sparQLDebugMode") })
	public void setSparQLDebugMode(boolean val) {
		sparQLDebugMode = val;
	}

	@ManagedOperation(description = "set triggeredQueries")
	@ManagedOperationParameters({
			@ManagedOperationParameter(name = "val", description = "triggeredQueries") })
	public void setTriggeredQueries(boolean val) {
		triggeredQueries = val;
	}

	@ManagedAttribute(description = "get sparQLDebugMode")
	public boolean sparQLDebugMode() {
		return sparQLDebugMode;
	}

	@ManagedAttribute(description = "get triggeredQueries")
	public boolean triggeredQueries() {
		return triggeredQueries;
	}

}
