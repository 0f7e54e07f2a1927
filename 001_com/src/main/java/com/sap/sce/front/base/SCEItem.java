package com.sap.sce.front.base;

import com.sap.sce.casebase.Case;

import java.util.Hashtable;

public interface SCEItem {

  public Hashtable getPrices();

  public Config getConfig();

  public String getExternalProductId();

  public String getProductLogSys();

  public String getProductType();

  /**
   * The three flags are set together; the isProductVariant* getters report them back.
   */
  public void setProductVariantCustomizing( boolean doProductVariant,
      boolean doAutoProductVariantSearch, boolean doProductVariantAutoReplaceConfirmation );

  public Case getCase();

  public boolean isProductVariant();

  public boolean isProductVariantSearchEnabled();

  public boolean isProductVariantAutomaticSearchEnabled();

  public boolean isProductVariantAutoReplaceConfirmationRequired();

  public void setKMATIsAlwaysIncomplete( boolean always );

  public boolean isConfigComplete();

  public void enableConfigListening();

  /**
 * Informs item whether config has changed (always pass true if you are not sure!).
 * Must be called by checking or estimating apps whenever config changes
 * @param itemChanged should be false only if you know for sure config has not been changed 
 */
  public void setConfigHasChanged( boolean itemChanged );

  /**
 * Was config changed since last check of the current configuration?
 * You need to call enableConfigListening if you want to use this method.
 * If enabled, this flag is set to true if either the config has changeed or if this
 * check has not been done before.
 * May be called after PricingService.priceConfiguration
 * until next change to config has been done, see setKMATIsAlwaysIncomplete
 */
  public boolean hasConfigChanged();

  /**
 * Was config changed since last check of the current configuration with notification by appl?.
 * You need to call enableConfigListening if you want to use this method.
 * Returns true if a notification has taken place through a call to
 * setConfigHasChanged(true). Otherwise hasConfigChanged() is called.
 */
  public boolean hasConfigChangedSinceLastCheck( String id );

  public String getItemId();
}
