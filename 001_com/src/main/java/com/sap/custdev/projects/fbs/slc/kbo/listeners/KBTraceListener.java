/*
 * Turns configuration engine trace events and configuration setup data into text lines held by a
 * KBTrace built from the same KBOManager. traceAdded finds the config that produced a trace,
 * either the trace's related config or one found among the manager's configs, and prefixes every
 * line with that config's name. initializeTrace and addConfigInitializationMessage read the KB id,
 * version, date, first profile and superior instance through the manager's orchestration. They
 * write one "[Configuration Initialization]" line, but only while the manager's trace switch is
 * on.
 */
package com.sap.custdev.projects.fbs.slc.kbo.listeners;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBTrace;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.kbo.util.KnowledgeBaseConstants;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.CsticValueFormat;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.Trace;
import com.sap.sce.front.base.event.TraceEvent;
import com.sap.sce.front.base.event.TraceListener;
import com.sap.sxe.sys.SAPDate;

public class KBTraceListener implements TraceListener, KnowledgeBaseConstants {

	/**
	 * Supplies the configs, the config names, the trace switch and the orchestrated instance
	 * lookup used by every tracing method.
	 */
	private KBOManager kboManager = null;
	private KBTrace kbTrace = null;

	/**
	 * Used only to log exceptions caught while reading the superior instance in
	 * addConfigInitializationMessage.
	 */
	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(CsticValueFormat.class.getName());

	public KBTraceListener(KBOManager kboManager) {
		// The trace store and the listener share one manager, so lines from every method land in
		// the same KBTrace.
		this.kbTrace = new KBTrace(kboManager);
		this.kboManager = kboManager;

	}

	/**
	 * 
	 * @param traceEvent
	 */
	@Override
	public void traceAdded(final TraceEvent traceEvent) {

		// Both guards return early, so no line is added for a missing event or a missing manager.
		if (traceEvent == null || kboManager == null) {
			return;
		}

		Trace sourceTrace = (Trace) traceEvent.getSource();

		/* Get all the Configs from the KB */
		Config configs[] = kboManager.getAllConfigs();

		String configName = "[Unknown]";

		Config config = null;
		Config curConfig = null;

		/* Before start searching check if trace has a related config */
		config = sourceTrace.getRelatedConfig();

		// The linear search runs only when the trace has no related config, and it stops at the
		// first config whose trace is this exact object.
		if (config == null) {
			for (int i = 0; i < configs.length; i++) {
				curConfig = configs[i];

				if (curConfig.getTrace() == sourceTrace) {
					config = curConfig;
					break;
				}

			}
		}

		/*
		 * If config is not null we get user friendly name of the configuration
		 * from KBOManager
		 */
		if (config != null) {
			/* After getting a proper config. Set it as related config for trace */
			if (sourceTrace.getRelatedConfig() == null) {
				// Storing the match lets later events from the same trace skip the search over all
				// configs.
				sourceTrace.setRelatedConfig(config);
			}

			configName = kboManager.getConfigName(config);

		}

		String msgTxt = traceEvent.mainLine;

		// With no config found and a main line "x", the text becomes "[EngineTrace] : [Unknown]
		// x".
		msgTxt = "[EngineTrace]" + " : ["
				+ configName + "] " + msgTxt;

		/* Add the msgTxt to KBTrace here */
		int msgIndex = kbTrace.addTraceLine(msgTxt);

		// A line from a trace with no matching config is recorded against the source trace by the
		// index addTraceLine returned.
		if (config == null) {
			kbTrace.addTraceWithNoConfig(sourceTrace, msgIndex);
		}

		// Sub lines get the same prefix as the main line, and a null or empty list adds nothing
		// beyond the main line.
		if (!DataUtil.isNullorEmpty(traceEvent.subLines)) {
			for (String subLine : traceEvent.subLines) {

				// Blank sub lines are skipped, so they never receive an index.
				if (DataUtil.isNullorEmpty(subLine)) {
					continue;
				}

				String msgSubTxt = "[EngineTrace]"
						+ " : ["
						+ configName + "] " + subLine;

				/* Add the msgSubTxt to KBTrace here */
				int subMsgIndex = kbTrace.addTraceLine(msgSubTxt);
				if (config == null) {
					kbTrace.addTraceWithNoConfig(sourceTrace, subMsgIndex);
				}
			}
		}

	}

	/**
	 * 
	 * @param traceEvent
	 */
	@Override
	public void traceChanged(final TraceEvent traceEvent) {

		/* NULL Implementation */

	}

