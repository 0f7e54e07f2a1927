/*
 * Collects a search query text and a list of attributes to exclude, then builds a
 * SearchCommandImpl from this builder. validate rejects a missing or empty query.
 */
package com.er.platform.commands;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessDataAttribute;
import com.er.util.NullUtil;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

public class SearchBuilderImpl extends AbstractCommandBuilder<Collection<Object[]>> implements SearchBuilder {

    protected String query;
    /**
     * Starts as an empty list until blacklist() is called.
     */
    protected List<BusinessDataAttribute> blacklist = Lists.newArrayList();

    public SearchBuilderImpl(PlatformContext ctx) {
        super(ctx);
    }

    public final SearchBuilder blacklist(BusinessDataAttribute attr, BusinessDataAttribute... attrs) {
        // Each call replaces the previous list rather than adding to it, and the list Lists.asList
        // returns is a fixed view that cannot be added to.
        blacklist = Lists.asList(attr, attrs);
        return this;
    }

    @Override
    protected Command<Collection<Object[]>> doBuild() {
        return new SearchCommandImpl(this);
    }

    public final SearchBuilder query(String userQuery) {
        // A null query fails at once with a NullPointerException, while an empty string is
        // accepted here and rejected only in validate.
        this.query = Preconditions.checkNotNull(userQuery, "userQuery must not be null");

        return this;
    }

    @Override
    protected void validate() throws PlatformException {
        super.validate();
        // Catches both a query that was never set and an empty one passed to query().
        if (NullUtil.isNullorEmpty(query)) {
            throw new PlatformRuntimeException("userQuery must be specified");
        }
    }

}
