/*
 * Checks whether a business object carries every requested business type as an rdf:type statement,
 * answering from the top-level model first and the root model second. A nested builder collects
 * the object and the types. doBuild copies that builder so the command keeps its own snapshot of
 * the two fields, and run reads them.
 */
package com.er.platform.commands.businessobjects;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.context.Utils;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.core.ReadCommand;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.er.util.Collections3;
import com.google.common.base.Preconditions;
import com.hp.hpl.jena.ontology.Individual;
import com.hp.hpl.jena.ontology.OntResource;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.Collection;

public class HasTypesCommand extends CommandsBase<Boolean> implements ReadCommand<Boolean> {
    private static final class HasTypesBuilderImpl extends AbstractCommandBuilder<Boolean> implements HasTypesBuilder {

        private BusinessObject businessObject;
        private Collection<BusinessType> businessTypes;

        /**
         * Copies field references only, so the types collection itself is shared with the source
         * builder.
         */
        private HasTypesBuilderImpl(HasTypesBuilderImpl b) {
            super(b.ctx);
            this.businessObject = b.businessObject;
            this.businessTypes = b.businessTypes;
        }

        private HasTypesBuilderImpl(PlatformContext ctx) {
            super(ctx);
        }

        @Override
        public final HasTypesBuilder businessObject(BusinessObject bo) {
            businessObject = Preconditions.checkNotNull(bo, "businessObject must not be null");
            return this;
        }

        @Override
        public HasTypesBuilder businessTypes(BusinessType type, BusinessType... otherTypes) {
            this.businessTypes = Collections3.concat(type, otherTypes);
            return this;
        }

        @Override
        protected Command<Boolean> doBuild() {
            // Building from a copy means later setter calls on this builder do not change an
            // already built command.
            return new HasTypesCommand(new HasTypesBuilderImpl(this));
        }

        @Override
        protected void validate() throws PlatformException {
            super.validate();
            if (businessObject == null) {
                throw new PlatformRuntimeException("businessObject cannot be null");
            }
        }
    }

    public static HasTypesBuilder builder(PlatformContext ctx) {
        return new HasTypesBuilderImpl(ctx);
    }

    private final HasTypesBuilderImpl builder;

    private HasTypesCommand(HasTypesBuilderImpl builder) {
        this.builder = builder;
    }

    @Override
    protected Boolean run(final PlatformContext ctx) throws PlatformException {
        Individual individual = Utils.getTopLevelModel(ctx).getIndividual(builder.businessObject.getUriAsString());
        if (individual == null) {
            return false; // the business object does not have statement at all
        }

        // All types must match within one model. With types A and B, a top-level model holding
        // only A falls through to the root model, which answers true only if it holds both A and
        // B.
        boolean result = true;
        for (BusinessType bt: builder.businessTypes) {
            OntResource typeResource = JenaUtils.getOntResource(ctx, bt);
            // Once result is false, the && skips listStatements for the remaining types.
            result = result && Utils.getTopLevelModel(ctx).listStatements(individual, RDF.type, typeResource).hasNext();
        }
        if (!result) {
            // Reset before the second pass, otherwise the false left by the first pass would make
            // every root-model check short-circuit.
            result = true;
            for (BusinessType bt: builder.businessTypes) {
                OntResource typeResource = JenaUtils.getOntResource(ctx, bt);
                result = result && Utils.getRootModel(ctx).listStatements(individual, RDF.type, typeResource).hasNext();
            }
        }
        return result;
    }
}
