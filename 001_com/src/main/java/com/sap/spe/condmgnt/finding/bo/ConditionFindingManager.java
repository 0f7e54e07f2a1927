package com.sap.spe.condmgnt.finding.bo;

import com.sap.spe.base.util.BitArray;
import com.sap.spe.condmgnt.Configuration;
import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IAccess;
import com.sap.spe.condmgnt.customizing.IAccessSequence;
import com.sap.spe.condmgnt.customizing.IApplicationField;
import com.sap.spe.condmgnt.customizing.IAttributeMap;
import com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine;
import com.sap.spe.condmgnt.customizing.IConditionTable;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.customizing.IProcedure;
import com.sap.spe.condmgnt.customizing.IStep;
import com.sap.spe.condmgnt.customizing.ITableField;
import com.sap.spe.condmgnt.customizing.IUserExitFormula;
import com.sap.spe.condmgnt.customizing.IUserExitFormulaContainer;
import com.sap.spe.condmgnt.exception.ConditionIllegalArgumentException;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.condmgnt.exception.FormulaIsMissingException;
import com.sap.spe.condmgnt.exception.HierarchicalAccessNotSupportedException;
import com.sap.spe.condmgnt.finding.ConditionFindingEngineFactory;
import com.sap.spe.condmgnt.finding.IAttributeBinding;
import com.sap.spe.condmgnt.finding.ICondition;
import com.sap.spe.condmgnt.finding.IConditionAccessTimestamp;
import com.sap.spe.condmgnt.finding.IConditionFindingManager;
import com.sap.spe.condmgnt.finding.IConditionFindingTracer;
import com.sap.spe.condmgnt.finding.impl.XMLTraceGenerator;
import com.sap.spe.condmgnt.finding.userexit.IConditionFindingManagerUserExit;
import com.sap.spe.condmgnt.finding.userexit.IRequirement;
import com.sap.spe.condmgnt.masterdata.ConditionMasterDataEngineFactory;
import com.sap.spe.condmgnt.masterdata.IConditionMasterDataEngine;
import com.sap.spe.condmgnt.masterdata.IConditionRecord;
import com.sap.spe.condmgnt.masterdata.IMasterdataTrace;
import com.sap.spe.condmgnt.masterdata.ISupplementaryConditionRecord;
import com.sap.spe.condmgnt.masterdata.ITableAttributeBinding;
import com.sap.spe.text.ITextEngine;
import com.sap.spe.text.TextEngineFactory;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.vmc.logging.Location;
import com.sap.vmc.monitor.jarm.IMonitor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.w3c.dom.Document;

/**
 * This is the standard implementation of
 * {@link com.sap.spe.condmgnt.finding.IConditionFindingManager IConditionFindingManager}.
 * The condition manager searches for conditions according to a specific
 * condition procedure, using the attribute values and access timestamps set
 * for it.
 */
