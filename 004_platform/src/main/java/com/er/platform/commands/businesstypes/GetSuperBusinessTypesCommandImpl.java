/*
 * Lists the named supertypes of a business type from the root model, either all of them or only
 * direct ones. It mirrors the subtype query with subject and object swapped. The builder supplies
 * the type and the direct flag. run queries statements whose subject is the type's resource and
 * drops those matched by PlatformFilters.statementObjectIsBusinessType or statementObjectIsThing.
 * Each named object is converted into a BusinessType.
 */
package com.er.platform.commands.businesstypes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.context.Utils;
import com.er.platform.core.ReadCommand;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jenaext.PlatformFilters;
import com.er.platform.model.BusinessType;
import com.er.util.NullUtil;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.vocabulary.RDFS;
import com.hp.hpl.jena.vocabulary.ReasonerVocabulary;

import java.util.Collection;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class GetSuperBusinessTypesCommandImpl extends CommandsBase<Collection<BusinessType>> implements ReadCommand<Collection<BusinessType>> {

        private static final Logger LOGGER = LoggerFactory.getLogger(GetSuperBusinessTypesCommandImpl.class);

        private final BusinessType businessType;
        /**
         * Copied from the builder's directOnly flag. When it is false, the query uses
         * rdfs:subClassOf.
         */
        private final boolean isDirect;

        public GetSuperBusinessTypesCommandImpl(GetSupertypesBuilderImpl builder) {
                this.businessType = builder.businessType;
                this.isDirect = builder.isDirect;
        }

        @Override
        public Collection<BusinessType> run(PlatformContext ctx) throws PlatformException {
                LOGGER.debug("Entered the get sup classes execution");
                Set<BusinessType> superClasses = Sets.newHashSet();
                Resource res = JenaUtils.getResource(ctx, businessType);
                Property subClassOfProperty = null;
                // directSubClassOf statements exist only when the root model's reasoner derives
                // them. Likewise, anything rdfs:subClassOf returns beyond asserted triples depends
                // on inference in that model.
                if (isDirect) {
                        subClassOfProperty = ReasonerVocabulary.directSubClassOf;
                } else {
                        subClassOfProperty = RDFS.subClassOf;
                }
                // The (Resource) null cast selects the listStatements overload with an RDFNode
                // object, which leaves the object unconstrained. Each statement passes both
                // filters before it is read.
                ExtendedIterator<Statement> statements = Utils.getRootModel(ctx).listStatements(res, subClassOfProperty, (Resource) null).filterDrop(PlatformFilters.statementObjectIsBusinessType).filterDrop(PlatformFilters.statementObjectIsThing);
                while (statements.hasNext()) {
                        Statement stmt = statements.next();
                        // Blank superclass nodes, such as restrictions, have no URI and are
                        // skipped. The set drops duplicate objects.
                        String uri = stmt.getObject().asResource().getURI();
                        if (!NullUtil.isNullorEmpty(uri)) {
                                superClasses.add(BusinessType.create(uri));
                        }
                }

                return superClasses;
        }

}
