/*
 * Tracks the components of a monitored task as a doubly linked chain in start order, with nesting
 * derived from which earlier components are still open. startComponent picks a parent and level,
 * endComponent finds the open component by name, closes it and adds its gross figures to the
 * parent, and fillNetValues later turns gross minus children into net figures. Measurements start
 * at -1, meaning unknown, and each step keeps that value when an input is missing. endRequest and
 * checkSubComponents force-close whatever is left open and mark it incomplete.
 */
package com.sap.vmc.monitor.jarm.impl;

import com.sap.vmc.monitor.jarm.CompSingleOverview;

import java.io.Serializable;

public class JarmComponent implements Serializable { 

	/**
	 * Neighbours in start order; elements following this one have a higher level only while they
	 * lie inside its subtree, which checkSubComponents relies on.
	 */
	protected JarmComponent pred;
	protected JarmComponent succ;

	protected long sequenceNumber;
	protected String compName;
	protected int level;

	protected boolean foreignComp; 
	protected JarmTask jarmTask; 
	protected JarmComponent parentComp;
	protected JarmComponent nextMainComp;
	/**
	 * Stays true until a child reports an unknown elapsed time; once false, updateParentComponent
	 * ignores further children and fillNetValues yields no net values.
	 */
	protected boolean childComplete;

	protected long startElapsedTS;
	protected long startCpuTS;
	protected long startAllocMemS;
	protected long startTransferBytesS;

	//measured time consumption
	protected long subTime;
	protected long subCpuTime;
	protected long subAllocMem;	
	protected long subTransferBytes;	

	/**
	 * Gross is end minus start, sub is the sum of direct children's gross, net is gross minus sub;
	 * -1 in any of them means unknown.
	 */
	protected long grossTime;
	protected long grossCpuTime;
	protected long grossAllocMem;	
	protected long grossTransferBytes;	

	protected long netTime;
	protected long netCpuTime;
	protected long netAllocMem;	
	protected long netTransferBytes;	

	protected int compOutData;
	protected Serializable compPropSingle;

	/**
	 * closed is set on normal or forced end; complete is true only after a normal end with every
	 * direct child also complete.
	 */
	private boolean closed;
	private boolean complete;
	private long startTS;
	private long endElapsedTS;
	private long endCpuTS;
	private long endAllocMemS;
	private long endTransferBytesS;
	private int actionCount;
	private ActionOverviewImpl actionList;
	private ActionOverviewImpl actionEndOfList;
	
	/**
	 * Walks back over closed predecessors to the nearest open one, which becomes the parent.
	 * Example: A open at level 0, B started at level 1 and ended, then C started: C skips B,
	 * reaches A and gets level 1 with parent A. Without an open predecessor the component is
	 * top-level at level 0. Returns the level.
	 */
	protected int startComponent (JarmTask monParam, String compNameParam, boolean pForeignComp, long pMonTS, long pElapsedTS, long pCpuTS, long pAllocMemS, long pTransferBytesS) {

		jarmTask = monParam;

		JarmComponent hlpComp = pred;

		//find component with level -1 (of currents level)
		
		while ((hlpComp != null)
		    && (hlpComp.closed == true)) {
			hlpComp = hlpComp.pred;
		}
		if (hlpComp != null) {
			level = hlpComp.level + 1;
			parentComp = hlpComp;
		}
		else {
			parentComp = null;
			level = 0;
		}

		complete = false;				
		closed = false;				
		childComplete = true;
		foreignComp = pForeignComp; 		
		compName = compNameParam;
		startTS = pMonTS; 		
		startElapsedTS = pElapsedTS; 		
		startCpuTS = pCpuTS; 		
		startAllocMemS = pAllocMemS; 		
		startTransferBytesS = pTransferBytesS; 		
		
		// Every measurement starts at -1 so nothing is reported until updateComponent and
		// fillNetValues fill it.
		netTime = -1;				
		grossTime = -1;				
		subTime = -1;				
		endElapsedTS = -1;				

		netCpuTime = -1;				
		grossCpuTime = -1;				
		subCpuTime = -1;				
		endCpuTS = -1;
		
		netAllocMem = -1;				
		grossAllocMem = -1;				
		subAllocMem = -1;				
		endAllocMemS = -1;				

		netTransferBytes = -1;				
		grossTransferBytes = -1;				
		subTransferBytes = -1;				
		endTransferBytesS = -1;				
		
		compOutData = -1;
		
		actionCount = 0;
		actionList = actionEndOfList = null;

		return level;
	}

