/*
 * SDB dataset graph whose default graph and named graphs are created as IMCGraphSDB over this
 * dataset's store, so those graphs carry the IMC prefix mapping and dataset wiring.
 */
package com.er.platform.jena.sdb;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.sdb.Store;
import com.hp.hpl.jena.sdb.graph.GraphSDB;
import com.hp.hpl.jena.sdb.store.DatasetGraphSDB;
import com.hp.hpl.jena.sparql.util.Context;

public class IMCDatasetGraphSDB extends DatasetGraphSDB{
    
    public IMCDatasetGraphSDB(final Store store, final Context context) { this(store, null, context); }
    
    public IMCDatasetGraphSDB(final Store store, final GraphSDB graph, final Context context) { super(store, graph, context); }
    
    @Override
    protected Graph _createDefaultGraph() { return new IMCGraphSDB(getStore()); }
    
    /**
     * Each call builds a new IMCGraphSDB for the given graph node.
     */
    @Override
    protected Graph _createNamedGraph(final Node graphNode) { return new IMCGraphSDB(getStore(), graphNode); }
    
} // class IMCDatasetGraphSDB
