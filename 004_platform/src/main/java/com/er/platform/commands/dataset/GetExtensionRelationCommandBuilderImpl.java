/*
 * Builder for GetExtensionRelationCommandImpl that collects the business types to inspect. The
 * context passed at construction, if any, goes to the base builder, and doBuild hands this builder
 * to the command.
 */
package com.er.platform.commands.dataset;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.google.common.base.Preconditions;

import java.util.Collection;

public class GetExtensionRelationCommandBuilderImpl extends
		AbstractCommandBuilder<Collection<BusinessRelationAttribute>> 
		implements GetExtensionRelationsCommandBuilder {
	protected Collection<BusinessType> types;
	
	public GetExtensionRelationCommandBuilderImpl() {
		this(null);
	}
	
	public GetExtensionRelationCommandBuilderImpl(PlatformContext ctx) {
		super(ctx);
	}

	@Override
	protected Command<Collection<BusinessRelationAttribute>> doBuild() {
		return new GetExtensionRelationCommandImpl(this);
	}

	public GetExtensionRelationsCommandBuilder forTypes(
			Collection<BusinessType> types) {
		this.types = types;
		return this;
	}

	@Override
	protected void validate() throws PlatformException {
		super.validate();
		// An empty type collection passes this check and later yields an empty result; only null
		// is rejected.
		Preconditions.checkNotNull(types);
	}

	
}
