/*
 * Deletes business objects together with their inclusion closures from the user instance model and
 * the calculation model, and clears objects that belong to the SSC graph from that graph directly.
 * The run method first works out which nodes to delete: schema individuals from the session's raw
 * file model, and nodes that something outside the closure still points at, are kept. It then
 * gathers every statement about those nodes, widens them with the cells of any RDF lists they
 * point to, and leaves out the rdf:first links that point at a deleted object. Finally it removes
 * the statements and marks the calculation graph invalid.
 */
package com.er.platform.commands.businessobjects;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.context.Utils;
import com.er.platform.core.PlatformSession;
import com.er.platform.core.WriteCommand;
import com.er.platform.external.graph.calculation.CalculationGraph;
import com.er.platform.internal.Closure;
import com.er.platform.internal.InternalCommands;
import com.er.platform.jena.ssc.GraphSSC;
import com.er.platform.jena.ssc.SSCUtil;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jenaext.Filters;
import com.er.platform.jenaext.PlatformFilters;
import com.er.platform.jenaext.PlatformMappers;
import com.er.platform.model.BusinessObject;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFList;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.rdf.model.impl.RDFListImpl;
import com.hp.hpl.jena.util.iterator.WrappedIterator;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeleteBusinessObjectCommandImpl extends CommandsBase<Void> implements
                                                                          WriteCommand<Void>
{
    private static final Logger LOGGER = LoggerFactory.getLogger(DeleteBusinessObjectCommandImpl.class);


    /**
     * The builder's collection instance itself; it is not iterated until run, so the objects it
     * holds at that point are the ones deleted.
     */
    private final Collection<BusinessObject> businessObjects;


    public DeleteBusinessObjectCommandImpl(DeleteObjectBuilderImpl builder)
    {
        this.businessObjects = builder.businessObjects;
    }


    @Override
    public Void run(PlatformContext ctx) throws PlatformException
    {
        OntModel rootModel = Utils.getRootModel(ctx);
        Model userInstanceModel = Utils.getUserInstanceModel(ctx);
        Model calculationModel = Utils.getCalculationModel(ctx);
        GraphSSC sscGraph = Utils.getGraphSSC(ctx);

        // Subjects typed owl:NamedIndividual in the raw file model are schema individuals and are
        // never deleted through a closure. With no session or raw model the set is empty, so
        // nothing is protected.
        Set<Node> schemaIndividuals;
        if (Utils.getSession(ctx) != null &&
            Utils.getSession(ctx).get(PlatformSession.SessionKey.rawFileModel).isPresent())
        {
            schemaIndividuals = GraphUtil.listSubjects((Utils.getSession(ctx)
                .get(PlatformSession.SessionKey.rawFileModel)
                .get()).getGraph(), RDF.Nodes.type, OWL2.NamedIndividual.asNode()).toSet();
        } else
        {
            schemaIndividuals = ImmutableSet.of();
            LOGGER.warn("Could not determine schema individuals to calculate deletions");
        }

        // Maps each individual node to the nodes it includes; Closure.flattenInclusions walks this
        // map per object below.
        Map<Node, Set<Node>> individuals2inclusions = InternalCommands.calculateClosure().execute(ctx);

        Set<BusinessObject> toDelete = new LinkedHashSet<>();

        for (BusinessObject businessObject : businessObjects)
        {
            // SSC objects lose every triple with them as subject and are not added to toDelete, so
            // no statements are collected for them. If sscGraph is null they take the closure path
            // instead.
            if (SSCUtil.belongsToSSC(businessObject) && sscGraph != null)
            {
                sscGraph.delete(Triple.create(JenaUtils.makeNode(businessObject), Node.ANY, Node.ANY));
            } else
            {
                Node boNode = JenaUtils.makeNode(businessObject);
                Set<Node> flattenedInclusions = Closure.flattenInclusions(boNode, individuals2inclusions);

                //Drop schema individuals from the closure
                Set<Node> closure = WrappedIterator.create(flattenedInclusions.iterator()).filterDrop(Filters.in(
                    schemaIndividuals)).toSet();

                //Don't delete objects in the closure which are referenced by objects outside of the closure.
                Set<Node> toRemove = Sets.newLinkedHashSet();
                // For each closure node, find the triples that point at it, ignoring triples whose
                // object is the object being deleted and triples whose subject is inside the
                // closure. Any triple left marks its object as externally referenced. Example:
                // closure {A, B, C} rooted at A with triple X->B, X outside, puts B in toRemove,
                // so only A and C are deleted.
                for (Node node : closure)
                {
                    toRemove.addAll(userInstanceModel.getGraph().find(Node.ANY,
                                                                      Node.ANY,
                                                                      node)
                        .filterDrop(PlatformFilters.tripleObjectIs(boNode))
                        .filterDrop(PlatformFilters.tripleSubjectIsIn(closure))
                        .mapWith(Triple.getObject)
                        .toSet());
                }

                //Keep externally referenced objects
                closure.removeAll(toRemove);

                // The LinkedHashSet means closures that overlap across requested objects yield
                // each object once, in first-seen order.
                List<BusinessObject> closureToDelete = WrappedIterator.create(closure.iterator()).mapWith(
                    PlatformMappers.nodesAsBO).toList();
                toDelete.addAll(closureToDelete);
            }
        }

        LOGGER.trace("deleting all objects from closure of {} - objects are {}",
                     businessObjects,
                     toDelete);

        //make models to take the statements about the delete objects to be deleted
        Model assertionStatements = ModelFactory.createDefaultModel();
        // Both models collect statements over the whole toDelete loop and are applied to the live
        // models only once, after it.
        Model calculationStatements = ModelFactory.createDefaultModel();
        //collect values of the delete statements that are rdf:lists. They will need handling differently.
        List<Resource> lists = new ArrayList<>();
        //When deleting part of an rdf list structure, legal but tricky, these items need skipping and not deleting.
        List<Statement> skipStatements = new ArrayList<>();
        // The rdf:first property comes from the ontology profile and is used to spot list cells
        // that hold a deleted object.
        Property first = rootModel.getProfile().FIRST();

        for (BusinessObject bo : toDelete)
        {
            Resource boRes = JenaUtils.getResource(ctx, bo);
            // Statements where the object is the subject or the object in the user instance model
            // are collected; in the calculation model only those where it is the subject.
            StmtIterator stmtItrSubject = userInstanceModel.listStatements(boRes, null, (RDFNode) null);
            while (stmtItrSubject.hasNext())
            {
                assertionStatements.add(stmtItrSubject.next());
            }
            StmtIterator stmtItrObject = userInstanceModel.listStatements(null, null, boRes);
            while (stmtItrObject.hasNext())
            {
                assertionStatements.add(stmtItrObject.next());
            }
            StmtIterator stmtItrCalculation = calculationModel.listStatements(boRes, null, (RDFNode) null);
            while (stmtItrCalculation.hasNext())
            {
                calculationStatements.add(stmtItrCalculation.next());
            }

            //Now all statements are known about bo, they need deleting.   They may include rdflists
            if (!assertionStatements.isEmpty())
            {
                // Iterates over a snapshot, since the model gains list statements further down
                // while this runs.
                for (Statement statement : assertionStatements.listStatements().toSet())
                {
                    // A list cell whose rdf:first is this object is kept, so the list stays
                    // intact; the statement is marked to be taken out of the removal set.
                    if (statement.getPredicate().equals(first) &&
                        statement.getObject().equals(boRes))
                    {
                        LOGGER.debug(this.toString() + " is referened from an RDFList, " + "so will not be fully removed");
                        skipStatements.add(statement);
                        continue;
                    }
                    if (statement.getObject() instanceof Resource)
                    {
                        RDFNode resourceO = statement.getObject();
                        // For URI objects, when sscGraph.restore reports true, all triples with
                        // that object as subject are removed from the SSC graph.
                        if (resourceO.isURIResource())
                        {
                            BusinessObject bObjectO = BusinessObject.create(resourceO.asResource().getURI());
                            Resource bObjectORes = rootModel.getResource(bObjectO.getUriAsString());
                            if (sscGraph != null && sscGraph.restore(bObjectO))
                            {
                                sscGraph.delete(Triple.create(bObjectORes.asNode(),
                                                              Node.ANY,
                                                              Node.ANY));
                            }
                        }
                        // Objects that can be viewed as RDF lists are queued so that their cell
                        // statements are removed with them.
                        if (resourceO.canAs(RDFList.class))
                        {
                            lists.add(resourceO.asResource());
                        }
                    }
                }
                for (Resource r : lists)
                {
                    // collectStatements returns the statements that make up the list structure;
                    // adding them means the whole list is removed, not only the reference to its
                    // head.
                    assertionStatements.add(Lists.newArrayList(((RDFListImpl) r.as(
                        RDFList.class)).collectStatements()));
                }
                // Runs after the list expansion so that skipped rdf:first statements stay out of
                // the removal set even if the expansion added them back.
                assertionStatements.remove(skipStatements);
            }
        }

        // Calculation statements are removed, and the calculation graph is invalidated, only when
        // there are assertion statements to remove.
        if (!assertionStatements.isEmpty())
        {
            if (!assertionStatements.isEmpty())
            {
                userInstanceModel.remove(assertionStatements);
            }

            if (!calculationStatements.isEmpty())
            {
                calculationModel.remove(calculationStatements);
            }
            // Every calculation is marked INVALID, because the data it was computed from has
            // changed.
            Utils.getCalculationGraph(ctx).deprecateAll(ctx, CalculationGraph.State.INVALID);
        }

        // The command has type Void, so it returns null.
        return null;
    }

}
