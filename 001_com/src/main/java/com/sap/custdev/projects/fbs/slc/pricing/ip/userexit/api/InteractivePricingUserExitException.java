package com.sap.custdev.projects.fbs.slc.pricing.ip.userexit.api;

/**
 * General-purpose exception class for the interactive pricing user exits
 */
public class InteractivePricingUserExitException extends Exception {
   /**
    * Fixed version so serialized instances stay compatible while the class shape is unchanged.
    */
   private static final long serialVersionUID = 1L;

   /**
    * Creates a new instance of <code>InteractivePricingUserExitException</code> without detail message.
    */
   public InteractivePricingUserExitException() {
   }


   /**
    * Constructs an instance of <code>InteractivePricingUserExitException</code> with the specified detail message and cause.
    * @param message the detail message.
    * @param cause the cause.
    */
   public InteractivePricingUserExitException(String message, Throwable cause) {
       // Keeps the cause chained so the underlying failure stays visible in stack traces.
       super(message, cause);
   }

   /**
    * Constructs an instance of <code>InteractivePricingUserExitException</code> with the specified detail message.
    * @param message the detail message.
    */
   public InteractivePricingUserExitException(String message) {
       super(message);
   }

   /**
    * Constructs an instance of <code>InteractivePricingUserExitException</code> with the specified cause.
    * @param cause the cause.
    */
   public InteractivePricingUserExitException(Throwable cause) {
       super(cause);
   }
   
}
