/*
 * Checked exception for the administration calls, optionally carrying a cause. Its printStackTrace
 * overrides write the exception's own trace, then STACKTRACE_SEPARATOR, then the cause's trace.
 */
package com.sap.vmc.classload.admin;

import java.io.PrintStream;
import java.io.PrintWriter;

public class DBException extends Exception {
	
	public final static String STACKTRACE_SEPARATOR =
		"------ caused by ------";
	
	public DBException(Throwable cause, String msg) {
		super(msg, cause);
	}
	
	public DBException(String msg) {
		super(msg);
	}
	
	public void printStackTrace(PrintStream stream){
		// Holding the stream's lock keeps both traces from interleaving with other output written
		// under the same lock.
		synchronized(stream){
			super.printStackTrace(stream);
			
			if( getCause() != null){
				stream.println(STACKTRACE_SEPARATOR);
				getCause().printStackTrace(stream);
			}
		}
	}
	
	public void printStackTrace(PrintWriter writer){
		synchronized(writer){
			super.printStackTrace(writer);
			
			if( getCause() != null){
				writer.println(STACKTRACE_SEPARATOR);
				getCause().printStackTrace(writer);
			}
		}
	}
}
