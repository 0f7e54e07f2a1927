package com.sap.custdev.projects.fbs.slc.ejb;

import com.sap.conn.jco.JCoParameterList;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICfgConfigDelta;
import com.sap.custdev.projects.fbs.slc.cfg.client.IClassMasterDataContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConditionRecord;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigInfoData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigLoadMessages;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigLoadStatus;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigProfiling;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigTasksData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigurationStructure;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConflictContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConflictingAssumptionsContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConvDimensionalUnitISOCodeMappings;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticConflictData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticInGroups;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticInfoGroupInterestData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticsGroups;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICurrencyUnit;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDecompTypeData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDeltaBean;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDisplayDataContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDocument;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDocumentAttrInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDumpData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IExtConfigProduct;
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
import com.sap.custdev.projects.fbs.slc.cfg.client.IPhysicalUnit;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingCondition;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingDocumentInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingProcedureInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IProduct;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISPCGetDocumentInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISPCItemReference;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISPCRemoveItems;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISpecializationData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ITraceSettings;
import com.sap.custdev.projects.fbs.slc.cfg.client.IUserFunctionParam;
import com.sap.custdev.projects.fbs.slc.cfg.client.IUserFunctionResult;
import com.sap.custdev.projects.fbs.slc.cfg.client.UserFunctionRequestData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.InstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.exception.OIRException;
import com.sap.custdev.projects.fbs.slc.cfg.exception.PricingCommandException;
import com.sap.custdev.projects.fbs.slc.util.CsticValueAuthor;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * This is the remote interface of the client specific backend part. All
 * exceptions, which occur in the client specific backend part are transformed
 * to <code>IpcCommandException</code>.
 * 
 * 
 */
public interface IConfigSessionClientRemote {

    /**
     * @param productId               guid of the product being configured
     * @param kbName                name of the kb being configured
     * @param kbVersion             version of the kb being configured
     * @param kbBuild                 build of the kb being configured
     * @param kbProfileName       profile of the kb being configured
     * @param kbLanguage         language of the configuration items in the config
     * @param contextName         contextName of the kb being configured
     * @param quantity                quantity of configuration
     * @param unit                        unit of quantity of configuration
     * @param saleOrg                saleOrg of configuration
     * @param distrChannel        distribution channel of configuration
     * @param context                contextType and contextValue
     * @param multiInst               flag that indicates if it should be possible to
     *                                    configure more than one product instance
     * <br>
     * @return the GUID of the created configuration session
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public String createConfig(String productId, String kbName, String kbVersion, String kbBuild, String kbProfileName,
            String kbLanguage, String contextName, Integer quantity, String unit, String saleOrg, String distrChannel,
            Hashtable context, boolean multiInst) throws IpcCommandException, RemoteException;

    /**
     * @param productId                 guid of the product being configured
     * @param kbName                   name of the kb being configured
     * @param kbVersion                version of the kb being configured
     * @param kbBuild <br>
     *                                 build of the kb being configured
     * @param kbProfileName <br>
     *                                 profile of the kb being configured
     * @param kbLanguage <br>
     *                                 language of the configuration items in the
     *                                 config
     * @param contextName <br>
     *                                 contextName of the kb being configured
     * @param quantity <br>
     *                                 quantity of configuration
     * @param unit <br>
     *                                 unit of quantity of configuration
     * @param saleOrg <br>
     *                                 saleOrg of configuration
     * @param distrChannel <br>
     *                                 distribution channel of configuration
     * @param context <br>
     *                                 contextType and contextValue
     * @param multiInst <br>
     *                                 flag that indicates if it should be possible
     *                                 to configure more than one product instance
     * @return
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public String createConfig(String productId, String kbName, String kbVersion, String kbBuild, String kbProfileName,
            String kbLanguage, String contextName, Integer quantity, String unit, String saleOrg, String distrChannel,
            Hashtable context, boolean multiInst, Boolean activateConfigManager) throws IpcCommandException, RemoteException;

    /**
     * Deletes all configurations of this configuration manager isntance.
     * 
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public void deleteConfigs() throws IpcCommandException, RemoteException;

    /**
     * Resets the configuration with given id by deleting all configration
     * instances except the root instance and its explode status.
     * 
     * @param configId id of the configuration to reset
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IDeltaBean resetConfig(String configId, String language) throws IpcCommandException, RemoteException;

    /**
     * Finds all knowledge bases which fulfill certain criteria. Uses a wildcard
     * search if parameter <code>searchWildCards</code> is set to true. Uses
     * an exact search otherwise. Never uses name domains.
     * 
     * @param client
     * @param kbClass
     * @param product
     * @param kbLanguage
     * @param kbName
     * @param kbVersion
     * @param kbBuild
     * @param kbProfile
     * @param searchWildCards
     * @return
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IKnowledgeBaseData[] findKnowledgeBases(String client, String kbClass, String product, String kbLanguage,
            String kbName, String kbVersion, String kbBuild, String kbProfile, boolean searchWildCards)
            throws IpcCommandException, RemoteException;

    /**
     * Finds the knowledge base that fulfills certain criteria without knowing
     * the objKey of this KB. Requests by kb plant only!
     * 
     * @param client
     * @param kbClass
     * @param product
     * @param kbLanguage
     * @param kbName
     * @param kbVersion
     * @param kbBuild
     * @return
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IKnowledgeBaseData findKnowledgeBaseWithoutObjKey(String client, String kbClass, String product,
            String kbLanguage, String kbName, String kbVersion, String kbBuild, boolean searchWildCards)
            throws IpcCommandException, RemoteException;

    /**
     * Returns all profile data that exist for a certain KB.
     * 
     * @param kbKey
     * @return All profile data for the given kb.
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IKbProfilesData[] getProfilesOfKB(String kbKey, String kbVersion, String kbBuild) throws IpcCommandException,
            RemoteException;

    /**
     * Delete the instance with ID <code>instanceId</code> and all of its
     * sub-instances
     * 
     * @param configId   id of configuration
     * @param instanceId id of instance under which the instances should be deleted
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IDeltaBean deleteInstance(String configId, String instanceId) throws IpcCommandException, RemoteException;

    /**
     * Returns all the instances of the configuration with ID
     * <code>configId</code>
     * 
     * @param configId   id of configuration
     * @param withDetail flag that is currently ignored
     * @return an array of all instances
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IInstanceData[] getInstances(String configId, boolean withDetail) throws IpcCommandException, RemoteException;

    /**
     * Returns the cstic values of a specific characteristic of a given instance
     * 
     * @param configId   id of configuration
     * @param instanceId id of instance
     * @param fValue     flag not used any more
     * @param csticName  name of required cstic
     * @return an array of cstic values as defined by value type. For date, time
     *         and date/time types instances of <code>SimpleDate</code> are
     *         returned. For all other types <code>String</code> objects.
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public ICsticValueData[] getCsticValues(String configId, String instanceId, boolean fValue, String csticName)
            throws IpcCommandException, RemoteException;

    /**
     * Deletes given values of given characteristics for an instance
     * 
     * @param configId    Id of the config which instance and cstic belong to
     * @param instanceId  Id of the instance for which its cstic's values should be
     *                    deleted
     * @param cstics      an array of <code>ICsticData</code> objects containing
     *                    the characteristics with their values. If a cstic has
     *                    multiple values only the values specified within the cstic
     *                    will be deleted. If the cstic value array is not filled
     *                    all values of the cstic will be deleted.
     * @param valLanguage <br>
     *                    language of the values, or <code>null</code> for no value
     *                    name.
     * @return Delta object with changed instances.
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IDeltaBean deleteCsticValues(String configId, String instanceId, ICsticData[] cstics, String valLanguage)
            throws IpcCommandException, RemoteException;

    /**
     * Returns an array of specializations for given instance that are defined in
     * it's type
     * 
     * @param configId   id of configuration
     * @param instanceId id of instance
     * @return an array of specializations. If no specializations are defined or
     *         the instance id does not exist the array will be of length 0.
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public ISpecializationData[] getSpecializations(String configId, String instanceId) throws IpcCommandException,
            RemoteException;

    /**
     * Specializes the instance with the <code>instanceId</code> to next level
     * 
     * @param configId         id of configuration
     * @param specializationId id of the specialization that should be used to
     *                         specialize this instance
     * @param instanceId       id of instance
     * @return an <code>IDeltaBean</code> containing information about changed,
     *         added and deleted instances.
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IDeltaBean specialize(String configId, Integer specializationId, String instanceId)
            throws IpcCommandException, RemoteException;

    /**
     * Undo the specialization of the instance with the given
     * <code>instanceId</code>
     * 
     * @param configId   id of configuration
     * @param instanceId id of the instance
     * @return an <code>IDeltaBean</code> containing information about changed,
     *         added and deleted instances.
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IDeltaBean unspecialize(String configId, String instanceId) throws IpcCommandException, RemoteException;

    /**
     * Returns a data transfer object with information about the configuration.
     * 
     * @param configId        id of configuration
     * @param withItemDetails not used any more
     * @return a data transfer object with information about the configuration.
     * @throws IpcCommandException
     * @throws RemoteException
     * @see com.sap.spc.remote.client.object.IConfigInfo
     */
    public IConfigInfoData getConfigInfo(String configId, boolean withItemDetails) throws IpcCommandException,
            RemoteException;

