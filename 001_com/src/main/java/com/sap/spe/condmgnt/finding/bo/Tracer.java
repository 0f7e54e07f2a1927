package com.sap.spe.condmgnt.finding.bo;

import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.finding.IConditionFindingTracer;
import com.sap.spe.condmgnt.finding.ITracer;
import com.sap.spe.condmgnt.finding.ITracerAccess;
import com.sap.spe.condmgnt.finding.ITracerStep;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Traces one condition finding run as a sorted set of TracerStep objects.
 */
public final class Tracer
	implements ITracer, Serializable
{
	private int count;
	private ConditionFindingTracer cFT;
	private SortedSet steps;

  /**
   * public constructor
   * @param count tracer counter
   */
	public Tracer(int count)
	{
		this.count = count;
		steps = new TreeSet(new TracerStepComparator());
	}

  /**
   * set the parent conditionFindingTracer object
   */
	protected final void setConditionFindingTracer(ConditionFindingTracer cFT)
	{
		this.cFT = cFT;
	}

	/**
	 * removes the current TracerStep from its tracer object
	 */
	public final void removeCurrentTracerStep()
	{
		ITracerStep trStep = getCurrentTracerStep();
		steps.remove(trStep);
	}

// Current step and access ********************************************************************** */

	public final ITracerAccess getCurrentTracerAccess()
	{
		ITracerStep trStep = getCurrentTracerStep();
		if(trStep == null)
			return null;
		return trStep.getCurrentTracerAccess();
	}

	@Override
	public final ITracerStep getCurrentTracerStep()
	{
		// SortedSet.last throws NoSuchElementException when there are no steps, so this never
		// returns null, unlike the methods that call it.
		return (ITracerStep)steps.last();
	}

// Step handling ********************************************************************** */

  /**
   * gets the last TracerStep ordered before the specified stepNo and counter
   * @param stepNo the step number
   * @param count the step counter
   */
	public final TracerStep getTracerStep(int stepNo, int count)
	{
		// headSet leaves out the probe key itself, so a step with exactly this step number and
		// counter is not returned.
		SortedSet sortedSet = steps.headSet(new TracerStep(stepNo, count));
		if(sortedSet.size() > 0)
		{
			return (TracerStep)sortedSet.last();
		}
		return null;
	}

	public final void addTracerStep(TracerStep trStep)
	{
		trStep.setTracer(this);
		steps.add(trStep);
	}

	public final void addTracerStepForSupplemantaryConditions(IConditionType condType)
	{
		// The new step is copied from the current step and its counter is raised, so it sorts
		// straight after it under the same step number; if that key already exists, the set does
		// not add it.
		ITracerStep currentTrStep = getCurrentTracerStep();
		TracerStep newTrStep = new TracerStep(currentTrStep);
		newTrStep.setConditionType(condType);
		newTrStep.incrementCounter();
		addTracerStep(newTrStep);
	}

// ITracer ********************************************************************** */

	@Override
	public final IConditionFindingTracer getConditionFindingTracer()
	{
		return cFT;
	}

	public final int getTracerStepSize()
	{
		return steps.size();
	}

	@Override
	public final int getCounter()
	{
		return count;
	}

	@Override
	public final String getTime()
	{
		long firstTime = cFT.getDate().getTime();
		long thisTime = Calendar.getInstance().getTimeInMillis();
		// Elapsed time since the tracer was created, not wall clock time; for example 3725 s gives
		// "1:2:5", with no zero padding.
		long deltaSeconds = (thisTime - firstTime)/1000L;
		long hours = deltaSeconds / 3600L;
		long minutes = (deltaSeconds - hours*3600L) / 60L;
		long seconds = deltaSeconds - hours*3600L - minutes*60L;
		return Long.toString(hours) + ":" + Long.toString(minutes) + ":" + Long.toString(seconds);
	}

	@Override
	public final Iterator getStepsIterator()
	{
		return steps.iterator();
	}

	private class TracerStepComparator
		implements Comparator, Serializable
	{
		@Override
		public int compare(Object tracerStep1, Object tracerStep2)
		{
			TracerStep trStep1 = (TracerStep)tracerStep1;
			TracerStep trStep2 = (TracerStep)tracerStep2;

			// Order by step number first, then by counter, so each step-number/counter pair is one
			// set entry.
			int compare = trStep1.getStepNo() - trStep2.getStepNo();
			if(compare != 0)
				return compare;
			// steps with the same step number are ordered by their counter
			return trStep1.getCounter() - trStep2.getCounter();
		}
	}
}
