/*
 * Finds business objects by one of four routes and returns them in first-found order without
 * repeats. run picks a statement source (the top-level model for asserted types only, else the
 * root model), then a route in fixed priority: subjects linked by Platform.has to an attribution
 * object, subjects typed with a business type, the subject column of a stored SPARQL view, or
 * subjects holding a literal value for a data attribute. The first two routes switch to a paged
 * SPARQL triple query when paging, sorting or conditions are set, and all routes except the view
 * can drop subjects of unwanted types through TypeFilter. Every route adds to one shared
 * LinkedHashSet, and afterwards results not from the view are kept only if the top-level graph
 * still types them as owl:NamedIndividual.
 */
package com.er.platform.commands.businessobjects;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.commands.GetSparqlSelectBuilderImpl;
import com.er.platform.commands.GetSparqlSelectTripleBuilder;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.context.Utils;
import com.er.platform.context.filters.Condition;
import com.er.platform.context.filters.ConditionAttribute;
import com.er.platform.context.filters.Order;
import com.er.platform.core.ReadCommand;
import com.er.platform.jena.ssc.GraphSSC;
import com.er.platform.jena.ssc.SSCUtil;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.er.platform.model.SemanticEntity;
import com.er.platform.vocabulary.Platform;
import com.er.util.Collections3;
import com.er.util.NullUtil;
import com.er.util.UUIDProvider;
import com.google.common.base.Functions;
import com.google.common.base.Optional;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.UnionClass;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFList;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.rdf.model.impl.ModelCom;
import com.hp.hpl.jena.rdf.model.impl.StatementImpl;
import com.hp.hpl.jena.rdf.model.impl.StmtIteratorImpl;
import com.hp.hpl.jena.reasoner.InfGraph;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.util.iterator.Filter;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.mindswap.pellet.jena.PelletInfGraph;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Command collecting the Business Objects that match the given criteria.
 * 
 * 
 */
