/*
 * Wraps an engine fact belonging to a Config and exposes its justifications, owning instance,
 * texts, observable and facet kind, a readable binding value, user ownership and deletion. Every
 * call reads through the wrapped fact and the config's engine structures, so nothing is cached
 * here. Each wrapper draws a fresh local id from the config when built. Equality and hashing
 * follow only the wrapped engine fact.
 */
package com.sap.sce.front.base;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.engine.ddb.ddbc_facet;
import com.sap.sce.engine.ddb_facet;
import com.sap.sce.engine.fact;
import com.sap.sce.engine.justification;
import com.sap.sce.engine.knowledge_type;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.kb_observable;
import com.sap.sce.kbrt.kb_type_observable;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.translatable;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.sequence_domain;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
  * The objects of this class represent a fact of a configuration
  * together with the justifications that derive it.
  */
public class Fact
    implements Serializable
{
    /**
     * Codes returned by getObservableType, one for each observable class it recognises.
     */
    private static final int C_OBS_CSTIC_INT = 1;
    private static final int C_OBS_DECOMP_ITEM_INT = 2;
    private static final int C_OBS_TYPE_INT = 3;
    private fact _fact;
    private Config _config;
    private int _uid;
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(Fact.class.getName());

    private Fact(fact sceFact, Config cfg)
    {
        _fact = sceFact;
        _config = cfg;
        // Each construction consumes a new id, so calling getFact twice for the same engine fact
        // gives two objects that are equal yet have different uids.
        _uid = _config.getNextLocalId();
    }

    public static Fact getFact(fact sceFact, Config cfg)
    {
        return new Fact(sceFact, cfg);
    }

    public Justification[] getJustifications()
    {
        Vector v = new Vector();
        Enumeration elts = _fact.expl_get_reasons();
        while(elts.hasMoreElements()) {
            // New Justification wrappers are built on every call, in the engine's enumeration
            // order; a fact with no reasons yields an empty array.
            Justification just = Justification.getJustification((justification)elts.nextElement(), _config);
            v.addElement(just);
        }
        Justification justifications[] = new Justification[v.size()];
        v.copyInto(justifications);
        return justifications;
    }

    public Instance getInstance()
    {
        return _config.getInstance(_fact.expl_get_instance());
    }

    public String getLangDepName()
    {
        try
        {
            // Any exception, whether from reading the session language or from the localized
            // lookup, falls back to the language-independent text.
            return _fact.expl_get_text(_config.getSession().getLanguage());
        }
        catch(Exception e)
        {
            return _fact.expl_get_text();
        }
    }

    public String getIndDepName()
    {
        return _fact.expl_get_text();
    }

    public int getObservableType()
    {
        kb_observable obs = _fact.expl_get_observable();
        // The checks run in this order, and an observable of any other class raises an internal
        // error instead of returning a code.
        if(obs instanceof kb_cstic)
            return C_OBS_CSTIC_INT;
        if(obs instanceof kb_decomp_item)
            return C_OBS_DECOMP_ITEM_INT;
        if(obs instanceof kb_type_observable)
            return C_OBS_TYPE_INT;
        else
            throw new exc_internal_error("getObservableType: illegal observable type");
    }

    public int getFacetType()
    {
        ddb_facet facet = _fact.expl_get_facet();
        return facet.ddb_get_facet_id();
    }

    public String getObservableName()
    {
        return _fact.expl_get_observable().expl_get_text();
    }

    public String getObservableLangDepName()
    {
        return _fact.expl_get_observable().expl_get_text(_config.getSession().getLanguage());
    }

    public String getBindingLangDepName()
    {
        binding bndg = _fact.expl_get_binding();
        String result = null;
        kb_observable obs = _fact.expl_get_observable();
        // A value-facet binding on a cstic is converted by the cstic's type and shown as that
        // value's language dependent name. Other bindings are rendered by their class: a bdt_value
        // as its external string, a translatable in the session language, a sequence_domain with
        // "," and 8, and anything else with toString.
        if(obs instanceof kb_cstic && (bndg instanceof cstic_value) && ddbc_facet.C_VAL.equals(_fact.expl_get_facet()))
        {
            Cstic c = getInstance().getCstic(obs.expl_get_text());
            String nval = c.getType().sceToEalValue((cstic_value)bndg);
            result = c.getValueLangDependentName(nval);
        }
        else
        if(bndg instanceof bdt_value)
            result = ((bdt_value)bndg).to_ext_string();
        else
        if(bndg instanceof translatable)
            result = ((translatable)bndg).expl_get_text(_config.getSession().getLanguage());
        else
        if(bndg instanceof sequence_domain)
            result = ((sequence_domain)bndg).toString(",", 8);
        else
            result = bndg.toString();
        return result;
    }

    public String toString()
    {
        return getLangDepName();
    }

    public boolean deleteFact()
    {
        // Deletion is requested in the name of the config's user owner, and the engine's boolean
        // result is returned unchanged.
        return _config.getSceConfig().ddb_request_fact_del(_fact, _config.getSceConfig().tms_get_user_owner());
    }

    public boolean isUserCreated()
    {
        // An invalid fact is never user created. A valid one counts only when its effective
        // knowledge type for this observable, facet and binding is C_USER; a null type gives
        // false.
        if(!_fact.expl_is_valid_p())
            return false;
        knowledge_type ktype = _fact.expl_get_instance().ddb_get_eff_knowledge_type(_fact.expl_get_observable(), _fact.expl_get_facet(), _fact.expl_get_binding());
        return ktype != null ? ktype.equals(knowledge_type.C_USER) : false;
    }

    public int getUid()
    {
        return _uid;
    }

    public boolean equals(Object obj)
    {
        // Only the wrapped fact is compared, so uid and config play no part, which keeps this
        // consistent with hashCode.
        return obj != null && (obj instanceof Fact) && _fact.equals(((Fact)obj)._fact);
    }

    public int hashCode()
    {
        return _fact.hashCode();
    }


}
