/*
 * Removes the trace that the KBO manager keeps for a config session, and does nothing when the
 * session has no manager; any failure on the way reaches the caller as one IpcCommandException.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

public class DeleteTrace extends SCECommand
{
   private static String compDeleteTrace = DeleteTrace.class.getName();
   private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compDeleteTrace);

   // Constructor
   public DeleteTrace(ConfigSessionManager configSessionManager)
   {
      super(configSessionManager);
   }


   /**
    * Default execute method
    * 
    * @param configSessionId Config Session ID
    */
   public void executeCommand(String configSessionId) throws IpcCommandException {

      // Any Throwable raised in this block, errors included, is caught below and rewrapped, so
      // callers see a single exception type with the cause attached.
      try
      {
         String subLocation = compDeleteTrace + " executeCommand{..}";
         logging.entering(subLocation);

         // Check if KBO is running
         KBOManager kboManager = getKBOManager(configSessionId);

         // With no manager for the session the method returns silently, without touching any
         // trace.
         if (!(DataUtil.isNullorEmpty(kboManager)))
         {
            // The delta is cleared first, as the other commands do before they change anything
            // through the manager.
            kboManager.resetDelta();
            kboManager.deleteTrace(); // delete the trace
         }
      }
      catch (Throwable throwable)
      {
         throw new IpcCommandException("DeleteTrace caught an exception", throwable);
      }
   }
}
