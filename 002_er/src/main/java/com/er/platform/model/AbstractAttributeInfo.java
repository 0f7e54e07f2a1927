package com.er.platform.model;

import com.er.platform.PlatformContext;
import com.er.platform.vocabulary.ApplicationExt;
import com.google.common.collect.Maps;

import java.util.Map;

import org.springframework.context.i18n.LocaleContextHolder;

/**
 * Abstract Class for superclass of *AttributeInfo classes
 */
@SuppressWarnings("serial")
public abstract class AbstractAttributeInfo {

    /**
     * Abstract Builderclass that contains setters for all *AttributeInfoBuilder
     */
    public abstract static class AbstractAttributeInfoBuilder {

        /** InfoObject builder. */
        protected boolean isMultiValued;
        /** InfoObject builder. */
        protected boolean isHidden;
        /** sequence Id of the attribute. */
        protected Integer sequenceID;
        /** Internal meta data field. Don't use! */
        protected Map<String, String> shortNameLocalized = Maps.newHashMap();
        /** Internal meta data field. Don't use! */
        protected Map<String, String> commentLocalized = Maps.newHashMap();
        /** InfoObject builder. */
        protected boolean isMandatory;
        /** InfoObject builder. */
        protected boolean isReadOnly;
        /** InfoObject builder. */
        protected boolean isSynchronizeAllowed;

        /** Whether the attribute is enumerable. */
        protected boolean isEnumerable;

        /** groupObject. */
        protected final Map<BusinessObject, BusinessAttributeGroup> group = Maps.newHashMap();

        /**
         * Build the Infoobject.
         *
         * @return Object
         */
        public abstract <T extends AbstractAttributeInfo> T build();

        /**
         * Set the localized comment in the corresponding language.
         *
         * @param comment
         *            localized comment
         * @return Builder sufficient to provide full set<code>AttributeInfo</code>.
         */
        public AbstractAttributeInfoBuilder comment(final Map<String, String> comment) {
            // Entries merge into the existing map, so a language already set is overwritten and
            // others are kept; a null map throws.
            commentLocalized.putAll(comment);
            return this;
        }

        /**
         * Set the localized comment in the corresponding language.
         *
         * @param comment
         *            for the <code>AttributeInfo</code>
         * @param lang
         *            language key
         * @return Builder sufficient to provide full set<code>AttributeInfo</code>.
         */
        public AbstractAttributeInfoBuilder comment(final String comment, final String lang) {
            // A later call for the same language replaces the earlier comment.
            commentLocalized.put(lang, comment);
            return this;
        }

        /**
         * Business Attribute group.
         *
         * @param attributeGroup
         *            single group, ignored if null
         * @return Builder sufficient to provide full set<code> AttributeInfo </code>.
         */
        public AbstractAttributeInfoBuilder group(final BusinessAttributeGroup attributeGroup) {
            if (attributeGroup != null) {
                // Groups are keyed by their group object, so a second group with the same object
                // replaces the first.
                this.group.put(attributeGroup.getGroupObject(), attributeGroup);
            }
            return this;
        }

        /**
         * Business Attribute group.
         *
         * @param attributeGroup
         *            group
         * @return Builder sufficient to provide full set<code> AttributeInfo </code>.
         */
        public AbstractAttributeInfoBuilder group(final Map<BusinessObject, BusinessAttributeGroup> attributeGroup) {
            // Merges rather than replaces; a null map throws.
            this.group.putAll(attributeGroup);
            return this;
        }

        /**
         * Is the Attribute enumerable?
         *
         * @param enumerable
         *            flag
         * @return Java bean convention setter
         */
        public AbstractAttributeInfoBuilder isEnumerable(final boolean enumerable) {
            this.isEnumerable = enumerable;
            return this;
        }

        /**
         * Is the Attribute hidden?
         *
         * @param hidden
         *            flag
         * @return Java bean convention setter
         */
        public AbstractAttributeInfoBuilder isHidden(final boolean hidden) {
            this.isHidden = hidden;
            return this;
        }

        /**
         * Is the Attribute mandatory?
         *
         * @param mandatory
         *            flag
         * @return Java bean convention setter
         */
        public AbstractAttributeInfoBuilder isMandatory(final boolean mandatory) {
            this.isMandatory = mandatory;
            return this;
        }

        /**
         * Is the Attribute multivalued?
         *
         * @param isMultiValued
         *            flag
         * @return Java bean convention setter
         */
        public AbstractAttributeInfoBuilder isMultivalued(final boolean isMultiValued) {
            this.isMultiValued = isMultiValued;
            return this;
        }

        /**
         * Is the Attribute readonly.
         *
         * @param readonly
         *            flag
         * @return Java bean convention setter
         */
        public AbstractAttributeInfoBuilder isReadOnly(final boolean readonly) {
            this.isReadOnly = readonly;
            return this;
        }

        /**
         * Is synchronizing the Attribute allowed?
         *
         * @param synchronizeAllowed
         *            flag
         * @return Java bean convention setter
         */
        public AbstractAttributeInfoBuilder isSynchronizeAllowed(final boolean synchronizeAllowed) {
            this.isSynchronizeAllowed = synchronizeAllowed;
            return this;

        }

        /**
         * sets the sequence Id of the attribute.
         *
         * @param sequenceId
         *            sequence id
         * @return Java bean convention setter
         */
        public AbstractAttributeInfoBuilder sequenceID(final Integer sequenceId) {
            // Null is accepted and passed through to the built info unchanged.
            this.sequenceID = sequenceId;
            return this;
        }

