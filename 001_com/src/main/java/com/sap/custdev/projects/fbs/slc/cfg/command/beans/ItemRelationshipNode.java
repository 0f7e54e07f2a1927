/*
 * Holds one item value and its direct neighbours in a directed relation graph, as two lazily
 * created lists of adjacent nodes. The add methods ignore null and skip a node that is already
 * listed. The getters return the lists themselves, which are null until the first add in that
 * direction.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IItemRelationshipNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemRelationshipNode<T extends Serializable> implements Serializable, IItemRelationshipNode<T>
{

    T item;
    // fromList holds the outgoing targets, toList the incoming sources
    List<IItemRelationshipNode<T>> fromList, toList;

    public ItemRelationshipNode(T item)
    {
        this.item = item;
    }

    public T getNodeValue()
    {
        return item;
    }

    public void addIncommingRelation(IItemRelationshipNode<T> nodeFrom)
    {
        if (null == nodeFrom)
            return;

        if (null == toList)
            toList = new ArrayList<IItemRelationshipNode<T>>();

        // contains relies on the node's equals, which for ItemRelationshipNode is identity because
        // it is not overridden, so uniqueness holds only while callers reuse one node per item.
        if (!toList.contains(nodeFrom))
            toList.add(nodeFrom);
    }

    public void addOutgoingRelation(IItemRelationshipNode<T> nodeTo)
    {

        if (null == nodeTo)
            return;

        if (null == fromList)
            fromList = new ArrayList<IItemRelationshipNode<T>>();

        if (!fromList.contains(nodeTo))
            fromList.add(nodeTo);
    }

    public List<IItemRelationshipNode<T>> getOutgoingItems()
    {
        return fromList;
    }

    public List<IItemRelationshipNode<T>> getIncommingItems()
    {
        return toList;
    }

}
