package com.sap.vmc.monitor.jarm.impl;

import com.sap.vmc.monitor.jarm.ComponentOverview;
import com.sap.vmc.monitor.jarm.IPerfMeasurement;

import java.io.Serializable;
import java.util.TreeMap;

//$JL-EXC$
/**
 * Represents the accumulated data of one JARM component and provides this data as a component overview.
 * <p>
 */
//$JL-SER$
public class CondensedComponent implements Serializable
{
  protected String	compName;         // name of the component

  private boolean	foreignComp;      // true, if foreign component found

  protected long	compAccNr;        // number of condensed components

  private long compAccGrossTime; // gross accumulated time

  private long compAccNetTime; // net accumulated time

  private long compAccGrossCpuTime; // gross accumulated cpu time

  private long compAccNetCpuTime; // net accumulated cpu time

  private long compAccGrossAllocMem; // gross accumulated allocated memory

  private long compAccNetAllocMem; // net accumulated allocated memory

  private long compAccGrossTransferBytes;

  private long compAccNetTransferBytes;

  private long compAccGrossTimeFilled; // number of samples for calculation
                                       // of average value

  private long compAccNetTimeFilled; // the same for net values


  private long compAccInDataFilled; // number of InData samples

  private long compAccOutDataFilled; // number of OutData samples

  private long compAccInData; // InData accumulation

  private long compAccOutData; // OutData accumulation


  private long compAccPropsNr; // counter of component specific properties


  private Serializable compAccProps; // accumulation object for the condensed component
                                     // specific properties


  /**
   * Constructs an instance.
   */
  private CondensedComponent()
  {
  }


  /**
   * Constructs an instance.
   * 
   * @param data
   *          instance of <code>{@link RtCondensedData}</code> constructed by the outside runtime environment
   * @param request_data
   *          instance of <code>{@link JarmCollectedData}</code>
   * @param compSingle
   *          a object of type <code>{@link JarmComponent}</code> that contains the data of one component
   * @param compPropSwitchOn
   *          boolean that tells whether the switch to collect these detail data was switched on at request starting point
   */
  private CondensedComponent(RtCondensedData data, JarmCollectedData request_data, JarmComponent compSingle, boolean compPropSwitchOn)
  {

    // compName must be set before updateInstance, which passes it to DataCondenser for the
    // specific properties.
    this();
    compName = compSingle.compName;
    updateInstance(data, request_data, compSingle, compPropSwitchOn);
  }


  /*
   * This functions checks whether a object with the same id already exists. If this is the case, then it is updated, else a new one
   * is created with the data of the new element.
   */
  /**
   * Adds the data of a <code>JarmComponent</code> element to the condensed data. Note that the accumulated components are
   * stored by name of the component.
   * 
   * 
   * @param data
   *          instance of <code>{@link RtCondensedData}</code> constructed by the outside runtime environment
   * @param request_data
   *          instance of <code>{@link JarmCollectedData}</code>
   * @param compSingle
   *          a object of type <code>{@link JarmComponent}</code> that contains the data of one component
   * @param compPropSwitchOn
   *          boolean that tells whether the switch to collect these detail data was switched on at request starting point
   */
  protected static void updComponent(RtCondensedData data, JarmCollectedData request_data, JarmComponent compSingle, boolean compPropSwitchOn)
  {

    // The map is created lazily on first use; a TreeMap keeps the components sorted by name.
    if (data.compByName == null)
      data.compByName = new TreeMap();

    // Components are keyed by name only, so two calls with the same name accumulate into one
    // entry.
    CondensedComponent compAcc = (CondensedComponent) data.compByName.get(compSingle.compName);
    if (compAcc != null) {
      compAcc.updateInstance(data, request_data, compSingle, compPropSwitchOn);
    } else {
      compAcc = new CondensedComponent(data, request_data, compSingle, compPropSwitchOn);
      data.compByName.put(compSingle.compName, compAcc);
    }
  }


