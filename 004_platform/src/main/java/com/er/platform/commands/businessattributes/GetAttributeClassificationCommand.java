/*
 * Classifies a URI as a data, relation or meta attribute of the schema taxonomy, or as rdfs:label,
 * rdfs:comment or rdf:type, and returns the matching platform constant. The class implements
 * Command directly and keeps only the uri copied from its builder.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.Utils;
import com.er.platform.core.Command;
import com.er.platform.internal.Closure;
import com.er.platform.model.BusinessAttribute;
import com.er.platform.vocabulary.Platform;
import com.er.platform.vocabulary.PlatformExt;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.NodeFactory;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

public class GetAttributeClassificationCommand implements Command<BusinessAttribute> {
	private final String uri;

	public GetAttributeClassificationCommand(GetAttributeClassificationBuilderImpl builder) {
		this.uri = builder.uri;
	}

	@Override
	public BusinessAttribute execute(PlatformContext ctx) throws PlatformException {
		Closure.SchemaData schema = Utils.getSchema(ctx).taxonomy();
		// Turning the text into a Node lets the URI be compared with the taxonomy's node sets and
		// with the RDF and RDFS vocabulary nodes.
		Node node = NodeFactory.createURI(uri);

		// The checks run in order and the first match wins, so a URI listed in more than one
		// taxonomy set is classed by the earlier test. A URI that matches nothing gives null,
		// which callers must handle.
		if (schema.getDataAttributes().contains(node))
			return Platform.businessData;
		else if (schema.getRelationProperties().contains(node))
			return Platform.businessRelation;
		else if (schema.getMetaAttributes().contains(node))
			return Platform.businessmetaattribute;
		else if (RDFS.Nodes.label.equals(node))
			return PlatformExt.label;
		else if (RDFS.Nodes.comment.equals(node))
			return PlatformExt.comment;
		else if (RDF.Nodes.type.equals(node))
			return PlatformExt.rdfType;
		else
			return null;
	}
}
