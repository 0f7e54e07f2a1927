package com.sap.util.monitor.jarm;

/**
 * Special exported methods called from the Monitor:
 * startComponent
 * endComponent
 * endRequest
 *
 * Special exported methods also called from other class of the JARM:
 * getCompOverview
 * checkSubComponents
 * addAction
 *
 * Note: You have to synchronize to the object from the outside 
 * (so that no other access is possible) 
 * if you call one of the special exported methods!
 */
class CompSingleMonitor {

	/**
	 * predecessor component
	 */
	protected CompSingleMonitor pred;
	/**
	 * successor component
	 */
	protected CompSingleMonitor succ;
	
	protected long sequenceNumber;
	
	protected TaskMonitor mon;
	/**
	 * this is a fast lookup from the last not closed component of one level up
	 */
	protected CompSingleMonitor parentComp;
	/**
	 * this is a link to the next component which was started in the same request/thread
	 * at level 0 
	 */
	protected CompSingleMonitor nextMainComp;
	protected String compName;

	/**
	 * true: no closed subcomponent/ new componentsare starting at this level immediately
	 */
	protected boolean childComplete;
	protected boolean foreignComp;
	protected long startElapsedTS;
	protected long startCpuTS;
	protected long subTime;
	protected long subCpuTime;
	protected long grossTime;
	protected long grossCpuTime;
	protected int compOutData;
	protected Object compPropSingle;
	protected CompMonitor compMon;
	
	private int level;
	/**
	 * true when component closed
	 */
	private boolean closed;
	/**
	 * closed and complete itself, there are no open subcomponents
	 * if a parent component is closed and a child component is not closed
	 * this "complete" flag of the parent component cannot be set to true
	 */
	private boolean complete;
	private long startTS;
	private long endElapsedTS;
	private long endCpuTS;
	private int actionCount;
	private ActionOverview actionList;
	private ActionOverview actionEndOfList;
	
	protected CompSingleMonitor(long seqNumber) {
		sequenceNumber = seqNumber;
	}
	
    /**
     * Method end request
     * 
     * @return true when request complete
     */
    protected boolean endRequest() {
    	// Walks every main component of the request via nextMainComp, so this must be called on
    	// the first level-0 component to cover the whole request.
    	CompSingleMonitor hlpComp = this;
		boolean complete = true;
    	// Any component still open here is force-closed and marked incomplete, and its
    	// subcomponents are force-closed first by checkSubComponents.
    	do {
    		if (hlpComp.closed == false) {
    			// the component and all subcomponents must be closed without closing the component here
    			hlpComp.checkSubComponents();
    			hlpComp.closed = true;
    			hlpComp.complete = false;
    			// Partners are informed with the last flag true, which marks a forced close; a
    			// regular close in updateComponent passes false.
    			if (mon.partnersSize >= 0) {
    				mon.informPartners(ConfMonitor.ENDCOMPONENT, mon.reqNameLocal, hlpComp.compName, true);
    			}
    			if (ConfMonitor.initInstrCheck == IConfMonitor.REQCOMPNOTCLOSED) {
    				ConfMonitor.logWriteWarning(IConfMonitor.REQCOMPNOTCLOSED, "Instrumentation Warning: component not closed.", 
    						"Check instrumentation or maybe request is being finished "
    						+ " because the number of components is too high.", "Component name: " + hlpComp.compName);				
    			}
    		}
    		// The result is true only if every main component was closed complete by its own
    		// endComponent.
    		if ((complete == true) && (hlpComp.complete == false)) {
    			complete = false;
    		}
    		hlpComp = hlpComp.nextMainComp;
    	} while (hlpComp != null);
		return complete;
	}
    
