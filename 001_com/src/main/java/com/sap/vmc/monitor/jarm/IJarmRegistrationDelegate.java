package com.sap.vmc.monitor.jarm;

 /**
  * Registration service of JARM.<br/>
  * Used by internal to deliver existing partners and
  * for registration of new resident partner
  */
 public interface IJarmRegistrationDelegate {
 
 	/**
 	 * register own partner-implementation in JARM (e.g.: JTS, Log-writer).<br/>
 	 * Without using statistic-properties.<br/>
 	 *
 	 * @param listenerName		partner-designation used only in the display-list and debug list
 	 * @param iJarmObj				Object with listener-implementation to be in height of the monitoring calls 
 	 * @return									false, if the same listener yet exists with same properties;<br/>  
 	 *												true if the partner ist registered (no further informations are returned)	 
 	 */
 	boolean registerPartner(String listenerName, IJarmListener iJarmObj);
 
 	/**
 	 * register own partner-implementation in JARM (e.g.: JTS, Statistic-Server).
 	 * <br/>
 	 * With using statistic-properties.
 	 *
 	 * @param partnerName		partner-designation used only in the display-list and debug list
 	 * @param iJarmObj				Object with statistic-partner-implementation
 	 * @param properties				Object with statistic-properties-implementation
 	 * @return									null, if the same partner-implementation-object yet exists and isn't removed;<br/>  
 	 *												an object reference with help-objects otherwise	 
 	 */	
 	IJarmPropsId registerPartner(String partnerName, IJarmListener iJarmObj, IStatProps properties);
 
 	/**
 	 * De-register own partner-implementation in JARM (e.g.: JTS, Log-writer).<br/>
 	 *
 	 * @param listenerId		listener-ID delivered at registration time<br/>  
 	 * @return									true, if right listener-ID -> de-registration done - false otherwise	 
 	 */	
 	boolean deRegisterPartner(String listenerId);
 
 }
