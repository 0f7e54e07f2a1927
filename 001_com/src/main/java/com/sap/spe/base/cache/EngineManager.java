package com.sap.spe.base.cache;

import com.sap.spe.base.Constants;
import com.sap.spe.base.util.ClassFinder;
import com.sap.vmc.config.ConfigException;
import com.sap.vmc.config.ConfigManagerFactory;
import com.sap.vmc.config.ConfigNode;
import com.sap.vmc.config.Configuration;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.Location;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class provides you an engine, which performs a  cache value calculation
 * for a corresponding key (there are list keys available which contain the
 * lowest key which can be added by a engine). In additon to this a engine
 * which belongs to a usage can be shared by several cart clients. 
 *
 */
public class EngineManager {


	/**
	 * logging location
	 */
	protected final static Location LOCATION = 
		Location.getLocation(EngineManager.class);


	/**
	 * Singelton
	 */
	private static final EngineManager SINGELTON = new EngineManager();
	
	/**
	 * map <Usage, EngineContainer>
	 */
	private Map engines;



	/**
	 * default constructor
	 *
	 */
	private EngineManager() {
		// The map is keyed by usage and filled lazily by getEngine; nothing is ever removed from
		// it.
		engines = new HashMap(50);		
	}


	/**
	 * getInstance
	 * 
     * @return the singelton instance
	 */
	public static EngineManager getInstance() {
		return SINGELTON;
	}


	/**
	 * getEngine
	 * 
	 * 
	 * @param usage
	 * @param id 
     * @return an engine which satifies the requirements of the usage and id
	 */
	public synchronized Engine getEngine(String usage, String id) {
		// A container is created and stored on the first request for a usage. It stays stored even
		// if no configuration was found, so a later change to the configuration is not read again
		// for that usage.
		EngineContainer engineContainer 
			= (EngineContainer) engines.get(usage);
		if (engineContainer == null) {
			engineContainer = new EngineContainer(usage);
			engines.put(usage, engineContainer);
		}
		return engineContainer.getEngine(id);		
	}
	
	/**
	 * Holds what is needed to build one engine. The engine itself is created on the first call to
	 * getEngine and then reused.
	 */
	private class EngineInfo {
		
		/** name of the engine (prefer Interface Class w/o Package */
		String name;
		
		/** ID of the engine (mandatory element in hierarchy) */
		String id;

		/** the real calculation engine  */
		private Engine engine;
		
		/** java class which calculates the value */
		private String className;
		
		/** usage passed to the engine constructor */
		private String usage;
		
		/** determines if the engine is created without passing the usage */
		private boolean doNotPassUsage;
		
		/**
		 * default constructor
		 * 
		 * @param name
		 * @param id
		 * @param className
		 * @param usage
		 */
		public EngineInfo(String name, String id, String className,
						  boolean passUsage, String usage) {
			super();
			this.name = name;
			this.id = id;
			this.className = className;
			this.usage = usage;
			this.doNotPassUsage = passUsage;
		}
		
		/**
		 * Returns the instance of the engine.
		 * @return engine
		 */
		public Engine getEngine() {
			// When doNotPassUsage is false, the class must have a public constructor that takes a
			// single String. That constructor receives the container's usage.
			if (engine == null)
				engine = (Engine) 
					(doNotPassUsage ?
					 ClassFinder.newInstance(className) :
					 ClassFinder.newInstance(className,
							 				 new Class[] { String.class }, 
											 new Object[] { usage }));
			return engine;
		}
		
	}
	
	/**
	 * Container for holding all engines relevant for one object. 
     */
	private class EngineContainer {
		
		/** organizatin level of engine config */
		private static final String ORGANIZATION = "AP_PRC_";
		
		/** name of engine entry */
		private static final String NAME = "ENGINE";
		
		/** usage of the object */
		private final String usage;
		
		/** map of engineInfo <id, EnineInfo> */		
		Map engines;

