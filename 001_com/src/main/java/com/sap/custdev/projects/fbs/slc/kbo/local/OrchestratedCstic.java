package com.sap.custdev.projects.fbs.slc.kbo.local;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticHeader;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticValueData;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.util.ContainerUtil;
import com.sap.custdev.projects.fbs.slc.kbo.util.KbUtils;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.CsticType;
import com.sap.sce.front.base.CsticValueFormat;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.InstanceType;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.linked_list;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * Represents an object about the characteristic of a aggregated Instance. This class corresponds to class "Cstic" of the
 * general framework within the SLC engine
 */
public class OrchestratedCstic implements Serializable {
  public final static String                      Orchestrated_Cstic    = OrchestratedCstic.class.getName();

  private final static ILoggingHandle             logging               = LoggingServiceFactory
                                                                            .getLoggingHandle(Orchestrated_Cstic);

  /**
   * The orchestrated instance containing this orchestrated characteristic
   */
  private OrchestratedInstance                    orchestratedInstance;

  /**
   * List of shared characteristics which are accessed via this orchestrated characteristic.<br>
   */
  private LinkedList<Cstic>                       sharedCstics;

  private KBOManager                              kboManager;

  /**
   * The ordinary contributions of the aggregating characteristic's values to the instances being part of the aggregated
   * object
   */
  private HashMap<ddbc_inst, java.lang.Double>    aggCsticInstanceCont;

  /**
   * 
   * Creates an orchestrated characteristic object representing specified shared characteristics
   * 
   * @param cstics
   *          array of shared characteristics
   * @param orchInstance
   *          Reference to the associated instance
   */
  public OrchestratedCstic(Cstic[] cstics, OrchestratedInstance orchInstance, KBOManager kboManager) {
    this.orchestratedInstance = orchInstance;
    this.kboManager = kboManager;
    for (int i = 0; i < cstics.length; i++) {
      this._addSharedCstic(cstics[i]);
    }
  }

  /**
   * 
   * Creates an orchestrated characteristic object representing one shared characteristic
   * 
   * @param cstic
   *          the shared characteristic
   * @param orchInstance
   *          Reference to the associated instance
   */
  public OrchestratedCstic(Cstic cstic, OrchestratedInstance orchInstance, KBOManager kboManager) {
    this.orchestratedInstance = orchInstance;
    this.kboManager = kboManager;
    this._addSharedCstic(cstic);
  }

  /**
   * Null cstics are skipped. The list is only created by the first non-null cstic, so if every
   * cstic given is null, sharedCstics stays null and the delegating methods fail.
   */
  private void _addSharedCstic(Cstic cstic) {
    if (cstic != null) {
      if (null == sharedCstics) {
        sharedCstics = new LinkedList<Cstic>();
      }
      this.sharedCstics.add(cstic);
    }
  }

  /**
   * Throws NoSuchElementException if the list is empty. Most of the read-only accessors delegate
   * to this first element.
   */
  private Cstic _getFirstSharedCstic() {
    return sharedCstics.getFirst();
  }

  /**
   * Returns the first user-owned shared cstic in list order, or null if there is none. Callers
   * that write values either skip the write on null or fall back to the first cstic.
   */
  private Cstic _getUserOwnedSharedCstic() {
    Cstic UserOwnedCstic = null;
    ListIterator<Cstic> sharedCsticsIterator = sharedCstics.listIterator(0);
    while (sharedCsticsIterator.hasNext()) {
      Cstic sharedCstic = sharedCsticsIterator.next();
      if (sharedCstic.isUserOwned()) {
        UserOwnedCstic = sharedCstic;
        break;
      }
    }
    return UserOwnedCstic;
  }

  /**
   * True when the engine holds at least one value for this cstic in its own instance. No check is
   * made on who owns the value.
   */
  private boolean _sharedCsticHasValue(Cstic sharedCstic) {
    boolean hasValue = false;
    ddb_inst ddbInst = sharedCstic.getInstance().getDdbInst();
    read_only_sequence seq = ddbInst.ddb_get_values(sharedCstic.getKbCstic());
    Enumeration<linked_list> elmnts = seq.elements();
    if (elmnts.hasMoreElements()) {
      hasValue = true;
    }
    return hasValue;
  }

  /**
   * Clears all values of this orchestrated characteristic that are owned by the user <br>
   * <br>
   * <b>Note:</b><br>
   * The behavior of the current method is different from
   * com.sap.sce.front.base.Cstic.clearValues. Here values are cleared ONLY for the user-owned Cstic (if it exists).
   * <br>
   * <br>
   * In other words, this method is defensive with regards to overwriting values of Csitcs of system-owned Instances.
   * <br>
   * <br>
   * As com.sap.sce.front.base.Cstic.clearValues will clear the own values of system authored Csitc, this method
   * provides it as a protection against accidentally clearing the root Cstic which is inevitably owned by the system.
   * 
   */
  public boolean clearValues() {
    // Values are cleared only through the user-owned shared cstic. If there is none, nothing is
    // cleared and the method returns false.
    boolean valuesCleared = false;
    Cstic userOwnedCstic = this._getUserOwnedSharedCstic();
    if (userOwnedCstic != null) {
      valuesCleared = userOwnedCstic.clearValues();
    }
    return valuesCleared;
  }

  /**
   * Clears all values assigned by the user. In addition, if "considerCheck" is true, then also values assigned by the
   * system, which don't satisfy the current domain, will be cleared. <br>
   * <br>
   * <b>Note:</b><br>
   * The behavior of the current method is different from
   * com.sap.sce.front.base.Cstic.clearValues. Here values are cleared ONLY for the user-owned Cstic (if it exists).
   * <br>
   * <br>
   * In other words, this method is defensive with regards to overwriting values of Csitcs of system-owned Instances.
   * <br>
   * <br>
   * As com.sap.sce.front.base.Cstic.clearValues will clear the own values of system authored Csitc, this method
   * provides it as a protection against accidentally clearing the root Cstic which is inevitably owned by the system.
   * 
   * @param considerCheck
   *          If true, then also values assigned by the system, which don't satisfy the current domain will be cleared
   */
  public boolean clearValues(boolean considerCheck) {
    boolean valuesCleared = false;
    Cstic userOwnedCstic = this._getUserOwnedSharedCstic();
    if (userOwnedCstic != null) {
      valuesCleared = userOwnedCstic.clearValues(considerCheck);
    }
    return valuesCleared;
  }

  /**
   * Deletes given (external) values of this characteristic. These values must be assigned to that characteristic.
   * 
   * @param values
   *          Array containing the users-specific values of the characteristic which have be removed.
   */
  public void deleteValues(String[] values) {
    // Each value is deleted with no trigger, owner or job type. For ADT cstics the delete then
    // runs under the config's user owner.
    for (int i = 0; i < values.length; i++) {
      this.deleteValue(values[i], null, null, 0);
    }
  }

