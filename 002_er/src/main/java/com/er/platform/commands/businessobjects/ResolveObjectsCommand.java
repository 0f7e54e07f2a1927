/*
 * Walks business objects breadth-first and collects them, together with the attribute descriptions
 * they use, into one BusinessWebDTO. The roots come from the builder, or else are every
 * NamedIndividual object. Each object popped from the queue is matched to a case handler. That
 * handler decides which types count, which data and relation attributes are read and which related
 * objects get enqueued next. ResolveContext carries all per-run state: the current object, the
 * current attribute and memo caches. The private methods therefore depend on its fields being set
 * in order: handler, then types, then attribute lists, then the current attribute.
 */
package com.er.platform.commands.businessobjects;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.core.Command;
import com.er.platform.core.CommandFactory;
import com.er.platform.dto.AbstractBusinessAttributeDTO;
import com.er.platform.dto.BusinessDataAttributeDTO;
import com.er.platform.dto.BusinessObjectDTO;
import com.er.platform.dto.BusinessRelationAttributeDTO;
import com.er.platform.dto.BusinessWebDTO;
import com.er.platform.dto.DTOs;
import com.er.platform.model.AbstractAttributeInfo;
import com.er.platform.model.BusinessAttributeGroup;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessDataAttributeInfo;
import com.er.platform.model.BusinessMetaAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessRelationAttributeInfo;
import com.er.platform.model.BusinessType;
import com.er.platform.model.SemanticEntity;
import com.er.platform.vocabulary.Platform;
import com.er.platform.vocabulary.PlatformExt;
import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;
import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.google.common.collect.Iterables.getOnlyElement;
import static java.lang.Boolean.FALSE;
import static java.util.Collections.singletonList;

/**
 * Command that runs one resolve pass per execute call using the settings of the given
 * ResolveObjectsBuilder; it keeps no state between calls apart from the builder.
 */
@SuppressWarnings("FieldMayBeFinal")
class ResolveObjectsCommand implements Command<BusinessWebDTO> {

    /**
     * Mutable state for a single execute call. The fields bo, bda, bra, handler, types and
     * attribute lists act as implicit parameters of the private methods, so each must be assigned
     * before the method that reads it runs. The get*For caches test containsKey rather than null,
     * so a query that returned null is stored and not repeated for the same entity.
     */
    private static final class ResolveContext {
        /**
         * The objects map of this web doubles as the visited set: an object present there is never
         * resolved again.
         */
        public BusinessWebDTO web = new BusinessWebDTO();
        /**
         * Used as a FIFO: pop takes from the head while add appends to the tail, giving
         * breadth-first order.
         */
        public Deque<BusinessObject> queue = new ArrayDeque<>();

        public CommandFactory commandFactory;
        public BusinessObject bo;
        public Collection<BusinessType> types;

        public ResolveObjectsBuilder.CaseHandlerBuilder handler;
        public Collection<BusinessDataAttribute> dataAttributes;
        public Collection<BusinessRelationAttribute> relationAttributes;

        /**
         * Current attribute being read; readBoDTO sets it before calling readBdaDTO or readBraDTO
         * and resets it to null after its loop.
         */
        public BusinessDataAttribute bda;
        public BusinessRelationAttribute bra;

        /**
         * Passed to every meta attribute value query, and also decides whether labels and comments
         * come from those queries or from the attribute info.
         */
        public boolean includeAllLocalizations;

        private final Map<SemanticEntity, Object> se2customLabel = new HashMap<>();
        private final Map<SemanticEntity, Object> se2label = new HashMap<>();
        private final Map<SemanticEntity, Object> se2comment = new HashMap<>();
        private final Map<BusinessType, Collection<BusinessDataAttribute>> bt2bdas = new HashMap<>();
        private final Map<BusinessType, Collection<BusinessRelationAttribute>> bt2bras = new HashMap<>();
        private final Map<BusinessRelationAttribute, Collection<BusinessType>> bra2rangeBts = new HashMap<>();
        @SuppressWarnings("DeprecatedIsStillUsed")
        @Deprecated
        private final Map<BusinessObject, Collection<BusinessObject>> property2groups = new HashMap<>();

        /**
         * Memoises the data attributes per type, so objects sharing a type trigger only one query
         * for it during the run.
         */
        public Collection<BusinessDataAttribute> getBdasFor(final BusinessType bt) throws PlatformException {
            if (!bt2bdas.containsKey(bt)) {
                bt2bdas.put(bt, commandFactory.getDataAttrs().businessType(bt).execute());
            }
            return bt2bdas.get(bt);
        }

