package com.sap.custdev.projects.fbs.slc.pricing.spc.api;

/**
 * Checked exception raised by every SPCPricing operation that can fail. Callers must catch it or
 * declare it.
 */
public class SPCPricingException extends Exception {

   /**
    * Serial version UID
    */
   private static final long serialVersionUID = 1L;

   /**
    * Creates a new <code>SPCPricingException</code>
    */
   public SPCPricingException() {
       super();
   }

   /**
    * Creates a new <code>SPCPricingException</code> with the given message and cause
    * 
    * @param message The message
    * @param cause The cause
    */
   public SPCPricingException(String message, Throwable cause) {
       // Keep the cause so the underlying engine error stays in the stack trace.
       super(message, cause);
   }

   /**
    * Creates a new <code>SPCPricingException</code> with the given message.
    * 
    * @param message The message
    */
   public SPCPricingException(String message) {
       super(message);
   }

   /**
    * Creates a new <code>SPCPricingException</code> with the given cause
    * 
    * @param cause The given cause
    */
   public SPCPricingException(Throwable cause) {
       // With only a cause, the message comes from the cause's toString.
       super(cause);
   }

}
