/*
 * Wraps a paging window for one business type, made of a start offset, a maximum count and an
 * ordering, into one Limit object. The restriction exposes that object as a one-element collection
 * so paging fits the same interface as the other kinds.
 */
package com.er.platform.context.dataset.restriction;

import com.er.platform.context.DatasetRestriction;
import com.er.platform.context.filters.Order;
import com.er.platform.model.BusinessType;
import com.google.common.collect.Lists;

import java.util.Collection;

public class DatasetLimitRestriction implements DatasetRestriction<DatasetLimitRestriction.Limit> {

	/**
	 * Non-static inner class, so each Limit holds a reference to the restriction that created it.
	 */
	public class Limit {
		int start;
		int limit;
		Collection<Order> order;

		public Limit(final int start, final int limit, final Collection<Order> order) {
			this.start = start;
			this.limit = limit;
			this.order = order;
		}

		public int getLimit() {
			return this.limit;
		}

		public Collection<Order> getOrder() {
			return this.order;
		}

		public int getStart() {
			return this.start;
		}
	}

	BusinessType type;
	Limit limit;

	public DatasetLimitRestriction(final BusinessType type, final int start, final int limit,
			final Collection<Order> order) {
		this.type = type;
		this.limit = new Limit(start, limit, order);
	}

	@Override
	public BusinessType getRestrictedType() {
		return this.type;
	}

	@Override
	public Collection<Limit> getRestrictions() {
		// Builds a new list on each call, so a caller changing the returned list leaves the stored
		// Limit in place.
		return Lists.newArrayList(this.limit);
	}

}
