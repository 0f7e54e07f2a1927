/*
 * Builds an in-memory snapshot of the business schema once, when the object is constructed, and
 * then answers lookups from it without querying again. The constructor runs buildSchema. That
 * method reads type-to-attribute links through the context's command factory and reads subclass
 * and marker triples straight from the root model's graph. Each per-attribute or per-relation
 * cache is derived from the two type-to-attribute maps, and the inverted and subclass-expanded
 * maps are derived from the relation domain and range maps, so the build order matters. Public
 * getters mostly hand out immutable copies of the cached collections. The trigger-query map is
 * filled only by a separate call to ind2query(ctx), which relies on the type set that construction
 * fills.
 */
package com.er.platform.context;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.commands.sparql.util.SparqlTriggerQuery;
import com.er.platform.internal.Closure;
import com.er.platform.jena.ssc.SSCUtil;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jenaext.PlatformFilters;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessDataAttributeInfo;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessRelationAttributeInfo;
import com.er.platform.model.BusinessType;
import com.er.platform.model.SemanticEntity;
import com.er.platform.sparql.SPARQLHelper;
import com.er.platform.vocabulary.Platform;
import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.collect.Collections2;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *
 * Cache holding information about static schema.
 *
 */
public class StaticSchema {

    /** Cache containing static information regarding BDA info. namespaces non-specific */
    private Map<BusinessDataAttribute, BusinessDataAttributeInfo> bda2bdaInfo;

    /**
     * SPARQL text for each data attribute that appears in bts2bdas, as returned by the
     * getDataAttrQuery command.
     */
    private Map<BusinessDataAttribute, String> bda2query;

    /**
     * Trigger queries keyed by the resource of each triggered calculation; buildSchema does not
     * fill this, so it stays null until ind2query(ctx) has run.
     */
    private Map<BusinessObject, SparqlTriggerQuery> ind2query;

    /** Cache containing static information regarding BDA range types. namespaces non-specific */
    private Map<BusinessDataAttribute, Type> bda2type;

    /** Cache containing static information regarding BDA possible values. namespaces non-specific */
    private Multimap<BusinessDataAttribute, Object> bdaRange;

    /** Cache containing static information regarding BRA info. namespaces non-specific */
    private Map<BusinessRelationAttribute, BusinessRelationAttributeInfo> bra2braInfo;

    /**
     * Range types of every relation attribute found in bts2bras; the set semantics of HashMultimap
     * drop repeated types.
     */
    private Multimap<BusinessRelationAttribute, BusinessType> braRange;

    /**
     * Domain types of every relation attribute found in bts2bras; btsInDomainOfBras and
     * superBtOfBraDomain are both inverted from it.
     */
    private Multimap<BusinessRelationAttribute, BusinessType> braDomain;

    /**
     * Maps a type to relation attributes whose range is that type or one of its URI subclasses
     * that the graph states as a subclass of the platform BusinessType.
     */
    private Multimap<BusinessType, BusinessRelationAttribute> superBtOfBraRange;

    /**
     * Maps a type to relation attributes whose domain is that type or one of its URI subclasses
     * that the graph states as a subclass of the platform BusinessType.
     */
    private Multimap<BusinessType, BusinessRelationAttribute> superBtOfBraDomain;

    /**
     * Only types with at least one data attribute become keys, because putAll with an empty
     * collection adds nothing; the lookup for other types yields an empty set.
     */
    private Multimap<BusinessType, BusinessDataAttribute> bts2bdas;

    /**
     * Only types with at least one relation attribute become keys, for the same reason as
     * bts2bdas.
     */
    private Multimap<BusinessType, BusinessRelationAttribute> bts2bras;

    /**
     * Maps a type to relation attributes whose range is the type itself or one of its stated URI
     * superclasses.
     */
    private Multimap<BusinessType, BusinessRelationAttribute> btsInRangeOfBras;

    /**
     * Maps a type to relation attributes whose domain is the type itself or one of its stated URI
     * superclasses.
     */
    private Multimap<BusinessType, BusinessRelationAttribute> btsInDomainOfBras;

    /**
     * Each type returned by allbts maps to itself plus its parents, because getParentTypes adds
     * the type first; so every such type is a key.
     */
    private Multimap<BusinessType, BusinessType> bts2bts;

    /**
     * The key set of bts2bts, so it holds exactly the types returned by allbts during the build;
     * ind2query(ctx) validates its forType values against it.
     */
    private Set<BusinessType> bts;

    /**
     * Result of Closure.calcSchemaData on the root model, exposed through taxonomy().
     */
    private Closure.SchemaData taxonomy;

    /**
     * Immutable map from a type to its calculated data attributes, including the attributes
     * inherited from each supertype that carries a calculation.
     */
    private Multimap<BusinessType, BusinessDataAttribute> bts2CalcBdas;

    /**
     * Subjects of every root-graph triple whose predicate is the platform ignoreForEnrichment
     * node, whatever its object.
     */
    private Set<Node> braIgnoreForEnrichment;

