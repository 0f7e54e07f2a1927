/*
 * Chooses the values command for a relation attribute. A dynamic attribute gets the dynamic
 * symbolic values command. Otherwise the relation attribute values command is wrapped by
 * InternalCommands.triggerEnrichment together with the business attribute.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.core.Command;
import com.er.platform.internal.InternalCommands;
import com.er.platform.model.BusinessObject;

import java.util.Collection;

public final class GetRelAttrValuesBuilderImpl extends
		AbstractGetRelAttrValuesBuilder<Collection<BusinessObject>> implements
		GetRelAttrValuesBuilder {

	public GetRelAttrValuesBuilderImpl(PlatformContext ctx) {
		super(ctx);
	}

	@Override
	protected Command<Collection<BusinessObject>> doBuild() {

		if (dynamicAttribute != null) {
			return new GetDynamicSymbolicAttributeValuesCommandImpl(this);
		}

		return InternalCommands.triggerEnrichment(new GetRelationAttributeValuesCommandImpl(this),
				businessAttribute);
	}
}
