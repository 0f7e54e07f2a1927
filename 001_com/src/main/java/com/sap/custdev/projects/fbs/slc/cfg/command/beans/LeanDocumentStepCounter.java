/*
 * Holds a pricing step number and condition counter pair as a Serializable bean for
 * ILeanDocumentStepCounter; both are public ints that start at 0, and the accessors read or write
 * them directly without any checks.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ILeanDocumentStepCounter;

import java.io.Serializable;

/**
 * LeanDocument step counter.
 *
 */
public class LeanDocumentStepCounter implements Serializable,
                        ILeanDocumentStepCounter {

	// Pricing step
	public int stepNumber;
	// Condition counter
	public int counter;

	public int getStepNumber() {
		return this.stepNumber;
	}

	public void setStepNumber(int stepNumber) {
		this.stepNumber = stepNumber;
	}

	public int getCounter() {
		return this.counter;
	}

	public void setCounter(int counter) {
		this.counter = counter;
	}
}
