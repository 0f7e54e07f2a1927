package com.er.platform.datatransferobjects;

import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;

import java.util.List;

/**
 * DTO of a relation attribute: the related objects, and optionally their DTOs.
 */
public class BusinessRelationAttributeDTO extends BusinessAttributeDTO<BusinessRelationAttribute, BusinessObject> {

	/**
	 * Null unless set, since the DTOs of the related objects are optional.
	 */
	public List<BusinessObjectDTO> valueDto;

	public List<BusinessObjectDTO> getValueDto() {
		return valueDto;
	}
}
