/*
 * Reads the business meta-attribute values attached to one semantic entity and returns them keyed
 * by attribute. The schema taxonomy supplies every candidate meta property. For each one,
 * statements with the entity as subject are read from a plain model over the top-level graph, not
 * from the reasoned root model, and only literal objects are kept. When one attribute has several
 * literals, their language tags decide which one survives.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.context.Utils;
import com.er.platform.core.ReadCommand;
import com.er.platform.internal.Closure;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessMetaAttribute;
import com.er.platform.model.SemanticEntity;
import com.er.util.NullUtil;
import com.google.common.collect.Maps;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;

import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetMetaAttributesAndValueCommandImpl extends CommandsBase<Map<BusinessMetaAttribute, Object>> implements
		ReadCommand<Map<BusinessMetaAttribute, Object>> {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(GetMetaAttributesAndValueCommandImpl.class);

	private final SemanticEntity semEntity;

	public GetMetaAttributesAndValueCommandImpl(
			GetMetaAttributesAndValueBuilderImpl builder) {
		this.semEntity = builder.semEntity;
	}

	@Override
	public Map<BusinessMetaAttribute, Object> run(PlatformContext ctx)
			throws PlatformException {

		LOGGER.debug("Entering the execute method");

		OntModel rootModel = Utils.getRootModel(ctx);
		Resource semanticResource = JenaUtils.getResource(ctx, this.semEntity);

		// Get the map containing the attribute and values seen on the business
		// object.
		Map<BusinessMetaAttribute, Object> businessMetaAttributeValue = Maps
				.newHashMap();

		Closure.SchemaData taxonomy = Utils.getSchema(ctx).taxonomy();

		// taxonomy = results of ontological closure.
		Set<Node> allPossibleMetaProperties = taxonomy.getMetaAttributes();

		// Not using the reasoned model yet just return data supplied.
		Model nonReasonedModel = ModelFactory
				.createModelForGraph(Utils.getTopLevelGraph(ctx));
		for (Node metaProp : allPossibleMetaProperties) {

			// The meta property node is resolved by URI in the root ontology model, so only that
			// URI matters when matching statements in the non-reasoned model.
			Property businessMetaProperty = rootModel.getProperty(metaProp
					.getURI());

			LOGGER.debug(businessMetaProperty.toString());

			// A null object matches any value, so this lists every statement linking the entity to
			// this meta property.
			StmtIterator businessAnnotationStmts = nonReasonedModel
					.listStatements(semanticResource, businessMetaProperty,
							(RDFNode) null);

			BusinessMetaAttribute bma = null;
			while (businessAnnotationStmts.hasNext()) {
				Statement stmt = businessAnnotationStmts.next();
				String metaPropURI = stmt.getPredicate().getURI();

				RDFNode objectVal = stmt.getObject();
				// Statements whose value is a resource are skipped. For literals, the Java value
				// from getValue is stored, not the lexical form.
				if (objectVal.isLiteral()) {

					Literal literal = objectVal.asLiteral();
					bma = BusinessMetaAttribute.create(metaPropURI);

					LOGGER.debug("Business meta attribute is: "
							+ bma.getUriAsString());

					// Untagged literals and literals in the context locale's language overwrite
					// any stored value, so among several such literals the one iterated last
					// remains. A default-locale literal is only a fallback, and literals in any
					// other language are dropped. If the context and default languages are equal,
					// the context branch matches first.
					if (NullUtil.isNullorEmpty(literal.getLanguage())) {
						businessMetaAttributeValue.put(bma, literal.getValue());
					} else if (literal.getLanguage().equals(
							Utils.getLocale(ctx).getLanguage())) {
						businessMetaAttributeValue.put(bma, literal.getValue());
					} else if (literal.getLanguage().equals(
							PlatformContext.DEFAULT_LOCALE.getLanguage())) {
						// The fallback never replaces an existing entry; this relies on
						// BusinessMetaAttribute equality. For example, if the context language
						// were de and the default en, "B"@en then "C"@de leaves C, and "C"@de then
						// "B"@en also leaves C.
						if (!businessMetaAttributeValue.containsKey(bma)) {
							businessMetaAttributeValue.put(bma,
									literal.getValue());
						}
					}
				}

			}

			businessAnnotationStmts.close();
		}

		LOGGER.debug("Exiting the execute method");
		return businessMetaAttributeValue;
	}
}