    /**
     * Returns a data transfer object which contains information about the
     * configuration in terms of a document-based view.
     * 
     * @param configId id of the configuration
     * @return an instance of <code>IConfigInfo</code> representing the config
     *         information.
     * @throws IpcCommandException
     * @throws RemoteException
     * @see com.sap.spc.remote.client.object.IConfigInfo
     */
    public IConfigContainer getConfigItemInfo(String configId) throws IpcCommandException, RemoteException;

    /**
     * Returns all the characteristics of the instance with ID
     * <code>instanceId</code>
     * 
     * @param configId   id of configuration
     * @param instanceId id of instance
     * @return an array of all the characteristics
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public ICsticData[] getCstics(String configId, String instanceId) throws IpcCommandException, RemoteException;

    /**
     * This method lets the Ipc-Engine create a cstic's description which is
     * especially helpful for custom fields and csticgroup lists. It is only
     * necessary to call this method once for the completeList, afterwards as
     * normal the csticdescription is stored in the configuration session buffer.
     * 
     * @param configId   id of configuration
     * @param instanceId id of instance
     * @return generated list of csticdata objects
     * 
     */
    public ICsticData[] getCsticsWithDescription(String configId, String instanceId) throws IpcCommandException,
            RemoteException;

    /**
     * Sets the cstics with the specified values for the instance with the given
     * <code>instanceId</code>. If the given cstics do not yet exist in the
     * instance, they will be added.
     * 
     * @param configId   id of configuration
     * @param instanceId id of instance
     * @param fPartial   flag that is currently ignored
     * @param cstics     array of cstics to be set
     * @return a delta bean containing the information about the changed cstics
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IDeltaBean setCsticsValues(String configId, String instanceId, boolean fPartial, ICsticData[] cstics)
            throws IpcCommandException, RemoteException;

    /**
     * Sets the cstics with the specified values for the instance with the given
     * <code>instanceId</code>. With the additional argument of type
     * <code>CsticValueAuthor</code> the author of this value can be set.
     * 
     * @param configId    id of configuration
     * @param instanceId  id of instance
     * @param fPartial    flag that is currently ignored
     * @param cstics      array of cstics to be set
     * @param valueAuthor author of the values to be set.
     * @return a delta bean containing the information about the changed cstics
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IDeltaBean setCsticsValues(String configId, String instanceId, boolean fPartial, ICsticData[] cstics,
            CsticValueAuthor valueAuthor) throws IpcCommandException, RemoteException;

    /**
     * Changes the configuration of a document item and returns a String. Unlike most methods here,
     * the type mappings are a typed Hashtable<String, String>, so both keys and values must be
     * strings. A Hashtable rejects null keys and null values, so a caller cannot put a null entry
     * into it.
     */
    public String changeItemConfig(String configId, String itemId, String nameSpace, boolean isImportDocumentConfig,
            boolean viConfigEnabled, boolean sameFrame, IConfigContainer container, Hashtable<String, String> defaultTypeMappings)
            throws IpcCommandException, RemoteException;

    /**
     * @param configId             id of the configuration to be updated
     * @param instanceId           id of the instance to be updated
     * @param fPartial             indicates if configuration should be updated
     *                             partially
     * @param fWithV               indicates if characteristics with values should be
     *                             updated
     * @param fWithoutV            indicates if characteristics without values
     *                             should be updated
     * @param currentCsticsAndVals <br>
     *                             hashtable of current characteristics with their
     *                             values
     * @return an array of all characteristics depending on which filters are set
     *         to true
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public ICsticData[] getCsticsAndAssignedValues(String configId, String instanceId, boolean fPartial, boolean fWithV,
            boolean fWithoutV, Hashtable currentCsticsAndVals) throws IpcCommandException, RemoteException;

    /**
     * Gets information on whether configuration with given id has changed by
     * setting values in SPC or not.
     * 
     * @param configId
     * @return <code>true</code> if configuration has changed in SPC,
     *         <code>false</code> otherwise
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public boolean getConfigHasChanged(String configId) throws IpcCommandException, RemoteException;

    /**
     * This method fetches a DOMdocument from the SPC core,
     * <ol>
     * <li>copies this doc deep into our cache
     * <li>creates an XMLSerializer object
     * <li>serializes the doc in a string
     * <li>copies this string in a byte[] array
     * <li>releases the original XML doc in the nativ part
     * </ol>
     * 
     * @param includeAllTypes boolean indicating if all types (true) or only the
     *                        used ones (false) types should be part of the xml
     * @return
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public String getConfigItemInfoXML(boolean includeAllTypes) throws IpcCommandException, RemoteException;

    /**
     * Returns the configuration with the given id as XML.
     * 
     * @param configId        id of the configuration
     * @param includeAllTypes boolean indicating if all types (true) or only the
     *                        used ones (false) types should be part of the xml
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public String getConfigItemInfoXML(String configId, boolean includeAllTypes) throws IpcCommandException,
            RemoteException;

    /**
     * This method first fetches all rows of a customer specific table of a
     * specified configSession and then returns the data to the frontend as an
     * ArrayList.
     * 
     * @return Array List of all rows of a customer specific table
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public ArrayList getArrCustomizationTabRow() throws IpcCommandException, RemoteException;

    /**
     * This method deletes all data of a customer specific object and the link
     * between customer specific object and current configection
     * 
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public void removeCustomizationObject() throws IpcCommandException, RemoteException;

    /**
     * This method serializes a string that represents an XML-Dokument and asks the
     * backend to create the configuration based on this XML doc.
     * 
     * @param xml
     * @return configId
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public String recreateConfigFromXml(String xml) throws IpcCommandException, RemoteException;

    /**
     * Overloads the String variant above and takes an already parsed org.w3c.dom.Document instead
     * of XML text. Both overloads return a String from the same kind of XML input; pick one by
     * whether the caller holds text or a DOM tree.
     */
    public String recreateConfigFromXml(Document xmlDocument) throws IpcCommandException, RemoteException;

