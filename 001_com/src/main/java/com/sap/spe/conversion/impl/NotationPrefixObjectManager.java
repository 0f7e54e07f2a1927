/*
 * Reads the single NotationPrefixTO cached under NotationPrefixBuilder's ID and returns its direct
 * or indirect prefix, going to the cache afresh on each call.
 */
package com.sap.spe.conversion.impl;

import com.sap.spe.conversion.to.NotationPrefixTO;

public class NotationPrefixObjectManager extends ConversionObjectManager
{
  public String getDirectNotationPrefix()
  {
    NotationPrefixTO npto = (NotationPrefixTO)getCacheFacade().get(
    NotationPrefixBuilder.BUILDER_ID, false);

    return npto.directNotationPrefix;
  }

  public String getIndirectNotationPrefix()
  {
    NotationPrefixTO npto = (NotationPrefixTO)getCacheFacade().get(
    NotationPrefixBuilder.BUILDER_ID, false);

    return npto.indirectNotationPrefix;
  }
}
