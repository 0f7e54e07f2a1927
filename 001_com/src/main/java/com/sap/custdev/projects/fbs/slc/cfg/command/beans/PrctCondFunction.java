/*
 * Pairs a destination string with a BigDecimal value behind IPrctCondFunction accessors; both
 * start as null and are stored exactly as set, with no rounding or scale change.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IPrctCondFunction;

import java.io.Serializable;
import java.math.BigDecimal;

public class PrctCondFunction implements Serializable, IPrctCondFunction {
	private String destination;
	private BigDecimal value;

	@Override
	public String getDestination() {
		return destination;
	}

	@Override
	public BigDecimal getValue() {
		return value;
	}

	@Override
	public void setDestination(String destination) {
		this.destination = destination;
	}

	@Override
	public void setValue(BigDecimal value) {
		this.value = value;
	}

}
