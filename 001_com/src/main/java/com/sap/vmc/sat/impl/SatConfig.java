/*
 * Keeps trace levels for users, sessions and handlers in a ConfigData object held in a closure of
 * the "/vmc/sat" sharing domain, next to a shared version counter. Every write runs under
 * configLock: it takes clConfigData.copy(), changes it, publishes it with create() and increments
 * the counter. Every read first calls checkConfig, which remaps the shared object into
 * currConfiguration only when the counter differs from localVersion. getSatLevel resolves a level
 * from user entries first, then session, then handler.
 */
package com.sap.vmc.sat.impl;

import com.sap.vmc.core.internal.sharing.mutable.MutableInteger;
import com.sap.vmc.core.sharing.MappableSharedClosure;
import com.sap.vmc.core.sharing.NotShareableException;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;
import com.sap.vmc.logging.Location;
import com.sap.vmc.sat.SatConfigValue;
import com.sap.vmc.sat.SatConstants;
import com.sap.vmc.sat.SatException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This is class responsible for managing of the SAT trace configuration.
 * It contains all accepted traces configuration values divided into 3 
 * conceptual sets: users, sessions, handlers. 
 */
public class SatConfig implements SatConstants{
	
	private static Location LOG = Location.getLocation(SatConfig.class);
	
	
	private static final String SAT_DOMAIN = "/vmc/sat";
	private static final String SAT_CONFIG_DATA = "SAT_CONFIG_DATA";
	private static final String SAT_CONFIG_VER = "SAT_CONFIG_VER";
	private static final String SAT_CONFIG_LOCK = "SAT_CONFIG_LOCK";

	private static final SharingDomain domain = SharingDomain.getSharingDomainByFullName(SAT_DOMAIN);
	private static final SharedLock configLock = domain.getSharedLock(SAT_CONFIG_LOCK);
	private static final MappableSharedClosure clConfigData;
	private static final MutableInteger confVersion;
	/**
	 * Counter value that currConfiguration was mapped at; checkConfig compares it with confVersion
	 * to decide whether to remap.
	 */
	private static int localVersion = 0;
	/**
	 * Selects which of the three ConfigData maps updateConfigEntry and removeConfigEntry change.
	 */
	private static final int TYPE_USERS = 0;
	private static final int TYPE_SESSIONS = 1;
	private static final int TYPE_HANDLERS = 2;
	
	private static ConfigData currConfiguration = null;	
	
	static
	{
		clConfigData = domain.getMappableSharedClosure(SAT_CONFIG_DATA);
		// The null check runs inside configLock, so only the first caller creates the data and the
		// counter starting at 0, and later loads just map them. A failed create is only logged.
		configLock.executeLocked(
				new Runnable() {
					public void run() {
						if(clConfigData.map() == null)
						{
							try {
								clConfigData.create(new ConfigData());
								domain.getMappableSharedClosure(SAT_CONFIG_VER).create(new MutableInteger(0));
							} catch (NotShareableException e) {
								LOG.errorT("Initializer", "The initialization of SAT configuration failed");
								LOG.catching("Initializer", e);
							}
						}						
					}					
				});
		confVersion = (MutableInteger)domain.getMappableSharedClosure(SAT_CONFIG_VER).map();
		localVersion = confVersion.get();
		currConfiguration = (ConfigData)clConfigData.map();
	}

	public static void updateUserConfig(String user, int level)
	{
		updateConfigEntry(user, TYPE_USERS, level);		
	}
	public static void removeUserConfig(String user)
	{
		removeConfigEntry(user, TYPE_USERS);
	}
	public static void updateSessionConfig(String sessioId, int level)
	{
		updateConfigEntry(sessioId, TYPE_SESSIONS, level);		
	}
	public static void removeSessionConfig(String sessionId)
	{
		removeConfigEntry(sessionId, TYPE_SESSIONS);		
	}
	public static void updateHandlerConfig(String handler, int level)
	{
		updateConfigEntry(handler, TYPE_HANDLERS, level);		
	}
	public static void removeHandlerConfig(String handler)
	{
		removeConfigEntry(handler, TYPE_HANDLERS);		
	}
	
	public static void resetConfig() throws SatException
	{
		try {
			configLock.executeLockedWithException(
				new SharedLock.RunnableWithException() {
					public Object run(Object[] arguments) throws Exception {
						// Clears all three maps of the copy, marks it empty and publishes it; the
						// counter rises only if create succeeds. localVersion is left as it was,
						// so the next checkConfig remaps from the shared closure.
						clConfigData.unpin();
						currConfiguration = (ConfigData)clConfigData.copy();
						currConfiguration.users.clear();
						currConfiguration.sessions.clear();
						currConfiguration.handlers.clear();
						currConfiguration.noData = true;
						try{
							clConfigData.create(currConfiguration);
							int ver = confVersion.get();
							confVersion.set(++ver);
						}catch(NotShareableException e){
							String msg = "The SAT configuration could not be reseted!";
							LOG.errorT("resetConfig", msg);
							LOG.catching("resetConfig", e);
							throw new SatException(new StringBuffer().append(msg).append(" [").append(e.getMessage()).append(']').toString());
						}
						return null;
					}					
				});
		} catch (Exception e) {
			// The only exception the block throws is the SatException built from a
			// NotShareableException, and it is passed on to the caller.
			throw (SatException)e;
		}		
	}
	