    /**
     * Returns an array of characteristics of all instances of the given
     * configuration that are linked to the object with the given internal ID and
     * object type
     * 
     * @param configId           id of configuration
     * @param objectKey          internal object key of the dialog object
     * @param objectType         object type of the dialog object
     * @param bapiObjectType     object type according to the 'create configuration'
     *                           bapi
     * @param objectInformations an array of containers used as bucket for
     *                           information about the instances linked to the given
     *                           object and its parent objects.
     * @return an array of containers for characteristic data
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IObjectCsticsContainer[] getObjectCstics(String configId, String objectKey, String objectType,
            Integer bapiObjectType, IObjTabContainer[] objectInformations) throws IpcCommandException, RemoteException;

    /**
     * Returns an array of characteristics of all instances of the given
     * configuration that are linked to the object with the given internal ID and
     * object type
     * 
     * @param configId           id of configuration
     * @param objectInformations an array of containers used as bucket for
     *                           information about the instances linked to objects
     * @return an array of containers for characteristic data
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IObjectCsticsContainer[] getObjectCstics(String configId, IObjTabContainer[] objectInformations)
            throws IpcCommandException, RemoteException;

    /**
     * Reads class master data for one object, identified by key and type, within a knowledge base
     * given by client, name, version, build and profile. The guids array is passed as is; the
     * declaration says nothing about how a null or empty array is treated.
     */
    public IClassMasterDataContainer getClassMasterData(String objectKey, String objectType, String kbClient,
            String kbName, String kbVersion, String kbBuild, String kbProfile, String[] guids)
            throws IpcCommandException, RemoteException;

    /**
     * Returns the non-part instance types of one configuration. The matching instance reader is
     * getNonPartInstances further down, which also takes the configuration id.
     */
    public IInstanceTypeData[] getNonPartInstanceTypes(String configId) throws IpcCommandException, RemoteException;

    /**
     * Retrieves the conflicts of a given configuration
     * 
     * @param configId
     * @param language
     * @return a list of the conflicts in the configuration
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IConflictContainer[] getConflicts(String configId, String language) throws IpcCommandException,
            RemoteException;

    /**
     * Returns a dump containing not only the whole configuration but also any
     * needed additional tables according to the given array of keys.
     * 
     * @param configId      id of the configuration
     * @param dumpKeyParams array of dump keys specifying which additional tables
     *                      are needed
     * @return data transfer object which contains all the configuration data
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IDumpData getDump(String configId, String[] dumpKeyParams) throws IpcCommandException, RemoteException;

    /**
     * Retrieves a list of all conflicting assumptions
     * 
     * @param configId id of the configuration
     * @return a list of all conflicting assumptions
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IConflictingAssumptionsContainer[] getConflictingAssumptions(String configId) throws IpcCommandException,
            RemoteException;

    /**
     * Retrieves all conflicting assumptions of instance with given id
     * 
     * @param configId   id of the configuration
     * @param instanceId id of the instance
     * @param language   language which should be used for texts
     * @return a list of conflicting assumptions of this instance
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IConflictingAssumptionsContainer[] getConflictingAssumptions(String configId, String instanceId,
            String language) throws IpcCommandException, RemoteException;

    /**
     * Delete a conflicting assumption
     * 
     * @param configId     id of the configuration
     * @param assumptionId id of the assumption
     * @return a delta bean object describing the changed instance
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IDeltaBean deleteConflictingAssumption(String configId, String assumptionId) throws IpcCommandException,
            RemoteException;

    /**
     * Returns the characteristic with the given name for the instance with the
     * given instance id
     * 
     * @param configId   id of configuration
     * @param instanceId id of instance
     * @param selOnly    flag that is currently ignored
     * @param name       name of the characteristic
     * @return
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public ICsticData getCstic(String configId, String instanceId, boolean selOnly, String name)
            throws IpcCommandException, RemoteException;

    /**
     * Returns the characteristic with the given name for the instance with the
     * given instance_id
     * 
     * @param conf_id     id of configuration
     * @param instance_id id of instance
     * @param selOnly     flag that is currently ignored
     * @param name        name of the characteristic
     * @return
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public ICsticData getCsticWithoutDomainValues(String conf_id, String instance_id, boolean selOnly, String name)
            throws IpcCommandException, RemoteException;

    /**
     * Get a list of the conflicts of the given characteristic.
     * 
     * @param configId   id of the configuration
     * @param instanceId id of the instance
     * @param csticName  name of the characteristic
     * @return list of all conflicts of the given characteristic
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public ICsticConflictData[] getCsticConflicts(String configId, String instanceId, String csticName)
            throws IpcCommandException, RemoteException;

    /**
     * Returns an array of type information for all components whose values not
     * taken into account when aggregating the total value for the parallel
     * corresponding characteristic (can be empty, if no exclusions)
     * 
     * @param configId   id of configuration
     * @param instanceId id of instance
     * @return an array of type information
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IDecompTypeData[] getDecompPositions(String configId, String instanceId) throws IpcCommandException,
            RemoteException;

    /**
     * Method can be used to get descriptions (names, languagies, etc.) for the
     * existing Items (instances, cstics, charValues, ...) of a given configuration
     * in a given language.
     * 
     * @param configId id of the configuration
     * @param language fill null if you do not want to have description
     * @param version  "non-empty String" for the version key
     * @return
     * @throws IpcCommandException
     * @throws RemoteException
     * @see com.sap.spc.remote.client.object.IDisplayData
     */
    public IDisplayDataContainer getDisplayData(String configId, String instanceId, String language, String version,
            IDisplayDataContainer displayData) throws IpcCommandException, RemoteException;

    /**
     * Returns all facts in the configuration of the given instance.
     * 
     * @param configId   id of the corresponding configuration
     * @param instanceId id of the corresponding instance
     * @return an array of facts
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IFactData[] getFacts(String configId, String instanceId) throws IpcCommandException, RemoteException;

    /**
     * Deliver a design representation of the knowledge base.
     * 
     * @param kbKey      name of the knowledge base
     * @param kbProfile  profile of the knowledge base
     * @param level
     * @return a design representation of the knowledge base.
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IKnowledgeBaseUserDesignData getKnowledgeBase(String kbKey, String kbVersion, String kbBuild,
            String kbProfile, Integer level) throws IpcCommandException, RemoteException;

    /**
     * Returns groups of characteristics. As opposed to
     * <code>getCsticHirarchy</code> the characteristics are not structured by
     * class system, but by an SPC-internal structuring as defined in the knowledge
     * base.
     * 
     * @param configId   id of the corresponding configuration
     * @param instanceId id of the corresponding instance
     * @return an array of characteristic groups
     * @throws IpcCommandException
     * @throws RemoteException
     * @see com.sap.spc.remote.client.object.ICsticsGroups
     */
    public ICsticsGroups[] getCsticGroups(String configId, String instanceId) throws IpcCommandException,
            RemoteException;

