/*
 * Resolves "cmis:" locations to CmisResource objects that share one lazily created CMIS session,
 * and resolves "classpath:" locations to class-path resources. Any other location is rejected with
 * UnsupportedOperationException. The session is opened in-process over a local binding against a
 * file-share repository whose root folder is the path given to the constructor. It is then reused
 * for every later "cmis:" resource from this loader.
 */
package com.er.platform.tools.owl;

import java.util.HashMap;
import java.util.Map;

import org.apache.chemistry.opencmis.client.api.Session;
import org.apache.chemistry.opencmis.client.api.SessionFactory;
import org.apache.chemistry.opencmis.client.runtime.SessionFactoryImpl;
import org.apache.chemistry.opencmis.commons.enums.BindingType;
import org.apache.chemistry.opencmis.fileshare.FileShareCmisServiceFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;

public class CmisResourceLoader implements ResourceLoader {
    /**
     * Repository id, used both to pick the repository for the session and as the key of its
     * per-repository settings below.
     */
    private static final String REPO_ID = "iss";

    private static final String CMIS_PREFIX = "cmis:";

    /**
     * Folder on disk that becomes the root of the file-share repository.
     */
    private final String rootPath;

    /**
     * Stays null until the first "cmis:" lookup, which creates it and keeps it for this loader's
     * lifetime.
     */
    private Session session;

    public CmisResourceLoader(String root) {
        rootPath = root;
    }

    @Override
    public ClassLoader getClassLoader() {
        return getClass().getClassLoader();
    }

    @Override
    public Resource getResource(String location) {
        if (location.startsWith(CMIS_PREFIX)) {
            // The prefix is stripped, so "cmis:/conf/location-mapping.n3" becomes repository path
            // "/conf/location-mapping.n3".
            return new CmisResource(getSession(), location.substring(CMIS_PREFIX.length()));
        } else if (location.startsWith("classpath:")) {
            // Class-path lookups never open a CMIS session.
            return new ClassPathResource(location.substring("classpath:".length()), getClassLoader());
        }

        throw new UnsupportedOperationException("Not supported for location: " + location);
    }

    private Session getSession() {
        if (session == null) {
            SessionFactory sessionFactory = SessionFactoryImpl.newInstance();
            Map<String, String> parameter = new HashMap<String, String>();

            String username = "dummy";
            String password = "dummy";

            String path = rootPath;

            // user credentials
            parameter.put("org.apache.chemistry.opencmis.user", username);
            parameter.put("org.apache.chemistry.opencmis.password", password);

            // connection settings: local binding to a file share repository rooted at path

            parameter.put("org.apache.chemistry.opencmis.binding.spi.type", BindingType.LOCAL.value());

            parameter.put("org.apache.chemistry.opencmis.binding.local.classname",
                    FileShareCmisServiceFactory.class.getCanonicalName());

            parameter.put("org.apache.chemistry.opencmis.session.repository.id", REPO_ID);

            parameter.put("login.1", "dummy:dummy");

            // The "repository.<id>" keys configure the file-share repository itself, binding the
            // repository id to the root folder.
            parameter.put("repository." + REPO_ID, path);
            parameter.put("repository." + REPO_ID + ".readwrite", "dummy");

            // If createSession throws, the field stays null and the next "cmis:" lookup tries
            // again.
            session = sessionFactory.createSession(parameter);
        }
        return session;
    }
}