	public static final boolean configDataAvailable()
	{
		checkConfig();
		return !currConfiguration.noData;		
	}
	
	public static final int getSatLevel(String user, String sessionId, String handler)
	{
		checkConfig();
		// noData short-circuits to SAT_LEVEL_NONE. Otherwise the first match wins: with user A at
		// level 2 and handler H at level 1, getSatLevel("A", s, "H") returns 2, and with an
		// unknown user and session it returns 1.
		if(currConfiguration.noData)
		{
			return SAT_LEVEL_NONE;
		}
		else
		{
			if(currConfiguration.users.containsKey(user))
			{
				return ((SatConfigValue)currConfiguration.users.get(user)).getTraceLevel();
			}
			else if(currConfiguration.sessions.containsKey(sessionId))
			{
				return ((SatConfigValue)currConfiguration.sessions.get(sessionId)).getTraceLevel();
			}
			else if(currConfiguration.handlers.containsKey(handler))
			{
				return ((SatConfigValue)currConfiguration.handlers.get(handler)).getTraceLevel();
			}
			
			return SAT_LEVEL_NONE;
		}
	}
	public static SatConfigValue[] getUsers()
	{
		checkConfig();
		return getConfigValues(currConfiguration.users);
	}
	public static SatConfigValue[] getHandlers()
	{
		checkConfig();
		return getConfigValues(currConfiguration.handlers);
	}
	public static SatConfigValue[] getSessions()
	{
		checkConfig();
		return getConfigValues(currConfiguration.sessions);
	}
	
	private static void removeConfigEntry(final String confKey, 
							             final int confType)
	{
		// Null, empty or whitespace-only keys are ignored, with no change and no version
		// increment.
		if(confKey != null && !confKey.trim().equals(""))
		{
			configLock.executeLocked(
				new Runnable() {
					public void run() {
						clConfigData.unpin();
						ConfigData config = (ConfigData)clConfigData.copy();
						Map cfgTab = null;
						// confType must be one of the TYPE_ constants, which the public remove
						// methods pass; removing a missing key still republishes and bumps the
						// version.
						switch(confType)
						{
						case TYPE_USERS:
							cfgTab = config.users;
							break;
						case TYPE_SESSIONS:
							cfgTab = config.sessions;
							break;
						case TYPE_HANDLERS:
							cfgTab = config.handlers;
							break;
						}
						
						cfgTab.remove(confKey);
						
						// noData becomes true only when all three maps are empty after the
						// removal.
						if(config.users.size() == 0 &&
						   config.sessions.size() == 0 &&
						   config.handlers.size() == 0)
						{
							config.noData = true;
						}
						try {
							clConfigData.create(config);
							int ver = confVersion.get();
							// On NotShareableException the counter stays unchanged, so readers
							// keep the previous configuration and the caller gets no error.
							confVersion.set(++ver);
						} catch (NotShareableException e) {
							LOG.errorT("removeConfigEntry", "The SAT configuration could not be changed!");
							LOG.catching("removeConfigEntry", e);
						}
					}				
				});
		}
	}
	
	private static void updateConfigEntry(final String confKey, 
			             final int confType,
			             final int level)
	{
		if(confKey != null && !confKey.trim().equals(""))
		{
			configLock.executeLocked(
				new Runnable() {
					public void run() {
						clConfigData.unpin();
						ConfigData config = (ConfigData)clConfigData.copy();
						
						Map cfgTab = null;
						switch(confType)
						{
						case TYPE_USERS:
							cfgTab = config.users;
							break;
						case TYPE_SESSIONS:
							cfgTab = config.sessions;
							break;
						case TYPE_HANDLERS:
							cfgTab = config.handlers;
							break;
						}
							
						// An existing entry for the same key is replaced, and any update clears
						// noData.
						cfgTab.put(confKey, SatConfigValue.createValue(confKey, level));
						config.noData = false;
						try {
							clConfigData.create(config);
							int ver = confVersion.get();
							confVersion.set(++ver);
						} catch (NotShareableException e) {
							LOG.errorT("updateConfigEntry", "The SAT configuration could not be changed!");
							LOG.catching("updateConfigEntry", e);
						}
					}				
				});
			}
	}
	
	private static SatConfigValue[] getConfigValues(Map map)
	{
		Iterator i = map.values().iterator();
		int idx = 0;
		// Order follows HashMap iteration and is not sorted; an empty map yields an empty array.
		SatConfigValue[] result = new SatConfigValue[map.values().size()]; 
		while(i.hasNext())
		{
			result[idx++] = (SatConfigValue)i.next();
		}
		return result;
	}
	
	private static void checkConfig()
	{		
		int version = confVersion.get();
		// Between changes the cached currConfiguration is reused without remapping.
		if(localVersion != version)
		{
			clConfigData.unpin();
			currConfiguration = (ConfigData)clConfigData.map();
			localVersion = version;
		}
	}
	
	/**
	 * Serializable holder kept in the shared closure; each map goes from a key string to its
	 * SatConfigValue, and a new instance has empty maps and noData true.
	 */
	private static class ConfigData implements Serializable{
		boolean noData = true;
		HashMap users = new HashMap();
		HashMap sessions = new HashMap();
		HashMap handlers = new HashMap();
	}
}