  /**
   * deletes the value of the Cstic <br/>
   * <br/>
   * 
   * @param val
   *          the value to be deleted
   * @param trigger
   *          TMS trigger of the current call
   * @param owner
   *          owner of the current call
   * @param jType
   *          Job Type
   */
  public void deleteValue(java.lang.String val, com.sap.sxe.tms.imp.tmsc_trigger trigger,
      com.sap.sce.engine.expl.explc_owner owner, int jType) {
    Cstic sharedCstic = this._getFirstSharedCstic();
    if (!sharedCstic.getType().isADT()) {
      if (_sharedCsticHasValue(sharedCstic)) {
        sharedCstic = this._getUserOwnedSharedCstic();
        if (sharedCstic == null) {
          sharedCstic = this._getFirstSharedCstic();
        }
      }
      // Uses the same target choice as setValue. The first shared cstic is used while it holds no
      // value, otherwise the user-owned one, with the first as fallback.
      sharedCstic.deleteValue(val);
    }
    else {
      Config adtConfig = null;
      Instance ownerInstance = null;
      String adtInstanceID = null;
      Cstic ownerCstic = null;
      ddbc_inst ddbcInst = null;
      Instance[] sharedOwnerInstances = orchestratedInstance.getSharedInstances();
      OrchestratedInstanceManager orchestratedInstanceManager = kboManager.getOrchestratedInstanceManager();

      // An ID that is not yet an orchestrated instance is taken as a plain instance ID. Its config
      // name is read from the ID, and the owner is the shared instance living in that config.
      if (!orchestratedInstanceManager.containsOrchestratedInstance(val)) {
        adtConfig = kboManager.getConfig(orchestratedInstanceManager.getConfigNameFromOrchestratedInstanceID(val));
        adtInstanceID = val;
        for (int i = 0; i < sharedOwnerInstances.length; i++) {
          if (adtConfig.equals(sharedOwnerInstances[i].getConfig())) {
            ownerInstance = sharedOwnerInstances[i];
            break;
          }
        }
      }
      else {
        // For a known orchestrated instance, the first pairing of an owner instance and an ADT
        // instance that share a config decides both the owner and the fully qualified value ID.
        // The outer break stops at that first match.
        Instance[] sharedADTInstances = orchestratedInstanceManager.getOrchestratedInstance(val).getSharedInstances();
        for (int i = 0; i < sharedOwnerInstances.length; i++) {
          int j = 0;
          while (j < sharedADTInstances.length) {
            adtConfig = sharedADTInstances[j].getConfig();
            if (adtConfig.equals(sharedOwnerInstances[i].getConfig())) {
              adtInstanceID = kboManager.getFullyQualifiedInstanceName(sharedADTInstances[j]);
              ownerInstance = sharedOwnerInstances[i];
              break;
            }
            j++;
          }
          if (ownerInstance != null) {
            break;
          }
        }
      }

      // This fails when no shared owner instance matches the value's config, because ownerInstance
      // is still null here.
      ownerCstic = ownerInstance.getCstic(sharedCstic.getName());
      ddbcInst = (ddbc_inst) ownerInstance.getDdbInst();
      // This call registers the instance with the owner cstic's domain so that it is a known
      // value. The result is thrown away, and the call is made again below to get the value passed
      // to the engine.
      ownerCstic.ealToSceValue(adtInstanceID); // this is a 'workaround' to register the instance as a value in case
                                               // it's a new object we have to create it before we can use it as a value
      if (trigger == null) {
        ddbcInst.ddb_del_val(
            ownerCstic.getKbCstic(),
            ownerCstic.ealToSceValue(adtInstanceID),
            (explc_owner) adtConfig.getSceConfig().tms_get_user_owner());
      }
      else {
        ddbcInst.ddb_del_val(ownerCstic.getKbCstic(), ownerCstic.ealToSceValue(adtInstanceID),
            (explc_owner) adtConfig.getSceConfig().tms_get_user_owner());
      }
    }

  }

  /**
   * Converts the value name to an SCE valueName object and registers it with the underlying domain if necessary. The SCE
   * object is needed by some of the more complex methods in KBEngine.
   * 
   * @param valName
   *          Name of the value (EAL format)
   * 
   * @return cstic_value Object for the given value, registered with the underlying SCE domain
   */
  public cstic_value ealToSceValue(java.lang.String valName) {
    return this._getFirstSharedCstic().ealToSceValue(valName);
  }

  /**
   * A CStic's domain contains the legal values it can assume, and a default value. Some of these values can by chance
   * not be realizable because some of the characteristic's constraints make the value inconsistent
   * 
   * @return A Boolean Array indicating which values of the domain are selectable
   * 
   * @see #setValue
   */
  public boolean[] getAvailableValueStatusAsBooleans() {
    return this._getFirstSharedCstic().getAvailableValueStatusAsBooleans();
  }

  /**
   * A CStic may have an ExplicitDescription specified that shall be rendered to the user (for example, "What type of
   * screw are you looking for?") Note: Descriptions are language dependent so this method can entail a language detect.
   * 
   * @return The CSTIC description as a flow of text. It may contain inline mime links.
   * 
   * @see #getDescription(String)
   */
  public java.lang.String getDescription() {
    return this._getFirstSharedCstic().getDescription();
  }

  /**
   * A CStic may have an ExplicitDescription specified that shall be rendered to the user (for example, "What type of
   * screw are you looking for?") Note: Descriptions are language dependent so this method can entail a language detect.
   * 
   * @param value
   *          passed on to the first shared characteristic
   * 
   * @return The CSTIC description as a flow of text. It may contain inline mime links.
   * 
   * @see #getDescription()
   */
  public java.lang.String getDescription(java.lang.String value) {
    return this._getFirstSharedCstic().getDescription(value);
  }

  /**
   * A CStic may have an ExplicitDescription specified that shall be rendered to the user (for example, "What type of
   * screw are you looking for?") The format info consist of key value pairs that give additional information of the
   * formatting of the <code>i</code>.th description entry like .e.g the format.
   * 
   * @return format information as key value pairs
   * 
   * @see #getDescriptionLines()
   */
  public java.lang.String[] getDescriptionFormatInfo() {
     return this._getFirstSharedCstic().getDescriptionFormatInfo();
  }

  /**
   * A CStic may have an ExplicitDescription specified that shall be rendered to the user (for example, "What type of
   * screw are you looking for?") The format info consist of key value pairs that give additional information of the
   * formatting of the <code>i</code>.th description entry like .e.g the format.
   * 
   * @param value
   *          passed on to the first shared characteristic
   * 
   * @return format information as key value pairs
   * 
   * @see #getDescriptionLines()
   */
  public java.lang.String[] getDescriptionFormatInfo(java.lang.String value) {
    return this._getFirstSharedCstic().getDescriptionFormatInfo(value);
  }

  /**
   * A CStic may have an ExplicitDescription specified that shall be rendered to the user (for example, "What type of
   * screw are you looking for?") Note: Descriptions are language dependent so this method can entail a language detect.
   * 
   * @return The CSTIC description as a flow of lines. Each line may contain inline mime links.
   * 
   * @see #getDescriptionFormatInfo()
   * @see #getDescription(String)
   */
  public java.lang.String[] getDescriptionLines() {
    return this._getFirstSharedCstic().getDescriptionLines();
  }

  /**
   * A CStic may have an ExplicitDescription specified that shall be rendered to the user (for example, "What type of
   * screw are you looking for?") Note: Descriptions are language dependent so this method can entail a language detect.
   * 
   * @param value
   *          passed on to the first shared characteristic
   * 
   * @return The CSTIC description as a flow of lines. Each line may contain inline mime links.
   * 
   * @see #getDescriptionFormatInfo()
   * @see #getDescription(String)
   */
  public java.lang.String[] getDescriptionLines(java.lang.String value) {
    return this._getFirstSharedCstic().getDescriptionLines(value);
  }

  /**
   * Returns the display mode of the characteristic
   * 
   * @return a single char representing the display mode.
   */
  public char getDisplayMode() {
    return this._getFirstSharedCstic().getDisplayMode();
  }

  /**
   * Returns a list of names of documents associated with this characteristic
   * 
   * @param prefix
   *          prefix of the document names
   * 
   * @return list of names of documents
   */
  public java.util.List getDocumentNames(java.lang.String prefix) {
    return this._getFirstSharedCstic().getDocumentNames(prefix);
  }

  /**
   * A CStic's domain contains the legal values it can assume. The domain CAN CHANGE DYNAMICALLY according to
   * constraints. This method returns the current domain for the current instance of this CStic.
   * 
   * @return The legal values of the CStic as a (possibly zero length) String Array
   * 
   * @see #getStaticDomain()
   * @see #getTypicalDomain()
   * @see #getTypicalDomainLanguageDependent()
   * @see #getStaticDomainLanguageDependent()
   * @see #getAvailableValueStatusAsBooleans()
   * @see #isConflicting()
   */
  public java.lang.String[] getDynamicDomain() {
      return this._getFirstSharedCstic().getDynamicDomain();
  }

  /**
   * Returns the domain of the last shared characteristic. If the user domain is previewed, the user domain is returned,
   * otherwise the engine domain.
   * 
   * @return the domain of the last shared characteristic
   */
  public domain getCsticDomain() {
      // This reads the last shared cstic, while most other accessors read the first one.
      Cstic cstic = this.sharedCstics.getLast();
      com.sap.sce.kbrt.kb_cstic kbCstic ;
      kbCstic = cstic.getKbCstic() ;
      com.sap.sce.front.base.CsticType type ;
      type = cstic.getType() ;

      ddb_inst csticInst = cstic.getInstance().getDdbInst();

      domain dom = null;
      // The user domain is read when it is previewed, otherwise the engine domain is read.
      if( type.isUserDomainPreviewed()){
          dom= csticInst.ddb_get_user_dom(kbCstic);
      }
      else{
          dom= csticInst.ddb_get_dom(kbCstic);
      }
      return dom;
  }

