package com.sap.vmc.classload.spi;

import com.sap.vmc.classload.ComponentRepository;
import com.sap.vmc.classload.ResourceRepository;

import java.net.URL;

/**
 * Repository factories of the internal and user repositories. They must
 * implement this interface and offer a class called
 * <code>Factory</code> in the package <code>com.sap.vmc.classload</code>.
 */
public interface RepositoryFactory {
    /** The name of the implementation class. */
    public final static String IMPLEMENTATION_CLASS_NAME =
                                   "Factory";

    /**
     * This method will be called at once to initialize it with
     * information needed when creating component repositories.
     * @param baseUrl the base URL from which the component repository
     * is to be read; may be a remote or a local URL.
     * @param applicationId the application id.
     * @return the component repository implementation for
     * given <code>baseUrl</code>
     */
    ComponentRepository createComponentRepository(URL baseUrl,
                                                  int applicationId)
        throws Exception;

    /**
     * This method will be called at once.
     * @param file the file where the resource repository is to be read
     * from; may be a remote or a local file
     * @return the resource repository implementation for
     * given <code>file</code>
     */
    ResourceRepository createResourceRepository(URL file)
        throws Exception;
}