    /**
     * Returns an array of <code>InstanceData</code> with information about the
     * instance of the configuration with the ID <code>configId</code> that is of
     * the class with the ID <code>classId</code>
     * 
     * @param configId id of the configuration
     * @param classId  guid/internal id of the class, the instance has to be
     *                 classified to
     * @param levels   number of levels of the class hierarchy to take into account
     * @return an array of instance data objects
     * @throws IpcCommandException
     * @throws RemoteException
     * @see com.sap.spc.remote.client.object.multilevelprops.InstanceData
     */
    public IInstanceData[] getInstancesOfClass(String configId, String classId, Integer levels)
            throws IpcCommandException, RemoteException;

    /**
     * This method fetches a rich XML string from the IPC core. It involves a
     * conversion from LobByte[] to String!!!
     * 
     * @param includeAllTypes boolean indicating if all types (true) or only the
     *                        used ones (false) types should be part of the xml
     * @return
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public String[] getRichConfigurationResultXML(boolean includeAllTypes) throws IpcCommandException, RemoteException;

    /**
     * This method fetches a rich xml string based configuration status.
     * 
     * @return String
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public String getRichXMLAsString() throws IpcCommandException, RemoteException;

    /**
     * This method creates a configuration from xml
     * 
     * @param xml String array with the lines of xml data
     * @return String configId
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public String loadRichConfigurationResultXML(String[] xml) throws IpcCommandException, RemoteException;

    /**
     * This method creates a configuration from xml
     * 
     * @param xml xml data
     * @return String configId
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public String loadRichConfigurationResultXMLAsString(String xml) throws IpcCommandException, RemoteException;

    /**
     * Builds up condition cache for a given structure, table and allows as well to
     * add restriction / filter criteria on data (downstream logic)
     * 
     * @param structureName
     * @param tableName
     * @param condFields
     * @return
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public boolean buildCondtionCache(String structureName, String tableName, String condFields[])
            throws IpcCommandException, RemoteException;

    /**
     * fetches the condition records in the preloaded cache
     * 
     * @param structureName
     * @param tableName
     * @param cacheName
     * @param fields
     * @return
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IConditionRecord[] getCondtionCache(String structureName, String tableName, String cacheName, String[] fields)
            throws IpcCommandException, RemoteException;

    /**
     * Takes the same structure name, table name and condition fields as buildCondtionCache.
     * Callers that built a cache should delete it with the same three arguments, since these are
     * the only handles both methods share.
     */
    public boolean deleteCache(String structureName, String tableName, String condFields[]) throws IpcCommandException,
            RemoteException;

    /**
     * This method first fetches all output parameter names of an Infosturcture, so
     * that then it can fetch the values as well. This method return a ArrayList.
     * 
     * @param structureName <br>
     *                      name of the InfoStructure
     * @return Array List of all OutputParam names
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public ArrayList getOutputParamNames(String structureName, String language, String outputTableName)
            throws IpcCommandException, RemoteException;

    /**
     * This method first fetches all rows of a specified InfoStructure and then
     * returns the data to the frontend as an ArrayList.
     * 
     * @param structure <br>
     *                  name of the InfoStructure
     * @return Array List of all rows of a Infostructure
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public ArrayList getOutputParamList(String structure, String language, String outputTableName)
            throws IpcCommandException, RemoteException;

    /**
     * This method fetches a name of a specified InfoStructure table and is called
     * while creation of a output configuration structure.
     * 
     * @param structureName <br>
     *                      name of the InfoStructure
     * @return table name
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public String getTableName(String structureName, String language, String tableKey) throws IpcCommandException,
            RemoteException;

    /**
     * This method is used to sync_ instances, means to assign cstics from one
     * instance to another instances based on the sync id set at the kb level
     * 
     * @param instIds array of all instances ids that are syncd
     * @param confId
     * @return delta bean with changes instances
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IDeltaBean syncInstances(String[] instIds, String confId, String lang) throws IpcCommandException,
            RemoteException;

    /**
     * This method removes the synchronization between some instances that has
     * happened based on the sync id set at the kb level
     * 
     * @param instIds array of all instances ids that are syncd
     * @param confId
     * @return delta bean with changes instances
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IDeltaBean removeSyncInsts(String[] instIds, String confId) throws IpcCommandException, RemoteException;

    /**
     * This method is used to sync_ instances, means to assign cstics from one
     * instance to another instances based on the sync id set at the kb level
     * 
     * @param instId instance id
     * @param confId
     * @return array of syncronized instance ids
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public String[] getSyncInsts(String instId, String confId) throws IpcCommandException, RemoteException;

    /**
     * deletes a multi context instance group
     * 
     * @param groupId
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IDeltaBean destroyMCIGroup(String confId, String groupId) throws IpcCommandException, RemoteException;

    /**
     * gets the multi context instance group
     * 
     * @param configId the configuration id
     * @param instId   the instance id
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public String getMCIGroupId(String configId, String instId) throws IpcCommandException, RemoteException;

    /**
     * Returns the instance with ID <code>instanceId</code>
     * 
     * @param configId   id of configuration
     * @param instanceId id of instance
     * @return the instance
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IInstanceData getInstance(String configId, String instanceId) throws IpcCommandException, RemoteException;

    /**
     * Returns the instance with the given number
     * 
     * @param configId id of configuration
     * @param number   number of instance
     * @return the instance
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IInstanceData getInstance(String configId, int number) throws IpcCommandException, RemoteException;

    /**
     * Returns all the instances of the configuration with ID
     * <code>configId</code> that are of the type with the guid/internal ID
     * <code>typeId</code>
     * 
     * @param configId <br>
     *                 id of configuration
     * @param typeId <br>
     *                 guid/internal id of the instance type
     * @return an array of instances that are of the given type
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IInstanceData[] getInstancesOfType(String configId, String typeId) throws IpcCommandException, RemoteException;

    /**
     * Gets all instance types in the class hierarchy above a given instance type
     * for a given configuration
     * 
     * @param configId   id of the configuration
     * @param instanceId id of the instance type
     * @return an array of instance types
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IInstanceTypeData[] getInstanceTypeSuperTypes(String configId, String instanceId) throws IpcCommandException,
            RemoteException;

    /**
     * Gets all instance types at a given relation of an instance of a given
     * configuration
     * 
     * @param configId   id of the configuration
     * @param instanceId id of the instance
     * @param relationId id of the relation at which the instance types should be
     *                   fetched
     * @return an array of possible instance types. Its empty if no types exist.
     * @throws IpcCommandException
     * @throws RemoteException
     * @see com.sap.spc.remote.client.object.imp.InstanceTypeData
     */
    public IInstanceTypeData[] getInstanceTypesAtRelation(String configId, String instanceId, String relationId)
            throws IpcCommandException, RemoteException;

