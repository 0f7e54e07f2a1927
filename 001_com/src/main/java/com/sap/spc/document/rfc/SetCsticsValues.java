package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.CsticValueFormat;
import com.sap.sce.front.base.Instance;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;

import java.util.Vector;

/**
 * Sets characteristic values of an instance of a configuration.
 */
public class SetCsticsValues
         extends SCECommand
         implements Handler, ISetCsticsValues
{
  @Override
  public void init(HandlerContext context)
  {}

  @Override
  public void destroy()
  {}

  /**
   * @exception AbapException:
   */
  @Override
  public void handleRequest()
         throws AbapException
  {
    String msg;
    Instance   inst;

    logging =  LoggingServiceFactory.getLoggingHandle(SetCsticsValues.class.getName());

    JCoFunction function            = functionCall.getCallDescription();
    JCoParameterList   imports  = function.getImportParameterList();

    // Retrieve config
    Config config = getConfig();
    if ( config == null )
    {
      msg = "Configuration missing";
      logging.errorT(msg);
      throw new  AbapException("EXCEPTION_CONFIG_NULL", msg);
    }

    // Retrieve instance
    String sUid = getImportString(imports,    "INST_ID");
    if ( sUid == null )
    {
      msg = "Missing parameter INST_ID";
      logging.errorT(msg);
      throw new AbapException("COMMAND_EXCEPTION", msg);
    }
    // INST_ID must be a decimal integer. A parse failure becomes COMMAND_EXCEPTION in
    // SCECommand.handleRequest.
    inst = config.getInstance(Integer.parseInt(sUid));
    if ( inst == null )
    {
      msg = "Instance not found: INST_ID=" + sUid;
      logging.errorT(msg);
      throw new AbapException("COMMAND_EXCEPTION", msg);
    }

    // Value from import
    JCoTable  valuesToSet = imports.getTable("VALUES_TO_SET");
		logging.debugT("VALUES_TO_SET=" + valuesToSet.toXML());
    // Defaults to internal format; each value row may override it through FORMAT_VALUE.
    boolean formatValues = getBoolean(imports, "FORMAT_VALUES", false);

    // Set values
    try
    {
      // If we set more than one value, we disable the multivalue check, otherwise
      // this would surely fail. Of course, we re-enable it afterwards!
      config.setCheckEnabled(false);

      DeleteCsticsValues._handleValues(inst, valuesToSet, formatValues, 'S');
    }
    finally
    {
      // this will change the internal state/flags of the configuration!
      config.setCheckEnabled(true);
    }
    // Runs only after the check is re-enabled, and is skipped if setting values throws.
    setConfigHasChanged(config);
    updateItem(config);
  }
  /**
   * Set values of characteristic cstic (given through id or name)
   * @param   cstic         Characteristics in configuration (inst)
   * @param   csticValues   Table of characteristic values  (valuesToSet) from RFC
   * @param   isLocaleDependent false: Values have internal format
   *                            true:  Values have external format
  *                             only used if value does not specify FORMAT_VALUES explicitly
   */
	static void _setCsticValues(Cstic cstic, JCoTable  csticValues,
		boolean isLocaleDependent)
	{
		String sublocation = "_setCsticValues(...)";
		logging.entering(sublocation);

		// null leaves the characteristic untouched, while an empty table clears all of its values.
		if (csticValues == null)
		{
			logging.debugT("characteristic " +
					cstic.getName() + ": no values set");
			return;
		}

		//clear all values
		if (csticValues.getNumRows() == 0)
		{
			cstic.clearValues();
			logging.debugT("characteristic " +
					cstic.getName() + ": all values cleared");
			return;
		}

		// Check if the value is initial and in this case clear the
		// assignment.
		// Special rule for initial values: string is initial if it only
		// consists of blanks
		if (csticValues.getNumRows() == 1)
		{
			// A single blank VALUE_NAME row is a second way to clear. Blank entries among several
			// rows are passed on as values.
			csticValues.firstRow();
			String valueName = csticValues.getString("VALUE_NAME");
			if (valueName.trim().equals(""))
			{
				try
				{
					cstic.clearValues();
					logging.debugT("characteristic " +
					cstic.getName() + ": all values cleared");
				}
				catch (Exception e)
				{
					logging.errorT(cstic.getName() +
								": Could not delete values");
					logging.throwing(e);
				}
				return;
			}
		}

		String[] valueNamesNeutral = new String[csticValues.getNumRows()];

		for (int i = 0; i < csticValues.getNumRows(); i++)
		{
			csticValues.setRow(i);
			String valueName  = csticValues.getString("VALUE_NAME");

			// check whether value format is explicitely defined
			String formatValueS  = csticValues.getString("FORMAT_VALUE");
			// A row's FORMAT_VALUE overwrites isLocaleDependent for that row and every later row
			// without one. Rows marked T, blank, F are read as external, external, internal.
			formatValueS = checkForNull(formatValueS);
			if (formatValueS != null)
			{
				if (formatValueS.equals("T"))
				{
					isLocaleDependent = true;
				}
				if (formatValueS.equals("F"))
				{
					isLocaleDependent = false;
				}
			}

			if (isLocaleDependent)
			{
				// convert the RFC value string to neutral format, to be able
				// to set the values
				CsticValueFormat format = cstic.getValueFormat();
				valueName = format.toIndependent(valueName);
			}
			valueNamesNeutral[i] = valueName;
		}

		// if multivalued, add new values, otherwise set value.
		if (cstic.isMultiValued())
		{
			// retrieve assigned values
			String[] assVals = cstic.getValues();
			if (assVals == null)
			{
				// With nothing assigned yet, all values are set in one call.
				try
				{
					cstic.setValues(valueNamesNeutral);
				}
				catch (Exception e)
				{
					logging.errorT(cstic.getName() +
							": could not set values " +
							valueNamesNeutral);
					logging.throwing(e);
				}
				return;
			}

			Vector assignedValues = new Vector(assVals.length);
			for (int i = 0; i < assVals.length; i++)
			{
				assignedValues.addElement( assVals[i]);
			}

			// now add values not yet assigned
			for (int i = 0; i < valueNamesNeutral.length; i++)
			{
				String valueName = valueNamesNeutral[i];
				if (!assignedValues.contains(valueName))
				{
					// Each insert is tried separately, so one rejected value does not stop the
					// rest.
					try
					{
						cstic.insertValue(valueName);
						logging.debugT("Characteristic " +
								cstic.getName() +
								": inserted value " +
								valueName);
					}
					catch (Exception e)
					{
						logging.errorT(cstic.getName() +
								": could not insert value=" +
								valueName);
						logging.throwing(e);
					}
				}
			}
		}
		else
		{
			try
			{
				cstic.setValues(valueNamesNeutral);
				logging.debugT("Characteristic " +
					cstic.getName() + ": set values " +
					valueNamesNeutral);
			}
			catch (Exception e)
			{
				logging.errorT(cstic.getName() +
					": could not set values=" + valueNamesNeutral);
				logging.throwing(e);
			}
		}
		logging.exiting(sublocation);
	}
}
