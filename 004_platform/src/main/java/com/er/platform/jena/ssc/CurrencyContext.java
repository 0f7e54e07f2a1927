/*
 * Bundles two currency lookups for the triple providers: a supplier of the document's currency
 * node and a function from an external id to a currency node, both fixed at creation.
 */
package com.er.platform.jena.ssc;

import com.google.common.base.Function;
import com.google.common.base.Supplier;
import com.hp.hpl.jena.graph.Node;

class CurrencyContext {
    static CurrencyContext create(Supplier<Node> docCurr, Function<String, Node> extId2curr) {
        return new CurrencyContext(docCurr, extId2curr);
    }
    
    private CurrencyContext(Supplier<Node> docCurr, Function<String, Node> extId2curr) {
        this.docCurr = docCurr;
        this.extId2curr = extId2curr;
    }
    
    final Supplier<Node> docCurr;
    final Function<String, Node> extId2curr;
}
