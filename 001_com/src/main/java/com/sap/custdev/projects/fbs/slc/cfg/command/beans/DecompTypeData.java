package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IDecompTypeData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceTypeData;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;

/**
 * This object holds instance Type allowed quantity, and cadinalities.
 * 
 * 
 */
public class DecompTypeData implements Serializable, IDecompTypeData {

	/**
	 * Equality and the hash use only position and instanceType; the count, min and max fields do
	 * not take part.
	 */
	private String position = null;

	private IInstanceTypeData instanceType = null;

	private int instanceCount;
	private int instanceMax;
	private int instanceMin;

	/**
	 * Holds Type of children object; can be null
	 * 
	 * @return Instance Type Data
	 */
	@Override
    public IInstanceTypeData getInstanceType() {
		return instanceType;
	}

	/**
	 * Returns the position of this type
	 * 
	 * @return position string
	 */
	@Override
    public String getPosition() {
		return position;
	}

	/**
	 * Sets the instance Type data
	 * 
	 * @param instanceType
	 *            Instance Type data
	 */
	@Override
    public void setInstanceType(IInstanceTypeData instanceType) {
		this.instanceType = instanceType;
	}

	/**
	 * Sets the position of the type
	 * 
	 * @param position
	 *            string
	 */
	@Override
    public void setPosition(String position) {
		this.position = position;
	}

	// methods are needed to use DecompTypeData as key in a map

	@Override
    public boolean equals(Object decompTypeData) {
		if (this == decompTypeData)
			return true;
		if (!(decompTypeData instanceof DecompTypeData))
			return false;
		DecompTypeData that = (DecompTypeData) decompTypeData;
		return DataUtil.areEqual(this.instanceType, that.instanceType)
				&& DataUtil.areEqual(this.position, that.position);
	}

	/**
	 * Hashing is left to DataUtil on the whole object; it has to stay consistent with equals,
	 * which compares only instanceType and position.
	 */
	@Override
    public int hashCode() {
		return DataUtil.calculateHashCode(this);
	}

	@Override
    public String toString() {
		return DataUtil.toStringFor(this);
	}

	@Override
    public void setInstanceCount(int instanceCount) {
		this.instanceCount = instanceCount;
	}

	@Override
    public void setInstanceMax(int instanceMax) {
		this.instanceMax = instanceMax;
	}

	@Override
    public void setInstanceMin(int instanceMin) {
		this.instanceMin = instanceMin;
	}

	@Override
    public int getInstanceCount() {
		return instanceCount;
	}

	@Override
    public int getInstanceMax() {
		return instanceMax;
	}

	@Override
    public int getInstanceMin() {
		return instanceMin;
	}

}
