/*
 * Loads a knowledge base from the shared DataBase, either by numeric id or by logical system, name
 * and version, and returns its UI name for the given profile plus all its UI names in a bean. When
 * no knowledge base comes back, the CMD19 message is logged and raised through the parent's
 * helper. Monitoring started on entry is ended in the finally block.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IKnowledgeBaseUserDesignData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.KnowledgeBaseUserDesignData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.DataBase;
import com.sap.sce.front.base.KnowledgeBase;

/**
 * This command acts as a wrapper on the "createKnowledgeBase" api of data base
 * 
 */
public class GetKnowledgeBase extends SCECommand 
{
	/**
	 * This constructor is used to instantiate the command.
	 * 
	 * @param configSessionManager
	 */
	public GetKnowledgeBase(ConfigSessionManager configSessionManager) 
	{
		super(configSessionManager);
	}

	private static String compGetKnowledgeBase = GetKnowledgeBase.class.getName();

	private static final ILoggingHandle logging =
		LoggingServiceFactory.getLoggingHandle(compGetKnowledgeBase);

	public IKnowledgeBaseUserDesignData executeCommand(String kbLogsys,
													   String kbName,
													   String kbVersion,
													   String kbProfile,
													   Integer kbId)
													   throws IpcCommandException
	{
		startMonitoring(compGetKnowledgeBase);
		
		try 
		{
			String subLocation = compGetKnowledgeBase + " executeCommand{..}";
			logging.entering(subLocation);
			/*
			 * Database instance
			 */
			DataBase db = DataBase.getDataBase();
			/*
			 * Create knowledge base using given input
			 */
			KnowledgeBase knowledgeBase = null;
			// A null or zero kbId selects the name lookup; for example, kbId 0 with a name and
			// version uses the three-string overload and ignores the id.
			if(kbId != null && kbId.intValue() != 0)
			{
				knowledgeBase = db.createKnowledgeBase(kbId);
			}
			else
			{
				knowledgeBase = db.createKnowledgeBase(kbLogsys,
					 kbName,
					 kbVersion);
			}
			
			if(knowledgeBase == null)
			{
				// kbId may be null or 0 here when the lookup was by name.
				String exc = formMessage("CMD19",kbId);
				logErrorAndThrowException(logging, exc);				
			}
			IKnowledgeBaseUserDesignData kbUserDesign = new KnowledgeBaseUserDesignData();
			if(knowledgeBase != null)
			{
				// kbProfile only picks which UI name is returned; the knowledge base lookup does
				// not use it.
				kbUserDesign.setUiName(knowledgeBase.getUiName(kbProfile));
				kbUserDesign.setUiNames(knowledgeBase.getUiNames());
			}
			logging.exiting(subLocation);
			/*
			 * Return the user design data of the knowledge base
			 */	
			return kbUserDesign;	
		} 
		finally
		{
			// Runs on both normal return and exceptions, pairing with startMonitoring on entry.
			endMonitoring(compGetKnowledgeBase);
		}
		
	}

}
