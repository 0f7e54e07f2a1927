package com.er.platform.model;

import com.er.util.FragmentUtil;

import java.io.Serializable;
import java.net.URI;

/**
 * Base of the model's entities (business objects, types and attributes): an entity is its URI,
 * and equality and hash code go through it.
 */
public abstract class SemanticEntity implements Serializable {

    private static final long serialVersionUID = 4188235771093004561L;

    private final URI id;

    SemanticEntity(final String uri) {
        // URI.create throws IllegalArgumentException on a malformed string, so no entity holds an
        // invalid URI.
        this.id = URI.create(uri);
    }

    public URI getId() {
        return id;
    }

    public String getUriAsString() {
        return id.toString();
    }

    /**
     * The URI without its fragment.
     */
    public String getNamespace() {
        final String uri = id.toString();
        final int hash = uri.indexOf('#');
        // Example: "ns#name" gives "ns"; a URI without '#' is returned whole.
        return hash < 0 ? uri : uri.substring(0, hash);
    }

    /**
     * The decoded fragment of the URI.
     */
    public String getLocalName() {
        return FragmentUtil.decode(id.getFragment());
    }

    @Override
    public boolean equals(final Object obj) {
        // The class check keeps entities of different subclasses unequal even when their URIs
        // match.
        return obj instanceof SemanticEntity && getClass() == obj.getClass() && id.equals(((SemanticEntity) obj).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
