/*
 * Builds a single-valued relation attribute lookup by delegating to the multi-valued
 * getRelAttrValues builder. It passes the same attribute, object and optional business type, then
 * wraps the built command with Commands.getOnlyElement.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.core.Command;
import com.er.platform.core.Commands;
import com.er.platform.model.BusinessObject;
import com.google.common.base.Optional;

import java.util.Collection;

public final class GetRelAttrValueBuilderImpl extends
		AbstractGetRelAttrValuesBuilder<Optional<BusinessObject>> implements
		GetRelAttrValueBuilder {


	public GetRelAttrValueBuilderImpl(PlatformContext ctx) {
		super(ctx);
	}

	@Override
	protected Command<Optional<BusinessObject>> doBuild() {

		try {

			GetRelAttrValuesBuilderBase<Collection<BusinessObject>> builder = ctx
					.commandFactory().getRelAttrValues()
					.businessAttribute(businessAttribute)
					.businessObject(businessObject);

			// The business type is forwarded only when it was set; otherwise it is not passed to
			// the delegate at all.
			if (forBusinessType != null) {
				builder.forBusinessType(forBusinessType);
			}

			return Commands.getOnlyElement(builder.build());

		} catch (PlatformException e) {
			// doBuild cannot throw the checked PlatformException, so it is rethrown wrapped in a
			// runtime exception.
			throw new PlatformRuntimeException(e);
		}
	}
}
