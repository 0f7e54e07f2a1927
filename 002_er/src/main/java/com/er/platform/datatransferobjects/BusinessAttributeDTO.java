/*
 * Holds one attribute of a business object for transfer: the model attribute, its list of values,
 * and flags such as hidden, readOnly and mandatory. The static Guava functions and the predicate
 * read these public fields, so collections of attribute DTOs can be filtered, ordered or mapped.
 * BusinessObjectDTO composes getAttribute with an equality predicate to find the DTO for a given
 * model attribute. Subclasses copy an instance through the protected copy constructor.
 */
package com.er.platform.datatransferobjects;

import com.er.platform.model.BusinessAttribute;
import com.google.common.base.Function;
import com.google.common.base.Predicate;

import java.util.List;

public abstract class BusinessAttributeDTO<A extends BusinessAttribute, V> extends Localized {

	/**
	 * Returns the boxed position unchanged, so a DTO with no position yields null, and an ordering
	 * built on this function gets null for it.
	 */
	public static final Function<BusinessAttributeDTO<?, ?>, Integer> getPosition = new Function<BusinessAttributeDTO<?, ?>, Integer>() {
		@Override
		public Integer apply(BusinessAttributeDTO<?, ?> input) {
			return input.position;
		}
	};
	public static final Function<BusinessAttributeDTO<?, ?>, BusinessAttribute> getAttribute = new Function<BusinessAttributeDTO<?, ?>, BusinessAttribute>() {
			@Override
			public BusinessAttribute apply(BusinessAttributeDTO<?, ?> input) {
				return input.attribute;
			}
		};
	public static final Predicate<BusinessAttributeDTO<?, ?>> isHidden = new Predicate<BusinessAttributeDTO<?,?>>() {
			@Override
			public boolean apply(BusinessAttributeDTO<?, ?> input) {
				return input.hidden;
			}
		};
	public static final Function<BusinessAttributeDTO<?, ?>, List<? extends Object>> getValue = new Function<BusinessAttributeDTO<?, ?>, List<? extends Object>>() {
							@Override
							public List<? extends Object> apply(BusinessAttributeDTO<?, ?> input) {
								return input.value;
							}
	};


	public BusinessAttributeDTO(){

	}

	/**
	 * Shallow copy: the attribute and the value list are shared with the template, not duplicated.
	 * ignoreValidationCheck is reset to false instead of being taken from the template, and group
	 * is left null.
	 */
	protected BusinessAttributeDTO(BusinessAttributeDTO<A, V> template) {
		super(template);
		attribute = template.attribute;
		hidden = template.hidden;
		multiValued = template.multiValued;
		readOnly = template.readOnly;
		synchronizeAllowed = template.synchronizeAllowed;
		mandatory = template.mandatory;
		enumerable = template.enumerable;
		position = template.position;
		value = template.value;
		ignoreValidationCheck = false;
	}

	public BusinessAttribute getAttribute() {
		return attribute;
	}

	public List<V> getValue() {
		return value;
	}

	@Override
	public String toString() {
		// Dereferences attribute, so calling this on a DTO whose attribute is unset throws a
		// NullPointerException.
		return attribute.getUriAsString();
	}

	public A attribute;
	public boolean multiValued;
	public boolean readOnly;
	public boolean synchronizeAllowed;
	public boolean hidden;
	public boolean mandatory;
	public boolean enumerable;
	public boolean ignoreValidationCheck;
	public Integer position;
	public List<V> value;
	public List<String>  group;
}
