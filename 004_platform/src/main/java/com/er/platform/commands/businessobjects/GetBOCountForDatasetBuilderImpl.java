/*
 * Builds a command that counts the business objects of one type matching the given conditions. The
 * type and conditions are stored by the fluent setters. At build time they become a light read
 * dataset from the context's dataset factory, which is wrapped in GetBOCountForDatasetCommandImpl.
 */
package com.er.platform.commands.businessobjects;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.Utils;
import com.er.platform.context.filters.Condition;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessType;
import com.google.common.base.Preconditions;

import java.util.Collection;

public class GetBOCountForDatasetBuilderImpl extends AbstractCommandBuilder<Integer> implements
                                                                                    GetBOCountForDatasetBuilder
{
    /**
     * Passed on to the dataset unchecked, so they can be left null.
     */
    Collection<Condition> conditions;
    BusinessType bt;

    public GetBOCountForDatasetBuilderImpl(PlatformContext ctx)
    {
        super(ctx);
    }


    @Override
    public GetBOCountForDatasetBuilder condtions(Collection<Condition> conditions)
    {
        this.conditions = conditions;

        return this;
    }


    /**
     * An empty attribute array means that no attribute columns are requested; only the type
     * conditional shapes the dataset used for counting.
     */
    @Override
    protected Command<Integer> doBuild() throws PlatformException
    {
        return new GetBOCountForDatasetCommandImpl(Utils.getDatasetFactory(ctx).get().readLight().addBTConditional(bt,
                                                                                                            conditions,
                                                                                                            new BusinessAttribute[0])
            .build());
    }



    @Override
    public GetBOCountForDatasetBuilder type(BusinessType bt)
    {
        this.bt = bt;
        return this;
    }

    /**
     * Only the type is required; the conditions are not checked.
     */
    @Override
    protected void validate() throws PlatformException
    {
        super.validate();
        Preconditions.checkArgument(bt != null, "No dataset provided");
    }
}
