/*
 * Lists the business types found as subclasses of a given type in the root model, either all of
 * them or only direct ones. The builder supplies the type and the direct flag. run queries
 * subclass statements whose object is the type's resource and drops those matched by
 * PlatformFilters.statementSubjectIsNothing. Each named subject is converted into a BusinessType.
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

class GetSubBusinessTypesCommandImpl extends CommandsBase<Collection<BusinessType>> implements ReadCommand<Collection<BusinessType>> {

        private static final Logger LOGGER = LoggerFactory.getLogger(GetSubBusinessTypesCommandImpl.class);

        private final BusinessType businessType;
        /**
         * Set by the builder's directOnly(). When it is false, the query uses rdfs:subClassOf.
         */
        private final boolean isDirect;

        public GetSubBusinessTypesCommandImpl(GetSubtypesBuilderImpl builder) {
                this.businessType = builder.businessType;
                this.isDirect = builder.isDirect;
        }

        @Override
        public Collection<BusinessType> run(PlatformContext ctx) throws PlatformException {
                LOGGER.debug("Entered the get sub classes execution");
                Set<BusinessType> subClasses = Sets.newHashSet();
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
                // The pattern (null, subClassOf, res) matches the types below res, and mapWith
                // turns each matching statement into its subject.
                ExtendedIterator<Resource> statements = Utils.getRootModel(ctx).listStatements(null, subClassOfProperty, res).filterDrop(PlatformFilters.statementSubjectIsNothing).mapWith(Statement.Util.getSubject);
                while (statements.hasNext()) {
                        String uri = statements.next().getURI();
                        // Blank subclass nodes have no URI and are skipped. The set drops a
                        // subject that is reached through more than one statement.
                        if (!NullUtil.isNullorEmpty(uri)) {
                                subClasses.add(BusinessType.create(uri));
                        }
                }

                return subClasses;
        }

}
