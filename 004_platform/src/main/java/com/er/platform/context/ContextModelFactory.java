package com.er.platform.context;

import com.er.platform.jena.ssc.vocabulary.SSCVocabulary;
import com.er.platform.jenaext.Filters;
import com.er.platform.jenaext.LocatorResourceLoader;
import com.er.platform.jenaext.PlatformLocationMapper;
import com.er.platform.jenaext.PlatformOntModel;
import com.er.platform.vocabulary.Application;
import com.er.platform.vocabulary.Platform;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.ontology.OntDocumentManager;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.util.FileManager;
import com.hp.hpl.jena.util.LocationMapper;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.util.iterator.Filter;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;

import java.net.URI;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.mindswap.pellet.jena.PelletInfGraph;
import org.mindswap.pellet.jena.PelletReasoner;
import org.mindswap.pellet.jena.PelletReasonerFactory;
import org.springframework.core.io.ResourceLoader;

/**
 * Factory class that groups that create different types of the ontological models. The distinct type of the ontological
 * models are:
 * <ul>
 * <li>raw model - the ontological model with the assertions from imported ontologies
 * <li>reasoned model - the ontological model enriched by the inferences
 * </ul>
 *
 */
public final class ContextModelFactory {

    /**
     * Lets an ontology URI be loaded from the classpath at the URI's path, for example an ontology
     * URI ending in /ssc/submodel.owl becomes classpath:/ssc/submodel.owl.
     */
    private static void addAltEntry(LocationMapper locationMapper, URI ontologyURI) {
        locationMapper.addAltEntry(ontologyURI.toASCIIString(), "classpath:" + ontologyURI.getPath());
    }

    public static void addClasspathEntries(LocationMapper locationMapper) {
        addAltEntry(locationMapper, Platform.ontologyURI);
        addAltEntry(locationMapper, Application.ontologyURI);
        addAltEntry(locationMapper, URI.create("http://www.inmindcomputing.com/ssc/submodel.owl"));

        // Maps the classpath prefix to itself so that already-mapped classpath locations pass
        // through unchanged.
        locationMapper.addAltPrefix("classpath:", "classpath:");
    }

    public static OntDocumentManager createDocumentManager(@Nonnull ResourceLoader resourceLoader,
            @Nonnull LocationMapper locationMapper) {
        FileManager fileManager = new FileManager();
        FileManager.setStdLocators(fileManager);
        // The resource-loader locator is added after the standard locators, so the standard ones
        // are tried first.
        fileManager.addLocator(new LocatorResourceLoader(resourceLoader));

        fileManager.setLocationMapper(locationMapper);
        // Caching lets repeated imports of the same document reuse one loaded model.
        fileManager.setModelCaching(true);

        OntDocumentManager documentManager = new OntDocumentManager();
        documentManager.setFileManager(fileManager);

        return documentManager;
    }

    private static OntModel createFilteredCopy(OntModel m, Filter<Triple> dropFilter) {
        // The copy uses the source's spec and prefixes but holds only the triples of the base
        // graph that the filter keeps.
        OntModel schema = ModelFactory.createOntologyModel(m.getSpecification());
        schema.setNsPrefixes(m.getNsPrefixMap());

        ExtendedIterator<Triple> schemaIt = GraphUtil.findAll(m.getGraph()).filterDrop(dropFilter);
        GraphUtil.add(schema.getGraph(), schemaIt);

        return schema;
    }

    public static LocationMapper createLocationMapper(@Nonnull ResourceLoader resourceLoader, @Nonnull String lmUri) {
        FileManager fileManager = new FileManager();
        FileManager.setStdLocators(fileManager);
        fileManager.addLocator(new LocatorResourceLoader(resourceLoader));

        // The mapping file is loaded without a mapper, so its own URI must resolve directly.
        Model locationMappingModel = fileManager.loadModel(lmUri);
        LocationMapper locationMapper = new PlatformLocationMapper();
        locationMapper.processConfig(locationMappingModel);

        addClasspathEntries(locationMapper);

        return locationMapper;
    }

    private static Filter<Triple> createNonSchemaDataFilter(OntModel m) {
        // Individuals and ontology headers are collected once, so later changes to the model do
        // not affect the filter.
        Set<Node> individuals = GraphUtil.listSubjects(m.getGraph(), RDF.Nodes.type, OWL2.NamedIndividual.asNode()).toSet();
        Set<Node> ontologies = GraphUtil.listSubjects(m.getGraph(), RDF.Nodes.type, OWL2.Ontology.asNode()).toSet();

        Filter<Triple> nonSchemaData = new Filter<Triple>() {
            @Override
            public boolean accept(Triple t) {
                Node subject = t.getSubject();
                Node predicate = t.getPredicate();

                // The filter accepts triples that count as non-schema data. SPARQL annotations,
                // the justification subjects and value queries are kept in the schema even when
                // their subject is an individual.
                if(com.er.platform.jena.vocabulary.Platform.Nodes.sparql.equals(predicate) ||
                        com.er.platform.jena.vocabulary.Platform.Nodes.sparqlDefault.equals(predicate))
                {
                    return false;
                }
                else if (com.er.platform.jena.vocabulary.Application.Nodes.UserJustified.equals(subject)) {
                    return false;
                }
                else if (com.er.platform.jena.vocabulary.Application.Nodes.SystemJustified.equals(subject)) {
                    return false;
                }
                else if (SSCVocabulary.Nodes.valueQuery.equals(predicate)) {
                    return false;
                }

                // Any other triple whose subject is a named individual or an ontology is treated
                // as data.
                return individuals.contains(subject) || ontologies.contains(subject);
            }
        };
        return nonSchemaData;
    }

