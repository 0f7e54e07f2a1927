/*
 * Holds the relation multimaps that every extension command builder collects. byRelations stores a
 * forward map and, optionally, an inverse map, and validate rejects a build while either map is
 * still null. Subclasses add the graph parameter and doBuild.
 */
package com.er.platform.commands.dataset;

import com.er.platform.PlatformException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.Collection;

abstract public class AbstractExtensionCommandBuilderImpl
		<O, T> extends AbstractCommandBuilder<Collection<O>> implements 
		AbstractExtensionCommandBuilder<O, T> {
	protected Multimap<BusinessRelationAttribute, BusinessObject> extensionRelations;
	protected Multimap<BusinessRelationAttribute, BusinessObject> inverseExtensionRelations;
	
	public AbstractExtensionCommandBuilder<O, T> byRelations(
			Multimap<BusinessRelationAttribute, BusinessObject> extensionRelations) {
		this.extensionRelations = extensionRelations;
		// An empty immutable map, rather than null, lets validate pass and leaves the inverse
		// lookups with nothing to match. Calling this overload after the two-map one also clears a
		// previously set inverse map.
		this.inverseExtensionRelations = ImmutableMultimap.of();
		return this;
	}

	public AbstractExtensionCommandBuilder<O, T> byRelations(
			Multimap<BusinessRelationAttribute, BusinessObject> extensionRelations,
			Multimap<BusinessRelationAttribute, BusinessObject> inverseExtensionRelations) {
		this.extensionRelations = extensionRelations;
		this.inverseExtensionRelations = inverseExtensionRelations;
		return this;
	}

	protected AbstractExtensionCommandBuilderImpl() {
		// The base builder gets null here, the same value GetExtensionRelationCommandBuilderImpl's
		// no-argument constructor passes.
		super(null);
	}

	@Override
	protected void validate() throws PlatformException {
		super.validate();
		// checkNotNull throws NullPointerException, not PlatformException, so callers see that
		// exception type when byRelations was never called.
		Preconditions.checkNotNull(extensionRelations);
		Preconditions.checkNotNull(inverseExtensionRelations);
	}
}
