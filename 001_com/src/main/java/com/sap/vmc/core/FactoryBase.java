package com.sap.vmc.core;

import com.sap.vmc.util.collection.Node;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Resolves interface implementations by naming convention, searching engine-specific packages from
 * the most specific to the generic one. The caches are plain static fields with no
 * synchronization.
 */
public class FactoryBase {

    // VM Types
	private static final String PKG_BASE = "com.sap.vmc.core.impl";
	private static final String PKG_DW = "com.sap.vmc.core.impl.dw";
	private static final String PKG_DWJ = "com.sap.vmc.core.impl.dwj";
	private static final String PKG_LITE = "com.sap.vmc.core.impl.lite";
	private static final String PKG_VMCONTAINER = "com.sap.vmc.core.impl.vmcontainer";

	// CVM specific
	private static final String PKG_CVM = "com.sap.vmc.core.impl.cvm";

	// non CVM
	private static final String PKG_GENERIC = "com.sap.vmc.core.impl.generic";

	// part of new package layout
	private static final String PKG_PART_ADMIN = "admin";
	private static final String PKG_PART_INTERNAL = "internal";

	// static output stream for the error messages written by createImplementation
	protected static PrintStream out = System.err;

    protected static final String PKG_API = "com.sap.vmc.core";
    /**
     * Indexed by the SystemInfo.TYPE_* constants, which run from 0 to 5, so the array length must
     * match the highest constant plus one.
     */
    private static final Node[] LOOKUP_TABLE = new Node[6];

    static {
		// built sub class / super class tree
    	Node generic = new Node(PKG_GENERIC);
    	Node cvm = new Node(PKG_CVM);
    	Node vmcontainer = new Node(PKG_VMCONTAINER);
    	Node lite = new Node(PKG_LITE);
    	Node dwj = new Node(PKG_DWJ);
    	Node dw = new Node(PKG_DW);
    	// Parent links define the fallback chain. For DW the search goes dw, dwj, vmcontainer,
    	// cvm, generic; for LITE it goes lite, vmcontainer, cvm, generic.
    	generic.addChild(cvm);
    	cvm.addChild(vmcontainer);
    	vmcontainer.addChild(lite);
    	vmcontainer.addChild(dwj);
		dwj.addChild(dw);

    	LOOKUP_TABLE[SystemInfo.TYPE_DWJ] = dwj;
    	LOOKUP_TABLE[SystemInfo.TYPE_DW] = dw;
    	LOOKUP_TABLE[SystemInfo.TYPE_LITE] = lite;
    	LOOKUP_TABLE[SystemInfo.TYPE_VMCONTAINER] = vmcontainer;
    	LOOKUP_TABLE[SystemInfo.TYPE_CVM] = cvm;
    	LOOKUP_TABLE[SystemInfo.TYPE_GENERIC] = generic;
    }

	/**
	 * Maps an interface Class to its resolved implementation Class. Failed lookups are not cached,
	 * so they repeat the full search each time.
	 */
	protected static Map implClassCache = new HashMap();

	/**
	 * Read once when the class initializes. Later changes to the engine type are not seen here.
	 */
	protected static int type = SystemInfo.getEngineType();

	protected static String[] searchOrder = null;

	protected static void setPrintStream(PrintStream psout) {
		if (psout == null)
			throw new NullPointerException("psout");
		out = psout;
	}

	/*
	 * Returns a String array containing the search order for the type of the current VM container. The first entry in
	 * the array is the specific search path for the engine type. The last entry in the array is the generic path.
	 */
	protected static String[] getSearchOrder() {
		if (searchOrder == null) {
			// The type must be a valid index into LOOKUP_TABLE, or this throws
			// ArrayIndexOutOfBoundsException.
			Node start = LOOKUP_TABLE[type];
			List list = new ArrayList();
			// Walks up to the root, so the generic package is always the last entry.
			do {
				list.add(start.getName());
				start = start.getParent();
			} while (start != null);
			searchOrder = (String[]) list.toArray(new String[list.size()]);
		}

		return searchOrder;
	}

