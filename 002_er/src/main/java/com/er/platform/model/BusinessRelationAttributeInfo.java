package com.er.platform.model;

/**
 * Class to contain information about relations.
 *
 */
@SuppressWarnings("serial")
public final class BusinessRelationAttributeInfo extends AbstractAttributeInfo {

    // Builder pattern below

    /**
     * Builder Class. Builds values needed in RelationAttributeinfo .
     */
    public static class BusinessRelationAttributeInfoBuilder extends AbstractAttributeInfoBuilder {

        /**
         * Creates an empty builder for an immutable RelationAttributeInfo.
         */
        public BusinessRelationAttributeInfoBuilder() {
            // Relations add no fields of their own; all values come from the base builder.
            super();
        }

        @Override
        public BusinessRelationAttributeInfo build() {
            // The built info shares the builder's maps, so reusing the builder changes infos
            // already built.
            return new BusinessRelationAttributeInfo(this);
        }
    }

    /**
     * Constructor for immutable RelationAttributeInfo.
     *
     * @param builder
     *            for relAttributeinfo
     */
    private BusinessRelationAttributeInfo(final BusinessRelationAttributeInfoBuilder builder) {
        super(builder);
    }

    /**
     * Does not override equals or hashCode, so two relation infos are equal only when they are the
     * same object.
     */
    @Override
    public String toString() {
        return "BusinessRelationAttributeInfo [isMultiValued=" + isMultiValued + ", isHidden=" + isHidden
                + ", isMandatory=" + isMandatory + ", isReadOnly=" + isReadOnly + ", isSynchronizeAllowed="
                + isSynchronizeAllowed + ", shortNameLocalized=" + shortNameLocalized + ", commentLocalized="
                + commentLocalized + ", isEnumerable=" + isEnumerable + ", group=" + group + ", sequenceID="
                + sequenceID + "]";
    }
}