  /**
   * A CStic can have a limited number of values in its domain (typical, static) and also a default value. This method
   * returns the status of these values in a boolean array indicating which values are typical, which are static, and
   * which one is the default value. The array has exactly as many elements as the domain of the CStic. It's order is
   * dependent on the array given by getDynamicDomain()
   * 
   * @return a BooleanArray containing the status of the values in the domain array.
   * 
   * @see #getDynamicDomain()
   */
  public boolean[] getDynamicDomainAsBooleans() {
    return this._getFirstSharedCstic().getDynamicDomainAsBooleans();
  }

  /**
   * Returns the dynamically restricted domain of this characteristic as the interval if the dynamic domain represents
   * it's value domain as interval, otherwise it returns null.
   * 
   * @see #getAvailableValueStatusAsBooleans()
   * @see #getDynamicDomain()
   * 
   * @return If the dynamic domain of this characteristic represents its value domain as interval, this operation
   *         returns an array with the interval limits. Otherwise it returns null.
   */
  public double[] getDynamicDomainIntervals() {
    return this._getFirstSharedCstic().getDynamicDomainIntervals();
  }

  /**
   * Returns the language dependent form of the dynamic domain of this characteristic.
   * 
   * @return the language dependent values of the dynamic domain
   * 
   */
  public java.lang.String[] getDynamicDomainLanguageDependent() {
    return this._getFirstSharedCstic().getDynamicDomainLanguageDependent();
  }

  /**
   * Returns the underlying KBEngine CStic representing this CStic in the knowledge base
   */
  public com.sap.sce.kbrt.kb_cstic getKbCstic() {
    return this._getFirstSharedCstic().getKbCstic();
  }

  /**
   * The language dependent description of this Cstic
   * 
   * 
   * @return the language dependent name of this Cstic
   * 
   */
  public java.lang.String getLangDependentName() {
    return this._getFirstSharedCstic().getLangDependentName();
  }

  /**
   * With this method the fully qualified name of the characteristic can be obtained
   * 
   * @return fully qualified name
   */
  public java.lang.String getName() {
    return this._getFirstSharedCstic().getName();
  }

  /**
   * In a Shopping Cart environment, values that result from products (or so called offers) added to the cart are
   * "offer values". This method is called by implementations of Cstic for a cStic. If the cStic is an offer value, the
   * corresponding offer can be retrieved from the products.
   * 
   * @return a string key containing the Id for the product representing the Offer Value. null is returned if the value
   *         in question is not an offer value
   * 
   * @see #isValueUserOwned(String)
   */
  public java.lang.String getOfferValue() {
    return this._getFirstSharedCstic().getOfferValue();
  }

  /**
   * With this method you can obtain the orchestrated instance of the characteristic
   * 
   * @return the orchestrated instance of the characteristic
   */
  public OrchestratedInstance getOrchestratedInstance() {
    return this.orchestratedInstance;
  }

  /**
   * Returns the position of the characteristic within its configuration
   * 
   * @return position of the characteristic as int
   */
  public int getPosition() {
    return this._getFirstSharedCstic().getPosition();
  }

  /**
   * A CStic's values can optionally have a price connected with them. This price should be treated as a generic type.
   * The real typing is up to the product specific logic implementations. This method returns the price of the given
   * value. A null value is returned if no price is specified, or there was an error while parsing the price. Note: A
   * (change) price for the default value always should automatically return 0
   * 
   * @param csticValue
   *          String representation in the EAL format of the value of which the price shall be determined
   * 
   * @return The price of the given value
   */
  public String getPrice(java.lang.String csticValue) {
    return this._getFirstSharedCstic().getPrice(csticValue);
  }

  /**
   * Returns the language dependent text of the price of the given value.
   * 
   * @param csticValue
   *          The concrete string representation for which the price shall be retrieved
   * 
   * @return The language dependent price of the value
   * 
   */
  public java.lang.String getPriceLangDep(java.lang.String csticValue) {
    return this._getFirstSharedCstic().getPriceLangDep(csticValue);
  }

  /**
   * In a Shopping Cart environment, values that result from products (or so called offers) added to the cart are
   * "offer values". This method is called by implementations of Cstic for a cStic. If the cStic is an offer value, the
   * agent requiring the value can be retrieved from the products.
   * 
   * @return the customer id that requires a value (and thus has "requested" its erection) at this cstic.
   * 
   * @see #isValueUserOwned(String)
   */
  public java.lang.String getRequireValue() {
    return this._getFirstSharedCstic().getRequireValue();
  }

  /**
   * Returns References to all shared characteristic instances
   * 
   * @return List of all shared characteristics
   */
  public Cstic[] getSharedCstics() {
    return this.sharedCstics.toArray(new Cstic[this.sharedCstics.size()]);
  }

  /**
   * Returns the value set of this characteristic that is fixed within the knowledge base and cannot be modified at
   * runtime. If models do not restrict values of this characteristic this method returns <code>null</code>
   * 
   * @see #getTypicalDomain()
   * 
   * 
   * @return The legal values of the Cstic as a (possibly zero length) String Array
   */
  public java.lang.String[] getStaticDomain() {
    return this._getFirstSharedCstic().getStaticDomain();
  }

  /**
   * Same as getStaticDomain() but returns the language-dependent names of the values.
   * 
   * @return The language dependent names of the legal values of the Cstic
   * 
   * @see #getStaticDomain()
   * 
   */
  public java.lang.String[] getStaticDomainLanguageDependent() {
    return this._getFirstSharedCstic().getStaticDomainLanguageDependent();
  }

  /**
   * Returns the original type object of this characteristic
   */
  public CsticType getType() {
    return this._getFirstSharedCstic().getType();
  }

  /**
   * The typical domain is that set of values out from which a value has to or can be selected by the user. The values
   * are formatted in the English formatting (EAL).
   * 
   * @return all valid values of this characteristic
   * 
   * @see #getTypicalDomainLanguageDependent()
   * @see #getStaticDomain()
   * @see #getStaticDomainLanguageDependent()
   */
  public java.lang.String[] getTypicalDomain() {
    return this._getFirstSharedCstic().getTypicalDomain();
  }

  /**
   * Same as getTypicalDomain() but returns the language-dependent names of the values.
   * 
   * @return the language dependent names of the values of the typical domain
   * 
   * @see #getTypicalDomain()
   * @see #getStaticDomain()
   * @see #getStaticDomainLanguageDependent()
   */
  public java.lang.String[] getTypicalDomainLanguageDependent() {
    return this._getFirstSharedCstic().getTypicalDomainLanguageDependent();
  }

  /**
   * The characteristic's value (if it's single valued). Values are always handled in the ( language indendent ) EAL
   * format. For ADT characteristics the values of all shared characteristics are joined with ';'.
   * 
   * @see #getValues()
   * @see #getValueLangDependentName()
   * @see #hasValues()
   * @see #isMultiValued()
   * @see #isUserOwned()
   */
  public String getValue() {
    // For a non-ADT cstic the value of the first shared cstic is returned as is. For an ADT cstic,
    // one entry per shared cstic is joined with ';'.
    if (!this._getFirstSharedCstic().getType().isADT()) {
      return this._getFirstSharedCstic().getValue();
    }
    else {
      ListIterator<Cstic> sharedCsticsIterator = sharedCstics.listIterator(0);
      Cstic sharedCstic = null;
      Instance sharedInst = null;
      String cfgName = null;
      String ealValue = null;
      Config config = null;
      Instance adtInstance = null;
      OrchestratedInstance adtOrchestratedInstance = null;
      String adtInstanceValue = "";
      String returnValue = "";
      char valueDelimiter = ';';
      boolean firstTime = true;

      while (sharedCsticsIterator.hasNext()) {
        sharedCstic = sharedCsticsIterator.next();
        sharedInst = sharedCstic.getInstance();
        config = sharedInst.getConfig();
        cfgName = kboManager.getConfigName(config);
        ealValue = sharedCstic.getValue();
        adtInstanceValue = "";
        // An empty value still adds an empty slot to the result.
        if (!ealValue.trim().equalsIgnoreCase("")) {
          adtInstance = kboManager.getInstance(ealValue);
          // A value that does not resolve to an instance adds no slot and no delimiter. For
          // example, values X, unknown, Y give "X;Y".
          if (adtInstance == null) {
            continue;
          }
          adtOrchestratedInstance = adtInstance.getOrchestratedInstance();
          // Instances belonging to an orchestrated instance are shown by the orchestrated name,
          // and all others by their raw EAL value.
          if (adtOrchestratedInstance != null) {
            adtInstanceValue = adtOrchestratedInstance.getName();
          }
          else {
            adtInstanceValue = ealValue;
          }
        }
        if (!firstTime) {
          returnValue += valueDelimiter;
        }
        else {
          firstTime = false;
        }
        returnValue += adtInstanceValue;
      }

      return returnValue;
    }
  }

