/*
 * Lists the classes a business object is typed with, read either from the user instance model or
 * the root model, and either as every rdf:type value or only the direct ones. The object's type
 * statements pass through PlatformFilters drop stages, and each remaining object URI becomes a
 * BusinessType in a hash set, so repeated types collapse and no order is kept.
 */
package com.er.platform.commands.businessobjects;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.context.Utils;
import com.er.platform.core.ReadCommand;
import com.er.platform.jena.vocabulary.Platform;
import com.er.platform.jenaext.PlatformFilters;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.ReasonerVocabulary;

import java.util.Collection;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Command to get BusinessTypes based on some filters
 */

class GetBusinessTypesCommandImpl extends CommandsBase<Collection<BusinessType>>
        implements ReadCommand<Collection<BusinessType>> {

    private static final Logger LOGGER = LoggerFactory.getLogger(GetBusinessTypesCommandImpl.class);

    private final BusinessObject businessObject;
    private final boolean isDirect;
    private final boolean isAsserted;

    /**
     * Copies the builder settings once; later builder changes do not reach this command.
     */
    public GetBusinessTypesCommandImpl(GetTypesBuilderImpl builder) {
        businessObject = builder.businessObject;
        isDirect = builder.isDirect;
        isAsserted = builder.isAsserted;
    }

    @Override
    public Collection<BusinessType> run(final PlatformContext ctx) throws PlatformException {
        LOGGER.debug("Entering method execute: " + GetBusinessTypesCommandImpl.class);

        Set<BusinessType> businessTypes = Sets.newHashSet();
        Model model;
        // isAsserted selects the user instance model, so only types stored there are seen instead
        // of those from the root model.
        if (isAsserted) {
            model = Utils.getUserInstanceModel(ctx);
        } else {
            model = Utils.getRootModel(ctx);
        }

        // getResource does not check that the object exists; an unknown URI simply yields no type
        // statements and an empty set.
        Resource resBO = model.getResource(businessObject.getUriAsString());
        Property typeProperty = RDF.type;
        // directRDFType asks for the direct types instead of every rdf:type value, including
        // inherited ones.
        if (isDirect) {
            typeProperty = ReasonerVocabulary.directRDFType;
        }

        // type statements of the bo, without Thing, BusinessType, NamedIndividual and Cached
        ExtendedIterator<Statement> classAssignments = model.listStatements(resBO, typeProperty, (RDFNode) null)
                .filterDrop(PlatformFilters.statementObjectIsThing)
                .filterDrop(PlatformFilters.statementObjectIsBusinessType)
                .filterDrop(PlatformFilters.statementObjectIsNamedIndividual)
                .filterDrop(PlatformFilters.statementObjectIs(Platform.Cached));

        while (classAssignments.hasNext()) {
            final Statement stmt = classAssignments.next();
            final BusinessType businessType = BusinessType.create(stmt.getObject().asResource().getURI());
            businessTypes.add(businessType);
        }
        // When no type survives the filters the empty set is returned, never null.
        if (businessTypes.size() == 0) {
            LOGGER.debug("No Business Type found for Business Object: " + businessObject.getUriAsString());
            return businessTypes;
        }

        LOGGER.debug("Existing method execute");
        return businessTypes;
    }
}
