/*
 * Collects the business objects to delete, checks that they are set, and builds a
 * DeleteBusinessObjectCommandImpl that reads the collection straight from the builder's field.
 */
package com.er.platform.commands.businessobjects;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessObject;
import com.er.util.Collections3;
import com.google.common.base.Preconditions;

import java.util.Collection;

public final class DeleteObjectBuilderImpl extends AbstractCommandBuilder<Void> implements DeleteObjectBuilder
{

	/**
	 * Null until one of the businessObject setters is called; the command constructor reads it
	 * directly.
	 */
	protected Collection<BusinessObject> businessObjects;



    public DeleteObjectBuilderImpl(PlatformContext ctx)
    {
        super(ctx);
    }



    /**
     * The first object is required and must be non-null; Collections3.concat joins it with any
     * further objects into a single collection.
     */
    @Override
    public final DeleteObjectBuilder businessObject(BusinessObject bo, BusinessObject... bos)
    {
        Preconditions.checkNotNull(bo, "businessObject must not be null");

        return businessObject(Collections3.concat(bo, bos));
    }
    
    /**
     * Replaces any collection set earlier instead of adding to it, so only the last call counts.
     */
    @Override
    public DeleteObjectBuilder businessObject(Collection<BusinessObject> bos)
    {
        this.businessObjects = Preconditions.checkNotNull(bos, "businessObjects must not be null");

        return this;
    }



    @Override
    protected Command<Void> doBuild()
    {
        return new DeleteBusinessObjectCommandImpl(this);
    }



    /**
     * Catches a builder on which no setter was ever called.
     */
    @Override
    protected void validate() throws PlatformException
    {
        super.validate();

        if (this.businessObjects == null)
        {
            throw new PlatformRuntimeException("businessObjects cannot be null");
        }
    }



}
