/*
 * Reads the fixed value list stored on a dynamic attribute's range resource. run resolves the
 * attribute's resource and follows its required range link. It then turns the literal of every
 * range-value statement into a Java value and collects them in an immutable set.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.core.ReadCommand;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jena.vocabulary.Platform;
import com.er.platform.model.BusinessDataAttribute;
import com.google.common.collect.ImmutableSet;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import java.util.Collection;

/**
 * Command implementation to return the {@link #attribute}
 * range values for dynamic data attribute
 */
public class GetAssignableDynamicDataAttributeValuesCommandImpl extends CommandsBase<Collection<Object>>
	implements ReadCommand<Collection<Object>> {

	/**
	 * Taken from the builder's dynamicAttribute field, not from its businessDataAttribute field.
	 */
	private final BusinessDataAttribute attribute;

	public GetAssignableDynamicDataAttributeValuesCommandImpl(GetDataAttrRangeBuilderImpl builder) {
		attribute = builder.dynamicAttribute;
	}

	@Override
	protected Collection<Object> run(PlatformContext ctx) throws PlatformException {

		ImmutableSet.Builder<Object> values = ImmutableSet.builder();

		Resource resource = JenaUtils.getResource(ctx, attribute);
		// getRequiredProperty throws when the resource has no range link, so a dynamic attribute
		// must have one; asResource then needs the object to be a resource.
		RDFNode range = resource.getRequiredProperty(Platform.includesAttributeRange).getObject();

		ExtendedIterator<RDFNode> rangeValues = range.asResource()
			.listProperties(Platform.dataAttributeRangeValue)
			.mapWith(Statement.Util.getObject);

		while (rangeValues.hasNext()) {
			// Each value must be a literal; the set builder drops duplicates and keeps the order
			// in which values were first seen.
			values.add(rangeValues.next().asLiteral().getValue());
		}

		return values.build();
	}

}
