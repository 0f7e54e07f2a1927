/*
 * Declares a view of stored data as layers, each with a bound timestamp and maps of components and
 * bindings. Components, modules, resources and bindings are named, timestamped entities. A module
 * points back to its component, and a resource or binding points back to its module. The
 * containers expose their children only through maps and getters.
 */
package com.sap.vmc.classload.admin;

import java.util.Map;
import java.util.jar.Manifest;

public interface DBView {
		
	public interface Entity{
		public String getName();
		
		public long getTimeStamp();
	}
	
	
	public interface Layer{
		
		public long getBoundTimeStamp();
		
		public boolean isCurrent();
		
		public Map getComponents() throws DBException;
		
		public Map getBindings() throws DBException;
		
	}
	
	public interface Binding extends Entity{
		public Module getModule();
	
		public String getValueAsString();

		public Object getValue();
	}

	public interface Resource extends Entity{
		
		public Module getModule();
		
		
		public byte[] getBytes() throws DBException;
		
		
	}
	
	public interface Module extends Entity{
		
		public Component getComponent();

		
		public Manifest getManifest() throws DBException;
		
		public byte[] getManifestBytes() throws DBException;

		public Map getResources() throws DBException;
		
		public Map getBindings() throws DBException;
	}
	

	public interface Component extends Entity{
		
		
		public Map getModules() throws DBException;

		public Map getResources() throws DBException;
		
		public Map getBindings() throws DBException;
	}
	
	public Layer getLayer();
	
	public Layer getLayer(long timestamp);
}