    /**
     * Get business types for the supplied type, which are the parents of it, including that business type.<br>
     * That is the parent business type, parent parent business type as well.
     * @param ctx Context whose root model is queried.
     * @return Collection of business types being parents for the supplied bt.
     */
    public static Collection<BusinessType> getParentTypes(BusinessType bt, PlatformContext ctx) {

        // An ArrayList, so a parent can appear twice if the model states it twice; bts2bts then
        // removes the duplicates through its HashMultimap.
        Collection<BusinessType> parents = Lists.newArrayList();
        // Looking the resource up by URI only gives a handle for listStatements; it does not
        // require the type to be declared in the model.
        Resource businessTypeResource = Utils.getRootModel(ctx).getResource(bt.getUriAsString());
        // The type itself always comes first, so callers get a non-empty collection even for a
        // type that has no stated parents.
        parents.add(bt);

        // Uses the model profile's subclass property and drops the statements removed by the Thing
        // and named-individual filters of PlatformFilters.
        ExtendedIterator<Statement> classAssignments = Utils.getRootModel(ctx)
                .listStatements(businessTypeResource,
                        Utils.getRootModel(ctx).getProfile().SUB_CLASS_OF(), (RDFNode)null)
                .filterDrop(PlatformFilters.statementObjectIsThing)
                .filterDrop(PlatformFilters.statementObjectIsNamedIndividual);

        while (classAssignments.hasNext()) {
            RDFNode object = classAssignments.next().getObject();

            // Anonymous superclasses, such as blank-node restrictions, are skipped because only
            // URI resources can become a BusinessType. For example, if A subClassOf B and A
            // subClassOf a blank node are stated, the result is [A, B].
            if (object.isURIResource()) {
                parents.add(JenaUtils.resource2businessType(object.asResource()));
            }
        }

        // Closing releases the iterator over the model; the loop always exhausts it before this
        // point.
        classAssignments.close();
        return parents;

    }

    /**
     * Get business types for the supplied type, which are the sub types of it.
     * @return Collection of business types being sub types for the supplied bt.
     */
    public static Set<BusinessType> getSubTypes(OntModel staticReasonedModel, BusinessType superType) {

        Set<BusinessType> types = new HashSet<BusinessType>();

        // Builds only a handle from the URI for use as the statement object; the model is
        // searched, not changed.
        Resource object = staticReasonedModel.createResource(superType.getUriAsString());
        Property predicate = RDFS.subClassOf;


        // Collects the subjects of every subClassOf statement that points at superType. Whether
        // the result holds only direct or all indirect subtypes, and whether the type itself is
        // included, depends on what the given model states.
        StmtIterator stmts = staticReasonedModel.listStatements(null, predicate, object);

        while (stmts.hasNext()) {
            BusinessType type = BusinessType.create(
                    stmts.next().getSubject().asResource().getURI());
            types.add(type);
        }

        return types;

    }

    /**
     * Every cache is built here, and the context is closed when the build succeeds, so the caller
     * should not use ctx afterwards.
     */
    public StaticSchema(PlatformContext ctx) {
        buildSchema(ctx);
    }



    /**
     * Runs the getSubtypes command for the platform BusinessType. It is run again by each of
     * bts2bdas, bts2bras and bts2bts, so the three maps each use their own result.
     */
    private Set<BusinessType> allbts(PlatformContext ctx) throws PlatformException {
        Collection<BusinessType> businessTypes =
                ctx.commandFactory().getSubtypes()
                    .businessType(Platform.BusinessType)
                    .execute();

        return Sets.newHashSet(businessTypes);
    }

    /** Get BDA info from the static cache. */
    public BusinessDataAttributeInfo bda2bdaInfo(BusinessDataAttribute bda) {
        // Returns null for an attribute that no business type lists.
        return bda2bdaInfo.get(bda);
    }

    /** Query the static reasoned model for status information of a business data attribute. namespaces non-specific.*/
    private Map<BusinessDataAttribute, BusinessDataAttributeInfo> bda2bdaInfo(PlatformContext ctx)
            throws PlatformException {
        Map<BusinessDataAttribute, BusinessDataAttributeInfo> map = Maps.newHashMap();

        Collection<Map.Entry<BusinessType, BusinessDataAttribute>> entries = bts2bdas.entries();
        // Iterates entries rather than distinct attributes, so an attribute shared by several
        // types is queried once per type, and each later put replaces the earlier value for the
        // same key.
        for (Map.Entry<BusinessType, BusinessDataAttribute> entry : entries) {
            BusinessDataAttributeInfo businessDataAttributeInfo =
                ctx.commandFactory().getDataAttrInfo().businessAttribute(entry.getValue()).execute();
            map.put(entry.getValue(), businessDataAttributeInfo);
        }

        return map;
    }

    /** Get BDA query from the static cache. */
    public String bda2query(BusinessDataAttribute bda) {
        return bda2query.get(bda);
    }

