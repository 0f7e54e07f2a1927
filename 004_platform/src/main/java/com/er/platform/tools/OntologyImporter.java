/*
 * Reads OWL ontologies listed in a location mapping and loads the business individuals they define
 * into the database as batched graphs. importOwl first builds the shared document manager and
 * registers the application schema model, then loads every ".owl" entry in its own in-memory
 * context and warns about non-asserted individuals, then passes the selected URIs to importUris.
 * For each URI, importUris builds a raw and a reasoned model and gives each typed individual its
 * own graph, or its root's graph if it is a dependent. It then gathers each such subject's triples
 * from the raw model. Batches from all URIs are collected and written in one call at the end.
 */
package com.er.platform.tools;

import com.er.platform.PlatformException;
import com.er.platform.context.ContextModelFactory;
import com.er.platform.context.JenaPlatformContext;
import com.er.platform.core.InternalConstants;
import com.er.platform.db.SQLQuery;
import com.er.platform.db.impl.DBChangeSetWriter;
import com.er.platform.db.impl.DBInsertBatch;
import com.er.platform.external.graph.SimpleRefreshableGraph;
import com.er.platform.internal.InternalCommands;
import com.er.platform.jena.vocabulary.Platform;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.mem.GraphMem;
import com.hp.hpl.jena.ontology.Individual;
import com.hp.hpl.jena.ontology.OntDocumentManager;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.util.LocationMapper;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.mindswap.pellet.PelletOptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ResourceLoader;

/**
 * Uses the Pellet options set in the static block, which apply JVM-wide once this class is loaded;
 * the connection, loader, mapping URI and noSchema flag are fixed per instance.
 */
public class OntologyImporter {

