package com.sap.spe.condmgnt.finding.bo;

import com.sap.spe.condmgnt.customizing.IAccess;
import com.sap.spe.condmgnt.customizing.IStep;
import com.sap.spe.condmgnt.finding.ICondition;
import com.sap.spe.condmgnt.finding.exc.InvalidSupplementaryCondition;
import com.sap.spe.condmgnt.masterdata.IConditionRecord;
import com.sap.spe.condmgnt.masterdata.ISupplementaryConditionRecord;
import com.sap.sxe.sys.SAPTimestamp;

import java.io.Serializable;

/**
 *  A Condition record used in price calculation according to the customizing of a given access. <br>
 *  The future price calculation will add the <code>amount</code> of this
 *  condition to all the base of the formula that depends on their step. <br>
 *  This is an example as simple considering three fix steps 10, 20, 30 :
 *  <ul>
 *    <li>Condition step 10 = 5%, then we get : Base=100, Value10=5: net price = 105</li>
 *    <li>Condition step 20 = &#64;20, then we get : Base=105, Value20=21: net price = 126</li>
 *    <li>Condition step 30 = &#64;20, then we get : Base=126, Value20=25,2: net price = 151,2</li>
 *  </ul>
 *  An example realized with flexible steps would be:
 *  <ul>
 *    <li>considering three flexible steps 12 (BASPR = step 10), 15 (BASPR = step 10), 17 (BASPR = step 15) :</li>
 *    <li>Condition step 10 = 5%, then we get : Base=100, Value10=5: net price = 105</li>
 *    <li>Condition step 15 = &#64;20, then we get : Base=105, Value15=21: net price = 126</li>
 *    <li>Condition step 17 = &#64;20, then we get : Base=126, Value15= 20% from 21 = 4.2, Value20=25,2:
 *        net price = 155,4</li>
 *  </ul>
 *  Currencies have to be considered. If there is a condition with "&#64;" as condition class then only
 *  the the value of the condition type is added and the condition amounts are actually not added. If
 *  there are multiple currencies "&#64;" are added seperatly in the condition currency which does not
 *  depend on the sum (in the same currency) of the condition amounts. If there are conditions of
 *  different currencys the result (total) is shown in document currency, meaning that the condition amounts
 *  are actually added and transformed (exchange rate). <br>
 *  A condition has a reference to the IAccess instance which produced it.
 *  <code>*.ItemConditionDB.getCondition(Step)</code> retrieves the FiPoRecord
 *  that is the <b>mother</b> <b>condition</b>
 *   (the comparation is made only on Step and Counter).
 *  The counter is incremented  anytime the <b>same condition</b> is
 *  found again. ("<b>same condition</b> having its own <code>discounts/charges
 *  (Income/Expense)</code> conbtitution") <br>
 *  If <code>accessNode.ShouldStop = true</code> for a given
 *  access and price must be calculated anyway then <code>uninteruptable = true</code>.
 *
 */
public class Condition implements ICondition, Cloneable, Serializable 
{
  protected IAccess      access;
  protected IStep        step;
  protected SAPTimestamp conditionFindingTimestamp;
  protected IConditionRecord conditionRecord;
  protected int          counter;
  protected int          stepNumber;
  
  /**
   * Constructs a new Condition with the given parameters and a counter of 1.
   * For a supplementary condition record the step of its condition type in the
   * procedure of the given step is used.
   * @param stepParam  The step of this condition.
   * @param accessParam  The access that delivers this condition.
   * @param conditionRecordParam  The condition record of this condition.
   * @param conditionFindingTimestampParam  Timestamp used for this access.
   */
  
  public Condition(
          IStep stepParam,
          IAccess accessParam,
          IConditionRecord conditionRecordParam,
          SAPTimestamp conditionFindingTimestampParam) 
  { 
    // A supplementary record is moved to the step of its own condition type in the same procedure,
    // not the step it was found at.
    if (conditionRecordParam instanceof ISupplementaryConditionRecord && stepParam != null) 
    {
      step = stepParam.getProcedure().determineStepOfConditionType(conditionRecordParam.getConditionType().getName());
      // The condition type is not in the procedure, so the supplementary condition cannot be
      // placed and is rejected.
      if (step == null)
      {
        throw new InvalidSupplementaryCondition(
                "Supplementary condition ignored: Condition type " +
                conditionRecordParam.getConditionType().getName() +
                " not contained in pricing procedure " +
                stepParam.getProcedure().getName() + ".");      
      }
    }
    else
      step = stepParam;
    
    // Every condition starts as the first of its stack. incrementCounter numbers later
    // repetitions.
    counter = 1;
    access = accessParam;
    conditionRecord = conditionRecordParam;
    conditionFindingTimestamp = conditionFindingTimestampParam;
    // With no step, stepNumber stays 0, so such conditions sort before all numbered steps in
    // ConditionComparator.
    if (step != null)
    {
      stepNumber = step.getStepNumber();
    }
  }

  /**
   * Builds a condition with no access, record, step or timestamp, holding only step number and
   * counter. It suits comparison by ConditionComparator, and getStep returns null for it.
   */
  public Condition(
      int stepNumberParam,
      int counterParam) 
  { 
      stepNumber = stepNumberParam;     
      counter = counterParam;
  }  
  
  
  
  public final IStep getStep() {
    return step;
  }
  

  /* (non-Javadoc)
   * @see com.sap.spe.condmgnt.finding.ICondition#getStepNumber()
   */
  public int getStepNumber() 
  {
    return stepNumber;
  }

  
  
  /**
   * Returns the timestamp used for this condition.
   */
  public SAPTimestamp getConditionFindingTimestamp() 
  {
    return conditionFindingTimestamp;
  }



  /**
   * @return the conditionRecord
   */
  public IConditionRecord getConditionRecord() 
  {
    return conditionRecord;
  }




  public IAccess getAccess() {
    return access;
  }

  public Object clone() throws CloneNotSupportedException {

    // Shallow copy: the clone shares the step, access, record and timestamp objects with this
    // condition.
    return super.clone();

  }

  /**
   * Tallies the counter to indicate a repeated condition in the
   * calculating procedure.
   */
  public void incrementCounter() {
    counter++;
  }
  
  public void setCounter(int c) {
    counter = c;
  }
    
  public final int getCounter() {
    return counter;
  }

}
