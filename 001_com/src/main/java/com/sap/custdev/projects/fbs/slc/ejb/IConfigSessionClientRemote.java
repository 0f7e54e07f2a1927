package com.sap.custdev.projects.fbs.slc.ejb;

import com.sap.custdev.projects.fbs.slc.cfg.client.IClassMasterDataContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConditionRecord;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigInfoData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigLoadMessages;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigProfiling;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigTasksData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConflictContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConflictingAssumptionsContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticConflictData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticInGroups;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticInfoGroupInterestData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticsGroups;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDecompTypeData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDeltaBean;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDisplayDataContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDocument;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDumpData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IFactData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceTypeData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemRelationshipData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemRelationshipTypeInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IJustificationData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IKbProfilesData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IKnowledgeBaseData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IKnowledgeBaseUserDesignData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IMonitoredCsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IOIRLineItem;
import com.sap.custdev.projects.fbs.slc.cfg.client.IObjTabContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IObjectCsticsContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingCondition;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingDocumentInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingProcedureInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISalesStructure;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISpecializationData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ITraceSettings;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.InstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.exception.OIRException;
import com.sap.custdev.projects.fbs.slc.cfg.exception.PricingCommandException;
import com.sap.sce.front.base.Config;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Remote client view of one configuration session. Every method declares java.rmi.RemoteException,
 * so each call can fail in transport and callers must handle that apart from the command
 * exceptions. Most methods take a configId, and some work on the session's current configuration
 * without one, so callers need to know which configuration the session holds.
 */
public interface IConfigSessionClientRemote{ 