  /**
   * This method updates the collecting comp structure with new data.
   * 
   * 
   * @param data
   *          actual control structure of the related application.
   * <p>
   * @param request_data
   *          the collected request data
   *          <p>
   * @param compSingle
   *          the collected single component data, which is added to the aggregated component structure
   * @param compPropSwitchOn
   *          passes the actual properties switch
   *          <p>
   */
  private void updateInstance(RtCondensedData data, JarmCollectedData request_data, JarmComponent compSingle,
      boolean compPropSwitchOn)
  {

      
    IPerfMeasurement perfMeasure = JarmTask.sysMeasure;
    
      
    // compNum in the shared data counts distinct components; it rises only on the first update of
    // this instance, before compAccNr is incremented.
    if (compAccNr == 0)
      data.compNum++;

    
    // count up the number of request for this component
    compAccNr++; 

    
    //update sums of timing measurements
    if (compSingle.grossTime != -1) {
    	
      // A gross time of -1 means no timing was recorded, so the sample is not counted and the
      // averages stay unaffected.
      compAccGrossTimeFilled++; 
      
      compAccGrossTime += compSingle.grossTime;
      
      // Each resource sum grows only if the measurement is available; otherwise the sum stays 0
      // and getCompOverview reports -1.
      if (perfMeasure.availCpuTime())
        compAccGrossCpuTime += compSingle.grossCpuTime;
      
      if (perfMeasure.availAllocatedMemory())
        compAccGrossAllocMem += compSingle.grossAllocMem;
      
      if (perfMeasure.availTransferedIO())
        compAccGrossTransferBytes += compSingle.grossTransferBytes;
      
      // Net values need complete child data; compAccNetTimeFilled can therefore be lower than
      // compAccGrossTimeFilled, and the net averages divide by it.
      if (compSingle.childComplete) {
        
    	compAccNetTimeFilled++; 
    	
        // Net is gross minus the time spent in sub calls, e.g. gross 120 and sub 45 add 75; a
        // subTime of -1 means no sub calls, so net equals gross.
        if (compSingle.subTime != -1) {
          
        	// there were sub calls
          compAccNetTime += compSingle.grossTime - compSingle.subTime;
          if (perfMeasure.availCpuTime())
            compAccNetCpuTime += compSingle.grossCpuTime - compSingle.subCpuTime;
          if (perfMeasure.availAllocatedMemory())
            compAccNetAllocMem += compSingle.grossAllocMem - compSingle.subAllocMem;
          if (perfMeasure.availTransferedIO())
            compAccNetTransferBytes += compSingle.grossTransferBytes - compSingle.subTransferBytes;
          
        } else {
        	// no sub calls
            compAccNetTime += compSingle.grossTime;
            if (perfMeasure.availCpuTime())
              compAccNetCpuTime += compSingle.grossCpuTime;
            if (perfMeasure.availAllocatedMemory())
              compAccNetAllocMem += compSingle.grossAllocMem;
            if (perfMeasure.availTransferedIO())
              compAccNetTransferBytes += compSingle.grossTransferBytes;
        }
      }
    }
    
    
    // handle OutData records/sums, clamp on overflow
    if (compSingle.compOutData >= 0) {
      // Negative OutData means no value; a sum that wraps past Long.MAX_VALUE becomes negative and
      // is held at Long.MAX_VALUE, so later additions keep it there or wrap again.
      compAccOutDataFilled++;
      compAccOutData += compSingle.compOutData;
      if (compAccOutData < 0)
        compAccOutData = Long.MAX_VALUE;
    }
    
    
    // remember whether a foreign component was found
    if (compSingle.foreignComp)
      foreignComp = true;

    
    //update the specific properties of the components
    if (compSingle.compPropSingle != null && compPropSwitchOn) {
      // Properties are condensed only if the switch is on and a specific implementation is
      // registered for this name; the previous accumulation object is passed in and replaced by
      // the result.
      if ((compPropSwitchOn) && DataCondenser.isSecificPropsImplAvailable(compName)) {
    	compAccPropsNr++;
        compAccProps = DataCondenser.condenseData(compName, compSingle.compPropSingle, compAccProps);
      }
    }
  }