    /** Query the static reasoned model for SPARQL of a business data attribute. namespaces non-specific.*/
    private Map<BusinessDataAttribute, String> bda2query(PlatformContext ctx) throws PlatformException {
        Map<BusinessDataAttribute, String> map = Maps.newHashMap();

        Collection<Map.Entry<BusinessType, BusinessDataAttribute>> entries = bts2bdas.entries();
        for (Map.Entry<BusinessType, BusinessDataAttribute> entry : entries) {
            // Same per-entry iteration as bda2bdaInfo: shared attributes are queried repeatedly,
            // and the last query text stored wins.
            String query = ctx.commandFactory().getDataAttrQuery().businessAttribute(entry.getValue()).execute();
            map.put(entry.getValue(), query);
        }

        return map;
    }

    /** Get BDA range type from the static cache. */
    public Type bda2type(BusinessDataAttribute bda) {
        return bda2type.get(bda);
    }

    /** Query the static reasoned model for BDA range type. namespaces non-specific.*/
    private Map<BusinessDataAttribute, Type> bda2type(PlatformContext ctx) throws PlatformException {
        Map<BusinessDataAttribute, Type> map = Maps.newHashMap();

        Collection<Map.Entry<BusinessType, BusinessDataAttribute>> entries = bts2bdas.entries();
        for (Map.Entry<BusinessType, BusinessDataAttribute> entry : entries) {
            // The command resolves each attribute's range to a Java reflection Type; repeated
            // attributes overwrite earlier entries.
            Type dataType = ctx.commandFactory().getDataAttrType().businessAttribute(entry.getValue()).execute();
            map.put(entry.getValue(), dataType);
        }

        return map;
    }

    /** Get BDA possible values from the static cache. */
    public Collection<Object> bdaRange(BusinessDataAttribute bda) {
        // The copy keeps callers from changing the cache; an unknown attribute yields an empty set
        // rather than null.
        return ImmutableSet.copyOf(bdaRange.get(bda));
    }

    /** Query the static reasoned model for possible values for a business data attribute. namespaces non-specific.*/
    private Multimap<BusinessDataAttribute, Object> bdaRange(PlatformContext ctx) throws PlatformException {
        Multimap<BusinessDataAttribute, Object> map = HashMultimap.create();

        // values() repeats an attribute once per type that owns it; the HashMultimap keeps each
        // value only once per attribute.
        Collection<BusinessDataAttribute> bdas = bts2bdas.values();
        for (BusinessDataAttribute bda : bdas) {
            Collection<Object> objects =
                ctx.commandFactory().getDataAttrRange().businessDataAttribute(bda).execute();
            map.putAll(bda, objects);
        }

        return map;
    }

    /** Get BRA info from the static cache. */
    public BusinessRelationAttributeInfo bra2braInfo(BusinessRelationAttribute bra) {
        // Returns null for a relation attribute that no business type lists.
        return bra2braInfo.get(bra);
    }

    /** Query the static reasoned model for status information of a business relation attribute. namespaces non-specific.*/
    private Map<BusinessRelationAttribute, BusinessRelationAttributeInfo> bra2braInfo(PlatformContext ctx)
            throws PlatformException {
        Map<BusinessRelationAttribute, BusinessRelationAttributeInfo> map = Maps.newHashMap();

        Collection<Map.Entry<BusinessType, BusinessRelationAttribute>> entries = bts2bras.entries();
        for (Map.Entry<BusinessType, BusinessRelationAttribute> entry : entries)
        {
            // Repeated relation attributes are queried once per owning type, and later results
            // overwrite earlier ones.
            BusinessRelationAttributeInfo braInfo =
                ctx.commandFactory().getRelAttrInfo().businessAttribute(entry.getValue()).execute();
            map.put(entry.getValue(), braInfo);
        }

        return map;
    }

    /** Get BRA domain from the static cache. */
    public Set<BusinessType> braDomain(BusinessRelationAttribute bra) throws PlatformException {
        // Returns an empty set for a relation attribute with no known domain.
        return ImmutableSet.copyOf(braDomain.get(bra));
    }

    /** Query the static reasoned model for domain of a business relation attribute. namespaces non-specific.*/
    private Multimap<BusinessRelationAttribute, BusinessType> braDomain(PlatformContext ctx) throws PlatformException {
        Multimap<BusinessRelationAttribute, BusinessType> map = HashMultimap.create();

        Collection<BusinessRelationAttribute> bras = bts2bras.values();
        for (BusinessRelationAttribute bra : bras)
        {
            Collection<BusinessType> types =
                ctx.commandFactory().getRelAttrDomainTypes().businessRelation(bra).execute();
            map.putAll(bra, types);
        }

        return map;
    }

    /** Get BRA ignore for enrichment info from the static cache. */
    public Set<Node> braIgnoreForEnrichment() {
        // Returns the cached set itself, not a copy, so changes made through it affect every later
        // caller.
        return braIgnoreForEnrichment;
    }

    /**
     * Query the static reasoned model for status information of if a business relation attribute should be ignored for semantic enrichment.
     */
    private Set<Node> braIgnoreForEnrichment(PlatformContext ctx) throws PlatformException {
        // Scans the whole root graph for any subject carrying the marker, with no check that the
        // subject is a relation attribute.
        return Utils.getRootModel(ctx).getGraph()
                .find(Node.ANY, com.er.platform.jena.vocabulary.Platform.Nodes.ignoreForEnrichment, Node.ANY)
                .mapWith(Triple.getSubject).toSet();
    }

