package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * Messages created during loading of a configuration.
 */
public interface IConfigLoadMessages {

	/**
	 * @return Charc
	 */
	public abstract String getCharc();

	/**
	 * Returns Id
	 * 
	 * @return Id
	 */
	public abstract String getId();

	/**
	 * Returns Inst_Id
	 * 
	 * @return Inst_Id
	 */
	public abstract String getInst_id();

	/**
	 * Returns Text
	 * 
	 * @return Text
	 */
	public abstract String getMessage();

	/**
	 * @return V1
	 */
	public abstract String getMessage_v1();

	/**
	 * @return V2
	 */
	public abstract String getMessage_v2();

	/**
	 * @return V3
	 */
	public abstract String getMessage_v3();

	/**
	 * @return V4
	 */
	public abstract String getMessage_v4();

	/**
	 * Returns Number
	 * 
	 * @return Number
	 */
	public abstract String getNumber();

	/**
	 * @return Type
	 */
	public abstract String getType();

	/**
	 * Setters store the raw message parts and put no rule on null values.
	 */
	public abstract void setCharc(String pCharc);

	public abstract void setId(String pId);

	/**
	 * The instance id names the instance the message refers to, with the characteristic in the
	 * charc field.
	 */
	public abstract void setInst_id(String pInst_id);

	public abstract void setMessage(String pMessage);

	/**
	 * The four variables v1 to v4 are kept apart from the message text and can be filled into it.
	 */
	public abstract void setMessage_v1(String pMessage_v1);

	public abstract void setMessage_v2(String pMessage_v2);

	public abstract void setMessage_v3(String pMessage_v3);

	public abstract void setMessage_v4(String pMessage_v4);

	/**
	 * Number, type and id are kept as strings.
	 */
	public abstract void setNumber(String pNumber);

	public abstract void setType(String pType);

	/**
	 * Equals method
	 * 
	 * @return <code>true</code> if the passed object is an instance of this class and the
	 *         corresponding attribute values are equal, otherwise false
	 */
	public abstract boolean equals(
		java.lang.Object obj);

	/**
	 * Hashcode method
	 * 
	 * @return Hashcode of this object
	 */
	public abstract int hashCode();

	/**
	 * to string method
	 * 
	 * @return String representing the object
	 */
	public abstract String toString();

}
