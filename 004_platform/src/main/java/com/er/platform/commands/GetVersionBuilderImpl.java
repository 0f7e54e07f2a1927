/*
 * Holds the business object whose version, as an Integer, the built command returns. primary(...)
 * sets it, and doBuild passes this builder to the command.
 */
package com.er.platform.commands;

import com.er.platform.PlatformContext;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessObject;

/**
 * Builder for getting the version of a given business object
 *
 */
public class GetVersionBuilderImpl extends AbstractCommandBuilder<Integer> implements GetVersionBuilder {

    /**
     * Stays null until primary(...) is called.
     */
    protected BusinessObject primary;

    public GetVersionBuilderImpl(PlatformContext ctx) {
        super(ctx);
    }

    @Override
    protected Command<Integer> doBuild() {
        return new GetVersionCommandImpl(this);
    }

    public final GetVersionBuilder primary(final BusinessObject bo) {
        this.primary = bo;
        return this;
    }
}
