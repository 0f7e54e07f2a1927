/*
 * Associates a business type with a map from relation attributes to lists of business attributes.
 * It presents the map as its entry set so it fits the collection-based restriction interface. The
 * map itself is stored without copying.
 */
package com.er.platform.context.dataset.restriction;

import com.er.platform.context.DatasetRestriction;
import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class DatasetRelationRestriction
		implements DatasetRestriction<Entry<BusinessRelationAttribute, List<BusinessAttribute>>> {

	private final Map<BusinessRelationAttribute, List<BusinessAttribute>> dataRestriction;
	private final BusinessType type;

	DatasetRelationRestriction(final BusinessType type,
			final Map<BusinessRelationAttribute, List<BusinessAttribute>> dataRestriction) {
		this.dataRestriction = dataRestriction;
		this.type = type;
	}

	@Override
	public BusinessType getRestrictedType() {
		return type;
	}

	@Override
	public Collection<Entry<BusinessRelationAttribute, List<BusinessAttribute>>> getRestrictions() {
		// An entry set is a view backed by the map, so later changes to the map appear here.
		// Removing an entry through the view removes it from the map if the map allows removal.
		return this.dataRestriction.entrySet();
	}

	@Override
	public String toString() {
		return "DatasetDataRestriction [dataRestriction=" + dataRestriction + ", type=" + type + "]";
	}

}
