/*
 * Static helpers for the ontology import: triple ordering, the root lookup for dependent
 * individuals, classification checks on a statement's type, triple filters and model loading. The
 * is* class checks take an rdf:type statement and look for a direct subClassOf link from its
 * object class to a platform class in the given model. The importer calls them with the reasoned
 * model, so inferred links count as well. handleDependents reads and extends the maps the importer
 * fills, so it must run after primary, attribution and category subjects are registered. loadOwl
 * repeats the importer's model setup for a single URI with the default mapping file.
 */
package com.er.platform.tools;

import com.er.platform.context.ContextModelFactory;
import com.er.platform.jena.vocabulary.Platform;
import com.er.platform.jenaext.PlatformFunctions;
import com.er.platform.sparql.SPARQLHelper;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Ordering;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.ontology.OntDocumentManager;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.query.QuerySolutionMap;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.util.LocationMapper;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ResourceLoader;

public class Utils {

    /**
     * Compares any two objects by their toString text, so nodes of different kinds still have a
     * total order.
     */
    public static final Ordering<Object> NODE_ORD = Ordering.usingToString();
    /**
     * Orders triples by subject text, then predicate text, then object text; two triples compare
     * equal only when all three strings match.
     */
    public static final Ordering<Triple> TRIPLE_ORD = Ordering.compound(ImmutableList.of(
        NODE_ORD.onResultOf(PlatformFunctions.getTripleSubject),
        NODE_ORD.onResultOf(PlatformFunctions.getTriplePredicate),
        NODE_ORD.onResultOf(PlatformFunctions.getTripleObject)
    ));
    /**
     * With ?s bound to the dependent, finds every resource reachable through one or more
     * includedBy links whose type is Primary or Attribution; DISTINCT makes a root reached by
     * several paths appear once.
     */
    private static final String SPARQL_GET_ROOT_SUBJECT =
                    "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#>" +
                    "PREFIX ps: <http://www.inmindcomputing.com/platform/platform-schema.owl#>" +
                    "PREFIX as: <http://www.inmindcomputing.com/application/application-schema.owl#>" +
                    "SELECT distinct ?p WHERE {" +
                    "  ?s ps:includedBy+ ?p ." +
                    "  ?p rdf:type ?type ." +
                    "  FILTER(?type IN (ps:Primary, ps:Attribution))" +
                    "}";
    public static final String MAPPING_FILE = "cmis:/conf/location-mapping.n3";
    public static final String APP_SCHEMA_URI = "http://www.inmindcomputing.com/application/application-schema.owl";
    public static final String PS_SCHEMA_URI = "http://www.inmindcomputing.com/platform/platform-schema.owl";
    private static final Logger LOGGER = LoggerFactory.getLogger(Utils.class);

    /**
     * Unlike the importer's own version, this returns only entries that end with
     * "-implementation.owl", sorted and de-duplicated.
     */
    public static SortedSet<String> getUrisToImport(LocationMapper locMapper) {
        final Iterator<String> entries = locMapper.listAltEntries();
        final SortedSet<String> uris = new TreeSet<>();
        while (entries.hasNext()) {
            final String uri = entries.next();
            // Only the suffix counts, so "x-implementation.owl" is kept but "x-implementation.ttl"
            // and "x-schema.owl" are not.
            if (uri.endsWith("-implementation.owl")) {
                uris.add(uri);
            }
        }
        return uris;
    }

    /**
     * For each dependent statement, finds its single root with the query above and, if the root is
     * valid and already registered, registers the dependent with its own type as graph type but
     * the root's graph id, e.g. dependent D under primary P gets graph id P.
     */
    public static void handleDependents(final OntModel targetModel,
                                        final List<Statement> dependents,
                                        final Map<String, List<Triple>> subjectToTriples,
                                        final Map<String, String> subjectToGraphType,
                                        final Map<String, String> subjectToGraphId,
                                        final OntModel reasonedModel) {
        for (Statement depStmt : dependents) {
            final Resource dependent = depStmt.getSubject();
            final QuerySolutionMap qsm = new QuerySolutionMap();
            qsm.add("s", dependent);
            final List<Map<String, RDFNode>> res = SPARQLHelper.executeSelectWithResultList(SPARQL_GET_ROOT_SUBJECT, reasonedModel, qsm);
            // Zero or several roots are logged and the dependent is left out, so none of its
            // triples are imported.
            if (res.isEmpty()) {
                LOGGER.error("No root subject found for dependent: {}", depStmt.toString());
            } else if (res.size() > 1) {
                LOGGER.error("Multiple root subjects found for dependent: {}", depStmt.toString());
            } else {
                final Map<String, RDFNode> first = res.get(0);
                final RDFNode root = first.get("p");
                if (root == null) {
                    LOGGER.error("root not set in {}", first);
                } else if (!root.isURIResource()) {
                    LOGGER.error("root {} is not an uri resource", root);
                } else if (!isPrimaryOrAttribution(reasonedModel, root.asResource())) {
                    LOGGER.error("root {} is neither a primary nor an attribution", root);
                } else {
                    final String rootUri = root.asResource().getURI();
                    if (!subjectToGraphId.containsKey(rootUri)) {
                        LOGGER.error("root {} is not part of subject to graph id map", root);
                    } else {
                        final String subjectId = dependent.getURI();
                        subjectToTriples.put(subjectId, new ArrayList<Triple>());
                        subjectToGraphType.put(subjectId, depStmt.getObject().asResource().getURI());
                        // Copies the root's graph id instead of using rootUri, so the dependent
                        // ends up in the same graph as its root.
                        subjectToGraphId.put(subjectId, subjectToGraphId.get(rootUri));
                    }
                }
            }
        }
    }

