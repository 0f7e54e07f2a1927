package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.context.StaticSchema;
import com.er.platform.context.Utils;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jenaext.PlatformFilters;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.Collection;
import java.util.HashSet;

/**
 * Base class for business attribute commands
 */
abstract class BusinessAttributesCommandsBase<O> extends CommandsBase<O> {

    /**
     * Returns a collection of classes to which a business object is assigned.
     * There may be more than one assignment.
     *
     * @param businessObject .
     * @param ctx .
     * @return .
     * @throws PlatformException
     */
    protected Collection<Resource> getClassAssigments(final BusinessObject businessObject,
            final PlatformContext ctx) throws PlatformException {
        // Resolves the object to its resource and lists its direct rdf:type classes.
        Resource businessObjResource =
            JenaUtils.getResource(ctx, businessObject);
        return getClasses(businessObjResource, ctx);
    }

    /**
     * @param businessType .
     * @param ctx .
     * @return .
     * @throws PlatformException
     */
    protected Collection<Resource> getClassAssigments(final BusinessType businessType,
            final PlatformContext ctx) throws PlatformException {
        // Without a loaded schema the parent types are looked up through the context instead of
        // the schema's type map.
        StaticSchema schema = Utils.getSchema(ctx);
        Collection<BusinessType> parentBTs =
            schema == null ? StaticSchema.getParentTypes(businessType, ctx) : schema.bts2bts(businessType);
        return JenaUtils.getResources(ctx, parentBTs);
    }

    /**
     * Returns a collection of classes from a business object
     *
     * @param businessObjResource .
     * @param context .
     * @return .
     * @throws PlatformException
     */
    private Collection<Resource> getClasses(final Resource businessObjResource, final PlatformContext context) throws PlatformException {

        // The owl:Thing and NamedIndividual types are dropped, so only business classes remain. A
        // HashSet removes duplicate assignments.
        @SuppressWarnings("unchecked")
        ExtendedIterator<RDFNode> classAssignments = Utils.getRootModel(context)
                .listStatements(businessObjResource, RDF.type, (RDFNode) null)
                .filterDrop(PlatformFilters.statementObjectIsThing)
                .filterDrop(PlatformFilters.statementObjectIsNamedIndividual)
                .mapWith(Statement.Util.getObject);

        Collection<Resource> classAssignmentsCollection = new HashSet<Resource>();
        while (classAssignments.hasNext()) {
            classAssignmentsCollection.add(classAssignments.next().asResource());
        }
        // The iterator is closed explicitly because it holds model resources after iteration ends.
        classAssignments.close();
        return classAssignmentsCollection;
    }

    /**
     * Returns true if this domain is a union class
     * @param domain
     * @param instanceModel
     * @return
     */
    protected boolean isUnion(Resource domain, OntModel instanceModel) {
        // True when the domain has at least one unionOf statement in the profile's vocabulary,
        // whatever its object is.
        return instanceModel.listStatements(domain,
                instanceModel.getProfile().UNION_OF(), (RDFNode) null).hasNext();
    }
}
