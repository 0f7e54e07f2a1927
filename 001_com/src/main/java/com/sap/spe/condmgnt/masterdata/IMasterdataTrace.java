package com.sap.spe.condmgnt.masterdata;

/**
 * Gives the master data tracing input collected for one condition record.
 */
public interface IMasterdataTrace {

	/**
	 * Holt alles, was zu einem Condition Record an Stamm-Daten verarbeitet wurde.
	 * Dieses Objekt enthaelt ansonsten NUR zum trace notwendigen info's.
	 * @return tracing input object
	 */
	public ITracingInput[] getMasterdataTracingInput();
}
