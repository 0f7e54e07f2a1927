/*
 * Hands an uploaded file's bytes to the session manager, stored under the file name, and returns
 * true once the manager accepts them.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;

public class UploadAttachment extends SCECommand {

    public UploadAttachment(ConfigSessionManager theConfigSessionManager) {
        super(theConfigSessionManager);
    }

    /**
     * Adds the attachment bytes to the session's document map.
     */
    public boolean executeCommand(String fileName, byte[] bytes) throws IpcCommandException {
        // A false answer from the manager becomes an IpcCommandException, so a normal return is
        // always true.
        if ( !configSessionManager.addToDocumentMap(fileName, bytes)) {
            throw new IpcCommandException("Byte array is empty");

        }
        return true;
    }
}