	/**
	 * Returns the name of the class implementing the interface given by <code>interfName</code>. This name is the value
	 * of <code>interfName</code> concatenated with the string "<code>Impl</code>".
	 * 
	 * @param interfName the value of this parameter must not be <code>null</code>.
	 * @return the name of the implementing class.
	 * @throws java.lang.NullPointerException if <code>interfName</code> is <code>null</code>.
	 */
	protected static String getImplementationName(String interfName) {
		if (interfName == null) {
			throw new NullPointerException("interfName");
		}
		// concatenate interface name with "Impl"
		return new StringBuffer().append(interfName).append("Impl").toString();
	}

	/**
	 * Returns the part of the given interface name that identifies the interface relative to the API root package
	 * <code>com.sap.vmc.core</code> (e.g. <code>common.trace.Tracer</code>). If the given name is not identifying an
	 * API interface <code>null</code> is returned.
	 * 
	 * @param interfName the value of this parameter must not be <code>null</code> and must start with
	 * <code>com.sap.vmc.core.</code>.
	 * @return the base name of the given interface.
	 */
	protected static String getBaseName(String interfName) {
		// Requires the trailing dot, so a name that merely starts with the package text does not
		// match.
		if (!interfName.startsWith(PKG_API + ".")) {
			return null;
		}
		// extract the package and class name relative to the API root package
		interfName = interfName.substring(PKG_API.length() + 1);
		return interfName;
	}

	/**
	 * For base names starting with the admin or internal part, keeps only that first segment and the class name
	 * (e.g. admin.foo.bar.NameOfClass becomes admin.NameOfClass). All other names are truncated to the name of the
	 * class, excluding the package name.
	 * 
	 * @param interfName
	 * @return semi flat base name, or <code>null</code> if the name does not identify an API interface
	 */
	protected static String getSemiFlatBaseName(String interfName) {
		String baseName = getBaseName(interfName);

		if (baseName == null) {
			return null;
		}

		// This is a prefix test on the raw string, so a name such as "administration.X" also
		// matches.
		if (baseName.startsWith(PKG_PART_ADMIN) || baseName.startsWith(PKG_PART_INTERNAL)) {
			int firstDot = baseName.indexOf('.');
			int lastDot = baseName.lastIndexOf('.');

			// When the first and last dot are the same, the name is already one segment plus the
			// class, or it has no dot at all, and it is returned unchanged.
			if (firstDot != lastDot) {
				// The substring from lastDot keeps the leading dot. For example, admin.foo.bar.X
				// becomes "admin" + ".X".
				baseName = new StringBuffer().append(baseName.substring(0, firstDot)).append(baseName.substring(lastDot))
						.toString();
			}

			return baseName;
		} else {
			int lastDot = baseName.lastIndexOf('.');
			if (lastDot > -1) {
				return baseName.substring(lastDot + 1);
			} else {
				return baseName;
			}
		}
	}

	/**
	 * Returns the name of the given interface without its package name. If the given name is not identifying an
	 * API interface <code>null</code> is returned.
	 * 
	 * @param interfName
	 * @return the flat name of the specified interface
	 */
	protected static String getFlatName(String interfName) {
		if (!interfName.startsWith(PKG_API + ".")) {
			return null;
		}

		int lastDot = interfName.lastIndexOf('.');
		return interfName.substring(lastDot + 1);
	}

	/**
	 * Returns the first class found in search order, or null when no package has it. Each attempt
	 * loads and initializes the class through the caller's class loader.
	 */
	private static Class findImplementation(String[] searchOrder, String implName) {
		Class implClass = null;

		for (int i = 0; i < searchOrder.length; i++) {
			String className = new StringBuffer().append(searchOrder[i]).append(".").append(implName).toString();
			try {
				implClass = Class.forName(className);
				break;
			} catch (ClassNotFoundException ex) {
				continue;
			}
		}

		return implClass;
	}

