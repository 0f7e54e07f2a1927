package com.sap.vmc.classload;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Resource objects are used internally to transfer both data and attributes of a resource to
 * instantiating code.
 */
public abstract class Resource extends sun.misc.Resource {

    /** The name of the resource */
    public String getName() {
        // Default: no name; subclasses override this.
        return null;
    }

    /** Returns a stream over the content bytes */
    public InputStream getInputStream() throws IOException {
        // Reads all the content through getBytes() into memory before streaming it.
        return new ByteArrayInputStream(getBytes());
    }

    /** The length of the resource (-1 if unknown) */
    public int getContentLength() {
        // -1 marks an unknown length.
        return -1;
    }

    /** The time the resource was last modified (0 if unknown) */
    public long getLastModified() {
        // 0 marks an unknown time.
        return 0;
    }
}
