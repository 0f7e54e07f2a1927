/*
 * Lists the business objects that may fill an object-property relation attribute: it takes the
 * property's range class and returns that class's instances as business objects.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.core.ReadCommand;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.google.common.collect.Lists;
import com.hp.hpl.jena.ontology.ObjectProperty;
import com.hp.hpl.jena.ontology.OntResource;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import java.util.Collection;

class GetRelationAttributeRangeCommandImpl extends
		BusinessAttributesCommandsBase<Collection<BusinessObject>> implements
		ReadCommand<Collection<BusinessObject>> {

	private final BusinessRelationAttribute businessAttribute;

	public GetRelationAttributeRangeCommandImpl(
			GetRelAttrRangeBuilderImpl builder) {

		this.businessAttribute = builder.businessAttribute;
	}

	@Override
	public Collection<BusinessObject> run(PlatformContext ctx)
			throws PlatformException {

		Collection<BusinessObject> results = Lists.newArrayList();

		ObjectProperty restrictedProperty = JenaUtils.getProperty(ctx,
				this.businessAttribute);

		// Only the single range returned by getRange is used. With no range, the result is an
		// empty list rather than an error.
		OntResource range = restrictedProperty.getRange();

		if (range != null) {
			ExtendedIterator<? extends OntResource> rangeExtension = range
					.asClass().listInstances();

			while (rangeExtension.hasNext()) {
				OntResource res = rangeExtension.next();
				// Each result is created from a URI, so instances that are blank nodes are
				// skipped.
				if (res.isURIResource()) {
					results.add(BusinessObject.create(res.getURI()));
				}
			}
		}

		return results;
	}
}