	/**
	 * Closes the most recent open component named compNameParam, searching back from this element,
	 * and passes its gross figures to its parent. Returns that component, or null with nothing
	 * changed when no open component has the name.
	 */
	protected JarmComponent endComponent (String compNameParam, int pCompOutData, long pElapsedTS, long pCpuTS, long pAllocMemS, long pTransferBytesS, Serializable compProp) {

		JarmComponent hlpComp = this;
		
		hlpComp = findComponent(compNameParam);
		if (hlpComp != null) {
			hlpComp.updateComponent(pCompOutData, pElapsedTS, pCpuTS, pAllocMemS, pTransferBytesS, compProp);
			
			//propagate data to parent
			if (hlpComp.parentComp != null) {
				hlpComp.parentComp.updateParentComponent(hlpComp.grossTime, hlpComp.grossCpuTime,
				                                         hlpComp.grossAllocMem, hlpComp.grossTransferBytes);
			}
		}
		
		return hlpComp;
	}

	/**
	 * From the starting element a name mismatch jumps to its parent when it has one, otherwise to
	 * pred; later steps always move to pred. A matching but closed component is stepped over and
	 * the search goes on. Every visited compName must be non-null for compareTo.
	 */
	protected JarmComponent findComponent (String compNameParam) {
		JarmComponent hlpComp = this;
		boolean compFound = false;
		
		//find the latest component with this name which is not closed
		do {
			while ((hlpComp != null) 
			      && (hlpComp.compName.compareTo(compNameParam) != 0)) {
			   //if component is a main comp
				if ((hlpComp.parentComp != null)
				 && (hlpComp == this)) {
					hlpComp = hlpComp.parentComp;
					
				}
				else {
					hlpComp = hlpComp.pred;			
				}
			}

			if (hlpComp != null) {
				if (hlpComp.closed == false) {
					compFound = true;
				}
				else {
					hlpComp = hlpComp.pred;
				}
			}
		}
		while (  (compFound == false) 
		      && (hlpComp != null) );

		return hlpComp;
	}
	
	/**
	 * Open children are closed first, which can mark this component incomplete and void its sub
	 * values, before its gross figures are taken as differences through sysMeasure.
	 */
	protected void updateComponent (int pCompOutData, long pElapsedTS, long pCpuTS, long pAllocMemS, long pTransferBytesS, Serializable compProp) {
		complete = checkSubComponents();
		closed = true; 

		endElapsedTS = pElapsedTS; 
		
		grossTime = JarmTask.sysMeasure.getDifferenceElapsedTime(startElapsedTS, endElapsedTS);
		
		endCpuTS = pCpuTS; 
		
		grossCpuTime = JarmTask.sysMeasure.getDifferenceCpuTime(startCpuTS, endCpuTS);
		
		endAllocMemS = pAllocMemS; 
		
		grossAllocMem = JarmTask.sysMeasure.getDifferenceAllocatedMemory(startAllocMemS, endAllocMemS);
		
		endTransferBytesS = pTransferBytesS; 
		
		grossTransferBytes = JarmTask.sysMeasure.getDifferenceTransferedIO(startTransferBytesS, endTransferBytesS);
		
		compOutData = pCompOutData;

		compPropSingle = compProp;
	}

	/**
	 * Appends an action stamped with wall-clock time to the list tail; an actionCount of zero
	 * marks the list as empty, so the count and both pointers are reset together.
	 */
	protected void addAction (String pCompName, String pAction) {
		long actTS;
		ActionOverviewImpl actOverview;

		actTS = System.currentTimeMillis();
		actOverview = new ActionOverviewImpl();
		
		if (actionCount == 0) {
			actionEndOfList = actOverview;
			actionList = actOverview;
		}
		else {
			actionEndOfList.next = actOverview;
			actionEndOfList = actOverview; 
		}
		actOverview.actionText = pAction;
		actOverview.actionCompName = pCompName;
		actOverview.actionTS = actTS;

		actionCount++;
	}
	
