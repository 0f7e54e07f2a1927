/*
 * Carries a business type with its attribute DTOs and the object DTOs of that type. getTypeId maps
 * a DTO to its type's id, or to null when no type is set. The copy constructor shares the
 * template's sets instead of copying them, so a change made through either DTO shows in both.
 */
package com.er.platform.datatransferobjects;

import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessType;
import com.er.util.FluentFunction;
import com.google.common.base.Function;

import java.net.URI;
import java.util.Set;

public class BusinessTypeDTO extends Localized {

	public static final FluentFunction<BusinessTypeDTO, URI> getTypeId = FluentFunction.from(new Function<BusinessTypeDTO, URI>() {
		@Override
		public URI apply(BusinessTypeDTO boDTO) {
			return boDTO.type!=null?boDTO.type.getId():null;
		}
	});


	public Set<BusinessAttributeDTO<? extends BusinessAttribute, ?>> attributes;
	public BusinessType type;
	public Set<BusinessObjectDTO> objectDTOs;

	public BusinessTypeDTO() {
		super();
	}

	public BusinessTypeDTO(BusinessTypeDTO template) {
		super(template);
		attributes = template.attributes;
		type = template.type;
		objectDTOs = template.objectDTOs;
	}
}
