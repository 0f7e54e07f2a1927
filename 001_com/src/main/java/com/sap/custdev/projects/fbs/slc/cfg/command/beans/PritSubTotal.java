/*
 * Pairs a string flag with a BigDecimal value as one subtotal entry; both are plain fields with no
 * validation, and either may be null.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IPritSubTotal;

import java.io.Serializable;
import java.math.BigDecimal;

public class PritSubTotal implements Serializable, IPritSubTotal {

	private String flag;

	private BigDecimal value;

	@Override
	public String getFlag() {
		return flag;
	}

	@Override
	public BigDecimal getValue() {
		return value;
	}

	@Override
	public void setFlag(String flag) {
		this.flag = flag;
	}

	@Override
	public void setValue(BigDecimal value) {
		this.value = value;
	}
}
