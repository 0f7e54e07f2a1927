package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.InstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.util.ContainerUtil;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.InstanceType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class returns instances of a class as array of InstanceData objects
 */
public class GetInstancesOfClass extends SCECommand 
{
	private static final String compGetInstancesOfClass = GetInstancesOfClass.class.getName();
	
	private static final ILoggingHandle logging = 
		LoggingServiceFactory.getLoggingHandle(compGetInstancesOfClass);
	
 	/**
	 * This constructor initializes its parent with the passed 
	 * configuration session manager
	 * 
	 * @param configSessionManager Configuration session manager 
	 * 		instance 
	 */
	public GetInstancesOfClass(ConfigSessionManager configSessionManager) 
	{
		super(configSessionManager);
	}

	/**
	 * This method will get instances of class as array of IInstanceData
	 * 
	 * @param configId 			configuration id 
	 * @param instanceTypeName 		instance type name
	 * @param instanceTypeUId 		instance type id, used when the name is null
	 * 
	 * @return IInstanceData[] 	array of InstanceData   
	 */
    public IInstanceData[] executeCommand(
    		String configId,
    		String instanceTypeName,
    		Integer instanceTypeUId)
    		throws IpcCommandException 
    {
    	startMonitoring(compGetInstancesOfClass);
    	
    	try 
    	{
			String subLocation = compGetInstancesOfClass + " executeCommand{..}";
	        logging.entering(subLocation);
	        
	        /*
	         * fetch configuration
	         */
	        Config config = getConfig(configId);
	        checkIfConfigNull(config, logging);
	        
	        /*
	         * boolean for checking if configuration or knowledgebase is classical
	         */
	        KBOManager kboMgr = null;
	        boolean isModelClassical = config.isClassical();
	        
	        // check for the switch 
	        if(!configSessionManager.isKboSwitchBoo()) {
	        	// With the switch off the model is always treated as classical, so only the given
	        	// configuration is searched.
	        	isModelClassical = true;
	        }
	        
	        /*
	         * Create instance data list for holding instance data entries
	         */
	        List instanceDataList = new ArrayList();
	        // Collects raw Instance objects from one or more configurations before they are
	        // converted.
	        List instanceList= new ArrayList();
	        if(isModelClassical)
	        {
	        	formInstanceList(config, instanceTypeName, instanceTypeUId, instanceList);
	        }
	     	else
	     	{
	        	/*
				 * Reference to the KBOManager instance. This is needed for getting the interface.
				 */
				kboMgr = getKBOManager(configId);
		        kboMgr.resetDelta();
	        	Config[] configs = kboMgr.getAllConfigs();
	        	for(int k=0; k<configs.length; k++)
	        	{
	        		// Reassigning config makes every configuration the manager knows about be
	        		// searched, not just the one for configId.
	        		config = configs[k];
	        		formInstanceList(config, instanceTypeName, instanceTypeUId, instanceList);
	        	}
	     	}
        	
	        if(instanceList != null && !instanceList.isEmpty())
	        {
	            /*
	             * Fill instance data list by iterating through list of instances
		         */
		        Iterator iter = instanceList.iterator();	     
		        Instance inst = null; 
		        IInstanceData instData = null;
		        while (iter.hasNext()) 
		        {
		        	instData = new InstanceData();
		            inst = (Instance) iter.next();
		            instData = ContainerUtil
		                       .createInstanceCont(inst,
		            		   					   false,
		                                           kboMgr);
		            instanceDataList.add(instData);
		        } 
	        } 
	        logging.exiting(subLocation);
	        /*
	         * Return content of instance data list as array of IInstanceData
	         */
	        if (instanceDataList.isEmpty()) 
	        {
	            // An empty result is returned as null, not as an empty array.
	            return null;
	        } 
	        else 
	        {
	            return (IInstanceData[]) instanceDataList
	                   .toArray(new IInstanceData[instanceDataList.size()]);
	        }
    	}
    	finally
    	{
    		endMonitoring(compGetInstancesOfClass);
    	}
    }
    
    /**
     * Adds to instanceList the instances of config whose type matches by identity; the type is
     * found by name, or by uid when the name is null.
     */
    private void formInstanceList(Config config, 
    							  String instanceTypeName,
    							  Integer instanceTypeId,
    							  List instanceList)
    {
    	InstanceType instanceType = null;
    	
    	// check if instance type name is null or not
    	if(instanceTypeName == null)
    	{
    		// Throws NullPointerException when both the name and the uid are null.
    		int iUid = instanceTypeId.intValue();
    		// fetch the instance type on the basis of instance type id
    		InstanceType[] instanceTypes = config.getInstanceTypes();
    		int size = instanceTypes.length;
    		for(int i=0; i<size; i++)
    		{
    			if (iUid == instanceTypes[i].getUid()) 
        		{
        			instanceType = instanceTypes[i];
        			// The first type with a matching uid wins.
        			break;
        		}
    		}
    	}
    	else
    	{
    		// fetch configuration instance type	        
    		instanceType = config.getInstanceType(instanceTypeName);
    		 
    	}
        /*
	     * Get all instances of the configuration and select 
		 * the ones belonging to the passed instance type
		 */    	
        Instance[] instances = config.getInstances();
        int size = instances.length;
        InstanceType temp = null;
        for(int i=0; i<size; i++)
        {
        	temp = instances[i].getType();
        	// Identity comparison: if no type was found, instanceType stays null and only
        	// instances with a null type would match.
        	if(temp == instanceType)
        	{
        		instanceList.add(instances[i]);
        	}
        }
    }
}