    /**
     * Returns the root instance of the configuration with ID
     * <code>configId</code>
     * 
     * @param configId        id of configuration
     * @param withItemDetails flag that is currently ignored
     * @return the root instance object
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IInstanceData getRootInstance(String configId, boolean withItemDetails) throws IpcCommandException,
            RemoteException;

    /**
     * Returns all the non-part instances of the configuration with ID
     * <code>configId</code>
     * 
     * @param configId   id of configuration
     * @param fwithValue flag that is currently ignored
     * @return an array of all non-part instances
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IInstanceData[] getNonPartInstances(String configId, boolean fwithValue) throws IpcCommandException,
            RemoteException;

    /**
     * Create a non-part instance of the configuration's root
     * 
     * @param configId id of the configuration
     * @param typeId   id of the instance type
     * @return a delta bean which contains the added instance
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IDeltaBean createNonPartInstance(String configId, String typeId) throws IpcCommandException, RemoteException;

    /**
     * Create a child instance of the given instance id
     * 
     * @param configId          id of configuration
     * @param typeId            guid/internal id of the type of the instance to
     *                          create
     * @param parentInstanceId <br>
     *                          id of the parent instance at which to add the newly
     *                          created instance. If an empty string the corresponding
     *                          part instance according to its type is searched.
     * @return Delta bean which contains the added instance
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IDeltaBean createInstance(String configId, String typeId, String parentInstanceId)
            throws IpcCommandException, RemoteException;

    /**
     * Create a child instance of the given instance id
     * 
     * @param configId          id of configuration
     * @param typeId            guid/internal id of the type of the instance to
     *                          create
     * @param parentInstanceId <br>
     *                          id of the parent instance at which to add the newly
     *                          created instance.
     * @param relId             <br>
     *                          id of the relationship by which te subinstance is to
     *                          be added
     * @return Delta bean which contains the added instance
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IDeltaBean createInstanceAtRelation(String configId, String typeId, String parentInstanceId, String relId)
            throws IpcCommandException, RemoteException;

    /**
     * Returns all the sub instances of the given instance
     * 
     * @param configId   id of configuration
     * @param instanceId id of instance
     * @return an array of all child instances of the wanted instance
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IInstanceData[] getInstancesAtRelation(String configId, String instanceId, String relationid,
            boolean fwithValue) throws IpcCommandException, RemoteException;

    /**
     * Retrieves the instance type identified by instTypId from the given
     * configuration.
     * 
     * @param configId  the configuration id
     * @param instTypId the instance type id
     * @return the instance type or <code>null</code> if there is no such
     *         instance type
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IInstanceTypeData[] getInstanceSubTypes(String configId, String instTypId) throws IpcCommandException,
            RemoteException;

    /**
     * Returns all the instance types of the configuration with ID
     * <code>configId</code>
     * 
     * @param configId id of configuration
     * @return an array of all instance types
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IInstanceTypeData[] getInstanceTypes(String configId) throws IpcCommandException, RemoteException;

    /**
     * Overloads getInstanceTypes(String configId) by arity alone. With one String the argument is
     * a configuration id. With two Strings the arguments are a knowledge base key and version, and
     * no configuration is involved. Swapping the call shape silently changes what the first
     * argument means.
     */
    public IInstanceTypeData[] getInstanceTypes(String kbKey, String kbVersion) throws IpcCommandException,
            RemoteException;

    /**
     * Returns all the subtypes of the type with the guid/iternal ID
     * <code>typeId</code>
     * 
     * @param configId id of configuration
     * @param typeId   guid/internal ID of instance from which to get the subtypes
     * @return an array of the wanted subtypes
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IInstanceTypeData[] getInstanceTypeSubTypes(String configId, String typeId) throws IpcCommandException,
            RemoteException;

    /**
     * Returns all the part instances of the configuration with ID
     * <code>configId</code>
     * 
     * @param configId   id of configuration
     * @param fwithValue flag that is currently ignored
     * @return an array of all part instances
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IInstanceData[] getPartInstances(String configId, boolean fwithValue) throws IpcCommandException,
            RemoteException;

    /**
     * Returns all the part instances of the configuration with ID
     * <code>configId</code>
     * 
     * @param configId   id of configuration
     * @param instanceId id of instance
     * @param typeId     guid/internal id of the instance type
     * @return array of all part instances which are of the wanted type
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IInstanceData[] getPartInstances(String configId, String instanceId, String typeId) throws IpcCommandException,
            RemoteException;

    /**
     * Returns the parent instance of the instance with ID <code>instanceId</code>
     * 
     * @param configId        id of configuration
     * @param instanceId      id of instance
     * @param withItemDetails flag that is currently ignored
     * @return the parent instance object
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IInstanceData getParentInstance(String configId, String instanceId, boolean withItemDetails)
            throws IpcCommandException, RemoteException;

    /**
     * Returns an array of all the modules which the core knows and which should be
     * traced on the system trace output channel
     * 
     * @param configId id of configuration
     * @return an array of module names
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public String[] getTraceSystemModules(String configId) throws IpcCommandException, RemoteException;

    /**
     * Returns an array of all the modules which the core knows and which should be
     * traced on trace channel
     * 
     * @param configId id of configuration
     * @return an array of module names
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public String[] getTraceInputModules(String configId) throws IpcCommandException, RemoteException;

    /**
     * Returns an array of all the modules which the core knows and which should be
     * traced on the system trace output channel
     * 
     * @param configId id of configuration
     * @return an array of module names
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public String[] getTraceOutputModules(String configId) throws IpcCommandException, RemoteException;

    /**
     * Sets the trace level for trace channel to write engine trace to. The level
     * has to be set for each module now but not within every call to a module
     * action
     * 
     * @param configId id of configuration
     * @param inputlevel trace level
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public void setTraceInputLevel(String configId, Integer inputlevel) throws IpcCommandException, RemoteException;

    /**
     * Sets the trace level for standard output channel to write engine trace to.
     * The level has to be set for each module now but not within every call to a
     * module action
     * 
     * @param configId   id of configuration
     * @param outputlevel trace level
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public void setTraceOutputLevel(String configId, Integer outputlevel) throws IpcCommandException, RemoteException;

    /**
     * Returns the current trace level for trace channel to write engine trace to.
     * 
     * @param configId id of configuration
     * @return trace level
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public Integer getTraceInputLevel(String configId) throws IpcCommandException, RemoteException;

    /**
     * Returns the current trace level for trace channel to write engine trace to.
     * 
     * @param configId id of configuration
     * @return trace level
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public Integer getTraceOutputLevel(String configId) throws IpcCommandException, RemoteException;

    /**
     * Adds a trace output module name to the page buffer
     * 
     * @param configId   id of configuration
     * @param moduleName id of the module that should be traced
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public void addTraceOutputModule(String configId, String moduleName) throws IpcCommandException, RemoteException;

    /**
     * Deletes the trace channel
     * 
     * @param configId id of configuration
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public void deleteTrace(String configId) throws IpcCommandException, RemoteException;

    /**
     * Deletes a trace output module name
     * 
     * @param configId   id of configuration
     * @param moduleName id of the module that should not be traced anymore
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public void deleteTraceOutputModule(String configId, String moduleName) throws IpcCommandException, RemoteException;

    /**
     * Get the justification information for the domain of a given characteristic
     * 
     * @param configId   the configuration id
     * @param instanceId the instance id
     * @param csticName  the characteristic name
     * @return the justification information
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IJustificationData[] getDomainJustifications(String configId, String instanceId, String csticName)
            throws IpcCommandException, RemoteException;

    /**
     * Get the justification information for the value of a given characteristic
     * 
     * @param configId   the configuration id
     * @param instanceId the instance id
     * @param csticName  the characteristic name
     * @param valueName  the value name
     * @return the justification information
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IJustificationData[] getValueJustifications(String configId, String instanceId, String csticName,
            String valueName) throws IpcCommandException, RemoteException;

    /**
     * Get the justification information for the specialization of a given instance
     * 
     * @param configId   the configuration id
     * @param instanceId the instance id
     * @return the justification information
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IJustificationData[] getSpecializationJustifications(String configId, String instanceId)
            throws IpcCommandException, RemoteException;

    /**
     * Get the justification information for the existence of a given instance
     * 
     * @param configId   the configuration id
     * @param instanceId the instance id
     * @return the justification information
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IJustificationData[] getInstanceJustifications(String configId, String instanceId) throws IpcCommandException,
            RemoteException;

    /**
     * This method activates and deactivates the engine trace.
     * 
     * @param configId <br>
     *                 id of configuration
     * @param traceSettings <br>
     *                      the IPCsetting object holds the data necessary for the
     *                      correct enginetrace. Necessary entries are
     *                      <li>Filename: (Default engine.trc)
     *                      <li>structured output: (Default 1)
     *                      <li>log enginetrace: (Default 1)
     *                      <li>Modules: Array of modules to be traced (Default
     *                      all).
     *                      <br>
     *                      For parameter submission, instead of the value id of
     *                      the keyword can be used.
     *                      <br>
     *                      If the table is completely filled, for the fields of
     *                      flag 1 has the values 0 or 1, where 0 than the default
     *                      setting should be used
     *                      <br>
     *                      logTrc is an optional field that specifies if the XML
     *                      engine trce as git log is created (besides the
     *                      specified XML tracefile)
     *                      <br>
     *                      custTrc is an optional customization method that
     *                      expects a table of all customizing fields
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public void activateEngineTrace(String configId, ITraceSettings[] traceSettings) throws IpcCommandException,
            RemoteException;

    /**
     * This method fetches the engine trace as well, it can be parsed by the
     * application for the actual version of the propertytabs. The engine trace is
     * initialized by activateEngineTrace.
     * 
     * @param configId id of configuration
     * @return the lines of the engine trace
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public String[] getEngineTraceLines(String configId) throws IpcCommandException, RemoteException;

    /**
     * Deletes engineTrace data
     * 
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public void deactivateEngineTrace() throws IpcCommandException, RemoteException;

    /**
     * This method fetches the context values of the running IPC session in a
     * Hashtable.
     * 
     * @return the Hashtable which carries the context information in the frontend.
     *         The Hashtable has the form {<b>key</b>,<b>value</b>}
     * @throws IpcCommandException
     * @throws java.rmi.RemoteException
     */
    public Map<String, String> getContext() throws IpcCommandException, java.rmi.RemoteException;