class GetBusinessObjectsCommandImpl extends CommandsBase<Collection<BusinessObject>>
        implements ReadCommand<Collection<BusinessObject>> {

    /**
     * Decides whether a statement's subject is an instance of any of the given types by asking a
     * private wrapper model whether the subject has rdf:type of a union class of those types;
     * passed to filterDrop, each statement it accepts is removed.
     */
    class TypeFilter extends Filter<Statement> {
        final UnionClass unionClass;
        final OntModel wrapperModel;

        public TypeFilter(Iterable<Resource> filteredTypes, OntModel ontModel) {
            // The wrapper copies ontModel's specification, so whatever reasoner that specification
            // carries also decides union membership; the list and union class created below are
            // written into the wrapper's own base graph, not into ontModel.
            wrapperModel = ModelFactory.createOntologyModel(ontModel.getSpecification());
            Graph base = ontModel.getGraph();
            // use the raw graph when the model is backed by an inference graph
            Graph realBase = (base instanceof InfGraph) ? ((InfGraph) base).getRawGraph() : base;
            // Adding the raw graph as a sub-model lets the wrapper read the asserted data without
            // layering its reasoning on top of ontModel's existing inference graph.
            wrapperModel.addSubModel(ModelFactory.createModelForGraph(realBase));

            final RDFList types = wrapperModel.createList(filteredTypes.iterator());

            // A fresh UUID as the class URI keeps each filter's union class apart from the union
            // class of any other filter.
            unionClass = wrapperModel.createUnionClass(UUIDProvider.getUUID(), types);
        }

        @Override
        public boolean accept(Statement statement) {
            // Example: with filtered types A and B and a reasoner deriving union membership, a
            // subject typed only B is accepted here and therefore dropped by filterDrop.
            return wrapperModel.listStatements(statement.getSubject(), RDF.type, unionClass.asResource()).hasNext();
        }

        /**
         * Releases the Pellet inference graph only when the copied specification produced one; any
         * other graph is left untouched.
         */
        void dispose() {
            Graph g = wrapperModel.getGraph();
            if (g instanceof PelletInfGraph) {
                ((PelletInfGraph) g).close(false);
            }
        }
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(GetBusinessObjectsCommandImpl.class);

    /**
     * When set, run looks for subjects linked to this object by Platform.has, and this route
     * outranks businessType, sparqlView and the data attribute.
     */
    private final BusinessObject attributionBo;
    private final BusinessType businessType;
    /**
     * Instances of these types are removed from the result through TypeFilter; null or empty turns
     * type filtering off.
     */
    private final Collection<BusinessType> toBeFilteredBusinessTypes;
    /**
     * Used together with value only when attributionBo, businessType and sparqlView are all null.
     */
    private final BusinessDataAttribute businessDataAttribute;
    private final Object value;
    private final int limit;
    /**
     * When true run reads the top-level model rather than the root model.
     */
    private final boolean byAssertedTypeOnly;
    private final int offset;

    private final Collection<Order> sort;
    private final Collection<Condition> where;
    /**
     * Its Platform.sparql meta attribute holds the query text; objects found through it skip the
     * named-individual check in run.
     */
    private final BusinessObject sparqlView;

    /**
     * Copies each builder setting once, so changes made to the builder afterwards do not reach
     * this command.
     */
    public GetBusinessObjectsCommandImpl(GetObjectsBuilderImpl builder) {
        this.businessType = builder.businessType;
        this.businessDataAttribute = builder.businessDataAttribute;
        this.toBeFilteredBusinessTypes = builder.toBeFilteredBusinessTypes;
        this.value = builder.value;
        this.limit = builder.limit;
        this.offset = builder.offset;
        this.sort = builder.sort;
        this.where = builder.where;
        this.attributionBo = builder.attributionBo;
        this.byAssertedTypeOnly = builder.byAssertedTypeOnly;
        this.sparqlView = builder.sparqlView;
    }

    /**
     * Builds a triple select on the given predicate equal to the given resource, then ANDs every
     * where condition, adds every sort order in turn, then limit and offset.
     */
    private GetSparqlSelectTripleBuilder buildQuery(PlatformContext ctx, Property predicate, SemanticEntity resource) {
        // The predicate's URI is wrapped as a data attribute so that the triple match becomes an
        // ordinary equality condition placed ahead of the caller's conditions.
        Condition predicateCondition = new ConditionAttribute(BusinessDataAttribute.create(predicate.getURI()), resource,
                Condition.OPERATOR.EQUAL);
        GetSparqlSelectTripleBuilder builder = ctx.commandFactory().getSparqlSelectTriple().select()
                .where(predicateCondition);

        if (where != null) {
            for (Condition condition : where) {
                builder.and(condition);
            }
        }
        if (sort != null) {
            for (Order order : sort) {
                builder.order(order);
            }
        }
        builder.limit(limit);
        builder.offset(offset);

        return builder;
    }

    /**
     * Builds the object from its URI and, when it belongs to the SSC and the context has an SSC
     * graph, lets that graph restore it before it is returned.
     */
    private BusinessObject createBusinessObject(final String uri, PlatformContext context) throws PlatformException {
        BusinessObject businessObject = BusinessObject.create(uri);

        GraphSSC sscGraph = Utils.getGraphSSC(context);
        // restore ssc bo
        if (SSCUtil.belongsToSSC(businessObject) && sscGraph != null) {
            sscGraph.restore(businessObject);
        }

        return businessObject;
    }

    /**
     * Runs the query text stored on sparqlView and adds its subject column; only the where
     * conditions are applied on this route, not limit, offset or sort.
     */
    private void getObjectsUsingSparqlView(Collection<BusinessObject> listOfBO, PlatformContext ctx)
            throws PlatformException {
        // A null meta attribute leaves the Optional absent; otherwise its toString is the query
        // text.
        final Optional<String> sparql = Optional.fromNullable(
                ctx.commandFactory().getMetaAttrValue().semanticEntity(sparqlView).businessMetaAttribute(Platform.sparql)
                        .execute()).transform(Functions.toStringFunction());
        if (!sparql.isPresent()) {
            // A view without query text is reported as an unchecked exception rather than an empty
            // result.
            throw new PlatformRuntimeException("no sparql attached to sparql view " + sparqlView);
        }
        GetSparqlSelectBuilderImpl sparqlSelectBuilder = new GetSparqlSelectBuilderImpl(ctx).query(sparql.get())
                .select("subject").useCache();
        // The first condition opens the where clause and each later one is ANDed, so conditions
        // [a, b, c] become where(a).and(b).and(c).
        if ((where != null) && !where.isEmpty()) {
            sparqlSelectBuilder = sparqlSelectBuilder.where(Iterables.getFirst(where, null));

            for (Condition cond : Iterables.skip(where, 1)) {
                sparqlSelectBuilder = sparqlSelectBuilder.and(cond);
            }
        }
        // Each result row is looked up by the "subject" key and only values that are
        // BusinessObject instances are kept, so any other kind of subject value is dropped.
        ImmutableList<BusinessObject> bos = FluentIterable.from((Iterable) sparqlSelectBuilder.execute())
                .transform(Collections3.getValueForKey("subject")).filter(BusinessObject.class).toList();
        listOfBO.addAll(bos);
    }

    /**
     * Collects the list of Business Objects having the given value for a
     * particular Business Data Attribute. It explicitly filters out the
     * objects which have type belonging to BT to be filtered.
     */
    private void getStatementsForBT(final Collection<BusinessObject> listOfBO, final OntModel ontModel,
            final BusinessDataAttribute bda, final Object val, final Collection<BusinessType> filteredBusinessTypes,
            final PlatformContext context) throws PlatformException {
        // Resolves the data attribute to a Jena property in the given context.
        final Property prop = JenaUtils.getProperty(context, bda);
        TypeFilter filterBOofTypeBT = null;
        StmtIterator listStatements;

        // The type filter is built only when at least one type is to be filtered; each type is
        // looked up in ontModel by its URI.
        if (!NullUtil.isNullorEmpty(filteredBusinessTypes)) {
            Collection<Resource> tobeFilteredResources = Lists.newArrayList();
            for (BusinessType filteredBT : filteredBusinessTypes) {
                tobeFilteredResources.add(ontModel.getResource(filteredBT.getUriAsString()));
            }
            filterBOofTypeBT = new TypeFilter(tobeFilteredResources, ontModel);
        }

        final Object object = val;
        // The value becomes a typed literal whose datatype Jena picks from the value's Java class,
        // and only statements with that exact literal as object are listed.
        final Literal literal = ontModel.createTypedLiteral(object);
        listStatements = ontModel.listStatements(null, prop, literal);
        // Statements whose subject is of a filtered type are dropped before the subjects are taken
        // from what remains.
        final ExtendedIterator<Resource> stmts = (filterBOofTypeBT != null ? listStatements.filterDrop(filterBOofTypeBT)
                : listStatements).mapWith(Statement.Util.getSubject);

        while (stmts.hasNext()) {
            BusinessObject bo = createBusinessObject(stmts.next().getURI(), context);
            if (bo != null) {
                listOfBO.add(bo);
            }
        }
    }

    /**
     * Gets the statements that have the provided predicate and resource i.e
     * (Subject/Object don't care) (predicate) (Object/Subject provided). Used
     * for collecting statements for rdf:type(BT) and has (Attributor BO)
     */
    private boolean getStatementsHavingPredicateAndObject(final Collection<BusinessObject> listOfBO,
            final OntModel ontModel, final Object resource, final Property predicate,
            final Collection<BusinessType> filteredBusinessTypes, final PlatformContext context)
            throws PlatformException {
        // Returns true only when resource is a SemanticEntity and its subjects were gathered; a
        // null resource is logged and a non-entity resource is ignored, both giving false.
        if (resource != null) {
            if (resource instanceof SemanticEntity) {

                // res is used only by the plain listing below; the SPARQL query takes the entity
                // itself.
                Resource res = JenaUtils.getResource(context, (SemanticEntity) resource);

                StmtIterator typeStmts = null;
                TypeFilter filterBOofTypeBT = null;
                if (!NullUtil.isNullorEmpty(filteredBusinessTypes)) {
                    Collection<Resource> tobeFilteredResources = Lists.newArrayList();
                    for (BusinessType filteredBT : filteredBusinessTypes) {
                        tobeFilteredResources.add(ontModel.getResource(filteredBT.getUriAsString()));
                    }
                    filterBOofTypeBT = new TypeFilter(tobeFilteredResources, ontModel);
                }

                StmtIterator stmtIterator;
                // Any limit or offset of zero or more, any sort, or a non-empty where switches to
                // a SPARQL query, so paging needs negative limit and offset. The SPARQL query
                // selects by the given predicate and resource.
                boolean isSparql = limit >= 0 || offset >= 0 || sort != null || (where != null && !where.isEmpty());
                if (isSparql) {
                    if (LOGGER.isTraceEnabled()) {
                        String whereStr = getWhereQueryString();
                        String sortStr = "";
                        if (sort != null && !sort.isEmpty()) {
                            sortStr = sort.iterator().next().toString();
                        }
                        LOGGER.trace("Performing pagination via sparql: {}, limit={}, offset={}, sort={}, where={}",
                                resource, limit, offset, sortStr, whereStr);
                    }

                    // Paging happens inside the query, before type filtering here and the stale
                    // check in run, so fewer than limit objects can come back.
                    @SuppressWarnings("unchecked")
                    Collection<Triple> triples = (Collection) buildQuery(context, predicate, (SemanticEntity) resource).execute();
                    List<Statement> buffer = new ArrayList<Statement>(triples.size());
                    for (Object tripleObj : triples) {
                        Triple t = (Triple) tripleObj;
                        // Turning each triple into a Statement needs the model as ModelCom; any
                        // other model class aborts the whole call with a PlatformException.
                        if (ontModel instanceof ModelCom) {
                            Statement stmt = StatementImpl.toStatement(t, (ModelCom) ontModel);
                            buffer.add(stmt);
                        } else {
                            throw new PlatformException("Expected ModelCom but got " + ontModel.getClass().getName());
                        }
                    }
                    stmtIterator = new StmtIteratorImpl(buffer.iterator());
                } else {
                    // Without paging every statement with this predicate and res as object is
                    // listed, which includes inferred statements when ontModel reasons.
                    stmtIterator = ontModel.listStatements(null, predicate, res);
                }
                final ExtendedIterator<Resource> stmts = (filterBOofTypeBT != null ? stmtIterator
                        .filterDrop(filterBOofTypeBT) : stmtIterator).mapWith(Statement.Util.getSubject);

                while (stmts.hasNext()) {
                    Resource next = stmts.next();
                    // Blank-node subjects have no URI and cannot become business objects, so they
                    // are skipped.
                    if (next.getURI() == null) {
                        continue;
                    }
                    BusinessObject bo = createBusinessObject(next.getURI(), context);
                    if (bo != null) {
                        listOfBO.add(bo);
                    }
                }
                // The filter is released only after the loop because filterDrop evaluates it
                // lazily while stmts is consumed.
                if (filterBOofTypeBT != null) {
                    filterBOofTypeBT.dispose();
                }
                return true;
            }
        } else {
            LOGGER.error("No Business Type/Object is supplied");
        }
        return false;
    }

    /**
     * Joins the conditions' toString values with no separator, for the trace log only.
     */
    private String getWhereQueryString() {
        StringBuffer buf = new StringBuffer();
        if (where != null) {
            for (Condition condition : where) {
                buf.append(condition.toString());
            }
        }
        return buf.toString();
    }

    @Override
    public Collection<BusinessObject> run(PlatformContext ctx) throws PlatformException {
        // A LinkedHashSet keeps the order in which objects were found and drops repeats, so a
        // subject matched by two statements appears once.
        Collection<BusinessObject> listOfBO = new LinkedHashSet<BusinessObject>();
        OntModel model;

        if (byAssertedTypeOnly) {
            model = Utils.getTopLevelModel(ctx);
        } else {
            model = Utils.getRootModel(ctx);
        }

        // Only the first non-null of attributionBo, businessType and sparqlView is used; the
        // data-attribute route runs when all three are null.
        if (attributionBo != null) {
            getStatementsHavingPredicateAndObject(listOfBO, model, attributionBo,
                    com.er.platform.jena.vocabulary.Platform.has, toBeFilteredBusinessTypes, ctx);
        } else if (businessType != null) {
            getStatementsHavingPredicateAndObject(listOfBO, model, businessType, RDF.type, toBeFilteredBusinessTypes,
                    ctx);
        } else if (sparqlView != null) {
            getObjectsUsingSparqlView(listOfBO, ctx);
        } else {
            getStatementsForBT(listOfBO, model, businessDataAttribute, value, toBeFilteredBusinessTypes, ctx);
        }

        // drop results that are no longer typed as named individuals in the
        // top-level graph
        if (sparqlView == null) {
            Graph topLevelGraph = Utils.getTopLevelGraph(ctx);
            // Stale objects are gathered first and removed afterwards because removing from
            // listOfBO while iterating over it would throw ConcurrentModificationException.
            Set<BusinessObject> staleBos = new HashSet<BusinessObject>();
            for (BusinessObject bo : listOfBO) {
                // The check always reads the top-level graph, whichever model was queried, so an
                // object found in the root model but lacking an asserted NamedIndividual type
                // there is dropped.
                if (!topLevelGraph.contains(Triple.create(JenaUtils.makeNode(bo), RDF.Nodes.type,
                        OWL2.NamedIndividual.asNode()))) {
                    staleBos.add(bo);
                }
            }
            if (!staleBos.isEmpty()) {
                LOGGER.debug("removing {} stale bo(s) from result", staleBos.size());
                listOfBO.removeAll(staleBos);
            }
        }

        return listOfBO;
    }
}
