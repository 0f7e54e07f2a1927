/*
 * Resets a configuration to its defaults and returns the delta bean describing the result. Given
 * an instance id, it resets only that instance's characteristics; for non-classical models it also
 * resets the last shared instance of the instance's orchestrated group. Without an instance id, it
 * rebuilds the whole configuration. Listeners are detached, every sub-config is closed, and the
 * old id is dropped from the session maps. A new KBOManager and EalSession then create a config
 * from the same knowledge base, profile, context and trace, and it is registered under a new id.
 * The root characteristics go into the delta bean, and a matching pricing item is pointed at the
 * new config.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.IConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDeltaBean;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.PricingException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.listeners.KbInstanceListener;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.kbo.util.ContainerUtil;
import com.sap.custdev.projects.fbs.slc.ordermapper.SalesStructureUpdateListener;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.SLCPricing;
import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCPricingException;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.EalSession;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.front.base.Trace;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCItem;
import com.sap.spc.document.rfc.ConfigIdManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/**
 * This command is used to reset the entire config to default. The user can delete all user decisions and go to the
 * previous default visible state.
 */
public class ResetConfig extends SCECommand {

  private static String compResetConfig = ResetConfig.class.getName();
  private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compResetConfig);

  public ResetConfig(ConfigSessionManager configManager) {
    super(configManager);
  }

  /**
   * Receives the instance and sets all its cstics to default back
   *
   * @param configId
   * @param instanceId integer instance id
   * @return IDeltaBean
   * @throws IpcCommandException
   */

  public IDeltaBean executeCommand(String configId, String instanceId) throws IpcCommandException {

    startMonitoring(compResetConfig);
    try {
      String subLocation = compResetConfig + " executeCommand{..}";
      logging.entering(subLocation);
      Config config = getConfig(configId);
      Instance inst;

      checkIfConfigNull(config, logging);
      // When the session's KBO switch is off, every model is handled as classical, whatever the
      // config itself reports.
      boolean isModelClassical = config.isClassical();
      if (!configSessionManager.isKboSwitchBoo()) {
        isModelClassical = true;
      }
      KBOManager kboManager = getKBOManager(configId);

      checkIfKboManagerNull(kboManager, logging, configId);

      // The delta is cleared and remote population switched on before any change, so the returned
      // bean describes only what this reset does.
      if (!DataUtil.isNullorEmpty(kboManager)) {
        kboManager.resetDelta();
        kboManager.activateRemoteDeltaBeanPopulation();
      }
      //when instance is present
      if (null != instanceId) {

        //classical model: the instance id is a plain integer
        if (isModelClassical) {
          // In the classical case the id must be a plain integer; a non-numeric id makes parseInt
          // throw NumberFormatException, which nothing here catches.
          inst = config.getInstance(Integer.parseInt(instanceId));
          try {
            inst.resetCsticsToDefault();
          } catch (Exception e) {
            // Any failure during the reset is turned into message CMD22, naming the instance uid.
            String exc = formMessage("CMD22", inst.getUid());
            logErrorAndThrowException(logging, exc);
          }

          // Population is switched off before the delta bean is read, on both instance branches.
          kboManager.deactivateRemoteDeltaBeanPopulation();
          return kboManager.getDeltaBean();
        }
        // Non-classical ids go through the KBOManager's own parser and are null-checked before
        // use.
        inst = config.getInstance(kboManager.parseInternalInstanceId(instanceId));
        checkIfInstanceNull(inst, logging, instanceId);
        try {

          inst.resetCsticsToDefault();

          // The orchestrated instance is looked up, or created if absent, for the instance being
          // reset. Its last shared instance, when there is one, is reset as well.
          OrchestratedInstance orchestratedInstance = kboManager.getOrchestratedInstanceManager()
              .findOrCreateOrchestratedInstance(inst); // finds orchestrated instance from
          // the instance which is to be reset

          Instance lastInstance = orchestratedInstance.getLastSharedInstance();
          if (lastInstance != null) {
            lastInstance.resetCsticsToDefault();
          }

        } catch (Exception e) {
          String exc = formMessage("CMD22", inst.getUid());
          logErrorAndThrowException(logging, exc);
        }

        kboManager.deactivateRemoteDeltaBeanPopulation();

        return kboManager.getDeltaBean();
      }
      //when no instance , create a new null config and send the new delta bean
      else {

        // The trace is cleared here, but the same Trace object is later passed to the new config.
        Trace trace = config.getTrace();
        if (trace != null) {
          trace.deleteTrace();
        }

        // Knowledge base, profile and context are read from the old config before it is closed,
        // because the new config is created from exactly these values.
        KnowledgeBase kb = config.getKnowledgeBase();
        String profile = config.getProfileName();
        Hashtable context = config.getContext();

        // The order-mapper listener is removed from the old EAL session and from each sub-config
        // below. The listener for the same configId is fetched again and registered on the new
        // session.
        SalesStructureUpdateListener salesStructureListener =
            configSessionManager.getDeltaOrderMapperListener(configId);

        EalSession ealSession = kboManager.getEALSession();

        if (null != ealSession) {
          ealSession.removeSessionListener(salesStructureListener);

        }

        Config[] subConfigArray = null;

        if (kboManager != null) {
          // Every non-null sub-config of the old manager is detached from the listener and closed.
          subConfigArray = kboManager.getAllConfigs();
          if (!DataUtil.isNullorEmpty(subConfigArray)) {

            for (Config subConfig : subConfigArray) {
              if (subConfig != null) {
                subConfig.removeConfigListener(salesStructureListener);
                kboManager.closeConfig(subConfig);
              }
            }
          }
        }

        // The old id is removed from both session maps, so it no longer resolves to the closed
        // config or its manager.
        Map configs = configSessionManager.getConfigs();
        configs.remove(configId);

        Map configKBOs = configSessionManager.getConfigKBO();
        configKBOs.remove(configId);

        IConfigSession configSessionObj = configSessionManager.getConfigSession();

        //creating KBO manager
        KBOManager kbManagerNew = new KBOManager(configSessionObj);

        kbManagerNew.setDataModel(configSessionManager.getPricingDatamodel());

        kbManagerNew.setMCIRootClassName(configSessionManager.getMCIRootClassName());

        configSessionManager.resetOmHandler(configId);

        kbManagerNew.setUseLocalDatasource(configSessionObj.getUseOnlyLocalDatasource());
        // The old manager's delta bean is handed over to the new manager, so changes recorded
        // before the rebuild stay in the result.
        kbManagerNew.setDeltaBean(kboManager.getDeltaBean(false));
        KbInstanceListener kbListener = kbManagerNew.getKbInstanceListener();
        // The new session uses the session's language. The KB instance listener is registered
        // before createConfig, so it is already in place while the config is built.
        EalSession session = new EalSession(configSessionObj.getLanguage());

        kbManagerNew.setEalSession(session);

        session.addSessionListener(kbListener);

        SalesStructureUpdateListener deltaOMListener = configSessionManager.getDeltaOrderMapperListener(configId);

        Config configNew = session.createConfig(kb, profile, context, trace, kbManagerNew);
        session.addSessionListener(deltaOMListener);
        configNew.setAutoCheck(true);
        configNew.check();
        kbManagerNew.setRootConfig(configNew);

        // If the old trace is active, it is cleared, its listener is moved from the old manager to
        // the new one, and tracing is activated on the new manager.
        if (trace != null && trace.isActive()) {
          trace.deleteTrace();
          trace.removeTraceListener(kboManager.getKbTraceListener());
          trace.addTraceListener(kbManagerNew.getKbTraceListener());
          kbManagerNew.setUseTrace(true);
          kbManagerNew.activateTrace(trace);
        }

        session.addSessionListener(deltaOMListener);
        configNew.setAutoCheck(true);
        configNew.check();
        kbManagerNew.setRootConfig(configNew);
        kbManagerNew.setConfigContext(context);
        kbManagerNew.createConfigName(configNew);

        // The new config is registered with the session manager, which receives the old configId
        // as well; the returned id becomes the session's rich config id.
        String configIdNew = configSessionManager.createAndSetConfigId(configNew, kbManagerNew, configId,
            deltaOMListener, null, null);

        configSessionManager.getConfigSession().setRichConfigId(configIdNew);

        logging.exiting(subLocation);

        // Population is switched off on the old manager, which was the one activated at the start.
        kboManager.deactivateRemoteDeltaBeanPopulation();
        IDeltaBean deltaBean = kbManagerNew.getDeltaBean(false);

        // Every root characteristic is converted into a data container, and the non-null ones are
        // added to the delta bean as changed characteristics. They are keyed by the root
        // instance's semi name, so the caller receives the full root state of the new config.
        Cstic[] cstics = configNew.getRootInstance().getCstics();
        if (!DataUtil.isNullorEmpty(cstics)) {
          ICsticData csticCont;
          ArrayList<ICsticData> csticDataList = new ArrayList<ICsticData>();
          for (Cstic cstic : cstics) {
            csticCont = ContainerUtil.createCsticCont(cstic, true, kbManagerNew, true);
            if (null != csticCont) {
              csticDataList.add(csticCont);
            }
          }
          if (!DataUtil.isNullorEmpty(csticDataList)) {
            String rootInstanceId =
                kbManagerNew.getSemiInstName((ddbc_inst) configNew.getRootInstance().getDdbInst());

            deltaBean.addChangedCstics(rootInstanceId,
                csticDataList.toArray(new CsticData[csticDataList.size()]));
          }
        }

        // Document and item ids are derived from the old configId. Only when both resolve to an
        // existing SPC document and item is that item given the new config.
        String docId = ConfigIdManager.getDocumentId(configId);
        String itemId = ConfigIdManager.getItemId(configId);
        if (docId != null) {
          SLCPricing slcPricing;
          try {
            slcPricing = configSessionManager.getSlcPricing();
            ISPCDocument spcDocument = slcPricing.getSPCDocument(docId);
            if (spcDocument != null && itemId != null) {
              ISPCItem item = spcDocument.getSPCItem(itemId);
              if (item != null) {
                item.setConfig(configNew);
              }
            }
          } catch (PricingException e) {
            throw new IpcCommandException(e);
          } catch (SPCPricingException e) {
            throw new IpcCommandException(e);
          }
        }

        return kbManagerNew.getDeltaBean();
      }
    } finally {
      // Monitoring is ended on every exit, including the exceptions thrown by the checks above.
      endMonitoring(compResetConfig);
    }

  }

}
