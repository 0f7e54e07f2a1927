package com.er.platform.model;

import com.er.platform.vocabulary.ApplicationExt;
import com.google.common.base.Objects;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Specialization of AttributeInfo Object to contain Information
 * of your data-attributes/properties.
 *
 */
public final class BusinessDataAttributeInfo extends AbstractAttributeInfo {

    private static final long serialVersionUID = -4975181725066142305L;

    /*
     * Builder pattern below!
     */

    /**
     * Builder Class. Builds values needed in DataAttributeinfo.
     */
    public static class BusinessDataAttributeInfoBuilder extends AbstractAttributeInfoBuilder {

        /**
         * Fixed through the builder constructor; it is one of the two fields that equals and
         * hashCode use.
         */
        private final Type dataType;
        private Object selectQuery;
        private boolean isPrintRelevant;

        /**
         * Creates a builder for an immutable {@link BusinessDataAttributeInfo AttributeInfo}.
         *
         * @param dataType
         *            for data attribute
         */
        public BusinessDataAttributeInfoBuilder(final Type dataType) {
            this.dataType = dataType;
        }

        @Override
        public BusinessDataAttributeInfo build() {
            return new BusinessDataAttributeInfo(this);
        }

        /**
         * Set if a property is print relevant.
         *
         * @param printRelevant
         *            flag
         * @return Java bean convention setter
         */
        public BusinessDataAttributeInfoBuilder isPrintRelevant(final boolean printRelevant) {
            this.isPrintRelevant = printRelevant;
            return this;
        }

        /**
         * Set the select query.
         *
         * @param query
         *            as stored in the vocabulary
         * @return Java bean convention setter
         */
        public BusinessDataAttributeInfoBuilder query(final Object query) {
            this.selectQuery = query;
            return this;
        }
    }

    /**
     * Position 999 here, unlike 99 in the base class, so data attributes with no group fall into a
     * different default position.
     */
    private static final BusinessAttributeGroup DEFAULT_GROUP = new BusinessAttributeGroup(999, "Default", "Default",
            false, BusinessObject.create(ApplicationExt.APP_EXTENSION_URI.toString() + "Default"));

    private final Object selectQuery;
    private final boolean printRelevant;

    private final Type dataType;

    /**
     * Constructor for immutable AttributeInfo.
     *
     * @param builder
     *            source of the values
     */
    private BusinessDataAttributeInfo(final BusinessDataAttributeInfoBuilder builder) {
        super(builder);

        this.dataType = builder.dataType;
        this.selectQuery = builder.selectQuery;
        // The builder field is named isPrintRelevant, but here it is stored as printRelevant.
        printRelevant = builder.isPrintRelevant;

    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        final BusinessDataAttributeInfo other = (BusinessDataAttributeInfo) obj;
        // Equality checks only the data type and multivalued flag, so infos that differ in names,
        // groups or query are still equal.
        return Objects.equal(dataType, other.dataType)
                && Objects.equal(isMultiValued, other.isMultiValued);
    }

    /**
     * Get the data type.
     *
     * @return dataType
     */
    public Type getDataType() {
        return dataType;
    }

    /**
     * Get the groups of this attribute; adds the default group if there is none.
     *
     * @return {@link #group}
     */
    @Override
    public Map<BusinessObject, BusinessAttributeGroup> getGroup() {
        // Replaces the base default group; adding it also mutates the stored map.
        if (group.size() == 0) {
            group.put(DEFAULT_GROUP.getGroupObject(), DEFAULT_GROUP);
        }
        return group;
    }


    /**
     * Returns the Information about selecting possible items from external sources: vocabulary etc.
     *
     * @return query as stored in the vocabulary
     */
    public Object getSelectQuery() {
        return selectQuery;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, together with the class, so equal objects hash alike.
        return Objects.hashCode(getClass(), isMultiValued, dataType);
    }

    /**
     * True if the property is print relevant.
     *
     * @return {@link #printRelevant}
     */
    public boolean isPrintRelevant() {
        return printRelevant;
    }

    @Override
    public String toString() {
        return "BusinessDataAttributeInfo [dataType=" + dataType + ", selectQuery=" + selectQuery + ", printRelevant="
                + printRelevant + ", isMultiValued=" + isMultiValued + ", isHidden=" + isHidden + ", isMandatory="
                + isMandatory + ", isReadOnly=" + isReadOnly + ", isSynchronizeAllowed=" + isSynchronizeAllowed
                + ", shortNameLocalized=" + shortNameLocalized + ", commentLocalized=" + commentLocalized
                + ", isEnumerable=" + isEnumerable + ", group=" + group + ", sequenceID=" + sequenceID + "]";
    }

}