    /** Get BRA range from the static cache. */
    public Set<BusinessType> braRange(BusinessRelationAttribute bra) throws PlatformException
    {
        // Returns an empty set for a relation attribute with no known range.
        return ImmutableSet.copyOf(braRange.get(bra));
    }

    /** Query the static reasoned model for range of a business relation attribute. namespaces non-specific.*/
    private Multimap<BusinessRelationAttribute, BusinessType> braRange(PlatformContext ctx) throws PlatformException
    {
        Multimap<BusinessRelationAttribute, BusinessType> map = HashMultimap.create();

        Collection<BusinessRelationAttribute> bras = bts2bras.values();
        for (BusinessRelationAttribute bra : bras)
        {
            Collection<BusinessType> types =
                ctx.commandFactory().getRelAttrRangeTypes().businessRelation(bra).execute();
            map.putAll(bra, types);
        }

        return map;
    }

    /** Get BTs from the static cache. */
    public Set<BusinessType> bts() throws PlatformException
    {
        // An immutable copy of the type key set taken at build time.
        return ImmutableSet.copyOf(bts);
    }

    /** Get BDAs for a BT from the static cache. */
    public Set<BusinessDataAttribute> bts2bdas(BusinessType bt)
    {
        // Returns an empty set for a type with no data attributes or an unknown type.
        return ImmutableSet.copyOf(bts2bdas.get(bt));
    }

    /** Query the static reasoned model for data attributes of a business type. namespaces non-specific.*/
    private Multimap<BusinessType, BusinessDataAttribute> bts2bdas(PlatformContext ctx) throws PlatformException
    {
        Multimap<BusinessType, BusinessDataAttribute> map = HashMultimap.create();

        Set<BusinessType> bts = allbts(ctx);
        for (BusinessType businessType : bts)
        {
            Collection<BusinessDataAttribute> attributes =
                ctx.commandFactory().getDataAttrs().businessType(businessType).execute();

            // Types for which the command returns an empty collection get no key at all.
            map.putAll(businessType, attributes);
        }

        return map;
    }

    /** Get BRAs for a BT from the static cache. */
    public Set<BusinessRelationAttribute> bts2bras(BusinessType bt)
    {
        // Returns an empty set for a type with no relation attributes or an unknown type.
        return ImmutableSet.copyOf(bts2bras.get(bt));
    }

    /** Query the static reasoned model for relation attributes of a business type. namespaces non-specific.*/
    private Multimap<BusinessType, BusinessRelationAttribute> bts2bras(PlatformContext ctx) throws PlatformException
    {
        Multimap<BusinessType, BusinessRelationAttribute> map = HashMultimap.create();

        Set<BusinessType> bts = allbts(ctx);
        for (BusinessType businessType : bts)
        {
            Collection<BusinessRelationAttribute> attributes =
                ctx.commandFactory().getRelAttrs().businessType(businessType).execute();

            map.putAll(businessType, attributes);
        }

        return map;
    }

    /** Get BTs for a BT from the static cache. */
    public Set<BusinessType> bts2bts(BusinessType bt)
    {
        // Contains the type itself for every type known at build time; for an unknown type it is
        // empty.
        return ImmutableSet.copyOf(bts2bts.get(bt));
    }

    /** Query the static reasoned model for parent types of a business type. namespaces non-specific.*/
    private Multimap<BusinessType, BusinessType> bts2bts(PlatformContext ctx) throws PlatformException
    {
        Multimap<BusinessType, BusinessType> map = HashMultimap.create();

        Set<BusinessType> bts = allbts(ctx);
        for (BusinessType businessType : bts)
        {
            // Includes the type itself, so for example A with stated parent B maps to {A, B}.
            Collection<BusinessType> parents = getParentTypes(businessType, ctx);

            map.putAll(businessType, parents);
        }

        return map;
    }

    /**
     * Returns the ImmutableSetMultimap built in bts2CalcBdas, so callers cannot change it.
     */
    public Multimap<BusinessType, BusinessDataAttribute> bts2CalcBdas()
    {
        return bts2CalcBdas;
    }