    /**
     * Method startComponent
     * 
     * @param monParam parent monitor object for this component
     * @param compNameParam name of component
     * @param foreign true for component of a different program (partner system) -> has no time
     * @param currentTS current time stamp
     * @param elapsedTS elapsed performance parameter
     * @param cpuTS cpu performance parameter
     * 
     * @return level of this component
     */
    protected int startComponent(TaskMonitor monParam, String compNameParam, boolean foreign, long currentTS, long elapsedTS, long cpuTS) {
		// search backwards in the list for the last open sub component
    	CompSingleMonitor hlpComp = pred;		
		// The parent is the nearest open component before this one; closed predecessors are
		// siblings or finished subtrees and are skipped.
		while ((hlpComp != null) && (hlpComp.closed == true)) {
			hlpComp = hlpComp.pred;
		}
		
		// Level is parent level plus one, or 0 when nothing before this component is open, so a
		// new main component starts at level 0.
		if (hlpComp != null) {
			level = hlpComp.level + 1;
			parentComp = hlpComp;
		} else {
			parentComp = null;
			level = 0;
		}
		// The object is reused, so every measured field is reset to the undefined marker -1 rather
		// than left from an earlier use.
		complete = false;
		closed = false;
		childComplete = true;
		foreignComp = foreign;
		compName = compNameParam;
		startTS = currentTS;
		startElapsedTS = elapsedTS;
		startCpuTS = cpuTS;
		grossTime = IConfMonitor.UNDEFTIME;
		subTime = IConfMonitor.UNDEFTIME;
		endElapsedTS = IConfMonitor.UNDEFTIME;
		grossCpuTime = IConfMonitor.UNDEFTIME;
		subCpuTime = IConfMonitor.UNDEFTIME;
		endCpuTS = IConfMonitor.UNDEFTIME;
		compOutData = IConfMonitor.UNDEFDATA;
		compPropSingle = null;
		compMon = null;
		// no actions recorded yet
		actionCount = 0;
		actionEndOfList = null;
		actionList = null;

		// mon is set last but before any close, because updateComponent and checkSubComponents
		// dereference it.
		mon = monParam;
		
		return level;
	}

    /**
     * Method endComponent
     * 
     * @param compNameParam name of component
     * @param dataLength data length of component
     * @param elapsedTS elapsed performance parameter
     * @param cpuTS cpu performance parameter
     * @param compProps properties of component in internal format
     * 
     * @return CompSingleMonitor component object or null when not found 
     */
    protected CompSingleMonitor endComponent(String compNameParam, int dataLength, long elapsedTS, long cpuTS, Object compProps) {
    	CompSingleMonitor hlpComp = this;
		boolean compFound = false;
		// Only the nearest open component with this name is closed; a call for an unknown or
		// already closed name returns null and changes nothing.
		hlpComp = findComponent(compNameParam);
		if (hlpComp != null) {
			hlpComp.updateComponent(dataLength, elapsedTS, cpuTS, compProps);
			// update the parent component
			if (hlpComp.parentComp != null) {
				hlpComp.parentComp.updateParentComponent(hlpComp.grossTime, hlpComp.grossCpuTime);
			}
		}
		
		return hlpComp;		
	}
	
    /**
     * Method findComponent
     * Searches backwards for the last open component with the given name.
     * 
     * @param compNameParam name of component
     * 
     * @return CompSingleMonitor open component or null when not found
     */
    protected CompSingleMonitor findComponent(String compNameParam) {
		CompSingleMonitor hlpComp = this;
		boolean compFound = false;
		
		// The first step from this object uses the parentComp shortcut, and every later step walks
		// pred one by one.
		while (true) {
			// compareTo throws if compName or compNameParam is null, so both must be set.
			if ((hlpComp != null) && (hlpComp.compName.compareTo(compNameParam) != 0)) {
				// first use the fast lookup to parent component
				if ((hlpComp.parentComp != null) && (hlpComp == this)) {
					hlpComp = hlpComp.parentComp;
				} else {
					hlpComp = hlpComp.pred;
				}
				continue;
			}
			if (hlpComp != null) {
				if (hlpComp.closed == false) {
					compFound = true;				
				} else {
					// closed component with this name, continue searching before it
					hlpComp = hlpComp.pred;
				}
			}
			// The loop ends either on an open match or when the start of the list is passed,
			// returning null.
			if ((compFound == true) || (hlpComp == null)) {
				return hlpComp;
			}
		}
	}
	
