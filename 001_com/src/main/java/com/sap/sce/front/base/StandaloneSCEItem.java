package com.sap.sce.front.base;

import com.sap.sce.casebase.Case;
import com.sap.sce.front.base.event.SCEItemConfigListener;
import com.sap.sce.kbrt.object_type;

import java.util.Hashtable;

/**
 * Item that wraps one Config outside any surrounding document. Product data comes from the
 * attached Case when one is set, and from the config otherwise.
 */
public class StandaloneSCEItem implements SCEItem, java.io.Serializable
{
	private boolean _pvEnabled = true;
	private boolean _pvAutomatic = false;
	private boolean _pvAutoConfirm = false;
	private boolean _kmatAlwaysIncomplete = false;
	private Config _config;
	private Case _case;
	private SCEItemConfigListener _configListener = null;
	private Hashtable _configChangeCheckTime = null;
	private long _configChangeTime = -1;
	private boolean _configHasChanged = false;

	public StandaloneSCEItem(Config c)
	{
		_config = c;
		_case = null;
	}

	public Hashtable getPrices()
	{
		return new Hashtable();
	}

	public String getExternalProductId()
	{
		if (_case != null)
		{
			//look for a minicase product, otherwise return the config type
			return _case.getProductId();
		}
		// With no case set, the root instance's type name stands in for the product id. This needs
		// a non-null config.
		return _config.getRootInstance().getType().getName();
	}

	public String getProductLogSys()
	{
		if (_case != null)
		{
			return _case.getLogsys();
		}
		return _config.getKnowledgeBase().getKbLogsys();
	}

	public String getProductType()
	{
		if (_case != null)
		{
			// Every case-backed item reports this fixed product type, whatever the root type is.
			return "MARA";
		}

		// derive the product type from the object type of the root instance
		String objectType = _config.getRootInstance().getType().getObjectType();
		object_type type = object_type.kbrtx_get_object_type(objectType);
		return type.kbrtx_get_product_type();
	}

	public Config getConfig()
	{
		return _config;
	}

	public EalSession getEalSession()
	{
		if (_config != null)
			return _config.getSession();
		return null;
	}

	public void setProductVariantCustomizing(
		boolean enableVariantSearch,
		boolean enableAutomaticSearch,
		boolean askBeforeAutoReplace)
	{
		_pvEnabled = enableVariantSearch;
		_pvAutomatic = enableAutomaticSearch;
		_pvAutoConfirm = askBeforeAutoReplace;
	}

	public boolean isProductVariantSearchEnabled()
	{
		return _pvEnabled;
	}

	public boolean isProductVariantAutomaticSearchEnabled()
	{
		return _pvAutomatic;
	}

	public boolean isProductVariantAutoReplaceConfirmationRequired()
	{
		return _pvAutoConfirm;
	}

	public void setKMATIsAlwaysIncomplete(boolean value)
	{
		_kmatAlwaysIncomplete = value;
	}

	public boolean isConfigComplete()
	{
		if (_config == null)
		{
			return false;
		}
		else
		{
			// When the always-incomplete flag is set, the result is false without ever calling
			// check().
			return (_kmatAlwaysIncomplete ? false : _config.check());
		}
	}

	/**
	 * 
	 * @return the case for the product variant <br>
	 *         null if the item is not a product variant
	 */
	public Case getCase()
	{
		return _case;
	}

	public boolean isProductVariant()
	{
		return _case != null;
	}

	public void enableConfigListening()
	{
		if (_configListener == null && _config != null)
		{
			_configListener = new SCEItemConfigListener(_config, this);
		}
	}

	public void setConfigHasChanged(boolean changed)
	{
		// A real change drops the case, so the item stops counting as a product variant. Passing
		// false keeps the case but still updates the change time.
		if (changed)
		{
			// If the product variant changes,
			// the Case attribute has to be set to null !
			_case = null;
		}
		_configHasChanged = changed;
		_configChangeTime = System.currentTimeMillis();
	}

	public boolean hasConfigChanged()
	{
		return _configHasChanged;
	}

	/**
	 * Stores one timestamp per caller key. The first query for a key returns true. Later queries
	 * return true only if setConfigHasChanged ran after that key's previous query. Example: a key
	 * checked at 100, then a change at 150, then a check at 200 gives true; a second check at 250
	 * gives false. The map is created on the first query.
	 */
	public boolean hasConfigChangedSinceLastCheck(String key)
	{
		if (_configChangeCheckTime == null)
		{
			_configChangeCheckTime = new Hashtable();
		}

		long time = System.currentTimeMillis();
		boolean result;

		Long value = (Long) _configChangeCheckTime.get(key);
		if (value == null)
		{
			result = true;
		}
		else
		{
			// The comparison is strict, so a change stamped in the same millisecond as the
			// previous check is not reported.
			result = _configChangeTime > value.longValue();
		}

		// Records the check time even when the result is false, so each query resets the baseline
		// for that key.
		_configChangeCheckTime.put(key, new Long(time));
		return result;
	}

	public void setCase(Case thecase)
	{
		this._case = thecase;
	}

	public String getItemId()
	{
		return "StandaloneItem";//$NON-NLS-1$
	}

}
