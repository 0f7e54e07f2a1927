/*
 * Singleton engine factory that takes SDB's place in Jena's engine registry and forwards all work
 * to SDB's own factory. For a query with a dataset description naming exactly one default graph
 * and no named graphs, the description is first turned into context settings. The URI fragment
 * CACHE sets useCache, any other fragment is stored as tableName, and the graph URIs are then
 * cleared from a clone of the query. Other descriptions are logged as errors and the clone is
 * passed on unchanged. Op-based calls are forwarded untouched.
 */
package com.er.platform.jena.sdb;

import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.sdb.engine.QueryEngineSDB;
import com.hp.hpl.jena.sparql.algebra.Op;
import com.hp.hpl.jena.sparql.core.DatasetDescription;
import com.hp.hpl.jena.sparql.core.DatasetGraph;
import com.hp.hpl.jena.sparql.engine.Plan;
import com.hp.hpl.jena.sparql.engine.QueryEngineFactory;
import com.hp.hpl.jena.sparql.engine.QueryEngineRegistry;
import com.hp.hpl.jena.sparql.engine.binding.Binding;
import com.hp.hpl.jena.sparql.util.Context;

import java.net.URI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum IMCQueryEngineFactory implements QueryEngineFactory{
    
    INSTANCE;
    
    private static final Logger LOGGER = LoggerFactory.getLogger(IMCQueryEngineFactory.class);
    
    /**
     * Runs once, when INSTANCE is first used, so the registry swap happens only after the enum is
     * loaded. SDB's factory is removed before this one is added, leaving it reachable through
     * sdbFactory.
     */
    private IMCQueryEngineFactory(){
        QueryEngineSDB.unregister();

        // Re-register.
        QueryEngineRegistry.addFactory(this);
    }
    
    @Override
    public boolean accept(final Op op, final DatasetGraph dsg, final Context context) { return sdbFactory().accept(op, dsg, context); }
    
    @Override
    public boolean accept(final Query query, final DatasetGraph dsg, final Context context) {
        return sdbFactory().accept(query, dsg, context);
    }
    
    @Override
    public Plan create(final Op op, final DatasetGraph dsg, final Binding inputBinding, final Context context) {
        return sdbFactory().create(op, dsg, inputBinding, context);
    }
    
    @Override
    public Plan create(final Query query, final DatasetGraph dsg, final Binding inputBinding, final Context context) {
        // Only the clone is edited, so the caller's query keeps its dataset description.
        final Query modifiedQuery = query.cloneQuery();
        
        // the fragment of a single default graph URI selects the caching views (CACHE) or a table name;
        // the dataset description is removed from the query afterwards
        if (modifiedQuery.hasDatasetDescription()) {
            LOGGER.debug("query has dataset description which is not supported by sdb");
            final DatasetDescription datasetDescription = modifiedQuery.getDatasetDescription();
            if (datasetDescription.getNamedGraphURIs().isEmpty() && datasetDescription.getDefaultGraphURIs().size() == 1) {
                // A default graph URI ending in #CACHE gives CACHE and one ending in #people gives
                // people, while a URI with no fragment gives null and takes the else branch.
                final String databaseName = URI.create(datasetDescription.getDefaultGraphURIs().get(0)).getFragment();
                
                if ("CACHE".equals(databaseName)) {
                    // The flag is set on the caller's context, which create passes to SDB and the
                    // compiler later reads.
                    context.set(Symbols.useCache, true);
                    LOGGER.debug("using caching views");
                } else {
                    context.set(Symbols.tableName, databaseName);
                    LOGGER.debug("performing queries on {}", databaseName);
                }
                
                // Both URI lists are emptied so SDB receives the query without these graph URIs.
                modifiedQuery.getGraphURIs().clear();
                modifiedQuery.getNamedGraphURIs().clear();
            } else LOGGER.error("query doesn't have exactly one default graph uri");
        }
        
        return sdbFactory().create(modifiedQuery, dsg, inputBinding, context);
    }
    
    /**
     * SDB's own engine factory, to which every accept and create call delegates.
     */
    QueryEngineFactory sdbFactory() {
        return QueryEngineSDB.getFactory();
    }
    
} // enum IMCQueryEngineFactory
