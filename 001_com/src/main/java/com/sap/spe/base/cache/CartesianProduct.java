package com.sap.spe.base.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * This class allows to get a cartesian product of a keys array.
 * The keys are separated by the constant SEP, which is "|".
 * The result list will contain all combination of each key with all other keys.
 *
 */
public abstract class CartesianProduct {
  /**
   * Separator placed between the parts of a composite key.
   */
  public final static char SEP = "|".charAt(0);

  /**
   * Shared empty seed; it is never appended to, since each step copies it into a new buffer.
   */
  private static final StringBuffer initialBuffer = new StringBuffer(0);

  /**
   * For example {{"a"},{"x","y"}} yields "a|x" and "a|y"; empty arrays contribute an empty part.
   */
  public static final List calculate(String[][] keyArray) {
    int amount = keyArray.length;

    boolean simple = true;
    StringBuffer resultStringBuffer = new StringBuffer(100);
    List ret = new ArrayList();
    // Fast path: when every array holds at most one value the single key is built directly.
    for (int i = amount;i > 0; i --) {
       String[] attr = keyArray[amount - i];
       if (attr.length > 1) {
         simple = false;
         break;
       }
       if (attr.length != 0) {
          resultStringBuffer.append(attr[0]);
       }
       if (i > 1)
        resultStringBuffer.append(SEP);
    }
    if (simple) {
      ret.add(resultStringBuffer.toString());
    }
    else {
      recursiveCalculation(initialBuffer, keyArray, ret, 0);
    }
    return ret;
  }

  private static void recursiveCalculation(StringBuffer buffer, String[][] listArray, List result, int index) {
    String[] attr = listArray[index];
    // An empty array adds an empty slot but still keeps its separator.
    if (attr.length == 0) {
      if (index < listArray.length -1)
        recursiveCalculation(new StringBuffer(buffer.toString()).append(SEP), listArray, result, ++index);
      else
        result.add(buffer.toString());
    }
    else
      for (int c = 0; c < attr.length; c++) {
        StringBuffer partial = new StringBuffer(buffer.toString());
        partial.append(attr[c]);
        if (index < listArray.length -1)
          recursiveCalculation(partial.append(SEP), listArray, result, index + 1);
        else
          result.add(partial.toString());
      }
  }

}
