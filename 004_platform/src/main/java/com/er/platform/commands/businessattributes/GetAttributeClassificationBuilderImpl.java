/*
 * Collects a URI for the command that reports what kind of attribute that URI is; doBuild hands
 * this builder to GetAttributeClassificationCommand, which copies the uri field.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessAttribute;

public class GetAttributeClassificationBuilderImpl extends AbstractCommandBuilder<BusinessAttribute>
	implements GetAttributeClassificationBuilder {
	/**
	 * Read directly by the command's constructor.
	 */
	protected String uri;

	public GetAttributeClassificationBuilderImpl(PlatformContext ctx) {
		super(ctx);
	}

	@Override
	protected Command<BusinessAttribute> doBuild() throws PlatformException {
		return new GetAttributeClassificationCommand(this);
	}

	@Override
	public GetAttributeClassificationBuilderImpl uri(String uri) {
		this.uri = uri;
		return this;
	}
}
