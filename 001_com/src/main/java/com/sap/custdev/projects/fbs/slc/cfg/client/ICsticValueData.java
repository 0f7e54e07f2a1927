package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * One value of a cstic, with its names, prices, flags, texts and mimes.
 */
public interface ICsticValueData {

	/**
	 * @return Returns the valueAssigned.
	 */
	public abstract Boolean getValueAssigned();

	/**
	 * @return Returns the valueAuthor.
	 */
	public abstract String getValueAuthor();

	/**
	 * @return Returns the valueCondition.
	 */
	public abstract String getValueCondition();

	/**
	 * @return Returns the valueDefault.
	 */
	public abstract Boolean getValueDefault();

	/**
	 * @return Returns the valueIsDomainValue.
	 */
	public abstract Boolean getValueIsDomainValue();

	/**
	 * @return Returns the valueLname.
	 */
	public abstract String getValueLname();

	/**
	 * @return Returns the valueLprice.
	 */
	public abstract String getValueLprice();

	/**
	 * @return Returns the valueName.
	 */
	public abstract String getValueName();

	/**
	 * @return Returns the valuePrice.
	 */
	public abstract String getValuePrice();

	/**
	 * @return Returns the valueSelectable.
	 */
	public abstract String getValueSelectable();

	/**
	 * @param valueAssigned
	 *            The valueAssigned to set.
	 */
	public abstract void setValueAssigned(Boolean valueAssigned);

	/**
	 * @param valueAuthor
	 *            The valueAuthor to set.
	 */
	public abstract void setValueAuthor(String valueAuthor);

	/**
	 * @param valueCondition
	 *            The valueCondition to set.
	 */
	public abstract void setValueCondition(String valueCondition);

	/**
	 * @param valueDefault
	 *            The valueDefault to set.
	 */
	public abstract void setValueDefault(Boolean valueDefault);

	/**
	 * @param valueIsDomainValue
	 *            The valueIsDomainValue to set.
	 */
	public abstract void setValueIsDomainValue(Boolean valueIsDomainValue);

	/**
	 * @param valueLname
	 *            The valueLname to set.
	 */
	public abstract void setValueLname(String valueLname);

	/**
	 * @param valueLprice
	 *            The valueLprice to set.
	 */
	public abstract void setValueLprice(String valueLprice);

	/**
	 * @param valueName
	 *            The valueName to set.
	 */
	public abstract void setValueName(String valueName);

	/**
	 * @param valuePrice
	 *            The valuePrice to set.
	 */
	public abstract void setValuePrice(String valuePrice);

	/**
	 * @param valueSelectable
	 *            The valueSelectable to set.
	 */
	public abstract void setValueSelectable(String valueSelectable);

	/**
	 * Uses the same mime and text description types as ICsticData, so values carry their own media
	 * and texts.
	 */
	public abstract IMimeObjects[] getCsticMimes();

	public abstract ITextDescription[] getCsticTextDescription();

	public abstract void setCsticMimes(IMimeObjects[] csticMimeObjects);

	public abstract void setCsticTextDescription(
			ITextDescription[] csticTextDescription);
	
	public abstract boolean equals(Object obj);
		
	public abstract int hashCode();
	
	public abstract String toString();
	
	/**
	 * @return Returns the formatted value
	 */
	public abstract String getFormatValue();
	
	/**
	 * @param formatValue The formatted value to set.
	 */
	public abstract void setFormatValue(String formatValue);

	/**
	 * Delta price and detailed price are separate IPriceData objects with separate setters.
	 */
	public abstract IPriceData getDeltaPrice();
	public abstract void setDeltaPrice(IPriceData deltaPrice);
	public abstract IPriceData getDetailedPrice();
	public abstract void setDetailedPrice(IPriceData detailedPrice);
}