    /**
     * Creates a raw ontological model from the given ontological document. The document is some types of ontological
     * representation document such as OWL, RDFS ..etc. This models ontological assertions given from eventually
     * imported ontologies however there are no any assertions coming from reasoning.
     *
     * @param documentManager
     *            must not be null.
     * @param modelUri
     *            the uri of the given model. The given ontological location mapping could also impact to the final
     *            model. that mean that the URI could be mapped to the different.
     * @return the ontological model built from the given <code>documentManager</code> and <code>uri</code> param
     */
    public static OntModel createRawModel(@Nonnull OntDocumentManager documentManager, @Nullable String modelUri) {

        OntModelSpec rawSpec = createSpec(documentManager);
        OntModel model = ModelFactory.createOntologyModel(rawSpec);
        // With a null URI an empty model is returned that still uses the document manager for
        // imports.
        if (modelUri != null) {
            documentManager.getFileManager().readModel(model, modelUri);
        }

        return model;
    }

    /**
     * Creates the ontological model with enhanced with the results of reasoning. The reasoning has a fixed schema
     * however ABOX could be modified during the reasoning.
     *
     * @param baseModel
     *            the base model for reasoning. does not have to have any reasoning results.
     */
    public static OntModel createReasonedModel(@Nonnull OntModel baseModel) {
        return createReasonedModel(baseModel, true);
    }

    /**
     * Creates the ontological model with enhanced with the results of reasoning. The reasoning could apply fixed schema
     * to the model. This means that the reasoning results will not effect the schema.
     *
     * @param baseModel
     *            the base model for reasoning. does not have to have any reasoning results
     * @param schemaFixed
     *            indicates whether the fixed or not fixed schema should be used
     */
    public static OntModel createReasonedModel(OntModel baseModel, boolean schemaFixed) {
        OntModelSpec reasonedSpec = new OntModelSpec(baseModel.getSpecification());

        PelletReasoner pelletReasoner = PelletReasonerFactory.theInstance().create();
        // With a fixed schema, the reasoner is bound to the base model once, and the base model is
        // attached as a sub model.
        reasonedSpec.setReasoner(schemaFixed ? pelletReasoner.bindFixedSchema(baseModel) : pelletReasoner);

        OntModel reasonedModel = new PlatformOntModel(reasonedSpec);
        if (schemaFixed) {
            reasonedModel.addSubModel(baseModel, false);
        }

        PelletInfGraph pelletInfGraph = (PelletInfGraph) reasonedModel.getGraph();
        // Auto-detecting changes lets later ABox edits be reasoned on again without rebuilding the
        // model; prepare() runs the initial reasoning eagerly.
        pelletInfGraph.setAutoDetectChanges(true);
        pelletInfGraph.prepare();

        return reasonedModel;
    }

    public static OntModelSpec createSpec(@Nonnull OntDocumentManager documentManager) {
        // A copy is made so that setting the document manager does not change the shared
        // OWL_DL_MEM spec.
        OntModelSpec rawSpec = new OntModelSpec(OntModelSpec.OWL_DL_MEM);
        rawSpec.setDocumentManager(documentManager);
        rawSpec.setImportModelMaker(ModelFactory.createMemModelMaker());

        return rawSpec;
    }

    public static OntModel extractNonSchemaModel(OntModel m) {
        // The inverted filter drops schema triples, so the copy keeps only the data triples.
        Filter<Triple> schemaData = Filters.not(createNonSchemaDataFilter(m));

        return createFilteredCopy(m, schemaData);
    }

    public static OntModel extractSchemaModel(OntModel m) {
        Filter<Triple> nonSchemaData = createNonSchemaDataFilter(m);

        // Drops data triples, keeping the schema.
        return createFilteredCopy(m, nonSchemaData);
    }

    /**
     * Creates a read-only copy of the given model, wrapping the original as a sub model so that the original model
     * itself is not closed through the copy.
     */
    public static OntModel unclosableCopy(OntModel model) {
        PlatformOntModel copy = new PlatformOntModel(model.getSpecification());
        copy.addSubModel(model);
        copy.makeReadOnly();

        return copy;
    }
}