        public Collection<BusinessRelationAttribute> getBrasFor(final BusinessType bt) throws PlatformException {
            if (!bt2bras.containsKey(bt)) {
                bt2bras.put(bt, commandFactory.getRelAttrs().businessType(bt).execute());
            }
            return bt2bras.get(bt);
        }

        /**
         * The result is wrapped with fromNullable, so a cached null becomes an absent Optional.
         */
        public Optional<Object> getCommentFor(final SemanticEntity se) throws PlatformException {
            if (!se2comment.containsKey(se)) {
                se2comment.put(se, commandFactory.getMetaAttrValue().semanticEntity(se).businessMetaAttribute(PlatformExt.comment).allLocale(includeAllLocalizations).execute());
            }
            return Optional.fromNullable(se2comment.get(se));
        }

        public Optional<Object> getCustomLabelFor(final SemanticEntity se) throws PlatformException {
            if (!se2customLabel.containsKey(se)) {
                se2customLabel.put(se, commandFactory.getMetaAttrValue().semanticEntity(se).businessMetaAttribute(Platform.customLabel).allLocale(includeAllLocalizations).execute());
            }
            return Optional.fromNullable(se2customLabel.get(se));
        }

        /**
         * transform gives a lazy view over the group map values; copyOf materialises it once after
         * dropping groups whose group object is null.
         */
        public Collection<BusinessObject> getGroupsObjects(AbstractAttributeInfo info) {
            Collection<BusinessObject> groupObjects = Collections2.transform(info.getGroup().values(), new Function<BusinessAttributeGroup, BusinessObject>() {
                @Override
                public BusinessObject apply(BusinessAttributeGroup input) {
                    return input.getGroupObject();
                }
            });
            return ImmutableList.copyOf(Iterables.filter(groupObjects, Predicates.notNull()));
        }

        public Optional<Object> getLabelFor(final SemanticEntity se) throws PlatformException {
            if (!se2label.containsKey(se)) {
                se2label.put(se, commandFactory.getMetaAttrValue().semanticEntity(se).businessMetaAttribute(PlatformExt.label).allLocale(includeAllLocalizations).execute());
            }
            return Optional.fromNullable(se2label.get(se));
        }

        /**
         * Range types per relation attribute, cached because readBraDTO asks for them once per
         * attribute.
         */
        public Collection<BusinessType> getRangeBtsFor(final BusinessRelationAttribute bra) throws PlatformException {
            if (!bra2rangeBts.containsKey(bra)) {
                bra2rangeBts.put(bra, commandFactory.getRelAttrRangeTypes().businessRelation(bra).execute());
            }
            return bra2rangeBts.get(bra);
        }
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(ResolveObjectsCommand.class);

    /**
     * Orders attribute DTOs by sequence id, then label, then attribute id. A missing sequence id
     * counts as Integer.MAX_VALUE, so unsequenced attributes sort after sequenced ones: 2 vs
     * absent gives 2 first. With equal sequence ids, labels compare case-sensitively, so "Age"
     * precedes "Name" and "Zip" precedes "age". The id fallback matters because TreeMap treats a
     * compare result of 0 as the same key. Two attributes with equal sequence and label therefore
     * stay separate entries only because their ids differ.
     */
    private static final Ordering<AbstractBusinessAttributeDTO<? extends SemanticEntity, ?>> ME_COMPARATOR = new Ordering<AbstractBusinessAttributeDTO<? extends SemanticEntity, ?>>() {
        @Override
        public int compare(AbstractBusinessAttributeDTO<? extends SemanticEntity, ?> fstME, AbstractBusinessAttributeDTO<? extends SemanticEntity, ?> sndME) {
            final Integer fstSequenceId = DTOs.getSequenceId(fstME).or(Integer.MAX_VALUE);
            final Integer sndSequenceId = DTOs.getSequenceId(sndME).or(Integer.MAX_VALUE);

            int sequenceIdRes = fstSequenceId.compareTo(sndSequenceId);
            if (sequenceIdRes != 0) {
                return sequenceIdRes;
            }
            final String fstLabel = DTOs.getLabel(fstME).or("");
            final String sndLabel = DTOs.getLabel(sndME).or("");

            int labelRes = fstLabel.compareTo(sndLabel);
            if (labelRes != 0) {
                return labelRes;
            }
            return fstME.getAttribute().getId().compareTo(sndME.getAttribute().getId());
        }
    };