  /**
   * Returns the value format for this characteristic. The characteristic must be of the type
   * getType().isValueFormatRelevant().
   * 
   * 
   * @return The value format of this characteristic
   */
  public CsticValueFormat getValueFormat() {
    return this._getFirstSharedCstic().getValueFormat();
  }

  /**
   * Binary image of the cstic value
   * 
   * @param value
   *          the value
   * 
   * @return The binary image of the value
   */
  public byte[] getValueImage(java.lang.String value) {
    return this._getFirstSharedCstic().getValueImage(value);
  }

  /**
   * Returns the value instance type of this characteristic. The characteristic must be of the type
   * getType().isADT().
   * 
   * 
   * @return The value instance type of this characteristic
   */
  public InstanceType getValueInstanceType() {
    return this._getFirstSharedCstic().getValueInstanceType();
  }

  /**
   * Returns the value long language-dependent text
   * 
   * @return Value long language-dependent text
   */
  public java.lang.String getValueLangDependentName() {
    return this._getFirstSharedCstic().getValueLangDependentName();
  }

  /**
   * Returns the value long language-dependent text
   * 
   * @param value
   *          the value
   * @return Value long language-dependent text
   */
  public java.lang.String getValueLangDependentName(String value) {
    return this._getFirstSharedCstic().getValueLangDependentName(value);
  }

  /**
   * Array of the language dependent names of values if the CStic is Multivalued.
   * 
   * @return, in case the CStic is multi-valued, then this Method is to be called instead ('May' getValue() would return
   *          Null) R
   * 
   * @see #getValue()
   * @see #hasValues()
   * @see #isMultiValued()
   * @see #isUserOwned()
   * 
   * 
   */
  public java.lang.String[] getValueLangDependentNames() {
      return this._getFirstSharedCstic().getValueLangDependentNames();
  }

  /**
   * Array of the values of the CStic if it is Multivalued. Values are listed in the internal form (EAL= English
   * Application Language)
   * 
   * @return the list of all values for a CStic (multivalued or single valued), or null if an error occurred
   * 
   * @see #getValue()
   * @see #isMultiValued()
   * @see #isUserOwned()
   * @see #getDynamicDomain()
   * 
   */
   public java.lang.String[] getValues() {
       final String getvalues = "getValues";
       try {
           ArrayList<String> values = new ArrayList<String>();
           // For an ADT cstic, values from all shared cstics are merged into one list. Blank
           // values and values that match no instance are dropped.
           if (!this._getFirstSharedCstic().getType().isADT()) {
               String[] _values = this._getFirstSharedCstic().getValues();
                   for (int i = 0; i < _values.length; i++) {
                       values.add(_values[i]);
                   }
           }
           else {
               ListIterator<Cstic> sharedCsticsIterator = sharedCstics.listIterator(0);
               Instance adtInstance = null;
               OrchestratedInstance adtOrchestratedInstance = null;
               Cstic sharedCstic = null;
               Instance sharedInst = null;
               Config config = null;
               String cfgName = null;
               String[] _ealValues = null;
               while (sharedCsticsIterator.hasNext()) {
                   sharedCstic = sharedCsticsIterator.next();
                   sharedInst = sharedCstic.getInstance();
                   config = sharedInst.getConfig();
                   cfgName = kboManager.getConfigName(config);
                   _ealValues = sharedCstic.getValues();
                   for (int i = 0; i < _ealValues.length; i++) {
                       if (!_ealValues[i].trim().equalsIgnoreCase("")) {
                           adtInstance = kboManager.getInstance(_ealValues[i]);
                           if (adtInstance != null) {
                               adtOrchestratedInstance = adtInstance.getOrchestratedInstance();
                               if (adtOrchestratedInstance != null) {
                                   values.add(adtOrchestratedInstance.getName());
                               }
                               else {
                                   kboManager.getValueInstanceId(_ealValues[i], adtInstance.getConfig());
                                   values.add(_ealValues[i]);
                               }
                           }
                       }
                   }
               }
           }
           String[] vals = new String[values.size()];
           values.toArray(vals);
           return vals;
       }
       catch (Exception e) {
           logging.errorT(e.getClass().getName() + " occured in " + getvalues + " in "
               + logging.getClass().getName());
           if (logging.beDebug()) {
               e.printStackTrace();
           }
           return null;
       }
   }

  /**
   * Returns the document names of the values of this characteristic
   * 
   * @param prefix
   *          prefix of the document names
   */
  public java.util.HashMap getValuesDocumentNames(java.lang.String prefix) {
    return this._getFirstSharedCstic().getValuesDocumentNames(prefix);
  }

  /**
   * Returns type of values of characteristic. This is the same as
   * getType().getValueType() . This value type is returned for convenience reasons only.
   * 
   * 
   * @return Int marker of value type
   */
  public int getValueType() {
    return this._getFirstSharedCstic().getValueType();
  }

  /**
   * A CStic may hold a value at this time. CStics can be value-less at any time.
   * 
   * @return true if the CStic has an instantiation value
   * 
   * 
   */
  public boolean hasValues() {
    return this._getFirstSharedCstic().hasValues();
  }

  /**
   * Allows to insert a value into a multiple value CStic
   * 
   * @param val, to be inserted
   */
  public void insertValue(java.lang.String val) {
    this._getFirstSharedCstic().insertValue(val);
  }

  /**
   * Flag retrieving whether the characteristic is a system aggregating characteristic
   * 
   * @return flag indicating whether the characteristic is a system aggregating characteristic
   */
  public boolean isAggregating() {
    return this._getFirstSharedCstic().isAggregating();
  }

  /**
   * A CStic is "balanced", that is, it shall externally represent the value from the ActualValue field if this field
   * contains a Value. This is a convenience Method for checking the consistency of the Model. When this Method returns
   * "false", then it is guaranteed that neither system nor user may make any deductions
   */
  public boolean isBalanced() {
    return this._getFirstSharedCstic().isBalanced();
  }

  /**
   * A CStic is "conflicting" when it's current state is a result (instable) of conflicting constraints. When this Cstic
   * has a value, this value can not be removed from the "static" Model user point of view. When this Cstic is without
   * an assigned value, then the belonging Domain is divided and a change from separated domains to "some" values
   * (resulting in a shrinked domain) will result in an inconsistent state.
   * 
   * @return Returns true if this Cstic is in a conflict state
   * 
   * @see #getDynamicDomain()
   * @see #getTypicalDomain()
   * @see #getTypicalDomainLanguageDependent()
   */
  public boolean isConflicting() {
    return this._getFirstSharedCstic().isConflicting();
  }

  /**
   * Determines if the domain of this Cstic is an interval. (Used for float domains)
   */
  public boolean isDomainAnInterval() {
    return this._getFirstSharedCstic().isDomainAnInterval();
  }

  /**
   * Check if dynamic domain is an atomic sequence
   * 
   * @return for floats, integers and fraction domain with defined increments
   */
  public boolean isDynamicDomainAtomicSequence() {
    return this._getFirstSharedCstic().isDynamicDomainAtomicSequence();
  }

