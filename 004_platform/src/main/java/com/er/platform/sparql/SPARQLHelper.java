/*
 * Static utilities for building and running SPARQL queries with Jena ARQ against a Model. Each run
 * builds a Dataset from the model's graph: a new SDB-backed dataset when the graph is an
 * IMCGraphSDB, otherwise a dataset whose default model wraps the graph. CONSTRUCT, SELECT or ASK
 * queries then run on it. Query strings are parsed with the model's namespace prefixes prepended.
 * Methods suffixed CalcStageGen run on the root model of a PlatformContext and put
 * SparQLChainStageGenerator in front of the execution's existing stage generator.
 */
package com.er.platform.sparql;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.commands.sparql.util.EmptyQuery;
import com.er.platform.context.Utils;
import com.er.platform.jena.sdb.IMCDatasetGraphSDB;
import com.er.platform.jena.sdb.IMCGraphSDB;
import com.er.platform.jena.vocabulary.Application;
import com.er.platform.jena.vocabulary.Platform;
import com.er.platform.jenaext.arq.ExtendedQueryFactory;
import com.er.platform.model.SemanticEntity;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.query.ARQ;
import com.hp.hpl.jena.query.Dataset;
import com.hp.hpl.jena.query.DatasetFactory;
import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.query.QueryExecution;
import com.hp.hpl.jena.query.QueryExecutionFactory;
import com.hp.hpl.jena.query.QueryParseException;
import com.hp.hpl.jena.query.QuerySolution;
import com.hp.hpl.jena.query.QuerySolutionMap;
import com.hp.hpl.jena.query.ResultSet;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.sdb.SDB;
import com.hp.hpl.jena.sdb.Store;
import com.hp.hpl.jena.sparql.core.DatasetGraph;
import com.hp.hpl.jena.sparql.core.TriplePath;
import com.hp.hpl.jena.sparql.core.Var;
import com.hp.hpl.jena.sparql.engine.main.StageGenerator;
import com.hp.hpl.jena.sparql.expr.E_NotOneOf;
import com.hp.hpl.jena.sparql.expr.ExprList;
import com.hp.hpl.jena.sparql.expr.ExprVar;
import com.hp.hpl.jena.sparql.expr.NodeValue;
import com.hp.hpl.jena.sparql.path.P_Alt;
import com.hp.hpl.jena.sparql.path.P_Link;
import com.hp.hpl.jena.sparql.path.P_OneOrMore1;
import com.hp.hpl.jena.sparql.path.Path;
import com.hp.hpl.jena.sparql.syntax.ElementGroup;
import com.hp.hpl.jena.sparql.syntax.ElementPathBlock;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.net.URI;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.jena.arq.querybuilder.SelectBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SPARQLHelper {
    
    /**
     * SELECT ?prim, where ?prim has type Primary and can be reached from ?dep by one or more
     * includedBy links. Binding ?dep, for example with initialBindings, limits the results to the
     * primaries reachable from that resource.
     */
    public static class SparqlPrimaryByDependent {
        public static final Var VAR_PRIMARY = Var.alloc("prim");
        public static final Var VAR_DEPENDENT = Var.alloc("dep");
        public static final Query SPARQL_FIND_PRIMARY = new Query();
        static {
            ElementGroup where = new ElementGroup();
            ElementPathBlock block = new ElementPathBlock();
            block.addTriple(new Triple(VAR_PRIMARY.asNode(), RDF.type.asNode(), Platform.Nodes.Primary));
            block.addTriple(new TriplePath(VAR_DEPENDENT, new P_OneOrMore1(new P_Link(Platform.Nodes.includedBy)), VAR_PRIMARY));            
            where.addElement(block);
            
            SPARQL_FIND_PRIMARY.setQuerySelectType();
            SPARQL_FIND_PRIMARY.addResultVar(VAR_PRIMARY);
            SPARQL_FIND_PRIMARY.setQueryPattern(where);
        }
    }
    
    /**
     * DISTINCT query for properties that are sub-properties of both calculation and
     * materialization, returned with their rdfs:domain. The patterns are joined, so a property
     * declared under only one of the two is not returned.
     */
    public static class SparqlTypeWithCalculation {
        private static final SelectBuilder SPARQL_TYPE_WITH_CALCULATION_BUILDER = new SelectBuilder();
        public static final Var VAR_TYPE_WITH_CALC_PROP = SPARQL_TYPE_WITH_CALCULATION_BUILDER.makeVar("typeWithCalculationInlcudedBy");
        public static final Var VAR_CALC_PROPERTY = SPARQL_TYPE_WITH_CALCULATION_BUILDER.makeVar("calculationProperty");
        public static final Query SPARQL_TYPE_WITH_CALCULATION = SPARQL_TYPE_WITH_CALCULATION_BUILDER.setDistinct(true)
                .addWhere(VAR_CALC_PROPERTY, RDFS.subPropertyOf, Platform.Nodes.calculation)
                .addWhere(VAR_CALC_PROPERTY, RDFS.subPropertyOf, Platform.Nodes.materialization)
                .addWhere(VAR_CALC_PROPERTY, RDFS.domain, VAR_TYPE_WITH_CALC_PROP)
                .build();        
    }
    
    /**
     * Finds User resources through their objectName. The name variable is not fixed in the query,
     * so supplying VAR_USERNAME as an initial binding limits the result to one name.
     */
    public static class SparqlPermissionsByUser {
        private static final SelectBuilder SPARQL_GET_USER_BY_NAME_BUILDER = new SelectBuilder();
        public static final Var VAR_USER = SPARQL_GET_USER_BY_NAME_BUILDER.makeVar("user");
        public static final Var VAR_USERNAME = SPARQL_GET_USER_BY_NAME_BUILDER.makeVar("username");

        public static final Query SPARQL_GET_USER_BY_NAME = SPARQL_GET_USER_BY_NAME_BUILDER
                .setDistinct(true)
                .addWhere(VAR_USER, RDF.type, Application.Nodes.User)
                .addWhere(VAR_USER, Platform.objectName,
                        SPARQL_GET_USER_BY_NAME_BUILDER.makeVar(VAR_USERNAME))
                .build();
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(SPARQLHelper.class);

    /**
     * Other methods here pass null for initialBinding when they have none.
     */
    public static QueryExecution createQueryExecution(Query sparqlQueryObject, Model model, QuerySolutionMap initialBinding) {
    	Graph dbGraph = model.getGraph();
    	Dataset ds;
    	if (dbGraph instanceof IMCGraphSDB) {
    	  ds = createSdbDataset((IMCGraphSDB) dbGraph);  
    	} else {
    	  ds = DatasetFactory.create(ModelFactory.createModelForGraph(dbGraph));  
    	}
        return QueryExecutionFactory.create(sparqlQueryObject, ds, initialBinding);
    }
    /**
     * A blank string becomes EmptyQuery.get instead of raising a parse error.
     */
    public static QueryExecution createQueryExecution(String sparqlQuery, Model model, QuerySolutionMap initialBinding) {
    	Query sparqlQueryObject = createQueryFromString(sparqlQuery,model);
        return createQueryExecution(sparqlQueryObject, model, initialBinding);
    }

    /**
     * Builds the execution on the root model of ctx in the same way as the Model variant. It then
     * reads the stage generator from the execution's context and stores a
     * SparQLChainStageGenerator that receives the old generator and ctx.
     */
    public static QueryExecution createQueryExecutionWithCalcStageGenerator(PlatformContext ctx, Query sparqlQueryObject, QuerySolutionMap initialBinding) {
        Graph dbGraph = Utils.getRootModel(ctx).getGraph();
        Dataset ds;
        if (dbGraph instanceof IMCGraphSDB) {
            ds = createSdbDataset((IMCGraphSDB) dbGraph);
        } else {
            ds = DatasetFactory.create(ModelFactory.createModelForGraph(dbGraph));
        }
        QueryExecution queryExec = QueryExecutionFactory.create(sparqlQueryObject, ds, initialBinding);
        StageGenerator origStageGen = (StageGenerator) queryExec.getContext().get(ARQ.stageGenerator);
        StageGenerator stageGenAlt = new SparQLChainStageGenerator(origStageGen,ctx);
        queryExec.getContext().set(ARQ.stageGenerator, stageGenAlt);
        return queryExec;
    }

    public static Query createQueryFromString(String sparqlQuery, Model model) {
        // The trim means a string of only whitespace counts as empty; a null string throws
        // NullPointerException.
        if (sparqlQuery.trim().equals("")) {
            return EmptyQuery.get;
        } else {
            try {
                String prefixString = getPrefixString(model);
                String sparqlQueryWithPrefixes = prefixString + sparqlQuery;
                return ExtendedQueryFactory.createAndCache(sparqlQueryWithPrefixes);
            } catch (QueryParseException e) {
                // The exception carries the caller's text, without the added prefixes.
                throw new PlatformRuntimeException("Failed to parse query: " + sparqlQuery, e);
            }
        }
    }

	/**
	 * Gives the dataset a copy of SDB's context, so settings changed on the dataset do not alter
	 * the shared one.
	 */
	private static Dataset createSdbDataset(IMCGraphSDB dbGraph) {
		Store store = dbGraph.getStore();
    	DatasetGraph dsg = new IMCDatasetGraphSDB(store, SDB.getContext().copy());
		return DatasetFactory.create(dsg);
	}
    
    /**
     * Runs with no initial bindings.
     */
    public static Model executeConstruct(Query sparqlQueryObject, Model model) {
        return executeConstruct(sparqlQueryObject, model, createQueryExecution(sparqlQueryObject, model, null));
    }

    /**
     * The CONSTRUCT result comes only from queryExecution.
     */
    public static Model executeConstruct(Query sparqlQueryObject, Model model, QueryExecution queryExecution) {
        return queryExecution.execConstruct();
    }
    
    public static Model executeConstruct(Query sparqlQueryObject, Model model, QuerySolutionMap initialBindings) {
        return executeConstruct(sparqlQueryObject, model, createQueryExecution(sparqlQueryObject, model, initialBindings));
    }

    public static Model executeConstruct(String sparqlQuery, Model model) {
        Query queryObject = createQueryFromString(sparqlQuery,model);
        return executeConstruct(queryObject, model);
    }

    public static Model executeConstruct(String sparqlQuery, Model model, QuerySolutionMap initialBinding) {
        Query queryObject = createQueryFromString(sparqlQuery,model);
        return executeConstruct(queryObject, model, initialBinding);
    }

    /**
     * Runs with no initial bindings.
     */
    public static Model executeConstructCalcStageGen(PlatformContext ctx, Query sparqlQueryObject) {
        return executeConstructCalcStageGen(ctx, sparqlQueryObject, null);
    }

    public static Model executeConstructCalcStageGen(PlatformContext ctx, Query sparqlQueryObject, QuerySolutionMap initialBinding){
        QueryExecution queryExecution = createQueryExecutionWithCalcStageGenerator(ctx, sparqlQueryObject, initialBinding);
        return executeConstruct(sparqlQueryObject, Utils.getRootModel(ctx), queryExecution);
    }

    /**
     * Reads every row, with no initial bindings and no row limit.
     */
    public static List<Map<String, RDFNode>> executeSelectWithResultList(Query sparqlQueryObject, Model model) {
        QueryExecution queryExec = createQueryExecution(sparqlQueryObject, model, null);
        return executeSelectWithResultList(sparqlQueryObject, model, null, queryExec);
    }

    /**
     * A negative nbOfresults means no limit; 0 returns an empty list. Each row maps every result
     * variable to its value, which is null when the variable is unbound in that solution. The
     * execution is closed when the rows are read.
     */
    public static List<Map<String, RDFNode>> executeSelectWithResultList(Query sparqlQueryObject, Model model, int nbOfresults, QueryExecution queryExec) {
        LOGGER.trace("Executing {}", queryExec.getQuery());
        List<Map<String, RDFNode>> res = new LinkedList<Map<String, RDFNode>>();
        try {
            ResultSet rs = queryExec.execSelect();
            List<String> resultVars = rs.getResultVars();
            int nbOfresultsRetrieved = 0;
            // The counter rises before each row is read. With nbOfresults 2, the loop stops after
            // two rows even if more remain, because the first condition becomes false and the
            // negative test is false too.
            while (rs.hasNext() && (nbOfresultsRetrieved < nbOfresults || nbOfresults < 0)) {
                nbOfresultsRetrieved++;
                QuerySolution qs = rs.next();
                Map<String, RDFNode> row = new HashMap<String, RDFNode>();
                for(String varName : resultVars) {
                    row.put(varName, qs.get(varName));
                }
                res.add(row);
            }
        } finally {
            queryExec.close();
        }
        return res;
    }

    /**
     * The initial binding takes effect through queryExec, which is built here. The overload this
     * calls reads all rows.
     */
    public static List<Map<String, RDFNode>> executeSelectWithResultList(Query sparqlQueryObject, Model model, QuerySolutionMap initialBinding) {
        QueryExecution queryExec = createQueryExecution(sparqlQueryObject, model, initialBinding);
        return executeSelectWithResultList(sparqlQueryObject, model, initialBinding, queryExec);
    }

    /**
     * Reads all rows, passing -1. initialBinding is not applied here, so it must already be part
     * of queryExec.
     */
    public static List<Map<String, RDFNode>> executeSelectWithResultList(Query sparqlQueryObject, Model model, QuerySolutionMap initialBinding, QueryExecution queryExec) {
        return executeSelectWithResultList(sparqlQueryObject, model, -1, queryExec);
    }

    public static List<Map<String, RDFNode>> executeSelectWithResultList(String sparqlQuery, Model model) {
        return executeSelectWithResultList(sparqlQuery, model, null);
    }
    
    public static List<Map<String, RDFNode>> executeSelectWithResultList(String sparqlQuery, Model model, QuerySolutionMap initialBinding) {
        return executeSelectWithResultList(createQueryFromString(sparqlQuery,model), model, initialBinding);
    }
    
    /**
     * nbOfReults limits the rows in the same way as the four-argument overload. The model is the
     * root model of ctx.
     */
    public static List<Map<String, RDFNode>> executeSelectWithResultListCalcStageGen(Query sparqlQueryObject, QuerySolutionMap initialBinding, int nbOfReults, PlatformContext ctx){
        QueryExecution queryExecution = createQueryExecutionWithCalcStageGenerator(ctx, sparqlQueryObject, initialBinding);
        return executeSelectWithResultList(sparqlQueryObject, Utils.getRootModel(ctx), nbOfReults, queryExecution);
    }

    public static ResultSet executeSelectWithResultSet(Query sparqlQueryObject, Model model) {
    	return executeSelectWithResultSet(sparqlQueryObject, model, null);
    }
    
    /**
     * Unlike the list variants, the execution is not closed here, so the caller can still read the
     * returned ResultSet.
     */
    public static ResultSet executeSelectWithResultSet(Query sparqlQueryObject, Model model, QuerySolutionMap initialBinding) {
    	QueryExecution qexec = createQueryExecution(sparqlQueryObject, model, initialBinding);
        LOGGER.trace("Executing {}", qexec.getQuery());
        return qexec.execSelect();
    }

    public static ResultSet executeSelectWithResultSet(String sparqlQueryObject, Model model) {
        return executeSelectWithResultSet(sparqlQueryObject, model, null);
    }
    
    public static ResultSet executeSelectWithResultSet(String sparqlQuery, Model model, QuerySolutionMap initialBinding) {
        return executeSelectWithResultSet(createQueryFromString(sparqlQuery,model), model, initialBinding);
    }

    /**
     * Looks up the prefix declared for the entity id with its fragment removed and the '#' kept;
     * the result is null when the root model declares none.
     */
    public static String getPrefixForUri(SemanticEntity entity, PlatformContext context) {
        return Utils.getRootModel(context).getNsURIPrefix(toUriWithoutFragment(entity.getId()));
    }

    /**
     * Declarations follow the map's iteration order, and each one ends with a space. Example:
     * prefix ex mapped to urn:ex# gives 'PREFIX ex: <urn:ex#> '; an empty map gives an empty
     * string.
     */
    public static String getPrefixString(Model model) {
        Map<String, String> nsPrefixMap = model.getNsPrefixMap();
        StringBuilder prefixString = new StringBuilder();
        Set<Map.Entry<String, String>> set = nsPrefixMap.entrySet();
        for (Map.Entry<String, String> entry : set) {
            prefixString.append("PREFIX ").append(entry.getKey()).append(": <").append(entry.getValue()).append("> ");
        }
        return prefixString.toString();
    }

    /**
     * Builds SELECT ?o with the patterns ?p rdfs:subPropertyOf predicate and subject ?p ?o. It
     * returns the query together with ?o so the caller can read that column.
     */
    public static Pair<Query, Var> getSparqlRelatedObjectsWithPropertyFilter(Node subject, Node predicate, Set<Node> filterProperties){
        SelectBuilder builder = new SelectBuilder();
        Var predicateVar = Var.alloc("p");
        Var result = Var.alloc("o");
        builder.getSelectHandler().addVar(result);
        builder.addWhere(predicateVar, RDFS.subPropertyOf, predicate);
        ExprList propertyFilter = new ExprList();
        // The predicate itself is always excluded, so only other sub-properties match; every node
        // in filterProperties is excluded as well.
        propertyFilter.add(NodeValue.makeNode(predicate));
        for(Node filterProp : filterProperties){
            propertyFilter.add(NodeValue.makeNode(filterProp));
        }
        // E_NotOneOf keeps a row only when ?p equals none of the listed nodes.
        builder.getWhereHandler().addFilter(new E_NotOneOf(new ExprVar(predicateVar), propertyFilter));
        builder.addWhere(subject, predicateVar, result);
        return Pair.of(builder.build(),result);
    }

    /**
     * Turns the query the caller passed into an ASK query, changing that object for any later use.
     * The method then reports whether at least one solution exists.
     */
    public static boolean hasResultWithResultListCalcStageGen(PlatformContext ctx, Query triggerQuery) {
        triggerQuery.setQueryAskType();
        QueryExecution queryExec = SPARQLHelper.createQueryExecutionWithCalcStageGenerator(ctx, triggerQuery, null);
        LOGGER.trace("Executing {}", queryExec.getQuery());
        return queryExec.execAsk();
    }

    @SafeVarargs
    public static QuerySolutionMap initialBindings(Pair<Var, ? extends RDFNode>... bindings) {
        QuerySolutionMap qsm = new QuerySolutionMap();
        for (Pair<Var, ? extends RDFNode> binding : bindings) {
            qsm.add(binding.getLeft().getVarName(), binding.getRight());
        }
        return qsm;
    }

    /**
     * Builds SELECT ?dep, where ?dep is reached from start by one or more steps and each step may
     * use any relation in the set. Example: relations {a, b} give the path (a|b)+. The
     * alternatives are nested in the set's iteration order.
     */
    public static Pair<Query, Var> regularPathOneOrMany(Node start, Set<Node> alternativeRelations) {
        Var dependent = Var.alloc("dep");
        Query query = new Query();
        ElementGroup where = new ElementGroup();
        ElementPathBlock block = new ElementPathBlock();
        where.addElement(block);
        Path relationPath = null;
        for (Node concreteIncludesRelation : alternativeRelations) {
            if (relationPath == null) {
                relationPath = new P_Link(concreteIncludesRelation);
            } else {
                Path alternative = new P_Link(concreteIncludesRelation);
                relationPath = new P_Alt(relationPath, alternative);
            }
        }
        block.addTriple(new TriplePath(start, new P_OneOrMore1(relationPath), dependent));

        query.setQuerySelectType();
        query.addResultVar(dependent);
        query.setQueryPattern(where);
        return Pair.of(query, dependent);
    }

    /**
     * Cuts off the fragment text but keeps the '#'. For urn:ex#Thing the 5-character fragment
     * Thing is removed from the 12-character string, leaving urn:ex#. With no fragment, the whole
     * string is kept.
     */
    private static String toUriWithoutFragment(URI uri) {
        String fragment = uri.getFragment() == null ? "" : uri.getFragment();
        String path = uri.toString();
        return path.substring(0, path.length() - fragment.length());
    }
}