    private ImmutableSetMultimap<BusinessType, BusinessDataAttribute> bts2CalcBdas(PlatformContext ctx)
            throws PlatformException
    {
        // Each result row binds a type that has a calculation and its calculated property, using
        // the variable names of SparqlTypeWithCalculation.
        List<Map<String, RDFNode>> sResult =
                SPARQLHelper.executeSelectWithResultList(
                        SPARQLHelper.SparqlTypeWithCalculation.SPARQL_TYPE_WITH_CALCULATION,
                        Utils.getRootModel(ctx));

        ImmutableSetMultimap.Builder<BusinessType, BusinessDataAttribute> builder =
            ImmutableSetMultimap.builder();

        for (Map<String, RDFNode> qResult : sResult) {
            // Rows whose calculated property is owl:bottomDataProperty are skipped, so that
            // placeholder property never becomes a calculated attribute.
            if (!qResult.get(SPARQLHelper.SparqlTypeWithCalculation.VAR_CALC_PROPERTY.getVarName())
                    .equals(OWL2.bottomDataProperty)) {
                BusinessType bt = BusinessType.create(
                        qResult.get(SPARQLHelper.SparqlTypeWithCalculation.VAR_TYPE_WITH_CALC_PROP.getVarName())
                                .asNode().getURI());
                BusinessDataAttribute bda = BusinessDataAttribute.create(
                        qResult.get(SPARQLHelper.SparqlTypeWithCalculation.VAR_CALC_PROPERTY.getVarName())
                                .asNode().getURI());

                // The type that states the calculation keeps the attribute directly.
                builder.put(bt, bda);

                // The attribute is copied to every subtype from the command. For example, a row
                // (T, p) where T has subtypes T1 and T2 adds T→p, T1→p and T2→p, and the set
                // multimap drops repeats from other rows.
                Collection<BusinessType> subTypes =
                        ctx.commandFactory().getSubtypes().businessType(bt).execute();

                for (BusinessType subType : subTypes) {
                    builder.put(subType, bda);
                }
            }
        }

        return builder.build();
    }

    /** Get BRAs being in the domain of the supplied BT from the static cache. */
    public Set<BusinessRelationAttribute> btsInDomainOfBras(BusinessType bt)
    {
        return ImmutableSet.copyOf(btsInDomainOfBras.get(bt));
    }

    /** Get BRAs in the domain of any of the supplied BTs from the static cache. */
    public Set<BusinessRelationAttribute> btsInDomainOfBras(Collection<BusinessType> types)
    {
        // The builder removes relation attributes that are shared by several of the given types,
        // so each appears once in the result.
        ImmutableSet.Builder<BusinessRelationAttribute> relations = ImmutableSet.builder();

        for (BusinessType type : types)
        {
            relations.addAll(btsInDomainOfBras(type));
        }

        return relations.build();
    }

    /** Query the static reasoned model for bts in the domain of a business relation attribute. namespaces non-specific.*/
    private Multimap<BusinessType, BusinessRelationAttribute> btsInDomainOfBras(PlatformContext ctx)
            throws PlatformException
    {
        // trigger calculation on
        // (a) relations & attributes having the bt as domain
        // (b) relations & attributes having bt's superclasses as domain
        Preconditions.checkArgument(!braDomain.isEmpty());
        // braDomain was checked just above and must not be empty; otherwise checkArgument throws
        // an IllegalArgumentException, which buildSchema's PlatformException catch does not wrap.
        // Inverting gives each type the relation attributes that list it in their domain.
        HashMultimap<BusinessType, BusinessRelationAttribute> plainMapping =
                Multimaps.invertFrom(braDomain,
                        HashMultimap.<BusinessType, BusinessRelationAttribute>create());

        Multimap<BusinessType, BusinessRelationAttribute> bt2Domain = HashMultimap.create();

        // Starts with the direct mapping, so a type appears with its own domain relations even
        // when the graph gives it no superclasses.
        bt2Domain.putAll(plainMapping);

        // Only URI types stated as subclasses of the platform BusinessType receive inherited
        // entries; how deep the inheritance goes depends on which subClassOf triples the graph
        // holds.
        Iterator<Node> types = Utils.getRootModel(ctx).getGraph()
                .find(Node.ANY, RDFS.subClassOf.asNode(), com.er.platform.jena.vocabulary.Platform.Nodes.BusinessType)
                .mapWith(Triple.getSubject);

        while (types.hasNext()) {
            Node type = types.next();
            if (type.isURI()) {
                Set<Node> superClasses = Utils.getRootModel(ctx).getGraph()
                        .find(type, RDFS.subClassOf.asNode(), Node.ANY)
                        .mapWith(Triple.getObject).toSet();

                for (Node superClass : superClasses) {
                    if (superClass.isURI()) {
                        // Copies the superclass's relations down to the subtype. For example,
                        // hasOwner with domain {Asset} and Vehicle subClassOf Asset give
                        // Vehicle→hasOwner. BusinessType itself is among the superclasses, so
                        // relations whose domain is BusinessType reach every such type.
                        bt2Domain.putAll(JenaUtils.node2BT(type), plainMapping.get(JenaUtils.node2BT(superClass)));
                    }
                }
            }
        }

        return bt2Domain;
    }

    /** Get BRAs being in the range of the supplied BT from the static cache. */
    public Set<BusinessRelationAttribute> btsInRangeOfBras(BusinessType bt)
    {
        // Returns an empty set for a type that no relation range reaches.
        return ImmutableSet.copyOf(btsInRangeOfBras.get(bt));
    }

    /** Get BRAs in the range of any of the supplied BTs from the static cache. */
    public Set<BusinessRelationAttribute> btsInRangeOfBras(Collection<BusinessType> types)
    {
        // Results are merged across all given types with duplicates removed; an empty input gives
        // an empty set.
        ImmutableSet.Builder<BusinessRelationAttribute> relations = ImmutableSet.builder();

        for (BusinessType type : types)
        {
            relations.addAll(btsInRangeOfBras(type));
        }

        return relations.build();
    }