  /**
   * Invisible characteristics are cstics for which a value should not be changed by a user interface since the value
   * will be reconstructed by the system internally, for example, attributes determine the color, the back lights, etc.
   * of a flashlight (substance, casing material, lighting color, etc. are then optional).
   * 
   * @return Returns "true" when the Charakteristic is invisible
   * 
   * @see #isRequired()
   */
  public boolean isInvisible() {
    return this._getFirstSharedCstic().isInvisible();
  }

  /**
   * Returns true if the characteristic can be assigned two or more values simultaneously.
   * 
   * @see #isRequired()
   * @see #isUserOwned()
   */
  public boolean isMultiValued() {
    return this._getFirstSharedCstic().isMultiValued();
  }

  /**
   * Returns whether the characteristic has the property read-only.
   */
  public boolean isReadOnly() {
    return this._getFirstSharedCstic().isReadOnly();
  }

  /**
   * A CStic which is required implicitly inducate, that the system will guide/force the user to assign a value to this
   * Charakteristic.
   * 
   * @return Returns true if the Charakteristic is required by the system
   */
  public boolean isRequired() {
    return this._getFirstSharedCstic().isRequired();
  }

  /**
   * Returns whether the user domain of this characteristic is previewed.
   * 
   * @return true : Whether the UI previews again the user domain
   */
  public boolean isUserDomainPreviewed() {
    return this._getFirstSharedCstic().isUserDomainPreviewed();
  }

  /**
   * Returns whether the characteristic is owned by the user.
   * 
   * @return User-Owned = true / System-Owned = false
   * 
   * @see #isValueUserOwned(String)
   */
  public boolean isUserOwned() {
    return this._getFirstSharedCstic().isUserOwned();
  }

  /**
   * Returns if the given value is the dynamic default value of this characteristic.
   * 
   * @param value
   *          The concrete string representation of the possible candidate
   * 
   * @return boolean value indicating if the (internal representation of the) given value is the default value of this
   *         characteristic
   * 
   * @see #getDynamicDomain()
   */
  public boolean isValueDefault(java.lang.String value) {
    return this._getFirstSharedCstic().isValueDefault(value);
  }

  /**
   * Method for comparing another value set with the actual value set of this characteristic.
   * 
   * @param values2
   *          the values to compare with
   * 
   * @return Whether the given values are equal to the actual values of this characteristic.
   */
  public boolean isValueEqual(java.lang.String[] values2) {
    return this._getFirstSharedCstic().isValueEqual(values2);
  }

  /**
   * Returns whether the given value is owned by the user.
   * 
   * @param cValue
   *          The value to be checked
   * 
   * @return User-Owned = true / System-Owned = false
   * 
   * @see #isUserOwned()
   */
  public boolean isValueUserOwned(com.sap.sxe.util.cstic_value cValue) {
    return this._getFirstSharedCstic().isValueUserOwned(cValue);
  }

  /**
   * Returns whether the given value is owned by the user.
   * 
   * @param value
   *          The value to be checked
   * 
   * @return User-Owned = true / System-Owned = false
   * 
   * @see #isUserOwned()
   */
  public boolean isValueUserOwned(java.lang.String value) {
    return this._getFirstSharedCstic().isValueUserOwned(value);
  }

  /**
   * Flag retrieving whether the characteristic is relevant for search in vairants.
   * 
   * @return whether the characteristic is relevant for search in vairants.
   */
  public boolean isVariantSearchRelevant() {
    return this._getFirstSharedCstic().isVariantSearchRelevant();
  }

  /**
   * Externally performed restriction of the value domain. This restricts the Cstic's static domain (that is, all values
   * possible while compiling the knowledge base) to those in the given set.
   * 
   * @param values
   *          Array containing the external (-> use ealToSceValue to convert) values to be included in the new domain
   */
  public void restrictDomainExternal(java.lang.String[] values) {
    this._getFirstSharedCstic().restrictDomainExternal(values);
  }

  /**
   * Sets the given values as defaults of the first shared characteristic.
   * 
   * @param values
   *          the values to be set as defaults
   */
  public void setDefaultFacetValues(java.lang.String[] values) {
    // Each value is converted and registered with the domain before it is set as a default on the
    // first shared cstic's instance.
    Cstic sharedCstic = this._getFirstSharedCstic();
    ddbc_inst ddbcInst = (ddbc_inst) sharedCstic.getInstance().getDdbInst();
    for (int i = 0; i < values.length; i++) {
      cstic_value cvalue = sharedCstic.ealToSceValue(values[i]);
      ddbcInst.ddb_set_cstic_default(sharedCstic.getKbCstic(), cvalue);
    }
  }

  /**
   * sets the single value of the Cstic
   */
  public void setValue(java.lang.String val, com.sap.sxe.tms.imp.tmsc_trigger trigger,
      com.sap.sce.engine.expl.explc_owner owner, int jType) {
    Cstic sharedCstic = this._getFirstSharedCstic();
    if (!sharedCstic.getType().isADT()) {
      if (_sharedCsticHasValue(sharedCstic)) {
        sharedCstic = this._getUserOwnedSharedCstic();
        if (sharedCstic == null) {
          sharedCstic = this._getFirstSharedCstic();
        }
      }
      // For a non-ADT cstic the write goes to the first shared cstic while it is still empty. Once
      // it holds a value, the write goes to the user-owned shared cstic instead, so a system-owned
      // instance is not overwritten. The first one is used only when no shared cstic is
      // user-owned.
      sharedCstic.setValue(val);
    }
    else {
      Config adtConfig = null;
      Instance ownerInstance = null;
      String adtInstanceID = null;
      Cstic ownerCstic = null;
      ddbc_inst ddbcInst = null;
      Instance[] sharedOwnerInstances = orchestratedInstance.getSharedInstances();
      OrchestratedInstanceManager orchestratedInstanceManager = kboManager.getOrchestratedInstanceManager();
      // An ID that is not yet an orchestrated instance is taken as a plain instance ID. Its config
      // name is read from the ID, and the owner is the shared instance living in that config.
      if (!orchestratedInstanceManager.containsOrchestratedInstance(val)) {
        adtConfig = kboManager.getConfig(orchestratedInstanceManager.getConfigNameFromOrchestratedInstanceID(val));
        adtInstanceID = val;
        for (int i = 0; i < sharedOwnerInstances.length; i++) {
          if (adtConfig.equals(sharedOwnerInstances[i].getConfig())) {
            ownerInstance = sharedOwnerInstances[i];
            break;
          }
        }
      }
      else {
        // For a known orchestrated instance, the first pairing of an owner instance and an ADT
        // instance that share a config decides both the owner and the fully qualified value ID.
        // The outer break stops at that first match.
        Instance[] sharedADTInstances = orchestratedInstanceManager.getOrchestratedInstance(val).getSharedInstances();
        for (int i = 0; i < sharedOwnerInstances.length; i++) {
          int j = 0;
          while (j < sharedADTInstances.length) {
            adtConfig = sharedADTInstances[j].getConfig();
            if (adtConfig.equals(sharedOwnerInstances[i].getConfig())) {
              adtInstanceID = kboManager.getFullyQualifiedInstanceName(sharedADTInstances[j]);
              ownerInstance = sharedOwnerInstances[i];
              break;
            }
            j++;
          }
          if (ownerInstance != null) {
            break;
          }
        }
      }
      // This fails when no shared owner instance matches the value's config, because ownerInstance
      // is still null here.
      ownerCstic = ownerInstance.getCstic(sharedCstic.getName());
      ddbcInst = (ddbc_inst) ownerInstance.getDdbInst();
      // This call registers the instance with the owner cstic's domain so that it is a known
      // value. The result is thrown away, and the call is made again below to get the value passed
      // to the engine.
      ownerCstic.ealToSceValue(adtInstanceID); // this is a 'workaround' to register the instance as a value in case
                                               // it's a new object we have to create it before we can use it as a value
      if (trigger == null) {
        ddbcInst.ddb_set_or_replace_val(
            ownerCstic.getKbCstic(),
            ownerCstic.ealToSceValue(adtInstanceID),
            (explc_owner) adtConfig.getSceConfig().tms_get_user_owner());
      }
      else {
        ddbcInst.ddb_set_or_replace_val(ownerCstic.getKbCstic(), ownerCstic.ealToSceValue(adtInstanceID), owner,
            trigger, jType);
      }
    }
  }

