package com.er.platform.model;

/**
 * Java bean convention capsule object to hold properties of a business
 * attribute.
 */
public abstract class BusinessAttribute extends SemanticEntity {

    private static final long serialVersionUID = 1833732941541437579L;

    /**
     * @param uri the URI representing that entity
     */
    BusinessAttribute(final String uri) {
        // Package-private, so only subclasses within this package can be created.
        super(uri);
    }

}