  /**
   * Fills up an overview container with the current data of an accumulated component.
   * 
   * 
  * <p>
  * @param compOverview
   *          destination container of type <code>ComponentOverview</code> which has to be filled
  * @param partnerDataRetType
  *          the kind of partner data demanded
  * @param compPropSwitchOn
   *          boolean that tells whether the switch to collect these detail data was switched on at request starting point
  */
  protected void getCompOverview(ComponentOverview compOverview, int partnerDataRetType, boolean compPropSwitchOn)
  {
    // The availability checks must match those used while accumulating, or sums of 0 would be
    // reported as real values.
    IPerfMeasurement perfMeasure = JarmTask.sysMeasure;

    compOverview.compName = compName;

    compOverview.compAccNr = compAccNr;

    compOverview.compAccGrossTimeFilled = compAccGrossTimeFilled;
    compOverview.compAccNetTimeFilled = compAccNetTimeFilled;

    compOverview.compAccGrossTime = compAccGrossTime;
    compOverview.compAccNetTime = compAccNetTime;

    if (perfMeasure.availCpuTime()) {
      // basis measurement
      compOverview.compAccGrossCpuTime = compAccGrossCpuTime;
      compOverview.compAccNetCpuTime = compAccNetCpuTime;
    } else {
      // -1 marks a measurement that is not available, as distinct from a real value of 0.
      compOverview.compAccNetCpuTime = -1;
      compOverview.compAccGrossCpuTime = -1;
    }

    if (perfMeasure.availAllocatedMemory()) {
      compOverview.compAccGrossAllocMem = compAccGrossAllocMem;
      compOverview.compAccNetAllocMem = compAccNetAllocMem;
    } else {
      compOverview.compAccNetAllocMem = -1;
      compOverview.compAccGrossAllocMem = -1;
    }

    if (perfMeasure.availTransferedIO()) {
      compOverview.compAccGrossTransferBytes = compAccGrossTransferBytes;
      compOverview.compAccNetTransferBytes = compAccNetTransferBytes;
    } else {
      compOverview.compAccNetTransferBytes = -1;
      compOverview.compAccGrossTransferBytes = -1;
    }

    compOverview.compDescr = DataCondenser.getCompDescription(compName);

    // Averages use integer division and report 0 when there are no samples, e.g. 1000 over 3
    // samples gives 333.
    if (compOverview.compAccGrossTimeFilled > 0)
      compOverview.compAvgGrossTime = compOverview.compAccGrossTime / compOverview.compAccGrossTimeFilled;
    else
      compOverview.compAvgGrossTime = 0;

    if (compOverview.compAccNetTimeFilled > 0)
      compOverview.compAvgNetTime = compOverview.compAccNetTime / compOverview.compAccNetTimeFilled;
    else
      compOverview.compAvgNetTime = 0;

    if (perfMeasure.availCpuTime()) {
      if (compOverview.compAccGrossTimeFilled > 0)
        compOverview.compAvgGrossCpuTime = compOverview.compAccGrossCpuTime / compOverview.compAccGrossTimeFilled;
      else
        compOverview.compAvgGrossCpuTime = 0;

      if (compOverview.compAccNetTimeFilled > 0)
        compOverview.compAvgNetCpuTime = compOverview.compAccNetCpuTime / compOverview.compAccNetTimeFilled;
      else
        compOverview.compAvgNetCpuTime = 0;
    } else {
      compOverview.compAvgNetCpuTime = -1;
      compOverview.compAvgGrossCpuTime = -1;
    }

    if (perfMeasure.availAllocatedMemory()) {
      if (compOverview.compAccGrossTimeFilled > 0)
        compOverview.compAvgGrossAllocMem = compOverview.compAccGrossAllocMem / compOverview.compAccGrossTimeFilled;
      else
        compOverview.compAvgGrossAllocMem = 0;

      if (compOverview.compAccNetTimeFilled > 0)
        compOverview.compAvgNetAllocMem = compOverview.compAccNetAllocMem / compOverview.compAccNetTimeFilled;
      else
        compOverview.compAvgNetAllocMem = 0;
    } else {
      compOverview.compAvgNetAllocMem = -1;
      compOverview.compAvgGrossAllocMem = -1;
    }

    if (perfMeasure.availTransferedIO()) {
      if (compOverview.compAccGrossTimeFilled > 0)
        compOverview.compAvgGrossTransferBytes = compOverview.compAccGrossTransferBytes / compOverview.compAccGrossTimeFilled;
      else
        compOverview.compAvgGrossTransferBytes = 0;

      if (compOverview.compAccNetTimeFilled > 0)
        compOverview.compAvgNetTransferBytes = compOverview.compAccNetTransferBytes / compOverview.compAccNetTimeFilled;
      else
        compOverview.compAvgNetTransferBytes = 0;
    } else {
      compOverview.compAvgNetTransferBytes = -1;
      compOverview.compAvgGrossTransferBytes = -1;
    }

    // update aggregated values for OutData
    compOverview.compAccOutDataFilled = compAccOutDataFilled;
    compOverview.compAccOutData = compAccOutData;

    if (compOverview.compAccOutDataFilled > 0)
      compOverview.compAvgOutData = (compOverview.compAccOutData / compOverview.compAccOutDataFilled);
    else
      compOverview.compAvgOutData = 0;
    
    // With the switch off, no property data is reported even if some was accumulated earlier.
    if (compPropSwitchOn) {

      // show data of component properties
      compOverview.compAccPropsNr = compAccPropsNr;
      if (compAccProps == null) {
        compOverview.compAccProps = null;
      } else {
        compOverview.compAccProps = DataCondenser.getDataCondensed(compName, compAccProps);
      }
    } else {
      compOverview.compAccPropsNr = 0;
      compOverview.compAccProps = null;
    }
  }

}
