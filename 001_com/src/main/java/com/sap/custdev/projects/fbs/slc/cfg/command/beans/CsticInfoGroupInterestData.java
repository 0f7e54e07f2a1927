/*
 * Holds 33 nullable Boolean flags: 23 about characteristics (the cstic fields) and 10 about their
 * values. A caller fills them through the setters and another reads them back through the getters.
 * No field is initialized, so every flag starts as null and stays null until its setter runs,
 * which gives each flag three states: null, TRUE and FALSE. Equality is checked field by field
 * over all 33 flags through DataUtil.areEqual, while hashing and the text form are passed to
 * DataUtil with the whole object. No method reads one flag to decide another, so the setters may
 * be called in any order.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticInfoGroupInterestData;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;

/**
 * Serializable, so an instance can go through Java serialization with its flags; because each
 * field is a Boolean wrapper, an unset flag comes back as null, not false.
 */
public class CsticInfoGroupInterestData implements Serializable, ICsticInfoGroupInterestData {

	/**
	 * The flags from here to the blank line concern characteristics, 23 in all, and equals reads
	 * them in this same order. A flag added to this group must also be added to the equals chain,
	 * or two objects that differ only in it would compare equal.
	 */
	private Boolean interest_cstic_mimes;
    private Boolean interest_cstic_domain_is_interval;
    private Boolean interest_cstic_lnames;
    private Boolean interest_cstic_multis;
    private Boolean interest_cstic_addits;
    private Boolean interest_cstic_constraineds;
    private Boolean interest_cstic_groups;
    private Boolean interest_cstic_units;
    private Boolean interest_cstic_readonlys;
    private Boolean interest_cstic_visibles;
    private Boolean interest_cstic_authors;
    private Boolean interest_cstic_requireds;
    private Boolean interest_cstic_consistents;
    private Boolean interest_cstic_entry_field_mask;
    private Boolean interest_cstic_typelength;
    private Boolean interest_cstic_numberscale;
    private Boolean interest_cstic_valuetype;
    private Boolean interest_cstic_group_position;
    private Boolean interest_cstic_inst_position;
    private Boolean interest_cstic_views;
    private Boolean interest_cstic_display_mode;
    private Boolean interest_cstic_varsearch_relevance;
    private Boolean interest_cstic_descriptions;

	/**
	 * The 10 value-level flags follow; like the cstic group, each starts as null, and equals
	 * compares all of them after every cstic flag.
	 */
	private Boolean interest_value_lnames;
    private Boolean interest_value_is_domain_value;
    private Boolean interest_value_defaults;
    private Boolean interest_value_assigneds;
    private Boolean interest_value_authors;
    private Boolean interest_value_prices;
    private Boolean interest_value_lprices;
    private Boolean interest_value_conditions;
    private Boolean interest_value_descriptions;
    private Boolean interest_value_mimes;

	/**
	 * Getters are listed alphabetically, cstic ones first, not in declaration order. Each returns
	 * the stored wrapper as is, so an unset flag comes back as null, and writing if
	 * (getInterest_cstic_addits()) unboxes that null and throws NullPointerException.
	 */
	public Boolean getInterest_cstic_addits() {
		return this.interest_cstic_addits;
	}

	public Boolean getInterest_cstic_authors() {
		return this.interest_cstic_authors;
	}

	public Boolean getInterest_cstic_consistents() {
		return this.interest_cstic_consistents;
	}

	public Boolean getInterest_cstic_constraineds() {
		return this.interest_cstic_constraineds;
	}

	public Boolean getInterest_cstic_descriptions() {
		return this.interest_cstic_descriptions;
	}

	public Boolean getInterest_cstic_display_mode() {
		return this.interest_cstic_display_mode;
	}

	public Boolean getInterest_cstic_domain_is_interval() {
		return this.interest_cstic_domain_is_interval;
	}

	public Boolean getInterest_cstic_entry_field_mask() {
		return this.interest_cstic_entry_field_mask;
	}

	public Boolean getInterest_cstic_group_position() {
		return this.interest_cstic_group_position;
	}

	public Boolean getInterest_cstic_groups() {
		return this.interest_cstic_groups;
	}

	public Boolean getInterest_cstic_inst_position() {
		return this.interest_cstic_inst_position;
	}

