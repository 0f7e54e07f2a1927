/*
 * SDB graph over a store, optionally named by a graph node, that replaces the inherited
 * datasetStore with an IMCDatasetGraphSDB built around itself and a copy of the global SDB
 * context.
 */
package com.er.platform.jena.sdb;

import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.sdb.SDB;
import com.hp.hpl.jena.sdb.Store;
import com.hp.hpl.jena.sdb.graph.GraphSDB;
import com.hp.hpl.jena.shared.PrefixMapping;
import com.hp.hpl.jena.shared.impl.PrefixMappingImpl;

public class IMCGraphSDB extends GraphSDB{
    
    public IMCGraphSDB(final Store store) {
        super(store);
        
        datasetStore = new IMCDatasetGraphSDB(store, this, SDB.getContext().copy());
    }
    
    public IMCGraphSDB(final Store store, final Node graphNode) {
        super(store, graphNode);
        datasetStore = new IMCDatasetGraphSDB(store, this, SDB.getContext().copy());
    }
    
    public PrefixMapping createPrefixMapping() {
        // Each call returns a new mapping preloaded with the standard default prefixes.
        return new PrefixMappingImpl().withDefaultMappings(PrefixMapping.Standard);
    } // PrefixMapping createPrefixMapping()
    
} // class IMCGraphSDB
