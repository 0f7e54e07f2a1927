package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICurrencyUnit;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICurrencyValue;

import java.io.Serializable;
import java.math.BigDecimal;

public class CurrencyValue extends DimensionalValue implements ICurrencyValue, Serializable {

		private static final String C_AVERAGE = "M";
		// Base pattern for number format with a comma separation of thousands.
		protected static String c_currency_value_format_pattern = "#,##0.";

		/**
		 * The value is parsed from the trimmed string; the unit's scale is not applied
		 * here.
		 */
		public CurrencyValue(String value, ICurrencyUnit unit) {
			value = value.trim();
			m_value = new BigDecimal(value);
			m_unit = (CurrencyUnit) unit;
		}

	/**
	 * The value is rounded half up to the unit's decimal places, so 2.345 with two decimals
	 * becomes 2.35; a null value or unit throws.
	 */
	public CurrencyValue(BigDecimal value, ICurrencyUnit unit) {
			m_value = value;
			m_unit = (CurrencyUnit) unit;
			m_value = m_value.setScale(getUnit().getNumberOfDecimals(), BigDecimal.ROUND_HALF_UP);
		}


		/**
		 * Two nulls count as equal; a null against a non-null never does.
		 */
		static boolean objectsEqual(Object objectA, Object objectB) {
			if (objectA == null)
				return (objectB == null);
			return objectA.equals(objectB);
		}

		/**
		 * Prints "null" for the value, since getValueAsString always returns null.
		 */
		@Override
		public String toString() {
			return getValueAsString() + " " + getUnit().toString();
		}

		@Override public String getValueAsString() {
		return null;
		}

	}