	public Boolean getInterest_cstic_lnames() {
		return this.interest_cstic_lnames;
	}

	/**
	 * This flag is compared first in equals, so when DataUtil.areEqual rejects this pair, the
	 * other 32 comparisons are skipped.
	 */
	public Boolean getInterest_cstic_mimes() {
		return this.interest_cstic_mimes;
	}

	public Boolean getInterest_cstic_multis() {
		return this.interest_cstic_multis;
	}

	public Boolean getInterest_cstic_numberscale() {
		return this.interest_cstic_numberscale;
	}

	public Boolean getInterest_cstic_readonlys() {
		return this.interest_cstic_readonlys;
	}

	public Boolean getInterest_cstic_requireds() {
		return this.interest_cstic_requireds;
	}

	public Boolean getInterest_cstic_typelength() {
		return this.interest_cstic_typelength;
	}

	public Boolean getInterest_cstic_units() {
		return this.interest_cstic_units;
	}

	public Boolean getInterest_cstic_valuetype() {
		return this.interest_cstic_valuetype;
	}

	public Boolean getInterest_cstic_varsearch_relevance() {
		return this.interest_cstic_varsearch_relevance;
	}

	public Boolean getInterest_cstic_views() {
		return this.interest_cstic_views;
	}

	public Boolean getInterest_cstic_visibles() {
		return this.interest_cstic_visibles;
	}

	/**
	 * First of the value-level getters, under the same null rule as the cstic ones; compare the
	 * result with Boolean.TRUE, or check it for null, before treating it as a boolean.
	 */
	public Boolean getInterest_value_assigneds() {
		return this.interest_value_assigneds;
	}

	public Boolean getInterest_value_authors() {
		return this.interest_value_authors;
	}

	public Boolean getInterest_value_conditions() {
		return this.interest_value_conditions;
	}

	public Boolean getInterest_value_defaults() {
		return this.interest_value_defaults;
	}

	public Boolean getInterest_value_descriptions() {
		return this.interest_value_descriptions;
	}

	public Boolean getInterest_value_is_domain_value() {
		return this.interest_value_is_domain_value;
	}

	public Boolean getInterest_value_lnames() {
		return this.interest_value_lnames;
	}

	public Boolean getInterest_value_lprices() {
		return this.interest_value_lprices;
	}

	public Boolean getInterest_value_mimes() {
		return this.interest_value_mimes;
	}

	public Boolean getInterest_value_prices() {
		return this.interest_value_prices;
	}

	/**
	 * Setters store the argument unchanged with no check, so passing null returns a flag to the
	 * unset state, and a later call for the same flag simply overwrites the earlier value.
	 */
	public void setInterest_cstic_addits(Boolean interest_cstic_addits) {
		this.interest_cstic_addits = interest_cstic_addits;
	}

	public void setInterest_cstic_authors(Boolean interest_cstic_authors) {
		this.interest_cstic_authors = interest_cstic_authors;
	}

	public void setInterest_cstic_consistents(Boolean interest_cstic_consistents) {
		this.interest_cstic_consistents = interest_cstic_consistents;
	}

	public void setInterest_cstic_constraineds(Boolean interest_cstic_constraineds) {
		this.interest_cstic_constraineds = interest_cstic_constraineds;
	}

	public void setInterest_cstic_descriptions(Boolean interest_cstic_descriptions) {
		this.interest_cstic_descriptions = interest_cstic_descriptions;
	}

	public void setInterest_cstic_display_mode(Boolean interest_cstic_display_mode) {
		this.interest_cstic_display_mode = interest_cstic_display_mode;
	}

	public void setInterest_cstic_domain_is_interval(Boolean interest_cstic_domain_is_interval) {
		this.interest_cstic_domain_is_interval = interest_cstic_domain_is_interval;
	}

	public void setInterest_cstic_entry_field_mask(Boolean interest_cstic_entry_field_mask) {
		this.interest_cstic_entry_field_mask = interest_cstic_entry_field_mask;
	}

	public void setInterest_cstic_group_position(Boolean interest_cstic_group_position) {
		this.interest_cstic_group_position = interest_cstic_group_position;
	}

