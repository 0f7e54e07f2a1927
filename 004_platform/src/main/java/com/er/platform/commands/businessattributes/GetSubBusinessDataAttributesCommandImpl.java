/*
 * Lists the sub-properties of a business data attribute in the root model. It reads the statements
 * whose predicate is the chosen sub-property relation and whose object is the attribute. Subjects
 * matched by the two PlatformFilters predicates are dropped. Each remaining subject's URI becomes
 * a BusinessDataAttribute in a set, so duplicates collapse.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.context.Utils;
import com.er.platform.core.ReadCommand;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jenaext.PlatformFilters;
import com.er.platform.model.BusinessDataAttribute;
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

class GetSubBusinessDataAttributesCommandImpl extends
		CommandsBase<Collection<BusinessDataAttribute>> implements
		ReadCommand<Collection<BusinessDataAttribute>> {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(GetSubBusinessDataAttributesCommandImpl.class);

	private final BusinessDataAttribute bda;
	
	/**
	 * Copied from the builder, where it stays false unless isDirect(true) was called.
	 */
	private final boolean isDirect;


	public GetSubBusinessDataAttributesCommandImpl(
			GetSubDataAttributesBuilderImpl builder) {

		this.bda = builder.businessDataAttribute;
		this.isDirect = builder.isDirect;
	}

	@Override
	public Collection<BusinessDataAttribute> run(PlatformContext ctx)
			throws PlatformException {

		LOGGER.debug("Entered the get sub classes execution");

		Set<BusinessDataAttribute> subProperties = Sets.newHashSet();

		Resource res = JenaUtils.getResource(ctx, this.bda);

		
		Property subClassOfProperty = null;
		// directSubPropertyOf is a reasoner vocabulary predicate, so direct results appear only if
		// the root model holds those triples. rdfs:subPropertyOf returns whatever sub-property
		// statements the model holds.
		if (this.isDirect) {
			subClassOfProperty = ReasonerVocabulary.directSubPropertyOf;
		} else {
			subClassOfProperty = RDFS.subPropertyOf;
		}

		// A null subject matches any subject, so this finds every property pointing at the
		// attribute through the chosen predicate.
		ExtendedIterator<Resource> statements = Utils.getRootModel(ctx)
				.listStatements(null, subClassOfProperty, res)
				.filterDrop(PlatformFilters.statementSubjectIsNothing)
				.filterDrop(
						PlatformFilters.statementSubjectIsBottomDataProperty)
				.mapWith(Statement.Util.getSubject);

		while (statements.hasNext()) {
			// getURI is taken from each subject, so every result is identified only by the URI of
			// its sub-property.
			String uri = statements.next().getURI();
			subProperties.add(BusinessDataAttribute.create(uri));
		}

		return subProperties;
	}
}
