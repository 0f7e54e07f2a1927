/*
 * Collects extension relations for a set of business types. For each type, it goes through every
 * type in the schema's bts2bts result and unions the relations that
 * PlatformFunctions.getExtensionRelations yields for them. It implements Command directly rather
 * than extending CommandsBase.
 */
package com.er.platform.commands.dataset;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.Utils;
import com.er.platform.core.Command;
import com.er.platform.jenaext.PlatformFunctions;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.google.common.collect.ImmutableSet;

import java.util.Collection;

public class GetExtensionRelationCommandImpl implements
		Command<Collection<BusinessRelationAttribute>> {
	private final Collection<BusinessType> types;

	GetExtensionRelationCommandImpl(GetExtensionRelationCommandBuilderImpl builder) {
		this.types = builder.types;
	}

	@Override
	public Collection<BusinessRelationAttribute> execute(PlatformContext ctx)
			throws PlatformException {
		ImmutableSet.Builder<BusinessRelationAttribute> relations = 
				ImmutableSet.builder();
		for (BusinessType type : types) {
			for (BusinessType parentType : Utils.getSchema(ctx).bts2bts(type)) {
				relations.addAll(PlatformFunctions.getExtensionRelations.apply(parentType));				
			}
		}
		// A relation reached from several types appears once, in the order it was first added.
		return relations.build();
	}

}
