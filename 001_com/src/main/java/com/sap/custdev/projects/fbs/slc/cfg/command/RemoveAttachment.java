package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;

/**
  * Command to remove an attachment from the document map of the config session manager.
  */

public class RemoveAttachment extends SCECommand {

  /**
   * Create a new instance of the RemoveAttachment object.
   * @param theConfigSessionManager Used to access the configuration
   */
  public RemoveAttachment(ConfigSessionManager theConfigSessionManager) {
    super(theConfigSessionManager);
  }

  /**
   * Removes the given file from the document map.
   * @param fileName The name of the file to be removed.
   * @return true
   * @throws IpcCommandException if removeFromDocumentMap returns true.
   */
  public boolean executeCommand(final String fileName) throws IpcCommandException {
	  // Here a false result is the success path. The method returns only true or throws, so
	  // callers never see false.
	  final boolean result = configSessionManager.removeFromDocumentMap(fileName);
	  
	  if(result){
		  throw new IpcCommandException("could not remove the element");
	  }
	  return true;
  }
}
