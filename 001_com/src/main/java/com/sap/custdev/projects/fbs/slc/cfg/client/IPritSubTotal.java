/*
 * Pairs a string flag with a BigDecimal value, and both can be changed.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.math.BigDecimal;

public interface IPritSubTotal {
	public String getFlag();
	public void setFlag(String flag);
	public BigDecimal getValue();
	public void setValue(BigDecimal rvalue);
}
