/*
 * Turns a graph triple into an entry pairing a business object with its business type, for use as
 * a Jena Map1 over triple iterators. The caller's predicate decides which end of the triple is
 * returned. For the subject, the predicate is replaced by its inverse relation; for the object, it
 * is used as is. The key is then the single range type of that relation, read from the schema
 * obtained once in the constructor.
 */
package com.er.platform.jenaext;

import com.er.platform.PlatformContext;
import com.er.platform.context.StaticSchema;
import com.er.platform.context.Utils;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.er.platform.vocabulary.Platform;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.util.iterator.Map1;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetExtensionObjectAsEntryMap1 implements Map1<Triple, Map.Entry<BusinessType, BusinessObject>> {

	private final static Logger LOGGER = LoggerFactory.getLogger(GetExtensionObjectAsEntryMap1.class);

	private final StaticSchema schema;
	private final Predicate<Triple> extendSubject;

	/**
	 * The schema is fetched once here and reused for every mapped triple.
	 */
	GetExtensionObjectAsEntryMap1(PlatformContext ctx, Predicate<Triple> extendSubject) {
		this.schema = Utils.getSchema(ctx);
		this.extendSubject = extendSubject;

	}

	/**
	 * getOnlyElement throws unless braRange has exactly one type. That exception, and any other
	 * thrown while resolving the range, is caught and logged at debug level. The entry then falls
	 * back to Platform.BusinessType, so map1 returns an entry even for relations with no clear
	 * range.
	 */
	private Map.Entry<BusinessType, BusinessObject> createEntry(BusinessObject object, BusinessRelationAttribute relation) {
		try {
			return Maps.<BusinessType, BusinessObject>immutableEntry(Iterables.<BusinessType>getOnlyElement(schema.braRange(relation)), object);
		} catch (Exception e) {
			LOGGER.debug("Could not retrieve type for: {} via domain of {}. Type is defaulted to BT.", object, relation);
			return Maps.<BusinessType, BusinessObject> immutableEntry(Platform.BusinessType, object);
		}
	}

	private Map.Entry<BusinessType, BusinessObject> getExtensionObjectAsEntry(final Triple triple) {
		// When extendSubject accepts the triple, the subject is the returned object. The relation
		// is read in reverse, so its range gives the subject's type.
		if(extendSubject.apply(triple)) {
			return createEntry(JenaUtils.node2BO(triple.getSubject()), inverseBRA(triple.getPredicate()));
		} else {
			return createEntry(JenaUtils.node2BO(triple.getObject()), JenaUtils.node2BRA(triple.getPredicate()));
		}
	}

	private BusinessRelationAttribute inverseBRA(Node predicate) {
		// Returns null when the taxonomy has no inverse for the predicate. createEntry then runs
		// with a null relation, and the outcome depends on how the schema treats it.
		Node attribute = schema.taxonomy().getInverses().get(predicate);
		if(attribute==null) {
			return null;
		} else {
			return JenaUtils.node2BRA(schema.taxonomy().getInverses().get(predicate));
		}
	}

	@Override
	public Map.Entry<BusinessType, BusinessObject> map1(final Triple triple) {
		return getExtensionObjectAsEntry(triple);
	}
}