    private final ResolveObjectsBuilder builder;

    ResolveObjectsCommand(@Nonnull ResolveObjectsBuilder builder) {
        this.builder = builder;
    }

    @Override
    public BusinessWebDTO execute(PlatformContext ctx) throws PlatformException {
        final CommandFactory commandFactory = ctx.commandFactory();

        final ResolveContext resolveCtx = new ResolveContext();
        resolveCtx.includeAllLocalizations = builder.includeAllLocalizations;
        // A null or empty root list both fall back to querying all NamedIndividual objects.
        final Collection<BusinessObject> rootBos =
                builder.rootBos == null || builder.rootBos.isEmpty() ?
                        commandFactory.getObjects().businessType(PlatformExt.NamedIndividual).execute() :
                        builder.rootBos;
        resolveCtx.queue.addAll(rootBos);
        resolveCtx.commandFactory = commandFactory;

        LOGGER.trace("resolve process started");
        while (!resolveCtx.queue.isEmpty()) {
            resolveCtx.bo = resolveCtx.queue.pop();
            // Duplicates can sit in the queue, for example repeated roots or a self-reference
            // enqueued while its own object was being read, so they are dropped here.
            if (resolveCtx.web.getObjects().keySet().contains(resolveCtx.bo)) {
                LOGGER.debug("bo={}: already resolved", resolveCtx.bo);
                continue;
            }

            LOGGER.debug("bo={}: trying to resolve bo", resolveCtx.bo);
            // All types, not only direct ones, are fetched here because handler matching sees this
            // full set; resolve may later narrow it.
            resolveCtx.types = ctx.commandFactory().getTypes().businessObject(resolveCtx.bo).execute();
            LOGGER.debug("bo={}: bo has types {}", resolveCtx.bo, resolveCtx.types);
            selectHandler(resolveCtx);
            // Without a handler the object is not added to the web, so if another object enqueues
            // it later it is looked up and matched again.
            if (resolveCtx.handler == null) {
                LOGGER.debug("bo={}: no handler found to perform resolve", resolveCtx.bo);
                continue;
            }
            resolve(resolveCtx);
            LOGGER.debug("bo={}: finished resolving", resolveCtx.bo);
        }
        LOGGER.trace("resolve process terminated");
        return resolveCtx.web;
    }

    /**
     * Reads the current object's values for the current data attribute every time. The attribute's
     * DTO is built only on its first encounter in the run, so its assignable values and metadata
     * follow whichever handler reached it first.
     */
    private List<Object> readBdaDTO(final ResolveContext resolveCtx) throws PlatformException {
        final List<Object> bdaValues = Lists.newArrayList(resolveCtx.commandFactory.getDataAttrValues().businessObject(resolveCtx.bo).businessAttribute(resolveCtx.bda).execute());

        if (!resolveCtx.web.getDataAttributes().containsKey(resolveCtx.bda)) {
            final BusinessDataAttributeDTO bdaDTO = new BusinessDataAttributeDTO(resolveCtx.bda);
            // Assignable values are the attribute's data range, fetched only when the handler asks
            // for them.
            if (resolveCtx.handler.includeAssignableValues) {
                bdaDTO.getAssignableValue().addAll(resolveCtx.commandFactory.getDataAttrRange().businessDataAttribute(resolveCtx.bda).execute());
            }
            final BusinessDataAttributeInfo info = resolveCtx.commandFactory.getDataAttrInfo().businessAttribute(resolveCtx.bda).execute();
            // When info is null the DTO still gets stored, but without type or metadata;
            // DTOs.isHidden then has nothing to report, and readBoDTO treats it as not hidden.
            if (info != null) { // info may be absent for some attributes
                bdaDTO.setType(info.getDataType());
                bdaDTO.setMultivalued(info.isMultiValued());
                final Map<BusinessMetaAttribute, List<?>> metaData = bdaDTO.getData();
                metaData.put(Platform.hidden, singletonList(info.isHidden()));
                metaData.put(Platform.mandatory, singletonList(info.isMandatory()));
                metaData.put(Platform.printRelevant, singletonList(info.isPrintRelevant()));
                metaData.put(Platform.readOnly, singletonList(info.isReadOnly()));
                metaData.put(Platform.synchronizeAllowed, singletonList(info.isSynchronizeAllowed()));
                metaData.put(Platform.enumerable, singletonList(info.isEnumerable()));
                metaData.put(Platform.sequenceID, singletonList(info.getSequenceID()));
                // With all localizations the label comes from the meta attribute query and may be
                // absent; otherwise the info's short name is used. Either way a missing value
                // falls back to the id fragment, so an unlabelled attribute whose id fragment is
                // "firstName" gets the label "firstName".
                final Object labelValue = builder.includeAllLocalizations ? resolveCtx.getLabelFor(resolveCtx.bda).orNull() : info.getShortName();
                metaData.put(PlatformExt.label, singletonList(MoreObjects.firstNonNull(labelValue, resolveCtx.bda.getId().getFragment())));
                final Object commentValue = builder.includeAllLocalizations ? resolveCtx.getCommentFor(resolveCtx.bda).orNull() : info.getComment();
                // The label list was just filled with one element, so getOnlyElement yields it as
                // the comment fallback; in the example above the comment also becomes "firstName".
                metaData.put(PlatformExt.comment, singletonList(MoreObjects.firstNonNull(commentValue, getOnlyElement(metaData.get(PlatformExt.label)))));

                final Map<BusinessMetaAttribute, List<BusinessObject>> metaRefs = bdaDTO.getRefs();
                final Collection<BusinessObject> groups = resolveCtx.getGroupsObjects(info);
                // Group objects are stored as meta references, which readBoDTO may follow through
                // the handler's resolveMetaRelation predicate.
                metaRefs.put(Platform.group, new LinkedList<BusinessObject>(groups));
            }
            resolveCtx.web.getDataAttributes().put(resolveCtx.bda, bdaDTO);
        }
        return bdaValues;
    }

