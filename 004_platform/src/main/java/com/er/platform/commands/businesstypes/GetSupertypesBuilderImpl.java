/*
 * Collects the business type whose supertypes are wanted and a direct-only flag, then hands itself
 * to GetSuperBusinessTypesCommandImpl, which yields the supertypes as a collection of business
 * types. The setters return the builder so that calls can be chained. Validation adds a null check
 * on the business type to the inherited checks.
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

public final class GetSupertypesBuilderImpl extends AbstractCommandBuilder<Collection<BusinessType>> implements
		GetSupertypesBuilder {

	protected BusinessType businessType;

	protected boolean isDirect;

	public GetSupertypesBuilderImpl(PlatformContext ctx) {
		super(ctx);
	}

	@Override
	public final GetSupertypesBuilder businessType(BusinessType bt) {
		// A null argument fails here at once, so a set field is never null.
		this.businessType = Preconditions.checkNotNull(bt, "businessType must not be null");
		return this;
	}

	@Override
	protected Command<Collection<BusinessType>> doBuild() {
		return new GetSuperBusinessTypesCommandImpl(this);
	}

	public final GetSupertypesBuilder isDirect(boolean direct) {
		this.isDirect = direct;
		return this;
	}

	/**
	 * Validates this builder. besides the default checks, the following are checked:
	 * <ul>
	 * <li>{@link BusinessType} must not be null</li>
	 * </ul>
	 * 
	 * @throws PlatformException
	 *             if something is wrong.
	 */
	@Override
	protected void validate() throws PlatformException {
		super.validate();
		// This catches a builder on which businessType was never called, since the field starts as
		// null.
		if (this.businessType == null) {
			throw new PlatformRuntimeException("businessType cannot be null");
		}
	}

}
