/*
 * Gathers the business objects to look up, in insertion order without duplicates, and passes
 * itself to ObjectExistsInDBCommand, which reads bosToLoad and inRootTable. validate rejects a
 * builder with no objects.
 */
package com.er.platform.commands.businessobjects;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessObject;
import com.er.util.Collections3;
import com.google.common.base.Verify;

import java.util.Collection;
import java.util.LinkedHashSet;

public final class ObjectExistsInDBBuilderImpl extends AbstractCommandBuilder<Collection<BusinessObject>> implements
        ObjectExistsBuilder {

    protected Collection<BusinessObject> bosToLoad = new LinkedHashSet<>();
    /**
     * True makes the command query var().rootTable(); forCurrentRole switches it to var().table()
     * instead.
     */
    protected boolean inRootTable = true;

    public ObjectExistsInDBBuilderImpl(PlatformContext ctx) {
        super(ctx);
    }

    @Override
    protected Command<Collection<BusinessObject>> doBuild() {
        return new ObjectExistsInDBCommand(this);
    }

    public ObjectExistsBuilder forCurrentRole() {
        inRootTable = false;
        return this;
    }

    public ObjectExistsBuilder objects(BusinessObject bo, BusinessObject... bos) {
        return objects(Collections3.concat(bo, bos));
    }

    @Override
    public ObjectExistsBuilder objects(Collection<BusinessObject> bos) {
        // Repeated calls accumulate, and an object already present is ignored by the set.
        bosToLoad.addAll(bos);
        return this;
    }

    @Override
    protected void validate() throws PlatformException {
        super.validate();
        Verify.verify(!bosToLoad.isEmpty(), "no object specified for loading");
    }

}
