/*
 * Finds the business types allowed on the subject side of a relation, using the ontology in the
 * root model. run looks the relation up as an object property and tries its declared domain first.
 * Only when that yields nothing does it use the range of the inverse property. Both paths flatten
 * a union class into its operands and keep only named classes, converting each one to a
 * BusinessType. The result is an unordered mutable set, or an immutable empty list when nothing is
 * found.
 */
package com.er.platform.commands.businesstypes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.context.Utils;
import com.er.platform.core.ReadCommand;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.hp.hpl.jena.ontology.ObjectProperty;
import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntProperty;
import com.hp.hpl.jena.ontology.OntResource;
import com.hp.hpl.jena.ontology.UnionClass;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetDomainBusinessTypesCommandImpl extends CommandsBase<Collection<BusinessType>> implements ReadCommand<Collection<BusinessType>> {

	private static final Logger LOGGER = LoggerFactory.getLogger(GetDomainBusinessTypesCommandImpl.class);
	/**
	 * Copied from the builder, which only builds this command after checking that the relation is
	 * an object property.
	 */
	private final BusinessRelationAttribute businessRelation;

	public GetDomainBusinessTypesCommandImpl(GetDomainTypesBuilderImpl builder) {
		this.businessRelation = builder.businessRelation;
	}

	/**
	 * This is the fallback source: under owl:inverseOf, a property's domain is its inverse's
	 * range. It returns empty with a warning when there is no inverse, no range, or a range that
	 * is not a class.
	 */
	private Collection<BusinessType> getDomainFromIversePropertyRange(PlatformContext ctx, ObjectProperty originalProperty) {
        OntProperty objectProperty = originalProperty.getInverse();
        if (objectProperty == null) {
            LOGGER.warn("no inverse found for object property {}", businessRelation);
            return Collections.emptyList();
        }

		// When several ranges are declared, Jena returns only one of them, so only that one is
		// read.
		OntResource range = objectProperty.getRange();
		if (range == null) {
			LOGGER.warn("no range definition found for object property {}", businessRelation);
			return Collections.emptyList();
		}


        if (!range.isClass()) {
            LOGGER.warn("range definition {} of object property {} is not a class", range, businessRelation);
            return Collections.emptyList();
        }

		OntClass type = range.asClass();

		Set<OntClass> allTypes = new HashSet<>();
		// A union such as unionOf(Person, Organization) contributes both of its operands; any
		// other class contributes only itself.
		if (type.isUnionClass()) {
			UnionClass unionClass=type.asUnionClass();
			allTypes.addAll(unionClass.listOperands().toSet());
		} else {
			allTypes.add(type);
		}
		Set<BusinessType> types= new HashSet<>();
		for (OntClass ontClass : allTypes) {
			// Anonymous classes, such as restrictions or nested unions, have no URI and are
			// skipped. A union made only of such classes therefore yields an empty set.
			if(ontClass.isURIResource()){
				types.add(JenaUtils.resource2businessType(ontClass));
			}
		}
		return types;

	}

	/**
	 * This is the primary source. With no declared domain it returns empty without a warning,
	 * which lets run move on to the inverse property.
	 */
	private Collection<BusinessType> getDomainFromPropertyDomain(PlatformContext ctx, ObjectProperty objectProperty) {
		OntResource domain = objectProperty.getDomain();
		if (domain == null) {
			return Collections.emptyList();
		} else if (!domain.isClass()) {
			LOGGER.warn("range definition {} of object property {} is not a class", domain, businessRelation);
			return Collections.emptyList();
		}

		OntClass type = domain.asClass();

		Set<OntClass> allTypes = new HashSet<>();
		if (type.isUnionClass()) {
			UnionClass unionClass=type.asUnionClass();
			allTypes.addAll(unionClass.listOperands().toSet());
		} else {
			allTypes.add(type);
		}
		Set<BusinessType> types= new HashSet<>();
		for (OntClass ontClass : allTypes) {
			if(ontClass.isURIResource()){
				types.add(JenaUtils.resource2businessType(ontClass));
			}
		}
		return types;
	}

	@Override
	protected Collection<BusinessType> run(PlatformContext ctx) throws PlatformException {
		OntModel rootModel = Utils.getRootModel(ctx);
        ObjectProperty objectProperty = rootModel.getObjectProperty(businessRelation.getUriAsString());
        if (objectProperty == null) {
            LOGGER.warn("object property {} does not exist", businessRelation);
            return Collections.emptyList();
        }

		Collection<BusinessType>types = getDomainFromPropertyDomain(ctx, objectProperty);
		// An empty result here means no domain, a domain that is not a class, or a domain with no
		// named classes. Any of these triggers the fallback.
		if(types.isEmpty()){
			types = getDomainFromIversePropertyRange(ctx, objectProperty);
		}
        // When both sources yield nothing, the empty collection is returned rather than an
        // exception being thrown.
        if (types.isEmpty()) {
            LOGGER.warn("no range definition found for object property {}", businessRelation);
        }
		return types;
	}

}
