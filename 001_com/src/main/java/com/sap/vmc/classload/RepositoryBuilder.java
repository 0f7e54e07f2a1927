package com.sap.vmc.classload;

import com.sap.vmc.classload.spi.RepositoryFactory;

import java.net.URL;

/**
 * Creates repositories through the delegate factory set by a subclass.
 */
public abstract class RepositoryBuilder {

    /**
     * Shared by all subclasses; set once through setDelegate.
     */
    private static RepositoryFactory msDelegate;


    /**
     * Throws NullPointerException if no subclass has called setDelegate yet.
     */
    public static ComponentRepository createComponentRepository(URL url, int id) throws Exception {
        return getDelegate().createComponentRepository(url, id);
    }

    public static ResourceRepository createResourceRepository(URL url) throws Exception {
        return getDelegate().createResourceRepository(url );
    }

    /**
     * Sets the factory used by this builder. It is protected because it should only
     * be called by subclasses.
     *
     * @param delegate the factory to be used; throws IllegalStateException if one has been set already
     */
    protected static void setDelegate(RepositoryFactory delegate) {
        // The delegate can be set only once; a second call throws even when it passes the same
        // factory.
        if (msDelegate != null)
            throw new IllegalStateException();

        msDelegate = delegate;
    }

    private static RepositoryFactory getDelegate() {
        return msDelegate;
    }
}
