/*
 * Holds the business type for a command that finds relation attributes whose range covers that
 * type, and builds that command from itself.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.er.util.NullUtil;
import com.google.common.base.Preconditions;

import java.util.Collection;

public final class GetRangeRelationAttributesBuilderImpl extends
		AbstractCommandBuilder<Collection<BusinessRelationAttribute>>
		implements GetRangeRelationAttributesBuilder {

	protected BusinessType businessType;

	public GetRangeRelationAttributesBuilderImpl(PlatformContext ctx) {
		super(ctx);
	}

	@Override
	public final GetRangeRelationAttributesBuilder businessType(
			BusinessType bt) {
		// Null is rejected here at the setter. validate below still catches a builder whose
		// businessType setter was never called.
		this.businessType = Preconditions.checkNotNull(bt, "businessType must not be null");
		return this;
	}

	@Override
	protected Command<Collection<BusinessRelationAttribute>> doBuild() {
		// The command copies the businessType field in its constructor, so the builder must be
		// fully set before this runs.
		return new GetRangeRelationAttributesCommandImpl(this);
	}

	@Override
	protected void validate() throws PlatformException {
		super.validate();
		if (NullUtil.isNullorEmpty(businessType)) {
			throw new PlatformRuntimeException("businessType can not be null");
		}
	}
}