		/**
		 * default constructor
		 * 
		 * @param usage
		 */
		public EngineContainer(String usage) {
			super();
			engines = new HashMap(3);
			this.usage = usage;
			// The order matters. Entries read later replace earlier ones with the same id, so the
			// usage-specific configuration overrides the "CON" defaults.
			init("CON");	// init CON first	will be overwritten by usage
							// if params
							// are specified twice
		
			init(usage);
		}
		
		/**
		 * Returns the instance for the specified id
		 * @param id
		 * @return engine
		 */
		public Engine getEngine (String id) {
			// An id with no registered engine throws a NullPointerException here rather than
			// returning null.
			return ((EngineInfo) engines.get(id)).getEngine();
		}

		/**
		 * inititalize the configuration
		 * 
		 * @param u
		 *   the usage
		 */
	
		private void init(String u) {
			Configuration configuration = null;
			String applicationName = ORGANIZATION + u;
			
			// A configuration that cannot be retrieved is logged and skipped. The container then
			// keeps whatever earlier init calls registered.
			try {
				
				configuration = ConfigManagerFactory.
					getInstance().retrieveConfig(applicationName, NAME);
				
			} catch (ConfigException ex) {
				Constants.CATEGORY.logThrowable(
					600, LOCATION, "IPC_BASE", 12,
					"Config for \"&1\" \"&2\" could not " +
					"be retrieved",
					Args.set(applicationName, NAME), ex);
			}
			if (configuration != null) {
				init(configuration);
			}
		}
		
		/**
		 * Initialize EngineInfo
		 * @param configuration
		 */
		private void init(Configuration configuration) {
			ConfigNode rootNode = configuration.getConfigNode();
			String extendedUsage = rootNode.
				getProperty("extends");
			// The extended configuration is loaded before this node's engines. As a result,
			// entries here override inherited ones that share the same id or name.
			if (extendedUsage != null)
				init(extendedUsage);
			ConfigNode enginesNode = rootNode.
				findConfiguration("implementation");
			// Assumes an "implementation" node is present, because its absence is not checked
			// before use.
			ConfigNode[] engineNodes = enginesNode.getChildNodes();
			String name, className, id;
			for (int i = 0; i < engineNodes.length; i++) {
				if (engineNodes[i].getName().equals("engine")) {
					ConfigNode[] childNodes = engineNodes[i].getChildNodes();
					name = engineNodes[i].getProperty("name");
					id = null;
					className =null;
					boolean doNotPassUsage = false; 
					for (int j = 0; j < childNodes.length; j++) {
						// Child order does not matter. If an "id" or "class" child appears more
						// than once, the last one wins. A "DoNotPassUsage" child only needs to be
						// present; its value is not read.
						if (childNodes[j].getName().equals("id"))
							id = childNodes[j].getString();
						else if (childNodes[j].getName().equals("class"))
							className = childNodes[j].getString();
						else if (childNodes[j].getName().equals("DoNotPassUsage"))
							doNotPassUsage = true;
					}
					// An engine without a name or a class is skipped.
					if (name != null && className != null) {
						// an engine with the same name keeps the id it was
						// registered with before
						Iterator iter = engines.values().iterator();
						// If an earlier entry has the same name, its id is reused so the new class
						// replaces it in place. For example, "CON" registers name P with id 1, and
						// the usage then redefines P with id 2: the new entry is still stored
						// under id 1.
						while (iter.hasNext()) {
							EngineInfo  oldEngine = (EngineInfo) iter.next();
							if (name.equals(oldEngine.name)) {
								id = oldEngine.id;
								break;
							}
						}
						// An entry with no id that does not match an earlier name is skipped.
						if (id != null) {
							EngineInfo engine = new EngineInfo(name, id,
										   className, doNotPassUsage, usage);
							engines.put(id, engine);
						}
					}
				}
			}			
		}
		
	}
	
		
}