	public KBTrace getKbTrace() {
		return kbTrace;
	}

	/**
	 * 
	 * @param msg
	 */
	public void addTraceLine(String msg) {
		// A null store drops the message silently rather than failing.
		if (kbTrace != null) {
			kbTrace.addTraceLine(msg);
		}
	}

	public void initializeTrace() {

		// With tracing off, the method returns before any engine data is read.
		if (!kboManager.isUseTraceOn()) {
			return;
		}

		/* Get all the Configs from the KB */
		Config configs[] = kboManager.getAllConfigs();

		String configName = "[Unknown]";
		String kbId = "[Unknown]";
		String kbRutimeVersion = "[Unknown]";
		String kbEffectiveDate = "[Unknown]";
		String kbProfile = "[Unknown]";

		String superKbId = "[-1]";
		String superConfigId = "[None]";
		String superConfigInstanceId = "[-1]";

		String traceMessage = null;

		String traceTypeLabel = "[Configuration Initialization]";

		String configIdLabel = "[Config Id]";
		String kbIdLabel = "[KB Id]";
		String kbRuntimeVersionLabel = "[KB Runtime Version]";
		String kbEffectiveDateLabel = "[KB Effective Date]";
		String kbProfileLabel = "[KB Profile]";

		String superKBIdLabel = "[Superior KB Id]";
		String superConfigIdLabel = "[Superior Config Id]";
		String superConfigInstanceIdLabel = "[Superior Config Mapping Instance]";

		// Each config in the KB produces its own initialization line, in array order.
		for (int i = 0; i < configs.length; i++) {

			configName = configs[i].getSceConfig().cfg_get_name();
			kbId = configs[i].getKnowledgeBase().getKb().get_uid().toString();
			kbRutimeVersion = configs[i].getKnowledgeBase().getVersion();
			SAPDate dt = configs[i].getKnowledgeBase().getKb()
					.kb_create_date();
			// The create date is preferred here, and the modified date is used only when no create
			// date exists.
			if (dt == null) {
				dt = configs[i].getKnowledgeBase().getKb().kb_modified_date();

			}

			if (dt != null) {

				int date = dt.getDayOfMonth();
				int month = dt.getMonth();
				int year = dt.getYear();

				// Parts are joined with "-" as plain ints, so they have no zero padding.
				kbEffectiveDate = year + "-" + month + "-" + date;

			}
			if (configs[i].getKnowledgeBase().getProfiles() != null
					&& configs[i].getKnowledgeBase().getProfiles().length != 0) {
				// Only the first profile is reported, and "[Unknown]" stays when the array is null
				// or empty.
				kbProfile = configs[i].getKnowledgeBase().getProfiles()[0];
			}

			if (kboManager != null) {
				// The lookup can create an orchestrated instance for the root instance as a side
				// effect of tracing.
				OrchestratedInstance orchInst = kboManager
						.getOrchestratedInstanceManager()
						.findOrCreateOrchestratedInstance(
								configs[i].getRootInstance());

				if (orchInst != null) {
					Instance superiorInstance = orchInst
							.getFirstSharedInstance();

					superKbId = superiorInstance.getConfig().getKnowledgeBase()
							.getKb().get_uid().toString();

					superConfigId = superiorInstance.getConfig().getSceConfig()
							.cfg_get_name();

					superConfigInstanceId = kboManager
							.getFullyQualifiedInstanceName(superiorInstance);
				}
			}

			// Every field is written as " : " + label + ":" + value + " ", so adjacent fields are
			// separated by two spaces.
			StringBuffer traceLineBuffer = new StringBuffer();

			traceLineBuffer.append(traceTypeLabel);
			traceLineBuffer.append(" : " + configIdLabel + ":" + configName
					+ " ");
			traceLineBuffer.append(" : " + kbIdLabel + ":" + kbId + " ");
			traceLineBuffer.append(" : " + kbRuntimeVersionLabel + ":"
					+ kbRutimeVersion + " ");
			traceLineBuffer.append(" : " + kbEffectiveDateLabel + ":"
					+ kbEffectiveDate + " ");
			traceLineBuffer.append(" : " + kbProfileLabel + ":" + kbProfile
					+ " ");
			traceLineBuffer.append(" : " + superKBIdLabel + ":" + superKbId
					+ " ");
			traceLineBuffer.append(" : " + superConfigIdLabel + ":"
					+ superConfigId + " ");
			traceLineBuffer.append(" : " + superConfigInstanceIdLabel + ":"
					+ superConfigInstanceId + " ");

			traceMessage = traceLineBuffer.toString();

			kbTrace.addTraceLine(traceMessage);

		}

	}