	/**
	 * Returns the implementing class for the given interface. By the naming convention the name of the class implementing
	 * <code>interf</code> is composed of its name concatenated with the string "<code>Impl</code>". The implementing
	 * class is looked up in the packages of the search order, first by the base name, then by the semi flat base name
	 * and finally by the flat name of the interface.
	 * 
	 * @param interf the class of the interface the implementation has to be returned.
	 * @return the class of the implementation.
	 * @throws NullPointerException if <code>interf</code> is <code>null</code>.
	 * @throws ClassNotFoundException if no implementation class could be found.
	 */
	protected static Class findImplementationClass(Class interf) throws ClassNotFoundException {

		// On a cache hit, all lookups are skipped and the cached class is put back into the cache.
		Class implClass = (Class)implClassCache.get(interf);
		if (implClass == null) {
			String[] searchOrder = getSearchOrder();

			// For a non-API interface this is null, and getImplementationName then throws
			// NullPointerException.
			String ifName = getBaseName(interf.getName());
			String implName = getImplementationName(ifName);

			implClass = findImplementation(searchOrder, implName);

			// This first fallback drops the middle packages for admin and internal names, or keeps
			// only the class name otherwise.
			if (implClass == null) {
				// excute transistion policy
				ifName = getSemiFlatBaseName(interf.getName());
				implName = getImplementationName(ifName);

				implClass = findImplementation(searchOrder, implName);
			}

			// The last fallback tries just the simple class name plus "Impl" in each package.
			if (implClass == null) {
				// excute transistion policy
				ifName = getFlatName(interf.getName());
				implName = getImplementationName(ifName);

				implClass = findImplementation(searchOrder, implName);
			}
		}

		if (implClass != null) {
			implClassCache.put(interf, implClass);
			return implClass;
		} else {
			// Thrown without a message, so the caller's report shows a null exception message.
			throw new ClassNotFoundException();
		}
	}

	/**
	 * Creates and returns an instance of the implementing class for the given interface. The implementing class is
	 * determined by {@link #findImplementationClass(Class)}. If the instance cannot be created, an error message is
	 * written and <code>null</code> is returned.
	 * 
	 * @param interf the class of the interface the implementation has to be returned.
	 * @return an new instance of the implementation, or <code>null</code>.
	 * @throws NullPointerException if <code>interf</code> is <code>null</code>.
	 * @throws ClassNotFoundException if no implementation class could be found.
	 */
	public static final Object createImplementation(Class interf) throws ClassNotFoundException {

		Class implClass = null;

		try {

			implClass = findImplementationClass(interf);
			
			// Checked before instantiation so that a class which merely matches the naming
			// convention is rejected.
			if (interf.isAssignableFrom(implClass)) {
				// now create the object
				return implClass.newInstance();
			}
			else {
				// Thrown here only to reach the shared ClassCastException handler below.
				throw new ClassCastException();
			}
		} catch (InstantiationException ex) {
			out.println("InstantiationException during creation of implementation for interface '" + interf.getName() + 
						"'. Name of implementation class is '" + implClass.getName() +
						"'. Exception message: " + ex.getMessage());
		} catch (ClassCastException ex) {
			out.println("Found implementation does not implement the interface '" + interf.getName() +
						"'. Name of implementation class is '" + implClass.getName() + "'.");
		} catch(IllegalAccessException ex) {
			out.println("IllegalAccessException during creation of implementation for interface '" + interf.getName() + 
						"'. Name of implementation class is '" + implClass.getName() +
						"'. Exception message: " + ex.getMessage());
		} catch (ClassNotFoundException ex) {
			out.println("Implementation class for interface '" + interf.getName() + "' could not be found. " +
						". Exception message: " + ex.getMessage());
			throw ex;
		}

		return null;
	}
}