  /**
   * Sets the values of this characteristic. A blank value clears the values instead.
   * 
   * @param values
   *          Array of values to be set. The values are external values (EAL format)
   * 
   * 
   */
  public void setValues(java.lang.String[] values) {
    for (int i = 0; i < values.length; i++) {
      // Any blank entry clears the user-owned values and stops at once. Entries before it were
      // already set, and entries after it are never applied. For example, {"A", " ", "B"} sets A,
      // then clears.
      if (values[i].trim().length() == 0) {
        clearValues();
        return;
      }
      this.setValue(values[i], null, null, 0);
    }
  }

  /**
   * sets multiple value of the Cstic
   */
  public void setValues(java.lang.String[] values, com.sap.sxe.tms.imp.tmsc_trigger trigger,
      com.sap.sce.engine.expl.explc_owner owner, int jType) {
    // Each value goes through setValue on its own. Whether a value adds to or replaces the earlier
    // ones depends on setValue's target choice and on the engine.
    for (int i = 0; i < values.length; i++) {
      this.setValue(values[i], trigger, owner, jType);
    }
  }

  /**
   * Sets the current visibility status of this cstic as invisible in given instance
   * 
   * @param inst
   *          Domain object used for cstic
   * @param trigger
   *          TMS Trigger
   * @param owner
   *          SCE Owner
   * @param jtype
   *          Job Type
   * 
   * @deprecated don't use, use setCsticInvisible(tmsc_trigger, explc_owner, int) instead
   */
  @Deprecated
  public void setCsticInvisible(ddbc_inst inst, tmsc_trigger trigger, explc_owner owner, int jtype) {
    kboManager.getInstanceOfKboEngineHelper().setCsticInvisible(inst, getKbCstic(), trigger, owner, jtype);
  }

  /**
   * Sets the current visibility status of this cstic as invisible
   * 
   * @param trigger
   *          TMS Trigger
   * @param owner
   *          SCE Owner
   * @param jtype
   *          Job Type
   * 
   */
  public void setCsticInvisible(tmsc_trigger trigger, explc_owner owner, int jtype) {
    kboManager.getInstanceOfKboEngineHelper().setCsticInvisible(this.getFirstSharedCsticDDBCInst(), getKbCstic(),
        trigger, owner, jtype);
  }

  /**
   * Sets the current visibility status of this cstic as invisible
   * 
   */
  public void setCsticInvisible() {
    kboManager.getInstanceOfKboEngineHelper().setCsticInvisible(this.getFirstSharedCsticDDBCInst(), getKbCstic(), null,
        null, 0);
  }

  /**
   * Sets the current mandatory status of this cstic as required in given instance
   * 
   * @param inst
   *          Domain object used for cstic
   * @param trigger
   *          TMS Trigger
   * @param owner
   *          SCE Owner
   * @param jtype
   *          Job Type
   * 
   * @deprecated don't use, use setCsticRequired(tmsc_trigger, explc_owner, int) instead
   */
  @Deprecated
  public void setCsticRequired(ddbc_inst inst, tmsc_trigger trigger, explc_owner owner, int jtype) {
    kboManager.getInstanceOfKboEngineHelper().setCsticRequired(inst, getKbCstic(), trigger, owner, jtype);
  }

  /**
   * Sets the current mandatory status of this cstic as required
   * 
   * @param trigger
   *          TMS Trigger
   * @param owner
   *          SCE Owner
   * @param jtype
   *          Job Type
   * 
   */
  public void setCsticRequired(tmsc_trigger trigger, explc_owner owner, int jtype) {
    kboManager.getInstanceOfKboEngineHelper().setCsticRequired(this.getFirstSharedCsticDDBCInst(), getKbCstic(),
        trigger, owner, jtype);
  }

  /**
   * Sets the current mandatory status of this cstic as required
   * 
   * 
   */
  public void setCsticRequired() {
    kboManager.getInstanceOfKboEngineHelper().setCsticRequired(this.getFirstSharedCsticDDBCInst(), getKbCstic(), null,
        null, 0);
  }

  /**
   * Definition of a default value. This name of the value must be used language independent and in the EAL name format.
   * 
   * @param inst
   *          Domain object used for cstic
   * @param value
   *          The name
   * @param trigger
   *          TMS Trigger
   * @param jtype
   *          Job Type
   * 
   * @deprecated don't use, use setCsticDefault(String, tmsc_trigger, int) instead
   */
  @Deprecated
  public void setCsticDefault(ddbc_inst inst, String value, tmsc_trigger trigger, int jtype) {
    kboManager.getInstanceOfKboEngineHelper().setCsticDefault(inst, getKbCstic(), ealToSceValue(value), trigger, jtype);
  }

  /**
   * Definition of a default value. This name of the value must be used language independent and in the EAL name format.
   * 
   * @param value
   *          The name
   * @param trigger
   *          TMS Trigger
   * @param jtype
   *          Job Type
   * 
   */
  public void setCsticDefault(String value, tmsc_trigger trigger, int jtype) {
    kboManager.getInstanceOfKboEngineHelper().setCsticDefault(this.getFirstSharedCsticDDBCInst(), getKbCstic(),
        ealToSceValue(value), trigger, jtype);
  }

  /**
   * Definition of a default value. This name of the value must be used language independent and in the EAL name format.
   * 
   * 
   * @param value
   *          The value to be set as default
   * 
   */
  public void setCsticDefault(String value) {
    kboManager.getInstanceOfKboEngineHelper().setCsticDefault(this.getFirstSharedCsticDDBCInst(), getKbCstic(),
        ealToSceValue(value), null, 0);
  }

  /**
   * Definition of a persistent default value. This name of the value must be used language independent and in the EAL
   * name format.
   * 
   * @param inst
   *          Domain object used for cstic
   * @param value
   *          The name
   * @param trigger
   *          TMS Trigger
   * @param jtype
   *          Job Type
   * 
   * @deprecated don't use, use setPersistentDefault(String, tmsc_trigger, int) instead
   */
  @Deprecated
  public void setPersistentDefault(ddbc_inst inst, String value, tmsc_trigger trigger, int jtype) {
    kboManager.getInstanceOfKboEngineHelper().setPersistentDefault(inst, getKbCstic(), ealToSceValue(value), trigger,
        jtype);
  }

  /**
   * Definition of a persistent default value. This name of the value must be used language independent and in the EAL
   * name format.
   * 
   * @param value
   *          The name
   * @param trigger
   *          TMS Trigger
   * @param jtype
   *          Job Type
   * 
   */
  public void setPersistentDefault(String value, tmsc_trigger trigger, int jtype) {
    kboManager.getInstanceOfKboEngineHelper().setPersistentDefault(this.getFirstSharedCsticDDBCInst(), getKbCstic(),
        ealToSceValue(value), trigger, jtype);
  }

  /**
   * Definition of a persistent default value. This name of the value must be used language independent and in the EAL
   * name format.
   * 
   * @param value
   *          The value to be set as default
   * @see #setCsticDefault(String)
   */
  public void setPersistentDefault(String value) {
    kboManager.getInstanceOfKboEngineHelper().setPersistentDefault(this.getFirstSharedCsticDDBCInst(), getKbCstic(),
        ealToSceValue(value), null, 0);
  }

  /**
   * Restricts the values of this characteristic
   * 
   * @param inst
   *          Domain object used for cstic
   * @param dom
   *          The domain object with the values to be set
   * @param trigger
   *          TMS Trigger
   * @param owner
   *          SCE Owner
   * @param jtype
   *          Job Type
   * 
   * @deprecated don't use, use restrictDomain(domain, tmsc_trigger, explc_owner, int) instead
   */
  @Deprecated
  public void restrictDomain(ddbc_inst inst, domain dom, tmsc_trigger trigger, explc_owner owner, int jtype) {
    kboManager.getInstanceOfKboEngineHelper().restrictDomain(inst, getKbCstic(), dom, trigger, owner, jtype);
  }

  /**
   * Restricts the values of this characteristic
   * 
   * @param dom
   *          The domain object with the values to be set
   * @param trigger
   *          TMS Trigger
   * @param owner
   *          SCE Owner
   * @param jtype
   *          Job Type
   * 
   */
  public void restrictDomain(domain dom, tmsc_trigger trigger, explc_owner owner, int jtype) {
    kboManager.getInstanceOfKboEngineHelper().restrictDomain(this.getFirstSharedCsticDDBCInst(), this.getKbCstic(),
        dom, trigger, owner, jtype);
  }

