/*
 * Declares the basic attributes held for a class key and cstic key. Every property, even flags
 * such as required or invisible and sizes such as length and scale, is typed as a String, so any
 * numeric or yes/no meaning rests with the code that reads them. Each getter has a setter with the
 * same suffix.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IBasicAttribute {

	public abstract String getBehaviour();

	public abstract String getClassKey();

	public abstract String getCsticKey();

	public abstract String getDataType();

	public abstract String getFacetInherited();

	public abstract String getInvisible();

	public abstract String getLength();

	public abstract String getRequired();

	/**
	 * The casing RFLag is part of the contract; setRFLag uses the same spelling.
	 */
	public abstract String getRFLag();

	public abstract String getScale();

	public abstract String getUnit();

	public abstract void setBehaviour(String string);

	public abstract void setClassKey(String string);

	public abstract void setCsticKey(String string);

	public abstract void setDataType(String string);

	public abstract void setFacetInherited(String string);

	public abstract void setInvisible(String string);

	public abstract void setLength(String string);

	public abstract void setRequired(String string);

	public abstract void setRFLag(String string);

	public abstract void setScale(String string);

	public abstract void setUnit(String string);

}