    /** Query the static reasoned model for bts in the range of a business relation attribute. namespaces non-specific.*/
    private Multimap<BusinessType, BusinessRelationAttribute> btsInRangeOfBras(PlatformContext ctx)
            throws PlatformException
    {
        // braRange must not be empty; otherwise an IllegalArgumentException escapes the build
        // unwrapped.
        Preconditions.checkArgument(!braRange.isEmpty());
        HashMultimap<BusinessType, BusinessRelationAttribute> plainMapping =
                Multimaps.invertFrom(braRange,
                        HashMultimap.<BusinessType, BusinessRelationAttribute>create());

        Multimap<BusinessType, BusinessRelationAttribute> bt2Range = HashMultimap.create();

        // Direct range matches are kept for every type, whether or not it has stated superclasses.
        bt2Range.putAll(plainMapping);

        Iterator<Node> types = Utils.getRootModel(ctx)
                .getGraph()
                .find(Node.ANY, RDFS.subClassOf.asNode(), com.er.platform.jena.vocabulary.Platform.Nodes.BusinessType)
                .mapWith(Triple.getSubject);

        while (types.hasNext()) {
            Node type = types.next();
            if (type.isURI()) {
                Set<Node> superClasses = Utils.getRootModel(ctx).getGraph()
                        .find(type, RDFS.subClassOf.asNode(), Node.ANY)
                        .mapWith(Triple.getObject).toSet();

                for (Node superClass : superClasses) {
                    if (superClass.isURI()) {
                        // Same downward copy as for domains: with worksAt ranging over
                        // {Organisation} and Company subClassOf Organisation, Company maps to
                        // worksAt.
                        bt2Range.putAll(JenaUtils.node2BT(type), plainMapping.get(JenaUtils.node2BT(superClass)));
                    }
                }
            }
        }

        return bt2Range;
    }

    /** Takes a snapshot of the static schema.
     * @param ctx Context whose root model the snapshot is taken on; closed afterwards.
     */
    private void buildSchema(PlatformContext ctx)
    {
        try
        {
            // bts2bdas and bts2bras must be filled first, because every per-attribute cache below
            // iterates over them.
            bts2bdas = bts2bdas(ctx);

            bts2bras = bts2bras(ctx);

            bda2bdaInfo = bda2bdaInfo(ctx);

            bda2query = bda2query(ctx);

            bda2type = bda2type(ctx);

            bdaRange = bdaRange(ctx);

            bra2braInfo = bra2braInfo(ctx);

            // braRange and braDomain must precede the four inverted maps, which read these fields
            // instead of taking them as arguments.
            braRange = braRange(ctx);

            braDomain = braDomain(ctx);

            btsInRangeOfBras = btsInRangeOfBras(ctx);

            btsInDomainOfBras = btsInDomainOfBras(ctx);

            superBtOfBraRange = superBtOfBraRange(ctx);

            superBtOfBraDomain = superBtOfBraDomain(ctx);

            // bts is taken from this map's keys, so it must be assigned after bts2bts.
            bts2bts = bts2bts(ctx);

            bts = bts2bts.keySet();

            taxonomy = schemaData(ctx);

            bts2CalcBdas = bts2CalcBdas(ctx);

            braIgnoreForEnrichment = braIgnoreForEnrichment(ctx);

            // Reached only when every step has succeeded.
            ctx.close();
    
        }
        catch (PlatformException ex)
        {
            // Checked PlatformExceptions from any step become an unchecked exception, so the
            // constructor declares no checked exceptions.
            throw new PlatformRuntimeException("Error in building up platform static schema", ex);
        }
    };

    public Map<BusinessObject, SparqlTriggerQuery> ind2query() {
        // Returns the field itself, which is null until ind2query(ctx) has run.
        return ind2query;
    }

    /**
     * Throws a NullPointerException if ind2query(ctx) has not run yet; for an unknown object it
     * returns null.
     */
    public SparqlTriggerQuery ind2query(BusinessObject bo) {
        return ind2query.get(bo);
    }