    /**
     * This method takes over a Hashtable from the frontend, and cuts it in the main
     * IPC context. The Hashtable data is used in the getpartconfig method as well.
     * 
     * @param context Hashtable which carries the context information in the
     *                frontend. The Hashtable has the form {<b>key</b>,<b>value</b>},
     *                like they have been used in the old context implementation.
     *                The sof core is now able to deal with these data as well. for
     *                internal use of the sap price engine we base the hashtable
     *                entries on the context definition, afterwards abap casts back
     *                the bocc.bupari format.
     * @throws IpcCommandException
     * @throws java.rmi.RemoteException
     */
    public void setContext(Map<String, String> context) throws IpcCommandException, java.rmi.RemoteException;

    /**
     * This method takes over a Hashtable from the frontend for the Configuration
     * with configId, and cuts it in the context of the IpcCfg object. The
     * Hashtable data is used in the getpartconfig method as well.
     * 
     * @param context Hashtable which carries the context information in the
     *                frontend. The Hashtable has the form {<b>key</b>,<b>value</b>}.
     * @param id <br>
     *                id of the Configuration to be cut with the new context
     * @throws IpcCommandException
     * @throws java.rmi.RemoteException
     */
    public void setContext(Map<String, String> context, String id) throws IpcCommandException, java.rmi.RemoteException;

    /**
     * This method cancels any modifications done to shopping basket positions
     * 
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public void cancelConfiguration() throws IpcCommandException, RemoteException;

    /**
     * This method transfers the ItemInfos to Sales document items
     * 
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public void acceptConfiguration() throws IpcCommandException, RemoteException;

    /**
     * 
     * This Method call starts profiling with a given profile name
     * 
     * @param configId   - configId
     * @param profileName - profile name
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public void pmsStartProfiling(String configId, String profileName) throws IpcCommandException, RemoteException;

    /**
     * 
     * This Method call stops profiling with a given profile name
     * 
     * @param configId   - configId
     * @param profileName - profile name
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public void pmsStopProfiling(String configId, String profileName) throws IpcCommandException, RemoteException;

    /***
     * This Method discards all profiling data (not relevant for performance
     * analysis)
     * 
     * @param configId   - configId
     * @param profileName - profile name
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public void pmsDiscardProfiling(String configId, String profileName) throws IpcCommandException, RemoteException;

    /**
     * Returns the profiling data recorded under the given profile name for one configuration. It
     * uses the same configId and profileName pair that pmsStartProfiling, pmsStopProfiling and
     * pmsDiscardProfiling take.
     */
    public List<IConfigProfiling> getConfigProfiling(String configId, String profileName) throws IpcCommandException,
            RemoteException;

    /**
     * This method checks whether delta filter is on or not
     * 
     * @param configId id of the configuration
     * @throws IpcCommandException
     * @throws java.rmi.RemoteException
     */
    public boolean isDeltaFilterOn(String configId) throws IpcCommandException, RemoteException;

    /**
     * This method enables the Delta filter
     * 
     * @param configId id of the configuration
     * @throws IpcCommandException
     * @throws java.rmi.RemoteException
     */
    public void enableDeltaFilter(String configId) throws IpcCommandException, RemoteException;

    /**
     * This method disables the Delta filter
     * 
     * @param configId id of the configuration
     * @throws IpcCommandException
     * @throws java.rmi.RemoteException
     */
    public void disableDeltaFilter(String configId) throws IpcCommandException, RemoteException;

    /**
     * This method sets the filter above configuration for all future delta tables
     * 
     * @param configId
     * @param filterType
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public void setDeltaFilter(String configId, String filterType) throws IpcCommandException, RemoteException;

    /**
     * This method retrieves all task names belonging to a knowledge base
     * 
     * @param kbKey the knowledge base name
     * @param kbVersion the knowledge base version
     * @return a list of knowledge base specific task names
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public List<IConfigTasksData> getAllTaskNames(String kbKey, String kbVersion) throws IpcCommandException,
            RemoteException;

    /**
     * This method retrieves all TaskNames which are active for a given
     * Configuration Instance
     * 
     * @param configId   the configuration id
     * @param instanceId the instance id
     * 
     * @return a list of loaded (active) task names
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public List<IConfigTasksData> getLoadedTaskNames(String configId, String instanceId) throws IpcCommandException,
            RemoteException;

    /**
     * This method cuts a Task List ointo Instance Data
     * 
     * @param configId  the configuration id
     * @param tasknames a list of taskname ids objects
     * 
     * @return a DeltaBean which indicates changes in the structure
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public IDeltaBean setLoadedTasks(String configId, List<IConfigTasksData> tasknames) throws IpcCommandException,
            RemoteException;

    /**
     * This method retrieves Server Id
     * 
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public String getCrmServerID() throws IpcCommandException, RemoteException;

    /**
     * 
     * This method sets the CrmServerId to be used for CRM BAPIs
     * 
     * @param serverId Server Id
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public void setCrmServerID(String serverId) throws IpcCommandException, RemoteException;

    /**
     * This method retrieves the DocGUID for ItemIds
     * 
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public String getDocGUID() throws IpcCommandException, RemoteException;

    /**
     * This method sets the DocGUID (for ItemIds)
     * 
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public void setDocGUID(String docGUID) throws IpcCommandException, RemoteException;

    /**
     * This method fetches list of OIR items for a given Document ID for item Ids
     * 
     * @param documentGuid document GUID
     * @param itemIds      item ids
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public ArrayList<IOIRLineItem> getItemListforDocumentOIR(String documentGuid, String itemIds) throws IpcCommandException,
            RemoteException, OIRException;

    /**
     * This method fetch return DocGUID associated with Server context variable
     * value
     * 
     * @throws RemoteException
     */
    public String getRichConfigId() throws RemoteException;

