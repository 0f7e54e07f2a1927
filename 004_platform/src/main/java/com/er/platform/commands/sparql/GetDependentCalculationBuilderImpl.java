/*
 * Collects a business object, a business attribute and a SPARQL query string through fluent
 * setters, and validate requires all three to be set. At build time the query string is parsed
 * against the root model into the sparql field, and the builder itself is handed to
 * GetDependentCalculationCommandImpl, which produces a collection of FunctionalTriple values.
 */
package com.er.platform.commands.sparql;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.Utils;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.external.graph.calculation.FunctionalTriple;
import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.sparql.SPARQLHelper;
import com.google.common.base.Preconditions;
import com.hp.hpl.jena.query.Query;

import java.util.Collection;

public class GetDependentCalculationBuilderImpl extends AbstractCommandBuilder<Collection<FunctionalTriple>>
    implements
        GetDependentCalculationBuilder<Collection<FunctionalTriple>> {

    /** Parsed query. */
    protected Query sparql;
    /** Business object. */
    protected BusinessObject object;
    /** Business attribute. */
    protected BusinessAttribute attribute;
    /** Query string. */
    protected String query;

    /**
     * Constructor.
     *
     * @param ctx
     *            context
     */
    public GetDependentCalculationBuilderImpl(PlatformContext ctx) {
        super(ctx);
    }

    /**
     * Each setter stores its value and returns this builder for chaining; a later call replaces
     * the earlier value.
     */
    @Override
    public GetDependentCalculationBuilder<Collection<FunctionalTriple>> attribute(BusinessAttribute attribute) {
        this.attribute = attribute;
        return this;
    }

    @Override
    protected Command<Collection<FunctionalTriple>> doBuild() {
        // Parsing happens at build time, not in query(), so the parsed form uses the root model
        // current when build runs.
        sparql = SPARQLHelper.createQueryFromString(query, Utils.getRootModel(ctx));
        return new GetDependentCalculationCommandImpl(this);
    }

    @Override
    public GetDependentCalculationBuilder<Collection<FunctionalTriple>> object(BusinessObject object) {
        this.object = object;
        return this;
    }

    @Override
    public GetDependentCalculationBuilder<Collection<FunctionalTriple>> query(String query) {
        this.query = query;
        return this;
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException, not PlatformException, for a missing
     * object, attribute or query; no other property of the values is checked.
     */
    @Override
    protected void validate() throws PlatformException {
        super.validate();
        Preconditions.checkNotNull(object);
        Preconditions.checkNotNull(attribute);
        Preconditions.checkNotNull(query);
    }

}
