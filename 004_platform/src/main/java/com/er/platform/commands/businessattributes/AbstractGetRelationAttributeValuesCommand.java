/*
 * Lists the business objects that one business object is related to through a relation attribute.
 * run takes the nodes from the subclass's getValues and, when forBusinessType is set, keeps only
 * instances of that type's ontology class. Each node's string form becomes a BusinessObject. For
 * attributes that SSCUtil.belongsToSSC accepts, each object is also restored through the context's
 * GraphSSC, if the context has one. The objects are gathered into a HashSet.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.Utils;
import com.er.platform.core.ReadCommand;
import com.er.platform.jena.ssc.GraphSSC;
import com.er.platform.jena.ssc.SSCUtil;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jenaext.Filters;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.util.iterator.Filter;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract implementation to get the values for a Relationship Attribute for a business object.
 * <ul>
 * <li>forBusinessType - If the Business Type is provided then the related business objects returned are filtered for the Business Type.</li>
 * </ul>
 */
public abstract class AbstractGetRelationAttributeValuesCommand extends BusinessAttributesCommandsBase<Collection<BusinessObject>> implements
		ReadCommand<Collection<BusinessObject>> {

	private final static Logger LOGGER = LoggerFactory.getLogger(AbstractGetRelationAttributeValuesCommand.class);

	protected final BusinessObject businessObject;
	protected final BusinessRelationAttribute businessAttribute;
	protected final BusinessType forBusinessType;


	public AbstractGetRelationAttributeValuesCommand(BusinessObject businessObject, BusinessRelationAttribute businessAttribute,
			BusinessType forBusinessType) {
		this.businessObject = businessObject;
		this.businessAttribute = businessAttribute;
		this.forBusinessType = forBusinessType;
	}


	/**
	 * Supplies the raw related nodes, which run may filter further.
	 */
	protected abstract ExtendedIterator<RDFNode> getValues(PlatformContext ctx) throws PlatformException;


	/**
	 * Collects every instance of the class into an immutable set once, so each node needs only a
	 * set membership test.
	 */
	private Filter<RDFNode> hasType(PlatformContext ctx) {
		ImmutableSet.Builder<RDFNode> builder = ImmutableSet.builder();
		builder.addAll(JenaUtils.getOntClass(ctx, this.forBusinessType).listInstances());
		return Filters.in(builder.build());
	}


	@Override
	public Collection<BusinessObject> run(PlatformContext ctx) throws PlatformException {
		LOGGER.debug("Entering the execute method");
		Collection<BusinessObject> businessObjects = Sets.newHashSet();
		ExtendedIterator<RDFNode> values = this.getValues(ctx);
		if (this.forBusinessType != null) {
			// The filter is applied while the loop pulls nodes, so the hasType set is built once
			// per run.
			values = values.filterKeep(this.hasType(ctx));
		}
		GraphSSC sscGraph = Utils.getGraphSSC(ctx);
		BusinessObject relatedBO;
		while (values.hasNext()) {
			relatedBO = BusinessObject.create(values.next().toString());
			// Without a GraphSSC in the context, objects are returned exactly as created, even for
			// attributes that belong.
			if (SSCUtil.belongsToSSC(this.businessAttribute) && sscGraph != null) {
				sscGraph.restore(relatedBO);
			}
			businessObjects.add(relatedBO);
		}

		LOGGER.debug("Exiting the execute method");
		return businessObjects;
	}

}