	public void setInterest_cstic_groups(Boolean interest_cstic_groups) {
		this.interest_cstic_groups = interest_cstic_groups;
	}

	public void setInterest_cstic_inst_position(Boolean interest_cstic_inst_position) {
		this.interest_cstic_inst_position = interest_cstic_inst_position;
	}

	public void setInterest_cstic_lnames(Boolean interest_cstic_lnames) {
		this.interest_cstic_lnames = interest_cstic_lnames;
	}

	public void setInterest_cstic_mimes(Boolean interest_cstic_mimes) {
		this.interest_cstic_mimes = interest_cstic_mimes;
	}

	public void setInterest_cstic_multis(Boolean interest_cstic_multis) {
		this.interest_cstic_multis = interest_cstic_multis;
	}

	public void setInterest_cstic_numberscale(Boolean interest_cstic_numberscale) {
		this.interest_cstic_numberscale = interest_cstic_numberscale;
	}

	public void setInterest_cstic_readonlys(Boolean interest_cstic_readonlys) {
		this.interest_cstic_readonlys = interest_cstic_readonlys;
	}

	public void setInterest_cstic_requireds(Boolean interest_cstic_requireds) {
		this.interest_cstic_requireds = interest_cstic_requireds;
	}

	public void setInterest_cstic_typelength(Boolean interest_cstic_typelength) {
		this.interest_cstic_typelength = interest_cstic_typelength;
	}

	public void setInterest_cstic_units(Boolean interest_cstic_units) {
		this.interest_cstic_units = interest_cstic_units;
	}

	public void setInterest_cstic_valuetype(Boolean interest_cstic_valuetype) {
		this.interest_cstic_valuetype = interest_cstic_valuetype;
	}

	public void setInterest_cstic_varsearch_relevance(Boolean interest_cstic_varsearch_relevance) {
		this.interest_cstic_varsearch_relevance = interest_cstic_varsearch_relevance;
	}

	public void setInterest_cstic_views(Boolean interest_cstic_views) {
		this.interest_cstic_views = interest_cstic_views;
	}

	public void setInterest_cstic_visibles(Boolean interest_cstic_visibles) {
		this.interest_cstic_visibles = interest_cstic_visibles;
	}

	/**
	 * Value-level setters follow the same rules; each setter writes exactly one field, so setting
	 * a value flag never changes any cstic flag.
	 */
	public void setInterest_value_assigneds(Boolean interest_value_assigneds) {
		this.interest_value_assigneds = interest_value_assigneds;
	}

	public void setInterest_value_authors(Boolean interest_value_authors) {
		this.interest_value_authors = interest_value_authors;
	}

	public void setInterest_value_conditions(Boolean interest_value_conditions) {
		this.interest_value_conditions = interest_value_conditions;
	}

	public void setInterest_value_defaults(Boolean interest_value_defaults) {
		this.interest_value_defaults = interest_value_defaults;
	}

	public void setInterest_value_descriptions(Boolean interest_value_descriptions) {
		this.interest_value_descriptions = interest_value_descriptions;
	}

	public void setInterest_value_is_domain_value(Boolean interest_value_is_domain_value) {
		this.interest_value_is_domain_value = interest_value_is_domain_value;
	}

	public void setInterest_value_lnames(Boolean interest_value_lnames) {
		this.interest_value_lnames = interest_value_lnames;
	}

	public void setInterest_value_lprices(Boolean interest_value_lprices) {
		this.interest_value_lprices = interest_value_lprices;
	}

	public void setInterest_value_mimes(Boolean interest_value_mimes) {
		this.interest_value_mimes = interest_value_mimes;
	}

	public void setInterest_value_prices(Boolean interest_value_prices) {
		this.interest_value_prices = interest_value_prices;
	}

