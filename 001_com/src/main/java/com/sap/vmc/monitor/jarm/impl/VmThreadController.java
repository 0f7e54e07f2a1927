/*
 * Keeps a per-thread monitoring snapshot and a per-VM set of thread keys in the shared domain
 * "/vmc/jarm/vmc_threads", so that any VM can read the thread states of every VM.
 * updateThreadState publishes a thread's state and records its key in its VM's set.
 * cleanUpThreadState removes the key and deletes the state. resetVmThreadOverview deletes all
 * entries of all VMs. getThreadOverview reads through each VM's key set to collect copies of the
 * states. The three writers are synchronized on the class; the reader is not.
 */
package com.sap.vmc.monitor.jarm.impl;

import com.sap.vmc.core.monitor.vm.Vm;
import com.sap.vmc.core.monitor.vm.VmFactory;
import com.sap.vmc.core.monitor.vm.VmInfo;
import com.sap.vmc.core.sharing.MappableSharedClosure;
import com.sap.vmc.core.sharing.NotShareableException;
import com.sap.vmc.core.sharing.SharingDomain;
import com.sap.vmc.monitor.jarm.ApplVmThreadOverview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

public class VmThreadController {

  private static SharingDomain domain;

  static {
    domain = SharingDomain.getSharingDomainByFullName("/vmc/jarm/vmc_threads");
  }

  /**
   * Writes the state under the thread's key first, then makes sure the VM's key set names that
   * key, so a reader following the set finds published data.
   */
  protected synchronized static void updateThreadState(ApplVmThreadOverviewImpl state) {
    // Keys join the prefix, VM index and thread id with no separator, for example VM index 3 and
    // thread 7 give "VM_3" for the set and "VM_37" for the thread.
    String vmInfo = "VM_" + String.valueOf(state.vmIndex);
    String threadInfo = vmInfo + String.valueOf(state.threadId);
    MappableSharedClosure threadData = domain.getMappableSharedClosure(threadInfo);
    try {
      threadData.create(state);
      MappableSharedClosure threadSet = domain.getMappableSharedClosure(vmInfo);
      // this object should be immutable
      HashSet set = (HashSet) threadSet.map();
      // if (set == null) it's the first time ...
      if ( set == null) {
        // First thread of this VM: a new one-element set is created as the VM's entry.
        set = new HashSet();
        set.add(threadInfo);
        threadSet.create(set);
      } else if ( !set.contains(threadInfo) ) {
        // VM-wide thread (id,Set) association needs only an update in case of a new added
        // threadInfo element 
        set = (HashSet)threadSet.copy();
        // The mapped set is not changed in place; the added key goes into the copy, which then
        // replaces the shared set through create.
        set.add(threadInfo);
        threadSet.create(set);
      }
  
    } 
    catch(NotShareableException e) {
     LogWriter.trcStackTrace("VmThreadController.updateThreadState()", e.getMessage(), e);
    }
  }

  /**
   * Works on the calling VM's index and the given thread's numeric id, building the same keys as
   * updateThreadState.
   */
  protected synchronized static void cleanUpThreadState( Thread thread ) {
    String vmInfo = "VM_" + String.valueOf(VmInfo.getStateInfo().getVmIndex());
    String threadInfo = vmInfo + String.valueOf(VmInfo.getThreadSnapshot(thread).getNumericalThreadId());
    MappableSharedClosure threadSet = domain.getMappableSharedClosure(vmInfo); 
    // As in updateThreadState, the set is edited as a copy and written back whole.
    HashSet set = (HashSet) threadSet.copy();
    set.remove(threadInfo);
    try {
      threadSet.create(set);
    } 
    catch(NotShareableException e) {
      LogWriter.trcStackTrace("VmThreadController.cleanUpThreadState()", e.getMessage(), e);
    }
    // The key leaves the VM's set before its state is deleted.
    domain.getMappableSharedClosure(threadInfo).delete();
  }


  /**
   * For every VM that has a key set, deletes each listed thread state and then the set itself; VMs
   * with no set are skipped.
   */
  protected synchronized static void resetVmThreadOverview() {
    
    Vm vms[] = VmFactory.getAllVms();

    for (int i = 0; i < vms.length; i++) {
      String vmInfo = "VM_" + String.valueOf(vms[i].getVmIndex());
      MappableSharedClosure vm = domain.getMappableSharedClosure(vmInfo);
      HashSet threadsSet = (HashSet) vm.map();
      if (threadsSet != null) {
        for (Iterator it = threadsSet.iterator(); it.hasNext();) {
          String threadInfo = (String) it.next();
          MappableSharedClosure thread = domain.getMappableSharedClosure(threadInfo);
          thread.delete();
        }
        vm.delete();
      }
    }
  }

  /**
   * Returns copies, so the times filled in below never reach the shared states; the result is
   * empty, not null, when no VM has threads.
   */
  protected static ApplVmThreadOverview[] getThreadOverview() {

    Vm vms[] = VmFactory.getAllVms();
    ArrayList hlpList = new ArrayList(); 
    for (int i = 0; i < vms.length; i++) {
      String vmInfo = "VM_" + String.valueOf(vms[i].getVmIndex());
      HashSet threads = (HashSet)(domain.getMappableSharedClosure(vmInfo)).map();
      if ( threads != null ) {
        for (Iterator it = threads.iterator(); it.hasNext();) {
          String threadInfo = (String) it.next();
          ApplVmThreadOverviewImpl single = (ApplVmThreadOverviewImpl) domain.getMappableSharedClosure(threadInfo).copy();
          if (single.active) {
            // For an active thread both times run from the stored start stamps up to now, for
            // example start 1000 and now 1800 give 800.
            single.taskTime = JarmTask.sysMeasure.getDifferenceElapsedTime(single.taskElapsedTS, JarmTask.sysMeasure.getElapsedTime()); 
            single.reqTime = JarmTask.sysMeasure.getDifferenceElapsedTime(single.reqElapsedTS, JarmTask.sysMeasure.getElapsedTime());
          } else {
            // -1 marks an inactive thread with no running task or request time.
            single.taskTime = -1; 
            single.reqTime = -1; 
          }
          hlpList.add(single);
        }
      }
    } 
    ApplVmThreadOverview result[] = new ApplVmThreadOverview[hlpList.size()];   
    hlpList.toArray(result);

    // Sorting uses the elements' natural ordering and is skipped for zero or one entry.
    if (result.length > 1) {
      Arrays.sort(result);
    }

    return result;
  }
}