  /**
   * Create a new configuration.
   * 
   * @param kbName name of the knowledge base*
   * @param kbVersion version of the knowledge base* @param kbProfile profile of the knowledge base* @param kbLocale locale name of the knowledge base
   * @param configName
   *          name of the configuration
   * @param context
   *          business context
   * @param scope
   *          scope of the configuration
   * @param flags
   *          flags for the configuration
   * @param language
   *          language of the configuration
   * @param userId
   *          user name
   * @param sessionId
   *          session identifier
   * 
   * @return the new config id
   * 
   * @throws IpcCommandException
   */
  public String createConfig( String kbName, String kbVersion, String kbProfile, String kbLocale, String configName, String context, String scope, Integer flags,
                              String language, String userId, String sessionId,  Hashtable contextValues, boolean option ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Create a new configuration.
   * 
   * @param kbName name of the knowledge base*
   * @param kbVersion version of the knowledge base* @param kbProfile profile of the knowledge base* @param kbLocale locale name of the knowledge base
   * @param configName
   *          name of the configuration
   * @param context
   *          business context
   * @param scope
   *          scope of the configuration
   * @param flags
   *          flags for the configuration
   * @param language
   *          language of the configuration
   * @param userId
   *          user name
   * @param sessionId
   *          session identifier
   * @param contextValues
   *          context values
   * @param syncCreate
   *          if <code>true</code>, the configuration is locked and created in synch with OSS.<br>
   *          otherwise, the R3 parameter parameter 'config_synch' is being used.<br>
   *          Explanation: for parallel configurations it is not possible to lock the configuration and R3 to a synchronized create
   * 
   * @return the new config id
   * 
   * @throws IpcCommandException
   */
  public String createConfig( String kbName, String kbVersion, String kbProfile, String kbLocale, String configName, String context, String scope, Integer flags,
                              String language, String userId, String sessionId, Hashtable contextValues, boolean option, Boolean syncCreate )
                                                                                                                                       throws IpcCommandException, java.rmi.RemoteException;


/**
   * Deletes all configurations maintained for this session
   * 
   * @throws IpcCommandException
   */
  public void deleteConfigs() throws IpcCommandException, java.rmi.RemoteException;
  

  /**
   * Reset the list of values. All attribute values are reset. Values which came from the context are reset as well.
   * 
   * @see #getCstics(String, String) for a list of attribute values.
   * 
   * @param configId
   *          The configuration instance ID.
   * @param instanceId
   *          the id of the instance for which the cstics should be returned
   * @return a delta for all changes applied to the configuration.
   * 
   * @throws IpcCommandException
   */
  public IDeltaBean resetConfig( String configId, String instanceId ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Retrieves knowledge bases contained in the DB of this IPC server that match the selection criteria.
   * 
   * @param name
   *          name of knowledge base to retrieve. If <code>null</code> then the knowledge bases are not restricted by this criteria
   * @param version
   *          version of knowledge base to retrieve. If <code>null</code> then the knowledge bases are not restricted by this criteria
   * @param profile
   *          profile of knowledge base to retrieve. If <code>null</code> then the knowledge bases are not restricted by this criteria
   * @param locale
   *          locale of knowledge base to retrieve. If <code>null</code> then the knowledge bases are not restricted by this criteria
   * @param author
   *          author, who has checked-in the knowledge base. If <code>null</code> then the knowledge bases are not restricted by this criteria
   * @param status
   *          status of knowledge base
   *          <ul>
   *          <li><code>com.cfg.i18n.KnowledgeBaseStatus.TEST</code></li>
   *          <li><code>com.cfg.i18n.KnowledgeBaseStatus.APPLICATION</code></li>
   *          </ul>
   *          If <code>null</code> then the knowledge bases are not restricted by this criteria
   * @param application
   *          custom application string. If <code>null</code> then the knowledge bases are not restricted by this criteria
   * @param shortdescription
   *          short description prefix. If <code>null</code> then the knowledge bases are not restricted by this criteria
   * @param okOnly
   *          if set to <code>true</code> then only checked-in knowledge bases are returned
   * @return an array of {@link IKnowledgeBaseData} objects
   * @throws IpcCommandException
   */
  public IKnowledgeBaseData[] findKnowledgeBases( String name, String version, String profile, String locale, String author, String status, String application,
                                                  String shortdescription, boolean okOnly ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * 
   * @param kbName
   *          uniquely identifies the knowledge base
   * @param kbVersion
   *          uniquely identifies the knowledge base
   * @param kbLocale
   *          uniquely identifies the knowledge base
   * @return an array of all profiles for a given KB
   * @throws IpcCommandException
   */
  public IKbProfilesData[] getProfilesOfKB( String kbName, String kbVersion, String kbLocale ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Removes an instance from a model structure. This method might cause dramatic structural changes. In particular if this method is called for the root instance,
   * all other instances and values of the configuration will be deleted. Note that the root instance itself cannot be deleted. The implementation of this method
   * only deletes the values. The root instance remains (Except if the resetConfig method is called).
   * 
   * @param configId
   *          ID of the configuration
   * @param instanceId
   *          ID of the instance which should be deleted. This must be an existing instance within the configuration.
   * @return Returns an IDeltaBean containing the changes to the configuration due to the method. The basis of the delta is <i>before</i> the deletion.<br>
   *         There are two possibilities how a delta is returned
   *         <ol>
   *         <li>the delta consists of all instances of the contained sub-tree (instance ids)<br>
   *         In this case the changes for the instance id are declaed.</li>
   *         <li>a recursive call of removeInstance is performed for each first level part of the instance.<br>
   *         In this case the changes of the sub-instances are declared beyond the cstic change of the basic instance.</li>
   *         </ol>
   *         In both cases the return type is {@link java.io.Serializable}. The returned struct of variables can behandled by the Delta class.<br>
   *         In order to digest the return object correctly the following recommendations should be regarded:<br>
   *         <ol>
   *         <li>If an IDeltaBean is returned without any sub-parts, the index name is the given instance id, the index value 1 means <i>deleted.</i> In this case
   *         the deleted instance and all its parts have been returned.
   *         <ul>
   *         <li>If the instance deleted is the root instance, the configuration is deleted and the IPC service doesn't handle the configuration any longer.
   *         Anyway the delta will return the deletion of the instance.</li>
   *         <li>If the root instance is deleted, all parts are deleted also and returned in the delta.</li>
   *         <li>If the instance to be deleted is existing but already deleted, no delta is returned at all.</li>
   *         <li>If the instance to be deleted doesn't exist in the configuration, no delta is returned at all. (I.e. null is returned.)</li>
   *         <li>If the instance to be deleted doesn't exist in the configuration because the deletion of a higher instance within the hierachy has been performed
   *         before, no delta is returned at all. In other words: if inst_2 is declared as part of inst_1 in the instance hierarchy, deleting inst_1 deletes inst_2
   *         too (because inst_2 cannot be existent without inst_1). If a further call is performed to deleteInstance( posexnr, inst_2 ) no delta is returned.</li>
   *         </ul>
   *         If rule nr.1. applies, not every consumer handles the delta correctly. I.e. if the instance deletion shall be visualized or any related work has to be
   *         done, it is recommended to read the cstics values and set the values as deltas in order to cause a correct visualization.</li>
   *         <li>Nevertheless in this structure of values the posexnr is the first level index. The list of cstic values for the root instance is returned (in case
   *         rule nr.1. applies at all) the deleted instance and all its parts are returned if they where part of the configuration (then again cstic values might be
   *         returned too). If any parts are returned as part of the original instance, they might be identified by either<br>
   *         <ul>
   *         <li>their instance _pos index (None of the indices of the root instance have fixed meanings)</li>
   *         <li>their cstics (Particulary if the rule nr.1. doesn't apply)</li>
   *         </ul>
   *         Important proles are then the instance type names.</li>
   *         except if the application of rule nr.1. deletes any inferred cstic values. But even if any inferred cstic values are deleted (or inferred values
   *         differenct to the basic cstic values are returned) in order to visualize the structure changes it is recommended to determine the instance hierarchy
   *         in order to identify the parts and upper levels of the instance hierarchy somehow instead of relying on the correctness...</li>
   *         </ol>
   *         All in all the recommendations given above result in some possibilities to extract structure information from the delta instead of only values for the
   *         single posexnr index...
   */
  public IDeltaBean deleteInstance( String configId, String instanceId ) throws IpcCommandException, java.rmi.RemoteException;

  /**
   * Gets all instances of a configuration. Instances can be inferred or partly inferred if an instance with parts is inserted without parts.
   * 
   * @param configId
   *          a unique id for the configuration
   * @param returnInferredPartsOnNestingCstic
   *          Controls the inferred parts of an instance : all parts of an instance or only the first level parts
   * @return an array of {@link IInstanceData}
   * @throws IpcCommandException
   */
  public IInstanceData[] getInstances( String configId, boolean returnInferredPartsOnNestingCstic ) throws IpcCommandException, java.rmi.RemoteException;

   /**
   * Gets an array of all attributes with assigned values for an instance.
   * 
   * @param configId
   *          ID of the configuration to retrieve the definition
   * @param instanceId
   *          of the inservance with the searched value
   * @param allValues
   *          <ul>
   *          <li>If this flag is set, the list is complete - even if a single value filter is set.</li>
   *          <li>otw, and a single value filter is set, all attribute value pairs with changed assigned values are returned. Otw all attribute value pairs with
   *          assigned values are returned.</li>
   *          <li>Default value is <code>false</code></li>
   *          </ul>
   * @param csticName
   *          Filter parameter. If it is set, all attribute value pairs of a single attribute are returned.
   * @return Returns an array of all attribute value pairs with assigned values.
   * 
   * @throws IpcCommandException
   */
  public ICsticValueData[] getCsticValues( String configId, String instanceId, boolean allValues, String csticName ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Deletes a set of assigned cstic values from an instance of the configuration.
   * 
   * @param configId
   *          ID of the configuration
   * @param instanceId
   *          instance identifier
   * @param cstics
   *          array of {@link ICsticData} which shall be deleted.<br>
   *          All names of the characteristics <b>must be existing</b> within the knowledge base<br>
   *          Only the cstic name is used!<br>
   *          <b>In general the handling of multilevel cstic values (cstic_array) with inside/outside-delta is crucial!</b>
   * @param language
   *          ISO language code of the cstic names senend as parameter within the theoretical array of {@link ICsticData}<br>
   *          Note that for the first version a characteristic value array is irrelevant. In order to ensure that a multi level characteristic is propertly deleted,
   *          the same must be declared with "inside_all" - flag set. In case this should be an "inside" - delta all cstic values containing sub-part values are
   *          returned also.
   * @return Returns delta information as (key, change) set which can be digested by the Delta class.
   *         <ul>
   *         <li>This means, all assigned sub-parts are returned with all assigned cstic values as (key, change) - set for a fulldelta.</li>
   *         <li>If only the basic structure including complex sub part values is expected to be returned, the consumer may declare a filter set with only the cstic
   *         name of the basic cstic defined.</li>
   *         <li>In addition the all assigned values flag ("inside_all"-flag) must be set though! Otw instance information is not included into the delta...</li>
   *         <li>In order to have a correct filter value for deletion with insde_all flag not set, the using consumer himself has to make sure all sub-cstics are
   *         being unassigned on multivalued cstics prior to the unassignment!</li>
   *         </ul>
   * @throws IpcCommandException
   */
  public IDeltaBean deleteCsticValues( String configId, String instanceId, ICsticData[] cstics, String language ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Gets an array of specializations of a configuration instance for which specializations are configured in the knowledge base.
   * 
   * @param configId
   *          ID of the configuration
   * @param instanceId
   *          ID of the instance
   * @return Returns an array of instanciation classes in {@link ISpecializationData} format.
   *         <ul>
   *         <li>According to the connected local engine, the return array might contain unresolved references to specializations of the received instance
   *         class!</li>
   *         <li>A non negative specialization location is returned.</li>
   *         <li>In order to enable the possibility to define negative specialization IDs, it is recommended to return the available specialization choice always
   *         based on a possible specialization point of the instance in order to have the possibility to apply specialization based on the logical hierarchy of
   *         the instance - and not on the physical hierarchy within the return array!</li>
   *         </ul>
   * 
   * @throws IpcCommandException
   */
  public ISpecializationData[] getSpecializations( String configId, String instanceId ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * In order to support the specialization of an instance of the configuration based on the instance_location number of different specialization items from the
   * underlying structure of the configuration it is necessary to support a delta when requesting the specialization itself! In other words: if a specialization
   * results in any sub-parts (multi-instances are seen as relevant part location) further instances may be created which are not within the current delta...<br>
   * In order to support this the operation returns a full delta of the specialization leading to the assignment of sub-parts in case of multi instances
   * (ipcdelta_init method is called only once before a delta is build part by part based on the instance part relationsship!)<br>
   * 
   * @param configId
   *          the unique name of the configuration the specialization shall be assigned to
   * @param posId
   *          Existing position ID of the instance within the configuration
   * @param specialization
   *          Instance location ID of the specialization item which has to be assigned to the instance. The method might fail because of the following reasons:
   *          <ul>
   *          <li>The specialization set doesn't contain the location of the selected specialization item (The method returns an exception).</li>
   *          <li>The underlying instance already has a different specialization (Refusion of the needed autofill-processing that implicitly claims a consumer
   *          feature).</li>
   *          </ul>
   * @return delta containing all changes
   * 
   * @throws IpcCommandException
   */
  public IDeltaBean specialize( String configId, Integer posId, String specialization ) throws IpcCommandException, java.rmi.RemoteException;

  /**
   * Resets all specializations of a configuration instance.
   * 
   * @param configId
   *          uniquely identifies the configuration
   * @param instanceId
   *          ID of the instance
   * @return delta containing the changes made to the configuration instance by the call
   * 
   * @throws IpcCommandException
   */
  public IDeltaBean unspecialize( String configId, String instanceId ) throws IpcCommandException, java.rmi.RemoteException;

  /**
   * Gets information about a configuration.
   * 
   * @param configId
   *          ID of the configuration to retrieve information for
   * @param includeDetails
   *          Flag indicating if extended information about a configuration will be returned
   * @see {@link IConfigInfoData}
   * @return
   *         <ul>
   *         <li>If more than one customizing attribute is defined, the model is said to be complex</li>
   *         <li>If the result is a single root attribute it is called simple.</li>
   *         <li>If the result is <i>false</i> the displayed content for the single attribute is a selection list, if not it is a radio button.</li>
   *         <li>Specifies one specific besides non specified and inferred values that is inserted into the domain of the attribut if it doesn't exist.</li>
   *         <li>If the characteristics of the receives scope equals ST1? If the scope is to big, no result is returned?</li>
   *         </ul>
   * 
   * @throws IpcCommandException
   */
  public IConfigInfoData getConfigInfo( String configId, boolean includeDetails ) throws IpcCommandException, java.rmi.RemoteException;

  /**
   * Gets itemInfo of a configuration.
   * 
   * @param configId
   *          ID of the configuration to retrieve information for
   * 
   * @see {@link IConfigContainer}
   * @return the item info of the configuration
   * 
   * @throws IpcCommandException
   */
  public IConfigContainer getConfigItemInfo( String configId ) throws IpcCommandException, java.rmi.RemoteException;

  /**
   * Returns the cstics of one instance. Unlike getCsticsAndAssignedValues it takes no flags or
   * context values, so callers cannot choose visibility or which assigned values come back.
   */
  public ICsticData[] getCstics( String configId, String instanceId ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Applies a delta to a configuration.
   * 
   * @param configId
   *          ID of the configuration
   * @param instanceId
   *          the ID of the instance the changes shall be made to
   * @param append
   *          if this flag is set, unassigned values will not be deleted but the value is added to the list of assigned values for this cstic (for multivalue
   *          cstics only).
   * @param cstics
   *          A delta object with changes applied to the configuration. It contains for each attribute: the key, (i.e. logical name of the attribute), an index
   *          (which contains the new value of the attribute) and
   * @return a delta for all changes applied to the configuration.
   * 
   * @throws IpcCommandException
   */
  public IDeltaBean setCsticsValues( String configId, String instanceId, boolean append, ICsticData[] cstics ) throws IpcCommandException, java.rmi.RemoteException;

  /**
   * Configure or Re-configure a sub-item which is not part of this configuration but exists in the used knowledge base. If the
   * sub-item is not found, a new sub-item will be created with a dummy knowledge base, a message is written into the configuration error set and an empty
   * configuration without any conflicts is returned..
   * <p>
   * <ul>
   * <li>If <code>deleteValues</code> is <code>true</code>, it resets all cstics and hierarchical parts of the sub-item if it already exists.
   * <li>If <code>getValuesFromSapContext</code> is <code>true</code>, context values for matching cstics names of each sub-item are retrieved only from the SAP
   * transaction.
   * <li>If <code>changeOnly</code> is <code>true</code>, only those cstics with values from the SAP context takes effect whose internal and external value are
   * equal.
   * </ul>
   * 
   * @param configId
   *          the ID of the configuration
   * @param itemId
   *          the ID of the subItem
   * @param itemName
   *          the name of the subItem
   * @param deleteValues
   *          if <code>true</code>, all values of the entire sub-configuration are deleted before the configuration is performed
   * @param changeOnly
   *          if <code>true</code>, only those cstics with values from the context take effect whose internal and external value are equal.
   * @param getValuesFromSapContext
   *          if <code>true</code>, the context values for the transaction are taken only from SAP context
   * @param contextValues
   *          values to be contained into the context
   * @throws IpcCommandException
   */
  public String changeItemConfig( String configId, String itemId, String itemName, boolean deleteValues, boolean changeOnly, boolean getValuesFromSapContext, IConfigContainer configContainer,
                                  Hashtable<String, String> contextValues ) throws IpcCommandException, java.rmi.RemoteException;

  /**
   * Gets all configuration characteristics which are related to an instance.
   * 
   * @param configId
   *          uniquely identifies the configuration
   * @param instanceId
   *          uniquely identifies an instance of a configuration
   * @param out_all
   *          <code>true</code> if all cstics shall be ret4urned
   * @param in_visible
   *          <code>true</code> if only visible cstics shall be returned
   * @return an array of {@link ICsticData} objects
   * @throws IpcCommandException
   */
  public ICsticData[] getCsticsAndAssignedValues( String configId, String instanceId, boolean out_all, boolean in_visible, boolean out_allAssignedValue,
                                                  Hashtable contextValues ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Returns true or false if the configuration has changed compared to the initial one. Doesn't include sub-items!
   * 
   * @param configId
   *          ID of the configuration
   * @return <code>true</code> if the configuratio has changed, <code>false</code> otherwise
   * @throws IpcCommandException
   */
  public boolean getConfigHasChanged( String configId ) throws IpcCommandException, java.rmi.RemoteException;

  /**
   * 
   * Gets the entire configuration including hierarchy in XML format.
   * 
   * @param retValueDescr
   *          retrieve description of instances/attributes
   * @return entire configuration in XML
   * @throws IpcCommandException
   */
  public String getConfigItemInfoXML( boolean retValueDescr ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Recreates a configuration from its XML representation.
   * 
   * @param xml
   *          representation of the configuration
   * @return a configuration id
   * @throws IpcCommandException
   */
  public String recreateConfigFromXml( String xml ) throws IpcCommandException, java.rmi.RemoteException;

  /**
   * Recreates a configuration from its DOM representation.
   * 
   * @param xml
   *          The complete configuration in DOM format
   * @return the configuration id
   * @throws IpcCommandException
   */
  public String recreateConfigFromXml( Document xml ) throws IpcCommandException, java.rmi.RemoteException;

  /**
   * Gets characteristics for an instance of a configuration classified by a given object type.
   * 
   * @param configId
   *          ID of the configuration
   * @param instanceId
   *          ID of the instance
   * @param objectType
   *          Object type to determine the characteristics from.
   * @param tabId
   *          Tab ID. No cstic menu is required from the IPC server.
   * @param tabDefinition
   *          An array of {@link IObjTabContainer} objects
   * @return result is returned an array of {@link IObjectCsticsContainer} objects
   * @throws IpcCommandException
   */
  public IObjectCsticsContainer[] getObjectCstics( String configId, String instanceId, String objectType, Integer tabId, IObjTabContainer[] tabDefinition )
                                                                                                                                                          throws IpcCommandException, java.rmi.RemoteException;

  /**
   * Gets characteristics for multiple instances of a configuration classified by a given object type.
   * 
   * @param configId
   *          ID of the configuration
   * @param tabDefinition
   *          An array of {@link IObjTabContainer} objects
   * 
   * @return result is returned an array of {@link IObjectCsticsContainer} objects
   * 
   * @throws IpcCommandException
   */
  public IObjectCsticsContainer[] getObjectCstics( String configId, IObjTabContainer[] tabDefinition ) throws IpcCommandException, java.rmi.RemoteException;

  /**
   * Retrieves the basic properties of a class from the knowledge base to which the particular configuration is based on
   * 
   * @param className
   *          internal name of the class
   * @param objectType
   *          corresponding object type of the class
   * @param kbName
   *          uniquely name of knowledge base to which the config belongs to
   * @param kbVersion
   *          uniquely version of knowledge base to which the config belongs to
   * @param kbProfile
   *          uniquely identifies a profile the KB of the config belongs to
   * @param kbLocale
   *          uniquely identifies a locale the KB of the config belongs to
   * @param language
   *          logon language from which the returned data shall be returned
   * @param requestValue
   *          name of request data that should be returned
   * @throws IpcCommandException
   */
  public IClassMasterDataContainer getClassMasterData( String className, String objectType, String kbName, String kbVersion, String kbProfile, String kbLocale,
                                                       String language, String[] requestValue ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Returns all possible sub-structure types instances of an optional configuration.
   * 
   * @param configurationId
   *          ID of an optional configuration
   * @return an array of possible sub-structure types {@link IInstanceTypeData}
   * @throws IpcCommandException
   */
  public IInstanceTypeData[] getNonPartInstanceTypes( String configurationId ) throws IpcCommandException, java.rmi.RemoteException;

  /**
   * Returns an array of all conflicts containing in the configuration.<br>
   * 
   * @param configurationId
   *          ID of the configuration
   * @param flags
   *          individual visualization flags for the conflicts. This parameters are added to the conflict texts. In order to define the visualization correctly,
   *          the text parameters are presentable as they are, the other communications instance data are optionally referenced. In simple cases instance data is empty
   *          at all. Possible flags are:
   *          <ul>
   *          <li>"VIS_TYPE" Suppresses the return of type names</li>
   *          <li>"VIS_PART_DESCHIERARCHY" Suppresses the return of parts of looked parent instances, i.e. parents of parts of conflicted cstics</li>
   *          <li>"VIS_IDS" Suppresses the return of ids of instances and cstics</li>
   *          <li>"VIS_USER_IDS" Term explanation for external cstics names is returned instead of real names. (Not supported at the moment - as an IT)</li>
   *          </ul>
   * @return an array of {@link IConflictContainer} objects
   * @throws IpcCommandException
   */
  public IConflictContainer[] getConflicts( String configurationId, String flags ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Determines all relevant data of a configuration to accurately log the configuration
   * 
   * @param configId
   *          ID of the configuration
   * @param flags
   *          The detail level of the returned IDumpData object is set via the parameter flags. Possible values are:
   *          <ul>
   *          <li>"INSTANCES" for a list of instances,</li>
   *          <li>"CSTICS" for a list of attributes,</li>
   *          <li>"CONFLICTS" for a list of conflicts,</li>
   *          <li>"JUSTIFICATIONS" for a list of justifications,</li>
   *          <li>"BOM" for a list of item relationships,</li>
   *          </ul>
   *          and also any combinations like "INSTANCES,JUSTIFICATIONS". One must note however that although all flags can be combined with flags argument, only
   *          meaningful combinations are supported, but not all combinations.
   * @return an object of type IDumpData.
   * @throws IpcCommandException
   */
  public IDumpData getDump( String configId, String[] flags ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Gets conflicting assumptions.
   * 
   * @param configurationId
   *          uniquely identify the configuration
   * @return an array of {@link IConflictingAssumptionsContainer} objects
   */
  public IConflictingAssumptionsContainer[] getConflictingAssumptions( String configurationId ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Deletes a conflicting assumption.
   * 
   * @param configId
   *          uniquely identifies the configuration
   * @param posExnr
   *          Number of item in configuration
   * @return deltas
   * @throws IpcCommandException
   */
  public IDeltaBean deleteConflictingAssumption( String configId, String posExnr ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Gets a single contains all infirmation about an attribute. This is table "cstic" and "cstichier". It may contain value conflict texts and assigned value if
   * flag is provided
   * 
   * @param configId
   *          uniquely identifies the configuration
   * @param instanceId
   *          contains the ID of the instance
   * @param allvalues
   *          if set to <code>true</code>, return all attributes
   * @param csticName
   *          name of the cstic
   * @throws IpcCommandException
   */
  public ICsticData getCstic( String configId, String instanceId, boolean allvalues, String csticName ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Determines the conflicts related to a cstic.
   * 
   * @param configId
   *          uniquely identifies the configuration
   * @param instanceId
   *          identifies the instance
   * @param csticName
   *          the name of the cstic
   * @return an array of {@link ICsticConflictData} objects
   * @throws IpcCommandException
   */
  public ICsticConflictData[] getCsticConflicts( String configId, String instanceId, String csticName ) throws IpcCommandException, java.rmi.RemoteException;

  /**
   * Gets an array of instances which may be part of another instance.
   * 
   * @param configId
   *          ID of the configuration
   * @param instanceId
   *          ID of the instance
   * @return an array of instances which are sub-items of the instance referenced by instanceId
   * @throws IpcCommandException
   */
  public IDecompTypeData[] getDecompPositions( String configId, String instanceId ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * @param configId
   * @param instanceId
   * @param language
   * @param mode
   * @param input
   * @return a display data container
   * @throws IpcCommandException
   */
  public IDisplayDataContainer getDisplayData( String configId, String instanceId, String language, String mode, IDisplayDataContainer input )
                                                                                                                                            throws IpcCommandException, java.rmi.RemoteException;


  /**
   * @param configId
   *          uniquely identifies the configuration
   * @param instanceId
   *          uniquely identifies an instance of a configuration
   * @return an array of {@link IFactData} objects
   * @throws IpcCommandException
   */
  public IFactData[] getFacts( String configId, String instanceId ) throws IpcCommandException, java.rmi.RemoteException;

  /**
   * Gets the kBase with customization data
   * 
   * @param kbName
   * @param kbVersion
   * @param kbProfile
   * @param kbLocale
   * @param lang
   * @return kBase with customization data
   * @throws IpcCommandException
   */
  public IKnowledgeBaseUserDesignData getKnowledgeBase( String kbName, String kbVersion, String kbProfile, String kbLocale, Integer lang )
                                                                                                                                          throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Gets an array of grouped characteristics related to an instance.
   * 
   * @param configId
   *          ID of the configuration
   * @param instanceId
   *          ID of the instance
   * @return an array of cstic group data {@link ICsticsGroups}
   * @throws IpcCommandException
   */
  public ICsticsGroups[] getCsticGroups( String configId, String instanceId ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Gets instances of a given class.
   * 
   * @param configId
   *          ID of the configuration
   * @param className
   *          internal name of the class, or tracking ID depending on classType
   * @param classType
   *          O for internal class type and U for tracking ID
   * @return an array of instances applicable for a class
   * @throws IpcCommandException
   * 
   */
  public IInstanceData[] getInstancesOfClass( String configId, String className, Integer classType ) throws IpcCommandException, java.rmi.RemoteException;

  /**
   * Retrieves the current configuration in the XML format( one or more).
   * 
   * @param retValueDescription
   *          if <code>true</code> a detailed description of every instance and its characteristics is returned <br>
   *          this is additional to the transport node of the configuration!
   * @return configuration in XML format
   * 
   * @throws IpcCommandException
   */
  public String[] getRichConfigurationResultXML( boolean retValueDescription ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Retrieves the current configuration a XML format.
   * 
   * @return configuration in XML format
   * 
   * @throws IpcCommandException
   */
  public String getRichXMLAsString() throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Recreates a configuration from its RICH-XML representation.
   * 
   * @param xml
   *          Complete configuration in XML
   * @return configuration ID
   * 
   * @throws IpcCommandException
   */
  public String loadRichConfigurationResultXML( String[] xml ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Recreates a configuration from its RICH-XML representation.
   * 
   * @param xml
   *          Complete configuration in XML as a string
   * @return configuration id
   * 
   * @throws IpcCommandException
   */
  public String loadRichConfigurationResultXMLAsString( String xml ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Takes knowledge base name, version and condition record IDs. The boolean result is the only
   * success signal besides IpcCommandException, so callers should check it.
   */
  public boolean buildCondtionCache( String knowledgeBase, String knowledgeBaseVersion, String[] conditionRecordIds ) throws IpcCommandException,
                                                                                                                     java.rmi.RemoteException;


  /**
   * Reads back condition records for a procedure and price variant IDs under the same knowledge
   * base name and version used by buildCondtionCache. The name spelling is part of the remote
   * contract, and renaming it breaks existing clients.
   */
  public IConditionRecord[] getCondtionCache( String knowledgeBase, String knowledgeBaseVersion, String procedure, String[] priceVariantId )
                                                                                                                                           throws IpcCommandException,
                                                                                                                                                java.rmi.RemoteException;


  /**
   * Removes cache entries by price variant ID for one knowledge base name and version. The boolean
   * result reports the outcome.
   */
  public boolean deleteCache( String knowledgeBase, String knowledgeBaseVersion, String[] priceVariantId ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Returns a raw ArrayList, so the signature fixes no element type. Callers must cast each
   * element and depend on the implementation to keep that type stable.
   */
  public java.util.ArrayList getOutputParamNames( String knowledgeBase, String knowledgeBaseVersion, String procedure ) throws IpcCommandException,
                                                                                                                        java.rmi.RemoteException;


  /**
   * Returns a raw ArrayList, as getOutputParamNames does, and takes the same three keys. Element
   * types are not fixed by the signature.
   */
  public java.util.ArrayList getOutputParamList( String knowledgeBase, String knowledgeBaseVersion, String procedure ) throws IpcCommandException,
                                                                                                                       java.rmi.RemoteException;


  /**
   * Takes the same knowledge base, version and procedure key as getOutputParamNames and
   * getOutputParamList, and returns a single String.
   */
  public java.lang.String getTableName( String knowledgeBase, String knowledgeBaseVersion, String procedure ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Takes no key and returns a raw ArrayList. It reads state held by the session rather than
   * naming a configuration.
   */
  public java.util.ArrayList getArrCustomizationTabRow() throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Takes no arguments and returns nothing, so it acts only on state held by the session. Success
   * is shown only by the absence of an exception.
   */
  public void removeCustomizationObject() throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Assigns a partspan to a change set of instances.
   * 
   * @param instanceId
   *          IDs of sub-items to be configured
   * @param profileName
   *          profile name
   * @param mainInstanceId
   *          ID of the main instance
   * @return a delta containing the changes to the configuration.<br>
   *         The underlying instances of the items must exist within the configuration!
   * @throws IpcCommandException
   */
  public IDeltaBean syncInstances( String[] instanceId, String profileName, String mainInstanceId ) throws IpcCommandException, java.rmi.RemoteException;


  /** Deletes a partspan from a change set of instances.
   * @param profileName profileName for Partspan
   * @param instanceId ID of partspan to be removed
   * @return Returns an IDeltaBean containing the changes to the configuration due to the method call. One delta might be found at one of the parts of the deleted
   *         partspan.
   * @throws IpcCommandException
   */
  public IDeltaBean removeSyncInsts( String[] instanceId, String profileName ) throws IpcCommandException, java.rmi.RemoteException;


  /** Provides the list of all  instances synchronized with the instance behind the given instance Id.
   * @param instanceId ID of an instance
   * @param profileName Profilename
   * @return The instance IDs of the synchronized instances.
   * @throws IpcCommandException
   */
  public java.lang.String[] getSyncInsts( String instanceId, String profileName ) throws IpcCommandException, java.rmi.RemoteException;


  /** Removes all  instances from the given MCI ID.
   * @param profileName profileName
   * @param itemId MCI unique ID
   * @return The return value contains a delta of all instances deleted by the method.<br>
   *         First the assigned deltas of basic items are returned, afterwards all deltas of the instances stored as parts are returned.<br>
   *         The underlying instances of the items must exist within the configuration!
   * @throws IpcCommandException
   */
  public IDeltaBean destroyMCIGroup( String itemId, String profileName ) throws IpcCommandException, java.rmi.RemoteException;

  /** Provides the MCI group ID assigned for an instance if existing.
   * @param profileName profile name
   * @param instanceId ID of the instance which shall be queried for assigned mci id
   * @return The MCI group ID of the instance.
   * @throws IpcCommandException
   */
  public java.lang.String getMCIGroupId( String instanceId, String profileName ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Retrieves an instance of a configuration.
   * 
   * @param configurationId
   *          ID of the configuration
   * @param instanceId
   *          ID of the instance
   * @return the {@link IInstanceData} of the instance
   * @throws IpcCommandException
   */
  public IInstanceData getInstance( String configurationId, String instanceId ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Overload of getInstance that takes an int posexnr instead of a String instanceId. Because the
   * parameter is a primitive int, it cannot be null, unlike the String overload.
   */
  public IInstanceData getInstance( String configurationId, int posexnr ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Retrieves all instances of a given instance type for an instance.
   * 
   * @param configurationId
   *          ID of the configuration
   * @param instanceType
   *          instance type
   * @return an Array of {@link IInstanceData} of the same instance type.
   * @throws IpcCommandException
   */
  public IInstanceData[] getInstancesOfType( String configurationId, String instanceType ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Gets all instance super type info for a given instance type.
   * 
   * @param configurationId
   *          ID of the configuration
   * @param instanceType
   *          instance type
   * @return an array of instance type infos
   * @throws IpcCommandException
   */
  public IInstanceTypeData[] getInstanceTypeSuperTypes( String configurationId, String instanceType ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Retrieves the parent and sibling instance types of a given instance. If the instance passed as argument is the root instance, there are no parent and sibling
   * types.
   * 
   * @param configurationId
   *          of the configuration
   * @param instanceId
   *          of the instance
   * @param relationship
   *          of the instance. This parameter represents the part of name of an instance. For instance, if instance BOM_SRY_TOOLKIT_PART_BOM has the part name PART,
   *          the role would be PART.
   * @throws IpcCommandException
   */
  public IInstanceTypeData[] getInstanceTypesAtRelation( String configurationId, String instanceId, String relationship ) throws IpcCommandException,
                                                                                                                          java.rmi.RemoteException;


  /**
   * Gets the root instance of a configuration.
   * 
   * @param configurationId
   *          ID of the configuration to use to retrieve the root instance
   * @param physical
   *          <li>If this flag is set, only the top level instance can be returned, i.e., the physical root of the configuration.</li>
   *          <li>If this flag is set, the instance returned may be any instance within the configuration, i.e., it is possible that instances are being returned
   *          whose parts had been deleted by means of a delete instance operation.</li>
   * @return root instance
   * @throws IpcCommandException
   */
  public IInstanceData getRootInstance( String configurationId, boolean physical ) throws IpcCommandException, java.rmi.RemoteException;
  

  /**
   * Gets the non-part instances of a configuration.
   * 
   * @param configurationId
   *          ID of the configuration
   * @param checkrootonly
   *          if this value is set to <code>true</code>, only the root instance of all non-part instances of the configuration is returned<br>
   *          However, in any case all non-part instances are returned<br>
   *          "inlist.value.NOLOGCHANGES" Flag is set<br>
   *          Implementation details: if instance "A" contains instance "B" as part, a call of getNonPartInstances( configHandle, false ) returns A, B (in this
   *          order, not sorted)<br>
   *          If the mode is activated ( checkrootonly == true ) the method returns only A!<br>
   *          Only the root instance of every part (only higest part-level) is returned otw
   * @return array of {@link IInstanceData} objects
   * @throws IpcCommandException
   */
  public IInstanceData[] getNonPartInstances( String configurationId, boolean checkrootonly ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Specifies that an instance other than the root instance shall be created for the configuration.
   * 
   * @param configId
   *          ID of the configuration
   * @param instanceType
   *          type of the instance
   * @return
   *         <ul>
   *         <li>In this situation the lowest index of the IDeltaBean class is the instance_pos1. If the additional index value for the first index is the value 1
   *         or 0 depending on the randomization state of the create instance, the second index reflects the number of an internal counter. In general it is
   *         incremented with every creation of an instance.</li>
   *         <li>In this function another instance with a new id and the given type is added to the configuration.</li>
   *         <li>If the root instance object itself shall be configured, the function creates_instance is to be used. The difference between create_instance and
   *         create_new_instance is the different likelihood to be successfull and has in general a different relevance.</li>
   *         </ul>
   * @throws IpcCommandException
   */
  public IDeltaBean createNonPartInstance( String configId, String instanceType ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Adds an instance of a given type to an existent multi instance. Creates a new instance of the given type and integrates this instance into the instance set of
   * an existent multi instance. Since this command cannot be linked to any instances relation it is denied uf there exists a nother parent instance than the
   * configuration root instance. In this multi instance situation the returned delta contains additional information within. The forth index of the index is the
   * position position of the new created instance of the given type within the multi instance.
   * 
   * @param configId
   *          uniquely identifies the configuration
   * @param instanceType
   *          Instance type which shall be built
   * @param instanceId
   *          internal Id of the instance
   * @return an IDeltaBean
   * @throws IpcCommandException
   */
  public IDeltaBean createInstance( String configId, String instanceType, String instanceId ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Concatenates a new instance of a given type to a given parent instance at a given role. Creates a new instance of the given type and concatenates itself given
   * role to the instanceID passed as argument.
   * 
   * @param configurationId
   *          ID of the configuration
   * @param instanceType
   *          type of the instance
   * @param instanceId
   *          internal identification of the instance
   * @param relationship
   *          internal name to the relationship
   * @throws IpcCommandException
   */
  public IDeltaBean createInstanceAtRelation( String configurationId, String instanceType, String instanceId, String relationship ) throws IpcCommandException,
                                                                                                                                    java.rmi.RemoteException;


  /**
   * Gets the sub instance type info of an instance type.
   * 
   * @param configurationId
   *          ID of the configuration
   * @param typeName
   *          internal name of the instance type
   * @return an array of instance type {@link IInstanceTypeData} objects
   * @throws IpcCommandException
   */
  public IInstanceTypeData[] getInstanceSubTypes( String configurationId, String typeName ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Retrieves all data available for all instance types underlying the configuration.
   * 
   * @param configurationId
   *          ID of the configuration
   * @return an array of {@link IInstanceTypeData} objects
   * @throws IpcCommandException
   */
  public IInstanceTypeData[] getInstanceTypes( String configurationId ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * The Method getInstanceTypes() returns a list of all instance types useable for the given instance( at all relations ). For the root instance all possible
   * instance types of the knowledge base are returned.
   * 
   * @param configurationId
   *          ID of the configuration
   * @param instanceId
   *          of the instance
   * @return an array of {@link IInstanceTypeData} objects
   * @throws IpcCommandException
   */
  public IInstanceTypeData[] getInstanceTypes( String configurationId, String instanceId ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Gets the sub instance types info of an instance type using the inVisible flag
   * 
   * @param configurationId
   *          uniquely identifies the configuration
   * @param typeName
   *          the name of the instance type
   * @return an array of {@link IInstanceTypeData} objects
   * @throws IpcCommandException
   */
  public IInstanceTypeData[] getInstanceTypeSubTypes( String configurationId, String typeName ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Retrieves all instances of a configuration which have a parent other than the configuration root instance.
   * 
   * @param configurationId
   *          of the configuration
   * @param directlyCreated
   *          flag to indicate that only those instances are returned which resulted from a createNonPartInstance( "type1" ) operation within the logon object of the
   *          configuration.
   * @return an array of {@link IInstanceData} owned by the noroot_inst loaded table
   * @throws IpcCommandException
   */
  public IInstanceData[] getPartInstances( String configurationId, boolean directlyCreated ) throws IpcCommandException, java.rmi.RemoteException;

  /**
   * @param configId
   *          the unique name of the configuration
   * 
   * @return array of {@link java.lang.String} objects with all retrieved systems
   * @throws IpcCommandException
   */
  public java.lang.String[] getTraceSystemModules( String configId ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Gets the parent instance of an instance.
   * 
   * @param configurationId
   *          ID of the configuration
   * @param instanceId
   *          ID of the instance to search the parent instance for
   * @param soleParent
   *          Flag to set whether only a single parent should be returned
   * @return the parent instance
   * @throws IpcCommandException
   */
  public IInstanceData getParentInstance( String configurationId, String instanceId, boolean soleParent ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Retrieves all input modules existent in the underlying trace services.
   * 
   * @param configId
   *          the unique name of the configuration
   * 
   * 
   * @return an array of {@link java.lang.String} objects with all retrieved input modules
   * @throws IpcCommandException
   */
  public java.lang.String[] getTraceInputModules( String configId ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Returns the list of sub instances of a basic instance.<br>
   * (Both the generated instances by samplings and the single created instances )<br>
   * 
   * @param configurationId
   *          uniquely identifies the configuration
   * @param basicInstanceId
   *          with this id the requested basic - item is searched (in parts and internal counter)
   * @param subInstanceId
   *          if set, this filter returns only the sub-instances of the basic instance with the requested sub-instance ID.<br>
   *          <br>
   * @return instance information
   * @throws IpcCommandException
   */
  public IInstanceData[] getPartInstances( String configurationId, String basicInstanceId, String subInstanceId ) throws IpcCommandException,
                                                                                                                 java.rmi.RemoteException;


  /**
   * Retrieves all output modules existent in the underlying trace services.
   * 
   * @param configId
   *          the unique name of the configuration
   * 
   * @return an array of {@link java.lang.String} objects with all retrieved output modules
   * @throws IpcCommandException
   */
  public java.lang.String[] getTraceOutputModules( String configId ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Gets instances that are somehow related through a relationship.
   * 
   * @param configurationId
   *          ID of the configuration
   * @param instanceId
   *          ID of the instance
   * @param role
   *          role of the instance
   * @param upper
   *          If set it specifies the upper bound of the role multiplicity, i.e. the number of parent instances in the role. If not set, means = 1.
   * @throws IpcCommandException
   */
  public IInstanceData[] getInstancesAtRelation( String configurationId, String instanceId, String role, boolean upper ) throws IpcCommandException,
                                                                                                                         java.rmi.RemoteException;


  /**
   * Activates tracing for an output system.
   * 
   * @param configId
   *          unique name of a configuration
   * @param output_module
   *          name of the selected module
   * @throws IpcCommandException
   */
  public void addTraceOutputModule( String configId, String output_module ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Deactivates tracing for an output system.
   * 
   * @param configId
   *          uniquely identifies the configuration
   * @param outputModule
   *          name of the output module
   * @throws IpcCommandException
   */
  public void deleteTraceOutputModule( String configId, String outputModule ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Deletes all traces of a configuration.
   * 
   * @param configId
   *          ID of the configuration for which the traces shall be deleted.
   * @throws IpcCommandException
   */
  public void deleteTrace( String configId ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Gets the current input level of the tracing mechanism.
   * 
   * @param configId
   *          uniquely identifies the configuration
   * @throws IpcCommandException
   */
  public java.lang.Integer getTraceInputLevel( String configId ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Gets the current output level
   * 
   * @param configId
   *          uniquely identifies the configuration
   * @throws IpcCommandException
   */
  public java.lang.Integer getTraceOutputLevel( String configId ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Determines the level of entries to be recorded for a configuration.
   * 
   * @param configId
   *          uniquely identifies the configuration
   * @param level
   *          defines what levels of trivial messages shall be printed out : 1= show entries of level 1 2= show entries of level 1,2 3= show entries of level 1,2,3
   *          ....
   * @throws IpcCommandException
   */
  public void setTraceInputLevel( String configId, java.lang.Integer level ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Activates tracing for an output system.
   * 
   * @param configId
   *          uniquely identifies the configuration
   * @param level
   *          defines what levels of trivial messages shall be printed out : 1= show entries of level 1 2= show entries of level 1,2 3= show entries of level 1,2,3
   *          ....
   * @throws IpcCommandException
   */
  public void setTraceOutputLevel( String configId, java.lang.Integer level ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Gets justifications of a value of an attribute. The justification is a constraint or a sequence of constraints which causes the value to be added to the set of
   * values attached to an attribute.
   * 
   * @param configId
   *          unqiely identifies the configuration
   * @param instanceId
   *          internal pos of the instance
   * @param csticName
   *          name of the cstic
   * @param csticValue
   *          name of the cstic value
   * @return an array of {@link IJustificationData} objects
   * @throws IpcCommandException
   */
  public IJustificationData[] getValueJustifications( String configId, String instanceId, String csticName, String csticValue ) throws IpcCommandException,
                                                                                                                                java.rmi.RemoteException;


  /**
   * Gets justifications of a domain of an attribute. The justification is a constraint or a sequence of constraints which causes the domain to be built up
   * completely.
   * 
   * @param configId
   *          unqiely identifies the configuration
   * @param instanceId
   *          internal pos of the instance
   * @param csticName
   *          name of the cstic
   * @return an array of {@link IJustificationData} objects
   * @throws IpcCommandException
   */
  public IJustificationData[] getDomainJustifications( String configId, String instanceId, String csticName ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Gets all reasons why the queried instance is part of the configuration.
   * 
   * @param configId
   *          unqiely identifies the configuration
   * @param instanceId
   *          internal pos of the instance
   * @return an array of {@link IJustificationData} objects
   * @throws IpcCommandException
   */
  public IJustificationData[] getInstanceJustifications( String configId, String instanceId ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Gets all reasons why a specialization is part of the specialization set defined for an instance.
   * 
   * @param configId
   *          unqiely identifies the configuration
   * @param instanceId
   *          internal position of the instance
   * @return an array of {@link IJustificationData} objects
   * @throws IpcCommandException
   */
  public IJustificationData[] getSpecializationJustifications( String configId, String instanceId ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Activates this local system logging kernel functionality for further inferences.
   * 
   * @param configId
   *          the unique name of the configuration
   * @param traceSettings
   *          the settings to switch or set the trace
   * @throws IpcCommandException
   */
  public void activateEngineTrace( String configId, ITraceSettings[] traceSettings ) throws IpcCommandException, java.rmi.RemoteException;

  /**
   * Gets locacl trace information for a leading configuration
   * 
   * @param configId
   *          the unique name of the configuration
   * @return a set of lines containing the single log entries
   * @throws IpcCommandException
   */
  public java.lang.String[] getEngineTraceLines( String configId ) throws IpcCommandException, java.rmi.RemoteException;


  /**
   * Switches the local system trace mechanism off.
   * 
   * @throws IpcCommandException
   */
  public void deactivateEngineTrace() throws IpcCommandException, java.rmi.RemoteException;
  
  /**
   * Retrieves the current context.
   * 
   * @throws IpcCommandException
   */  
  public Hashtable<String, String> getContext() throws IpcCommandException, RemoteException;
  
  /**
   * Sets the context.
   * 
   *  @param cv the provided context values
   */
  public void setContext(Hashtable<String, String> cv) throws IpcCommandException, RemoteException;
  
  /**
   * Sets the context for a configuration
   * 
   *  @param cv the provided context values
   *  @param configId the config for which the context should be set
   */
  public void setContext(Hashtable<String, String> cv, String configId) throws IpcCommandException, RemoteException;  
  
  /**
   * Cancels the currently opened configuration.
   * 
   * No return value.
   * 
   * @throws IpcCommandException
   */
  public void cancelConfiguration() throws IpcCommandException,RemoteException;
  
  /**
   * Accepts the currently opened configuration.
   * 
   * No return value.
   * 
   * @throws IpcCommandException
   */
  public void acceptConfiguration() throws IpcCommandException, RemoteException;
  
  /**
   * Starts profiling under profilName for one configuration. The same configId and profilName pair
   * is expected by pmsStopProfiling, pmsDiscardProfiling and getConfigProfiling.
   */
  public void pmsStartProfiling(String configId, String profilName) throws IpcCommandException,RemoteException;
  
  /**
   * Stops profiling under the given configId and profilName, which should match the names passed
   * to pmsStartProfiling.
   */
  public void pmsStopProfiling(String configId, String profilName) throws IpcCommandException,RemoteException;
  
  /**
   * Discards profiling under the given configId and profilName. It returns nothing, so any results
   * should be read with getConfigProfiling before this call.
   */
  public void pmsDiscardProfiling(String configId, String profilName) throws IpcCommandException,RemoteException;

  /**
   * 
   * @param configId
   * @param profilName
   * @return List of IConfigProfiling
   * @throws IpcCommandException
   * @throws RemoteException
   */
  public List<IConfigProfiling> getConfigProfiling(String configId, String profilName) throws IpcCommandException,RemoteException;
  
  /**
   * 
   * @param configId
   * @return if delta is turned on
   * @throws IpcCommandException
   * @throws RemoteException
   */
  public boolean isDeltaFilterOn(String configId) throws IpcCommandException,RemoteException;
  
  /**
   * Turns the delta filter on for a configuration. Its state can be read back with
   * isDeltaFilterOn.
   */
  public void enableDeltaFilter(String configId) throws IpcCommandException,RemoteException;
  
  /**
   * Turns the delta filter off for a configuration. It is the counterpart of enableDeltaFilter.
   */
  public void disableDeltaFilter(String configId) throws IpcCommandException,RemoteException;
  
  /**
   * Sets the delta filter by name for a configuration. It is separate from enabling and disabling
   * the filter, so a name can be set while the filter is off.
   */
  public void setDeltaFilter(String configId, String filterName) throws IpcCommandException,RemoteException;
  
  /**
   *
   * @param kbName
   * @param kbVersion
   * @return List of all Task Names
   * @throws IpcCommandException
   * @throws RemoteException
   */
  public List<IConfigTasksData> getAllTaskNames(String kbName, String kbVersion) throws IpcCommandException,RemoteException;
  
  /**
   * 
   * @param configId
   * @param kbLanguage
   * @return loaded task names
   * @throws IpcCommandException
   * @throws RemoteException
   */
  public List<IConfigTasksData> getLoadedTaskNames(String configId, String kbLanguage) throws IpcCommandException,RemoteException;
  
  /**
   * Takes a list of IConfigTasksData, the same type returned by getAllTaskNames and
   * getLoadedTaskNames. It returns an IDeltaBean with the changes the loaded tasks cause.
   */
  public IDeltaBean setLoadedTasks(String configId, List<IConfigTasksData> tasks) throws IpcCommandException,RemoteException;
  
  /**
   * Reads the CRM server ID held by the session. The value comes from setCrmServerID.
   */
  public String getCrmServerID() throws IpcCommandException,RemoteException;
  
  /**
   * Stores a CRM server ID in the session, where getCrmServerID can read it back.
   */
  public void setCrmServerID(String crmServerId) throws IpcCommandException,RemoteException;
  
  /**
   * Reads the document GUID held by the session. The value comes from setDocGUID.
   */
  public String getDocGUID() throws IpcCommandException,RemoteException;
    
  /**
   * Stores a document GUID in the session, where getDocGUID can read it back.
   */
  public void setDocGUID(String docGuid) throws IpcCommandException,RemoteException;

  /**
   * Besides IpcCommandException and RemoteException, it also declares OIRException, so callers
   * must handle all three. It returns a typed ArrayList of IOIRLineItem.
   */
  public ArrayList<IOIRLineItem> getItemListforDocumentOIR(String objnrOIR, String langu) throws IpcCommandException,RemoteException, OIRException;
  
   /**
    * @return Returns the Rich Configuration ID
   * @throws RemoteException 
    */
  public String getRichConfigId() throws RemoteException;
  
  /**
   * Returns the configuration as a raw byte array. The bytes are meant to go back in through
   * loadConfigurationBlob.
   */
  public byte[] getConfigurationBlob() throws IpcCommandException,RemoteException;
  
  /**
   * Takes a blob together with a DOM Document, presumably the data from getConfigurationBlob and
   * the rich XML. It returns a String, as the other load and recreate methods return a
   * configuration id.
   */
  public String loadConfigurationBlob(final byte [] blob, final Document richConfigXML) throws IpcCommandException,RemoteException;
  
  /**
   * Stores content under fileName. The same fileName is the key for downloadAttachment and
   * removeAttachment, and the boolean reports the outcome.
   */
  public boolean uploadAttachment(String fileName, byte [] content ) throws IpcCommandException,RemoteException;
  
  /**
   * Returns the bytes stored under fileName by uploadAttachment.
   */
  public byte[] downloadAttachment(String fileName) throws IpcCommandException,RemoteException;
  
  /**
 * 
 * @param fileName
 * @return true - if the removal is successfull, otherwise false
 * @throws IpcCommandException
 * @throws RemoteException
 */
  public boolean removeAttachment(String fileName) throws IpcCommandException,RemoteException; 

  /**
   * Returns the sales structure typed on IInstanceData.
   */
  public ISalesStructure<IInstanceData> getSalesStructure() throws IpcCommandException,RemoteException;

  /**
   * Returns all relationship types as a Collection. The signature promises no ordering.
   */
  public Collection<IItemRelationshipTypeInfo> getAllRelationshipTypes() throws IpcCommandException,RemoteException;
  
  /**
   * 
   * @param typeName
   */
  public IItemRelationshipData<InstanceData> getItemRelationshipByType(String typeName)throws IpcCommandException,RemoteException;
  
  /**
   * Gets the grouped characteristics and values of an instance, filtered by the given criteria.
   */
  public ICsticInGroups[] getFilteredCsticsAndValues(String configId, String instanceId, ICsticInfoGroupInterestData cstcInGr[], IMonitoredCsticData monCstic[], 
      String exChar[], Boolean allCharact, Boolean allAssVal, Boolean incSetHidden, Boolean incDependencyLinks)throws IpcCommandException, RemoteException;
  
  /**
   * Creates a document object in CRM to book the price/line item of configuration.
   * 
   * <br>
   * Document of class '<code>ICrmDocument</code>' is, in this case, created with following properties:
   * 
   * <br>
   * <code>ICrmDocument.OBJTYPE</code> = should be given as '<font color="red">Order</font>' for sales order.<br>
   * <code>ICrmDocument.HEAD</code> = is internally built by using the data given in the document info (class 'IDocumentInfo'). In particular, value
   * in order currency ('XKWERT' component) designated by the value of 'CURR' component of the document info.<br>
   * <code>ICrmDocument.PRTCPNT</code> = Not used.<br>
   * <code>ICrmDocument.ITEM</code> = is built internally with item details as provided by the item info (class 'IItemInfo'). In particular, for an order item
   * the following data should be provided: ITM_NUMBER, HI_LEVEL, ITM_TYPE, LINE_ID, PARENT_ID, PO_NUMBER, PO_ITM_NO, MATERIAL, QUANTITY, SALES_UNIT, and
   * OBJECT_ID.<br>
   * <code>ICrmDocument.PRICING</code> = list of pricing elements per item are internally built using the item info data (class to be used 'IItemInfo').
   * Specifically, value of price ('KNBTR' component), value of condition ('KWERT' component), tax ('TAXVAL' component) etc. are taken into account.<br>
   * <code>ICrmDocument.TEXTLINE</code> = Not used.<br>
   * 
   * <br>
   * <br>
   * The document information object should contain the following crucial data:
   * <ul>
   * <code>DocumentInfo.CURR</code> = Should not be empty. FYI, for non-configurable or normal items having item category others than 'ZCF* or ZSR*' this value
   * is passed to SYSTEM_CURRENCY parameter of function module 'pricing_create'<br>
   * <code>DocumentInfo.SALES_ORD_ID</code> = Sales order id to be booked. This value is passed to SALES_ORDER parameter of function module 'pricing_create'<br>
   * <code>DocumentInfo.LANGUAGE</code> = Language should be passed as 2 digits ('EN' and NOT 'E') isoalpha2 code<br>
   * </ul>
   * 
   * The item info should contain the following data:
   * <ul>
   * <code>IItemInfo.LINE_ID</code> = this would be the 2, 4, etc digit code used in the configService.createItem() method
   * <code>IItemInfo.PARENT_ID</code> = this would be the 2, 4, etc digit code id of its parent item<br>
   * <code>IItemInfo.PO_NUMBER</code> = this should be the 10 digit code of the matching raw item in the sales order<br>
   * <code>IItemInfo.PO_ITM_NO</code> = this should be the 6 digit code of the matching raw item in the sales order<br>
   * <code>IItemInfo.SALES_UNIT</code> = this should NEVER be null. This is important for STDT configs and used during price calculation. Very important.<br>
   * <code>IItemInfo.MATERIAL</code> = this should be the material of the item to be booked. This must be the material that caused the configuration to start.<br>
   * <code>IItemInfo.ITM_NUMBER</code> = this must be a 6-digit code ('000000', '000010', etc) starting with 0. This code must logically be in sync with
   * 'LINE_ID' and 'PARENT_ID'.<br>
   * <code>IItemInfo.HI_LEVEL</code> = this is typically a 6-digit code to link this property with 'IItemInfo.ITM_NUMBER' and 'IItemInfo.PARENT_ID' codes. For
   * top level, this code should be '000000' code as discrete value.<br>
   * <code>IItemInfo.ITM_TYPE</code> = this should typically be 'ZCF' or 'ZSR' to book this item to technical object. However, for normal item (i.e. non
   * configured), this can be top level category of the material of the item.<br>
   * <code>IItemInfo.OBJECT_ID</code> = this must be a valid technical object id linked with combination of: 'IItemInfo.LINE_ID', 'IItemInfo.PARENT_ID', and
   * 'IItemInfo.MATERIAL'. This can be an internal code like '1' or string code like '000001'. This code must be unique and should be system generated.<br>
   * </ul>
   * 
   * 
   * @param orderDocument
   *          Input data required to create a order document. The data includes the document header info, configurable and non-configurable line items and their
   *          related pricing details.
   * @return returns an object id/guid of an order document inside the CRM system.
   * @throws PricingCommandException
   * @throws RemoteException
   */
  public String createDocument(IDocument orderDocument)throws PricingCommandException, RemoteException;
  
  /**
   * Gets the document information (Document + Item + Pricing).
   * 
   * @param sessionId
   *          the sessionId of the configuration.
   * @param lineId
   *          if <code>lineId</code> is <code>null</code>, all document data (items + pricings) are returned.<br>
   *          otw if <code>lineId</code> is not empty, all item data (items + pricings) are returned according to their line_id, no document data will be
   *          returned.
   * @param complete
   *          if <code>true</code>, the Data of pricing calculation are retrieved.<br>
   *          the retrieved document will be found in a {@link IPricingDocumentInfo} object.
   * @return IPricingDocumentInfo
   * @throws IpcCommandException
   * @throws RemoteException
   */
  public IPricingDocumentInfo getPricingDocumentInfo(String sessionId, String[] lineId,boolean complete) throws IpcCommandException, RemoteException;
  
  /**
   * Looks up pricing procedure info by session, procedure and a single lineId. Compare
   * getPricingDocumentInfo, which takes an array of line IDs.
   */
  public IPricingProcedureInfo getPricingProcedureInfo(String sessionId, String procedure, String lineId) throws IpcCommandException, RemoteException;
  
  /**
   * retrieves a list of all conditions used for the calculation of condition code <code>ct</code>.
   * 
   * @param sessionId
   *          the configuration session Id.
   * @param lineId
   *          if <code>isDocument</code> is <code>true</code>, this must be set to <code>NULL</code>.<br>
   *          otw this parameter defines the line_id of the reclassified item.<br>
   *          if this parameter is <code>NULL</code>, all existing items with their conditions will be returned.
   * @param isDocument
   *          if <code>true</code>, the conditions for the entire document are retrieved.<br>
   *          otherwise, the lineId parameter effects to the precondition data, that are returned.
   * @return IPricingCondition[]
   * @throws IpcCommandException
   * @throws RemoteException
   */
  public IPricingCondition[] getPricingConditions(String sessionId, String[] lineId,boolean isDocument) throws IpcCommandException, RemoteException;
  
  /**
   * creates new items (CF or non-CF items) in the existing pricing calculation. Check ICrmDocument.ITEMS for value.<br>
   * 
   * <br>
   * Following components of the IItemInfo data structure are evaluated,
   * <ul>
   * <li>IItemInfo.LINE_ID - must be a unique id across other objects</li>
   * <li>IItemInfo.HI_LEVEL - this is optional. It denotes the id of top level parent. Note: if this component this not filled ie. initial, that means this is
   * main product and thus on the root of the document object.</li>
   * <li>IItemInfo.PARENT_ID - this is mandatory. It denotes the id of immediate parent an item. Note: For main product this is initial.</li>
   * <li>IItemInfo.ITEM_NUMBER (mandatory) - item/position no of the item. Could be the outbound delivery position number.</li>
   * <li>IItemInfo.ITM_TYPE (mandatory) - ITEM type is mandatory for a non-CF item, as item category of the material would also be identified by this.
   * IItemInfo.MATERIAL (mandatory) - write the material id here.</li>
   * <li>IItemInfo.ADD_DATA (mandatory for CF item) - CF items are created if this structure is filled. 'CFGS_INFO.INST_ID' must be mapped to LINE_ID, 'CFGS_INFO.PARENT_ID' must be mapped to PARENT_ID, 'CFGS_INFO.CONFIG_ID' is the CSS config session id.
   * </ul>
   * 
   * Note: IItemInfo.MATERIAL, IItemInfo.OBJ_TYPE (like ZCF, ZSR..) and IItemInfo.ITM_TYPE (mandatory for a non-CF item) are crucial components.<br>
   * <br>
   * <br>
   * 
   * for table 'NEW_LINE' common fields are filled in data structure 'PlmbCrmPricing.IItemInfo'. Also common fields 'QUANTITY' and 'SALES_UNIT' are optional, as
   * in general the product system can access correct quantity information from it's leading (configuration) component.
   * 
   * 
   * @param products
   *          products to be added to an existing document/order.
   * @param is_simulate
   *          if true, the item/line will not be added, as it just simulates the existence of this line/item/pos in the document and just perform the price
   *          calculation by considering this product as part of the current document.
   *          <p>
   *          an example is a standalone product that may not fit with main product, however could be explicitly added on demand by external consumer. In this case,
   *          the consumer may pass only single or all simulated products in this input parameter, without adding them in the existing document/order.
   *          </p>
   * @param sessionid
   *          session id of configure-dialog
   * 
   */
  public String[] createItems( IItemInfo[] products, boolean is_simulate, String sessionid ) throws PricingCommandException, RemoteException;
  
  /**
   * 
   * @param orderDocumentId
   * @param modfiedItemlist
   * @param createnewDoc
   * @return newly created ORDER ID
   * @throws PricingCommandException
   * @throws RemoteException
   */
  public String[] changeItems(String orderDocumentId, IItemInfo[] modfiedItemlist, boolean createnewDoc)
                                                                                                        throws PricingCommandException,
                                                                                                        RemoteException;
  
  /**
   * Returns the engine-side Config for a knowledge base name and version. It is not keyed by a
   * configId.
   */
  public Config getConfig(String kbname, String kbversion)throws IpcCommandException, RemoteException;
  
  
  /**
   * Returns the load messages for one configuration as an array.
   */
  public IConfigLoadMessages[] getConfigLoadMessages(final String configId)throws IpcCommandException, RemoteException;
  
  /**
   * Declares only RemoteException and no IpcCommandException, so callers need not handle command
   * failures here. The boolean is the only result.
   */
  public boolean isConfigExists(final String configId) throws RemoteException;



}
