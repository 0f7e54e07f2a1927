/*
 * Sets a characteristic's value when a triple is added whose subject and predicate belong to SSC.
 * The config id and instance id come from the subject and the cstic name from the predicate. The
 * object, a literal or a URI, is turned into a value name, and the cstic is sent back through
 * setCsticsValues carrying that single value. The config graph is then invalidated. An
 * IpcCommandException is logged and swallowed. A value name that can't be derived raises
 * PlatformRuntimeException, which is not caught here.
 */
package com.er.platform.jena.ssc.update;

import com.er.platform.PlatformRuntimeException;
import com.er.platform.jena.ssc.ConfigTripleProvider;
import com.er.platform.jena.ssc.GraphSSC;
import com.er.platform.jena.ssc.SSCNodeConversions;
import com.er.platform.jena.ssc.SSCUtil;
import com.er.util.MoreArrays;
import com.google.common.base.Optional;
import com.google.common.base.Predicates;
import com.google.common.collect.FluentIterable;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.sap.custdev.projects.fbs.slc.cfg.IConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Usage of this class should be avoided.
 */
@Deprecated
class SetCsticValueHandler implements TripleAddHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(SetCsticValueHandler.class);

    @Override
    public void performAdd(Triple triple, GraphSSC graphSSC) {
        Node subj = triple.getSubject();
        Node pred = triple.getPredicate();
        Node obj = triple.getObject();
        if (!SSCUtil.belongsToSSC(subj) || !SSCUtil.belongsToSSC(pred)) {
            return;
        }
        String configId = SSCNodeConversions.getConfigId(subj);
        String instanceId = SSCNodeConversions.getInstanceId(subj);
        String csticName = SSCNodeConversions.getCsticName(pred);
        // A missing id or cstic name ends the call silently, before the config session is used.
        if (configId == null || instanceId == null || csticName == null) {
            return;
        }
        // Any object other than a literal or URI, such as a blank node or Node.ANY, is ignored.
        if (!obj.isLiteral() && !obj.isURI()) {
            return;
        }
        IConfigSession configSession = graphSSC.getConfigSession();
        try {
            ICsticData cstic = configSession.getCstic(instanceId, csticName, true, configId);
            List<ICsticValueData> csticValues = MoreArrays.asList(cstic.getCsticValues());
            String valueName = null;
            if (obj.isLiteral()) {
                String val = obj.getLiteralLexicalForm();
                // The literal's lexical form is matched against each value's lname, and the first
                // match supplies that value's name. For example, "Red" matching a value whose
                // lname is "Red" and name is "RED" yields "RED". With no match, the lexical form
                // "Red" is used as given.
                Optional<String> csticVal = FluentIterable.from(csticValues)
                        .firstMatch(Predicates.compose(Predicates.equalTo(val), ConfigTripleProvider.getLname))
                        .transform(ConfigTripleProvider.getName);
                valueName = csticVal.or(val);
            } else if (obj.isURI()) {
                // For a URI object, the value name is read directly from the node, and this can
                // return null.
                valueName = SSCNodeConversions.getCsticValue(obj);
            }
            // Only the URI branch can leave valueName null, because the literal branch always
            // falls back to the lexical form.
            if (valueName == null) {
                throw new PlatformRuntimeException("can not extract value name from " + obj);
            }
            ICsticValueData valueData = new CsticValueData();
            valueData.setValueName(valueName);
            // The cstic is sent with a new array holding just this one value, which contains
            // nothing but the value name.
            cstic.setCsticValues(new ICsticValueData[]{valueData});
            configSession.setCsticsValues(instanceId, configId, false, new ICsticData[]{cstic});
            // The graph is invalidated only after setCsticsValues succeeds.
            graphSSC.invalidateConfigGraph(configId);
        } catch (IpcCommandException e) {
            LOGGER.error("error setting cstic value", e);
        }
    }
}
