package com.sap.spe.condmgnt.finding.bo;

import com.sap.spe.condmgnt.ResourceAccessor;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.customizing.IStep;
import com.sap.spe.condmgnt.finding.ITracer;
import com.sap.spe.condmgnt.finding.ITracerAccess;
import com.sap.spe.condmgnt.finding.ITracerStep;
import com.sap.sxe.sys.SAPTimestamp;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Instance of this class store data for a performed procedure step during condition finding.
 * Thus this data can be retrieved via TracerStep later.
 * The TracerAccesses (see {@link com.sap.spe.condmgnt.finding.ITracer}
 * and {@link com.sap.spe.condmgnt.finding.bo.TracerAccess}) are stored sorted by their counter.
 */
public final class TracerStep implements ITracerStep, Serializable {
	private int stepNo;
	private int count;
	private Tracer tracer;
	private int requirementNo;
	private IConditionType conditionType;
	private SAPTimestamp date;
	private SortedSet accesses;
	private String msgArea;
	private String stepDescription;
	private int msgNo;
	private String[] stringElements;
	private boolean stepWasSuccessful;

	/**
	 * Constructor sets the step data, counter and condition type
	 * according to the parameters.
	 * 
	 * @param step Current procedure step
	 * @param count Counter value from tracer.
	 * @param conditionType Condition type to be processed.
	 */
	public TracerStep(IStep step, int count, IConditionType conditionType) {
		// The step must be non-null; its number, requirement and description are copied once and
		// are not refreshed later.
		this.stepNo = step.getStepNumber();
		this.requirementNo = step.getRequirementNumber();
		this.stepDescription = step.getDescription();
		this.count = count;
		this.conditionType = conditionType;
		this.msgArea = "/SAPCND/DET";
		// Accesses are kept ordered by their counter, so iteration order is counter order, not
		// insertion order.
		this.accesses = new TreeSet(new TracerAccessComparator());
		this.stepWasSuccessful = false;
	}
	
	/**
	 * Copy constructor for creating a TracerStep from an ITracerStep.
	 *
	 * @param source Instance of an ITracerStep.
	 */
	public TracerStep(ITracerStep source) {
		// The copy constructor does not copy the step description, accesses, text, timestamp or
		// tracer. Those stay empty or null and the success flag is reset to false.
		this.stepNo = source.getStepNo();
		this.requirementNo = source.getRequirementNo();
		this.count = source.getCounter();
		this.conditionType = source.getConditionType();
		this.msgArea = "/SAPCND/DET";
		this.accesses = new TreeSet(new TracerAccessComparator());
		this.stepWasSuccessful = false;
	}

	/**
	 * Internal need to construct a TracerStep object for comparison steps.
	 *
	 */
	protected TracerStep(int stepNo, int count) {
		// Builds a bare key object: accesses, msgArea and stringElements stay null, so only the
		// step number and counter may be used on it.
		this.stepNo = stepNo;
		this.count = count;
	}
	
	/**
	 * Sets a reference to the Tracer in which this TracerStep exists.
	 *
	 * @param tracer Reference to Tracer object.
	 */
	protected void setTracer(Tracer tracer) {
		this.tracer = tracer;
	}

	/**
	 * Returns the ITracerAccess instance for the current procedure step if records
	 * are available otherwise null.
	 *
	 * @return The last ITracerAccess object for a performed step if exists otherwise null.
	 */
	public ITracerAccess getCurrentTracerAccess() {
		if (getTracerAccessSize() == 0) {
			return null;
		}
		// Integer.MAX_VALUE is an upper bound above every real counter, so the strict head set
		// holds all accesses and its last element is the highest counter. An access whose counter
		// is itself MAX_VALUE would be skipped.
		return this.getTracerAccess(Integer.MAX_VALUE); // highest value is the last TracerAccess
	}
	
	/** 
	 * Returns the last TracerAccess object whose counter is below the given counter.
	 *
	 * @return A TracerAccess object if exits otherwise null.
	 */
	private TracerAccess getTracerAccess(int count) {
		// headSet is strict: an access whose counter equals count is excluded. The probe
		// TracerAccess exists only for comparison and is never added.
		SortedSet headSet = accesses.headSet(new TracerAccess(count));
		if (headSet.size() > 0) {
			return (TracerAccess)headSet.last();
		} else {
			return null;
		}		
	}	

   /**
	* Adds a reference to a new TracerAccess instance in the collection of records.
	*
	* @param trAccess Reference to TracerAccess object.
	*/
	public void addTracerAccess(TracerAccess trAccess) {
		// The back reference is set before insertion. An access with the same counter as one
		// already present compares equal, so the TreeSet keeps the old one and drops the new one
		// silently.
		trAccess.setTracerStep(this);
		accesses.add(trAccess);
	}
	
