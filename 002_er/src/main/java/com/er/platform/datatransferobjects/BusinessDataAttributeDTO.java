package com.er.platform.datatransferobjects;

import com.er.platform.model.BusinessDataAttribute;

/**
 * DTO of a data attribute and its literal values.
 */
public class BusinessDataAttributeDTO extends BusinessAttributeDTO<BusinessDataAttribute, Object> {

	public BusinessDataAttributeDTO() {
	}

	/**
	 * Copy constructor; all copying is done by the BusinessAttributeDTO constructor.
	 */
	public BusinessDataAttributeDTO(BusinessDataAttributeDTO template) {
		super(template);
	}
}
