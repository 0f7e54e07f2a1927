package com.er.platform.commands.dataset;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.google.common.collect.Multimap;

import java.util.Collection;

/**
 * Builder of a command that follows extension relations from objects, reading a parameter of type
 * T (the graph), and yields results of type O.
 */
public interface AbstractExtensionCommandBuilder<O, T> extends CommandBuilder<Collection<O>> {

    AbstractExtensionCommandBuilder<O, T> byRelations(Multimap<BusinessRelationAttribute, BusinessObject> extensionRelations);

    /**
     * Also takes relations to follow in the inverse direction; the one-argument form gives only
     * forward relations.
     */
    AbstractExtensionCommandBuilder<O, T> byRelations(Multimap<BusinessRelationAttribute, BusinessObject> extensionRelations,
            Multimap<BusinessRelationAttribute, BusinessObject> inverseExtensionRelations);

    T getParameter();

    AbstractExtensionCommandBuilder<O, T> setParameter(T parameter);
}
