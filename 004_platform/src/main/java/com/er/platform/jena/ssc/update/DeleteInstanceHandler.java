/*
 * Deletes a configuration instance when a removed triple's subject denotes one. The subject is
 * checked with SSCUtil, turned into config and instance ids, and the instance is deleted through
 * the graph's config session. The cached config graph for that config id is then updated, and an
 * IpcCommandException from the session is only logged, so the caller never learns that a delete
 * failed.
 */
package com.er.platform.jena.ssc.update;

import com.er.platform.jena.ssc.GraphSSC;
import com.er.platform.jena.ssc.SSCNodeConversions;
import com.er.platform.jena.ssc.SSCUtil;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.sap.custdev.projects.fbs.slc.cfg.IConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Usage of this class should be avoided.
 */
@Deprecated
class DeleteInstanceHandler implements TripleDeleteHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(DeleteInstanceHandler.class);

    @Override
    public void performDelete(Triple triple, GraphSSC graphSSC) {
        IConfigSession configSession = graphSSC.getConfigSession();
        Node subj = triple.getSubject();
        // Subjects outside SSC are ignored before any id conversion or session call.
        if (!SSCUtil.belongsToSSC(subj)) {
            return;
        }
        try {
            String configId = SSCNodeConversions.getConfigId(subj);
            String instanceId = SSCNodeConversions.getInstanceId(subj);
            if (instanceId == null) return;
            // The instance data is read before deleteInstance so that its root flag is still at
            // hand to choose the graph update below; note that deleteInstance takes the instance
            // id first, unlike getInstance.
            IInstanceData instance = configSession.getInstance(configId, instanceId);
            configSession.deleteInstance(instanceId, configId);
            // Deleting the root instance removes the whole configuration graph for this config id;
            // deleting any other instance invalidates it.
            if (instance.getIsRootInstance()) {
                graphSSC.removeConfigGraph(configId);
            } else {
                graphSSC.invalidateConfigGraph(configId);
            }
        } catch (IpcCommandException e) {
            LOGGER.error("performDelete", e);
        }
    }

}