    /**
     * Builds a new map and assigns it to the field only at the end, so a PlatformException thrown
     * part-way leaves any earlier map in place. It needs bts from construction and a context whose
     * root model is readable.
     */
    public void ind2query(PlatformContext ctx) throws PlatformException {
        Map<BusinessObject, SparqlTriggerQuery> map = Maps.newHashMap();

        ExtendedIterator<Resource> triggeredCalculationIt = Utils.getRootModel(ctx)
                .listStatements((Resource)null, RDF.type,
                        com.er.platform.jena.vocabulary.Platform.TriggeredCalculation)
                .mapWith(Statement.Util.getSubject);
        // Each resource typed as the platform TriggeredCalculation becomes one SparqlTriggerQuery
        // keyed by its URI.
        while (triggeredCalculationIt.hasNext()) {
            Resource triggeredCalculation = triggeredCalculationIt.next();

            SparqlTriggerQuery result = new SparqlTriggerQuery();

            ExtendedIterator<RDFNode> triggerSparqls = triggeredCalculation
                    .listProperties(com.er.platform.jena.vocabulary.Platform.triggerSparql)
                    .mapWith(Statement.Util.getObject);
            while (triggerSparqls.hasNext()) {
                RDFNode rdfNode = triggerSparqls.next();
                // setTriggerQuery is called once for each triggerSparql literal, in iteration
                // order. Each literal is parsed against the root model.
                result.setTriggerQuery(
                        SPARQLHelper.createQueryFromString(rdfNode.asLiteral().getString(), Utils.getRootModel(ctx)));
            }

            ExtendedIterator<RDFNode> defaultSparqls = triggeredCalculation
                    .listProperties(com.er.platform.jena.vocabulary.Platform.sparqlDefault)
                    .mapWith(Statement.Util.getObject);
            while (defaultSparqls.hasNext()) {
                RDFNode rdfNode = defaultSparqls.next();
                result.addDefaultQuery(
                        SPARQLHelper.createQueryFromString(rdfNode.asLiteral().getString(), Utils.getRootModel(ctx)));
            }

            ExtendedIterator<RDFNode> customSparqls = triggeredCalculation
                    .listProperties(com.er.platform.jena.vocabulary.Platform.sparql)
                    .mapWith(Statement.Util.getObject);
            while (customSparqls.hasNext()) {
                RDFNode rdfNode = customSparqls.next();
                result.addCustomQuery(
                        SPARQLHelper.createQueryFromString(rdfNode.asLiteral().getString(), Utils.getRootModel(ctx)));
            }

            ExtendedIterator<RDFNode> forType = triggeredCalculation
                    .listProperties(com.er.platform.jena.vocabulary.Platform.forType)
                    .mapWith(Statement.Util.getObject);
            while (forType.hasNext()) {
                RDFNode rdfNode = forType.next();
                String type = rdfNode.asLiteral().getString();
                // The forType literal is split at its first colon, so "ex:Car" gives "ex" and
                // "Car". A literal with no colon makes substring throw a
                // StringIndexOutOfBoundsException.
                String namespace = type.substring(0, type.indexOf(":"));
                String localName = type.substring(type.indexOf(":") + 1, type.length());
                // Despite its name, this variable receives the namespace URI mapped to the short
                // prefix in the root model's prefix map; "ex:Car" with ex mapped to namespace N
                // builds N + "Car".
                String prefix = Utils.getRootModel(ctx).getNsPrefixMap().get(namespace);

                if (prefix == null) {
                    throw new PlatformException("Could not find namespace for " + type);
                }

                BusinessType forBt = BusinessType.create(prefix + localName);

                // The expanded type must be one of the types cached at construction; otherwise the
                // whole call fails with a PlatformException.
                if (!bts.contains(forBt)) {
                    throw new PlatformException("Cannot find type " + forBt + ", created from " + type);
                }

                result.setForType(forBt);
            }

            // add BDAs from simple-sparql
            if (result.getDefaultQueries() != null) {
                for (com.hp.hpl.jena.query.Query query : result.getDefaultQueries()) {
                    // The attributes of a default query are the predicates of its CONSTRUCT
                    // template triples, as a lazy transformed view.
                    Collection<Node> defaultQueryAttributes = Collections2.transform(
                            query.getConstructTemplate().getTriples(),
                            new Function<Triple, Node>() {
                                @Override
                                public Node apply(Triple input) {
                                    return input.getPredicate();
                                }
                            });

                    result.addDefaultQueryAttribute(query, defaultQueryAttributes);
                }
            }

            // add BDAs from sparql
            if (result.getCustomQueries() != null) {
                for (com.hp.hpl.jena.query.Query query : result.getCustomQueries()) {
                    Collection<Node> customQueryAttributes = Collections2.transform(
                            query.getConstructTemplate().getTriples(),
                            new Function<Triple, Node>() {
                                @Override
                                public Node apply(Triple input) {
                                    return input.getPredicate();
                                }
                            });

                    // The flag starts true and turns false as soon as one template predicate is
                    // stated as rdfs:subPropertyOf owl:ObjectProperty in the root graph.
                    boolean includesBRA = true;
                    for (Node node : customQueryAttributes) {
                        if (Utils.getRootModel(ctx).getGraph()
                                .find(node, RDFS.subPropertyOf.asNode(), OWL2.ObjectProperty.asNode())
                                .hasNext()) {
                            includesBRA = false;
                            break;
                        }
                    }

                    result.addCustomQueryAttribute(query, customQueryAttributes);
                    // setIncludesBRA is called once for each custom query, in iteration order.
                    result.setIncludesBRA(includesBRA);
                }
            }

            // Keys use the triggered calculation's URI; a second resource with the same URI would
            // replace the earlier entry.
            map.put(BusinessObject.create(triggeredCalculation.getURI()), result);
        }

        ind2query = map;
    }

    /**
     * Checks if an entity is static or dynamic / belongs to SSC.
     * @param entity The entity to be checked.
     * @return True if the entity is static, not in SSC.
     */
    public boolean isStatic(SemanticEntity entity)
    {
        // Membership in SSC alone decides the answer; an entity outside SSC counts as static.
        return !SSCUtil.belongsToSSC(entity);
    }



