/*
 * Returns the stored bytes of a document, looked up by file name in the session manager, and
 * throws an IpcCommandException when none is stored.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;

public class DownloadAttachment extends SCECommand
{
  
  public DownloadAttachment(ConfigSessionManager theConfigSessionManager)
  {
    super(theConfigSessionManager);
  }

  public byte[] executeCommand(String fileName) throws IpcCommandException
  {
      byte[] bytesData = configSessionManager.getDocument(fileName);
      if (bytesData != null){
          return configSessionManager.getDocument(fileName);
      }else{
        // Only a null lookup fails; an empty array is returned as it is.
        throw new IpcCommandException("No document found for the key");
      }
  }

}
