/*
 * Builds a range lookup for a relation attribute and chooses between two commands by what the
 * attribute is. An attribute the ontology knows as an object property goes to the
 * relation-attribute range command. Anything else is treated as a dynamic attribute and goes to
 * the dynamic symbolic range command.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.google.common.base.Preconditions;

import java.util.Collection;

public final class GetRelAttrRangeBuilderImpl extends
		AbstractCommandBuilder<Collection<BusinessObject>> implements
		GetRelAttrRangeBuilder {

	protected BusinessRelationAttribute businessAttribute;

	protected BusinessRelationAttribute dynamicAttribute;

	public GetRelAttrRangeBuilderImpl(PlatformContext ctx) {
		super(ctx);
	}

	@Override
	public final GetRelAttrRangeBuilder businessAttribute(
			BusinessRelationAttribute bra) {

		// The object-property check runs before the null check. Calling this setter twice, once
		// with each kind, fills both fields, which validate then rejects.
		if (!JenaUtils.isObjectProperty(ctx, bra)) {
			this.dynamicAttribute = Preconditions.checkNotNull(bra,
					"businessAttribute must not be null");
		} else {
			this.businessAttribute = Preconditions.checkNotNull(bra,
					"businessAttribute must not be null");
		}
		return this;
	}

	@Override
	protected Command<Collection<BusinessObject>> doBuild() {

		// A set dynamicAttribute takes precedence. validate guarantees that exactly one of the two
		// fields is non-null by now.
		if (dynamicAttribute != null) {

			return new GetDynamicSymbolicAttributeRangeCommandImpl(this);
		}

		return new GetRelationAttributeRangeCommandImpl(this);
	}

	@Override
	protected void validate() throws PlatformException {
		super.validate();

		// With neither field set there is nothing to look up.
		if (businessAttribute == null && dynamicAttribute == null) {
			throw new PlatformRuntimeException(
					"businessAttribute cannot be null");
		}

		if (businessAttribute != null && dynamicAttribute != null) {
			throw new PlatformRuntimeException(
					"businessAttribute and dynamicAttribute given. Only one of them is supported");
		}
	}
}
