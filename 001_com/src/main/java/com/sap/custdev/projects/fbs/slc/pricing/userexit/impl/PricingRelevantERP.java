package com.sap.custdev.projects.fbs.slc.pricing.userexit.impl;

import com.sap.spe.condmgnt.customizing.IAccess;
import com.sap.spe.condmgnt.customizing.IStep;
import com.sap.spe.condmgnt.finding.userexit.IConditionFindingManagerUserExit;
import com.sap.spe.condmgnt.finding.userexit.RequirementAdapter;

public class PricingRelevantERP extends RequirementAdapter
{
  public PricingRelevantERP() {}

  public boolean checkRequirement(IConditionFindingManagerUserExit item, IStep step, IAccess access)
  {
    String prsfd = item.getAttributeValue("PRSFD");
    String kznep = item.getAttributeValue("KZNEP");

    // An item is not pricing relevant unless PRSFD holds any of the characters B or X after
    // trimming. A null PRSFD counts as containing nothing.
    if (!containsAny(prsfd, "BX"))
    {
      return false;
    }

    // Only a KZNEP of exactly one blank fails here; an empty string passes. A null KZNEP throws a
    // NullPointerException.
    if (kznep.equals(" "))
    {
      return false;
    }


    return true;
  }

  /**
   * True when any character of op1 appears in op2, both trimmed. Either argument null gives false.
   * Example: op1 " AX " matches on X.
   */
  private boolean containsAny(String op1, String op2) {
    boolean ret = false;

    if ((op1 != null) && (op2 != null)) {
      op1 = op1.trim();
      char[] chars = op2.trim().toCharArray();

      for (int i = 0; i < op1.length(); i++) {
        char tmpChar = op1.charAt(i);

        for (int j = 0; j < chars.length; j++) {
          if (tmpChar == chars[j]) {
            ret = true;

            // Only the inner loop is left; the outer loop keeps scanning, which changes the cost
            // but not the result.
            break;
          }
        }
      }
    }

    return ret;
  }
}
