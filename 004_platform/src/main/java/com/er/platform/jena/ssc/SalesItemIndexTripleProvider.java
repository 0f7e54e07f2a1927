/*
 * Produces, for one pricing document, a salesItemIndex triple and a salesItemPosition triple for
 * every item in flattened order. Each get() fetches the document again through the config session,
 * wraps and renumbers it, rewrites each item's id with SSCUtil.fixItemId, and then picks the
 * item's node. The node comes from the supplied map when present, or is built from the document id
 * and item id. Because nothing is cached, repeated calls reflect the document's current items.
 */
package com.er.platform.jena.ssc;

import com.er.platform.external.graph.TripleProvider;
import com.er.platform.jena.ssc.spe.DocumentWrapper;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jena.vocabulary.Application;
import com.google.common.base.MoreObjects;
import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.NodeFactory;
import com.hp.hpl.jena.graph.Triple;
import com.sap.custdev.projects.fbs.slc.cfg.IConfigSession;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCItem;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;

import javax.annotation.Nonnull;

public final class SalesItemIndexTripleProvider implements TripleProvider {
	private final IConfigSession configSession;
	private final String docId;
    /**
     * Item id to an existing sales item node; when an id is found here, that node is used instead
     * of a newly built one.
     */
    private final Map<String,Node> itemId2salesItemNode;
    
    public static SalesItemIndexTripleProvider create(final @Nonnull IConfigSession configSession,
			final @Nonnull String docId,
			final @Nonnull Map<String,Node> itemId2salesItemNode) {
        return new SalesItemIndexTripleProvider(configSession, docId, itemId2salesItemNode);
    }
	
	private SalesItemIndexTripleProvider(final IConfigSession configSession,
								final String docId,
								final Map<String,Node> itemId2salesItemNode) {
		this.configSession = configSession;
		this.docId = docId;
        this.itemId2salesItemNode = itemId2salesItemNode;
	}

	@Override
	public Iterable<Triple> get() {
		 final Collection<Triple> triples = new LinkedList<>();
		
		 final ISPCDocument document = SSCUtil.getSPCDocument(configSession, docId);
		 final DocumentWrapper docWrapper = DocumentWrapper.wrap(document);

         // 1-based
         docWrapper.renumber();
         // Counts items in flattened order, so the first item gets 1 and each following item one
         // more.
         int salesItemIndex = 1;

         for(final ISPCItem item : docWrapper.getFlattenedItems()) {
             // The id must be standardized before item.getId() is used to build the fallback node.
             SSCUtil.fixItemId(item);

             final Node salesItem = MoreObjects.firstNonNull(
                 this.itemId2salesItemNode.get(item.getItemId()),
                 SSCNodeConversions.makeItemNode(this.docId, item.getId()));

             triples.add(Triple.create(
                 salesItem,
                 Application.Nodes.salesItemIndex,
                 JenaUtils.asIntNode(salesItemIndex)));

             // Taken after renumber(), so the path reflects the renumbered positions.
             final String salesItemPosition = docWrapper.getPath(item);

             triples.add(Triple.create(
                salesItem,
                Application.Nodes.salesItemPosition,
                NodeFactory.createLiteral(salesItemPosition, XSDDatatype.XSDstring)));

             salesItemIndex++;
         }

		 return triples;
	}

	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this)
			.add("docId", this.docId)
			.toString();
	}
}
