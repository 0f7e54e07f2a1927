/*
 * Wraps a BusinessDataAttributeDTO passed to its superclass constructor and adds a
 * valueDescription map, which BusinessObjectDTO.getAttributeLongValue returns for a fragment.
 */
package com.er.platform.datatransferobjects.beans;

import com.er.platform.datatransferobjects.BusinessDataAttributeDTO;

import java.util.Map;

public class BusinessDataAttributeDTOBean extends BusinessDataAttributeDTO {

	public Map<Object,String> valueDescription;

	public BusinessDataAttributeDTOBean(BusinessDataAttributeDTO baDTO) {
		super(baDTO);
	}


}