    /**
     * 
     * This method persists the ConfigId and file content in Attachment Service
     * 
     * @param configId ConfigId
     * @param contents Serialized contents of the RichXML File
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public boolean uploadAttachment(String configId, byte[] contents) throws IpcCommandException, RemoteException;

    /**
     * This method retrievesthe RichXML corresponding to the ConfigId
     * 
     * @param configId ConfigId
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public byte[] downloadAttachment(String configId) throws IpcCommandException, RemoteException;

    /**
     * Declares PricingCommandException rather than IpcCommandException, so callers must catch that
     * type as well.
     */
    public String createDocument(IDocument document) throws PricingCommandException, RemoteException;

    /**
     * 
     * This method deletes the entry corresponding to the ConfigId from Attachment
     * Service
     * 
     * @param configId ConfigId
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public boolean removeAttachment(String configId) throws IpcCommandException, RemoteException;

    /**
     * Returns the sales structure of the current configuration.
     * 
     * @return an <code>IConfigurationStructure</code> with the sales structure
     *         of all documents.
     * @deprecated This interface cannot distinguish subitems with same item names
     *             of different document. Use
     *             {@link #getSalesStructure(String)} instead.
     */
    @Deprecated
    public IConfigurationStructure<IInstanceData> getSalesStructure() throws IpcCommandException, RemoteException;

    /**
     * Returns the configuration structure.
     * 
     * @return an <code>IConfigurationStructure</code> if the configuration
     *         document is found, otherwise <code>null</code>
     * @throws IpcCommandException
     * @throws RemoteException
     */
    @Deprecated
    public IConfigurationStructure<IInstanceData> getConfigurationStructure() throws IpcCommandException, RemoteException;

    /**
     * Returns all item relationship types.
     * 
     * @return a collection of item relationship types
     * @throws IpcCommandException
     * @throws RemoteException
     */
    public Collection<IItemRelationshipTypeInfo> getAllRelationshipTypes() throws IpcCommandException, RemoteException;
    /**
     * All five filter flags are boxed Boolean, so a caller can pass null where a primitive would
     * force true or false. The csticName and typeName Strings come before the arrays of group
     * interests, monitored cstics and cstic names.
     */
    public ICsticInGroups[] getFilteredCsticsAndValues(String csticName, String typeName, ICsticInfoGroupInterestData[] fGroupIndex, IMonitoredCsticData[] cstic_name_selection, String[] csticList, Boolean fPartial, Boolean fWithV, Boolean fWithoutV, Boolean fWithStatus) throws IpcCommandException, RemoteException ;
    /**
     * Returns the instance data for the provided item ID, if the instance is
     * found, otherwise <code>null</code>.
     * 
     * @param itemId the item ID which identifies the instance data
     * @return the instance data if the itme ID is found, otherwise
     *         <code>null</code>
    */
    public IItemRelationshipData<InstanceData> getItemRelationshipByType (java.lang.String itemId) throws IpcCommandException, RemoteException;

    /**
     * CRM CORE PRICING
     */
     public IPricingCondition[] getPricingConditions(String variant, String[] documentIds, boolean getOriginalCfg) throws IpcCommandException, RemoteException ;

     /**
      * Takes the same variant, documentIds and getOriginalCfg arguments as getPricingConditions
      * above. This lets one set of arguments serve both the conditions and the document info.
      */
     public IPricingDocumentInfo getPricingDocumentInfo(String variant, String[] documentIds, boolean getOriginalCfg) throws IpcCommandException, RemoteException ;

     /**
      * Unlike the two methods above, this takes a single documentId rather than an array, and adds
      * a procedure phase.
      */
     public IPricingProcedureInfo getPricingProcedureInfo(String variant, String documentId, String procedurePhase) throws IpcCommandException, RemoteException ;

