package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.PricingException;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.SLCPricing;
import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCPricingException;
import com.sap.spc.document.ISPCDocument;
import com.sap.tc.logging.Location;

/**
 * Command to remove a document from the session
 *
 * @see ChangeItemConfig
 */
public class RemoveDocument extends PricingCommand {

  /**
   * The logging location is taken from ChangeItemConfig's class name, so this command's log
   * entries appear under that component.
   */
  private static String compRemoveDocument = ChangeItemConfig.class.getName();

  /**
   * Constructs the <code>RemoveDocument</code> object
   *
   * @param configManager  of type <code>ConfigSessionManager</code>
   */
  public RemoveDocument(ConfigSessionManager configManager) {
    super(configManager);
    location = Location.getLocation(compRemoveDocument);
  }

  /**
   * Executes the command
   *
   * @param documentID  of type <code>String</code>
   * @throws IpcCommandException if the document id is missing, the document
   *   cannot be found or the removal fails
   */
  public void executeCommand(String documentID)
      throws IpcCommandException {
    final String METHOD_NAME = "executeCommand";
    String configID = null;
    startMonitoring(compRemoveDocument);
    String subLocation = compRemoveDocument + " executeCommand{..}";
    // The location is replaced by a method-specific one, so later logging from this object uses
    // the sub-location.
    location = Location.getLocation(subLocation);
    // A blank or whitespace-only id is rejected before any pricing lookup.
    if (documentID == null || documentID.trim().length() == 0) {
      location.errorT("Missing Mandatory Parameter documentID");
      throw new IpcCommandException(formMessage("CMD08"));
    }
    try {
      SLCPricing slcPricing = configSessionManager.getSlcPricing();
      ISPCDocument spcDocument = slcPricing.getSPCDocument(documentID);
      // The document must exist in the session; removal is not attempted for an unknown id.
      if (spcDocument == null) {
        location.errorT("NULL recieved  for spcDocument in method " + METHOD_NAME + " document ID : "
            + documentID);
        throw new IpcCommandException("Could not identify the spcDocument for documentID : " + documentID
            + " in method executeCommand of ChangeItemConfig");
      }
      slcPricing.removeDocument(documentID);
    } catch (PricingException e) {
      throw new IpcCommandException(e);
    } catch (SPCPricingException e) {
      throw new IpcCommandException(e);
    }
  }

}
