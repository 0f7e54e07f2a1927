/*
 * Builds a directed graph of items, one node per distinct item value, with each relation stored on
 * both of its ends. addItemRelationship finds or creates both nodes in the shared map before it
 * links them, and getAllRelatedItems returns every node, or null while there are none.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IItemRelationshipData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemRelationshipNode;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ItemRelationshipData<T extends Serializable> implements Serializable, IItemRelationshipData<T>
{

    /**
     * Keyed by item value, so T needs consistent equals and hashCode; the map stays null until the
     * first relation is added.
     */
    Map<T, IItemRelationshipNode<T>> nodes;

    @Override
    public Collection<IItemRelationshipNode<T>> getAllRelatedItems()
    {
        if (!DataUtil.isNullorEmpty(nodes))
            return nodes.values();
        return null;
    }

    public void addItemRelationship(T fromItem, T toItem)
    {

        if (null == fromItem || null == toItem || fromItem.equals(toItem))
            return;

        if (null == nodes)
            nodes = new HashMap<T, IItemRelationshipNode<T>>();

        IItemRelationshipNode<T> nodeFrom = null, nodeTo = null;

        if (!nodes.containsKey(fromItem))
        {
            nodeFrom = new ItemRelationshipNode<T>(fromItem);
            nodes.put(fromItem, nodeFrom);
        }
        else
        {
            nodeFrom = nodes.get(fromItem);
        }

        if (!nodes.containsKey(toItem))
        {
            nodeTo = new ItemRelationshipNode<T>(toItem);
            nodes.put(toItem, nodeTo);
        }
        else
        {
            nodeTo = nodes.get(toItem);
        }

        // One node per key lets the nodes' own contains checks drop repeats: adding A to B twice
        // leaves one link each way.
        nodeFrom.addOutgoingRelation(nodeTo);
        nodeTo.addIncommingRelation(nodeFrom);

    }

}