	/**
	 * Force-closes each main component reached through nextMainComp, starting here, and returns
	 * true only if all of them ended normally and complete. An open one is closed with its open
	 * subtree, counted incomplete and, with instrumentation checks on, logged as a warning.
	 */
	protected boolean endRequest () {
		JarmComponent hlpComp = this;
		// This local shadows the field of the same name, which is read through hlpComp.complete.
		boolean complete = true;

		do {
			if (hlpComp.closed == false) {
				hlpComp.checkSubComponents ();
				hlpComp.closed = true;
				hlpComp.complete = false;
				if (RtConfig.data.initInstrCheck == RtConfig.SWITCHON) {
					LogWriter.trcWriteWarning ("JarmComponent.endRequest()",1,"Instrumentation Warning: component not closed.", "Check instrumentation or maybe request is being finished because the number of components is too high.", "Component name: " + hlpComp.compName);
				}	
					
			}

			if ((complete == true)
			  && (hlpComp.complete == false)) {
				complete = false;
			}
			
			//maintask, so get next maintask
			hlpComp = hlpComp.nextMainComp;
		}
		while (hlpComp != null) ;
		
		return complete;
	}

	//check all subComps which are not closed and close them
	protected boolean checkSubComponents () {
		// Scans successors while their level exceeds this one, which is this component's subtree,
		// but judges only direct children one level deeper. An open child or an incomplete closed
		// child makes the result false; an open child is closed recursively and this component's
		// sub values are voided through updateParentComponent(-1, -1, -1, -1).
		JarmComponent hlpComp = succ; 
		boolean ok = true; 
		
		//find component with level +1 (of currents level)
		while ((hlpComp != null) 
		 && (hlpComp.level > level)) {
			if (level == (hlpComp.level-1)) {
				if (hlpComp.closed == true) {
					if (hlpComp.complete == false) {
						ok = false;
					}
				}
				else { 
					ok = false;

					hlpComp.checkSubComponents();
					hlpComp.closed = true;
					hlpComp.complete = false;
					updateParentComponent(-1, -1, -1, -1);
					
					if (RtConfig.data.initInstrCheck == RtConfig.SWITCHON) {
						LogWriter.trcWriteWarning ("JarmComponent.checkSubComponents()",1,"Instrumentation Warning: component not closed.", "Check instrumentation or maybe request is being finished because the number of components is too high.", "Component name: " + hlpComp.compName);
					}
				}
			}

			hlpComp = hlpComp.succ;
		}
		
		return ok;
	}
	
	/**
	 * Adds a child's gross figures to this component's sums, where a sum of -1 is replaced by the
	 * first value. Example: children with gross time 30 and 20 give subTime 30, then 50. A child
	 * time of -1 sets subTime to -1 and childComplete to false, so later children are ignored; for
	 * CPU, memory and I/O a -1 only resets that sum, and a later child restarts it from its own
	 * value.
	 */
	protected void updateParentComponent (long childGrossTime, long childGrossCpuTime, long childGrossAllocMem, long childGrossTransferBytes) {
		if (childComplete == true) {
			if (childGrossTime != -1) {
				if (subTime == -1) {
					subTime = childGrossTime;
				}
				else {
					subTime += childGrossTime;
				}
			} 
			else {
				childComplete = false;
				subTime = -1;
			}
						
			if (childGrossCpuTime != -1) {
				if (subCpuTime == -1) {
					subCpuTime = childGrossCpuTime;
				}
				else {
					subCpuTime += childGrossCpuTime;
				}
			} 
			else {
				subCpuTime = -1;
			}
			
			if (childGrossAllocMem != -1) {
				if (subAllocMem == -1) {
					subAllocMem = childGrossAllocMem;
				}
				else {
					subAllocMem += childGrossAllocMem;
				}
			} 
			else {
				subAllocMem = -1;
			}
					
			if (childGrossTransferBytes != -1) {
				if (subTransferBytes == -1) {
					subTransferBytes = childGrossTransferBytes;
				}
				else {
					subTransferBytes += childGrossTransferBytes;
				}
			} 
			else {
				subTransferBytes = -1;
			}					
		}			
	}
	
