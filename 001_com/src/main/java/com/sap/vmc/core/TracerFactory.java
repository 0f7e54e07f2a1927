package com.sap.vmc.core;

import com.sap.vmc.util.Utility;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

/**
 * Creates Tracer instances through a delegate that is chosen at runtime for the
 * current engine type. To speed up the access to the Tracer instance the user
 * classes should use a class variable. 
 * 
 * <pre>static Tracer tracer;</pre>
 * 
 * And initialize it in a static block.
 * 
 * <pre>static { tracer = TracerFactory.getTracer(ClassName.class); }</pre> 
 */
public abstract class TracerFactory {
	
	/**
	 * Not read in this class. It is available to subclasses.
	 */
	protected static final String TRACE_LEVEL_PROPERTY = "JKERNEL_TRACE_LEVEL";
	
	private static final String GENERIC_IMPLEMENTATION = 
		"com.sap.vmc.core.impl.generic.trace.TracerFactory$TracerFactoryDelegateImpl";

	private static final String CVM_IMPLEMENTATION = 
		"com.sap.vmc.core.impl.cvm.trace.TracerFactory$TracerFactoryDelegateImpl";

	private static final String CONTAINER_IMPLEMENTATION = 
		"com.sap.vmc.core.impl.vmcontainer.trace.TracerFactory$TracerFactoryDelegateImpl";

	protected static TracerFactoryDelegate delegate;
	
	static {	
		// Falls back to the generic delegate whenever the native type query fails.
		String implementation = GENERIC_IMPLEMENTATION;
		
		try {
			/* ensure that com.sap.vmc.core.impl.cvm.natives.InfoNatives
			 * is only referenced via Strings in this file
			 */
			
			String clazzName =
				"com.sap.vmc.core.impl.cvm.natives.InfoNatives";
			String methodName = "getVmContainerType0";
			Class[] argTypes = new Class[0];
			Object[] args = new Object[0];
 
			Class clazz = Class.forName(clazzName);
			// throws ClassNotFound

			Method method = clazz.getMethod(methodName, argTypes);
			// throws NoSuchMethod

			Object result = method.invoke(null, args);
			int type = ((Integer)result).intValue();
			// throws IllegalArgument, IllegalAccess, ClassCast, InvocationTarget

			if ((type == SystemInfo.TYPE_DW) || (type == SystemInfo.TYPE_DWJ)) {
				implementation = CONTAINER_IMPLEMENTATION;
			} else {
				implementation = CVM_IMPLEMENTATION;
			}
		} catch (UnsatisfiedLinkError ex) {
		} catch (ClassNotFoundException ex) {
		} catch (NoSuchMethodException ex) {
		} catch (IllegalAccessException ex) {
		} catch (InvocationTargetException ex) {	
		}
		try {
			Class implClass = Class.forName(implementation);
			// If this fails, the stack trace is printed and delegate stays null, so getTracer then
			// throws NullPointerException unless setTracerFactory is called.
			delegate = (TracerFactoryDelegate)implClass.newInstance();
		} catch(Exception ex) {
			ex.printStackTrace();
		}	
	}
	
	/**
	 * Replaces the delegate for all later getTracer calls. Tracers already handed out keep their
	 * old implementation.
	 */
	protected static void setTracerFactory(TracerFactoryDelegate factory) {
		delegate = factory;
	}
		
	/**
	 * Creates a Tracer instance for the supplied component name
	 *
	 * @param component     Name of component/module associated with the Tracer
	 * @return              The new Tracer instance
	 */
	public static Tracer getTracer(String component) {
		return delegate.getTracer(component);
	}

	/**
	 * Creates a Tracer instance for the supplied class
	 *
	 * @param component     Class associated with the Tracer
	 * @return              The new Tracer instance
	 */
	public static Tracer getTracer(Class component) {
		// Uses the fully qualified class name as the component.
		return delegate.getTracer(component.getName());
	}

	
	// ----- protected ----------------------------------------------------------

	protected static abstract class AbstractTracer implements Tracer {
		
		protected static final String CATCHING = "Catching:";
		protected static final String THROWING = "Throwing:";
		
		/**
		 * The component/module name associated with this tracer
		 * (example: com.sap.service.congmgr.global.ConfigurationMergerFactory)
		 */
		protected String component;
		
		/**
		 * Logs an error message with LEVEL_ERROR.
		 * @param message      Message that is logged together with the trace level
		 * @param throwable    Exceptions associated with this trace entry
		 */
		public void error(String message, Throwable throwable) {
			trace(Tracer.LEVEL_ERROR, message, throwable);
		}
		
		
		/**
		 * Logs an error message with LEVEL_ERROR
		 * @param message      Message that is logged together with the trace level
		 */
		public void error(String message) {
			trace(Tracer.LEVEL_ERROR, message);
		}