        /**
         * Set the localized short text in the corresponding language.
         *
         * @param shorttext
         *            short text
         * @return Builder sufficient to provide full set. <code>LocalizedAttribute</code>.
         */
        public AbstractAttributeInfoBuilder shortName(final Map<String, String> shorttext) {
            // Same merge rule as comment: same-language entries are overwritten, others kept.
            this.shortNameLocalized.putAll(shorttext);
            return this;
        }

        /**
         * Set the localized short text in the corresponding language.
         *
         * @param shorttext
         *            for the <code>LocalizedAttribute</code>
         * @param lang
         *            language key
         * @return Builder sufficient to provide full set. <code>LocalizedAttribute</code>.
         */
        public AbstractAttributeInfoBuilder shortName(final String shorttext, final String lang) {
            this.shortNameLocalized.put(lang, shorttext);
            return this;
        }

    }

    /**
     * Shared fallback group with position 99, handed out by getGroup when an attribute has no
     * group of its own.
     */
    private static final BusinessAttributeGroup DEFAULT_GROUP = new BusinessAttributeGroup(99, "Default", "Default",
            false, BusinessObject.create(ApplicationExt.APP_EXTENSION_URI.toString() + "Default"));

    /**
     * Is the attribute multivalued?
     */
    protected boolean isMultiValued;

    /**
     * Is the Attribute hidden?
     */
    protected boolean isHidden;

    /**
     * The attribute mandatory?
     */
    protected boolean isMandatory;

    /**
     * Is the Attribute readonly?
     */
    protected boolean isReadOnly;

    /**
     * Is synchronizing the Attribute allowed?
     */
    protected boolean isSynchronizeAllowed;

    /**
     * Short name for the attribute. to be used in forms.
     */
    protected Map<String, String> shortNameLocalized;

    /**
     * Comment for the attribute.
     */
    protected Map<String, String> commentLocalized;

    /**
     * Is the Attribute enumerable?
     */
    protected boolean isEnumerable;

    /**
     * grouping attribute.
     */
    protected final Map<BusinessObject, BusinessAttributeGroup> group;

    /**
     * sequence Id of the attribute.
     */
    protected Integer sequenceID;

    /**
     * constructor to build Attribute info from builder.
     *
     * @param builder
     *            source of the values
     */
    public AbstractAttributeInfo(final AbstractAttributeInfoBuilder builder) {
        // The maps are not copied, so the built info and the builder share them and later builder
        // calls change infos already built.
        this.isMultiValued = builder.isMultiValued;
        this.isHidden = builder.isHidden;
        this.isMandatory = builder.isMandatory;
        this.shortNameLocalized = builder.shortNameLocalized;
        this.commentLocalized = builder.commentLocalized;
        this.isReadOnly = builder.isReadOnly;
        this.isSynchronizeAllowed = builder.isSynchronizeAllowed;
        this.isEnumerable = builder.isEnumerable;
        this.sequenceID = builder.sequenceID;
        // This shared group map is also the one getGroup adds the default group to.
        this.group = builder.group;
    }


    /**
     * @return {@link #commentLocalized} in the current language of {@link LocaleContextHolder}
     */
    public String getComment() {
        // Lookup order: current request language, then the platform default language, then the
        // entry stored under the String class name; null if none of them is present.
        final String lang = LocaleContextHolder.getLocale().getLanguage();
        String value = commentLocalized.get(lang);
        if (value == null) {
            value = commentLocalized.get(PlatformContext.DEFAULT_LOCALE.getLanguage());
        }
        if (value == null) {
            // Fallback key is the literal String class name, not a language code.
            value = commentLocalized.get(String.class.getName());
        }
        return value;
    }

    /**
     * Get the groups of this attribute; adds the default group if there is none.
     *
     * @return {@link #group}
     */
    public Map<BusinessObject, BusinessAttributeGroup> getGroup() {
        // Adding the default mutates the stored map, so once getGroup has run the attribute keeps
        // the default group, and the builder's map changes with it.
        if (group.size() == 0) {
            group.put(DEFAULT_GROUP.getGroupObject(), DEFAULT_GROUP);
        }

        return group;
    }


    /**
     * @return {@link #sequenceID}
     */
    public Integer getSequenceID() {
        return sequenceID;
    }

    /**
     * @return {@link #shortNameLocalized} in the current language of {@link LocaleContextHolder}
     */
    public String getShortName() {
        // Same three-step fallback as getComment, applied to the short names.
        final String lang = LocaleContextHolder.getLocale().getLanguage();
        String value = shortNameLocalized.get(lang);
        if (value == null) {
            value = shortNameLocalized.get(PlatformContext.DEFAULT_LOCALE.getLanguage());
        }
        if (value == null) {
            // Same String-class-name key as the last fallback.
            value = shortNameLocalized.get(String.class.getName());
        }
        return value;
    }

    /**
     * @return {@link #isEnumerable}
     */
    public boolean isEnumerable() {
        return isEnumerable;
    }

    /**
     * @return {@link #isHidden}
     */
    public boolean isHidden() {
        return isHidden;
    }

    /**
     * @return {@link #isMandatory}
     */
    public boolean isMandatory() {
        return isMandatory;
    }

    /**
     * @return {@link #isMultiValued}
     */
    public boolean isMultiValued() {
        return isMultiValued;
    }

    /**
     * @return {@link #isReadOnly}
     */
    public boolean isReadOnly() {
        return isReadOnly;
    }

    /**
     * @return {@link #isSynchronizeAllowed}
     */
    public boolean isSynchronizeAllowed() {
        return isSynchronizeAllowed;
    }
}
