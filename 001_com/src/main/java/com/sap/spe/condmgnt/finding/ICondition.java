package com.sap.spe.condmgnt.finding;

import com.sap.spe.condmgnt.customizing.IAccess;
import com.sap.spe.condmgnt.customizing.IStep;
import com.sap.spe.condmgnt.masterdata.IConditionRecord;
import com.sap.sxe.sys.SAPTimestamp;

/**
 * A unique Condition record used in price calculation according to the customizing of a given access.
 * <br> The price calculation add the <code>amount</code> of a condition to all the base of the formula
 * that depends on their step.
 * <ul>This is an example as simple considering three fix steps 10, 20, 30 :
 *   <li>Condition step 10 = 5%, then we get : Base=100, Value10=5: net price = 105</li>
 *   <li>Condition step 20 = &#64;20, then we get : Base=105, Value20=21: net price = 126</li>
 *   <li>Condition step 30 = &#64;20, then we get : Base=126, Value20=25,2: net price = 151,2</li>
 * </ul>
 * An example realized with flexible steps would be:
 * <ul> considering three flexible steps 12 (BASPR = step 10), 15 (BASPR = step 10), 17 (BASPR = step 15) :
 *   <li>Condition step 10 = 5%, then we get : Base=100, Value10=5: net price = 105</li>
 *   <li>Condition step 15 = &#64;20, then we get : Base=105, Value15=21: net price = 126</li>
 *   <li>Condition step 17 = &#64;20, then we get : Base=126, Value15= 20% from 21 = 4.2, Value20=25,2:
 *       net price = 155,4</li>
 * </ul>
 * Currencies have to be considered. If there is a condition with "&#64;" as condition class, then only
 * the value of the condition type is added and the condition amounts are actually not added. If there are
 * multiple currencies "&#64;" are added seperatly in the condition currency which does not depend on the
 * sum (in the same currency) of the condition amounts. If there are conditions of different currencies
 * the result (total) is shown in document currency, meaning that the condition amounts are actually
 * added and transformed (exchange rate).
 * <br>A condition has a reference to the IAccess instance which produced it.
 * <br><code>*.ItemConditionDB.getCondition(Step)</code> retrieves the FiPoRecord that is the <b>mother</b>
 * <b>condition</b> (the comparison is made only on Step and Counter).
 * The counter is incremented  anytime the <b>same condition</b> is
 * found again. ("<b>same condition</b> having its own <code>discounts/charges (Income/Expense)</code>
 * conbtitution") <br>
 * If <code>accessNode.ShouldStop = true</code> for a given
 * access and price must be calculated anyway, then <code>uninteruptable = true</code>.
 */
public interface ICondition
{

  /**
   * Returns the access of this condition.
   * 
   * @return the access of this condition
   */
  public IAccess getAccess();

  /**
   * Returns the step of this condition.
   * <p>
   * If this condition is handed before the first step of this condition's procedure or, in case of
   * a requirement step, if no step can be found which has the fullfilled requirement, null is
   * returned.
   * 
   * @return the step of this condition.
   *         <code>null</code> is returned, if the procedure contains no step for the condition
   *         type of this condition.
   */
  public IStep getStep();

  /**
   * Returns the step number of this condition.
   * 
   * @return the step number of this condition.
   */
  public int getStepNumber();
  
  /**
   * Returns the timestamp used by this condition.
   * @return The timestamp used by this condition.
   */
  public SAPTimestamp getConditionFindingTimestamp();

  /**
   * @return the conditionRecord
   */
  public IConditionRecord getConditionRecord();

  /**
   * Returns the counter of this condition.
   * <p>
   * The counter allows to identify two identical conditions
   * (stackings). The first stacked condition is the mother condition
   * and contains the brutto amount which means the added amount of
   * all conditions accessed by the same master data.<br>
   * The stacked conditions causes no further price modifications but
   * show only the single amount. (internal resolution)
   * Use <code>VbapViewFI.getCondition()</code> to get the mother
   * condition of this condition.
   * @return previous number of condition in this stack.
   */
  public int getCounter();

}