    /**
     * Builds the DTO for the current object in a fixed order: data attributes, relation
     * attributes, then meta values. It then enqueues the related objects the handler allows, and
     * finally marks the object resolved by putting it into the web.
     */
    private void readBoDTO(final ResolveContext resolveCtx) throws PlatformException {
        final BusinessObjectDTO boDTO = new BusinessObjectDTO(resolveCtx.bo);
        boDTO.getTypes().addAll(resolveCtx.types);
        // A set, so an object reached through several attributes is considered for the queue only
        // once per resolved object.
        final Set<BusinessObject> toResolve = new HashSet<>();
        final Map<BusinessDataAttribute, List<Object>> unsortedBdas = new HashMap<>();
        // Fills resolveCtx.dataAttributes according to the handler's mode; the loop below depends
        // on it.
        selectDataAttributes(resolveCtx);
        for (BusinessDataAttribute bda : resolveCtx.dataAttributes) {
            resolveCtx.bda = bda;
            // Must run before the lookup on the next line, because it is what inserts the
            // attribute DTO on first encounter.
            final List<Object> bdaValues = readBdaDTO(resolveCtx);
            final BusinessDataAttributeDTO bdaDTO = resolveCtx.web.getDataAttributes().get(bda);

            // Hidden attributes are left out of this object's data only; their DTO stays in the
            // web and their values were already queried.
            if (builder.excludeHiddenAttributes && DTOs.isHidden(bdaDTO).or(FALSE)) {
                continue;
            }

            unsortedBdas.put(bda, bdaValues);
            // Meta references such as group objects are enqueued only for meta attributes that
            // pass the handler's predicate.
            for (BusinessMetaAttribute metaRelAttr : Collections2.filter(bdaDTO.getRefs().keySet(), resolveCtx.handler.resolveMetaRelation)) {
                toResolve.addAll(bdaDTO.getRefs().get(metaRelAttr));
            }
        }

        resolveCtx.bda = null;

        // forMap throws for a missing key; every key in unsortedBdas has a DTO in the web because
        // readBdaDTO put it there before the key was added.
        final Ordering<BusinessDataAttribute> bdaOrd = ME_COMPARATOR.onResultOf(Functions.forMap(resolveCtx.web.getDataAttributes()));
        final SortedMap<BusinessDataAttribute, List<Object>> sortedBdas = new TreeMap<>(bdaOrd);
        sortedBdas.putAll(unsortedBdas);
        boDTO.getData().putAll(sortedBdas);

        final Map<BusinessRelationAttribute, List<BusinessObject>> unsortedBras = new HashMap<>();
        selectRelationAttributes(resolveCtx);
        for (BusinessRelationAttribute bra : resolveCtx.relationAttributes) {
            resolveCtx.bra = bra;
            final List<BusinessObject> braValues = readBraDTO(resolveCtx);
            final BusinessRelationAttributeDTO braDTO = resolveCtx.web.getRelationAttributes().get(bra);

            if (builder.excludeHiddenAttributes && DTOs.isHidden(braDTO).or(FALSE)) {
                continue;
            }

            unsortedBras.put(bra, braValues);
            // Relation targets are followed only for attributes the handler's resolveRelation
            // predicate accepts; the values themselves are recorded either way.
            if (resolveCtx.handler.resolveRelation.apply(bra)) {
                toResolve.addAll(braValues);
            }
            for (BusinessMetaAttribute metaRelAttr : Collections2.filter(braDTO.getRefs().keySet(), resolveCtx.handler.resolveMetaRelation)) {
                toResolve.addAll(braDTO.getRefs().get(metaRelAttr));
            }
        }

        resolveCtx.bra = null;

        final Ordering<BusinessRelationAttribute> braOrd = ME_COMPARATOR.onResultOf(Functions.forMap(resolveCtx.web.getRelationAttributes()));
        final SortedMap<BusinessRelationAttribute, List<BusinessObject>> sortedBras = new TreeMap<>(braOrd);
        sortedBras.putAll(unsortedBras);
        boDTO.getRefs().putAll(sortedBras);

        // Copies every meta attribute value of the object, each wrapped in a one-element list. The
        // cached custom label, label and comment lookups below then overwrite those keys when
        // present.
        final Map<BusinessMetaAttribute, Object> meta2val = resolveCtx.commandFactory.getMetaAttrAndValue().semanticEntity(resolveCtx.bo).execute();
        for (Map.Entry<BusinessMetaAttribute, Object> me : meta2val.entrySet()) {
            boDTO.getMeta().getData().put(me.getKey(), singletonList(me.getValue()));
        }
        final Optional<Object> customLabel = resolveCtx.getCustomLabelFor(resolveCtx.bo);
        if (customLabel.isPresent()) {
            boDTO.getMeta().getData().put(Platform.customLabel, singletonList(customLabel.get()));
        }
        final Optional<Object> label = resolveCtx.getLabelFor(resolveCtx.bo);
        if (label.isPresent()) {
            boDTO.getMeta().getData().put(PlatformExt.label, singletonList(label.get()));
        }
        final Optional<Object> comment = resolveCtx.getCommentFor(resolveCtx.bo);
        if (comment.isPresent()) {
            boDTO.getMeta().getData().put(PlatformExt.comment, singletonList(comment.get()));
        }

        if (!toResolve.isEmpty()) {
            LOGGER.debug("bo={}: checking whether bos related to the bo need to be resolved, candidates are {}", resolveCtx.bo, toResolve);
        }
        for (BusinessObject resolveCandidate : toResolve) {
            // queue.contains is a linear scan of the deque. An object already in the web or still
            // waiting is not added twice, which keeps the queue finite even on cyclic relations.
            if (!resolveCtx.web.getObjects().keySet().contains(resolveCandidate) && !resolveCtx.queue.contains(resolveCandidate)) {
                resolveCtx.queue.add(resolveCandidate);
                LOGGER.debug("bo={}: bo {} enqueued in resolve queue", resolveCtx.bo, resolveCandidate);
            } else {
                LOGGER.debug("bo={}: bo {} is already resolved or enqueued in resolve queue", resolveCtx.bo, resolveCandidate);
            }
        }

        // The object is recorded last, so a self-reference seen above is not yet in the web and
        // gets enqueued, then skipped when popped.
        resolveCtx.web.getObjects().put(resolveCtx.bo, boDTO);
    }

