package com.sap.sce.casebase;

import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.CsticType;
import com.sap.sce.front.base.ExtConfig;
import com.sap.sce.front.base.ExtCstic;
import com.sap.sce.front.base.ExtInstance;
import com.sap.sce.front.base.InstanceType;
import com.sap.sxe.sys.language;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * A feature given by a characteristic of an instance type: its value in a configuration is the
 * value of that characteristic in the instance of that type.
 */
public class CsticFeature implements Feature, Serializable
{
	private CsticType type;
	private InstanceType instanceType;

	public CsticFeature(CsticType type, InstanceType instanceType, Index index)
	{
		this.type = type;
		this.instanceType = instanceType;
	}

	public String getId()
	{
		// Qualified by instance type, so one characteristic on two types gives two ids, such as
		// CAR.COLOR and TRUCK.COLOR, while getName gives COLOR for both.
		return instanceType.getName() + "." + type.getName();
	}

	public String getName()
	{
		return type.getName();
	}

	public CsticType getType()
	{
		return type;
	}

	public String getLangDepText(language lang)
	{
		return type.getLangDependentName(lang);
	}

	public String getLongText(language lang)
	{
		return type.getDescription(lang);
	}

	/**
	 * Characteristic features have no icon.
	 */
	public String getIconName()
	{
		return null;
	}

	/**
	 * All characteristic features weigh the same.
	 */
	public double getWeight()
	{
		return 1.0;
	}

	public String getValue(Config config)
	{
		// A new external configuration is built on each call.
		return getValue(new ExtConfig(config, false));
	}

	public String getLanguageDependentValue(Config config)
	{
		return getLanguageDependentValue(new ExtConfig(config, false));
	}

	public String getValue(Case c)
	{
		return getValue(c.getExtConfig());
	}

	public String getLanguageDependentValue(Case c)
	{
		return getLanguageDependentValue(c.getExtConfig());
	}

	/**
	 * Null when the configuration has no instance of the type or the characteristic has no value.
	 */
	public String getValue(ExtConfig config)
	{
		ExtCstic cstic = getCstic(config);
		return cstic == null ? null : cstic.getValue();
	}

	public String getLanguageDependentValue(ExtConfig config)
	{
		ExtCstic cstic = getCstic(config);
		return cstic == null ? null : cstic.getValueLangDependentName();
	}

	private ExtCstic getCstic(ExtConfig config)
	{
		// Looked up by type name, so only one instance of each type is read.
		ExtInstance instance = config.getInstance(instanceType.getName());
		return instance == null ? null : instance.getCstic(type.getName());
	}

	/**
	 * The values the cases of the index have for this feature, in sorted order.
	 */
	public ValuePartition getPartition(Index index, ValueCollector valueCollector, int indexMode)
	{
		// Copied and sorted by natural order, so the partition does not follow later changes to
		// the collector and positions stay fixed.
		final List values = new ArrayList(valueCollector.getValues(this).keySet());
		Collections.sort(values);
		return new ValuePartition() {
			public int getSize()
			{
				return values.size();
			}

			public int getIndexOf(String value)
			{
				// A value no case has gives -1; the lookup is a linear scan.
				return values.indexOf(value);
			}

			public Enumeration getValues()
			{
				return Collections.enumeration(values);
			}
		};
	}

	public String toString()
	{
		return getId();
	}
}
