package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.KnowledgeBase;

/**
 * This class returns a KB to the caller.
 * 
 */
public class GetKB extends SCECommand {

	/**
	 * This constructor initializes its parent with the passed 
	 * configuration session manager
	 * 
	 * @param configSessionManager Configuration session manager 
	 * 		instance 
	 */
	public GetKB(ConfigSessionManager configSessionManager) {
		super(configSessionManager);	
	}

	private static String compGetKB = GetKB.class.getName();

	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetKB);

	/**
	 * 
	 * @param configSessionID
	 * @param configID
	 * @return {@link KnowledgeBase} - If found a corresponding KB, returns the KB reference else null.
	 * @throws IpcCommandException
	 */
	public KnowledgeBase executeCommand(String configSessionID,String configID) throws IpcCommandException 
	{
		try 
		{
			String subLocation = compGetKB + " executeCommand{..}";
			logging.entering(subLocation);
			/*
			 * Reference to the KBOManager instance.
			 */
			KnowledgeBase kb = null; 
			KBOManager kboManager = getKBOManager(configSessionID);
			// Returns null when there is no manager for the session or no configuration with that
			// id, instead of throwing.
			if(!DataUtil.isNullorEmpty(kboManager)){
				//Get KB using configID 
				kboManager.resetDelta();
				Config config = kboManager.getConfig(configID);
				if(!DataUtil.isNullorEmpty(config)){
					kb = config.getKnowledgeBase();
				}
			}
			logging.exiting(subLocation);
			return kb;
		}
		catch (Throwable throwable) 
		{
			// Every failure, including runtime errors, is wrapped in a single IpcCommandException.
			throw new IpcCommandException("GetKB caught an exception",throwable);
		}
	}
}
