/*
 * Gathers business objects into an ordered, duplicate-free set and builds a command that applies a
 * dataset extended with those objects. With nothing gathered, doBuild returns the no-op command,
 * and validate rejects an empty set.
 */
package com.er.platform.commands.businessobjects;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.DatasetManagerBuilderImpl;
import com.er.platform.context.Utils;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.core.Commands;
import com.er.platform.internal.InternalCommands;
import com.er.platform.model.BusinessObject;
import com.er.util.Collections3;
import com.google.common.base.Verify;

import java.util.Collection;
import java.util.LinkedHashSet;

public final class LoadObjectsBuilderImpl extends AbstractCommandBuilder<Void> implements LoadObjectsBuilder {

    protected Collection<BusinessObject> bosToLoad = new LinkedHashSet<>();

    public LoadObjectsBuilderImpl(PlatformContext ctx) {
        super(ctx);
    }

    @Override
    protected Command<Void> doBuild() {
        if (bosToLoad.isEmpty()) {
            return Commands.NOP;
        }
        // Casts the dataset factory's product to DatasetManagerBuilderImpl to reach
        // loadAdditional, so a builder of any other type throws ClassCastException here.
        return InternalCommands.applyDataset(((DatasetManagerBuilderImpl) Utils.getDatasetFactory(ctx).get())
                .loadAdditional(bosToLoad).build());
    }

    public LoadObjectsBuilder objects(BusinessObject bo, BusinessObject... bos) {
        return objects(Collections3.concat(bo, bos));
    }

    @Override
    public LoadObjectsBuilder objects(Collection<BusinessObject> bos) {
        // Adds to the set on every call, so several objects calls accumulate and repeated objects
        // are kept once.
        bosToLoad.addAll(bos);
        return this;
    }

    @Override
    protected void validate() throws PlatformException {
        super.validate();
        Verify.verify(!bosToLoad.isEmpty(), "no object specified for loading");
    }

}
