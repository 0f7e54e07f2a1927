/*
 * Bundles display data as four arrays: ICsticInfo entries, IValue entries, ICsticLname name texts
 * and IObjTabContainer entries, each read and replaced whole through its getter and setter.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IDisplayDataContainer {
	
	public abstract ICsticInfo[] getCsticInfo();
	
	public abstract IValue[] getValue();
	
	public abstract void setCsticInfo(ICsticInfo[] csticInfo);
	
	public abstract void setValue(IValue[] value);


	public abstract ICsticLname[] getCsticLname();

	public abstract IObjTabContainer[] getObjTabContainer();

	public abstract void setCsticLname(ICsticLname[] csticLname);

	public abstract void setObjTabContainer(IObjTabContainer[] objTabContainer);
}