    /**
     * The statement's object must be a resource, since asResource is called on it; a literal
     * object does not satisfy this precondition.
     */
    public static boolean isAttribution(final OntModel model, final Statement stmt) {
        final Property subClass = RDFS.subClassOf;
        final Resource targetClass = stmt.getObject().asResource();
        final Resource attribution = Platform.Attribution;
        return model.listStatements(targetClass, subClass, attribution).hasNext();
    }

    public static boolean isCategory(final OntModel model, final Statement stmt) {
        final Property subClass = RDFS.subClassOf;
        final Resource targetClass = stmt.getObject().asResource();
        final Resource category = Platform.Category;
        return model.listStatements(targetClass, subClass, category).hasNext();
    }

    public static boolean isDependent(final OntModel model, final Statement stmt) {
        final Property subClass = RDFS.subClassOf;
        final Resource targetClass = stmt.getObject().asResource();
        final Resource dependentType = Platform.Dependent;
        return model.listStatements(targetClass, subClass, dependentType).hasNext();
    }

    /**
     * Marks ontology header data as expected noise: imports, version info, comments and the
     * rdf:type owl:Ontology declaration, so the importer does not warn about them.
     */
    public static boolean isIgnored(final Statement stmt) {
        final Property predicate = stmt.getPredicate();
        if (OWL2.imports.equals(predicate)) {
            return true;
        }
        if (OWL2.versionInfo.equals(predicate)) {
            return true;
        }
        if (RDFS.comment.equals(predicate)) {
            return true;
        }
        if (RDF.type.equals(predicate) && OWL2.Ontology.equals(stmt.getObject())) {
            return true;
        }
        return false;
    }

    public static boolean isPrimary(final OntModel model, final Statement stmt) {
        final Property subClass = RDFS.subClassOf;
        final Resource targetClass = stmt.getObject().asResource();
        final Resource primary = Platform.Primary;
        return model.listStatements(targetClass, subClass, primary).hasNext();
    }

    /**
     * Chains the two lookups, so the result is true when the resource is typed Primary,
     * Attribution, or both.
     */
    public static boolean isPrimaryOrAttribution(final OntModel model, final Resource r) {
        return model.listStatements(r, RDF.type, Platform.Primary).andThen(
                model.listStatements(r, RDF.type, Platform.Attribution)
        ).hasNext();
    }

    public static boolean isTransient(final OntModel model, final Statement stmt) {
        final Property subClass = RDFS.subClassOf;
        final Resource targetClass = stmt.getObject().asResource();
        final Resource transientType = Platform.Transient;
        return model.listStatements(targetClass, subClass, transientType).hasNext();
    }

    /**
     * Measures the object's string form, so a 4501-character literal is too long and a
     * 4500-character one is not.
     */
    public static boolean itTooLong(final Statement stmt) {
        if (stmt.getObject().toString().length() > 4500) {
            return true;
        }
        return false;
    }

    /**
     * Registers both schema models before loading the target so its imports resolve to these
     * instances; returns the raw model on the left and the reasoned model on the right.
     */
    public static Pair<OntModel, OntModel> loadOwl(String targetUri, ResourceLoader resourceLoader) {
        LocationMapper locMapper = ContextModelFactory.createLocationMapper(resourceLoader, Utils.MAPPING_FILE);
        final OntDocumentManager documentManager = ContextModelFactory.createDocumentManager(resourceLoader, locMapper);
        OntModel appSchemaModel = ContextModelFactory.createRawModel(documentManager, Utils.APP_SCHEMA_URI);
        documentManager.addModel(Utils.APP_SCHEMA_URI, appSchemaModel);
        OntModel psSchemaModel = ContextModelFactory.createRawModel(documentManager, Utils.PS_SCHEMA_URI);
        documentManager.addModel(Utils.PS_SCHEMA_URI, psSchemaModel);
        LOGGER.info("Importing {}", targetUri);
        final OntModel targetModel = ContextModelFactory.createRawModel(documentManager, targetUri);
        final OntModel reasonedModel = ContextModelFactory.createReasonedModel(targetModel);
        return Pair.of(targetModel, reasonedModel);
    }
}