    /**
     * Mirrors readBdaDTO for relation attributes. Its DTO carries range types instead of a data
     * type and has no assignable values or print flag; values are returned in a linked list.
     */
    private List<BusinessObject> readBraDTO(final ResolveContext resolveCtx) throws PlatformException {
        final List<BusinessObject> braValues = Lists.newLinkedList(resolveCtx.commandFactory.getRelAttrValues().businessObject(resolveCtx.bo).businessAttribute(resolveCtx.bra).execute());
        if (!resolveCtx.web.getRelationAttributes().containsKey(resolveCtx.bra)) {
            final BusinessRelationAttributeDTO braDTO = new BusinessRelationAttributeDTO(resolveCtx.bra);
            final BusinessRelationAttributeInfo info = resolveCtx.commandFactory.getRelAttrInfo().businessAttribute(resolveCtx.bra).execute();
            if (info != null) { // info may be absent for some attributes
                // Range types come through the context cache, queried once per relation attribute
                // across the run.
                braDTO.getTypes().addAll(resolveCtx.getRangeBtsFor(resolveCtx.bra));
                braDTO.setMultivalued(info.isMultiValued());
                final Map<BusinessMetaAttribute, List<?>> metaData = braDTO.getData();
                metaData.put(Platform.hidden, singletonList(info.isHidden()));
                metaData.put(Platform.mandatory, singletonList(info.isMandatory()));
                metaData.put(Platform.enumerable, singletonList(info.isEnumerable()));
                metaData.put(Platform.readOnly, singletonList(info.isReadOnly()));
                metaData.put(Platform.synchronizeAllowed, singletonList(info.isSynchronizeAllowed()));
                metaData.put(Platform.sequenceID, singletonList(info.getSequenceID()));
                final Object labelValue = builder.includeAllLocalizations ? resolveCtx.getLabelFor(resolveCtx.bra).orNull() : info.getShortName();
                metaData.put(PlatformExt.label, singletonList(MoreObjects.firstNonNull(labelValue, resolveCtx.bra.getId().getFragment())));
                final Object commentValue = builder.includeAllLocalizations ? resolveCtx.getCommentFor(resolveCtx.bra).orNull() : info.getComment();
                metaData.put(PlatformExt.comment, singletonList(MoreObjects.firstNonNull(commentValue, getOnlyElement(metaData.get(PlatformExt.label)))));

                final Map<BusinessMetaAttribute, List<BusinessObject>> metaRefs = braDTO.getRefs();
                final Collection<BusinessObject> groups = resolveCtx.getGroupsObjects(info);
                metaRefs.put(Platform.group, new LinkedList<BusinessObject>(groups));
            }
            // As with data attributes, the DTO is stored even without info, so later objects do
            // not query the info again.
            resolveCtx.web.getRelationAttributes().put(resolveCtx.bra, braDTO);
        }
        return braValues;
    }