  private ddbc_inst getFirstSharedCsticDDBCInst() {
    return (ddbc_inst) this._getFirstSharedCstic().getInstance().getDdbInst();
  }

  /**
   * Restricts the values of this characteristic
   * 
   * @param dom
   *          The domain object with the values to be set
   * 
   */
  public void retrictDomain(domain dom) {
    kboManager.getInstanceOfKboEngineHelper().restrictDomain(this.getFirstSharedCsticDDBCInst(), getKbCstic(), dom,
        null, null, 0);
  }

  /**
   * Unrestrict the values of this characteristic
   * 
   * @param inst
   *          Domain object used for cstic
   * @param dom
   *          The domain object with the values to be set
   * @param owner
   *          SCE Owner
   * @deprecated don't use, use unrestrictDomain(domain) instead
   */
  @Deprecated
  public void unrestrictDomain(ddbc_inst inst, domain dom, explc_owner owner) {
    kboManager.getInstanceOfKboEngineHelper().unRestrictDomain(inst, getKbCstic(), dom, owner);
  }

  /**
   * Unrestrict the values of this characteristic
   * 
   * @param dom
   *          The domain object with the values to be set
   * @param owner
   *          SCE Owner
   * 
   */
  public void unrestrictDomain(domain dom, explc_owner owner) {
    kboManager.getInstanceOfKboEngineHelper().unRestrictDomain(this.getFirstSharedCsticDDBCInst(), this.getKbCstic(),
        dom, owner);
  }

  /**
   * Unrestrict the values of this characteristic
   * 
   * @param dom
   *          The domain object with the values to be set
   * 
   */
  public void unrestrictDomain(domain dom) {
    kboManager.getInstanceOfKboEngineHelper().unRestrictDomain(this.getFirstSharedCsticDDBCInst(), this.getKbCstic(),
        dom, null);
  }

  /**
   * Definition of multiple values as default values. Therefore an array of strings with the language independent name
   * (EAL format) of the values has to be given.
   * 
   * @param values
   *          array of the values
   */
  public void setValuesAsDefault(java.lang.String[] values) {
    // Uses the same target choice as setValue. The first shared cstic is used while it holds no
    // value, otherwise the user-owned one, with the first as fallback.
    Cstic sharedCstic = this._getFirstSharedCstic();
    if (_sharedCsticHasValue(sharedCstic)) {
      sharedCstic = this._getUserOwnedSharedCstic();
      if (sharedCstic == null) {
        sharedCstic = this._getFirstSharedCstic();
      }
    }
    sharedCstic.setValuesAsDefault(values);
  }

  /**
   * Converts orchestrated cstic to a String: the full name of the orchestrated instance followed by
   * ",SEMI_INSTANCE_NAME.CSTIC_TYPE_NAME=CSTIC_VALUE" for each shared cstic
   * 
   * @return String representation of this orchestrated cstic
   */
  @Override
  public String toString() {
    // Builds the full instance name, then ",semiInst.type=value" for each shared cstic, in list
    // order.
    String toString = this.orchestratedInstance.getFullName();
    ListIterator<Cstic> sharedCsticsIterator = sharedCstics.listIterator(0);
    while (sharedCsticsIterator.hasNext()) {
      Cstic sharedCstic = sharedCsticsIterator.next();
      Instance sharedInstance = sharedCstic.getInstance();
      ddbc_inst ddbcInst = (ddbc_inst) sharedInstance.getDdbInst();
      toString = toString.concat(",");
      toString = toString.concat(kboManager.getSemiInstName(ddbcInst));
      toString = toString.concat(".");
      toString = toString.concat(sharedCstic.getType().getName());
      toString = toString.concat("=");
      toString = toString.concat(sharedCstic.getValue());
    }
    return toString;
  }

  /**
   * Removes the external restriction of the given values.
   * 
   * @param values
   *          the values
   * @return the result of the first shared characteristic
   */
  public boolean unrestrictDomainExternal(String[] values) {
    return this._getFirstSharedCstic().unrestrictDomainExternal(values);
  }

  public void createInstanceAtRelation(String instanceTypeID) {
    if (this._getFirstSharedCstic().getType().isADT()) {
      // extract configuration name from instance type id
      String instanceTypeConfigname = instanceTypeID.substring(0, instanceTypeID.indexOf("|"));
      Config instanceTypeConfig = kboManager.getConfig(instanceTypeConfigname);

      // iterate shared characteristics used by this orchestrated characteristic until we reach
      // the one owned by the instance on top of which we'll add a new instance
      ListIterator<Cstic> sharedCsticsIterator = sharedCstics.listIterator(0);
      while (sharedCsticsIterator.hasNext()) {
        Cstic sharedCstic = sharedCsticsIterator.next();
        // Only the shared cstic whose instance lives in the target config gets the new instance as
        // its value. If no new instance is created, nothing is set.
        if (sharedCstic.getInstance().getConfig().equals(instanceTypeConfig)) {
          Instance newInstance = instanceTypeConfig.createInstance(KbUtils.getInstanceType(instanceTypeConfig, instanceTypeID));
          if (newInstance == null) {
            return;
          }
          sharedCstic.setValue(newInstance.getFullName());
          break;
        }
      }
    }
  }

  public String[] getInstanceTypeIDsAtRelation() {
    ArrayList<String> instanceTypeIDs = new ArrayList<String>();
    if (this._getFirstSharedCstic().getType().isADT()) {
      ListIterator<Cstic> sharedCsticsIterator = sharedCstics.listIterator(0);
      while (sharedCsticsIterator.hasNext()) {
        Cstic sharedCstic = sharedCsticsIterator.next();
        Instance sharedInst = sharedCstic.getInstance();
        String cfgName = kboManager.getConfigName(sharedInst.getConfig());

        // For each shared cstic, the value instance type is listed first and is followed by its
        // subtypes, all prefixed with that cstic's config name.
        instanceTypeIDs.add(formatInstanceTypeID(cfgName, sharedCstic.getType().getValueInstanceType()));

        InstanceType[] subInstanceTypes = sharedCstic.getType().getValueInstanceType().getSubTypes();
        for (int i = 0; i < subInstanceTypes.length; i++) {
          instanceTypeIDs.add(formatInstanceTypeID(cfgName, subInstanceTypes[i]));
        }
      }
    }
    return instanceTypeIDs.toArray(new String[instanceTypeIDs.size()]);
  }

  private String formatInstanceTypeID(String cfgName, InstanceType instanceType) {
    // For example, cfg "C1", type "T", uid "7" gives "C1|T|7". createInstanceAtRelation reads the
    // config back from the first part.
    return cfgName + "|" + instanceType.getName() + "|" + instanceType.getUid();
  }

  /**
   * Replaces a shared characteristic within the set of the ones being used by this orchestrated characteristics
   * 
   * @param cstic
   *          The shared characteristic to be added
   */
  public void replaceSharedCstic(Cstic cstic) {
    ListIterator<Cstic> sharedCsticsIterator = sharedCstics.listIterator(0);
    Cstic sharedCstic = null;
    int sharedCsticsIndex = 0;
    while (sharedCsticsIterator.hasNext()) {
      sharedCstic = sharedCsticsIterator.next();
      // The cstic is matched by instance, and only the first match is replaced. If no cstic shares
      // the given instance, the list is left unchanged.
      if (sharedCstic.getInstance().equals(cstic.getInstance())) {
        this.sharedCstics.set(sharedCsticsIndex, cstic);
        break;
      }
      sharedCsticsIndex++;
    }
  }

  /**
   * Adds an entry to the list of ordinary contributions to the value range of this cstic. A formerly existing
   * contribution for the same instance is overwritten.
   * 
   * @param instance
   *          instance in which the characteristic contributes
   * @param incr
   *          amount of value
   */
  public void addAggCsticInstanceContribution(ddbc_inst instance, double incr) {

    // if instances contributions map was not inited yet
    if (null == this.aggCsticInstanceCont) {
      // The map is created lazily. A later put for the same instance replaces the earlier
      // contribution, so contributions are not summed.
      this.aggCsticInstanceCont = new HashMap();
    }

    // write the contribution (it may overwrite a formerly existing one!)
    this.aggCsticInstanceCont.put(instance, incr);

  }