	/**
	 * Two objects are equal only when the other is an instance of this class (a subclass instance
	 * passes too) and all 33 flag pairs pass DataUtil.areEqual.
	 */
	@Override
	public boolean equals(Object obj) {
		// The same reference skips all 33 comparisons.
		if (this == obj) {
			return true;
		}

		// instanceof is false for null, so equals(null) returns false here without a
		// NullPointerException; it also returns false for any other ICsticInfoGroupInterestData
		// implementation.
		if (!(obj instanceof CsticInfoGroupInterestData)) {
			return false;
		}

		// The cast cannot fail once the instanceof test has passed, and the other object's private
		// fields are reachable because it is the same class.
		CsticInfoGroupInterestData that = (CsticInfoGroupInterestData) obj;
		// The && chain runs in declaration order, cstic flags then value flags, and stops at the
		// first pair DataUtil.areEqual rejects. For example, if interest_cstic_units is rejected,
		// the 15 cstic comparisons and the 10 value comparisons after it never run.
		return DataUtil.areEqual(interest_cstic_mimes, that.interest_cstic_mimes)
				&& DataUtil.areEqual(interest_cstic_domain_is_interval, that.interest_cstic_domain_is_interval)
				&& DataUtil.areEqual(interest_cstic_lnames, that.interest_cstic_lnames)
				&& DataUtil.areEqual(interest_cstic_multis, that.interest_cstic_multis)
				&& DataUtil.areEqual(interest_cstic_addits, that.interest_cstic_addits)
				&& DataUtil.areEqual(interest_cstic_constraineds, that.interest_cstic_constraineds)
				&& DataUtil.areEqual(interest_cstic_groups, that.interest_cstic_groups)
				&& DataUtil.areEqual(interest_cstic_units, that.interest_cstic_units)
				&& DataUtil.areEqual(interest_cstic_readonlys, that.interest_cstic_readonlys)
				&& DataUtil.areEqual(interest_cstic_visibles, that.interest_cstic_visibles)
				&& DataUtil.areEqual(interest_cstic_authors, that.interest_cstic_authors)
				&& DataUtil.areEqual(interest_cstic_requireds, that.interest_cstic_requireds)
				&& DataUtil.areEqual(interest_cstic_consistents, that.interest_cstic_consistents)
				&& DataUtil.areEqual(interest_cstic_entry_field_mask, that.interest_cstic_entry_field_mask)
				&& DataUtil.areEqual(interest_cstic_typelength, that.interest_cstic_typelength)
				&& DataUtil.areEqual(interest_cstic_numberscale, that.interest_cstic_numberscale)
				&& DataUtil.areEqual(interest_cstic_valuetype, that.interest_cstic_valuetype)
				&& DataUtil.areEqual(interest_cstic_group_position, that.interest_cstic_group_position)
				&& DataUtil.areEqual(interest_cstic_inst_position, that.interest_cstic_inst_position)
				&& DataUtil.areEqual(interest_cstic_views, that.interest_cstic_views)
				&& DataUtil.areEqual(interest_cstic_display_mode, that.interest_cstic_display_mode)
				&& DataUtil.areEqual(interest_cstic_varsearch_relevance, that.interest_cstic_varsearch_relevance)
				&& DataUtil.areEqual(interest_cstic_descriptions, that.interest_cstic_descriptions)
				&& DataUtil.areEqual(interest_value_lnames, that.interest_value_lnames)
				&& DataUtil.areEqual(interest_value_is_domain_value, that.interest_value_is_domain_value)
				&& DataUtil.areEqual(interest_value_defaults, that.interest_value_defaults)
				&& DataUtil.areEqual(interest_value_assigneds, that.interest_value_assigneds)
				&& DataUtil.areEqual(interest_value_authors, that.interest_value_authors)
				&& DataUtil.areEqual(interest_value_prices, that.interest_value_prices)
				&& DataUtil.areEqual(interest_value_lprices, that.interest_value_lprices)
				&& DataUtil.areEqual(interest_value_conditions, that.interest_value_conditions)
				&& DataUtil.areEqual(interest_value_descriptions, that.interest_value_descriptions)
				&& DataUtil.areEqual(interest_value_mimes, that.interest_value_mimes);
	}

	/**
	 * The hash comes from DataUtil.calculateHashCode applied to the whole object, not from the
	 * field list in equals. The rule that equal objects share a hash therefore rests on that
	 * helper agreeing with the 33 comparisons above, which matters when either side changes.
	 */
	@Override
	public int hashCode() {
		return DataUtil.calculateHashCode(this);
	}

	/**
	 * The text form also comes from DataUtil, given this object; no flag is formatted in this
	 * class.
	 */
	@Override
	public String toString() {
		return DataUtil.toStringFor(this);
	}
}