    /**
     * Method updateComponent
     * 
     * @param dataLength data length of component
     * @param elapsedTS elapsed performance parameter
     * @param cpuTS cpu performance parameter
     * @param compProps properties of component in internal format
     */
    protected void updateComponent(int dataLength, long elapsedTS, long cpuTS, Object compProps) {
		// Open direct children are force-closed here, so complete is true only if no child had to
		// be closed this way and all children were complete.
		complete = checkSubComponents();
		closed = true;
		if (mon.partnersSize >= 0) {
			mon.informPartners(ConfMonitor.ENDCOMPONENT, mon.reqNameLocal, compName, false);
		}
		endElapsedTS = elapsedTS;
		// The time differences are left to perfMeasure, so the unit and any undefined result
		// follow that implementation.
		grossTime = mon.perfMeasure.getDifferenceElapsedTime(startElapsedTS, endElapsedTS);
		endCpuTS = cpuTS;
		grossCpuTime = mon.perfMeasure.getDifferenceCpuTime(startCpuTS, endCpuTS);
		compOutData = dataLength;
		compPropSingle = compProps;		
    }
	
    /**
     * Method updateParentComponent
     * 
     * @param childGrossTime gross time of child component
     * @param childGrossCpuTime gross cpu time of child component
     */
    protected void updateParentComponent(long childGrossTime, long childGrossCpuTime) {
    	// Once an undefined child time has arrived, childComplete stays false and later children
    	// no longer add to subTime.
    	if (childComplete == true) {
    		// Example: children of 30 ms and 20 ms give subTime 50; a later child with -1 resets
    		// subTime to -1 and stops the summing.
    		if (childGrossTime != IConfMonitor.UNDEFTIME) {
    			if (subTime == IConfMonitor.UNDEFTIME) {
    				subTime = childGrossTime; 
    			} else {
    				subTime = subTime + childGrossTime;
    			}
    		} else {
    			childComplete = false;
    			subTime = IConfMonitor.UNDEFTIME;
    		}
    		if (childGrossCpuTime != IConfMonitor.UNDEFTIME) {
    			if (subCpuTime == IConfMonitor.UNDEFTIME) {
    				subCpuTime = childGrossCpuTime; 
    			} else {
    				subCpuTime = subCpuTime + childGrossCpuTime;
    			}    			
    		} else {
    			// An undefined child cpu time resets subCpuTime but leaves childComplete as it is,
    			// so later children can add cpu time again.
    			subCpuTime = IConfMonitor.UNDEFTIME;
    		}
    	}
	}

    /**
     * Method checkSubComponents
     * 
     * @return true when all subcomponents are closed
     */
    protected boolean checkSubComponents() {
		boolean ok = true;
		CompSingleMonitor hlpComp = succ;
		while (true) {
			// Components after this one in the list belong to its subtree only while their level
			// is deeper, so the scan stops at the first one at the same or a higher level.
			if ((hlpComp == null) || (hlpComp.level <= level)) {
				break;
			}
			// only process direct children of this component, not closed 
			if ((level == hlpComp.level - 1) && 
				(hlpComp.closed == false)) {
				// create a dummy end data because there must be something displayed
				ok = false;
				// An undefined child time is passed to mark this parent's net times as undefined,
				// because the forced child has no end time.
				updateParentComponent(IConfMonitor.UNDEFTIME, IConfMonitor.UNDEFTIME);
				// The grandchildren are closed before the child itself so that the whole open
				// subtree is marked incomplete.
				hlpComp.checkSubComponents();
				hlpComp.closed = true;
				hlpComp.complete = false;
	    		if (mon.partnersSize >= 0) {
	    			mon.informPartners(ConfMonitor.ENDCOMPONENT, mon.reqNameLocal, hlpComp.compName, true);
	    		}
				if (ConfMonitor.initInstrCheck == IConfMonitor.REQCOMPNOTCLOSED) {
					ConfMonitor.logWriteWarning(IConfMonitor.REQCOMPNOTCLOSED, "Instrumentation Warning: component not closed.", 
							"Check instrumentation or maybe request is being finished "
							+ " because the number of components is too high.", "Component name: " + hlpComp.compName);				
				}
			} else {
				// A direct child that was closed but is incomplete also makes this component
				// incomplete.
				if ((level == hlpComp.level - 1) && 
					(hlpComp.complete == false)) {
					ok = false;
				}
			}
			hlpComp = hlpComp.succ;
		}
		
		return ok;
	}
	
