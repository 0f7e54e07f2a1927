/*
 * Supplies a fixed, in-memory set of copy types rather than reading a table; getCopyTypes builds
 * four CopyTypeTO objects through createCopyType, so each call returns a new list.
 */
package com.sap.spe.pricing.customizing.dao.legacy;

import com.sap.spe.pricing.customizing.dao.CopyTypeDAO;
import com.sap.spe.pricing.customizing.to.CopyTypeTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CopyTypeDAOImpl implements CopyTypeDAO  {

  /* (non-Javadoc)
   * @see com.sap.spe.pricing.customizing.dao.CopyTypeDAO#getCopyTypes()
   */
  public List getCopyTypes() {
    // List order is insertion order, which follows the names, not the formula numbers: "02100"
    // carries formula 4 and still comes before "03000" with formula 3.
    List returnList = new ArrayList(4);

    returnList.add(createCopyType("01000", 1, 'A'));
    returnList.add(createCopyType("02000", 2, 'A'));
    returnList.add(createCopyType("02100", 4, 'A'));
    returnList.add(createCopyType("03000", 3, 'A'));

    return returnList;
  }

  public Map getDescriptions(String language) {
    return null;
  }

  /**
   * All three arguments go straight into a new transfer object; every entry built here passes 'A'
   * as the flag.
   */
  private CopyTypeTO createCopyType(String name, int formulaNumber, char copyAbsoluteItemConditions) {
      CopyTypeTO copyType = new CopyTypeTO();

      copyType.name = name;
      copyType.formulaNumber = formulaNumber;
      copyType.copyAbsoluteItemConditions = copyAbsoluteItemConditions;

      return copyType;
  }
}
