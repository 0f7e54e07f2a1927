package com.sap.spe.pricing.customizing;

/**
 * Defines the abstract interface for a copy type Customizing object. For copy types a formula
 * procedure is maintained that is used to determine any data from the source document that is
 * not directly copied.
 * 
 */
public interface ICopyType {

	/**
	 * Allowed values of getCopyAbsoluteItemConditions(); any other char matches neither constant.
	 */
	interface CopyAbsoluteItemConditions {

		/**
		 * Scales the copied value by the quantity ratio, e.g. source 10 units at 100, target 5
		 * units gives 50.
		 */
		static final char APPLY_QUANTITY_RATIO = 'A';
		/**
		 * Takes the source value unchanged, whatever the target quantity.
		 */
		static final char COPY_ONE_TO_ONE = 'B';
	}

	/**
	 * Returns the name of a copy type.
	 * 
	 * @return
	 */
	String getName();

	/**
	 * Returns the number of the formula procedure used for all conditions that
	 * cannot be copied from the existing document one to one.
	 * 
	 * @return
	 */
	int getFormulaNumber();

	/**
	 * Returns the processing type of all the items conditions, absolutely changed conditions (like prices
	 * and taxes) will be copied down according to the algorithm represented by the processing type.
	 * Possible values are:
	 * <ul>
	 * <li>APPLY_QUANTITY_RATIO ('A', Absolute amount should be proportioned) the resulting condition
	 * value in the new (copied) document should be the same proportion to the reference value than
	 * the quantity in the copied-to-document will be to the quantity of the existing (copied-from)
	 * document.</li>
	 * <li>COPY_ONE_TO_ONE('B', Total amount should be taken from existing document): The value from
	 * the existing document will be taken without scaling to anything.</li>
	 * </ul>
	 * 
	 * @return
	 */
	char getCopyAbsoluteItemConditions();

	/**
	 * Returns the description of a copy type.
	 * 
	 * @return
	 */
	String getDescription();
}