    /**
     * Method getCompOverview
     * 
     * @param compPropSwitchOn true when component properties should be provided
     * @param provideTrace true when the recorded actions should be provided
     * 
     * @return overview data of this component
     */
    protected CompSingleOverviewExt getCompOverview(boolean compPropSwitchOn, boolean provideTrace) {
		CompSingleOverviewExt compOver = new CompSingleOverviewExt();
		
		compOver.compName = compName;
		compOver.level = level;
		compOver.compStartTS = startTS;
		compOver.compGrossTime = grossTime;
		compOver.compGrossCpuTime = grossCpuTime;
		// Net time is reported only when the gross time is known and every child delivered a time.
		// Example: gross 100 with sub 40 gives net 60.
		if ((grossTime == IConfMonitor.UNDEFTIME) || (childComplete == false)) {
			// not ok -> no subtime and no cpu data
			compOver.compNetTime = IConfMonitor.UNDEFTIME;
			compOver.compNetCpuTime = IConfMonitor.UNDEFTIME;
		} else {
			if (subTime != IConfMonitor.UNDEFTIME) {
				compOver.compNetTime = grossTime - subTime;
			} else {
				compOver.compNetTime = grossTime;
			}
			// Net cpu time additionally needs a known gross cpu time; otherwise it is -1.
			if (grossCpuTime != IConfMonitor.UNDEFTIME) {
				if (subCpuTime != IConfMonitor.UNDEFTIME) {
					compOver.compNetCpuTime = grossCpuTime - subCpuTime;
				} else {
					compOver.compNetCpuTime = grossCpuTime;
				}
			} else {
				compOver.compNetCpuTime = IConfMonitor.UNDEFTIME;
			}
		}
		compOver.compOutData = compOutData;
		if ((compPropSingle != null) && (compPropSwitchOn == true)) {
			// The CompMonitor lookup by name is done once and then kept in compMon for later
			// calls.
			if (compMon == null) {
				compMon = CompMonitor.getCompObj(compName);
			}
			if ((compMon != null) && (compMon.propImpl != null)) {
				compOver.compProps = compMon.propImpl.getDataSingle(compPropSingle);			
			} else {
				compOver.compProps = null;
			}
		} else {
			compOver.compProps = null; 
		}
		if (compMon == null) {
			compMon = CompMonitor.getCompObj(compName);
		}
		if (compMon != null) {
			compOver.compDescr = compMon.compDescr; 
		} else {
			compOver.compDescr = null;
		}
		// Providing the trace drains the action list, so every recorded action is handed out at
		// most once.
		if (provideTrace == true) {
			if (actionCount > 0) {
				ActionOverview hlpAction = actionList;
				compOver.actionOverview = new ActionOverview[actionCount];
				// The walk relies on actionCount matching the number of linked actions.
				for (int i = 0; i < actionCount; i++) {
					compOver.actionOverview[i] = hlpAction;
					hlpAction = hlpAction.next;
				}
				actionCount = 0;
				actionEndOfList = null;
				actionList = null;
			} else {
				compOver.actionOverview = null;
			}
		} else {
			compOver.actionOverview = null;
		}
		return compOver;
    }
    
    /**
     * Appends at the tail so that actions stay in the order they were recorded; actionCount 0
     * marks an empty list whatever the old pointers hold.
     */
    protected void addAction(String compNameParam, String action) {
    	long actTS = System.currentTimeMillis();
    	ActionOverview actOverview = new ActionOverview();
    	
    	if (actionCount == 0) {
    		actionEndOfList = actOverview;
    		actionList = actOverview;
    	} else {
    		actionEndOfList.next = actOverview;
    		actionEndOfList = actOverview;
    	}
    	actOverview.actionText = action;
    	actOverview.actionCompName = compNameParam;
    	actOverview.actionTS = actTS;
    	actionCount++;
    }
    
}