    static {
        PelletOptions.USE_TRACING = true;
        PelletOptions.USE_CLASSIFICATION_MONITOR = PelletOptions.MonitorType.NONE;
        PelletOptions.USE_UNIQUE_NAME_ASSUMPTION = true;
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(OntologyImporter.class);
    private final Connection conn;
    private final ResourceLoader resourceLoader;
    private final boolean noSchema;
    private final String lmUri;

    /**
     * Uses the default mapping file from Utils; noSchema true means triples from "-schema"
     * ontologies are read and classified but never written.
     */
    public OntologyImporter(Connection conn, ResourceLoader resourceLoader, boolean noSchema) {
        this(Utils.MAPPING_FILE, conn, resourceLoader, noSchema);
    }

    public OntologyImporter(String lmUri, Connection conn, ResourceLoader resourceLoader, boolean noSchema) {
        this.lmUri = lmUri;
        this.conn = conn;
        this.resourceLoader = resourceLoader;
        this.noSchema = noSchema;
    }

    /**
     * Keeps alternative entries whose text contains "-implementation" or "-schema" anywhere, in
     * the mapper's iteration order; e.g. "a-schema.owl" and "b-implementation.owl" pass, "c.owl"
     * does not.
     */
    private List<String> getUrisToImport(LocationMapper locMapper) {
        final Iterator<String> entries = locMapper.listAltEntries();
        final List<String> uris = new ArrayList<>();
        while (entries.hasNext()) {
            final String uri = entries.next();
            if (uri.contains("-implementation") || uri.contains("-schema")) {
                uris.add(uri);
            }
        }
        return uris;
    }

    public void importOwl() throws PlatformException, SQLException {
        LOGGER.info("Setting up...");
        final LocationMapper locMapper = ContextModelFactory.createLocationMapper(resourceLoader, lmUri);
        final OntDocumentManager documentManager = ContextModelFactory.createDocumentManager(resourceLoader, locMapper);
        final OntModel schemaModel = ContextModelFactory.createRawModel(documentManager, Utils.APP_SCHEMA_URI);
        // Registering the schema model lets later loads that import this URI reuse this instance
        // instead of fetching it again.
        documentManager.addModel(Utils.APP_SCHEMA_URI, schemaModel);

        //Detect non-asserted individuals
        final SortedSet<String> nonAsserted = new TreeSet<>();
        // Each ".owl" entry gets a fresh context over an empty in-memory core graph, so one
        // ontology's check does not see another's data.
        for (Iterator<String> altEntries = locMapper.listAltEntries(); altEntries.hasNext(); ) {
            final String ontology = altEntries.next();
            if (ontology.endsWith(".owl")) {
                final JenaPlatformContext ctx = JenaPlatformContext.builder()
                        .id("ontology-importer")
                        .resourceLoader(resourceLoader)
                        .locationMapper(locMapper)
                        .rootOntologyUri(ontology)
                        .coreGraph(new SimpleRefreshableGraph(new GraphMem()))
                        .build();
                com.er.platform.context.Utils.forceReload(com.er.platform.context.Utils.getRootModel(ctx));
                nonAsserted.addAll((Collection<String>) InternalCommands.getNonAssertedIndividuals().execute(ctx));
                ctx.close();
            }
        }
        // This check only logs; the import below runs whether or not non-asserted individuals were
        // found.
        if (!nonAsserted.isEmpty()) {
            LOGGER.warn("PLEASE CHECK CUSTOMIZING - {} non-asserted individual(s) found:\n{}",
                    nonAsserted.size(),
                    Joiner.on('\n').join(Ordering.natural().immutableSortedCopy(nonAsserted)));
        }

        final List<String> targetUris = getUrisToImport(locMapper);
        importUris(documentManager, targetUris);
    }

    /**
     * Collects batches across all target URIs and hands them to the writer only after the last URI
     * is done, so nothing from this call reaches the writer if an earlier URI throws.
     */
    public void importUris(OntDocumentManager documentManager, List<String> targetUris)
            throws SQLException, PlatformException {
        final DBChangeSetWriter writer = new DBChangeSetWriter(conn, true, Collections.emptySet());
        // Ordered by Utils.TRIPLE_ORD and used only for the debug dump after the loop.
        final TreeSet<Triple> allTriples = Sets.newTreeSet(Utils.TRIPLE_ORD);
        final Set<DBInsertBatch> toBeAddedToDB = Sets.newHashSet();
        for (String targetUri : targetUris) {
            LOGGER.info("Importing {}", targetUri);
            final OntModel targetModel = ContextModelFactory.createRawModel(documentManager, targetUri);
            final OntModel reasonedModel = ContextModelFactory.createReasonedModel(targetModel);
            LOGGER.debug("Model size: {}", targetModel.getBaseModel().size());
            StmtIterator stmts = targetModel.getBaseModel().listStatements(null, RDF.type, (RDFNode) null);

            // The three maps share keys: every subject with an entry in subjectToTriples also has
            // a graph type and a graph id, and only those subjects get triples below.
            final Map<String, List<Triple>> subjectToTriples = new HashMap<>();
            final Map<String, String> subjectToGraphType = new HashMap<>();
            final Map<String, String> subjectToGraphId = new HashMap<>();
            final List<Statement> dependents = new ArrayList<>();
            for (Iterator<Individual> allIndividuals = reasonedModel.listIndividuals(Platform.BusinessType); allIndividuals.hasNext(); ) {
                final Resource ind = allIndividuals.next().asResource();

                // Individuals whose business type is not found in the reasoned model are logged
                // and skipped.
                final boolean isISSInd = reasonedModel.contains(ind, RDF.type, Platform.BusinessType);
                if (!isISSInd) {
                    LOGGER.warn("Non ISS Individual found: {}", ind.toString());
                    continue;
                }
                // Type statements are read from the unreasoned target model, so only asserted
                // types choose the subject's graph type.
                for (StmtIterator typeStmts = targetModel.listStatements(ind, RDF.type, (RDFNode) null);
                     typeStmts.hasNext(); ) {
                    final Statement stmt = typeStmts.next();
                    final Resource subject = stmt.getSubject();

                    final RDFNode object = stmt.getObject();
                    final String subjectId = subject.getURI();
                    final boolean isAttribution = Utils.isAttribution(reasonedModel, stmt);
                    final boolean isPrimary = Utils.isPrimary(reasonedModel, stmt);
                    final boolean isDependent = Utils.isDependent(reasonedModel, stmt);
                    final boolean isCategory = Utils.isCategory(reasonedModel, stmt);
                    final boolean isTransient = Utils.isTransient(reasonedModel, stmt);
                    // Attribution, primary and category types start a graph named after the
                    // subject itself; a transient type skips that branch and is only kept if it is
                    // also dependent.
                    if ((isAttribution || isPrimary || isCategory) && !isTransient) {
                        subjectToTriples.put(subjectId, new ArrayList<Triple>());
                        subjectToGraphType.put(subjectId, object.asResource().getURI());
                        subjectToGraphId.put(subjectId, subjectId);
                    } else if (isDependent) {
                        dependents.add(stmt);
                    }
                }
            }

            if (!dependents.isEmpty()) {
                // Must follow the type loop, because a dependent is placed into its root's graph
                // and the root has to be registered in subjectToGraphId already.
                Utils.handleDependents(targetModel, dependents, subjectToTriples, subjectToGraphType, subjectToGraphId, reasonedModel);
            }

            stmts = targetModel.getBaseModel().listStatements();
            while (stmts.hasNext()) {
                final Statement stmt = stmts.next();
                final Resource subject = stmt.getSubject();
                if (!reasonedModel.contains(subject, RDF.type, Platform.BusinessType)) {
                    //Ignore non ISS objects
                    continue;
                }
                // A triple counts as materialisation when its predicate is not rdf:type and the
                // reasoned model declares it a sub-property of Platform.materialization; such
                // triples are kept out of the graph.
                final boolean isMaterialisation = !RDF.type.equals(stmt.getPredicate())
                        && reasonedModel.contains(
                                reasonedModel.createResource(stmt.getPredicate().getURI()),
                                RDFS.subPropertyOf,
                                reasonedModel.createResource(Platform.materialization.getURI()));
                final String subjectId = subject.getURI();
                // Triples whose object text exceeds 4500 characters are dropped even for
                // registered subjects; materialisation triples and triples of unregistered
                // subjects fall through to the warning unless Utils.isIgnored accepts them.
                if (Utils.itTooLong(stmt)) {
                    LOGGER.error("Ignoring too long triple {}", stmt);
                } else if (subjectToTriples.containsKey(subjectId) && !isMaterialisation) {
                    subjectToTriples.get(subjectId).add(stmt.asTriple());
                } else if (!Utils.isIgnored(stmt)) {
                    LOGGER.warn("Non supported triple found: {}", stmt.toString());
                }
            }
            int count = 0;
            for (String subjectId : subjectToTriples.keySet()) {
                final String graphId = subjectToGraphId.get(subjectId);
                final String graphType = subjectToGraphType.get(subjectId);
                final List<Triple> triples = subjectToTriples.get(subjectId);
                LOGGER.debug("Adding triples {}", triples);
                // Subjects that collected no triples produce no batch.
                if (!triples.isEmpty()) {
                    DBInsertBatch batch = null;
                    // Schema ontologies get the schema status symbol and schema access group and
                    // are skipped entirely when noSchema is set; others are stored as asserted
                    // with the user role group.
                    if (targetUri.contains("-schema")) {
                        if (!noSchema) {
                            // Copying through a set drops duplicate triples, so the batch can be
                            // smaller than the count added below.
                            batch = new DBInsertBatch(graphId, graphType, Lists.newArrayList(Sets.newHashSet(triples)),
                                                      SQLQuery.Var.Status.SCHEMA.getSymbol(),
                                                      InternalConstants.SCHEMA_GA);
                        }
                    } else {
                        batch = new DBInsertBatch(graphId, graphType, Lists.newArrayList(Sets.newHashSet(triples)),
                                                  SQLQuery.Var.Status.ASSERTED.getSymbol(),
                                                  InternalConstants.ROLE_USER_GA);
                    }
                    if (batch != null) {
                        toBeAddedToDB.add(batch);
                        count += triples.size();
                        allTriples.addAll(triples);
                    }
                }
            }
            LOGGER.info("Added {} triples", count);
        }
        LOGGER.debug("all triples:\n{}", Joiner.on('\n').join(allTriples));
        LOGGER.info("Execute insert.");
        // All batches from every URI go to the database in this single call.
        writer.add(toBeAddedToDB, true);
    }
}
