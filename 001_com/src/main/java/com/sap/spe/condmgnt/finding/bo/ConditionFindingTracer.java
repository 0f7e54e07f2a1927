package com.sap.spe.condmgnt.finding.bo;

import com.sap.spe.condmgnt.customizing.IAccess;
import com.sap.spe.condmgnt.finding.IConditionFindingTracer;
import com.sap.spe.condmgnt.finding.ITracer;
import com.sap.spe.condmgnt.finding.ITracerAccess;
import com.sap.spe.condmgnt.finding.ITracerStep;
import com.sap.spe.condmgnt.masterdata.IMasterdataTrace;
import com.sap.spe.condmgnt.masterdata.ITableAttributeBinding;
import com.sap.spe.condmgnt.masterdata.ITracingInput;
import com.sap.sxe.sys.SAPTimestamp;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Collects all information for a condition finding process.
 * The condition finding manager adds Tracer objects by calling addTracer;
 * the Tracer objects hold the TracerStep, TracerAccess and TracerAccessAttributes objects.
 * The application can get the attributes by iterating the traces
 * and subsequently calling the getter methods of the classes Tracer, TracerStep,
 * TracerAccess and TracerAccessAttributes.
 *
 */
public class ConditionFindingTracer
	implements IConditionFindingTracer, Serializable
{
	ConditionFindingManager cfMgr;
	Date date;
	SortedSet traces;

	/**
	 * Sole public constructor
	 * @param cfMgr the ConditionFindingManager with procedure attributes
	 */
	public ConditionFindingTracer(ConditionFindingManager cfMgr)
	{
		this.cfMgr = cfMgr;
		this.date = new Date();

		// The set is ordered by Tracer counter only, so two tracers with the same counter count as
		// duplicates and the second one is not added.
		traces = new TreeSet(new TracerComparator());
	}

	/**
	 * Adds a Tracer object to the tracing data,
	 * called by the condition finding manager
	 * @param tracer the Tracer
	 */
	public void addTracer(Tracer tracer)
	{
		// The back reference is set before insertion so that the tracer's getTime can reach this
		// tracer's start date.
		tracer.setConditionFindingTracer(this);
		traces.add(tracer);
	}

	/**
	 * clears all tracer informations
	 */
	public void clearTrace()
	{
		traces.clear();
	}

	/**
	 * get number of Tracers
	 * @see com.sap.spe.condmgnt.finding.ITracer
	 * @see com.sap.spe.condmgnt.finding.bo.Tracer
	 * @return number of Tracers
	 */
	public int getTracerSize()
	{
		return traces.size();
	}

	/**
	 * get current Tracer
	 * @return the current Tracer
	 */
	@Override
	public ITracer getCurrentTracer()
	{
		if(getTracerSize() == 0)
			return null;
		// getTracer takes a counter, not a position, so passing size-1 finds the last tracer only
		// when the counters run 0,1,2 without gaps; with counters 1..3 it asks for counter 2 and
		// gets the second tracer.
		return getTracer(getTracerSize()-1);
	}

	/**
	 * get current TracerStep
	 * @return the current TracerStep
	 */
	public ITracerStep getCurrentTracerStep()
	{
		ITracer tracer = getCurrentTracer();
		if(tracer == null)
			return null;
		return tracer.getCurrentTracerStep();
	}

	/**
	 * Returns the current TracerAccess
	 * @return the current TracerAccess
	 */
	public ITracerAccess getCurrentTracerAccess()
	{
		ITracerStep trStep = getCurrentTracerStep();
		if(trStep == null)
			return null;
		return trStep.getCurrentTracerAccess();
	}

// Protected Methods *********************************************************************** */

	/**
	 * Returns the first Tracer object whose counter is not less than the specified count.
	 */
	protected Tracer getTracer(int count)
	{
		// A probe Tracer holding only the counter is enough for the lookup, because the comparator
		// reads nothing but getCounter.
		SortedSet tailSet = traces.tailSet(new Tracer(count));
		if(tailSet.size()>0)
			return (Tracer)tailSet.first();
		return null;
	}

	protected Date getDate()
	{
		return date;
	}

// IConditionFindingTracer ********************************************************************** */

	/**
	 * get the procedure name
	 * @return procedure name
	 */
	@Override
	public String getProcedureName()
	{
		return cfMgr.getProcedure().getName();
	}

	/**
	 * get the procedure description
	 * @return procedurre description
	 */
	@Override
	public String getProcedureDescription()
	{
		return cfMgr.getProcedure().getDescription();
	}

	/**
	 * get the condition usage
	 * @return usage
	 */
	@Override
	public String getUsage()
	{
		return cfMgr.getUsage();
	}

	/**
	 * get the condition application
	 * @return application
	 */
	@Override
	public String getApplication()
	{
		return cfMgr.getApplication();
	}

	/**
	 * get Tracer objects iterator
	 * @return a java.util.Iterator object for the traces
	 * @see com.sap.spe.condmgnt.finding.ITracer
	 * @see com.sap.spe.condmgnt.finding.bo.Tracer
	 */
	@Override
	public Iterator getTracesIterator()
	{
		return traces.iterator();
	}

// Adapter methods ********************************************************************** */

	void addMasterdataTrace(IMasterdataTrace trace, IAccess access, ITableAttributeBinding[] tableAttributeBindings, SAPTimestamp timestamp)
	{
		// A tracer with at least one step must already be present; if there is none,
		// getCurrentTracerStep returns null and the setter call below fails.
		TracerStep trStep = (TracerStep)getCurrentTracerStep();
		TracerAccess trAccess = new TracerAccess(access);
		// Each call sets the step timestamp again, so the step keeps the timestamp of the last
		// master data trace added to it.
		trStep.setConditionFindingTimestamp(timestamp);
		ITracingInput[] tI = trace.getMasterdataTracingInput();
		for(int i = 0; i < tI.length; i++)
		{
			// access text 106: only header attributes are traced
			TracerAccessAttributes trAccessAtributes = trAccess.addTracerAccessAttributes(tI[i].getAttrValues(), tableAttributeBindings, access, tI[i].getAccessTextNo() == 106);

			int tracingMsgNo = tI[i].getStepTextNo();
			trAccessAtributes.setText(tI[i].getAccessTextNo(), tI[i].getAccessTextParameters());
			trAccessAtributes.setConditonRecordId(tI[i].getConditionRecordId());
			trAccessAtributes.setUsageSpecificData(cfMgr.enrichTraceByUsageData(tI[i].getApplicationAndUsageSpecificData()));

			// access text 103 marks a successful access
			if(tI[i].getAccessTextNo() == 103)
			{
				trAccessAtributes.setIsSuccessful(true);
				trAccess.setAccessWasSuccessful(true);
				trAccess.setText(tI[i].getAccessTextNo(), tI[i].getAccessTextParameters());
				trStep.setStepWasSuccessful(true);
				trStep.setText(tracingMsgNo, tI[i].getStepTextParameters());
			}
			else
			{
				// The access text is set for every input, so after the loop the access shows the
				// text of the last tracing input.
				trAccess.setText(tI[i].getAccessTextNo(), tI[i].getAccessTextParameters());
			}
		}
		// The access is attached only after all its attribute rows have been filled.
		trStep.addTracerAccess(trAccess);
	}

	private class TracerComparator
		implements Comparator, Serializable
{
@Override
public int compare(Object tracer1, Object tracer2)
	{
		Tracer tr1 = (Tracer)tracer1;
		Tracer tr2 = (Tracer)tracer2;

		// Subtracting counters gives the right order only while the difference fits in an int;
		// counters of opposite sign and large size would overflow.
		return tr1.getCounter() - tr2.getCounter();
	}
}
}