	/**
	 * 
	 * @param config
	 */
	public void addConfigInitializationMessage(Config config) {

		if (config == null) {
			return;
		}

		// Unlike initializeTrace, this method also returns early for a null config, and it checks
		// that before the trace switch.
		if (!kboManager.isUseTraceOn()) {
			return;
		}

		String configName = "[Unknown]";
		String kbId = "[Unknown]";
		String kbRutimeVersion = "[Unknown]";
		String kbEffectiveDate = "[Unknown]";
		String kbProfile = "[Unknown]";

		String superKbId = "[Unknown]";
		String superConfigId = "[NONE] ";
		String superConfigInstanceId = "[-1] ";

		String traceMessage = null;

		String traceTypeLabel = "[Configuration Initialization]";

		String configIdLabel = "[Config Id]";
		String kbIdLabel = "[KB Id]";
		String kbRuntimeVersionLabel = "[KB Runtime Version]";
		String kbEffectiveDateLabel = "[KB Effective Date]";
		String kbProfileLabel = "[KB Profile]";

		String superKBIdLabel = "[Superior KB Id]";
		String superConfigIdLabel = "[Superior Config Id]";
		String superConfigInstanceIdLabel = "[Superior Config Mapping Instance]";

		// The name comes from the manager here, while initializeTrace reads the engine config name
		// directly.
		configName = kboManager.getConfigName(config);
		kbId = config.getKnowledgeBase().getKb().get_uid().toString();
		kbRutimeVersion = config.getKnowledgeBase().getVersion();
		// The modified date is preferred here, which is the reverse of the order used in
		// initializeTrace.
		SAPDate dt = config.getKnowledgeBase().getKb().kb_modified_date();

		if (dt == null) {
			dt = config.getKnowledgeBase().getKb().kb_create_date();

		}

		if (dt != null) {

			int date = dt.getDayOfMonth();
			int month = dt.getMonth();
			int year = dt.getYear();

			kbEffectiveDate = year + "-" + month + "-" + date;

		}

		if (config.getKnowledgeBase().getProfiles() != null
				&& config.getKnowledgeBase().getProfiles().length != 0) {
			kbProfile = config.getKnowledgeBase().getProfiles()[0];
		}

		if (kboManager != null) {

			OrchestratedInstance orchInst = kboManager
					.getOrchestratedInstanceManager()
					.findOrCreateOrchestratedInstance(config.getRootInstance());

			if (orchInst != null) {
				Instance superiorInstance = orchInst.getFirstSharedInstance();
				// If any read fails, the exception is logged and the line is still written; fields
				// assigned before the failure keep their new values and the rest keep their
				// defaults.
				try {
					superKbId = superiorInstance.getConfig()
							.getKnowledgeBase().getKb().get_uid().toString();

					superConfigId = superiorInstance.getConfig()
							.getSceConfig().cfg_get_name();
					superConfigInstanceId = kboManager
							.getFullyQualifiedInstanceName(superiorInstance);
				} catch (Exception e) {
					logging.throwing(e);
				}

			}
		}

		StringBuffer traceLineBuffer = new StringBuffer();

		traceLineBuffer.append(traceTypeLabel);
		traceLineBuffer.append(" : " + configIdLabel + ":" + configName + " ");
		traceLineBuffer.append(" : " + kbIdLabel + ":" + kbId + " ");
		traceLineBuffer.append(" : " + kbRuntimeVersionLabel + ":"
				+ kbRutimeVersion + " ");
		traceLineBuffer.append(" : " + kbEffectiveDateLabel + ":"
				+ kbEffectiveDate + " ");
		traceLineBuffer.append(" : " + kbProfileLabel + ":" + kbProfile + " ");
		traceLineBuffer.append(" : " + superKBIdLabel + ":" + superKbId + " ");
		traceLineBuffer.append(" : " + superConfigIdLabel + ":" + superConfigId
				+ " ");
		traceLineBuffer.append(" : " + superConfigInstanceIdLabel + ":"
				+ superConfigInstanceId + " ");

		traceMessage = traceLineBuffer.toString();

		// A single line is added for the given config, in the same format as the lines from
		// initializeTrace.
		kbTrace.addTraceLine(traceMessage);

	}

}
