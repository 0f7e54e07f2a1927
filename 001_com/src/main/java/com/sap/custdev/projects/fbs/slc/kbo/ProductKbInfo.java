package com.sap.custdev.projects.fbs.slc.kbo;

import com.sap.sce.kbrt.imp.kb_descriptor_seq_imp;
import com.sap.sce.kbrt.kb_descriptor;

/**
 * This Class is used as a value object between the different elements.
 * 
 */
public class ProductKbInfo {

   /**
    * hasOwnKb and desc are set separately, and neither setter updates the other.
    */
   private boolean hasOwnKb;

   /**
    * This is false until setCheckedDB(true) is called.
    */
   private boolean checkedDB;

   private kb_descriptor desc;

   private kb_descriptor_seq_imp kbDescSeq;

   private String productName;

   private String productType;

   /**
    * Constructor
    * @param productName The name of the product
    * @param productType The type of the product
    */
   public ProductKbInfo(String productName, String productType) {
      this.productName = productName;
      this.productType = productType;
   }

   /**
    * @return <code>true</code> if this product has a KB
    */
   public boolean hasOwnKb() {
      return hasOwnKb;
   }

   /**
    * @param hasOwnKb Sets if this product has a KB
    */
   public void setHasOwnKb(boolean hasOwnKb) {
      this.hasOwnKb = hasOwnKb;
   }

   /**
    * @return the KB Descriptor of this product, <code>null</code> if none 
    *         has been set (check with @see hasOwnKb())
    */
   public kb_descriptor getDescriptor() {
      return desc;
   }

   /**
    * Sets the KB Descriptor of this product. Please set the "has own KB" flag as well.
    * @param desc The kb_Descriptor to save.
    */
   public void setDescriptor(kb_descriptor desc) {
      this.desc = desc;
   }

   /**
    * Retrieves all KB Descriptors for this product
    * @return A kb_descriptor_seq_imp including all KB Descriptors for this product
    */
   public kb_descriptor_seq_imp getDescriptors() {
      return kbDescSeq;
   }
   
   public void setDescriptors(kb_descriptor_seq_imp descSeq) {
      kbDescSeq = descSeq;
   }
   
   public void addDescriptor(kb_descriptor desc) {
      if (kbDescSeq == null) {
         // The sequence is created lazily with the build-sort option on the first add.
         kbDescSeq = new kb_descriptor_seq_imp(kb_descriptor_seq_imp.C_KB_BUILD_SORT);
      }
      // Replace an already contained equal descriptor.
      if (kbDescSeq.contains(desc)) {
         // Removing first means a re-added equal descriptor replaces the stored one instead of
         // creating a duplicate.
         kbDescSeq.remove(desc);
      }
      kbDescSeq.add(desc);
   }

   /**
    * @return the productName
    */
   public String getProductName() {
      return productName;
   }

   /**
    * @return the productType
    */
   public String getProductType() {
      return productType;
   }
   
   /**
    * @param checkedDB Sets the checkedDB flag.
    *                     The checkedDB flag marks that a database lookup has taken place.
    */
   public void setCheckedDB(boolean checkedDB) {
      this.checkedDB = checkedDB;
   }
   
   /**
    * @return <code>true</code> if a database lookup has taken place for this product. 
    */
   public boolean isCheckedDB() {
      return checkedDB;
   }
   
   /**
    * Creates a new ProductKbInfo object with the same product name, product type,
    * "has own KB" flag and kb_descriptor.
    * @return The new ProductKbInfo.
    */
   @Override
   public ProductKbInfo clone() {
      ProductKbInfo copy = new ProductKbInfo(this.productName, this.productType);
      copy.setHasOwnKb(this.hasOwnKb);
      copy.setDescriptor(this.desc);
      return copy;
   }
}
