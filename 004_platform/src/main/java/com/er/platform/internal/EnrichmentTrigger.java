/*
 * Wraps a command so that the buffered SPARQL chain runs first when the command's business
 * attribute is listed in the context as a calculation-dependent rule-derived data or relation
 * attribute. Otherwise, or when the context holds neither list, the wrapped command runs directly
 * and its result is returned unchanged.
 */
package com.er.platform.internal;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.CommandWrapper;
import com.er.platform.context.JenaPlatformContext;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessRelationAttribute;
import com.google.common.collect.ImmutableCollection;

final class EnrichmentTrigger<T> extends CommandWrapper<T> {

    private final BusinessAttribute ba;

    EnrichmentTrigger(final Command<T> delegate, final BusinessAttribute ba) {
        super(delegate);
        this.ba = ba;
    }

    @Override
    public T execute(final PlatformContext ctx) throws PlatformException {
        // Either context entry may be absent; orNull turns that into null, which the test below
        // treats as not listed.
        final ImmutableCollection<BusinessDataAttribute> calcDependentRuleDerivedBdas = ctx
                .get(JenaPlatformContext.ContextKey.calcDependentRuleDerivedBdas).orNull();
        final ImmutableCollection<BusinessRelationAttribute> calcDependentRuleDerivedBras = ctx
                .get(JenaPlatformContext.ContextKey.calcDependentRuleDerivedBras).orNull();
        if ((calcDependentRuleDerivedBdas != null && calcDependentRuleDerivedBdas.contains(ba))
                || (calcDependentRuleDerivedBras != null && calcDependentRuleDerivedBras.contains(ba))) {
            // run enrichment first
            ctx.commandFactory().bufferedSparQlChain().execute();
        }
        // continue chain
        return delegate.execute(ctx);
    }

}
