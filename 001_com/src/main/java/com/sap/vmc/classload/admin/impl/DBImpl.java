/*
 * Builds the in-memory side of DB transactions and leaves the writing to subclasses through
 * commitIntegration and commitDeployment. Each transaction holds its DBImpl until commit and then
 * drops it. Before every call, modules check their component and components check their
 * transaction. So after a commit, or after a component or module is replaced, calls on the old
 * objects throw DBException. A deployment also keeps a shared set of module names, so one module
 * name belongs to at most one of its components.
 */
package com.sap.vmc.classload.admin.impl;

import com.sap.vmc.classload.admin.DB;
import com.sap.vmc.classload.admin.DBException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarInputStream;

public abstract class DBImpl implements DB {
	
	private static final String INVALID_USER = "The length of user name {0} is is out of bounds.";
	private static final String INVALID_USER_7BASCII = "The user name {0} contains non-7-bit-ASCII characters.";
	private static final String TRANSACTION_OUTDATED = "The transaction has been commited and might not be used anymore.";
	private static final String COMPONENT_OUTDATED = "The component has been replaced and might not be used anymore.";
	private static final String MODULE_OUTDATED = "The module has been replaced and might not be used anymore.";
	private static final String INVALID_MODULE_SOURCE_PATH = "The path {0} does not denote a directory.";
	private static final String INVALID_MODULE_SOURCE = "The file for the module {0} is not valid.";
	private static final String INVALID_MODULE_STREAM = "The jar stream for the module {0} is not valid.";
	private static final String MODULE_ALREADY_USED = "The module {0} is already used in one component of deployment.";
	private static final String BINDINGS_PROPERTIES = "bindings.properties";
	
	/**
	 * Called from commit while the transaction is still open; if it throws, commit skips close and
	 * the transaction stays usable.
	 */
	protected abstract void commitIntegration(IntegrationImpl tm) throws DBException;
	protected abstract void commitDeployment(DeploymentImpl tm) throws DBException;
	
	
	

	protected static class DeploymentImpl extends Transaction implements Deployment{
		
		public DeploymentImpl(DBImpl db, String user){
			super(db);
			// Null is tested before length: with the limit of 12, a 13-character name throws
			// IllegalArgumentException before the 7-bit check runs.
			if( user == null || user.length() > msUserLengthLimit)
				throw new IllegalArgumentException(Utility.format(INVALID_USER, user));
			if( !Utility.is7b(user))
				throw new IllegalArgumentException(Utility.format(INVALID_USER_7BASCII, user));
			
			mUserName = user;
			mComponents = new HashMap();
			mUsedModules = new HashSet();
		}

		
		/**
		 * Holds one module's pending source, filter, bindings and providers in public fields;
		 * close marks the module replaced, after which checkModule rejects every call.
		 */
		public static class ModuleImpl implements Module{
			public final ComponentImpl mComponent;
			public final String mName; 
			
			public File mDir;
			public JarInputStream mJarStream;
			public FilenameFilter mFilter;
			public String[] mNames;
			public Map mBindings;
			public String mBindingsName;
			public String[] mBindingProviders;
			
			private boolean mClosed;
			
			ModuleImpl(ComponentImpl comp, String name){
				mComponent = comp;
				mName = name;
				mClosed = false;
			}
			
			void close(){
				mClosed = true;
			}
			
			/**
			 * The component, and through it the transaction, is checked first, so a module of a
			 * committed deployment reports the transaction as outdated rather than the module.
			 */
			void checkModule() throws DBException{
				mComponent.checkComponent();
				if( mClosed)
					throw new DBException(MODULE_OUTDATED);
			}
			
			public void setSource(String path) throws DBException {
				setSource(new File(path));
			}
			
			public void setSource(File file) throws DBException {
				// checkModule sits outside the try, so an outdated-object DBException passes
				// through unwrapped. Any failure inside, including a missing file, becomes a
				// DBException naming the module.
				checkModule();
				try
				{
					if( !file.exists())
						throw new FileNotFoundException(file.getPath());
					
					// A regular file is opened as a jar stream and a directory is kept as a File;
					// each branch clears the other field, so only one source is set.
					if( file.isFile()){
						mJarStream = new JarInputStream( new FileInputStream(file));
						mDir = null;
					}
					else
					if( file.isDirectory()){
						mDir = file;
						mJarStream = null;
					}
					else{
						// Reached for a path that exists but is neither a regular file nor a
						// directory.
						throw new IllegalArgumentException(Utility.format(INVALID_MODULE_SOURCE_PATH, file.getPath()));
					}
				}
				catch(Exception exc){
					throw new DBException(exc,  Utility.format(INVALID_MODULE_SOURCE, mName));
				}
			}

			public void setSource(InputStream source) throws DBException {
				checkModule();
				try
				{
					// An existing JarInputStream is used directly rather than wrapped again.
					if( source instanceof JarInputStream)
						mJarStream = (JarInputStream)source;
					else
						mJarStream = new JarInputStream(source);
					mDir = null;
				}
				catch(Exception exc){
					throw new DBException(exc, Utility.format(INVALID_MODULE_STREAM, mName));
				}
			}
			

