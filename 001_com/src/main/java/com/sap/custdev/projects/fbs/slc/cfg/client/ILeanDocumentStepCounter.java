/*
 * Serializable read-only pair of a step number and a counter.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.io.Serializable;

public interface ILeanDocumentStepCounter extends Serializable {
	public int getStepNumber();
	public int getCounter();
}
