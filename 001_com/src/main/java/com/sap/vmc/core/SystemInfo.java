package com.sap.vmc.core;

import com.sap.vmc.krn.sysinfo.SapSys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The class <code>SystemInfo</code> keeps information about the system the tool kit runs in. Currently
 * it supports the system type like DWJ, LITE or CoreVM. In addtion to the system it provides
 * information about the run time when the system is the container.
 */
public class SystemInfo {

	/**
	 * The JKernel type that indicates DW engine run time.
	 */
	public static final int TYPE_DW = 1;
	
	/**
	 * The JKernel type that indicates DWJ engine run time.
	 */
	public static final int TYPE_DWJ = 2;

	/**
	 * The JKernel type that indicates LITE engine run time.
	 */
	public static final int TYPE_LITE = 3;
	
	/**
	 * The JKernel type that indicates a vm container.
	 */
	public static final int TYPE_VMCONTAINER = 4;
	
	/**
	 * The JKernel type that indicates CoreVM engine run time.
	 */
	public static final int TYPE_CVM = 0;

	/**
	 * The JKernel type that indicates generic engine run time.
	 */
	public static final int TYPE_GENERIC = 5;

	/**
	 * The application type that indicates unknown processes.
	 */
	public static final int APPL_TYPE_UNKNOWN = 0x0000FF00;
	
	/**
	 * The application type that indicates HTTP server processes.
	 */
	public static final int APPL_TYPE_SERVLET = 0x00000100;

	/**
	 * The application type that indicates RFC server processes.
	 */
	public static final int APPL_TYPE_RFC = 0x00000200;
	

	/**
	 * Initialized to -1 but overwritten in the static block, so callers see a TYPE_* value.
	 */
	private static int type = -1;
	private static Tracer tracer;


	public static final int JIT_YES = 1;

	public static final int JIT_NO = 2;

	public static final int JIT_UNKNOWN = 0;

	private static int hasJit = JIT_UNKNOWN;

	static {
		// determine the engine type and the presence of a JIT compiler via JKernel
		initializeTypeField();		
		initializeHasJitField();		
	}

	// hidden constructor to avoid instantation
    private SystemInfo() {}


	/**
	 * Determines if the current engine is a CVM.
	 * 
	 * @return <code>true</code> if the current engine is a CVM, otherwise <code>false</code>.
	 */
	public static boolean isCVM() {
		// Every type other than generic counts as a CVM, including dw, dwj, lite and vmcontainer.
		return type != TYPE_GENERIC;
	}	


	/**
	 * Returns the type of the engine, depending on the parameters given by Jkernel.
	 * The type of engine can be TYPE_DW for DW, TYPE_DWJ for DWJ, TYPE_LITE for LITE,
	 * TYPE_VMCONTAINER for a vm container, TYPE_CVM for CVM and TYPE_GENERIC for
	 * default type (when no parameters are given by Jkernel)
	 * 	
   	 * @return the engine type.
	 */
	public static int getEngineType() {
		return type;
	}

	/**
	 * Returns whether the engine has a JIT compiler: JIT_YES, JIT_NO or JIT_UNKNOWN
	 * if this could not be determined.
	 * 	
   	 * @return the JIT compiler state.
	 */
	public static int getEngineHasJITCompiler() {
		return hasJit;
	}