			public void setFilter(FilenameFilter filter) throws DBException {
				checkModule();
				mFilter = filter;
				mNames = null;
			}

			public void setFilter(Set names) throws DBException {
				checkModule();
				mFilter = null;
				// The set is copied into an array, so later changes to the set are not seen; null
				// clears the name filter.
				if( names == null)
					mNames = null;
				else
					mNames = (String[])names.toArray(new String[names.size()]);
			}

			public void setBindings(Map bindings, String bindingsName) throws DBException {
				checkModule();
				
				// Null bindings also clear the name, and non-null bindings without a name default
				// to bindings.properties.
				if (bindings == null) {
 					mBindings = null;
 					mBindingsName = null;
 				}
 				else {
 					mBindings = bindings;
 					if (bindingsName == null)
 						mBindingsName = BINDINGS_PROPERTIES;
 					else
 						mBindingsName = bindingsName;
 				}
 			}

			public void setBindingProviders(Set name) throws DBException {
				checkModule();
				if( name == null)
					mBindingProviders = null;
				else
					mBindingProviders = (String[])name.toArray(new String[name.size()]);
			}
		}

		
		/**
		 * Keeps the last change per configuration name in mMap. The value is a File, a two-element
		 * array of the stream and its size as a Long, or null meaning delete. revert removes the
		 * entry, so no change is left.
		 */
		public static class ConfigurationsImpl implements Deployment.Configurations{
			public final ComponentImpl mComponent;
			public final Map mMap;
			
			ConfigurationsImpl(ComponentImpl comp){
				mComponent = comp;
				mMap = new HashMap();
			}
			
 			public void apply(String name, File source) throws DBException {
 				checkConfigurations();
 				mMap.put(name, source);
 			}
 
 			public void apply(String name, InputStream source, long size) throws DBException {
				 checkConfigurations();
 				mMap.put(name, new Object[]{source, new Long(size)});
 			}
 
			public void delete(String name) throws DBException {
			   checkConfigurations();
               // a null entry marks the configuration for deletion
               mMap.put(name, null);
			}

 			public void revert(String name) throws DBException {
 				checkConfigurations();
				mMap.remove(name);
 			}
 
 			
 			void checkConfigurations() throws DBException{
	 			mComponent.checkComponent();
 			}
		}
		
		
		/**
		 * A non-static inner class, so it shares the enclosing deployment's mUsedModules and
		 * checkTransaction; mModules maps each module name to a ModuleImpl, or to null for a
		 * deletion.
		 */
		public class ComponentImpl implements Deployment.Component{
			public final String mName;
			public final boolean mIsPatch;
			public final Map mModules;
			public final ConfigurationsImpl mConfigurations;
			private boolean mClosed;
			
			ComponentImpl(String name, boolean patch){
				mName = name;
				mIsPatch = patch;
				mModules = new HashMap();
				mConfigurations = new ConfigurationsImpl(this);
				mClosed = false;
			}
			
			void close(){
				mClosed = true;
			}
			
			void checkComponent() throws DBException{
				checkTransaction();
				if( mClosed)
					throw new DBException(COMPONENT_OUTDATED);
			}

			public boolean isPatch() throws DBException {
				checkComponent();
				return mIsPatch;
			}
			
			public Module insert(String name) throws DBException{
				checkComponent();
				// The module is created before addModule checks the name, so a rejected name
				// leaves mModules and mUsedModules unchanged.
				name = Utility.getValidName(name, false);
				Module mod = new ModuleImpl(this, name);
				return addModule(name, mod);
			}
			
			public void delete(String name) throws DBException {
				checkComponent();
				name = Utility.getValidName(name, false);
				// The null entry marks the module for deletion and still claims the name in
				// mUsedModules.
				addModule( name, null);
			}

			/**
			 * Example: if component A has inserted m1, then inserting or deleting m1 in component
			 * B throws. If A inserts m1 again, A's old ModuleImpl is closed and replaced.
			 */
			private Module addModule(String name, Module mod) throws DBException{
 				// a module name may only be used by one component of the deployment
 				if( mUsedModules.contains(name) && !mModules.containsKey(name))
 					throw new DBException(Utility.format(MODULE_ALREADY_USED, name));
 				
 				ModuleImpl old = (ModuleImpl)mModules.put(name, mod);
				if( old != null)
					old.close();
				mUsedModules.add(name);
				return mod;
 			}
 			
			public Module get(String name) throws DBException {
				checkComponent();
				name = Utility.getValidName(name, false);
				return (Module)mModules.get(name);
			}

			public void revert(String name) throws DBException {
				checkComponent();
				name = Utility.getValidName(name, false);
				
				// containsKey is read before remove because a deletion marker is stored as null,
				// which remove cannot tell from absence; the name is released only if this
				// component held it.
				boolean held = mModules.containsKey(name);
				ModuleImpl old = (ModuleImpl)mModules.remove(name);
				if( old != null)
					old.close();
				if( held)
					mUsedModules.remove(name);
			}

			public Deployment.Configurations getConfigurations() throws DBException {
				checkComponent();
				return mConfigurations;
			}

