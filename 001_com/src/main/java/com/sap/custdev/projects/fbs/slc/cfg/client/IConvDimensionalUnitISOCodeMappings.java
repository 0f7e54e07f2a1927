/*
 * Returned by both currUnitsByISOCodes and physUnitsByISOCodes. It carries a conversion profile,
 * conversion messages and a list of IISOUnitCodeMap entries, all settable.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.util.List;

public interface IConvDimensionalUnitISOCodeMappings {

	void setCnvtProfile(ICnvtProfile cnvtProfile);

    void setCnvtConversionMessages(List<ICnvtConversionMessage> cnvtConversionMessages);


    void setCurrUnitISOMappings(List<IISOUnitCodeMap> currUnitISOMappings);

    ICnvtProfile getCnvtProfile();

    List<ICnvtConversionMessage> getCnvtConversionMessages();


    List<IISOUnitCodeMap> getCurrUnitISOMappings();

}
