/*
 * Collects a business object, one relation attribute and an optional business type for a read
 * command that returns related business objects. Each attribute goes into one of two slots, chosen
 * by whether the context's ontology classifies it as an object property. The setters return the
 * builder for chaining. validate runs the parent's checks, then requires the object and exactly
 * one filled attribute slot. It does not check forBusinessType, so that filter stays optional.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.google.common.base.Preconditions;

/**
 * Builder for Get Relation Attribute Values command.
 * <p>
 * Instances of this class are responsible for accumulating input parameters and options, performing input validation, and creating instances
 * of {@link com.er.platform.core.ReadCommand ReadCommands} that implement the business logic for handling Relation Attribute Values.
 */
public abstract class AbstractGetRelAttrValuesBuilder<O> extends AbstractCommandBuilder<O> implements GetRelAttrValuesBuilderBase<O> {

	/**
	 * Filled only by attributes classified as object properties.
	 */
	protected BusinessRelationAttribute businessAttribute;
	/**
	 * Filled by any relation attribute that is not classified as an object property.
	 */
	protected BusinessRelationAttribute dynamicAttribute;
	protected BusinessObject businessObject;
	/**
	 * Stays null unless forBusinessType is called; null means the related objects are not filtered
	 * by type.
	 */
	protected BusinessType forBusinessType;

	protected AbstractGetRelAttrValuesBuilder(PlatformContext ctx) {
		super(ctx);
	}

	@Override
	public final GetRelAttrValuesBuilderBase<O> businessAttribute(BusinessRelationAttribute bra) {
		// The classification picks the slot. Mixed kinds over several calls fill both slots and
		// fail validation, while repeated calls of one kind keep the last attribute.
		if (!JenaUtils.isObjectProperty(ctx, bra)) {
			this.dynamicAttribute = Preconditions.checkNotNull(bra, "businessAttribute must not be null");
		} else {
			this.businessAttribute = Preconditions.checkNotNull(bra, "businessAttribute must not be null");
		}
		return this;
	}

	@Override
	public final GetRelAttrValuesBuilderBase<O> businessObject(BusinessObject bo) {
		this.businessObject = Preconditions.checkNotNull(bo, "businessObject must not be null");
		return this;
	}

	@Override
	public final GetRelAttrValuesBuilderBase<O> forBusinessType(BusinessType bt) {
		// Unlike the attribute setter, this always writes the same single field.
		this.forBusinessType = Preconditions.checkNotNull(bt, "businessType must not be null");
		return this;
	}

	@Override
	protected void validate() throws PlatformException {
		super.validate();

		if (this.businessObject == null) {
			throw new PlatformRuntimeException("businessObject cannot be null");
		}
		if (this.businessAttribute == null && this.dynamicAttribute == null) {
			throw new PlatformRuntimeException("businessAttribute cannot be null");
		}
		// Reached only when the setter received both an object property and another attribute.
		if (this.businessAttribute != null && this.dynamicAttribute != null) {
			throw new PlatformRuntimeException("businessAttribute and dynamicAttribute given. Only one of them is supported");
		}
	}
}
