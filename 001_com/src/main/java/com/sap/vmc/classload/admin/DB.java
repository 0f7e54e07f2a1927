/*
 * Declares the administration operations on stored components and their modules. An Integration
 * transaction records which module goes into which component and which configuration versions go
 * with a component. A Deployment transaction, opened for a user, collects deploys, patches,
 * deletions and reverts of components, and each component holds its own module and configuration
 * changes. In DBImpl these calls only fill in-memory maps, and commit hands the whole transaction
 * to the subclass.
 */
package com.sap.vmc.classload.admin;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

public interface DB {
	
	public interface Transaction{
		public void commit() throws DBException;
	}
	
	
	public interface Integration extends Transaction{
		public void integrate(String component, String module) throws DBException;
		
		public void integrateConfiguration(String component, String application, String logical, boolean base, int version, boolean delete) throws DBException;
	}
	
	public Integration startIntegration() throws DBException;
	

	/**
	 * In DBImpl each component name keeps one pending change: deploy, patch and delete replace any
	 * earlier change for that name, and revert drops it.
	 */
	public interface Deployment extends Transaction{
		
		
		public interface Configurations{
			public void apply(String configuration, File source) throws DBException;
			public void apply(String configuration, InputStream source, long size) throws DBException;
			public void delete(String configuration) throws DBException;
			public void revert(String configuration) throws DBException;
		}
		
		/**
		 * In DBImpl each setSource replaces the previous source and the two setFilter overloads
		 * clear each other, so the last call of each kind wins.
		 */
		public interface Module{
			public void setSource(String path) throws DBException;
			
			public void setSource(File file) throws DBException;
			
			
			public void setSource(InputStream source) throws DBException;
			
			
			public void setFilter(FilenameFilter filter) throws DBException;
			
			public void setFilter(Set names) throws DBException;
			
public void setBindings(Map bindings, String bindingsName) throws DBException;
			 
			
			public void setBindingProviders(Set names) throws DBException;
		}
		
		public interface Component{
			public boolean isPatch() throws DBException;
			
			public Module insert(String name) throws DBException;
			
			public void delete(String name) throws DBException;
			
			public Module get(String name) throws DBException;
			
			public void revert(String name) throws DBException;
			
			public Configurations getConfigurations() throws DBException;
			
			
			
			
public Module insert(String name, String path) throws DBException;
			
			public Module insert(String name, File file) throws DBException;
			
			
			public Module insert(String name, InputStream source) throws DBException;
		}
		

		public Component get(String name) throws DBException;
		
public Component deploy(String name) throws DBException;
		 
		
public Component patch(String name) throws DBException;
		
public void delete(String name) throws DBException;
		
		public void revert(String name) throws DBException;
		
	}
		
	/**
	 * DBImpl.DeploymentImpl rejects a null user, one longer than 12 characters, or one with
	 * non-7-bit-ASCII characters.
	 */
	public Deployment startDeployment(String user) throws DBException;
	
	

	 public void compact(long timeStamp) throws DBException;


	public void delete(Set names) throws DBException;
}
