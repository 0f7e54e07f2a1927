/*
 * Keeps per-component call timings and call counts, plus a table of IPC sessions keyed by session
 * ID. startMonitoring pushes a start time onto a stack held per instance and per thread;
 * endMonitoring pops it, adds the elapsed milliseconds to that component's total and increments
 * its count. The totals and sessions live in static tables, so every instance writes to the same
 * data under the class lock. Start and end calls must be paired and nested in order on each
 * thread.
 */
package com.sap.custdev.projects.fbs.slc.monitor;

import java.util.EmptyStackException;
import java.util.Hashtable;
import java.util.Stack;

public class MonitoringResource implements IMonitor {

	
	/**
	 * Total elapsed milliseconds per component, shared by all instances.
	 */
	private static Hashtable<String,Long> performance = new Hashtable<String,Long>();
	private static Hashtable<String,Long> execution = new Hashtable<String,Long>();
	private static Hashtable<String,SessionData > ipcsessions = new Hashtable<String,SessionData>();
		
	/**
	 * The component name is not pushed, so each end call is matched only by order with the latest
	 * unmatched start on the same thread.
	 */
	private ThreadLocal<Stack<Long>> current = new ThreadLocal <Stack<Long>>();
	
	private Stack<Long> getInvokationStack() {
		Stack<Long> obj = current.get();
		if(obj == null) {
			obj = new Stack<Long>();
			current.set(obj);
		}
		return obj;
	}
	
	
	
	@Override
	public void startMonitoring(String component) {
		Stack<Long> invokationStack= getInvokationStack();
        invokationStack.push(System.currentTimeMillis());
        
	}

	@Override
	public void endMonitoring(String component) {
		Stack<Long> invokationStack= getInvokationStack();
        long endTime = System.currentTimeMillis();
        long beginTime;
        try {
        	 // An end call with no open start returns without counting anything.
        	 beginTime = invokationStack.pop();
        } catch (EmptyStackException e) {
        	return;
        }
        
        // Holding the class lock makes each read-add-put step atomic across threads, so no update
        // is lost. For example, a total of 120 plus 30 elapsed becomes 150, and a count of 2
        // becomes 3.
        synchronized(MonitoringResource.class) {
            Long perf = performance.get(component);
            if(perf==null)
            	perf=0L;
            perf= perf.longValue() + (endTime-beginTime);
            performance.put(component, perf);
            
            Long  exec= execution.get(component);
            if(exec == null)
            	exec = 0L;
            exec++;
            execution.put(component, exec);
        }
        
        // Dropping the empty stack clears the thread's slot; the next start call creates a new
        // stack.
        if(invokationStack.size()==0)
        	current.remove();

	}

	@Override
	public Long getExecutionNumber(String component) {
		// Returns null for a component that has never completed an end call.
		return execution.get(component);
	}

	@Override
	public Long getExecutionTime(String component) {
		return performance.get(component);
	}

	@Override
	public void endIpcSession(String sessionID) {
		if(null!=sessionID)
			synchronized(MonitoringResource.class) {
				ipcsessions.remove(sessionID);
			}
	}

	@Override
	public void startIpcSession(SessionData sessionDada) {
		if(null != sessionDada && null!=sessionDada.getSessionId())
			synchronized(MonitoringResource.class) {
				ipcsessions.put(sessionDada.getSessionId(), sessionDada);
			}
	}

	@Override
	public SessionData getSessionData(String sessionID) {
		if(null!=sessionID) {
			synchronized(MonitoringResource.class) {
		    	return ipcsessions.get(sessionID);
			}	
		}	
		return null;
	}

	@Override
	public String[] getActiveSessions() {
		// When no session is registered, this returns null rather than an empty array.
		if(null!=ipcsessions && ipcsessions.size()>0) {
			String sessionIDs[]=null;
			synchronized(MonitoringResource.class) {
				sessionIDs=ipcsessions.keySet().toArray(new String[ipcsessions.size()]);
			}	
			return sessionIDs;
		}	
		return null;
	}

	@Override
	public String[] getComponentsList() {
		if(null!=execution && execution.size()>0) {
			String components[]=null;
			synchronized(MonitoringResource.class) {
				components=execution.keySet().toArray(new String[execution.size()]);
			}	
			return components;
		}	
		return null;
	}
}