public class ConditionFindingManager implements IConditionFindingManager,
		IConditionFindingManagerUserExit {

	private static final long serialVersionUID = 1L;

	/**
	 * Trace, error and message location object.
	 */
	private static final Location LOCATION = Location
			.getLocation(ConditionFindingManager.class);
	private static final char[] RELEASED = { ' ' };
	private static final char[] SIMULATION = { ' ', 'B' };

	/**
	 * Entry "0000...0" for GUIDs.
	 */
	protected static final String INITIAL_GUID = "00000000000000000000000000000000"; //$NON-NLS-1$

	private IProcedure procedure;
	/**
	 * Flag for trace: performTrace means trace is set and records.
	 */
	protected boolean performTrace;
	/**
	 * Flag: stopAfterFirstConditionRecordFound means condition
	 * evaluation stops as soon as the first condition record was found.
	 */
	protected boolean stopAfterFirstConditionRecordFound;
	private boolean simulation;

	/**
	 * Saved requirement stati for all steps.
	 */
	private java.util.Map oldStepRequirementStati;
	/**
	 * Saved requirement stati for all accesses.
	 */
	private java.util.Map oldAccessRequirementStati;

	private RelevantAttributes relevantAttributes;
	private AttributeEnvironment attributeEnvironment;

	/**
	 * Reference to the tracer.
	 */
	protected ConditionFindingTracer conditionFindingTracer;

	/**
	 * Set which condition types are to be searched for.
	 */
	protected Set conditionTypesToSearchFor;
	/**
	 * Flag to determine whether condition types are allowed for search.
	 */
	protected boolean determineConditionTypesToSearchFor;
	private boolean hierarchyAccess;
	/**
	 * Usage of the procedure.
	 */
	protected String usage;
	/**
	 * Application of the procedure.
	 */
	protected String application;
	/**
	 * Access timestamps.
	 */
	protected ConditionAccessTimestamps timestamps;
	/**
	 * Sorted set of Conditions. Is kept for a condition finding manager
	 * instance.
	 */
	protected SortedSet conditions;
	/**
	 * Saved attribute values effective for all accesses of one particular
	 * access sequence.
	 */
	protected ConditionsForAccessSequence conditionsForAccessSequence;

	/**
	 * Currently active formula for user exit.
	 */
	protected IUserExitFormula formula;

	/**
	 * Creates an uninitialized instance for subclasses.
	 */
	protected ConditionFindingManager() {
		super();
	}

	/**
	 * Creates a new instance of ConditionFindingManager. Note, application
	 * should not create instances of ConditionFindingManager on its own. This
	 * constructor is used by the method
	 * {@link com.sap.spe.condmgnt.finding.IConditionFindingEngine#createConditionFindingManager(IProcedure)}
	 * .
	 * 
	 * @throws ConditionIllegalArgumentException
	 *             if procedure is null or its relevant attributes cannot be read
	 * @param procedureParam
	 *            Reference to the procedure for which the manager is created.
	 *            Cannot be null.
	 */
	public ConditionFindingManager(IProcedure procedureParam) {
		super();
		if (procedureParam == null) {
			// No manager can exist without a procedure.
			throw new ConditionIllegalArgumentException(2, new String[0], null);
		}

		this.usage = procedureParam.getUsage();
		this.application = procedureParam.getApplication();
		this.procedure = procedureParam;

		performTrace = false;
		this.oldAccessRequirementStati = new HashMap(200);
		this.oldStepRequirementStati = new HashMap(20);

		try {
			// The engine result is cast to RelevantAttributes, so the engine must return that
			// class.
			this.relevantAttributes = (RelevantAttributes) ConditionFindingEngineFactory
					.getFactory().getConditionFindingEngine(usage)
					.getRelevantAttributes(application, procedure.getName());
		} catch (ConditionInconsistentDBException e) {
			Object[] args = new String[] { procedure.getName(), application,
					usage };
			Configuration.CATEGORY.error(LOCATION, "/SAPCND/DET", 18, args);
			// The error is logged and then thrown, so no manager exists without relevant
			// attributes.
			throw new ConditionIllegalArgumentException(18, args, e);
		}

		this.conditionsForAccessSequence = new ConditionsForAccessSequence();
		this.timestamps = new ConditionAccessTimestamps(this.relevantAttributes
				.getConditionAccessTimestampNames());
		this.attributeEnvironment = new AttributeEnvironment(application, usage,
				this.relevantAttributes.getRelevantAttributesInternal());
		conditionTypesToSearchFor = new HashSet();
		// The first determination computes the types to search for itself.
		determineConditionTypesToSearchFor = true;
	}

	// API Methods
	// ******************************************************************************
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.spe.condmgnt.finding.IConditionFindingManager#setAttributeBinding(com.sap.spe.condmgnt.finding.IAttributeBinding)
	 */
	public final IAttributeBinding setAttributeBinding(
			IAttributeBinding attributeBinding) {
		return attributeEnvironment.setAttributeBinding(attributeBinding);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.spe.condmgnt.finding.IConditionFindingManager#getProcedure()
	 */
	public final IProcedure getProcedure() {
		return procedure;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.spe.condmgnt.finding.IConditionFindingManager#getRelevantAttributes()
	 */
	public final String[] getRelevantAttributes() {
		return relevantAttributes.getRelevantAttributes();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.spe.condmgnt.finding.IConditionFindingManager#setPerformTrace(boolean)
	 */
	public final void setPerformTrace(boolean performTraceParam) {

		if (performTrace != performTraceParam) {
			if (performTraceParam) {
				// A new tracer is made each time tracing is switched on. Switching it off keeps
				// the old tracer, so its content can still be read.
				conditionFindingTracer = new ConditionFindingTracer(this);
			}
			performTrace = performTraceParam;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.spe.condmgnt.finding.IConditionFindingManager#isTracing()
	 */
	public final boolean isTracing() {
		return performTrace;
	}

	/**
	 * Determines whether condition evaluation stops as soon as a condition
	 * record was found. You should not use this if several records are
	 * needed, as with quantity scales.
	 * 
	 * @return Whether condition evaluation stops as soon as a condition record
	 *         was found
	 */
	public boolean getStopAfterFirstConditionRecordFound() {
		return this.stopAfterFirstConditionRecordFound;
	}

	/**
	 * Sets the instance variable "stopAfterFirstConditionRecordFound"
	 * 
	 * @param stopAfterFirstConditionRecordFound
	 *            Determines whether condition evaluation stops as soon as the
	 *            first condition record for the condition was found
	 */
	public void setStopAfterFirstConditionRecordFound(
			boolean stopAfterFirstConditionRecordFound) {
		this.stopAfterFirstConditionRecordFound = stopAfterFirstConditionRecordFound;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.spe.condmgnt.finding.IConditionFindingManager#getConditionFindingTracer()
	 */
	public final IConditionFindingTracer getConditionFindingTracer() {

		// With no trace entries recorded, null is returned instead of an empty tracer.
		if (conditionFindingTracer != null
				&& (conditionFindingTracer.getTracerSize() > 0)) {
			return conditionFindingTracer;
		}

		return null;
	}

	/**
	 * Removes old conditions from the set of conditions.
	 */
	protected void removeOldConditions() {
		if (conditions != null) {
			conditions.clear();
		}
	}

	/**
	 * This method decides whether the existing condition has
	 * to be deleted. If yes removeCondition return true.
	 * 
	 * @param condition
	 *            condition to be checked
	 * @return true if condition must be removed, else false
	 */
	protected boolean removeCondition(ICondition condition) {
		// Conditions of types that are not searched for again are kept. A supplementary record is
		// kept here, because it is removed through the ID list of its main record.
		IConditionType conditionType = condition.getStep().getConditionType();
		if (conditionType != null
				&& !conditionTypesToSearchFor.contains(conditionType.getName())) {
			return false;
		}

		if (condition.getConditionRecord() == null) {
			return true;
		} else {
			return !(condition.getConditionRecord() instanceof ISupplementaryConditionRecord);
		}
	}

	/**
	 * Removes those conditions from the set of conditions that are to be
	 * searched for.
	 */
	protected final void removeConditionsToSearchFor() {
		// Remove found conditions belonging to
		// conditionTypesToSearchFor,
		// to avoid multiple entries for one condition key.
		// Remember all record Ids of supplementary condition records.

		Set recordIdsToRemove = new HashSet();
		// The first pass removes main conditions and collects the IDs of their supplementary
		// records. The second pass removes conditions on those records, whatever type they have.
		Iterator iterator = conditions.iterator();
		while (iterator.hasNext()) {
			ICondition condition = (ICondition) iterator.next();
			if (removeCondition(condition)) {
				iterator.remove();
				IConditionRecord conditionRecord = condition
						.getConditionRecord();
				if (conditionRecord != null
						&& !(conditionRecord instanceof ISupplementaryConditionRecord)) {
					ISupplementaryConditionRecord supplCondRecs[] = conditionRecord
							.getSupplementaryConditionRecords();
					for (int i = 0; i < supplCondRecs.length; i++) {
						recordIdsToRemove.add(supplCondRecs[i].getId());
					}
				}
			}
		}

		// the variable recordIdsToRemove now contains Ids of condition records,
		// which should be removed from the set of conditions.
		if (recordIdsToRemove.size() > 0) {
			Iterator recordIterator = conditions.iterator();
			while (recordIterator.hasNext()) {
				ICondition condition = (ICondition) recordIterator.next();
				IConditionRecord conditionRecord = condition
						.getConditionRecord();
				if (conditionRecord != null
						&& recordIdsToRemove.contains(conditionRecord.getId())) {
					recordIterator.remove();
				}
			}
		}
	}

	/**
	 * Sets the condition types to search for.
	 * 
	 * @param conditionTypeNamesToSearchFor
	 *            the names of condition types ought to be searched for
	 */
	protected void setConditionTypeNamesToSearchFor(
			String[] conditionTypeNamesToSearchFor) {
		// Fill conditionTypesToSearchFor
		if (conditionTypeNamesToSearchFor != null) {
			conditionTypesToSearchFor.clear();
			for (int i = 0; i < conditionTypeNamesToSearchFor.length; i++) {
				if (conditionTypeNamesToSearchFor[i] != null) {
					conditionTypesToSearchFor
							.add(conditionTypeNamesToSearchFor[i]);
				}
			}
		}
		// The current requirement statuses are saved as the baseline, so later incremental
		// searches compare against the state at the time the names were set.
		conditionsAreUpToDate();
		determineConditionTypesToSearchFor = false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.spe.condmgnt.finding.IConditionFindingManager#determineConditions()
	 */
	public final ICondition[] determineConditions() {
		return determineConditions(true, null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.spe.condmgnt.finding.IConditionFindingManager#determineConditions(boolean)
	 */
	public final ICondition[] determineConditions(
			boolean redetermineAllConditions) {
		return determineConditions(redetermineAllConditions, null);
	}

	/**
	 * Implementation of
	 * {@link com.sap.spe.condmgnt.finding.IConditionFindingManager#determineConditions(boolean, String[])}.
	 * 
	 * @param redetermineAllConditionsParam
	 *            see
	 *            {@link com.sap.spe.condmgnt.finding.IConditionFindingManager#determineConditions(boolean)}
	 * @param conditionTypeNamesToSearchFor
	 *            Array of names of the condition types to be determined (for
	 *            example, "VAKO"), or a reference to null if all the condition
	 *            records for this manager are to be re-determined.
	 * 
	 * @return The condition records determined.
	 */
	protected ICondition[] determineConditions(
			boolean redetermineAllConditionsParam,
			String[] conditionTypeNamesToSearchFor) {
		boolean redetermineAllConditions = redetermineAllConditionsParam;
		// Without full redetermination, conditions of types not searched for again stay from the
		// previous run.
		if (redetermineAllConditions) {
			removeOldConditions();
		}
		// The first call always starts a full search, because no earlier results exist.
		if (conditions == null) {
			// conditions are ordered and compared by the condition comparator
			conditions = new java.util.TreeSet(createConditionComparator());
			redetermineAllConditions = true;
		}
		// Passing explicit type names fixes the search set for this call. The flag they clear
		// makes the next call without names run one more time with that same set before it
		// computes the set itself again.
		if (conditionTypeNamesToSearchFor == null) {
			determineConditionTypesToSearchFor(redetermineAllConditions);
		} else {
			setConditionTypeNamesToSearchFor(conditionTypeNamesToSearchFor);
		}

		// This must run after the set of types is fixed, because removeCondition reads it.
		removeConditionsToSearchFor();
		if (performTrace) {
			conditionFindingTracer.addTracer(new Tracer(conditionFindingTracer
					.getTracerSize()));
		}
		determineConditionsForProcedure();
		// Modification flags are reset only after the search, so the next incremental search sees
		// only changes made after this one.
		newConditionFindingIsPerformed();
		ICondition conditionArray[] = new ICondition[conditions.size()];
		conditions.toArray(conditionArray);
		return conditionArray;
	}

	/**
	 * Save requirement stati that have been calculated.
	 */
	protected void conditionsAreUpToDate() {
		// Save requirement stati of steps and accesses for the procedure
		IStep steps[] = procedure.getSteps();
		IAccess accesses[];
		IConditionType conditionType;
		IAccessSequence accessSequence;

		for (int stepCount = 0; stepCount < steps.length; stepCount++) {
			IStep step = steps[stepCount];
			_setStepRequirementStatus(step, isStepRequired(step));

			conditionType = step.getConditionType();
			if (conditionType != null) {
				accessSequence = conditionType.getAccessSequence();
				if (accessSequence != null) {
					accesses = accessSequence.getAccesses();
					for (int accessCount = 0; accessCount < accesses.length; accessCount++) {
						_setAccessRequirementStatus(accesses[accessCount],
								isAccessRequired(step, accesses[accessCount]));
					}
				}
			}
		}
	}

	/**
	 * Called after a condition finding has been performed; resets the
	 * modification state of timestamps and attributes.
	 */
	protected void newConditionFindingIsPerformed() {
		timestamps.newConditionFindingIsPerformed();
		attributeEnvironment.newConditionFindingIsPerformed();
	}

	/**
	 * Creates a condition comparator.
	 * 
	 * @return The condition comparator.
	 */
	protected Comparator createConditionComparator() {
		return new ConditionComparator();
	}

	/**
	 * Determines the condition types to be searched for.
	 * 
	 * @param determineAllCondition
	 *            Determines whether all conditions are to be determined; see
	 *            detailed description at
	 *            {@link #determineConditions(boolean, String[])}.
	 */
	protected final void determineConditionTypesToSearchFor(
			boolean determineAllCondition) {
		// A preceding setConditionTypeNamesToSearchFor has already filled the set. It is used once
		// and the flag is set back.
		if (!determineConditionTypesToSearchFor) {
			// Otherwise, use last call of setConditionTypeNamesToSearchFor for
			// determining search conditions.
			determineConditionTypesToSearchFor = true;
			return;
		}

		conditionTypesToSearchFor.clear();
		IStep steps[] = procedure.getSteps();
		IStep step;
		IConditionType conditionType;

		// An incremental search picks a type when its step requirement changed, its timestamp
		// changed, or any access's attributes or requirement changed.
		if (determineAllCondition) {
			for (int stepCount = 0; stepCount < steps.length; stepCount++) {
				conditionType = steps[stepCount].getConditionType();
				if (conditionType != null) {
					conditionTypesToSearchFor.add(conditionType.getName());
				}
			}
		} else {
			IAccessSequence accessSequence;
			for (int stepCount = 0; stepCount < steps.length; stepCount++) {
				step = steps[stepCount];
				conditionType = step.getConditionType();
				if (conditionType != null) {
					if (isConditionFindingRequiredForStep(step)) {
						conditionTypesToSearchFor.add(conditionType.getName());
					} else if (_isTimestampModified(step)) {
						conditionTypesToSearchFor.add(conditionType.getName());
					} else {
						accessSequence = conditionType.getAccessSequence();
						if (accessSequence != null) {
							IAccess[] accesses = accessSequence.getAccesses();
							for (int accessCount = 0; accessCount < accesses.length; accessCount++) {
								if (isConditionFindingRequiredForAccess(step,
										accesses[accessCount])) {
									conditionTypesToSearchFor.add(conditionType
											.getName());
									break;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Checks whether the requirement status of the step has changed since the
	 * latest search, so that conditions for it are to be determined again.
	 * 
	 * @param step
	 *            the step to be checked for condition finding
	 * @return whether conditions for step are to be
	 *         determined
	 */
	protected boolean isConditionFindingRequiredForStep(IStep step) {
		// A step with no saved status counts as formerly required, so on the first check a step
		// whose requirement is now false counts as changed.
		return (isStepRequired(step) != _isOldStepRequired(step));
	}

	/**
	 * Checks whether attributes of the access or its requirement status have
	 * changed since the latest search, so that conditions for it are to be
	 * determined again.
	 * 
	 * @param step
	 *            Step of <access>. <access> must be an element of step.
	 * 
	 * @param access
	 *            the access to be checked for condition finding
	 * @return whether conditions for access are to be
	 *         determined
	 */
	protected boolean isConditionFindingRequiredForAccess(IStep step,
			IAccess access) {
		return (_areAttributesModified(access) || (isAccessRequired(step,
				access) != _isOldAccessRequired(access)));
	}

	/**
	 * Determines conditions for specified procedure.
	 */
	protected void determineConditionsForProcedure() {
		IStep steps[] = procedure.getSteps();
		for (int stepCount = 0; stepCount < steps.length; stepCount++) {
			// With stopAfterFirstConditionRecordFound, later steps are not evaluated once one step
			// has found a record.
			boolean conditionRecordFound = determineConditionsForStep(steps[stepCount]);
			if (conditionRecordFound && stopAfterFirstConditionRecordFound) {
				break;
			}
		}
	}

	/**
	 * Determines conditions for specified <step>.
	 * 
	 * @param step
	 *            The step to be determined.
	 * @return <code>true</code> when at least one condition exists for given
	 *         step, otherwise <code>false</code>.
	 */
	protected boolean determineConditionsForStep(IStep step) {
		boolean conditionRecordFound = false;
		boolean isStepRequired = isStepRequired(step);
		TracerStep tracerStep;
		// The status is saved even when the step is skipped, and becomes the old status for the
		// next incremental check.
		_setStepRequirementStatus(step, isStepRequired);
		if (performTrace) {
			Tracer tracer = (Tracer) conditionFindingTracer.getCurrentTracer();
			tracer.addTracerStep(new TracerStep(step, step.getCounter(), step
					.getConditionType()));
		}
		if (isStepRequired) {
			conditionRecordFound = determineConditionsForRequiredStep(step);
		} else if (performTrace) {
			tracerStep = (TracerStep) conditionFindingTracer
					.getCurrentTracerStep();
			String s[] = new String[1];
			s[0] = Integer.toString(step.getRequirementNumber());
			tracerStep.setText(104, s);
		}
		return conditionRecordFound;
	}

	/**
	 * Determines conditions for specified required <step>.
	 * 
	 * @param step
	 *            The step to be determined.
	 * @return <code>true</code> when step condition exist, otherwise
	 *         <code>false</code>.
	 */
	protected boolean determineConditionsForRequiredStep(IStep step) {
		IConditionType conditionType = step.getConditionType();
		if (conditionType != null) {
			return determineConditionsForConditionType(step, conditionType);
		}
		return false;
	}

	/**
	 * Determines the conditions for specified conditition type.
	 * 
	 * @param step
	 *            The step containing the condition type to be determined.
	 * @param conditionType
	 *            The condition type.
	 * @return <code>true</code> when condition type exists, otherwise
	 *         <code>false</code>.
	 */
	protected boolean determineConditionsForConditionType(IStep step,
			IConditionType conditionType) {
		final boolean conditionRecordFound = false;
		final SAPTimestamp accessTimestamp = getAccessTimestamp(conditionType);

		TracerStep tracerStep;

		// Without a timestamp for the type's timestamp name, no records are read, and the trace
		// notes the missing name with text 125.
		if (accessTimestamp == null) {
			if (performTrace) {
				tracerStep = (TracerStep) conditionFindingTracer
						.getCurrentTracerStep();
				String s[] = { conditionType.getConditionAccessTimestampName() } ;
				tracerStep.setText(125, s);
			}
			return false;
		}

		if (conditionTypesToSearchFor.contains(conditionType.getName())) {
			return determineConditionsForConditionType(step, conditionType,
					accessTimestamp);
		} else if (performTrace) {
			tracerStep = (TracerStep) conditionFindingTracer
					.getCurrentTracerStep();
			String s[] = new String[0];
			tracerStep.setText(114, s);
		}

		return conditionRecordFound;
	}

	/**
	 * Evaluates the access timestamp for the condition type.
	 * 
	 * @param conditionType
	 *            The condition type
	 * @return The access timestamp.
	 */
	protected SAPTimestamp getAccessTimestamp(IConditionType conditionType) {
		IConditionAccessTimestamp time;
		SAPTimestamp accessTimestamp = null;
		if (timestamps != null) {
			time = timestamps.getTimestamp(conditionType);
			if (time != null) {
				accessTimestamp = time.getValue();
			}
		}
		return accessTimestamp;
	}

	/**
	 * Determines conditions for a specified condition type.
	 * 
	 * @param step
	 *            The step containing the condition type to be determined.
	 * @param conditionType
	 *            The condition type.
	 * @param timestamp
	 *            The access timestamp.
	 * @return <code>true</code> when condition type condition exist, otherwise
	 *         <code>false</code>.
	 */
	protected boolean determineConditionsForConditionType(IStep step,
			IConditionType conditionType, SAPTimestamp timestamp) {
		TracerStep trStep;
		String s[];
		boolean conditionRecordFound = false;
		if (performTrace) {
			trStep = (TracerStep) conditionFindingTracer
					.getCurrentTracerStep();
			trStep.setConditionFindingTimestamp(timestamp);
		}
		IAccessSequence accessSequence = conditionType.getAccessSequence();

		if (accessSequence != null) {
			conditionRecordFound = determineConditionsForAccessSequence(step,
					accessSequence, timestamp);
		} else if (performTrace) {
			s = new String[0];
			trStep = (TracerStep) conditionFindingTracer
					.getCurrentTracerStep();
			trStep.setText(107, s);
		}
		return conditionRecordFound;
	}

	/**
	 * Determines conditions for specified access sequence.
	 * 
	 * @param step
	 *            The step containing the access sequence to be determined.
	 * @param accessSequence
	 *            The access sequence to be determined.
	 * @param timestamp
	 *            The access timestamp.
	 * @return <code>true</code> when access sequence condition exists,
	 *         otherwise <code>false</code>.
	 */
	protected boolean determineConditionsForAccessSequence(IStep step,
			IAccessSequence accessSequence, SAPTimestamp timestamp) {
		boolean conditionRecordFound = false;
		// Open values from another sequence must not carry over into this one.
		conditionsForAccessSequence.init();

		boolean performAccess = true; // whether further accesses are performed
		IAccess[] accesses = accessSequence.getAccesses();
		for (int accessCount = 0; accessCount < accesses.length; accessCount++) {
			if (performAccess) {
				conditionRecordFound = determineConditionsForAccess(step,
						accesses[accessCount], timestamp);
				// Remaining accesses are skipped only when a record was found, the access is
				// exclusive or the manager stops at the first record, and no multi-valued
				// attribute values are still open. Open values mean later accesses must still
				// search for them.
				if (conditionRecordFound
						&& (accesses[accessCount].isExclusiveAccess() || stopAfterFirstConditionRecordFound)
						&& (!conditionsForAccessSequence
								.isAttributeValueAvailable())) {
					// With tracing on, the loop keeps going so that each skipped access is still
					// written to the trace with text 113.
					if (!performTrace) {
						break;
					} else {
						// remaining accesses are only traced
						performAccess = false;
					}
				}
			} else if (performTrace) {// && !performAccess
				TracerStep tracerStep = (TracerStep) conditionFindingTracer
						.getCurrentTracerStep();
				TracerAccess trAccess = new TracerAccess(accesses[accessCount]);
				String s[] = new String[0];
				trAccess.setText(113, s);
				tracerStep.addTracerAccess(trAccess);
			}
		}
		return conditionRecordFound;
	}

	/**
	 * Determines conditions for specified access.
	 * 
	 * @param step
	 *            The step containing the access to be determined.
	 * @param access
	 *            The access to be determined.
	 * @param timestamp
	 *            The access timestamp.
	 * @return <code>true</code> when access condition exists, otherwise
	 *         <code>false</code>.
	 */
	protected boolean determineConditionsForAccess(IStep step, IAccess access,
			SAPTimestamp timestamp) {
		boolean isAccessRequired = isAccessRequired(step, access);
		TracerAccess trAccess;
		String s[];
		// Saved before the check so the next incremental run compares against this run.
		_setAccessRequirementStatus(access, isAccessRequired);
		if (!isAccessRequired) {
			if (performTrace) {
				TracerStep tracerStep = (TracerStep) conditionFindingTracer
						.getCurrentTracerStep();
				trAccess = new TracerAccess(access);
				tracerStep.addTracerAccess(trAccess);
				s = new String[1];
				s[0] = Integer.toString(access.getRequirementNumber());
				trAccess.setText(105, s);
			}
			return false;
		}
		boolean conditionRecordFound = false;
		IConditionTable conditionTable = access.getConditionTable();
		ITableAttributeBinding[] tableAttributeBindings;

		if (conditionTable != null) {
			IConditionMasterDataEngine masterDataEngine = ConditionMasterDataEngineFactory
				.getFactory().getMasterDataEngine(
						step.getConditionType().getUsage());
			char releaseStatus[];
			IMasterdataTrace trace;
			IConditionRecord conditionRecords[];
			// This is reset for every access and set again only while the bindings are built, when
			// a hierarchical field is met. The result is then reduced to the records with the
			// highest priority.
			hierarchyAccess = false;
			tableAttributeBindings = _getTableAttributeBindings(access);
			// Values left open by an earlier exclusive access in the same sequence replace the
			// multi-valued binding before this access reads records.
			if (conditionsForAccessSequence.isAttributeValueAvailable()) {
				// initialize access attributes with multiple values
				tableAttributeBindings = conditionsForAccessSequence
						.calculateTableAttributeBinding(tableAttributeBindings);
			}
			// An access with no variable keys yields no bindings and is treated as finding
			// nothing, without reading master data.
			if (tableAttributeBindings.length == 0) {
				return false;
			}

			trace = null;

			if (performTrace) {
				trace = masterDataEngine.getMasterdataTrace();
			}

			if (simulation) {
				releaseStatus = SIMULATION;
			} else {
				releaseStatus = RELEASED;
			}
			conditionRecords = getConditionRecords(step.getConditionType(),
					access, timestamp, masterDataEngine,
					tableAttributeBindings, releaseStatus, trace);
			// Simulation reads both released and 'B' records and then keeps one record for each
			// variable key.
			if (simulation) {
				conditionRecords = determineConditionRecordsForSimulation(conditionRecords);
			}
			if (hierarchyAccess) {
				conditionRecords = determineConditionRecordsForHierarchyAccess(
						access, conditionRecords);
			}

			if (performTrace) {
				conditionFindingTracer.addMasterdataTrace(trace, access,
						tableAttributeBindings, timestamp);
			}

			if (conditionRecords.length > 0) {
				conditionRecordFound = true;
				for (int conditionRecordCount = 0; conditionRecordCount < conditionRecords.length; conditionRecordCount++) {
					if (conditionRecords[conditionRecordCount] != null) {
						ICondition foundConditions[] = determineConditionsForConditionRecordAndItsSupplConditionRecords(
								step, access,
								conditionRecords[conditionRecordCount],
								timestamp);
						// For an exclusive access, the values of the multi-valued attribute
						// already covered by found records are removed from the bindings, so the
						// next record and the next access search only the rest.
						if (access.isExclusiveAccess()) {
							conditionsForAccessSequence
									.calculateAttributeValues(
											tableAttributeBindings,
											foundConditions);
							// calculate new table attribute binding for next
							// access
							tableAttributeBindings = conditionsForAccessSequence
									.calculateTableAttributeBinding(tableAttributeBindings);
						}

						for (int conditionCount = 0; conditionCount < foundConditions.length; conditionCount++) {
							addCondition(foundConditions[conditionCount]);
						}
					}
				}
			}
		}

		return conditionRecordFound;
	}

	/**
	 * Determines the condition records using the master data engine. Derived
	 * classes may override this to read the condition records differently.
	 * 
	 * @param condType
	 *            The condition type to be determined.
	 * @param access
	 *            The access to be determined.
	 * @param timestamp
	 *            The access timestamp.
	 * @param masterDataEngine
	 *            The master data engine.
	 * @param tableAttributeBindings
	 *            The table attribute bindings to be determined.
	 * @param releaseStatus
	 *            The release statuses, to be determined
	 * @param trace
	 *            The masterdata trace, to be written
	 * @return The condition records found.
	 */
	protected IConditionRecord[] getConditionRecords(IConditionType condType,
			IAccess access, SAPTimestamp timestamp,
			IConditionMasterDataEngine masterDataEngine,
			ITableAttributeBinding[] tableAttributeBindings,
			char[] releaseStatus, IMasterdataTrace trace) {
		return masterDataEngine.getConditionRecords(condType, access,
				tableAttributeBindings, timestamp, releaseStatus, trace);
	}

	/**
	 * Method to get the condition records used by simulation.
	 * 
	 * @param conditionRecords
	 * @return The condition records
	 */
	private IConditionRecord[] determineConditionRecordsForSimulation(
			IConditionRecord[] conditionRecords) {
		if (conditionRecords.length < 2) {
			return conditionRecords;
		}

		IConditionRecord CondRecsSurviving[];
		// Of records with the same variable key, a record with release
		// status 'B' (simulation) is kept.
		// Map to hold the resulting records to survive is keyed by the variable
		// key.
		IConditionRecord oldConditionRecord;
		Map recordsToSurvive = new TreeMap(VARIABLE_KEY_COMPARATOR);
		for (int i = 0; i < conditionRecords.length; i++) {
			// Records with equal variable keys map to the same entry, and put replaces the earlier
			// one. If the earlier record had release status 'B', it is put back, so a simulation
			// record survives against a released one with the same key.
			oldConditionRecord = (IConditionRecord) recordsToSurvive.put(
					conditionRecords[i], conditionRecords[i]);
			if (oldConditionRecord != null
					&& oldConditionRecord.getReleaseStatus() == 'B') {
				recordsToSurvive.put(oldConditionRecord, oldConditionRecord);
			}
		}
		Collection survivedRecords = recordsToSurvive.values();
		CondRecsSurviving = new IConditionRecord[survivedRecords.size()];
		return (IConditionRecord[]) survivedRecords
				.toArray(CondRecsSurviving);
	}

	/**
	 * Method to get the condition records used by hierarchy access.
	 * 
	 * @param access
	 *            The access to be determined.
	 * @param conditionRecords
	 *            The condition records found.
	 * @return The condition records
	 */
	protected IConditionRecord[] determineConditionRecordsForHierarchyAccess(
			IAccess access, IConditionRecord[] conditionRecords) {
		if (conditionRecords.length < 2) {
			return conditionRecords;
		}

		int count = 0; // number of count records with highest priority
		int highestPrio = 0;
		String value;
		IAttributeMap attrMap[] = access.getAttributeMaps();
		List conditionRecordList = new ArrayList(conditionRecords.length);

		for (int i = 0; i < conditionRecords.length; i++) {
			BitArray currentPrio = new BitArray();
			for (int j = 0; j < attrMap.length; j++) {
				if (attrMap[j].getAccessFieldType() == 'A') { // hierarchical
					// keyfields
					value = conditionRecords[i]
							.getVariableKeyValue(attrMap[j].getTableField()
									.getName());
					// don't asign any priority in case of no value
					if (!(value.equals("")) && !(value.equals(INITIAL_GUID))) {
						// priority is stored as bit to differ between fields
						currentPrio.setBit(attrMap[j].getEvaluationPriority());
					}
				}
			}
			// Each hierarchical field with a value sets the bit at its evaluation priority, so the
			// value orders records by which fields are filled. Example: bits 0 and 2 set give 5,
			// which beats bit 2 alone, 4. A record is appended only if it ties or beats the best
			// so far.
			if (currentPrio.getValue() == highestPrio) {
				count++;
				conditionRecordList.add(conditionRecords[i]);
			} else if (currentPrio.getValue() > highestPrio) {
				count = 1;
				highestPrio = currentPrio.getValue();
				conditionRecordList.add(conditionRecords[i]);
			}
		}
		// Records whose priority rose after being appended are earlier in the list, so only the
		// last count entries all share the highest priority. Example: priorities 4, 5, 5 give a
		// list of three with count 2, and the result is the last two.
		IConditionRecord[] condRecords = new IConditionRecord[count];
		return (IConditionRecord[]) conditionRecordList.subList(
				conditionRecordList.size() - count, conditionRecordList.size())
				.toArray(condRecords);
	}

	/**
	 * Adds application and usage data to the trace.
	 * 
	 * @param applicationAndUsageData
	 *            The application and usage data to be added to the trace.
	 * @return The text to be added; this implementation returns null.
	 */
	protected String enrichTraceByUsageData(Map applicationAndUsageData) {
		return null;
	}

	/**
	 * Determines the conditions for the condition record and it's supplimantary
	 * condition records.
	 * 
	 * @param step
	 *            The step to be determined.
	 * @param access
	 *            The access to be determined.
	 * @param conditionRecord
	 *            The condition record to be determined.
	 * @param conditionFindingTimestamp
	 *            The condition finding timestamp.
	 * @return The array of conditions found.
	 */
	private ICondition[] determineConditionsForConditionRecordAndItsSupplConditionRecords(
			IStep step, IAccess access, IConditionRecord conditionRecord,
			SAPTimestamp conditionFindingTimestamp) {
		// Determine the condition belonging to the current condition record.
		ICondition conds[] = determineConditionsForConditionRecord(step,
				access, conditionRecord, conditionFindingTimestamp);

		// Determine the conditions belonging to the supplementary condition
		// records.
		ISupplementaryConditionRecord supplCondRecs[] = conditionRecord
				.getSupplementaryConditionRecords();
		List conditionList = null;
		// The list is created only when supplementary records exist. Otherwise the array from the
		// main record is returned unchanged.
		for (int i = 0; i < supplCondRecs.length; i++) {
			if (conditionList == null) {
				conditionList = new ArrayList(conds.length + supplCondRecs.length);
				for (int j = 0; j < conds.length; j++) {
					conditionList.add(conds[j]);
				}
			}

			if (performTrace) {
				Tracer tracer = (Tracer) conditionFindingTracer
						.getCurrentTracer();
				TracerStep tracerStep = (TracerStep) conditionFindingTracer
						.getCurrentTracerStep();
				String s[] = new String[0];
				tracer
						.addTracerStepForSupplemantaryConditions(supplCondRecs[i]
								.getConditionType());
				tracerStep = (TracerStep) tracer.getCurrentTracerStep();
				tracerStep.setText(109, s);
			}
			ICondition supplConds[] = determineConditionsForConditionRecord(
					step, access, supplCondRecs[i], conditionFindingTimestamp);
			for (int j = 0; j < supplConds.length; j++) {
				conditionList.add(supplConds[j]);
			}
		}
		if (conditionList == null) {
			return conds; // no supplementary condition records
		}
		ICondition[] conditionArray = new ICondition[conditionList.size()];
		conditionList.toArray(conditionArray);
		return conditionArray;
	}

	/**
	 * Method for determining conditions for specified condition record.
	 * 
	 * @param step
	 *            The step to be determined.
	 * @param access
	 *            The access to be determined.
	 * @param conditionRecord
	 *            The condition record to be determined.
	 * @param conditionFindingTimestamp
	 *            The condition finding timestamp.
	 * @return The array of conditions found.
	 */
	protected ICondition[] determineConditionsForConditionRecord(IStep step,
			IAccess access, IConditionRecord conditionRecord,
			SAPTimestamp conditionFindingTimestamp) {
		ICondition[] newCondition = new ICondition[1];
		newCondition[0] = new Condition(step, access, conditionRecord,
				conditionFindingTimestamp);
		return newCondition;
	}

	/**
	 * Creates a condition for a step that has no access and no
	 * condition record.
	 * 
	 * @param step
	 *            The step of the condition.
	 * @return The condition for the step.
	 */
	protected ICondition createConditionForStepSearch(IStep step) {
		return new Condition(step, null, null, null);
	}

	/**
	 * Transfers the attribute values of the variable keys of the access
	 * into ITableAttributeBindings.
	 * 
	 * Implements hierarchical access, if this function is used.
	 * 
	 * @param access
	 *            The access containing the table attribute binding
	 * @return Table attribute binding of the access
	 */
	private ITableAttributeBinding[] _getTableAttributeBindings(IAccess access) {
		// Determine ITableFields (variable keys) in the same sequence as they
		// are required from the access
		ITableField[] varKeys = access.getConditionTable().getVariableKeys();
		ITableAttributeBinding tableAttrBinding;
		List tableAttributeBindings = new ArrayList(varKeys.length);
		String[] attributeValues;
		String[] newAttributeValues;
		IAttributeMap attrMap;
		IApplicationField docAttrClass;
		String directValue;
		IConditionMasterDataEngine masterDataEngine = ConditionMasterDataEngineFactory
				.getFactory().getMasterDataEngine(
						access.getAccessSequence().getUsage());
		// uses the text engine to get the domain name
		ITextEngine textEngine = TextEngineFactory.getFactory().getTextEngine();
		com.sap.spe.text.ITableField tableField;
		boolean addInitial;
		boolean isGUID;
		String furtherAttributeValue;

		for (int i = 0; i < varKeys.length; i++) {
			// Determines access of the attribute bindings
			attrMap = access.getAttributeMap(varKeys[i].getName());
			docAttrClass = attrMap.getDocumentField();
			directValue = attrMap.getDirectValue();
			attributeValues = null;

			switch (attrMap.getAccessFieldType()) {
				case ' ':
					if (directValue == null) {
						attributeValues = getAttributeBinding(
								docAttrClass.getName()).getValues();
					} else {
						attributeValues = new String[] { directValue };
					}
					break;
				// A multiple field is bound to the initial value and marked as key field not used
				// below, so it does not narrow the read.
				case 'b': // MULTIPLE_FIELD
					attributeValues = IAttributeBinding.INITIAL_ATTRIBUTE_VALUE;
					break;
				// Hierarchical access is refused for the usages listed here. For the others, an
				// initial value is put in front of the document values, so records that leave this
				// field empty are read too.
				case 'A':
				// hierarchical access field
				{
					// these usages cannot use hierarchical access
					String usage = getUsage().toUpperCase();
					if (usage.equals("PR") || //$NON-NLS-1$
							usage.equals("BO") || usage.equals("DD")
							|| usage.equals("FG") || usage.equals("CD")
							|| usage.equals("PD") || usage.equals("FA")
							|| usage.equals("LM") || usage.equals("MM")
							|| usage.equals("A") || usage.equals("E")
							|| usage.equals("3") || usage.equals("D")
							|| usage.equals("N")) {
						Configuration.CATEGORY.logThrowable(600,
								LOCATION, "/SAPCND/DET", 50,
								"Hierarchical access not possible (access sequence &1, access &2, field &3)", //$NON-NLS-1$
								new Object[] {
										access.getAccessSequence().getName(),
										Integer.toString(access.getCounter()),
										varKeys[i].getName() }, null);
						LOCATION
								.errorT("Hierarchical access not possible. See note 1600482 for details.");
						throw new HierarchicalAccessNotSupportedException(
								50,
								new String[] { access.getAccessSequence().getName(),
										Integer.toString(access.getCounter()),
										varKeys[i].getName() }, null);
					} else {
						attributeValues = getAttributeBinding(
								docAttrClass.getName()).getValues();
						hierarchyAccess = true;
						// adding initial value

						tableField = textEngine.getTableField(access
								.getConditionTable().getName(), varKeys[i]
								.getName());
						// GUID fields use the initial GUID as initial value
						isGUID = false;
						if (tableField != null) {
							isGUID = tableField.getDomainName().equals(
									"SYSUUID");
						}

						// GUID fields, detected by the domain SYSUUID, use INITIAL_GUID as their
						// empty value; all other fields use the empty string. The value is added
						// only if it is not already among the values.
						furtherAttributeValue = isGUID ? INITIAL_GUID : "";
						addInitial = true;
						for (int c = 0; c < attributeValues.length; c++) {
							if (attributeValues[c]
									.equals(furtherAttributeValue)) {
								addInitial = false;
								break;
							}
						}
						if (addInitial) {
							newAttributeValues = new String[attributeValues.length + 1];
							// add new attribute for hiearchical access
							newAttributeValues[0] = furtherAttributeValue;
							System.arraycopy(attributeValues, 0,
									newAttributeValues, 1,
									attributeValues.length);
							attributeValues = newAttributeValues;
						}
					}
				}
				// The hierarchical case reaches here by falling through, which only breaks out of
				// the switch.
				default:
					break;
			}

			// Add assignment of access, field of access, and attribute name.
			tableAttrBinding = masterDataEngine.createTableAttributeBinding(
					varKeys[i], attributeValues);

			// Additional values for the table attribute binding
			if (attrMap.getAccessFieldType() == 'b') {
				tableAttrBinding.setKeyFieldNotUsed(true);
			}
			tableAttributeBindings.add(tableAttrBinding);
		}

		ITableAttributeBinding[] bindingArray = new ITableAttributeBinding[tableAttributeBindings
				.size()];
		tableAttributeBindings.toArray(bindingArray);
		return bindingArray;
	}

	/**
	 * Determines whether an access of a step is required.
	 * 
	 */
	protected final boolean isAccessRequired(IStep step, IAccess access) {
		return (_checkRequirement(step, access, access.getRequirementNumber()));
	}

	/**
	 * Determines whether the condition for a step is to be determined at a
	 * specified step.
	 * 
	 */
	protected final boolean isStepRequired(IStep step) {
		return (_checkRequirement(step, null, step.getRequirementNumber()));
	}

	private boolean _checkRequirement(IStep step, IAccess access,
			int requirementNumber) {
		// A null step is never required.
		if (step != null) {
			boolean requirementOK = true;

			// Requirement number 0 means no requirement, so the step or access always counts as
			// required.
			if (requirementNumber != 0) {
				try {
					IConditionCustomizingEngine customizingEngine = ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(procedure.getUsage());
					IUserExitFormulaContainer formulas = customizingEngine.getUserExitFormulas(procedure.getApplication(),"REQ");
					IUserExitFormula requirementFormula = formulas.getFormula(requirementNumber);
					IRequirement requirement = (IRequirement) requirementFormula.getFormula();

					// The formula stays active after the check, so getApplicationFieldName maps
					// attribute names through it from then on.
					setFormula(requirementFormula);

					IMonitor monitor = requirementFormula.startJARM();
					try {
						requirementOK = requirement.checkRequirement(this,step, access);
					} catch (Exception ex) {
						requirementFormula.logException(Configuration.CATEGORY, LOCATION, ex);
						//Default is no to execution
						requirementOK = false;
					} finally {
						requirementFormula.endJARM(monitor);
					}

				} catch (FormulaIsMissingException ex) {
					Configuration.CATEGORY.warning(LOCATION,
							ex.getMessageClass(), ex.getMessageNr(), ex
									.getNumberedArguments());
					//Default is no to execution
					requirementOK = false;
				}
			}
			return requirementOK;
		} else {
			return false;
		}
	}

	/**
	 * set the formula for the currently processed user exit.
	 * 
	 * @param formula
	 *            The IUserExitFormula to set for the next processing.
	 */
	public void setFormula(IUserExitFormula formula) {
		this.formula = formula;
	}

	/**
	 * Gets the condition set.
	 * 
	 * @return the set of conditions or null if no conditions have been
	 *         determined yet.
	 */
	public final Set getConditions() {
		return conditions;
	}

	/**
	 * Returns the application of the procedure.
	 * 
	 * @return identifier of the appliaction
	 */
	public final String getApplication() {
		return application;
	}

	/**
	 * Returns the usage in which the condition technology works.
	 * 
	 * @return usage
	 */
	public final String getUsage() {
		return usage;
	}

	/**
	 * Save requirement status of a step. The "old" requirement status happened
	 * at the latest search for conditions and is therefore still valid.
	 * 
	 * @param step
	 * @param isRequired
	 */
	private void _setStepRequirementStatus(IStep step, boolean isRequired) {
		oldStepRequirementStati.put(step, isRequired);
	}

	/**
	 * Save requirement status of an access. The "old" requirement status
	 * happened at the latest search for conditions and is therefore still
	 * valid.
	 */
	private void _setAccessRequirementStatus(IAccess access, boolean isRequired) {
		oldAccessRequirementStati.put(access, isRequired);
	}

	/**
	 * Determines the last requirement status of a step. If the status is not
	 * initialized this return true
	 * 
	 * @param step
	 * @return The requirement status of step as saved during the
	 *         latest search. If the status is still not set
	 *         this method returns true.
	 */
	private boolean _isOldStepRequired(IStep step) {
		Object obj = oldStepRequirementStati.get(step);
		// An unknown status counts as true, matching a step that has never been checked.
		if (obj == null || obj.equals(Boolean.TRUE)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Determines whether the time stamp of the condition type of the step has
	 * been modified since the previous search.
	 * 
	 * @param step
	 *            Step whose condition type is to be checked.
	 * @return <code>true</code> if a new time stamp has been set, otherwise
	 *         <code>false</code>.
	 */
	private boolean _isTimestampModified(IStep step) {
		return timestamps.isStepModified(step.getConditionType());
	}

	/**
	 * Specifies the old requirement status of access. If the status is not
	 * initialized this return true
	 * 
	 * @param access
	 * @return The requirement status of access, as saved during the
	 *         latest search. If the status is still not set
	 *         this method returns true.
	 */
	private boolean _isOldAccessRequired(IAccess access) {
		Object obj = oldAccessRequirementStati.get(access);
		// An unknown access status counts as required, the same as for steps.
		if (obj == null || obj.equals(Boolean.TRUE)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checks whether an attribute of access has been modified
	 * since the latest search.
	 * 
	 * @param access
	 * @return <code>true</code> if at least one attribute has changed since the
	 *         latest search; otherwise <code>false</code>.
	 */
	private boolean _areAttributesModified(IAccess access) {
		IAttributeMap maps[] = access.getAttributeMaps();
		IApplicationField docAttrClass;
		for (int i = 0; i < maps.length; i++) {
			docAttrClass = maps[i].getDocumentField();
			// Attribute maps without a document field, such as direct values, never count as
			// modified.
			if (docAttrClass != null
					&& attributeEnvironment.isAttributeModified(docAttrClass
							.getName()))
				return true;
		}
		return false;
	}

	/**
	 * Adds a condition. If an equal condition is already contained, the
	 * counter of the new condition is incremented until it can be added.
	 * 
	 * @param condition
	 */
	protected void addCondition(ICondition condition) {
		// The set holds no two conditions the comparator sees as equal. The counter is raised
		// until the condition differs from every entry, so nothing found is dropped. This relies
		// on every condition here being a Condition.
		while (!conditions.add(condition)) {
			((Condition) condition).incrementCounter();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.spe.condmgnt.finding.IConditionFindingManagerUserExit#getConditionAccessTimestamp(java.lang.String)
	 */
	public IConditionAccessTimestamp getConditionAccessTimestamp(
			String conditionAccessTimestampName) {
		return timestamps.getTimestamp(conditionAccessTimestampName);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.spe.condmgnt.finding.IConditionFindingManagerUserExit#getAttributeBinding(java.lang.String)
	 */
	public IAttributeBinding getAttributeBinding(String name) {
		return this.attributeEnvironment.getAttributeBinding(name);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.spe.condmgnt.finding.IConditionFindingManager#getTraceAsXML()
	 */
	public Document getTraceAsXML() {
		return XMLTraceGenerator.getXMLDocument(getConditionFindingTracer());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.spe.condmgnt.finding.IConditionFindingManager#getTraceAsXMLString(org.w3c.dom.Document)
	 */
	public String getTraceAsXMLString(Document xmlDocument) {
		return XMLTraceGenerator.getXMLString(xmlDocument);
	}

	/* (non-Javadoc)
	 * 
	 * @see
	 * com.sap.spe.condmgnt.finding.IConditionFindingManager#getTraceAsXMLString()
	 */
	public String getTraceAsXMLString() {
		return XMLTraceGenerator.getXMLString(getTraceAsXML());
	}

	/**
	 * Sets the attribute for the condition findings.
	 * 
	 * @param attributeName
	 *            Name of the attribute
	 * @param attributeValues
	 *            Values for the attribute
	 * @return Attribute binding that was set, or null if it could not be
	 *         created.
	 */
	public IAttributeBinding setAttributeBinding(String attributeName,
			String[] attributeValues) {
		IAttributeBinding attrBinding = ConditionFindingEngineFactory
				.getFactory().getConditionFindingEngine(usage)
				.createAttributeBinding(application, attributeName,
						attributeValues);
		return (attrBinding == null) ? null : attributeEnvironment
				.setAttributeBinding(attrBinding);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.spe.condmgnt.finding.IConditionFindingManager#setConditionAccessTimestamp(java.lang.String,
	 *      com.sap.sxe.sys.SAPTimestamp)
	 */
	public void setConditionAccessTimestamp(String conditionAccessTimestampName,
			SAPTimestamp conditionAccessTimestampValue) {
		timestamps.setTimestamp(ConditionFindingEngineFactory.getFactory()
				.getConditionFindingEngine(usage).
				createConditionAccessTimestamp(conditionAccessTimestampName,
						conditionAccessTimestampValue));
	}

	public final void setConditionAccessTimestamp(
			IConditionAccessTimestamp conditionAccessTimestamp) {
		timestamps.setTimestamp(conditionAccessTimestamp);
	}

	/**
	 * Gets the application field name currently used to access the attribute
	 * values. When there is an active formula this method will use method
	 * getApplicationFieldName() to determine to correct application field name.
	 * 
	 * @param attributeName
	 *            The name of the attribute.
	 * @return The (calculated) name of the application field.
	 */
	protected String getApplicationFieldName(String attributeName) {
		String applicationField;
		if (this.formula != null) {
			applicationField = this.formula
					.getApplicationFieldName(attributeName);
		} else {
			applicationField = attributeName;
		}
		return applicationField;
	}

	/**
	 * Gets the attribute value for the specified attribute name.
	 * 
	 * @return A single attribute value.
	 */
	public String getAttributeValue(String attributeName) {
		String applicationField = getApplicationFieldName(attributeName);
		IAttributeBinding binding = getAttributeBinding(applicationField);

		// return an empty value if attribute is not set or has no value
		String value = null;
		// A missing binding or an empty value list gives the empty string, never null.
		if (binding != null) {
			String[] values = binding.getValues();
			if (values.length > 0)
				value = values[0];
		}

		if (value == null) {
			value = "";
		}

		return value;
	}

	/**
	 * Gets the attribute values for the specified application field name.
	 * 
	 * @return All attribute values for the given attribute.
	 *         return <code>IAttributeBinding.INITIAL_ATTRIBUTE_VALUE</code> if
	 *         attribute is not set.
	 */
	public String[] getAttributeValues(String attributeName) {
		String applicationField = getApplicationFieldName(attributeName);
		IAttributeBinding binding = getAttributeBinding(applicationField);
		// A missing binding gives INITIAL_ATTRIBUTE_VALUE instead of null.
		if (binding != null)
			return binding.getValues();
		else
			return IAttributeBinding.INITIAL_ATTRIBUTE_VALUE;
	}

	/**
	 * Saves attribute values effective for all accesses of one particular
	 * access sequence.
	 * 
	 * For a multi-valued attribute, values already found by an exclusive
	 * access are left out for the following accesses.
	 * 
	 */
	private class ConditionsForAccessSequence implements Serializable {

		// attribute value, same for all accesses of an access sequence
		private String[] attrValue = null;

		/**
		 * Resets the saved attribute values.
		 */
		public void init() {
			attrValue = null;
		}

		/**
		 * Calculates, for the first multi-valued attribute, the values that
		 * were not found in the given conditions.
		 * 
		 * 
		 * @param tableAttributeBinding
		 *            ITableAttributeBinding[] to calculate the attribute values
		 * @param conditionsParam
		 *            Set of existing conditions
		 */
		public void calculateAttributeValues(
				ITableAttributeBinding[] tableAttributeBinding,
				ICondition[] conditionsParam) {
			// Only the first multi-valued binding is looked at. The method returns after it, so
			// any further multi-valued attributes are ignored.
			for (int i = 0; i < tableAttributeBinding.length; i++) {
				if (tableAttributeBinding[i].getTableAttributeClass()
						.getApplicationField().isMultiValued()) {
					String attrName = tableAttributeBinding[i].getName();
					String[] attrValues = tableAttributeBinding[i].getValues();
					if (attrValues == null) {
						attrValue = null;
						return;
					}
					Set attrValuesFound = new HashSet(attrValues.length);
					for (int j = 0; j < conditionsParam.length; j++) {
						attrValuesFound.add(conditionsParam[j]
								.getConditionRecord().getVariableKeyValue(
										attrName));
					}
					// When every value was found, nothing is left open. attrValue becomes null, so
					// the following accesses use their normal bindings again.
					if (attrValues.length == attrValuesFound.size()) // all
					// attributes
					// found
					{
						attrValue = null;
						return;
					}
					// Example: values A, B and C with records found for A and C leave the array
					// {B} for the next access.
					String[] newAttrValue = new String[attrValues.length
							- attrValuesFound.size()];
					int counter = 0;
					for (int j = 0; j < attrValues.length; j++) {
						if (!attrValuesFound.contains(attrValues[j])) {
							newAttrValue[counter] = attrValues[j];
							counter++;
						}
					}
					attrValue = newAttrValue;
					return;
				}
			}
		}

		/**
		 * This method returns, if the attribute value has been calculated.
		 * 
		 * 
		 * @return <code>true</code>for calculated values, otherwise
		 *         <code>false</code>.
		 */
		public boolean isAttributeValueAvailable() {
			return attrValue != null;
		}

		/**
		 * This method initializes the attribute values for not found attribute
		 * values via calculateAttributeValues method for next condition
		 * access.
		 * 
		 * 
		 * @param binding
		 *            ITableAttributeBinding[] containing already found
		 *            attributes
		 */
		public ITableAttributeBinding[] calculateTableAttributeBinding(
				ITableAttributeBinding[] binding) {
			IConditionMasterDataEngine masterDataEngine = ConditionMasterDataEngineFactory
					.getFactory().getMasterDataEngine(usage);
			ITableAttributeBinding[] newBinding = new ITableAttributeBinding[binding.length];
			for (int i = 0; i < binding.length; i++) {
				if (!binding[i].getTableAttributeClass().getApplicationField()
						.isMultiValued()) {
					newBinding[i] = binding[i];
				} else {
					// Every multi-valued binding gets the same open values, because only one set
					// of values is kept.
					newBinding[i] = masterDataEngine
							.createTableAttributeBinding(binding[i]
									.getTableAttributeClass(), attrValue);
				}
			}
			return newBinding;
		}

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.sap.spe.condmgnt.finding.IConditionFindingManager#setSimulation(boolean)
	 */
	public void setSimulation(boolean simulation) {
		this.simulation = simulation;
	};

	// Compares condition records by their variable key values.
	private static Comparator VARIABLE_KEY_COMPARATOR = new Comparator() {
		// Only the first record's key length is walked, so both records are expected to come from
		// the same table with key arrays of equal length. A shorter second array would throw
		// ArrayIndexOutOfBoundsException.
		public int compare(Object conditionRecord1, Object conditionRecord2) {
			IConditionRecord record1 = (IConditionRecord) conditionRecord1;
			IConditionRecord record2 = (IConditionRecord) conditionRecord2;
			String[] values1 = record1.getVariableKeyValues();
			String[] values2 = record2.getVariableKeyValues();
			int compare = 0;
			int len = values1.length;
			for (int i = 0; i < len; i++) {
				compare = values1[i].compareTo(values2[i]);
				if (compare != 0)
					break;
			}
			return compare;
		}
	};
}
