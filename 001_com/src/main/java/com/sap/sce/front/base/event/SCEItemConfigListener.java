package com.sap.sce.front.base.event;

import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.SCEItem;

/**
 * An instance of this class is added as ConfigListener and InstanceListener to 
 * the config associated to a certain item and to all its instances.
 * If triggered by methods of the ConfigListener/InstanceListener
 * interfaces that indicate a change, it marks the item's config as changed.
 */

public class SCEItemConfigListener implements ConfigListener, InstanceListener
{
	/**
	 * Set last in the constructor, so any callback that runs during registration would still see
	 * it as null.
	 */
	private SCEItem _item;

	/* constructor */
	public SCEItemConfigListener(Config config, SCEItem item)
	{
		/* register this object as configlistener */
		config.addConfigListener(this);

		/* register as instancelistener to all instances of this config */
		Instance [] insts = config.getInstances();
		// Only the instances that exist now are covered here; instances created later are added in
		// instanceCreated.
		for(int i = 0; i < insts.length; i++)
			insts[i].addInstanceListener(this); 

		// _item is assigned only after this object is registered as a listener, so an event fired
		// in between would hit a null item.
		_item = item;
	}

	/* ------------------------------------------------------------- */
	/* ConfigListener interface */
	public void completenessChanged(ConfigEvent event)
	{
		/* do nothing */
	}
	/**
	 * Price changes do not count as configuration changes, so the item is not marked.
	 */
	public void priceChanged(ConfigEvent event)
	{
		/* do nothing */
	}
	/**
	 * The item is marked as changed and the new instance is registered, so its later
	 * characteristic events also mark the item.
	 */
	public void instanceCreated(ConfigEvent event)
	{
		_item.setConfigHasChanged(true);
		event.inst.addInstanceListener(this);
	}
	/**
	 * The listener is removed from the deleted instance so that it no longer holds this listener.
	 */
	public void instanceDeleted(ConfigEvent event)
	{
		_item.setConfigHasChanged(true);
		event.inst.removeInstanceListener(this);
	}
	public void instanceChanged(ConfigEvent event)
	{
		_item.setConfigHasChanged(true);
	}
	/**
	 * Nothing happens on close; this listener is not removed from the config or its instances
	 * here.
	 */
	public void configClosed(ConfigEvent event)
	{
		/* do nothing */
	}

	/* instancelisteners interface */
	public void priceChanged(InstancePriceEvent ev)
	{
		/* do nothing */
	}
	public void instanceTypeChanged(InstanceTypeEvent ev)
	{
		_item.setConfigHasChanged(true);
	}
	public void csticValueChanged(CsticValueEvent ev)
	{
		_item.setConfigHasChanged(true);
	}
	public void csticDomainChanged(CsticDomainEvent ev)
	{
		_item.setConfigHasChanged(true);
	}
	public void csticVisibilityChanged(CsticVisibilityEvent ev)
	{
		_item.setConfigHasChanged(true);
	}
	public void csticRequiredChanged(CsticRequiredEvent ev)
	{
		_item.setConfigHasChanged(true);
	}
	public void conflictAdded(InstanceConflictEvent ev)
	{
		_item.setConfigHasChanged(true);
	}
	public void conflictRemoved(InstanceConflictEvent ev)
	{
		_item.setConfigHasChanged(true);
	}
	public void csticNoinputChanged(CsticNoinputEvent ev)
	{
		_item.setConfigHasChanged(true);
	}

}
