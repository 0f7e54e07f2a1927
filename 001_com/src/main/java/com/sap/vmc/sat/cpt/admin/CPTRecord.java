package com.sap.vmc.sat.cpt.admin;

import com.sap.engine.lib.cpt.CPTAction;
import com.sap.engine.lib.cpt.CPTException;
import com.sap.engine.lib.cpt.CPTProvider;

/**
 * A CPT record of an action of the SAT, with its times in microseconds and its metrics given by
 * name.
 */
public abstract class CPTRecord extends com.sap.engine.lib.cpt.CPTRecord {

	/**
	 * The super constructor may throw CPTException, so subclasses must declare or handle it.
	 */
	protected CPTRecord(CPTProvider provider, CPTAction action) throws CPTException {
		super(provider, action);
	}

	/**
	 * In microseconds, like the elapsedTimeUs of CPTFactory.endAction.
	 */
	public abstract void setStartTimestampUs(long startTimestampUs);

	public abstract long getStartTimestampUs();

	public abstract void addMetric(String name, long value);

	public abstract void addMetric(String name, double value);

	public abstract void addMetric(String name, String value);

	/**
	 * Writes the record to the CPT store of the VM.
	 */
	public abstract void writeRecord();
}
