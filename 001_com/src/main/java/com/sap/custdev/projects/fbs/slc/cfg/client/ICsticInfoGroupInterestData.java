/*
 * Declares 33 Boolean interest flags, each with one getter and one setter: 23 named
 * interest_cstic_ for characteristic attributes and 10 named interest_value_ for value attributes.
 * Most names echo an attribute declared on ICsticData, ICsticHeader or ICsticValueData. For
 * example, interest_cstic_units stands beside getCsticUnit and interest_value_prices beside
 * getValuePrice. The interface only stores the flags and declares nothing that reads those beans.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface ICsticInfoGroupInterestData {

	/**
	 * Every getter returns a Boolean wrapper, so a flag has three states: true, false and null.
	 * Unboxing a null flag into boolean throws NullPointerException, while
	 * Boolean.TRUE.equals(flag) treats null as false without unboxing.
	 */
	public abstract Boolean getInterest_cstic_addits();

	public abstract Boolean getInterest_cstic_authors();

	public abstract Boolean getInterest_cstic_consistents();

	public abstract Boolean getInterest_cstic_constraineds();

	public abstract Boolean getInterest_cstic_descriptions();

	/**
	 * Names mix plural forms such as authors and visibles with singular ones such as display_mode
	 * and numberscale, so match them exactly rather than by pattern.
	 */
	public abstract Boolean getInterest_cstic_display_mode();
	
	public abstract Boolean getInterest_cstic_domain_is_interval();

	public abstract Boolean getInterest_cstic_entry_field_mask();

	public abstract Boolean getInterest_cstic_group_position();

	public abstract Boolean getInterest_cstic_groups();

	public abstract Boolean getInterest_cstic_inst_position();

	public abstract Boolean getInterest_cstic_lnames();

	public abstract Boolean getInterest_cstic_mimes();

	public abstract Boolean getInterest_cstic_multis();

	public abstract Boolean getInterest_cstic_numberscale();

	public abstract Boolean getInterest_cstic_readonlys();

	public abstract Boolean getInterest_cstic_requireds();

	public abstract Boolean getInterest_cstic_typelength();

	public abstract Boolean getInterest_cstic_units();

	public abstract Boolean getInterest_cstic_valuetype();

	public abstract Boolean getInterest_cstic_varsearch_relevance();

	public abstract Boolean getInterest_cstic_views();

	public abstract Boolean getInterest_cstic_visibles();

	/**
	 * The value flags start here. Several echo ICsticValueData getters, such as value_lnames
	 * beside getValueLname and value_conditions beside getValueCondition.
	 */
	public abstract Boolean getInterest_value_assigneds();

	public abstract Boolean getInterest_value_authors();

	public abstract Boolean getInterest_value_conditions();

	public abstract Boolean getInterest_value_defaults();

	public abstract Boolean getInterest_value_descriptions();

	public abstract Boolean getInterest_value_is_domain_value();

	public abstract Boolean getInterest_value_lnames();

	public abstract Boolean getInterest_value_lprices();

	public abstract Boolean getInterest_value_mimes();

	public abstract Boolean getInterest_value_prices();

	/**
	 * Setters also take Boolean, so the signature accepts null. Each parameter name drops the
	 * interest_ prefix and keeps the attribute part, for instance csticAddits for
	 * interest_cstic_addits.
	 */
	public abstract void setInterest_cstic_addits(Boolean csticAddits);

	public abstract void setInterest_cstic_authors(Boolean csticAuthors);

	public abstract void setInterest_cstic_consistents(Boolean csticConsistents);

	public abstract void setInterest_cstic_constraineds(
			Boolean csticConstraineds);

	public abstract void setInterest_cstic_descriptions(
			Boolean csticDescriptions);

	public abstract void setInterest_cstic_display_mode(
			Boolean csticDisplayMode);
	
	public abstract void setInterest_cstic_domain_is_interval(Boolean csticDomainIsInterval);

	public abstract void setInterest_cstic_entry_field_mask(
			Boolean csticEntryFieldMask);

	public abstract void setInterest_cstic_group_position(
			Boolean csticGroupPosition);

	public abstract void setInterest_cstic_groups(Boolean csticGroups);

	public abstract void setInterest_cstic_inst_position(
			Boolean csticInstPosition);

	public abstract void setInterest_cstic_lnames(Boolean csticLnames);

	public abstract void setInterest_cstic_mimes(Boolean csticMimes);

	public abstract void setInterest_cstic_multis(Boolean csticMultis);

	public abstract void setInterest_cstic_numberscale(Boolean csticNumberscale);

	public abstract void setInterest_cstic_readonlys(Boolean csticReadonlys);

	public abstract void setInterest_cstic_requireds(Boolean csticRequireds);

	public abstract void setInterest_cstic_typelength(Boolean csticTypelength);

	public abstract void setInterest_cstic_units(Boolean csticUnits);

	public abstract void setInterest_cstic_valuetype(Boolean csticValuetype);

	public abstract void setInterest_cstic_varsearch_relevance(
			Boolean csticVarsearchRelevance);

	public abstract void setInterest_cstic_views(Boolean csticViews);

	public abstract void setInterest_cstic_visibles(Boolean csticVisibles);

	public abstract void setInterest_value_assigneds(Boolean valueAssigneds);

	public abstract void setInterest_value_authors(Boolean valueAuthors);

	public abstract void setInterest_value_conditions(Boolean valueConditions);

	public abstract void setInterest_value_defaults(Boolean valueDefaults);

	public abstract void setInterest_value_descriptions(
			Boolean valueDescriptions);

	public abstract void setInterest_value_is_domain_value(
			Boolean valueIsDomainValue);

	public abstract void setInterest_value_lnames(Boolean valueLnames);

	public abstract void setInterest_value_lprices(Boolean valueLprices);

	public abstract void setInterest_value_mimes(Boolean valueMimes);

	public abstract void setInterest_value_prices(Boolean valuePrices);
	
	/**
	 * These Object methods are redeclared but not forced on implementors, so two instances compare
	 * by identity unless the implementing class overrides equals.
	 */
	public abstract boolean equals(Object obj);
		
	public abstract int hashCode();
	
	public abstract String toString();
}
