/*
 * Builds the domain-types query for a relation. validate rejects the relation when NullUtil
 * reports it null or empty. doBuild returns a constant empty result instead of the real command
 * when the relation is not an object property.
 */
package com.er.platform.commands.businesstypes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.core.Commands;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.er.util.NullUtil;

import java.util.Collection;
import java.util.Collections;

public final class GetDomainTypesBuilderImpl extends AbstractCommandBuilder<Collection<BusinessType>> implements GetDomainTypesBuilder {

	/**
	 * Read directly by the GetDomainBusinessTypesCommandImpl constructor. The setter does no null
	 * check; validate covers that.
	 */
	protected BusinessRelationAttribute businessRelation;

	public GetDomainTypesBuilderImpl(PlatformContext ctx) {
		super(ctx);
	}

	@Override
	public GetDomainTypesBuilder businessRelation(BusinessRelationAttribute bra) {
		this.businessRelation = bra;
		return this;
	}

	@Override
	protected Command<Collection<BusinessType>> doBuild() {
        // Relations that JenaUtils does not recognise as object properties never reach the
        // command. They always get an empty list.
        if (!JenaUtils.isObjectProperty(ctx, businessRelation)) {
            return Commands.constant(Collections.<BusinessType> emptyList());
        }
        return new GetDomainBusinessTypesCommandImpl(this);
    }

	@Override
	protected void validate() throws PlatformException {
		super.validate();
		if (NullUtil.isNullorEmpty(businessRelation)) {
			throw new PlatformRuntimeException("businessRelation cannot be null");
		}
	}

}
