package com.er.platform.commands.businessobjects;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.core.Command;
import com.er.platform.core.CommandBuilder;
import com.er.platform.dto.BusinessWebDTO;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessMetaAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.er.util.Collections3;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Flexible builder for webdto trees
 */
public class ResolveObjectsBuilder implements CommandBuilder<BusinessWebDTO> {
	
	/**
	 * Flag which attributes to read
	 */
	protected static enum AttributeReadStrategy {
		/**
		 * Collect attributes from the types of the objects
		 */
		FROM_TYPES, 
		/**
		 * Collect attributes in each object individually: from assigned values of BOs
		 */
		FROM_OBJECT, 
		/**
		 * Only resolve the fixed provided attributes
		 */
		FIXED_SET,
		/**
		 * Don't read attributes
		 */
		NONE;
	}

	/**
	 * Fluent builder for abstract case handler attributes. Also serves as default
	 * case handler.
	 */
	public final class CaseHandlerBuilder {
		/**
		 * A handler is selected either by this object predicate or by the types predicate below;
		 * the factory methods set only one of them.
		 */
		protected Predicate<BusinessObject> objectMatcher;
		protected Predicate<Collection<BusinessType>> typesMatcher;

		protected boolean onlyDirectTypes;

		/**
		 * Defaults to accepting every type, so an unset filter removes nothing.
		 */
		protected Predicate<BusinessType> typesFilter = Predicates.alwaysTrue();

		protected Predicate<BusinessDataAttribute> dataAttributesFilter;
		/**
		 * NONE by default: a handler reads no data attributes until a read method is called.
		 */
		protected AttributeReadStrategy readDataAttributes = AttributeReadStrategy.NONE;
		protected Collection<BusinessDataAttribute> fixedDataAttributes;

		protected Predicate<BusinessRelationAttribute> relationAttributesFilter;
		protected AttributeReadStrategy readRelationAttributes = AttributeReadStrategy.NONE;
		protected Collection<BusinessRelationAttribute> fixedRelationAttributes;

		/**
		 * Relations and meta relations are not resolved by default; resolveAll or resolveRelations
		 * widens these predicates.
		 */
		protected Predicate<BusinessRelationAttribute> resolveRelation = Predicates.alwaysFalse();
		protected Predicate<BusinessMetaAttribute> resolveMetaRelation = Predicates.alwaysFalse();

		@Deprecated
		protected boolean dynamicAttributesAsBDAs;
		protected boolean includeAssignableValues;

		private CaseHandlerBuilder() {
		}

		/*
		 * template constructor, copies the settings of the given handler
		 */
		private CaseHandlerBuilder(CaseHandlerBuilder template) {
			objectMatcher = template.objectMatcher;
			typesMatcher = template.typesMatcher;

			onlyDirectTypes = template.onlyDirectTypes;
			typesFilter = template.typesFilter;

			dataAttributesFilter = template.dataAttributesFilter;
			fixedDataAttributes = template.fixedDataAttributes;
			readDataAttributes = template.readDataAttributes;

			relationAttributesFilter = template.relationAttributesFilter;
			fixedRelationAttributes = template.fixedRelationAttributes;
			readRelationAttributes = template.readRelationAttributes;

			resolveRelation = template.resolveRelation;
			resolveMetaRelation = template.resolveMetaRelation;

			dynamicAttributesAsBDAs = template.dynamicAttributesAsBDAs;
		}

		/**
		 * Extract only dynamic attributes and map them to static bdas.
		 */
		@Deprecated
		public CaseHandlerBuilder dynamicAttributesAsBDAs() {
			this.dynamicAttributesAsBDAs = true;
			return this;
		}

		/**
		 * Registers this handler with the enclosing builder and returns it so chaining can
		 * continue; the default handler is never added to the case list.
		 */
		public ResolveObjectsBuilder endCase() {
			return addCaseHandler(this);
		}

		/**
		 * Set additional static filter for data attributes
		 *
		 * @return the given builder instance
		 */
		public CaseHandlerBuilder filterDataAttributes(@Nonnull Predicate<BusinessDataAttribute> filter) {
			this.dataAttributesFilter = filter;
			return this;
		}

		/**
		 * Set additional static filter for relation attributes
		 *
		 * @return the given builder instance
		 */
		public CaseHandlerBuilder filterRelationAttributes(@Nonnull Predicate<BusinessRelationAttribute> filter) {
			this.relationAttributesFilter = filter;
			return this;
		}

		/**
		 * Set additional static filter for types
		 * 
		 * @return the given builder instance
		 */
		public CaseHandlerBuilder filterTypes(@Nonnull Predicate<BusinessType> filter) {
			this.typesFilter = filter;
			return this;
		}

		/**
		 * Also include assignable values in the result.
		 */
		public CaseHandlerBuilder includeAssignableValues() {
			includeAssignableValues = true;
			return this;
		}
		
		public CaseHandlerBuilder onlyDirectTypes() {
			onlyDirectTypes = true;
			return this;
		}

