/*
 * Exposes one document in a CMIS repository as a Spring resource, addressed by its path inside the
 * repository. Each read, whether of content or of the modification time, looks the object up again
 * through the shared session, so nothing is cached between calls. Relative resources reuse the
 * same session with a path resolved against this one.
 */
package com.er.platform.tools.owl;

import java.io.IOException;
import java.io.InputStream;
import java.util.GregorianCalendar;

import org.apache.chemistry.opencmis.client.api.CmisObject;
import org.apache.chemistry.opencmis.client.api.Session;
import org.apache.chemistry.opencmis.commons.data.ContentStream;
import org.springframework.core.io.AbstractResource;
import org.springframework.core.io.Resource;
import org.springframework.util.StringUtils;

public class CmisResource extends AbstractResource {
    private final Session session;

    private final String path;

    public CmisResource(Session session, String path) {
        this.session = session;
        this.path = path;
    }

    @Override
    public Resource createRelative(String relativePath) throws IOException {
        // Resolves against the folder of the current path, so "/conf/a.n3" with "b.owl" gives
        // "/conf/b.owl".
        String pathToUse = StringUtils.applyRelativePath(path, relativePath);
        return new CmisResource(session, pathToUse);
    }

    @Override
    public String getDescription() {
        return "cmis[" + path + "]";
    }

    @Override
    public String getFilename() {
        return StringUtils.getFilename(path);
    }

    @Override
    public InputStream getInputStream() throws IOException {
        CmisObject object = getObject();

        ContentStream contentStream = session.getContentStream(object);
        return contentStream.getStream();
    }

    CmisObject getObject() {
        // The lookup runs on every call, so each read sees the repository's current state for that
        // path.
        return session.getObjectByPath(path);
    }

    @Override
    public long lastModified() throws IOException {
        CmisObject object = getObject();

        // Converted to epoch milliseconds, as Spring's lastModified contract expects.
        GregorianCalendar lastModificationDate = object.getLastModificationDate();
        return lastModificationDate.getTimeInMillis();
    }
}
