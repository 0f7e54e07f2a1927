/*
 * Builds the subtype query. It records the business type and whether only direct subtypes are
 * wanted, and GetSubBusinessTypesCommandImpl copies both fields.
 */
package com.er.platform.commands.businesstypes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessType;
import com.google.common.base.Preconditions;

import java.util.Collection;

public final class GetSubtypesBuilderImpl extends AbstractCommandBuilder<Collection<BusinessType>> implements GetSubtypesBuilder {

	protected BusinessType businessType;
	/**
	 * This defaults to false, so all subclasses are listed unless directOnly() is called.
	 */
	protected boolean isDirect;

	public GetSubtypesBuilderImpl(PlatformContext ctx) {
		super(ctx);
	}

	@Override
	public final GetSubtypesBuilder businessType(BusinessType bt) {
		// A null type is rejected immediately. validate still catches a builder whose businessType
		// was never set.
		this.businessType = Preconditions.checkNotNull(bt, "businessType must not be null");
		return this;
	}

	public final GetSubtypesBuilder directOnly() {
		this.isDirect = true;
		return this;
	}

	@Override
	protected Command<Collection<BusinessType>> doBuild() {
		return new GetSubBusinessTypesCommandImpl(this);
	}

	@Override
	protected void validate() throws PlatformException {
		super.validate();
		if (businessType == null) {
			throw new PlatformRuntimeException("businessType cannot be null");
		}
	}

}