    /**
     * Narrows the object's types according to the handler before the object DTO is read.
     */
    private void resolve(final ResolveContext resolveCtx) throws PlatformException {
        final Collection<BusinessType> inputTypes;
        if (resolveCtx.handler.onlyDirectTypes) {
            // Direct types replace the full set queried in execute; the full set was still used
            // for handler matching.
            final Collection<BusinessType> directTypes = resolveCtx.commandFactory.getTypes().businessObject(resolveCtx.bo).isDirect(true).execute();
            LOGGER.debug("bo={}: limiting type information to direct types, remaining types are {}", resolveCtx.bo, directTypes);
            inputTypes = directTypes;
        } else {
            inputTypes = resolveCtx.types;
        }

        // filter returns a live view over inputTypes, not a copy.
        final Collection<BusinessType> filteredTypes = Collections2.filter(inputTypes, resolveCtx.handler.typesFilter);
        // The count comparison is against the full type set, so this logs whenever direct-type
        // limiting or the filter removed anything.
        if (LOGGER.isDebugEnabled() && filteredTypes.size() != resolveCtx.types.size()) {
            LOGGER.debug("bo={}: applied type filter, bts remaining are {}", resolveCtx.bo, filteredTypes);
        }
        // From here on the narrowed types are what readBoDTO stores on the DTO and what the
        // FROM_TYPES modes use to pick attributes.
        resolveCtx.types = filteredTypes;
        readBoDTO(resolveCtx);
        LOGGER.debug("bo={}: bo was resolved and added to result set", resolveCtx.bo);
        // cleanup: only in scope during context resolve
        resolveCtx.dataAttributes = null;
        resolveCtx.relationAttributes = null;
    }