   /**
	* Sets the time stamp of the validity date for condition finding.
	*
	* @param date Validity, entry date or current date of condition finding.
	*/
	public void setConditionFindingTimestamp(SAPTimestamp date) {
		this.date = date;
	}

	/**
	 * Increments the evaluation counter of this tracer step
	 * by one.
	 */
	protected void incrementCounter() {
		count++;
	}

	/**
	 * Sets the condition type for this tracer step.
	 *
	 * @param conditionType Condition type to assign to tracer step.
	 */
	protected void setConditionType(IConditionType conditionType) {
		this.conditionType = conditionType;
	}

	/**
	 * Sets the message number and message parameters for this trace step.
	 * The message area set at construction is kept.
	 *
	 * @param msgNo          The number of the message.
	 * @param stringElements The parameters substituted into the message.
	 */
	public void setText(int msgNo, String[] stringElements) {
		this.msgNo = msgNo;
		// The array is stored as given. getMessageText reads its length whenever msgNo is
		// non-zero, so a non-zero number needs a non-null array.
		this.stringElements = stringElements;
	}

	/**
	 * Sets the message area, message number and message parameters for this trace step.
	 *
	 * @param area           The name for a message area.
	 * @param msgNo          The number of the message.
	 * @param stringElements The parameters substituted into the message.
	 */
	public void setText(String area, int msgNo, String[] stringElements) {
		this.msgArea    = area;
		this.msgNo       = msgNo;
		this.stringElements = stringElements;
	}

	/**
	 * Set to <code>true</code> if this step was successfully performed otherwise <code>false</code>.
	 *
	 * @param success Determines whether the ConditionRecord was found and processed
	 */
	public void setStepWasSuccessful(boolean success) {
		this.stepWasSuccessful = success;
	}

	/**
	 * Returns the reference to the Tracer in which this entry exists.
	 *
	 * @return Reference to Tracer.
	 */
	public ITracer getTracer() {
		return this.tracer;
	}
	
	public int getTracerAccessSize() {
		return this.accesses.size();
	}

	/**
	 * @return Step description.
	 */
	public String getStepDescription() {
		return stepDescription;
	}

	/**
	 * @return step number
	 */
	public int getStepNo() {
		return stepNo;
	}

	/**
	 * Returns the number of evaluations for the current condition type.
	 *
	 * @return Evaluation number.
	 */
	public int getCounter() {
		return count;
	}

	/**
	 * Returns the condition type this tracer step works on.
	 *
	 * @return Condition type.
	 */
	public IConditionType getConditionType() {
		return this.conditionType;
	}
	
	/**
	 * Returns the time stamp of the validity date for condition finding.
	 *
	 * @return Validity, entry date or current date of condition finding.
	 */
	public SAPTimestamp getConditionFindingTimestamp() {
		return date;
	}

	/**
	 * Returns the number of the message.
	 *
	 * @return Number of the message.
	 */
	public int getMessageNo() {
		return this.msgNo;
	}

	/**
	 * Returns the text of the according message.
	 *
	 * @return text object.
	 */
	public String getText() {
		return getMessageText();
	}

	/**
	 * Returns <code>true</code> if this step was successfully performed otherwise <code>false</code>.
	 *
	 * @return Set to <code>true</code> if this step was successfully performed otherwise <code>false</code>.
	 */
	public boolean getStepWasSuccessful() {
		return stepWasSuccessful;
	}

	/**
	 * Returns an iterator for the entries in ITracerAccess.
	 * These entries can be retrieved by using the next() method.
	 *
	 * @return An iterator for ITracerAccess object.
	 */ 
	public Iterator getAccessesIterator() {
		return accesses.iterator();
	}

	/**
	 * Returns the requirement number of this TraceStep.
	 *
	 * @return Requirement number for this step.
	 */
	public int getRequirementNo() {
		return requirementNo;
	}

	// the message corresponding to the given number
	private String getMessageText() {
		// Message number 0 means no message was set and yields an empty string without touching
		// msgArea or stringElements.
		if (msgNo == 0) {
			return "";
		}

		final int size = stringElements.length;
		if (size == 0) {
			return ResourceAccessor.getMessage(msgArea, msgNo);
		} else {
			return ResourceAccessor.getMessage(msgArea, msgNo, stringElements);
		}
	}

	private class TracerAccessComparator implements Comparator, Serializable {	
	 	public int compare(Object tracerAccess1, Object tracerAccess2) {

	 		final TracerAccess trAccess1 = (TracerAccess)tracerAccess1;
			final TracerAccess trAccess2 = (TracerAccess)tracerAccess2;

	 		// Counter subtraction orders correctly only while the difference fits in an int. For
	 		// example, 5 - 3 = 2 puts 3 first, but counters of opposite sign far apart can
	 		// overflow and invert the order.
	 		return trAccess1.getCounter() - trAccess2.getCounter();
	 	}
	}
}
