/*
 * Validates the root model and, on an invalid result, tries to repair the process changes before
 * failing. A ResolveInconsistencyStrategy handler built from the process delta produces changes
 * that are applied to the transaction graph. If the reasoned graph is consistent afterwards, those
 * changes are flushed; otherwise the inconsistency is explained and a PlatformException carries
 * the error descriptions.
 */
package com.er.platform.internal;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.Utils;
import com.er.platform.core.Command;
import com.er.platform.external.graph.DeltaGraph;
import com.er.platform.external.graph.SimpleDelta;
import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.MoreObjects;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterators;
import com.google.common.collect.UnmodifiableIterator;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.reasoner.ValidityReport;

import java.util.Iterator;

enum Validate implements Command<Void> {

    INSTANCE;

    @Override
    public Void execute(PlatformContext ctx) throws PlatformException {

        OntModel rootModel = Utils.getRootModel(ctx);
        ValidityReport validate = rootModel.validate();
        // A null report is treated as valid, as is a report with only warnings.
        if (validate != null && !validate.isValid()) {

            SimpleDelta changeSet = SimpleDelta.create(Utils.getProcessGraph(ctx));
            
            DeltaGraph transactionGraph = Utils.getTransactionGraph(ctx);
            new ResolveInconsistencyStrategy().handlerFor(changeSet).execute(ctx).applyTo(transactionGraph);
            // Consistency is checked again on the reasoned graph after the repair, rather than by
            // re-validating.
            boolean resolved = Utils.getReasonedGraph(rootModel).isConsistent();
            
            if (resolved) {
                transactionGraph.flushChangeset();
            }
            else
            {            
                Utils.explainInconsistency(ctx);

                // These reports come from the validation run before the repair; only errors are
                // kept and warnings are dropped.
                Iterator<ValidityReport.Report> reports = validate.getReports();
                UnmodifiableIterator<ValidityReport.Report> errorReports = Iterators.filter(reports,
                        new Predicate<ValidityReport.Report>() {
                            @Override
                            public boolean apply(ValidityReport.Report report) {
                                return report.isError();
                            }
                        });

                Iterator<String> descriptions = Iterators.transform(errorReports,
                        new Function<ValidityReport.Report, String>() {
                            @Override
                            public String apply(ValidityReport.Report report) {
                                return report.getDescription();
                            }
                        });
                // For example, two error descriptions d1 and d2 give the message "d1, d2".
                String errorDescriptions = Joiner.on(", ").join(descriptions);

                throw new PlatformException(errorDescriptions);
            }            
        }

        return null;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).toString();
    }

}
