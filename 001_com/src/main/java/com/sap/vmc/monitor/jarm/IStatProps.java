package com.sap.vmc.monitor.jarm;

import java.io.Serializable;
import java.util.Properties;

 /**
  * Accumulation and extraction callbacks for statistic partners registered through
  * JarmRegistration.registerPartner with properties.
  */
 public interface IStatProps extends Serializable {
 
 	/**
 	 * Append the single-properties to the result of accumulated properties.<br/>
 	 * 
 	 * Remarks:
 	 *   <br/>		The result may extended only by application-duration (this is the key: the call 
 	 *						before was done from the same thread...). <br/>
 	 *   <br/>		So the returning properties are based on the delivered probes but contain
 	 *						a new time-stamp and/or new counter...<br/>
 	 *   <br/>		So an accumulation afterwards is always be done with the result of
 	 *						delivered properties (this thread action) and the accumulated result
 	 *						of the last action (date in buffer).<br/>
 	 * 
 	 * @param  accPropsBuffer  	Properties accumulated the last time with this implementation 
 	 *  													by the actual running thread - so this/these 
 	 *  													properties are valid only if they were accumulated 
 	 *	  													with the first-probe by the same thread..<br/>
 	 *	  													the first-time accumulation will be done 
 	 *  													with a probe filled by startTask()
 	 * @param props    	Properties reported by the user-part	by doing an end-component call
 	 * @return						Properties cross connecting the old results and the new delivered.
 	 */
 	Serializable propsAccSingle(Serializable accPropsBuffer, Serializable props);

 	/**
 	 * Get the last single-properties (very similar to the last single accumulation).
 	 * 
 	 * @param accPropsBuffer		Properties 
 	 * @return						Properties
 	 */
 	Serializable propsAccMulti(Serializable accPropsBuffer, Serializable props);

 	/**
 	 * Get the accumulated properties of a single component (very similar to the last single accumulation).
 	 * 
 	 * @param accProps		accumulated Properties of the intended component
 	 * @return						Properties (translated accumulated properties)
 	 */
 	Properties propsGetSingle(Serializable accProps);

 	/**
 	 * Get the multi-properties for possible overview.
 	 * 
 	 * @param accPropsMulti			Properties to manage the multi-overview
 	 * @return						Properties as multi-overview base (e.g.: over all single call at last)
 	 */
 	Properties propsGetMulti(Serializable accPropsMulti);

 	/**
 	 * Extract the single-props out of the probes.
 	 * 
 	 * @param props			Properties to extract the single information
 	 * @return				properties objects of single properties
 	 */
 	Serializable[] propsExtractSingle(Serializable props);

 	/**
 	 * Strip off the single information.<br>
 	 * Reverse-translate from the delivered object the multi-objects only.
 	 * 
 	 * @param props			Properties to extract the multi information
 	 * @return				Properties of the multi level with only multi information
 	 */
 	Serializable propsStripMulti(Serializable props);
 
 }
