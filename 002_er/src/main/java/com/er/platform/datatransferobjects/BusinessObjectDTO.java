/*
 * Carries one business object instance, its type and its set of attribute DTOs, along with
 * permission flags and error labels. Attributes can be looked up in two ways: findAttribute
 * matches the fragment of each attribute's URI, while the BusinessAttribute overloads match the
 * model attribute itself through Guava filters. getAttributeValues follows a path of attributes,
 * and a relation attribute leads into the first object of its valueDto list, where the rest of the
 * path is resolved recursively. getAttributeValue wraps both overloads and accepts at most one
 * value.
 */
package com.er.platform.datatransferobjects;

import com.er.platform.datatransferobjects.beans.BusinessDataAttributeDTOBean;
import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessAttributeGroup;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.er.util.FluentFunction;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Predicates;
import com.google.common.collect.FluentIterable;

import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BusinessObjectDTO extends Localized {

	/**
	 * Null-safe: returns null instead of throwing when no type is set, so it can be mapped over
	 * DTOs that lack a type.
	 */
	public static final FluentFunction<BusinessObjectDTO, URI> getTypeId = FluentFunction.from(new Function<BusinessObjectDTO, URI>() {
		@Override
		public URI apply(BusinessObjectDTO boDTO) {
			return boDTO.type!=null?boDTO.type.getId():null;
		}
	});
	public static final FluentFunction<BusinessObjectDTO, URI> getInstanceId = FluentFunction.from(new Function<BusinessObjectDTO, URI>() {
		@Override
		public URI apply(BusinessObjectDTO boDTO) {
			return boDTO.instance!=null?boDTO.instance.getId():null;
		}
	});
	public BusinessObject instance;
	public BusinessType type;
	public Set<BusinessAttributeDTO<? extends BusinessAttribute, ?>> attributes;
	public Map<BusinessObject, BusinessAttributeGroup> groups;
	public Integer position;
	public boolean readOnly;
	public boolean deleteAllowed;
	public boolean synchronizeAllowed;
	public String hasError;
	public String errorMessageLabel;
	public List<String>  errorMessageLabels;

	public BusinessObjectDTO() {
		super();
	}

	/**
	 * Shallow copy: the attribute set, groups map and error label list are shared with the
	 * template, so a change to one is seen by the other.
	 */
	public BusinessObjectDTO(BusinessObjectDTO template) {
		super(template);
		attributes = template.attributes;
		instance = template.instance;
		type = template.type;
		groups = template.groups;
		position = template.position;
		hasError = template.hasError;
		readOnly = template.readOnly;
		deleteAllowed = template.deleteAllowed;
		synchronizeAllowed = template.synchronizeAllowed;
		errorMessageLabel = template.errorMessageLabel;
		errorMessageLabels = template.errorMessageLabels;
	}

	/**
	 * Linear scan that returns the first match in the set's iteration order, so with duplicate
	 * fragments the result depends on that order. attributes must not be null. Every attribute ID
	 * checked before a match must have a fragment, because URI.getFragment returns null when none
	 * is present and equals is then called on null.
	 */
	private BusinessAttributeDTO<? extends BusinessAttribute, ?> findAttribute(final String fragment) {
		BusinessAttributeDTO<? extends BusinessAttribute, ?> ba = null;
		for (BusinessAttributeDTO<? extends BusinessAttribute, ?> dto : attributes) {
			if (dto.attribute.getId().getFragment().equals(fragment)) {
				ba = dto;
				break;
			}
		}
		return ba;
	}

	public BusinessAttributeDTO<? extends BusinessAttribute, ?> getAttribute(String fragment) {
		BusinessAttributeDTO<? extends BusinessAttribute, ?> ba = findAttribute(fragment);
		if(ba == null){
			return null;
		}
		return ba;
	}

	/**
	 * Returns the valueDescription map only when the matching DTO is a
	 * BusinessDataAttributeDTOBean. It returns null both when no attribute has the fragment and
	 * when the DTO is of another class.
	 */
	public Map<?, ?> getAttributeLongValue(String fragment){
		BusinessAttributeDTO<? extends BusinessAttribute, ?> dataAttribute = findAttribute(fragment);
		if (dataAttribute == null) {
			return null;
		}
		if(dataAttribute instanceof BusinessDataAttributeDTOBean){
			return ((BusinessDataAttributeDTOBean)dataAttribute).valueDescription;
		}
		return null;
	}

	/**
	 * Returns null when the path yields null, an empty list, or a single null element. It throws
	 * IllegalArgumentException from getSingleVal when the path yields two or more values.
	 */
	public Object getAttributeValue(BusinessAttribute... businessAttributes){
		List<? extends Object> values = getAttributeValues(businessAttributes);
		Optional<? extends Object> obj = getSingleVal(values);
		if (obj.isPresent()) {
			return obj.get();
		} else {
			return null;
		}
	}

	public Object getAttributeValue(String... fragments){
		List<? extends Object> values = getAttributeValues(fragments);
		Optional<? extends Object> obj = getSingleVal(values);
		if (obj.isPresent()) {
			return obj.get();
		} else {
			return null;
		}
	}

	/**
	 * The array must hold at least one element, or get(0) throws. Only the first attribute chooses
	 * the branch. A data attribute returns its own values and ignores the rest of the path. A
	 * relation attribute either returns its related objects or descends into them. For example,
	 * the path [r, d] finds relation r here, then looks d up in the first object of r's valueDto.
	 * Null comes back when the first attribute is neither kind or has no matching DTO.
	 */
	public List<? extends Object> getAttributeValues(BusinessAttribute... businessAttributes){
		List<BusinessAttribute> bas = Arrays.asList(businessAttributes);
		BusinessAttribute ba = bas.get(0);

		if(ba instanceof BusinessDataAttribute ){
			// Matching uses equals on the model attribute, not the URI fragment, so this can find
			// a DTO even when findAttribute could not.
			Optional<BusinessDataAttributeDTO> dataAttribute = FluentIterable.from(attributes)
				.filter(BusinessDataAttributeDTO.class)
				.firstMatch(Predicates.compose(Predicates.equalTo(ba), BusinessAttributeDTO.getAttribute));
			if (dataAttribute.isPresent()) {
				return dataAttribute.get().value;
			}
		} else if(ba instanceof BusinessRelationAttribute){
			Optional<BusinessRelationAttributeDTO> relAttribute = FluentIterable.from(attributes)
					.filter(BusinessRelationAttributeDTO.class)
					.firstMatch(Predicates.compose(Predicates.equalTo(ba), BusinessAttributeDTO.getAttribute));
			if (relAttribute.isPresent()) {
				// With a non-empty valueDto, a one-element path returns the related objects
				// themselves. A longer path follows only the first related object; any later ones
				// are ignored.
				if(relAttribute.get().valueDto != null && !relAttribute.get().valueDto.isEmpty()) {
					if (bas.size() == 1) {// we found the last value,
						return relAttribute.get().getValueDto();
					} else {// lead to the sub object to seek
						return relAttribute.get().valueDto.get(0).getAttributeValues(Arrays.copyOfRange(businessAttributes, 1, businessAttributes.length));
					}

				}
				else{// valueDto is null or empty here, then we should check value
					// With no related objects, the plain value list is returned even if the path
					// has more elements.
					return relAttribute.get().getValue();
				}
			}
		}
		return null;
	}

	/**
	 * Same traversal as the BusinessAttribute overload, but each step is matched by URI fragment
	 * through findAttribute. It assumes that a DTO whose attribute is a BusinessRelationAttribute
	 * is a BusinessRelationAttributeDTO; otherwise the cast throws ClassCastException. An empty
	 * array throws at get(0).
	 */
	public List<? extends Object> getAttributeValues(String... fragments) {
		List<String> bas = Arrays.asList(fragments);
		BusinessAttributeDTO<? extends BusinessAttribute, ?> ba = findAttribute(bas.get(0));
		if(ba == null) {
			return null;
		}
		if(ba.attribute instanceof BusinessRelationAttribute ){
			BusinessRelationAttributeDTO relAttributeDTO = ((BusinessRelationAttributeDTO)ba);
			if(relAttributeDTO.valueDto != null && !relAttributeDTO.valueDto.isEmpty()) {
				if (bas.size() == 1) {// we found the last value,
					return ((BusinessRelationAttributeDTO) ba).valueDto;
				} else {// lead to the sub object to seek
					return ((BusinessRelationAttributeDTO) ba).valueDto.get(0).getAttributeValues(Arrays.copyOfRange(fragments, 1, fragments.length));
				}
			}
			else{// valueDto is null or empty here, then we should check value
				return ba.getValue();
			}
		}
		else{//not BusinessRelationAttribute, but other kind, just return value
			return ba.getValue();
		}
	}

	/**
	 * A null or empty list gives absent, and one element gives that element, or absent if it is
	 * null. Two or more elements throw IllegalArgumentException, so callers that expect a single
	 * value fail loudly instead of silently taking the first.
	 */
	private <T> Optional<T> getSingleVal(List<T> val) {
		if (val != null && val.size() != 0) {
			if (val.size()>1) {
				throw new IllegalArgumentException("found multi value when single value was expected");
			}
			return Optional.fromNullable(val.get(0));
		} else {
			return Optional.absent();
		}
	}

}
