/*
 * Holds one domain entry of a characteristic: the class key and cstic key that identify it, a
 * value code, and a from value and a to value, each a String.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * Describes the format of cstic domains.<p>
 */
public interface ICsticDomains {

	public abstract String getClassKey();

	public abstract String getCsticKey();

	public abstract String getFromValue();

	public abstract String getToValue();

	public abstract String getValueCode();

	public abstract void setClassKey(String classKey);

	public abstract void setCsticKey(String string);

	public abstract void setFromValue(String fromValue);

	public abstract void setToValue(String toValue);

	public abstract void setValueCode(String valueCode);
}
