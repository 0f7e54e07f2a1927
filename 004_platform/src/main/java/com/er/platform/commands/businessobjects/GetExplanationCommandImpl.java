/*
 * Explains why a business object holds another business object as the value of an attribute, using
 * the Pellet reasoner behind the root model. run resolves the object and attribute in the root
 * model, returns nothing for an SSC object when an SSC graph exists, and otherwise asks
 * checkEntailment whether the triple is entailed with explanation switched on. When it is, the
 * knowledge base's explanation set is narrowed to rule terms and returned as strings; every other
 * case yields an empty list.
 */
package com.er.platform.commands.businessobjects;

import aterm.ATermAppl;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.context.Utils;
import com.er.platform.core.ReadCommand;
import com.er.platform.jena.ssc.GraphSSC;
import com.er.platform.jena.ssc.SSCUtil;
import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessObject;
import com.google.common.collect.Lists;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;

import java.util.Collection;
import java.util.Set;

import org.mindswap.pellet.KnowledgeBase;
import org.mindswap.pellet.jena.PelletInfGraph;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class GetExplanationCommandImpl extends CommandsBase<Collection<String>> implements ReadCommand<Collection<String>> {
    private static final Logger LOGGER = LoggerFactory.getLogger(GetExplanationCommandImpl.class);

    private static final String PelletInfGraph = null;
    BusinessObject bo;
    BusinessAttribute ba;
    BusinessObject valBO;
    Object value;

    /**
     * Takes the builder's fields as they stand at build time; run dereferences bo and ba, so both
     * must be set.
     */
    public GetExplanationCommandImpl(final GetExplanationBuilderImpl builder) {
        bo = builder.businessObject;
        ba = builder.businessAttribute;
        valBO = builder.valueBusinessObject;
        value = builder.value;
    }

    /**
     * Runs the entailment check with explanation turned on, then puts the knowledge base's earlier
     * setting back, and tells whether the triple is entailed. An exception from entails skips that
     * restore.
     */
    private boolean checkEntailment(PelletInfGraph pellet, Triple pattern) {
        // The current setting is saved so that the knowledge base is left as it was found for its
        // other callers.
        boolean doExplanation = pellet.getKB().doExplanation();
        // enable explanation
        pellet.getKB().setDoExplanation(true);
        boolean entailed = pellet.entails(pattern);
        // restore
        pellet.getKB().setDoExplanation(doExplanation);
        return entailed;
    }

    @Override
    public Collection<String> run(PlatformContext ctx) throws PlatformException {

        OntModel rootModel = Utils.getRootModel(ctx);
        Utils.getUserInstanceModel(ctx);

        Collection<String> foundExplanations = Lists.newArrayList();

        // getResource and getProperty only build handles; they do not check that these URIs exist
        // in the model.
        Resource boRes = rootModel.getResource(bo.getUriAsString());
        Property propBA = rootModel.getProperty(ba.getUriAsString());

        GraphSSC sscGraph = Utils.getGraphSSC(ctx);
        // no explanations for ssc bo
        if (SSCUtil.belongsToSSC(bo) && sscGraph != null) {
            return foundExplanations;
        }

        if (valBO != null) {
            Resource valRes = rootModel.getResource(valBO.getUriAsString());

            Statement stmt = rootModel.createStatement(boRes, propBA, valRes);
            // The cast requires the root model to be backed by a Pellet inference graph; any other
            // graph type fails with ClassCastException.
            PelletInfGraph g = (PelletInfGraph) rootModel.getGraph();
            KnowledgeBase kb = g.getKB();

            // The knowledge base keeps the explanation set of an earlier check when this triple is
            // not entailed, so it is read only for an entailed one.
            if (!checkEntailment(g, stmt.asTriple())) {
                return foundExplanations;
            }
            Set<ATermAppl> explanations = kb.getExplanationSet();
            for (ATermAppl explanation : explanations) {
                // Only terms whose function name is "rule", in any letter case, are kept, each as
                // its full term text; every other kind of explanation term is left out.
                if (explanation.getAFun().toString().equalsIgnoreCase("rule")) {
                    foundExplanations.add(explanation.toString());

                }
            }
            return foundExplanations;

        }
        if (value != null) {
            // TODO: not implemented yet
            return foundExplanations;
        }

        return foundExplanations;
    }

}
