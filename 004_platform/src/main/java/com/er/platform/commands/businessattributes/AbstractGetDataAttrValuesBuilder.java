/*
 * Collects the business object and exactly one data attribute for a read command that returns that
 * attribute's values, and checks them before a subclass builds the command. Each attribute goes
 * into one of two slots, chosen by whether the context's ontology classifies it as a datatype
 * property. The setters return the builder so calls can be chained. validate runs the parent's
 * checks first and then requires the object and exactly one filled slot.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.google.common.base.Preconditions;

/**
 * Builder for Get DataAttribute Values command.
 * <p>
 * Instances of this class are responsible for accumulating input parameters and options, performing input validation, and creating instances
 * of {@link com.er.platform.core.ReadCommand ReadCommands} that implement the business logic for handling Data Attribute Values.
 */
public abstract class AbstractGetDataAttrValuesBuilder<O> extends AbstractCommandBuilder<O> implements GetDataAttrValuesBuilderBase<O> {

	/**
	 * Filled only by attributes that JenaUtils classifies as datatype properties.
	 */
	protected BusinessDataAttribute businessAttribute;
	/**
	 * Filled by any attribute that is not classified as a datatype property.
	 */
	protected BusinessDataAttribute dynamicAttribute;
	protected BusinessObject businessObject;

	protected AbstractGetDataAttrValuesBuilder(PlatformContext ctx) {
		super(ctx);
	}

	@Override
	public final GetDataAttrValuesBuilderBase<O> businessAttribute(BusinessDataAttribute bda) {
		// The classification decides the slot, so passing one attribute of each kind fills both
		// slots and later fails validation. Two calls of the same kind keep only the last
		// attribute.
		if (!JenaUtils.isDatatypeProperty(ctx, bda)) {
			this.dynamicAttribute = Preconditions.checkNotNull(bda, "businessAttribute must not be null");
		} else {
			this.businessAttribute = Preconditions.checkNotNull(bda, "businessAttribute must not be null");
		}
		return this;
	}

	@Override
	public final GetDataAttrValuesBuilderBase<O> businessObject(BusinessObject bo) {
		this.businessObject = Preconditions.checkNotNull(bo, "businessObject must not be null");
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
		// This happens only when businessAttribute was called with both a declared datatype
		// property and some other attribute.
		if (this.businessAttribute != null && this.dynamicAttribute != null) {
			throw new PlatformRuntimeException("businessAttribute and dynamicAttribute given. Only one of them is supported");
		}
	}
}