	/**
	 * Net is gross minus the children's sum, or gross alone when that sum is -1; gross time 100
	 * with subTime 50 gives netTime 50. With grossTime unknown or childComplete false, all four
	 * net values are -1.
	 */
	protected void fillNetValues () {
		if ((grossTime != -1)
		  && (childComplete == true) ) {
			if (subTime != -1) {
				netTime = grossTime - subTime;
			} else {
				netTime = grossTime;
			}
			
			if ((grossCpuTime != -1)
				&& (subCpuTime != -1)) {
				netCpuTime = grossCpuTime - subCpuTime;
			} else {
				if (grossCpuTime != -1) {
					netCpuTime = grossCpuTime;
				}
				else {
					netCpuTime = -1;
				}
			}
			
			if ((grossAllocMem != -1)
				 && (subAllocMem != -1)) {
				netAllocMem = grossAllocMem - subAllocMem;
			} else {
				if (grossAllocMem != -1) {
					netAllocMem = grossAllocMem;
				}
				else {
					netAllocMem = -1;
				}
			}
			
			if ((grossTransferBytes != -1)
			 && (subTransferBytes != -1)) {
				netTransferBytes = grossTransferBytes - subTransferBytes;
			} else {
				if (grossTransferBytes != -1) {
					netTransferBytes = grossTransferBytes;
				}
				else {
					netTransferBytes = -1;
				}
			}
		}			
		else {
			netCpuTime = -1;
			netTime = -1;
			netTransferBytes = -1;
			netAllocMem = -1;
		}
	}

	
	/**
	 * compProps is filled only when properties were stored and the switch is on. With provideTrace
	 * and at least one action, the action nodes move into the array and the list is emptied, so a
	 * later call returns actionOverview null.
	 */
	protected CompSingleOverview getCompOverview (int partnerDataRetType, boolean compPropSwitchOn, boolean provideTrace) {
		CompSingleOverview compOver;
		ActionOverviewImpl hlpAction;

		compOver = new CompSingleOverview();
		compOver.compName = this.compName;
		compOver.level = this.level;
		compOver.compStartTS =  this.startTS;
		compOver.compStartTSus =  this.startElapsedTS;
		compOver.compGrossTime = this.grossTime;
		compOver.compGrossCpuTime = this.grossCpuTime;
		compOver.compGrossAllocMem = this.grossAllocMem;
		compOver.compGrossTransferBytes = this.grossTransferBytes;

		compOver.compNetTime = this.netTime;
		compOver.compNetCpuTime = this.netCpuTime;
		compOver.compNetAllocMem = this.netAllocMem;
		compOver.compNetTransferBytes = this.netTransferBytes;
		compOver.compOutData = this.compOutData;

		if ( (compPropSingle != null) 
		   &&(compPropSwitchOn == true) ){
			compOver.compProps = DataCondenser.getDataSingle( compName, compPropSingle);
		}
		else {
			compOver.compProps = null;
		}
		
		compOver.compDescr = DataCondenser.getCompDescription(compName);

		if ((provideTrace == true) && (actionCount > 0)) {
			
			hlpAction = actionList;
			compOver.actionOverview = new ActionOverviewImpl[actionCount];
			for (int i=0;i<actionCount;i++) {
				compOver.actionOverview[i] = hlpAction;
				hlpAction = hlpAction.next;
			}
			actionCount = 0;
			actionList = actionEndOfList = null;
		}
		else {
			compOver.actionOverview = null;
		}

		return compOver;
	}
	


	/**
	 * Builds the same overview as the other overload; JarmCollectedData.getCompOverview calls this
	 * form.
	 */
	protected CompSingleOverview getCompOverview (JarmCollectedData req_data, int partnerDataRetType, boolean compPropSwitchOn, boolean provideTrace) {
		CompSingleOverview compOver;
		ActionOverviewImpl hlpAction;

		compOver = new CompSingleOverview();
		compOver.compName = this.compName;
		compOver.level = this.level;
		compOver.compStartTS =  this.startTS;
		compOver.compStartTSus =  this.startElapsedTS;
		compOver.compGrossTime = this.grossTime;
		compOver.compGrossCpuTime = this.grossCpuTime;
		compOver.compGrossAllocMem = this.grossAllocMem;
		compOver.compGrossTransferBytes = this.grossTransferBytes;

		compOver.compNetTime = this.netTime;
		compOver.compNetCpuTime = this.netCpuTime;
		compOver.compNetAllocMem = this.netAllocMem;
		compOver.compNetTransferBytes = this.netTransferBytes;
		compOver.compOutData = this.compOutData;

		if ( (compPropSingle != null) 
		   &&(compPropSwitchOn == true) ){
			compOver.compProps = DataCondenser.getDataSingle( compName, compPropSingle);
		}
		else {
			compOver.compProps = null;
		}
		
		compOver.compDescr = DataCondenser.getCompDescription(compName);

		if ((provideTrace == true) && (actionCount > 0)) {
			hlpAction = actionList;
			compOver.actionOverview = new ActionOverviewImpl[actionCount];
			for (int i=0;i<actionCount;i++) {
				compOver.actionOverview[i] = hlpAction;
				hlpAction = hlpAction.next;
			}
			actionCount = 0;
			actionList = actionEndOfList = null;
		}
		else {
			compOver.actionOverview = null;
		}

		return compOver;
	}

}
