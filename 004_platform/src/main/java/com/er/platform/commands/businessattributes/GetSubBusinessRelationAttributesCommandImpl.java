/*
 * Lists the sub-properties of a business relation attribute. It reads root-model statements whose
 * object is the attribute and whose predicate is either the direct or the general sub-property
 * relation. Subjects matched by statementSubjectIsNothing or
 * statementSubjectIsBottomObjectProperty are discarded, and the rest become relation attributes in
 * a set.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.context.Utils;
import com.er.platform.core.ReadCommand;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jenaext.PlatformFilters;
import com.er.platform.model.BusinessRelationAttribute;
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

class GetSubBusinessRelationAttributesCommandImpl extends
		CommandsBase<Collection<BusinessRelationAttribute>> implements
		ReadCommand<Collection<BusinessRelationAttribute>> {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(GetSubBusinessRelationAttributesCommandImpl.class);

	private final BusinessRelationAttribute bra;
	
	/**
	 * Taken from the builder at construction; it decides which predicate the query uses.
	 */
	private final boolean isDirect;

	public GetSubBusinessRelationAttributesCommandImpl(
			GetSubRelationAttributesBuilderImpl builder) {

		this.bra = builder.businessRelationAttribute;
		this.isDirect = builder.isDirect;
	}

	@Override
	public Collection<BusinessRelationAttribute> run(PlatformContext ctx)
			throws PlatformException {

		LOGGER.debug("Entered the get sub classes execution");

		Set<BusinessRelationAttribute> subProperties = Sets.newHashSet();

		Resource res = JenaUtils.getResource(ctx, this.bra);
		
		Property subClassOfProperty = null;
		// With isDirect the query depends on the root model containing
		// ReasonerVocabulary.directSubPropertyOf triples. Without it, rdfs:subPropertyOf
		// statements are used, giving every sub-property the model records rather than only the
		// immediate ones.
		if (this.isDirect) {
			subClassOfProperty = ReasonerVocabulary.directSubPropertyOf;
		} else {
			subClassOfProperty = RDFS.subPropertyOf;
		}

		// The subject position is null so that any property may match. The two filterDrop calls
		// remove unwanted subjects before mapping, and mapWith keeps only the subject of each
		// statement.
		ExtendedIterator<Resource> statements = Utils.getRootModel(ctx)
				.listStatements(null, subClassOfProperty , res)
				.filterDrop(PlatformFilters.statementSubjectIsNothing)
				.filterDrop(PlatformFilters.statementSubjectIsBottomObjectProperty)
				.mapWith(Statement.Util.getSubject);

		while (statements.hasNext()) {
			String uri = statements.next().getURI();
			// The HashSet means a sub-property reached through several statements is returned
			// once.
			subProperties.add(BusinessRelationAttribute.create(uri));
		}

		return subProperties;
	}
}