     /**
      * Returns a String array and declares PricingCommandException, not IpcCommandException. The
      * simulate flag and callSource are passed with every call.
      */
     public String[] createItems(IItemInfo[] items, boolean simulate, String callSource) throws PricingCommandException, java.rmi.RemoteException ;
     /**
      * Returns the load messages recorded for one configuration, as an array.
      */
     public IConfigLoadMessages[] getConfigLoadMessages(String configId) throws IpcCommandException, RemoteException; 
     /**
      * Declares only RemoteException, so callers need not catch IpcCommandException here.
      */
     public boolean isConfigExists(String configId) throws RemoteException; 
     /**
      * Declares PricingCommandException, like createItems. It takes one document GUID and an array
      * of items to change, and supports the same simulate flag.
      */
     String changeItems(String documentGuid, IItemInfo [] changeItem, boolean simulate) 
        throws PricingCommandException, RemoteException;
     /**
      * Declares only RemoteException and takes no configuration id, so the switch is not scoped to
      * a single configuration in this signature.
      */
     void disableDeltaOutput() throws RemoteException;
     /**
      * Counterpart of disableDeltaOutput; it likewise takes no configuration id and declares only
      * RemoteException.
      */
     void enableDeltaOutput() throws RemoteException;
     /**
      * Returns a boxed Boolean, so the result may be null and must not be unboxed blindly.
      */
     Boolean isDeltaOutputEnabled() throws RemoteException;
     /**
      * Returns a boxed Boolean, so unboxing a null result would throw a NullPointerException.
      */
     Boolean areAdtCsitsExcludedFromOutput() throws RemoteException;
     /**
      * Returns currency units for the given physical unit argument, as an array.
      */
     ICurrencyUnit[] f4AllCurrencyUnits(String phys_unit) throws IpcCommandException, RemoteException; 
     /**
      * Returns a single status object for one configuration, unlike getConfigLoadMessages, which
      * returns an array.
      */
     IConfigLoadStatus getConfigLoadStatus(String configId) throws IpcCommandException, RemoteException; 
     /**
      * Removes a document identified by its GUID and returns nothing.
      */
     void removeDocument(String documentGuid) throws IpcCommandException, RemoteException; 
     /**
      * Maps an array of ISO codes to currency units in one call.
      */
     IConvDimensionalUnitISOCodeMappings currUnitsByISOCodes(String[] isoCodes) throws IpcCommandException, RemoteException; 
     /**
      * Works like currUnitsByISOCodes, but for physical units.
      */
     IConvDimensionalUnitISOCodeMappings physUnitsByISOCodes(String[] isoCodes) throws IpcCommandException, RemoteException; 
     /**
      * The initial configuration is addressed by the triple of configuration id, document GUID and
      * item GUID.
      */
     IConfigContainer getInitialConfig(String configId, String documentGuid, String itemGuid) throws IpcCommandException, RemoteException; 
     /**
      * Counterpart of getInitialConfig; it uses the same id triple plus the container to store.
      */
     void setInitialConfig(String configId, String documentGuid, String itemGuid, IConfigContainer pricingContainer) throws IpcCommandException, RemoteException; 
     /**
      * Changes the product of one item. The product is given by id, type and logical system
      * together.
      */
     void changeItemProduct(String documentGuid, String itemGuid, String productId, String productType, String productLogSys) throws IpcCommandException, RemoteException; 
     /**
      * Takes and returns IProduct arrays. The parameter is named productKeys, even though the
      * method returns the GUIDs.
      */
     IProduct [] getProductGuids(IProduct[] productKeys) throws IpcCommandException, RemoteException; 
     /**
      * Same shape as getProductGuids, in the opposite direction.
      */
     IProduct [] getProductKeys(IProduct[] productKeys) throws IpcCommandException, RemoteException; 
     /**
      * Reads the attributes named by docKeys for one document.
      */
     IDocumentAttrInfo getDocumentAttrInfo(String documentGuid, String[] docKeys) throws IpcCommandException, RemoteException; 
     /**
      * Compares a source product configuration with a target one; argument order decides which
      * side is the source.
      */
     ICfgConfigDelta compareConfiguration(IExtConfigProduct sourceContainer,IExtConfigProduct targetContainer) throws IpcCommandException, RemoteException; 
     /**
      * Returns the pricing trace of one document as a single String.
      */
     java.lang.String getPricingTrace(java.lang.String documentGuid)
        throws IpcCommandException, RemoteException;
     /**
      * Overload taking arrays of document keys and item keys.
      */
     ISPCGetDocumentInfo getDocumentInfo(String[] docKeys,String[] itemKeys) throws IpcCommandException, RemoteException; 
     /**
      * Single-document overload that takes no item keys.
      */
     ISPCGetDocumentInfo getDocumentInfo(String docKey) throws IpcCommandException, RemoteException;
      /**
       * Removes the items listed by GUID from one document and returns a result object rather than
       * void.
       */
      ISPCRemoveItems spcRemoveItems(String documentGuid, String[] itemGuids) throws IpcCommandException, RemoteException; 
      /**
       * Lists all physical units, with texts in the given language.
       */
      IPhysicalUnit [] f4AllPhysicalUnits(String language) throws IpcCommandException, RemoteException; 
      /**
       * Copies one item from a source document to a target document. The sameFrame flag matches
       * the parameter of the same name on changeItemConfig.
       */
      String spcCopyItem(String sourceDocGuid,String sourceItemKey,String targetDocGuid,boolean sameFrame)
        throws IpcCommandException, RemoteException;
      /**
       * Per-document replacement referenced by the deprecated no-argument getSalesStructure. The
       * GUID scopes the result so that items with equal names in different documents stay apart.
       */
      IConfigurationStructure<IInstanceData> getSalesStructure(String docGuid) 
        throws IpcCommandException, RemoteException
      ;
      /**
       * Returns the reference of one item, looked up by its GUID.
       */
      ISPCItemReference getItemReference(java.lang.String itemGuid) throws IpcCommandException, RemoteException; 
      /**
       * Recreates a configuration from a container. It sits beside recreateConfigFromXml, which
       * takes XML instead.
       */
      String recreateConfig(IConfigContainer container) throws IpcCommandException, RemoteException;
      /**
       * Overload taking a generic parameter object of Serializable payload.
       */
      public IUserFunctionResult<Serializable> callUserFunction(String functionId, String contextIdStr, 
        IUserFunctionParam<Serializable> context)
        throws IpcCommandException, RemoteException
      ;
      /**
       * Overload taking UserFunctionRequestData instead of IUserFunctionParam. Both overloads
       * return the same result type.
       */
      public IUserFunctionResult<Serializable> callUserFunction(String functionId, String contextIdStr, UserFunctionRequestData requestData) throws IpcCommandException,
                    RemoteException;
      /**
       * Refreshes the external text of one document and returns nothing.
       */
      void refreshExternalText(String documentGuid) 
        throws IpcCommandException, RemoteException
      ;
      /**
       * Document-key variant that returns the same structure type as getSalesStructure(String).
       */
      IConfigurationStructure<IInstanceData> getSalesStructureForXML (String docKey) 
        throws IpcCommandException, RemoteException 
      ;
      /**
       * Returns the pricing structure of one document, in the same structure type as the sales
       * variants.
       */
      IConfigurationStructure<IInstanceData> getPricingStructure(String strDocGUID) 
        throws IpcCommandException, RemoteException
      ;
      /**
       * Returns a primitive int, so unlike the Boolean getters above it cannot be null.
       */
      int getConflictTraceDetailLevel() 
        throws IpcCommandException, RemoteException 
      ; 


    ////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////// RFC calls start here ///////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////
      
    /**
     * Gets basic configuration information for root node.
     */
    public JCoParameterList getConfigInfoRfc(JCoParameterList importParameterList, JCoParameterList tableParameterList) throws RemoteException, IpcCommandException;
    
    /**
     * Getting instances of configuration 
     */
    public JCoParameterList getInstancesRfc(JCoParameterList importParameterList, JCoParameterList exportParameterList) throws RemoteException, IpcCommandException;
    
    /**
     * Like the other RFC methods, this exchanges JCo parameter lists for the input and the table
     * data and returns a JCoParameterList.
     */
    public JCoParameterList getNogoodsRfc(JCoParameterList params, JCoParameterList tables) throws RemoteException, IpcCommandException;
    
    /**
     * The second list is named exportParameterList, so the caller supplies the export list here as
     * well.
     */
    public JCoParameterList getFilteredCsticsRfc(JCoParameterList importParameterList, JCoParameterList exportParameterList) throws RemoteException, IpcCommandException
    ;        
    
    
    /**
     * Beyond the two lists, the cstic type name is passed as a plain String.
     */
    public JCoParameterList getCsticTypesRfc(JCoParameterList params, JCoParameterList tables, String csticTypeName) throws RemoteException, IpcCommandException;
    
    /**
     * Takes a third JCoParameterList, named nooutputs.
     */
    public JCoParameterList getCsticsAndValuesRfc(JCoParameterList params, JCoParameterList tables, JCoParameterList nooutputs) throws RemoteException, IpcCommandException;
    
    /**
     * Declares its exceptions in the order IpcCommandException then RemoteException, and takes the
     * nooutputs list first.
     */
    public JCoParameterList getCsticGroupsRfc(JCoParameterList nooutputs, JCoParameterList tables) throws IpcCommandException, RemoteException;
    
    /**
     * Same parameter shape as getCsticGroupsRfc.
     */
    public JCoParameterList getCsticDomainsRfc(JCoParameterList nooutputs, JCoParameterList tables) throws IpcCommandException, RemoteException;

    /**
     * Written with the fully qualified JCo type, but this is the same JCoParameterList that is
     * imported above.
     */
    public JCoParameterList getConflictingFactsRfc (com.sap.conn.jco.JCoParameterList params,com.sap.conn.jco.JCoParameterList tables)throws RemoteException, IpcCommandException;

}
