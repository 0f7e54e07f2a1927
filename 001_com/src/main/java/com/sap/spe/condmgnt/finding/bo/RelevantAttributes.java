package com.sap.spe.condmgnt.finding.bo;

import com.sap.spe.condmgnt.Configuration;
import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IAccess;
import com.sap.spe.condmgnt.customizing.IAccessSequence;
import com.sap.spe.condmgnt.customizing.IAttributeMap;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.customizing.IProcedure;
import com.sap.spe.condmgnt.customizing.IStep;
import com.sap.spe.condmgnt.customizing.IUserExitFormula;
import com.sap.spe.condmgnt.customizing.IUserExitFormulaContainer;
import com.sap.spe.condmgnt.exception.FormulaIsMissingException;
import com.sap.spe.condmgnt.finding.IRelevantAttributes;
import com.sap.vmc.logging.Location;

import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * This class is a base implementation for IRelevantAttributes and determines and provides the application fields that are relevant
 * for an IProcedure.
 *
 */
public class RelevantAttributes
	implements IRelevantAttributes
{
	protected static final Location LOCATION = Location.getLocation(RelevantAttributes.class);
	/**
	 * The procedure for which relevant application fields are provided.
	 */
	protected IProcedure procedure;
	/**
	 * The names of relevant application fields.
	 */
	protected String[] attributeNames;
	/**
	 * The names of relevant application fields as collected from the procedure,
	 * before determineRelevantAttributeNames(SortedSet) is applied.
	 */
	protected String[] attributeNamesInternal;

	/**
	 * The names of application fields that contain condition access timestamps for a procedure.
	 */
	protected String[] conditionAccessTimestampNames;
	/**
	 * The names of application fields that contain condition access timestamps for a procedure,
	 * before determineConditionAccessTimestampNames(SortedSet) is applied.
	 * @see #attributeNamesInternal
	 */
	protected String[] conditionAccessTimestampNamesInternal;

	public RelevantAttributes(IProcedure procedureParam)
	{
		procedure = procedureParam;
		// condition access timestamps are determined first
		_determineRelevantConditionAccessTimestamps();
		_determineRelevantAttributes();
	}

	/**
	 * Gets the names of application fields that are relevant.
	 * @return application field names (visible, not internal)
	 */
	@Override
	public String[] getRelevantAttributes()
	{
		return attributeNames;
	}

	/**
	 * Gets the names of application fields that are relevant.
	 * @return application field names (internal)
	 * @see #attributeNamesInternal
	 */
	public String[] getRelevantAttributesInternal()
	{
		return attributeNamesInternal;
	}

	/**
	 * Gets the names of application fields that contain condition access timestamps for a procedure.
	 * @return condition access timestamp names (visible, not internal)
	 */
	@Override
	public String[] getConditionAccessTimestampNames()
	{
		return conditionAccessTimestampNames;
	}

	/**
	 * Gets the names of application fields that contain condition access timestamps for a procedure.
	 * @return condition access timestamp names (internal)
	 */
	public String[] getConditionAccessTimestampNamesInternal()
	{
		return conditionAccessTimestampNamesInternal;
	}

	private void _determineRelevantConditionAccessTimestamps()
	{
		SortedSet relevantAttributeVector = new TreeSet();

		// With a null procedure both name arrays end up empty, not null.
		if (procedure != null)
		{
			IStep[] steps = procedure.getSteps();

			for (int i = 0; i < steps.length; i++)
			{
				if (steps[i].getConditionType() != null)
				{
					// Condition types without a timestamp name, whether null or empty, contribute
					// nothing.
					if(   steps[i].getConditionType().getConditionAccessTimestampName() != null
					   && !steps[i].getConditionType().getConditionAccessTimestampName().equals(""))
					{
						relevantAttributeVector.add(steps[i].getConditionType().getConditionAccessTimestampName());
					}
				}
			}
		}

		// The internal array is copied before the hook runs, so it keeps the names collected from
		// the procedure even when a subclass changes the set.
		conditionAccessTimestampNamesInternal = new String[relevantAttributeVector.size()];
		relevantAttributeVector.toArray(conditionAccessTimestampNamesInternal);

		determineConditionAccessTimestampNames(relevantAttributeVector);

		// The visible array is built after the hook, so it holds whatever the subclass left in the
		// set.
		conditionAccessTimestampNames = new String[relevantAttributeVector.size()];
		relevantAttributeVector.toArray(conditionAccessTimestampNames);
	}

	/**
	 * Determines the relevant application fields from the requirements of the steps and accesses
	 * and from the variable key fields of the access attribute maps.
	 */
	private void _determineRelevantAttributes()
	{
		// A TreeSet removes duplicate names across steps and accesses and keeps the result sorted
		// alphabetically.
		SortedSet relevantAttributeVector = new TreeSet();

		if (procedure != null)
		{
			IStep[] steps = procedure.getSteps();

			for (int stepCount = 0; stepCount < steps.length;
						stepCount++)
			{
				IConditionType conditionType = steps[stepCount].getConditionType();

				//application fields of the step requirement
				String[] stepRelAttr = determineRelevantAttributeNames(steps[stepCount]);
				for(int i = 0; i < stepRelAttr.length; i++) relevantAttributeVector.add(stepRelAttr[i]);

				if (conditionType != null)
				{
					IAccessSequence accessSequence = conditionType.getAccessSequence();

					if (accessSequence != null)
					{
						IAccess[] accesses = accessSequence.getAccesses();

						for (int accessCount = 0;
									 accessCount < accesses.length;
									 accessCount++)
						{
							//determine relevant attributes from requirement checks for an access
							String[] accessRelAttr = determineRelevantAttributeNames(steps[stepCount], accesses[accessCount]);
							for(int i = 0; i < accessRelAttr.length; i++) relevantAttributeVector.add(accessRelAttr[i]);

							IAttributeMap[] attributeMaps = accesses[accessCount].getAttributeMaps();

							for (int mapCount = 0;
										 mapCount < attributeMaps.length;
										 mapCount++)
							{
								// Only access fields without a direct value and of type ' ' or 'A'
								// are collected, and only when the table field is part of the
								// variable key and the attribute map names a document field.
								if(   attributeMaps[mapCount].getDirectValue() == null
								   && (   attributeMaps[mapCount].getAccessFieldType() == ' '
										|| attributeMaps[mapCount].getAccessFieldType() == 'A'))
								{
									if (attributeMaps[mapCount].getTableField().isPartOfVariableKey())
									{
										if (attributeMaps[mapCount].getDocumentField() != null)
										{
											relevantAttributeVector.add(attributeMaps[mapCount].getDocumentField().getName());
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// As with the timestamps, the internal array holds the names from before the subclass
		// hook.
		attributeNamesInternal = new String[relevantAttributeVector.size()];
		relevantAttributeVector.toArray(attributeNamesInternal);

		determineRelevantAttributeNames(relevantAttributeVector);

		attributeNames = new String[relevantAttributeVector.size()];
		relevantAttributeVector.toArray(attributeNames);
	}

/**
 * Hook for subclasses to adjust the relevant application field names;
 * this implementation leaves the set unchanged.
 */
	protected void determineRelevantAttributeNames(SortedSet attributeNameSet)
	{
	}

	/**
	 * Hook for subclasses to adjust the names of condition access timestamps for a procedure;
	 * this implementation leaves the set unchanged.
	 */
	protected void determineConditionAccessTimestampNames(SortedSet conditionAccessTimestampNameSet)
	{
	}

	/**
	 * Determines the relevant application field names of the step requirement
	 */
	protected String[] determineRelevantAttributeNames(IStep step)
	{
		String[] relevantAttributes = new String[0];
		int requirementNumber = step.getRequirementNumber();
		// Requirement number 0 means no requirement, and the method returns an empty array.
		if(requirementNumber != 0)
		{
			try
			{
				// The "REQ" container is looked up again on every call, for the procedure's usage
				// and application.
				IUserExitFormulaContainer formulas =
					ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(procedure.getUsage()).getUserExitFormulas(procedure.getApplication(), "REQ");
				IUserExitFormula formula = formulas.getFormula(requirementNumber);
				String[] fieldNames = formula.getApplicationFieldNames();
				if (fieldNames != null)
				{
					relevantAttributes = fieldNames;
				}
			}
			catch(FormulaIsMissingException ex)
			{
				Configuration.CATEGORY.warning(LOCATION, ex.getMessageClass(), ex.getMessageNr(), ex.getNumberedArguments());
			}
		}
		return relevantAttributes;
	}

	/**
	 * Determines the relevant application field names of the access requirement
	 */
	protected String[] determineRelevantAttributeNames(IStep step, IAccess access)
	{
		String[] relevantAttributes = new String[0];
		int requirementNumber = access.getRequirementNumber();
		if(requirementNumber != 0)
		{
			try
			{
				IUserExitFormulaContainer formulas =
										ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(procedure.getUsage()).getUserExitFormulas(procedure.getApplication(), "REQ");
				IUserExitFormula formula = formulas.getFormula(requirementNumber);
				String[] fieldNames = formula.getApplicationFieldNames();
				if (fieldNames != null)
				{
					relevantAttributes = fieldNames;
				}
			}
			catch(FormulaIsMissingException ex)
			{
				Configuration.CATEGORY.warning(LOCATION, ex.getMessageClass(), ex.getMessageNr(), ex.getNumberedArguments());
			}
		}
		return relevantAttributes;
	}

	/**
	 * Adds the application field names of a requirement or formula.
	 * @param attributes The set to which the application field names are added.
	 * @param formulaNumber The number of the requirement or formula.
	 * @param formulaType Specifies whether a requirement or formula is to be determined.
	 */
	protected void determineRelevantAttributeNames(Set attributes, int formulaNumber, String formulaType)
	{
		// The formula type is passed through to the customizing engine as it stands, and 0 adds
		// nothing.
		if(formulaNumber != 0)
		{
			try
			{
				IUserExitFormulaContainer formulaContainer = ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(procedure.getUsage()).getUserExitFormulas(procedure.getApplication(), formulaType);
				IUserExitFormula formula = formulaContainer.getFormula(formulaNumber);
				determineRelevantAttributeNames(attributes, formula);
			}
			catch(FormulaIsMissingException ex)
			{
				Configuration.CATEGORY.warning(LOCATION, ex.getMessageClass(), ex.getMessageNr(), ex.getNumberedArguments());
			}
		}
	}

	/**
	 * Adds the application field names of a requirement or formula
	 * that are not yet contained in the set.
	 * @param attributes The set to which the application field names are added.
	 * @param formula The requirement or formula.
	 */
	protected void determineRelevantAttributeNames(Set attributes, IUserExitFormula formula)
	{
		String[] relevantAttributes = formula.getApplicationFieldNames();
		// A formula may return null field names; those add nothing, as in the two
		// array-returning variants above, which then return an empty array.
		if (relevantAttributes != null)
		{
			for(int i = 0; i < relevantAttributes.length; i++)
			{
				if(!attributes.contains(relevantAttributes[i]))
				{
					attributes.add(relevantAttributes[i]);
				}
			}
		}
	}
}
