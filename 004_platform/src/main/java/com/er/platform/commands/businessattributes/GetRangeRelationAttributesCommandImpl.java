/*
 * Finds the object properties of the root ontology model that have a declared range class of which
 * the given business type is a subclass, and returns them as relation attributes. Each property's
 * ranges are scanned in turn, and one matching range is enough. The HashSet keeps a property once
 * even when several of its ranges match, and the result is empty when nothing matches.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.Utils;
import com.er.platform.core.ReadCommand;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jenaext.PlatformFilters;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.hp.hpl.jena.ontology.ObjectProperty;
import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntResource;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import java.util.Collection;
import java.util.HashSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class GetRangeRelationAttributesCommandImpl extends
		BusinessAttributesCommandsBase<Collection<BusinessRelationAttribute>>
		implements ReadCommand<Collection<BusinessRelationAttribute>> {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(GetRangeRelationAttributesCommandImpl.class);

	private final BusinessType businessType;

	public GetRangeRelationAttributesCommandImpl(
			GetRangeRelationAttributesBuilderImpl builder) {

		this.businessType = builder.businessType;
	}

	@Override
	public Collection<BusinessRelationAttribute> run(PlatformContext ctx)
			throws PlatformException {

		LOGGER.debug("Entering the execute method");

		Collection<BusinessRelationAttribute> businessrelations = new HashSet<>();

		// The business type is resolved once, outside the loops, and the same resource is tested
		// against every range.
		Resource businessTypeToResource = JenaUtils.getResource(ctx,
				this.businessType);

		// Properties matched by PlatformFilters.isBottomObjectProperty are removed before any
		// range is inspected, so they never appear in the result.
		ExtendedIterator<ObjectProperty> allObjectProperties = Utils.getRootModel(ctx)
				.listObjectProperties().filterDrop(
						PlatformFilters.isBottomObjectProperty);

		while (allObjectProperties.hasNext()) {

			ObjectProperty objectProperty = allObjectProperties.next();

			ExtendedIterator<? extends OntResource> rangeOfObjectProperty = objectProperty
					.listRange();

			while (rangeOfObjectProperty.hasNext()) {

				OntResource ontR = rangeOfObjectProperty.next();

				// asClass gives a class view of the range node. If Jena cannot view that node as a
				// class it throws, and the whole run fails.
				OntClass ontClass = ontR.asClass();

				// if the ontClass is a super class of the business type then
				// that is a valid relation attribute and we add the attribute
				boolean hasSubClass = ontClass
						.hasSubClass(businessTypeToResource);

				if (hasSubClass) {
					// The attribute is created from the property URI, not from the range, so a
					// property is reported the same way whichever of its ranges matched.
					businessrelations.add(BusinessRelationAttribute
							.create(objectProperty.getURI()));
				}
			}// End of the while loop on the range of the OntProperty.
		}

		LOGGER.debug("Leaving the execute method");
		return businessrelations;
	}
}
