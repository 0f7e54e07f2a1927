/*
 * Collects the business object that is to receive default values and, for an object not yet
 * stored, its business type, then hands itself to SetDefaultValuesCommandImpl. The newBo flag
 * switches the command from reading the object's own attributes to reading those of the given
 * type.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;

/**
 * Set default values builder implementation.
 *
 */
public class SetDefaultValuesBuilderImpl extends AbstractCommandBuilder<Void>
    implements SetDefaultValuesBuilder {

    /**
     * Businessobject.
     */
    protected BusinessObject businessObject;
  
    /**
     * businessType.
     */
    protected BusinessType businessType;
    /** 
     * boolean if the method call is for new businessObject.
     */
    protected boolean newBo = false;

    /**
     * Constructor.
     *
     * @param context the context/session in which to
     *                create this {@code Command}
     */
    public SetDefaultValuesBuilderImpl(final PlatformContext context) {
        super(context);
    }

    @Override
    public SetDefaultValuesBuilderImpl businessObject(final BusinessObject toBusinessObject) {
        // Not checked here; a null object is only rejected in validate.
        this.businessObject = toBusinessObject;
        return this;
    }

    @Override
    protected Command<Void> doBuild() throws PlatformException {
        return new SetDefaultValuesCommandImpl(this);
    }

    @Override
    public SetDefaultValuesBuilderImpl newBoOfType(BusinessType bt) {
        // The type and the flag are set together, so a null type still marks the object as new,
        // and validate then rejects it.
        this.businessType = bt;
        this.newBo = true;
        return this;
    }

    @Override
    protected void validate() throws PlatformException {
        super.validate();
        // The object is required even when it is new, because the command uses its URI as the
        // subject of the default value statements.
        if (this.businessObject == null) {
            throw new IllegalArgumentException("businessObject must not be null");
        }

        if (this.newBo && this.businessType == null) {
            throw new IllegalArgumentException("businessType must not be null if new bo");
        }
    }
}
