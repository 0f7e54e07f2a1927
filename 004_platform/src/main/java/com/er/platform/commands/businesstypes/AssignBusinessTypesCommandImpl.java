/*
 * Assigns business types to an existing business object. The object's resource gets one rdf:type
 * triple per type in the user instance model, and then default values are applied for each type.
 * The constructor freezes the builder's values. run checks every requested type against the schema
 * before anything is written, adds all triples in one call, and only afterwards runs one
 * setDefaultValues command per type.
 */
package com.er.platform.commands.businesstypes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.context.Utils;
import com.er.platform.core.WriteCommand;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.LinkedHashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class AssignBusinessTypesCommandImpl extends CommandsBase<Void> implements WriteCommand<Void> {

    private static final Logger LOGGER = LoggerFactory.getLogger(AssignBusinessTypesCommandImpl.class);
    private final BusinessObject businessObject;
    private final LinkedHashSet<BusinessType> businessTypes;

    public AssignBusinessTypesCommandImpl(AssignTypesBuilderImpl builder) {
        this.businessObject = builder.businessObject;
        // Copying into a LinkedHashSet drops duplicate types and keeps the caller's order, which
        // both loops in run follow. It also stops later changes to the builder's collection from
        // reaching the command.
        this.businessTypes = Sets.newLinkedHashSet(builder.businessTypes);
    }

    @Override
    protected Void run(PlatformContext ctx) throws PlatformException {
        LOGGER.debug("The business object creation is invoked");
        LOGGER.debug("The Business Object used is: " + businessObject.getUriAsString());
        OntModel rootModel = Utils.getRootModel(ctx);
        Model userInstanceModel = Utils.getUserInstanceModel(ctx);

        Set<BusinessType> schemaTypes = Utils.getSchema(ctx).bts();

        // Sets.difference is a view of requested types that are missing from the schema. For
        // requested {A, B} and schema {A, C} it holds {B}, so the command throws before writing
        // anything.
        Sets.SetView<BusinessType> undefinedTypes = Sets.difference(businessTypes, schemaTypes);
        if (!undefinedTypes.isEmpty()) {
            LOGGER.error("The type(s) '{}' are not defined in the schema", undefinedTypes);
            throw new PlatformException("invalid types '" + undefinedTypes + "'");
        }

        // Triples are collected in a scratch model and stored in the user instance model with one
        // add. The root model only supplies the resources and does not receive them.
        Model results = ModelFactory.createDefaultModel();
        Resource businessObjRes = rootModel.getResource(businessObject.getUriAsString());
        for (BusinessType businessType : businessTypes) {
            Resource resBusinessType = rootModel.getResource(businessType.getUriAsString());
            Statement businessObjectStmt = rootModel.createStatement(businessObjRes, RDF.type, resBusinessType);
            results.add(businessObjectStmt);
        }
        userInstanceModel.add(results);

        // Defaults run only after every type triple is stored, as one nested command per type in
        // insertion order.
        for (BusinessType businessType : businessTypes) {
            ctx.commandFactory().setDefaultValues().businessObject(businessObject).newBoOfType(businessType).execute();
        }

        LOGGER.debug("The business object creation is completed");
        LOGGER.debug("The business object created is  :" + businessObject);
        LOGGER.debug("The business type assignment is completed");
        return null;
    }

}