			/**
			 * Inserts first, then sets the source; if setSource throws, the module stays inserted
			 * without a source.
			 */
			public Module insert(String name, String path) throws DBException {
				Module mod = insert(name);
				mod.setSource(path);
				return mod;
			}

			public Module insert(String name, File file) throws DBException {
				Module mod = insert(name);
				mod.setSource(file);
				return mod;
			}

			public Module insert(String name, InputStream source) throws DBException {
				Module mod = insert(name);
				mod.setSource(source);
				return mod;
			}
			
		}
		
		
		public final String mUserName;
		public final Map mComponents;
		/**
		 * Module names claimed by any component of this deployment, deletion markers included.
		 */
		private final HashSet mUsedModules;
		

        /**
         * Deploy and patch differ only in the isPatch flag, and both replace any change already
         * recorded for the name.
         */
        public Deployment.Component deploy(String name) throws DBException {
			checkTransaction();
			name = Utility.getValidName(name, false);
			
			Deployment.Component comp = new ComponentImpl(name, false);
			return addComponent(name, comp);
        }

		public Component patch(String name) throws DBException {
			checkTransaction();
			name = Utility.getValidName(name, false);
			
			Deployment.Component comp = new ComponentImpl(name, true);
			return addComponent(name, comp);
		}
		
	    public void delete( String name) throws DBException {
			checkTransaction();
		    name = Utility.getValidName(name, false);
		    // A null entry in mComponents marks the component for deletion.
		    addComponent(name, null);
	    }

		public Component get(String name) throws DBException {
			checkTransaction();
			name = Utility.getValidName(name, false);
			return (Deployment.Component)mComponents.get(name);
		}

		public void revert(String name) throws DBException {
			checkTransaction();
			name = Utility.getValidName(name, false);
			
			// The old component's module names are freed so other components may claim them, and
			// closing it makes its modules and configurations reject further calls.
			ComponentImpl old = (ComponentImpl)mComponents.remove(name);
			if( old != null){
				mUsedModules.removeAll(old.mModules.keySet());
				old.close();
			}
		}
    
		public void commit() throws DBException {
			checkTransaction();
			mDb.commitDeployment(this);
			close();
		}
		
		/**
		 * Example: deploy("c") then patch("c") closes the first ComponentImpl, so calls on its
		 * modules then throw the component-outdated DBException.
		 */
		private Deployment.Component addComponent(String name, Deployment.Component comp){
			ComponentImpl old = (ComponentImpl)mComponents.put(name, comp);
			if( old != null){
				mUsedModules.removeAll(old.mModules.keySet());
				old.close();
			}
			return comp;
		}
		
		private static int msUserLengthLimit = 12;
	}
	
	/**
	 * Collects module-to-component pairs and per-component configuration infos, and passes itself
	 * to commitIntegration on commit.
	 */
	protected static class IntegrationImpl extends Transaction 
                                           implements Integration {

		/**
		 * Immutable record of the arguments of one integrateConfiguration call.
		 */
		public static class OrigConfigurationInfo{
			public final String mApplication;
			public final String mLogical;
			public final boolean mBase;
			public final int mVersion;
			public final boolean mDelete;
			
			OrigConfigurationInfo(String app, String logical, boolean base, int version, boolean delete){
				mApplication = app;
				mLogical = logical;
				mBase = base;
				mVersion = version;
				mDelete = delete;
			}
		}
		

		public final Map mModulesToComponents = new HashMap();
		public final Map mComponentsToConfigs = new HashMap();

		public IntegrationImpl(DBImpl anEnclosingDBImpl) {
			super(anEnclosingDBImpl);
		}
		
		public void integrate(String component, String module) throws DBException {
			checkTransaction();
			component = Utility.getValidName(component, false);
			module = Utility.getValidName(module, false);
			
			// Keyed by module, so integrating the same module twice keeps only the later
			// component.
			mModulesToComponents.put(module, component);
		}
		
         public void commit() throws DBException{
			checkTransaction();
			mDb.commitIntegration(this);
			close();
        }

		public void integrateConfiguration(String component, String application, String logical, boolean base, int version, boolean delete) throws DBException {
			checkTransaction();
			component = Utility.getValidName(component, false);
			
			// Infos accumulate per component in call order, repeated identical calls add duplicate
			// entries, and application and logical are stored without validation.
			List configInfos = (List)mComponentsToConfigs.get(component);
			if( configInfos == null){
				configInfos = new ArrayList();
				mComponentsToConfigs.put(component, configInfos);
			}
			 configInfos.add( new IntegrationImpl.OrigConfigurationInfo(application, logical, base, version, delete));
		}
	}
		
    
	/**
	 * Base of both transactions: a non-null mDb means open, close sets it to null, and
	 * checkTransaction then throws for every later call.
	 */
	private static class Transaction {
		DBImpl mDb;
		
		Transaction(DBImpl anEnclosingDB){
			mDb = anEnclosingDB;
		}
		
		void close(){
			mDb = null;
		}
		
		void checkTransaction() throws DBException{
			if( mDb == null)
				throw new DBException(TRANSACTION_OUTDATED);
		}
	}
}
