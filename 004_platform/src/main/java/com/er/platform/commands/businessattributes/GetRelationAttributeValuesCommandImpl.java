/*
 * Supplies the raw values of a relation attribute on a business object. It reads every statement
 * with the object as subject and the attribute as predicate, and maps each to its object, which
 * may be a resource or a literal.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.jena.util.JenaUtils;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

public class GetRelationAttributeValuesCommandImpl extends
		AbstractGetRelationAttributeValuesCommand {

	/**
	 * The wildcard lets either values builder subtype construct this command; its business object,
	 * attribute and forBusinessType fields go to the base class.
	 */
	public GetRelationAttributeValuesCommandImpl(
			AbstractGetRelAttrValuesBuilder<?> builder) {
		super(builder.businessObject, builder.businessAttribute,
				builder.forBusinessType);
	}

	@Override
	protected ExtendedIterator<RDFNode> getValues(PlatformContext ctx) throws PlatformException {
		return JenaUtils
				.getResource(ctx, this.businessObject)
				.listProperties(JenaUtils.getProperty(ctx, businessAttribute))
				.mapWith(Statement.Util.getObject);
	}
}