	private static void initializeTypeField() {
		// Set first so that any failure below leaves the type as generic.
		type = TYPE_GENERIC;

		/* ensure that com.sap.vmc.core.impl.cvm.natives.InfoNatives
		 * is only referenced via Strings in this file
		 */

		String clazzName =
			"com.sap.vmc.core.impl.cvm.natives.InfoNatives";
		String methodName = "getVmContainerType0";
		Class[] argTypes = new Class[0];
		Object[] args = new Object[0];

		try {
			// Loaded reflectively so this class still loads when the native info class is absent.
			Class clazz = Class.forName(clazzName);
			// throws ClassNotFound

			Method method = clazz.getMethod(methodName, argTypes);
			// throws NoSuchMethod

			Object result = method.invoke(null, args);
			// The returned value is not range-checked. A value outside 0 to 5 would later break
			// the FactoryBase.LOOKUP_TABLE lookup.
			type = ((Integer)result).intValue();
			// throws IllegalArgument, IllegalAccess, ClassCast, InvocationTarget

			if (type == TYPE_GENERIC) {
				getTracer().error("getVmContainerType0() returned TYPE_GENERIC, which cannot be true.");
			}

		} catch (ClassNotFoundException e) {
			getTracer().trace("No SAPVMC CVM", e);
		} catch (NoSuchMethodException e) {
			getTracer().trace("No SAPVMC CVM", e);
		} catch (InvocationTargetException e) {
			getTracer().trace("No SAPVMC CVM", e);
		} catch (IllegalAccessException e) {
			getTracer().trace("No SAPVMC CVM", e);
		} catch (ClassCastException e) {
			getTracer().trace("No SAPVMC CVM", e);
		}
	}
		
	private static void initializeHasJitField() {
		// Set first so that any failure leaves the state as JIT_UNKNOWN.
		hasJit = JIT_UNKNOWN;

		/* ensure that com.sap.vmc.core.impl.cvm.natives.InfoNatives
		 * is only referenced via Strings in this file
		 */

		String clazzName =
			"com.sap.vmc.core.impl.cvm.natives.InfoNatives";
		String methodName = "getVmContainerHasJITCompiler0";
		Class[] argTypes = new Class[0];
		Object[] args = new Object[0];
        
		try {
			Class clazz = Class.forName(clazzName);
			// throws ClassNotFound

			Method method = clazz.getMethod(methodName, argTypes);
			// throws NoSuchMethod

			Object result = method.invoke(null, args);
			hasJit = ((Boolean)result).booleanValue() ? JIT_YES : JIT_NO;
			// throws IllegalArgument, IllegalAccess, ClassCast, InvocationTarget

		} catch (ClassNotFoundException e) {
			getTracer().trace("Presence of JIT compiler is unknown", e);
		} catch (NoSuchMethodException e) {
			getTracer().trace("Presence of JIT compiler is unknown", e);
		} catch (InvocationTargetException e) {
			getTracer().trace("Presence of JIT compiler is unknown", e);
		} catch (IllegalAccessException e) {
			getTracer().trace("Presence of JIT compiler is unknown", e);
		} catch (ClassCastException e) {
			getTracer().trace("Presence of JIT compiler is unknown", e);
		}
	}

	
	/**
	 * Returns the ABAP application type, e.g. the process type is <code>APPL_TYPE_SERVLET</code>
	 * for HTTP service, or <code>APPL_TYPE_RFC</code> for RFC service. For all other types
	 * <code>APPL_TYPE_UNKNOWN</code> is returned.
	 * 	
   	 * @return the application type.
	 */
	public static int getApplicationType() {
		int taskType = SapSys.getTaskStatus();

		// The RFC bit is tested first, so a status with both bits set reports APPL_TYPE_RFC.
		if ((taskType & 0x04000000) != 0)
		{
			return APPL_TYPE_RFC;
		} 
		else if ((taskType & 0x02000000) != 0) 
		{
			return APPL_TYPE_SERVLET;
		} 
		else {
			return APPL_TYPE_UNKNOWN;
		}
	}



	/**
	 * Created lazily because it is first needed during static initialization. The class is loaded
	 * by name and cached in cachedSystemInfoClass.
	 */
	private static Tracer getTracer() {
		if (tracer == null) {
			tracer = TracerFactory.getTracer(cachedSystemInfoClass == null ? 
				(cachedSystemInfoClass = loadClass("com.sap.vmc.core.SystemInfo")):
				cachedSystemInfoClass);
		}
		return tracer;
	}

	static Class cachedSystemInfoClass;
	
	// loads the given class, turning a missing class into a NoClassDefFoundError
	static Class loadClass(String className) {
		try {
		   	return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Converts the checked exception into an Error while keeping the original as the
			// cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}	
	}
	

}
