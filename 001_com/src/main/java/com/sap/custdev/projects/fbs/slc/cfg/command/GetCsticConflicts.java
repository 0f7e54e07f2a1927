/*
 * Collects the conflict entries of one configuration. executeCommand picks either the single
 * instance named by instanceId or every instance, and skips instances that are not conflicting. It
 * hands each chosen characteristic to addConflict, which appends to the shared list only when that
 * characteristic itself conflicts. Monitoring is ended in the finally block, so it is closed even
 * when a config, instance or characteristic check throws.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticConflictData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IJustificationData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticConflictData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.util.KbUtils;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.Justification;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *  Conflict information per characteristic for a given configuration
 *
 *  Returns one entry for each conflicting characteristic, or null if there is no conflict.
 *  Parameter(configId, instanceId, csticName); without an instance all conflicting instances
 *  are read, without a characteristic name all conflicting characteristics of each.
 */
public class GetCsticConflicts extends SCECommand {

	/**
	 * Component name used both as the monitoring key and as the logger name and log prefix.
	 */
	private static String compGetCsticConflicts = GetCsticConflicts.class.getName();

	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(compGetCsticConflicts);

	public GetCsticConflicts(final ConfigSessionManager configSessionManager) {
		super(configSessionManager);
	}

	public ICsticConflictData[] executeCommand(final String configId,
			final String instanceId, final String csticName) throws IpcCommandException {
		startMonitoring(compGetCsticConflicts);
		try {
			logging.entering(compGetCsticConflicts + " executeCommand{..}");

			final Config config = getConfig(configId);
			checkIfConfigNull(config, logging);
			final KBOManager kboMgr = getKBOManager(configId);

			final List<Instance> insts = new ArrayList<Instance>();
			if (instanceId != null) {
				// The id is parsed only after this check has run, and the instance is looked up by
				// its numeric value.
				checkIfInstIsNumber(instanceId);
				final Instance inst = config.getInstance(Integer.parseInt(instanceId));
				checkIfInstanceNull(inst, logging, instanceId);
				insts.add(inst);
			} else {
				for (final Instance inst : config.getInstances()) {
					insts.add(inst);
				}
			}

			final List<ICsticConflictData> conflicts = new ArrayList<ICsticConflictData>();
			for (final Instance inst : insts) {
				// A characteristic name given for a non-conflicting instance is never looked up,
				// so checkIfCsticNull is reached only for conflicting instances.
				if (!inst.isConflicting()) {
					continue;
				}
				if (csticName != null) {
					final Cstic cstic = inst.getCstic(csticName);
					checkIfCsticNull(cstic, logging, csticName);
					addConflict(inst, cstic, conflicts, kboMgr);
				} else {
					for (final Cstic cstic : inst.getCstics()) {
						addConflict(inst, cstic, conflicts, kboMgr);
					}
				}
			}

			logging.exiting(compGetCsticConflicts + " executeCommand{..}");
			// Exit is logged only on a normal return; a check that throws skips it.
			return conflicts.isEmpty() ? null : conflicts.toArray(new ICsticConflictData[conflicts.size()]);
		} finally {
			endMonitoring(compGetCsticConflicts);
		}
	}

	/**
	 * Adds one entry for a conflicting characteristic; its text joins the documentation of each
	 * distinct justification of the conflict, one per line.
	 */
	private void addConflict(final Instance inst, final Cstic cstic,
			final List<ICsticConflictData> conflicts, final KBOManager kboMgr) {
		// The caller filters instances and this method filters characteristics, so a conflicting
		// instance may still add nothing.
		if (!cstic.isConflicting()) {
			return;
		}
		final CsticConflictData conflict = new CsticConflictData();
		conflict.setConflictInstanceId(Integer.valueOf(inst.getUid()));
		conflict.setCsticName(cstic.getName());
		conflict.setCsticLname(cstic.getLangDependentName());

		final StringBuilder text = new StringBuilder();
		final List<Integer> seen = new ArrayList<Integer>();
		KbUtils kbUtils = null;
		// Without a KBOManager the entry still gets its text but no justification data.
		if (!DataUtil.isNullorEmpty(kboMgr)) {
			kbUtils = kboMgr.getInstanceofKBUtils();
		}
		final List<IJustificationData> justData = new ArrayList<IJustificationData>();
		final Justification[] justs = cstic.getConflictJustifications();
		// Example: justifications with uids 7, 7, 9 and documentation ["a","b"], ["a","b"], ["c"]
		// give "ab\nc\n", trimmed to "ab\nc". The second uid 7 is skipped, and the lines of one
		// justification are joined with no separator. A null array adds nothing.
		for (int j = 0; justs != null && j < justs.length; j++) {
			if (seen.contains(Integer.valueOf(justs[j].getUid()))) {
				continue;
			}
			seen.add(Integer.valueOf(justs[j].getUid()));
			for (final String line : justs[j].getDocumentation()) {
				text.append(line);
			}
			text.append('\n');
			if (!DataUtil.isNullorEmpty(kbUtils)) {
				for (final IJustificationData data : kbUtils.getJustificationData(justs[j], inst.getConfig())) {
					justData.add(data);
				}
			}
		}
		// trim drops the final newline; with no justifications the text is the empty string.
		conflict.setText(text.toString().trim());
		// Justifications stay unset, rather than an empty array, when no data was found.
		if (!justData.isEmpty()) {
			conflict.setJustifications(justData.toArray(new IJustificationData[justData.size()]));
		}
		conflicts.add(conflict);
	}
}
