/*
 * Restricts the domain of one characteristic to a given set of values and returns the resulting
 * delta bean. The instance is resolved through the KBOManager and, when its orchestrated group has
 * a last shared instance, the restriction is applied to that instance instead. Checking is
 * switched off on the affected config during the restriction and switched back on in a finally
 * block. The value strings become an SCE domain through the characteristic's type; a missing owner
 * defaults to the ddb's external system owner, and a non-null trigger selects the call that also
 * takes jtype. With no KBOManager, nothing is changed and null is returned.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IDeltaBean;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.CsticType;
import com.sap.sce.front.base.Instance;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.util.domain;

public class RestrictDomain extends SCECommand {

  private static String compRestrictDomain = RestrictDomain.class.getName();
  private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compRestrictDomain);

  public RestrictDomain(ConfigSessionManager configSessionManager) {
    super(configSessionManager);
  }

  public IDeltaBean executeCommand(String instID, String configSessionId, String csticName, String[] values,
      explc_owner owner, tmsc_trigger trigger, int jtype) throws IpcCommandException {
    startMonitoring(compRestrictDomain);
    String subLocation = compRestrictDomain + " executeCommand{..}";
    logging.entering(subLocation);
    // This config is used only for the null check; the one whose checking is toggled comes from
    // the instance actually restricted.
    Config config = getConfig(configSessionId);

    checkIfConfigNull(config, logging);
    if (instID == null) {
      String exc = formMessage("CMD08");
      logErrorAndThrowException(logging, exc);
    }

    Instance ealInst = null;
    Instance lastInstance = null;
    Cstic cstic = null;

    KBOManager kboManager = getKBOManager(configSessionId);

    // When no KBOManager exists, the whole restriction is skipped and the method ends with null.
    if (!DataUtil.isNullorEmpty(kboManager)) {
      kboManager.resetDelta();
      kboManager.activateRemoteDeltaBeanPopulation();

      ealInst = kboManager.getInstance(instID);
      checkIfInstanceNull(ealInst, logging, instID);
      OrchestratedInstance orchInst;

      orchInst = kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(ealInst);
      lastInstance = orchInst.getLastSharedInstance();

      // Without a shared instance, the requested instance itself is restricted.
      if (lastInstance == null) {
        lastInstance = ealInst;
      }

      config = lastInstance.getConfig();
      config.setCheckEnabled(false);
      try {
      cstic = lastInstance.getCstic(csticName);
      // An unknown characteristic name is rejected with CMD07.
      if (cstic == null) {
        String exc = formMessage("CMD07", csticName);
        logErrorAndThrowException(logging, exc);

      }
      CsticType csticType = cstic.getType();

      // Characteristics whose type cannot be domain-restricted are rejected with CMD24, naming
      // "instID.csticName", for example "5.COLOR".
      if (!csticType.isDomainRestrictable()) {
        String arg1 = instID + "." + csticName;
        String exc = formMessage("CMD24", arg1);
        logErrorAndThrowException(logging, exc);
      }
      domain dom = csticType.ealToSceDomain(values);

      // A null owner is replaced by the external system owner of the restricted instance's ddb.
      if (owner == null) {
        owner = (explc_owner) ((ddbc_inst) lastInstance.getDdbInst()).ddb_get_ddb().ddb_get_external_system_owner();
      }
      // With no trigger, the three-argument restriction is used and jtype is ignored.
      if (trigger == null) {
        lastInstance.getDdbInst().ddb_restrict_dom(cstic.getKbCstic(), dom, owner);
      } else {
        ((ddbc_inst) lastInstance.getDdbInst()).ddb_restrict_dom(cstic.getKbCstic(), dom, owner, trigger, jtype);
      }

      } finally {
        // Checking is re-enabled whether or not the restriction succeeds.
        config.setCheckEnabled(true);
      }
    }

    // The delta bean is read only after population is switched off, mirroring the activation at
    // the start.
    if (!DataUtil.isNullorEmpty(kboManager)) {
      kboManager.deactivateRemoteDeltaBeanPopulation();
      return kboManager.getDeltaBean();
    }

    return null;
  }

}
