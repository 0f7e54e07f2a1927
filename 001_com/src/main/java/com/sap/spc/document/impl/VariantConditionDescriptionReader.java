/*
 * Static front end that returns descriptions for variant conditions by delegating to a single
 * service chosen while the class loads. With a local database, initService instantiates the class
 * named by a system property, or falls back to the null service when the property is absent or the
 * class cannot be loaded or instantiated. Otherwise it always uses the APD-based service.
 */
package com.sap.spc.document.impl;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sxe.Environment;
import com.sap.sxe.sys.language;

public class VariantConditionDescriptionReader {




    /**
     * System property key read by initService; its value must be a fully qualified class name with
     * an accessible no-argument constructor that implements
     * VariantConditionDescriptionReaderService.
     */
    public static String C_VARIANT_CONDITION_DESCRIPTION_READER = "spc.varianConditionReader";
    private final static ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(VariantConditionDescriptionReader.class.getName());
    /**
     * Assigned once during static initialization, which runs in textual order, so the logging
     * field above is already set when initService logs.
     */
    private static VariantConditionDescriptionReaderService service = initService();


    public static String[] getVariantConditionDescriptions(String[] variantConditions, language lang)
    {
      return service.getVariantConditionDescriptions(variantConditions, lang);
    }


  private static VariantConditionDescriptionReaderService initService()
  {
    if (service != null)
    {
      return service;
    }
    else
    {
      if (Environment.is_local_db())
      {
        try
        {

          if (System.getProperties().get(C_VARIANT_CONDITION_DESCRIPTION_READER) != null)
          {
            String classForName = (String)System.getProperties().get(C_VARIANT_CONDITION_DESCRIPTION_READER);
            logging.debugT("initService",new Object[] {classForName});
            return (VariantConditionDescriptionReaderService)Class.forName(classForName).newInstance();
          }
          else
          {
            return new NullVariantConditionDescriptionReaderService();
          }
        }
        catch(InstantiationException ie)
        {
          logging.warningT("initService",new Object[] {service});
          return new NullVariantConditionDescriptionReaderService();
        }
        catch(IllegalAccessException iae)
        {
          logging.warningT("initService",new Object[] {service});
          return new NullVariantConditionDescriptionReaderService();
        }
        catch(ClassNotFoundException cnfe)
        {
          logging.warningT("initService",new Object[] {service});
          return new NullVariantConditionDescriptionReaderService();
        }
      }
      else
      {
        return new APDVariantConditionDescriptionReaderService();
      }
    }

  }

}