		/**
		 * Logs a trace message.
		 * @param traceLevel   Level of this trace entry
		 * @param message      Message that is logged together with the trace level
		 * @param throwable    Exceptions associated with this trace entry
		 */
		public void trace(int traceLevel, String message, Throwable throwable) {
			// Both arguments are mandatory here. The two-argument overload is the one to use when
			// there is no throwable.
			if (message == null) {
				throw new NullPointerException("The parameter \"message\" is null");
			}

			// For this reason, catching(null) and throwing(null) throw NullPointerException.
			if (throwable == null) {
				throw new NullPointerException("The parameter \"throwable\" is null");
			}

			String trace = getTrace(traceLevel, message, throwable); 
			if (trace != null) {
				print(trace);
			}
		}
		
		/**
		 * Logs a trace message.
		 * @param traceLevel   Level of this trace entry
		 * @param message      Message that is logged together with the trace level
		 */
		public void trace(int traceLevel, String message) {
			if (message == null) {
				throw new NullPointerException("The parameter \"message\" is null");
			}
			String trace = getTrace(traceLevel, message, null); 
			if (trace != null) {
				print(trace);
			}	
		}
		
		/**
		 * Logs a trace message with LEVEL_NORMAL.
		 * @param message      Message that is logged together with the trace level
		 * @param throwable    Exceptions associated with this trace entry
		 */
		public void trace(String message, Throwable throwable) {
			trace(Tracer.LEVEL_NORMAL, message, throwable);
		}
		
		/**
		 * Logs a trace message with LEVEL_NORMAL.
		 * @param message      Message that is logged together with the trace level
		 */
		public void trace(String message) {
			trace(Tracer.LEVEL_NORMAL, message);
		}

		/**
		 * Called to report a Throwable that has been caught. Logged with LEVEL_NORMAL.
		 * @param throwable an instance of or subclass of <CODE>java.lang.Throwable</CODE>
		 *                  that represents the exception.
		 */
		public void catching(Throwable throwable) {
			trace(Tracer.LEVEL_NORMAL, CATCHING, throwable); 
		}
		 
	    /**
		 * Called to report a Throwable that has been thrown. Logged with LEVEL_NORMAL.
		 * @param throwable an instance of or subclass of <CODE>java.lang.Throwable</CODE>
		 *                  that represents the error.
		 */
		public void throwing(Throwable throwable) {
			trace(Tracer.LEVEL_NORMAL, THROWING, throwable);
		}

		/**
		 * Determines whether error level logging is enabled.
		 * @return <code>true</code> if the trace level "error" is logged, otherwise <code>false</code>.
		 */
		public boolean isErrorLogged() {
			return (getTraceLevel() >= Tracer.LEVEL_ERROR);
		}

		/**
		 * Determines whether extensive level logging is enabled.
		 * @return <code>true</code> if the trace level "debug" is logged, otherwise <code>false</code>.
		 */
		public boolean isExtensiveLogged() {
			return (getTraceLevel() >= Tracer.LEVEL_EXTENSIVE);
		}

		/**
		 * Determines whether normal level logging is enabled.
		 * @return <code>true</code> if the trace level "normal" is logged, otherwise <code>false</code>.
		 */
		public boolean isNormalLogged() {
			return (getTraceLevel() >= Tracer.LEVEL_NORMAL);
		}
		
		/**
		 * Returns the trace record as String. If throwable is <code>null</code>
		 * the returned trace contains no stack trace.
		 * @param level     Priority of the trace
		 * @param message   Custom trace message
		 * @param throwable If not <code>null</code> the stacktrace is added.
		 * @return the trace record as String, or <code>null</code> if the level is not logged.
		 */
		protected String getTrace(int level, String message, Throwable throwable) {
			// Levels of zero or below, which includes LEVEL_NOTRACE, are never logged. An entry is
			// logged only when its level is at most the current trace level.
			if ((level <= 0) || (getTraceLevel() < level)) {
				return null;
			}

			String timestamp = Utility.formatDate(new Date());

			String levelStr = null;

			// A positive level above LEVEL_EXTENSIVE leaves levelStr null, and the line then
			// contains "null".
			switch (level) {
				case Tracer.LEVEL_EXTENSIVE:
					levelStr = "\tDebug";
					break;
				case Tracer.LEVEL_NORMAL:
					levelStr = "\tWarning";
					break;
				case Tracer.LEVEL_ERROR:
					levelStr = "\tError";
					break;
			}

			StringBuffer line = new StringBuffer();
			// The record is tab-separated: timestamp, level, component, message, and an optional
			// "--> " followed by the stack trace.
			line.append(timestamp).append(levelStr);
			line.append("\t").append(component);
			line.append("\t").append(message);
			if (throwable != null) {
				line.append("\t--> ");
	            StringWriter stringWriter = new StringWriter();
    	        throwable.printStackTrace(new PrintWriter(stringWriter));
				line.append(stringWriter.toString());
			}
			return line.toString();
		}
		
		/**
		 * Returns the actual trace level.
		 * @return the actual trace level.
		 */
		protected abstract int getTraceLevel();
		
		/**
		 * Writes a given output.
		 * @param output the String to be printed.
		 */	
		protected abstract void print(String output);
	}
	
	protected interface TracerFactoryDelegate {
		Tracer getTracer(String component);
	}
}