		public CaseHandlerBuilder readAssignedAttributes() {
			readAssignedDataAttributes();
			readAssignedRelationAttributes();
			return this;
		}

		/**
		 * Clears any fixed set so that FROM_OBJECT is not mixed with an earlier FIXED_SET choice;
		 * the last read call wins.
		 */
		public CaseHandlerBuilder readAssignedDataAttributes() {
			fixedDataAttributes = null;
			readDataAttributes = AttributeReadStrategy.FROM_OBJECT;
			return this;
		}

		public CaseHandlerBuilder readAssignedRelationAttributes() {
			fixedRelationAttributes = null;
			readRelationAttributes = AttributeReadStrategy.FROM_OBJECT;
			return this;
		}

		/**
		 * Only resolve the given bdas for the current case handler
		 * 
		 * @return the given builder instance
		 */
		public CaseHandlerBuilder readDataAttributes(@Nonnull BusinessDataAttribute bda,	@Nonnull BusinessDataAttribute... bdas) {
			// Joins the first bda and the varargs into one collection, which guarantees at least
			// one element.
			return readDataAttributes(Collections3.concat(bda, bdas));
		}

		/**
		 * Only resolve the given bdas for the current case handler
		 * 
		 * @return the given builder instance
		 */
		public CaseHandlerBuilder readDataAttributes(@Nonnull Collection<BusinessDataAttribute> bdas) {
			// The collection is kept by reference, so later changes by the caller are visible to
			// the handler.
			fixedDataAttributes = bdas;
			readDataAttributes = AttributeReadStrategy.FIXED_SET;
			return this;
		}
		
		public CaseHandlerBuilder readDefinedAttributes() {
			readDefinedDataAttributes();
			readDefinedRelationAttributes();
			return this;
		}

		/**
		 * Resolve data attributes from the defined types of each processed object
		 * 
		 * @return the given builder instance
		 */
		public CaseHandlerBuilder readDefinedDataAttributes() {
			// Switching to FROM_TYPES drops a previously fixed set so only one strategy is active.
			fixedDataAttributes = null;
			readDataAttributes = AttributeReadStrategy.FROM_TYPES;
			return this;
		}

		/**
		 * Resolve relation attributes from the defined types of each processed object
		 * 
		 * @return the given builder instance
		 */
		public CaseHandlerBuilder readDefinedRelationAttributes() {
			fixedRelationAttributes = null;
			readRelationAttributes = AttributeReadStrategy.FROM_TYPES;
			return this;
		}

		/**
		 * Only resolve and read the given bras for the current case handler
		 * 
		 * @return the given builder instance
		 */
		public CaseHandlerBuilder readRelationAttributes(@Nonnull BusinessRelationAttribute bra,
				@Nonnull BusinessRelationAttribute... bras) {
			return readRelationAttributes(Collections3.concat(bra, bras));
		}

		/**
		 * Only resolve and read the given bras for the current case handler
		 * 
		 * @return the given builder instance
		 */
		public CaseHandlerBuilder readRelationAttributes(@Nonnull Collection<BusinessRelationAttribute> bras) {
			fixedRelationAttributes = bras;
			readRelationAttributes = AttributeReadStrategy.FIXED_SET;
			return this;
		}

		/**
		 * Resolve all relations and meta relations for the bos contained in the case handler to the bo dto layer
		 */
		public CaseHandlerBuilder resolveAll()	{
			resolveRelation = Predicates.alwaysTrue();
			resolveMetaRelation = Predicates.alwaysTrue();
			return this;
		}
		
		/**
		 * Resolve all provided references contained in special relation attributes to the bo dtos.
		 */
		public CaseHandlerBuilder resolveMetaRelations(@Nonnull BusinessMetaAttribute rel,
				@Nonnull BusinessMetaAttribute... rels) {
			return resolveMetaRelations(Collections3.concat(rel, rels));
		}
		
		/**
		 * Resolve all provided references contained in special relation attributes to the bo dtos.
		 */
		public CaseHandlerBuilder resolveMetaRelations(@Nonnull Collection<BusinessMetaAttribute> rels) {
			// Replaces the earlier predicate, so a second call overrides rather than adds; with an
			// empty collection nothing is resolved.
			resolveMetaRelation = Predicates.in(rels);
			return this;
		}

		/**
		 * Resolve all provided references contained in the relation attributes to the bo
		 * dtos.
		 *
		 * @return the given builder instance
		 */
		public CaseHandlerBuilder resolveRelations(@Nonnull BusinessRelationAttribute rel, 
				@Nonnull BusinessRelationAttribute... rels) {
			return resolveRelations(Collections3.concat(rel, rels));
		}

		/**
		 * Resolve all provided references contained in the relation attributes to the bo
		 * dtos.
		 *
		 * @return the given builder instance
		 */
		public CaseHandlerBuilder resolveRelations(@Nonnull Collection<BusinessRelationAttribute> rels) {
			// As with meta relations, the last call wins; resolveAll set before this is
			// overridden.
			resolveRelation = Predicates.in(rels);
			return this;
		}
	}
	