  /**
   * Returns ordinary contribution of this cstic to the aggregated cstic and given instance. In case that the cstic is
   * not aggregating in the given instance zero is returned
   * 
   * @param instance
   *          object to find the contribution for
   * 
   * @return ordinary contribution to aggregated object (or zero if cstic does not belong to an aggregating cstic)
   */
  public double getAggCsticInstanceContribution(ddbc_inst instance) {
    // Returns 0.0 both when no contribution was ever added and when this instance has none.
    if (null == this.aggCsticInstanceCont) {
      return 0.0;
    }

    java.lang.Double contribution = this.aggCsticInstanceCont.get(instance);
    return contribution == null ? 0.0 : contribution.doubleValue();
  }

  /**
   * Returns the shared cstic of the given ddb inst
   * 
   * @param inst
   * 
   * @return shared cstic of ddb instance
   */
  public Cstic getCsticForddbInstance(ddbc_inst inst) {

    // Returns the first shared cstic whose engine instance equals the given one, or null if there
    // is none.
    ListIterator<Cstic> sharedCsticsIterator = sharedCstics.listIterator(0);
    while (sharedCsticsIterator.hasNext()) {
      Cstic cstic = sharedCsticsIterator.next();
      if (cstic.getInstance().getDdbInst().equals(inst)) {
        return cstic;
      }
    }
    return null;
  }

  /**
   * @return the first shared characteristic
   */
  public Cstic getFirstSharedCstic() {
    return _getFirstSharedCstic();
  }

  /**
   * Return Cstic Value names of all Values from Given CsticValue Array
   * 
   * @param csticData
   *          Array
   * @return String Array
   */
  public String[] getValuesfromCsticValueData(ICsticValueData[] csticData) {

    ArrayList<String> values = new ArrayList<String>();
    for (int i = 0; i < csticData.length; i++) {
      ICsticValueData csticDataElement = csticData[i];
      String valueName = csticDataElement.getValueName();
      String formatValueS = csticDataElement.getFormatValue();
      // Only values flagged "T" are converted from a formatted value to the language-independent
      // form. All other values pass through unchanged.
      if (!DataUtil.isNullorEmpty(formatValueS) && (formatValueS.equals("T"))) {
        CsticValueFormat format = getValueFormat();
        valueName=format.toIndependent(valueName);
      }
      values.add(valueName);

    }
    return values.toArray(new String[values.size()]);
  }

  /**
   * Get Cstic Value Data for array of values.
   * 
   * @param values
   * @return CsticValueData
   */
  public CsticValueData[] getCsticValueData(String[] values) {

    ArrayList<CsticValueData> csticValueDataArray = new ArrayList<CsticValueData>();

    for (int i = 0; i < values.length; i++) {
      // No value data is built when the defined values form an interval, so an interval cstic gets
      // an empty array.
      if (!isDefinedValuesInterval()) {
        CsticValueData csticValueData = new CsticValueData();
        csticValueData.setCsticTextDescription(ContainerUtil.getDescription(getDescriptionFormatInfo(values[i]),
            getDescriptionLines(values[i])));
        csticValueData.setValueName(values[i]);
        csticValueData.setValueLname(getValueLangDependentName(values[i]));
        csticValueData.setValueDefault(isValueDefault(values[i]));
        // A value is marked selectable only when it appears in the current dynamic domain.
        csticValueData.setValueSelectable(DataUtil.isPresentInArray(values[i], this.getDynamicDomain()));
        String valueAuthor = (isValueUserOwned(values[i])) ? "U" : "S";
        csticValueData.setValueAuthor(valueAuthor);
        csticValueDataArray.add(csticValueData);
      }
    }
    return csticValueDataArray.toArray(new CsticValueData[csticValueDataArray.size()]);
  }

  /**
   * Returns whether the defined values of the cstic are an interval. If a non-empty static domain exists this is
   * <code>isDomainAnInterval()</code>, otherwise <code>getType().isTypicalDomainAnInterval()</code>.
   * 
   * @return whether the defined values of the cstic are an interval.
   */
  public boolean isDefinedValuesInterval() {
    // A null or empty static domain falls back to the type's typical-domain interval flag. Only a
    // non-empty static domain uses isDomainAnInterval.
    String[] staticDomain = getStaticDomain();

    // staticDomain = null means the value of the cstic has not been defined;
    // consequently isDfinedValuesInterval==type.isTypicalDomainAnInterval()
    if (staticDomain == null) {
      return getType().isTypicalDomainAnInterval();
    }

    // if empty, then there is no definition of value;
    // consequently isDfinedValuesInterval==type.isTypicalDomainAnInterval()
    if (staticDomain.length > 0) {
      return isDomainAnInterval();
    }
    else {
      return getType().isTypicalDomainAnInterval();
    }
  }

  /**
   * Get cstic Data.
   * 
   * @param withDescription whether the description is included
   * @return Cstic Data.
   */
  public CsticData getCsticData(final boolean withDescription) {

    CsticData csticData = new CsticData();
    CsticHeader csticheader = new CsticHeader();
    csticheader.setCsticName(getName());
    csticheader.setCsticLname(getLangDependentName());
    csticheader.setCsticMulti(new Boolean(isMultiValued()));
    csticheader.setCsticAdd(new Boolean(getType().isAdditionalValuesAllowed()));
    csticheader.setCsticGroups(getType().getCsticGroups());
    csticheader.setCsticUnit(getType().getUnit());
    csticheader.setCsticConstrained(new Boolean(getType().isDomainConstrained()));
    csticheader.setCsticValueType(new Integer(getType().getValueType()));
    csticheader.setCsticVarSearchRelevent(new Boolean(isVariantSearchRelevant()));
    csticheader.setCsticDisplayMode(String.valueOf(getDisplayMode()));
    csticData.setCsticHeader(csticheader);
    csticData.setCsticReadonly(new Boolean(isReadOnly()));
    // Getting Cstic Required
    csticData.setCsticRequired(new Boolean(isRequired()));
    csticData.setCsticVisible(new Boolean(!isInvisible()));
    csticData.setCsticConsistent(new Boolean(!isConflicting()));
    boolean isCsticComplete = false;
    // A conflicting cstic is never complete. Otherwise it is complete when it is not required or
    // has at least one value. A null result from getValues counts as having no values.
    if (!isConflicting()) {
        String[] values = this.getValues();

        boolean hasValues = values != null && values.length > 0;
        if (!isRequired() || hasValues) {
          isCsticComplete = true;
        }

      }
      csticData.setCsticComplete(new Boolean(isCsticComplete));

      if (getType().isADT()) {
        // Getting ADT Cstic
        csticData.setIsCsticTypeADT(new Boolean(getType().isADT()));
        // Getting Class Name
        InstanceType instanceType = getValueInstanceType();
        String className = ((instanceType == null) || (instanceType.getName() == null)) ? null : instanceType.getName();
        csticData.setAdtClassName(className);
      }

      // The author is set to a blank only for user-owned cstics. For any other cstic it is left as
      // the CsticData default.
      if (isUserOwned()) {
        csticData.setCsticAuthor(" ");
      }
      boolean domainIsInterval = this.isDomainAnInterval() || getType().isTypicalDomainAnInterval();
      csticData.setCsticDomainIsInterval(new Boolean(domainIsInterval));
      csticData.setDynamicDomainValues(this.getDynamicDomain());
      String[] values = this.getValues();
      // getValues can return null after an error. In that case no value data is attached.
      if (values != null) {
        CsticValueData[] csticValueData = getCsticValueData(values);
        csticData.setCsticValues(csticValueData);
      }
      if (withDescription) {
        csticData.setCsticTextDescription(ContainerUtil.getDescription(getDescriptionLines(),
            getDescriptionFormatInfo()));
      }
      // Getting Cstic Instance Position
      csticData.setCsticInstPosition(new Integer(getPosition()));
      csticData.setCsticMimes(ContainerUtil.getMimeObjects(getDocumentNames("ipc/mimes/documents/")));
      csticData.setIsAggregating(isAggregating());
    return csticData;

  }
}
