/*
 * Maps a BusinessType to the fixed set of relation attributes it may be extended with, using the
 * model-level vocabulary rather than graph nodes. Primary yields containedBy, links, contains and
 * has; Dependent yields isProduct and has; Category yields has and links; Attribution yields only
 * has. Any other type yields an empty set. The immutable tables are shared, and PlatformFunctions
 * exposes one shared instance as getExtensionRelations.
 */
package com.er.platform.jenaext;

import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.er.platform.vocabulary.Application;
import com.er.platform.vocabulary.Platform;
import com.google.common.base.Function;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Map;
import java.util.Set;

public class ExtensionRelationsFunction implements Function<BusinessType, Set<BusinessRelationAttribute>> {
	private final static Set<BusinessRelationAttribute> PRIMARY_RELATIONS = 
			ImmutableSet.<BusinessRelationAttribute>builder()
			.add(Platform.containedBy, 
					Platform.links,
					Platform.contains,
					Platform.has)
			.build();

	private final static Set<BusinessRelationAttribute> DEPENDENT_RELATIONS = 
			ImmutableSet.<BusinessRelationAttribute>builder()
			.add(Application.isProduct, 
					Platform.has)
			.build();

	private final static Set<BusinessRelationAttribute> CATEGORY_RELATIONS = 
			ImmutableSet.<BusinessRelationAttribute>builder()
			.add(Platform.has,
					Platform.links)
			.build();

	private final static Set<BusinessRelationAttribute> ATTRIBUTION_RELATIONS = 
			ImmutableSet.<BusinessRelationAttribute>builder()
			.add(Platform.has)
			.build();

	/**
	 * Lookups go through BusinessType equality, so a type passed in must be equal to one of these
	 * four constants to find its set.
	 */
	private final static Map<BusinessType,Set<BusinessRelationAttribute>> DEFINED_RELATIONS =
			ImmutableMap.<BusinessType,Set<BusinessRelationAttribute>>builder()
			.put(Platform.Primary, PRIMARY_RELATIONS)
			.put(Platform.Dependent, DEPENDENT_RELATIONS)
			.put(Platform.Category, CATEGORY_RELATIONS)
			.put(Platform.Attribution, ATTRIBUTION_RELATIONS)
			.build();

	@Override
	public Set<BusinessRelationAttribute> apply(BusinessType businessType) {
		// Unlisted types get an empty immutable set, never null, so callers can loop over the
		// result directly.
		Set<BusinessRelationAttribute> value = DEFINED_RELATIONS.get(businessType);
		if(value!=null) {
			return value;
		}
		return ImmutableSet.<BusinessRelationAttribute>of();
	}
}
