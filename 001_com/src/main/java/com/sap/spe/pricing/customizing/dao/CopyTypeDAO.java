package com.sap.spe.pricing.customizing.dao;

import java.util.List;
import java.util.Map;

/**
 * Reads copy types and their language-dependent descriptions for the current client.
 */
public interface CopyTypeDAO {

  /**
   * Retrieves all available copy type instances.
   *
   * @return
   */
  List getCopyTypes();
  
  /**
   * For a given language a map of the descriptions (String(name) -> String(description)) of all copy
   * types is returned.
   * 
   * @param language
   * @return
   */
  Map getDescriptions(String language);
  
}
