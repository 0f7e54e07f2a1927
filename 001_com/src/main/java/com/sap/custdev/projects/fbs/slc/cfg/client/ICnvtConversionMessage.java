/*
 * Adds a conversion object string to the return-parameter contract inherited from IRetParam.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface ICnvtConversionMessage extends IRetParam {
	void setConversionObject(java.lang.String newConversionObject);

	java.lang.String getConversionObject();
}
