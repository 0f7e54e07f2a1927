/*
 * Builder for CreateBusinessObjectCommandImpl. Setters check their arguments at once: the type
 * must be assignable, and id and namespace must be non-null. validate then requires a type and id
 * and namespace either both set or both unset. The two skip flags can only be switched on.
 */
package com.er.platform.commands.businessobjects;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.google.common.base.Preconditions;

public final class CreateObjectBuilderImpl extends AbstractCommandBuilder<BusinessObject> implements CreateObjectBuilder {

	protected BusinessType businessType;
	protected String namespace;
	protected String id;
	protected boolean skipDefaultValues;
	protected boolean skipObjectDateOfCreation = false;

	public CreateObjectBuilderImpl(PlatformContext ctx) {
		super(ctx);
	}

	@Override
	public final CreateObjectBuilder businessType(BusinessType businessType) {
		// Throws IllegalArgumentException at once for a type that JenaUtils.isAssignableType
		// rejects, before validate runs.
		Preconditions.checkArgument(JenaUtils.isAssignableType.apply(businessType), "businessType must be an assignable type");
		this.businessType = businessType;
		return this;
	}

	@Override
	protected Command<BusinessObject> doBuild() {
		return new CreateBusinessObjectCommandImpl(this);
	}

	public final CreateObjectBuilder id(String id) {
		this.id = Preconditions.checkNotNull(id, "id must not be null");
		return this;
	}

	public final CreateObjectBuilder namespace(String namespace) {
		this.namespace = Preconditions.checkNotNull(namespace, "namespace must not be null");
		return this;
	}

	public CreateObjectBuilder skipDefaultValues() {
		this.skipDefaultValues = true;
		return this;
	}

	public CreateObjectBuilder skipObjectDateOfCreation() {
		this.skipObjectDateOfCreation = true;
		return this;
	}

	/**
	 * For example, setting only a namespace fails with IllegalArgumentException, and a missing
	 * type fails with NullPointerException. Leaving both id and namespace unset makes the command
	 * use the context namespace and a UUID.
	 */
	@Override
	protected void validate() throws PlatformException {
		super.validate();
		Preconditions.checkNotNull(businessType, "businessType cannot be null");
		Preconditions.checkArgument(
				(namespace == null && id == null) || (namespace != null && id != null),
				"namespace and id must either be both unset or both set");
	}

}