    @Deprecated
    private Closure.SchemaData schemaData(PlatformContext ctx) {

        // Computed once during the build from the root model and then cached in taxonomy.
        return Closure.calcSchemaData(Utils.getRootModel(ctx));

    }

    public Collection<BusinessRelationAttribute> superBtOfBraDomain(BusinessType type) {

        // Returns an empty set for a type that no relation domain reaches.
        return ImmutableSet.copyOf(superBtOfBraDomain.get(type));
   }

    public Collection<BusinessRelationAttribute> superBtOfBraDomain(Collection<BusinessType> types) {

        ImmutableSet.Builder<BusinessRelationAttribute> relations = ImmutableSet.builder();

        for (BusinessType type : types)
        {
            relations.addAll(superBtOfBraDomain(type));
        }

        return relations.build();

    }

    /**
     * Mirror of btsInDomainOfBras: relations move up from a subtype to its superclasses instead of
     * down. It has no non-empty check on braDomain.
     */
    private Multimap<BusinessType, BusinessRelationAttribute> superBtOfBraDomain(PlatformContext ctx)
    {
        // trigger calculation on
        // (c) relations & attributes having the bt as domain
        // (d) relations & attributes having bt's subclasses as domain
        HashMultimap<BusinessType, BusinessRelationAttribute> plainMapping =
                Multimaps.invertFrom(braDomain,
                        HashMultimap.<BusinessType, BusinessRelationAttribute>create());

        Multimap<BusinessType, BusinessRelationAttribute> superBtOfBraDomain = HashMultimap.create();

        // Direct domain matches are kept for every type.
        superBtOfBraDomain.putAll(plainMapping);

        Iterator<Node> types = Utils.getRootModel(ctx).getGraph()
                .find(Node.ANY, RDFS.subClassOf.asNode(), com.er.platform.jena.vocabulary.Platform.Nodes.BusinessType)
                .mapWith(Triple.getSubject);

        while (types.hasNext()) {
            Node type = types.next();

            if (type.isURI()) {
                Set<Node> superClasses = Utils.getRootModel(ctx).getGraph()
                        .find(type, RDFS.subClassOf.asNode(), Node.ANY)
                        .mapWith(Triple.getObject).toSet();

                for (Node superClass : superClasses) {
                    if (superClass.isURI()) {
                        // For example, wheels with domain {Vehicle} and Vehicle subClassOf Asset
                        // give Asset→wheels. BusinessType is a superclass of every listed type, so
                        // it collects the domain relations of all of them.
                        superBtOfBraDomain.putAll(JenaUtils.node2BT(superClass),
                                plainMapping.get(JenaUtils.node2BT(type)));
                    }
                }
            }
        }

        return superBtOfBraDomain;
    }

    public Set<BusinessRelationAttribute> superBtOfBraRange(BusinessType type)
    {
        // Returns an empty set for a type that no relation range reaches through itself or its
        // subtypes.
        return ImmutableSet.copyOf(superBtOfBraRange.get(type));
    }

    public Collection<BusinessRelationAttribute> superBtOfBraRange(Collection<BusinessType> types) {

        // Results are merged across all given types with duplicates removed.
        ImmutableSet.Builder<BusinessRelationAttribute> relations = ImmutableSet.builder();

        for (BusinessType type : types)
        {
            relations.addAll(superBtOfBraRange(type));
        }

        return relations.build();

    }

    private Multimap<BusinessType, BusinessRelationAttribute> superBtOfBraRange(PlatformContext ctx)
    {

        HashMultimap<BusinessType, BusinessRelationAttribute> plainMapping =
                Multimaps.invertFrom(braRange,
                        HashMultimap.<BusinessType, BusinessRelationAttribute>create());

        Multimap<BusinessType, BusinessRelationAttribute> superBtOfBraRange = HashMultimap.create();

        superBtOfBraRange.putAll(plainMapping);

        Iterator<Node> types = Utils
                .getRootModel(ctx)
                .getGraph()
                .find(Node.ANY, RDFS.subClassOf.asNode(), com.er.platform.jena.vocabulary.Platform.Nodes.BusinessType)
                .mapWith(Triple.getSubject);

        while (types.hasNext()) {
            Node type = types.next();

            if (type.isURI()) {
                Set<Node> superClasses = Utils
                        .getRootModel(ctx)
                        .getGraph()
                        .find(type, RDFS.subClassOf.asNode(), Node.ANY)
                        .mapWith(Triple.getObject).toSet();

                for (Node superClass : superClasses) {
                    if (superClass.isURI()) {
                        // Moves the relations of the subtype up to each URI superclass. For
                        // example, worksAt ranging over {Company} and Company subClassOf
                        // Organisation give Organisation→worksAt.
                        superBtOfBraRange.putAll(JenaUtils.node2BT(superClass),
                                plainMapping.get(JenaUtils.node2BT(type)));
                    }
                }
            }
        }

        return superBtOfBraRange;

    }

    /**
     * Returns the cached schema data itself, not a copy.
     */
    public Closure.SchemaData taxonomy() {
        return taxonomy;
    }
}
