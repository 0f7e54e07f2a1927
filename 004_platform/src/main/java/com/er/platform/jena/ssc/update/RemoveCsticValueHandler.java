/*
 * Handles removal of a characteristic's values when the triple's subject and predicate both belong
 * to SSC. The cstic name, config id and instance id are all taken from the predicate. The handler
 * reads the cstic and its values from the config session, then loads the cstic with only the
 * values marked assigned and passes it to deleteCsticValues. Afterwards the config graph for that
 * config id is invalidated. An IpcCommandException is logged and swallowed, and in that case the
 * graph is left as it was.
 */
package com.er.platform.jena.ssc.update;

import com.er.platform.jena.ssc.GraphSSC;
import com.er.platform.jena.ssc.SSCNodeConversions;
import com.er.platform.jena.ssc.SSCUtil;
import com.google.common.collect.Lists;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.sap.custdev.projects.fbs.slc.cfg.IConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Usage of this class should be avoided.
 */
@Deprecated
public class RemoveCsticValueHandler implements TripleDeleteHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(RemoveCsticValueHandler.class);

    public RemoveCsticValueHandler() {
    }

    @Override
    public void performDelete(Triple triple, GraphSSC graphSSC) {
        IConfigSession configSession = graphSSC.getConfigSession();
        Node subj = triple.getSubject();
        Node pred = triple.getPredicate();
        triple.getObject();
        // Either node being outside SSC ends the call before any session access.
        if (!SSCUtil.belongsToSSC(subj) || !SSCUtil.belongsToSSC(pred)) {
            return;
        }
        try {
            String csticName = SSCNodeConversions.getCsticName(pred);
            // The ids come from the predicate node, not the subject, so the predicate alone
            // decides which instance is changed.
            String configId = SSCNodeConversions.getConfigId(pred);
            String instanceId = SSCNodeConversions.getInstanceId(pred);
            ICsticData cstic = configSession.getCstic(instanceId, csticName, true, configId);
            ICsticValueData[] csticValues = configSession.getCsticValues(instanceId, csticName, true, configId);
            Collection<ICsticValueData> assignedCsticValues = Lists.newArrayList();
            // Only assigned values are kept. For example, values A (assigned), B (not assigned)
            // and C (assigned) give the array [A, C]. The triple's object plays no part in this
            // choice.
            for (ICsticValueData iCsticValueData : csticValues) {
                if (iCsticValueData.getValueAssigned()) {
                    assignedCsticValues.add(iCsticValueData);
                }
            }
            cstic.setCsticValues(assignedCsticValues.toArray(new ICsticValueData[0]));
            configSession.deleteCsticValues(instanceId, null, new ICsticData[]{cstic}, configId);
            // Invalidation runs only after deleteCsticValues returns without an exception.
            graphSSC.invalidateConfigGraph(configId);
        } catch (IpcCommandException e) {
            LOGGER.error("error during remove cstic value", e);
        }
    }
}