	public static ResolveObjectsBuilder create(@Nonnull PlatformContext ctx) {
		return new ResolveObjectsBuilder(ctx);
	}
	
	/*
	 * Fluent Part
	 */
	
	private final PlatformContext ctx;
	
	/**
	 * Handlers keep registration order; only handlers finished with endCase appear here.
	 */
	protected final List<CaseHandlerBuilder> caseHandlers = new LinkedList<>();
	/**
	 * Kept apart from caseHandlers; addCaseHandler skips it so it is never added as a regular
	 * case.
	 */
	protected CaseHandlerBuilder defaultHandler;

	/*
	 * Builder Settings
	 */
	
	protected Collection<BusinessObject> rootBos;
	
	protected boolean sortAttributes;
	protected boolean excludeHiddenAttributes;
	protected boolean includeAllLocalizations;

	public ResolveObjectsBuilder(PlatformContext ctx) {
		this.ctx = ctx;
	}
	
	/*
	 * "template"-based clone constructor, provides a new builder with the same global parameters
	 */
	ResolveObjectsBuilder(ResolveObjectsBuilder template) {
		this.ctx = template.ctx;
		this.rootBos = template.rootBos;
		this.caseHandlers.addAll(template.caseHandlers);
		this.defaultHandler = template.defaultHandler;
		this.sortAttributes = template.sortAttributes;
		this.excludeHiddenAttributes = template.excludeHiddenAttributes;
		this.includeAllLocalizations = template.includeAllLocalizations;
	}
	
	private final ResolveObjectsBuilder addCaseHandler(CaseHandlerBuilder handler) {
		// Reference comparison: only the exact default instance is excluded.
		if (handler != defaultHandler) {
			this.caseHandlers.add(handler);
		}
		return this;
	}

	@Override
	public Command<BusinessWebDTO> build() throws PlatformException {
		// Builds from a copy so that later changes to this builder's handler list do not affect an
		// already built command.
		return new ResolveObjectsCommand(new ResolveObjectsBuilder(this));
	}

	/**
	 * The returned handler is not registered until endCase is called on it.
	 */
	public final CaseHandlerBuilder caseObject(@Nonnull Predicate<BusinessObject> objectMatcher) {
		final CaseHandlerBuilder handlerBuilder = new CaseHandlerBuilder();
		handlerBuilder.objectMatcher = objectMatcher;
		return handlerBuilder;
	}

	public final CaseHandlerBuilder caseTypes(@Nonnull Predicate<Collection<BusinessType>> typesMatcher) {
		final CaseHandlerBuilder handlerBuilder = new CaseHandlerBuilder();
		handlerBuilder.typesMatcher = typesMatcher;
		return handlerBuilder;
	}

	public final CaseHandlerBuilder defaultCase() {
		// Each call creates a new default handler and replaces the previous one, matching every
		// object.
		defaultHandler = new CaseHandlerBuilder();
		defaultHandler.objectMatcher = Predicates.alwaysTrue();
		return defaultHandler;
	}

	/**
	 * Never read hidden attributes from all types in the current affected types, regardless of conditions global to
	 * the builder
	 *
	 * @return the given builder instance
	 */
	public final ResolveObjectsBuilder excludeHiddenAttributes() {
		this.excludeHiddenAttributes = true;
		return this;
	}

	@Override
	public BusinessWebDTO execute() throws PlatformException {
		// Builds a fresh command on every call and runs it with this builder's context.
		return build().execute(ctx);
	}

	/**
	 * Always read all localizations from all types in the current affected types, regardless of conditions global to
	 * the builder
	 *
	 * @return the given builder instance
	 */
	public final ResolveObjectsBuilder includeAllLocalizations() {
		this.includeAllLocalizations = true;
		return this;
	}

	/**
	 * Sets the roots to just this object, replacing earlier roots, and returns a handler matching
	 * only that object by equality; it still needs endCase.
	 */
	public final CaseHandlerBuilder root(@Nonnull BusinessObject rootBo) {
		roots(Collections.singleton(rootBo));
		final CaseHandlerBuilder handlerBuilder = new CaseHandlerBuilder();
		handlerBuilder.objectMatcher = Predicates.equalTo(rootBo);
		return handlerBuilder;
	}

	public final ResolveObjectsBuilder roots(@Nonnull BusinessObject rootBo, @Nonnull BusinessObject... rootedBos) {
		return roots(Collections3.concat(rootBo, rootedBos));
	}

	public final ResolveObjectsBuilder roots(@Nonnull Collection<BusinessObject> rootedBos) {
		// Replaces any earlier roots; the collection is held by reference.
		this.rootBos = rootedBos;
		return this;
	}

	public final ResolveObjectsBuilder sortAttributes() {
		sortAttributes = true;
		return this;
	}

}