    /**
     * Chooses the data attributes to read for the current object from the handler's mode; every
     * branch assigns resolveCtx.dataAttributes before returning.
     */
    private void selectDataAttributes(final ResolveContext resolveCtx) throws PlatformException {
        switch (resolveCtx.handler.readDataAttributes) {
            case FIXED_SET: {
                LOGGER.debug("bo={}: using a fixed set of bdas, bdas are {}", resolveCtx.bo, resolveCtx.handler.fixedDataAttributes);
                resolveCtx.dataAttributes = resolveCtx.handler.fixedDataAttributes;
                return;
            }
            case FROM_OBJECT: {
                // When the handler does not treat dynamic attributes as data attributes, the query
                // is restricted to sub-properties of Platform.businessData; otherwise null is
                // passed as the super property.
                final BusinessDataAttribute superProp = resolveCtx.handler.dynamicAttributesAsBDAs ? null : Platform.businessData;
                final Collection<BusinessDataAttribute> bdas = resolveCtx.commandFactory.getDataAttrs().businessObject(resolveCtx.bo).superProperty(superProp).execute();
                LOGGER.debug("bo={}: using bdas which where read from the bo, bdas are {}", resolveCtx.bo, bdas);
                resolveCtx.dataAttributes = bdas;
                return;
            }
            case FROM_TYPES: {
                // A LinkedHashSet removes attributes inherited by several types of the object;
                // their order is irrelevant because readBoDTO sorts them afterwards.
                final Collection<BusinessDataAttribute> bdas = new LinkedHashSet<>();
                for (BusinessType bt : resolveCtx.types) {
                    bdas.addAll(resolveCtx.getBdasFor(bt));
                }
                LOGGER.debug("bo={}: using bdas which where read from the types of the bo, bdas are {}", resolveCtx.bo, bdas);
                resolveCtx.dataAttributes = bdas;
                return;
            }
            case NONE: {
                LOGGER.debug("bo={}: not reading any bdas", resolveCtx.bo);
                resolveCtx.dataAttributes = Collections.emptyList();
                return;
            }
            // Reached only for an enum constant not listed above.
            default:
                throw new IllegalStateException("unexhaustive match");
        }
    }

    /**
     * The first handler in builder order whose object matcher or types matcher accepts wins; a
     * null matcher counts as no match. If none matches, the default handler is used, which may
     * itself be null, and execute then skips the object.
     */
    private void selectHandler(final ResolveContext resolveCtx) {
        for (ResolveObjectsBuilder.CaseHandlerBuilder handler : builder.caseHandlers) {
            if ((handler.objectMatcher != null && handler.objectMatcher.apply(resolveCtx.bo)) ||
                    (handler.typesMatcher != null && handler.typesMatcher.apply(resolveCtx.types))) {
                resolveCtx.handler = handler;
                return;
            }
        }

        LOGGER.trace("bo={}: no specialized resolve handler found, trying default handler (if any)", resolveCtx.bo);
        resolveCtx.handler = builder.defaultHandler;
    }

    /**
     * Same selection as for data attributes; here FROM_OBJECT takes all relation attributes of the
     * object with no super property restriction.
     */
    private void selectRelationAttributes(final ResolveContext resolveCtx) throws PlatformException {
        switch (resolveCtx.handler.readRelationAttributes) {
            case FIXED_SET: {
                LOGGER.debug("bo={}: using a fixed set of bras, bras are {}", resolveCtx.bo, resolveCtx.handler.fixedRelationAttributes);
                resolveCtx.relationAttributes = resolveCtx.handler.fixedRelationAttributes;
                return;
            }
            case FROM_OBJECT: {
                final Collection<BusinessRelationAttribute> bras = resolveCtx.commandFactory.getRelAttrs().businessObject(resolveCtx.bo).execute();
                LOGGER.debug("bo={}: using bras which where read from the bo, bras are {}", resolveCtx.bo, bras);
                resolveCtx.relationAttributes = bras;
                return;
            }
            case FROM_TYPES: {
                // Deduplicates relation attributes shared by several types while keeping
                // first-seen order.
                final Collection<BusinessRelationAttribute> bras = new LinkedHashSet<>();
                for (BusinessType bt : resolveCtx.types) {
                    bras.addAll(resolveCtx.getBrasFor(bt));
                }
                LOGGER.debug("bo={}: using bras which where read from the types of the bo, bras are {}", resolveCtx.bo, bras);
                resolveCtx.relationAttributes = bras;
                return;
            }
            case NONE: {
                LOGGER.debug("bo={}: not reading any bras", resolveCtx.bo);
                resolveCtx.relationAttributes = Collections.emptyList();
                return;
            }
            default:
                throw new IllegalStateException("unexhaustive match");
        }
    }

    /**
     * No fields are added to the helper, so this always yields "ResolveObjectsCommand{}".
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).toString();
    }
}
