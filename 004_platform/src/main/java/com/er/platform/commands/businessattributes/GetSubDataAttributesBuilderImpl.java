/*
 * Collects a business data attribute and a direct-only flag, then builds the command that lists
 * that attribute's sub-properties; the command copies both fields at construction.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessDataAttribute;
import com.google.common.base.Preconditions;

import java.util.Collection;

public final class GetSubDataAttributesBuilderImpl extends
		AbstractCommandBuilder<Collection<BusinessDataAttribute>> implements
		GetSubDataAttributesBuilder {

	protected BusinessDataAttribute businessDataAttribute;
	
	/**
	 * Defaults to false, so the command lists all sub-properties unless isDirect(true) is called.
	 */
	protected boolean isDirect;

	public GetSubDataAttributesBuilderImpl(PlatformContext ctx) {
		super(ctx);
	}

	public final GetSubDataAttributesBuilder businessDataAttribute(
			BusinessDataAttribute bda) {
		this.businessDataAttribute = Preconditions.checkNotNull(bda,
				"businessDataAttribute must not be null");
		return this;
	}

	@Override
	protected Command<Collection<BusinessDataAttribute>> doBuild() {
		return new GetSubBusinessDataAttributesCommandImpl(this);
	}

	public final GetSubDataAttributesBuilder isDirect(boolean direct) {
		this.isDirect = direct;
		return this;
	}

	@Override
	protected void validate() throws PlatformException {
		super.validate();
		// The setter already refuses null. This covers a builder whose businessDataAttribute
		// setter was never called before build.
		if (businessDataAttribute == null) {
			throw new PlatformRuntimeException(
					"businessDataAttribute cannot be null");
		}
	}
}
