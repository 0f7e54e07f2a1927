package com.er.platform.model;

/**
 * This class is a POJO that contains all necessary information about a group of attribute.
 *
 */
public class BusinessAttributeGroup {

    /**
     * Business object of the group.
     */
    private BusinessObject groupObject;

    /**
     * Label of the group.
     */
    private String groupLabel;

    /**
     * Description of the group.
     */
    private String groupDescription;

    /**
     * groupPosition referencing the position of that group in BO.
     */
    private Integer groupPosition;

    /**
     * Whether synchronizing the group is allowed.
     */
    private boolean synchronizeAllowed;

    /**
     * Empty default constructor; all fields stay unset.
     */
    public BusinessAttributeGroup() {
        // Every field stays null or false; the setters must be called before the group is used,
        // for instance as a map key.
        super();
    }


    /**
     * constructor of groups.
     *
     * @param groupPosition        - of the group in BO
     * @param groupLabel           - of the group
     * @param groupDescription     - of the group
     * @param synchronizeAllowed   - for the group
     * @param groupObject          - the BO of the group
     */
    @SuppressWarnings("checkstyle:IllegalInstantiation")
    public BusinessAttributeGroup(final Integer groupPosition, final String groupLabel,
            final String groupDescription, final boolean synchronizeAllowed, final BusinessObject groupObject) {
        super();
        // Position orders the group within its business object; the shared defaults use 99 and
        // 999.
        this.groupPosition = groupPosition;
        // Goes through the setter, unlike the other fields, which are assigned directly.
        this.setGroupLabel(groupLabel);
        this.groupDescription = groupDescription;
        this.synchronizeAllowed = synchronizeAllowed;
        // This object becomes the map key in attribute group maps, so two groups with equal
        // objects replace one another there.
        this.groupObject = groupObject;
    }

    /**
     * @deprecated
     * @return groupDescription
     */
    @Deprecated
    public String getGroupDescription() {
        return groupDescription;
    }

    /**
     * @return groupLabel
     */
    public String getGroupLabel() {
        return groupLabel;
    }

    /**
     * @return groupObject
     */
    public BusinessObject getGroupObject() {
        return groupObject;
    }

    /**
     * @return groupPosition
     */
    public Integer getGroupPosition() {
        return groupPosition;
    }

    /**
     * @return synchronizeAllowed
     */
    public boolean isSynchronizeAllowed() {
        return synchronizeAllowed;
    }

    /**
     * @param groupDescription
     */
    public void setGroupDescription(final String groupDescription) {
        this.groupDescription = groupDescription;
    }

    /**
     * @param groupLabel
     */
    public void setGroupLabel(final String groupLabel) {
        this.groupLabel = groupLabel;
    }

    /**
     * @param groupObject
     */
    public void setGroupObject(final BusinessObject groupObject) {
        // Changing the object of a group already stored in a map leaves it under its old key.
        this.groupObject = groupObject;
    }

    /**
     * @param groupPosition
     */
    public void setGroupPosition(final Integer groupPosition) {
        this.groupPosition = groupPosition;
    }

    /**
     * @param synchronizeAllowed
     */
    public void setSynchronizeAllowed(final boolean synchronizeAllowed) {
        this.synchronizeAllowed = synchronizeAllowed;
    }
}
