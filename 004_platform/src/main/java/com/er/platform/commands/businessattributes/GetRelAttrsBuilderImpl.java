/*
 * Builds the command that lists the relation attributes defined for either a business object or a
 * business type, passing this builder to that command.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.google.common.base.Preconditions;

import java.util.Collection;

public final class GetRelAttrsBuilderImpl extends
		AbstractCommandBuilder<Collection<BusinessRelationAttribute>> implements GetRelAttrsBuilder {


	protected BusinessObject businessObject;
	
	protected BusinessType businessType;

	public GetRelAttrsBuilderImpl(PlatformContext ctx) {
		super(ctx);
	}

	@Override
	public final GetRelAttrsBuilder businessObject(BusinessObject bo) {
		// Both setters reject null at once, so a field is null only when its setter was never
		// called.
		this.businessObject = Preconditions.checkNotNull(bo,
				"businessObject must not be null");
		return this;
	}

	@Override
	public final GetRelAttrsBuilder businessType(
			BusinessType bt) {
		this.businessType = Preconditions.checkNotNull(bt,
				"businessType must not be null");
		return this;
	}
	
	@Override
	protected Command<Collection<BusinessRelationAttribute>> doBuild() {

		return new GetDefinedRelationAttributesCommandImpl(this);
	}

	@Override
	protected void validate() throws PlatformException {
		super.validate();
		// Exactly one target is allowed. Setting neither or both raises a runtime exception during
		// validation, before doBuild creates the command. The command can therefore assume that
		// exactly one of businessObject and businessType is non-null.
		if (businessObject == null && businessType == null) {
			throw new PlatformRuntimeException(
					"Either businessObject or businessType cannot be null");
		} else if (businessObject != null && businessType != null) {
			throw new PlatformRuntimeException(
					"Either businessObject or businessType can be set. Not both");
		}
	}
}
