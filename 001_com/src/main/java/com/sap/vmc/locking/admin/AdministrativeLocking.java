package com.sap.vmc.locking.admin;

import com.sap.vmc.locking.LockException;
import com.sap.vmc.locking.LockingConstants;
import com.sap.vmc.locking.TechnicalLockException;

/**
* This interface specifies methods to lock and unlock the content of objects. These locks must be 
* explicitly requested and released. In difference to the <code>Locking</code> interface, 
* this interface can also directly work with the owners of the locks.<br><br> 
* Instances are retrieved via the method<br>
* <code>AdministrativeLockingFactory.createFactory().get()</code>.<br><br>
* By using shared lock modes more than one user can get a lock on the same lock entry at the same 
* time. Shared or exclusive lock modes can be used to control the user access.<br><br>
*/
public interface AdministrativeLocking extends LockingConstants {
   /**
    * This character serves as a wildcard within the owner identification.<br><br>
    */
   final static char OWNER_WILDCARD_CHARACTER = '*';

   /**
    * This number is the maximum length an owner identification might have.<br><br>
    */
   final static int MAX_OWNER_LENGTH = 58;

   /**
    * This method generates a unique owner identification.<br><br>
    */
   String createUniqueOwner() throws TechnicalLockException;

   /**
    * This method locks the content of one corresponding object.
    * Multi locking of the same object is possible. The count of the locks are 
    * recorded and have to be unlocked the same way the strategy was locked.<br><br>
    * There is error handling provided in the case that a lock already exists 
    * by another user or by the same user with a different lock mode.<br>
    *   
    * @param currentUniqueOwnerIdentification Owner id used to make locking unique
    * @param currentLockName Lock Name of the lock entry
    * @param currentIndent Argument of the lock entry
    * @param currentLockMode Lock Mode
     * @exception LockException
    * <br> The lock creation failed at the given key due to a user collision.
    * @exception TechnicalLockException Technical failure while locking
     */
   void lock(String currentUniqueOwnerIdentification, String currentLockName,
           String currentIndent, char currentLockMode) throws LockException, TechnicalLockException;

   /**
    * This method locks the content of one corresponding object.
    * Multi locking of the same object is possible. The count of the locks are 
    * recorded and have to be unlocked the same way the strategy was locked.<br><br>
    * There is error handling provided in the case that a lock already exists 
    * by another user or by the same user with a different lock mode.<br><br>
    *   
    * @param currentUniqueOwnerIdentification Owner id used to make locking unique
    * @param currentLockName Lock Name of the lock entry
    * @param currentIndent Argument of the lock entry
    * @param currentLockMode Lock Mode
    * @param timeout Timeout
     * @exception LockException
    * <br> The lock creation failed at the given key due to a user collision.
    * @exception TechnicalLockException Technical failure while locking
     */
   void lock(String currentUniqueOwnerIdentification, String currentLockName,
           String currentIndent, char currentLockMode, int timeout) throws LockException, TechnicalLockException;

   /**
    * Lock for many corresponding objects. This  method  uses  the  same locking 
    * strategy  as the method lock (lock). All locks are treated either as failed 
    * or as successful.<br><br>
    * @param currentUniqueOwnerIdentification The owner ID that is used to make locking unique. 
    * @param currentLockName Array Lock Name of the lock entry
    * @param currentIndent Array Argument of the lock entry
    * @param currentLockMode Array Lock Mode
    * @exception LockException The lock creation failed due to a user collision.
    * @exception TechnicalLockException Technical failure while locking
    */
   void lock(String currentUniqueOwnerIdentification, String[] currentLockName,
           String[] currentIndent, char[] currentLockMode) throws LockException, TechnicalLockException;

   /**
    * Lock for many corresponding objects. This  method  uses  the  same locking 
    * strategy  as the method lock (lock). All locks are treated either as failed 
    * or as successful.<br><br>
    * @param currentUniqueOwnerIdentification The owner ID that is used to make locking unique. 
    * @param currentLockName Array Lock Name of the lock entry
    * @param currentIndent Array Argument of the lock entry
    * @param currentLockMode Array Lock Mode
    * @param timeout Timeout
    * @exception LockException The lock creation failed due to a user collision.
    * @exception TechnicalLockException Technical failure while locking
    */
   void lock(String currentUniqueOwnerIdentification, String[] currentLockName,
           String[] currentIndent, char[] currentLockMode, int timeout) throws LockException, TechnicalLockException;

   /**
    * This method is supplied for the unlocking of a corresponding application object. A counter is used to 
    * recognize the multi locking.<br><br>
    * @param owner The user ID that is used to make locking unique. 
    * @param lockName The name of the entity type (or a kind of lock group). 
    * @param indent The lock argument. 
    * @param mode The lock mode. 
    * @param cumulative Strategy lock 
    * @exception TechnicalLockException Technical failure while unlocking
    */
   void unlock(String owner, String lockName, String indent, char mode, boolean cumulative)
           throws TechnicalLockException;

   /**
    * This method is supplied for the unlocking of many application objects. It uses the same strategy as 
    * <code>unlock</code>.
    * @param owner The user ID that is used to make locking unique. 
    * @param lockName Array The name of the entity type (or a kind of lock group). 
    * @param indent Array The lock arguments. 
    * @param mode Array The lock mode.  
    * @param cumulative Strategy lock.
    * @exception TechnicalLockException Technical failure while unlocking
    */
   void unlock(String owner, String[] lockName, String[] indent, char[] mode, boolean cumulative)
           throws TechnicalLockException;

   /**
    * Removes a locking entry ignoring its cumulative lock count.<br><br>
    * For administrative use only.
    * @param owner The user ID that is used to make locking unique. 
    * @param lockName The name of the entity type (or a kind of lock group). 
    * @param indent The lock argument. 
    * @param mode The lock mode. 
    * @param cumulative Strategy lock 
    * @exception TechnicalLockException Technical failure while unlocking
    */
   void unlockAllCumulativeCounts(String owner, String lockName, String indent, char mode,
           boolean cumulative) throws TechnicalLockException;

   /**
    * Removes several locking entries ignoring their cumulative lock counts.<br><br>
    * For administrative use only.    
    * @param owner The user ID that is used to make locking unique. 
    * @param lockName Array The name of the entity type (or a kind of lock group). 
    * @param indent Array The lock arguments. 
    * @param mode Array The lock mode. 
    * @param cumulative Strategy lock 
    * @exception TechnicalLockException Technical failure while unlocking
    */
   void unlockAllCumulativeCounts(String owner, String[] lockName, String[] indent, char[] mode,
           boolean cumulative) throws TechnicalLockException;

   /**
    * This method unlocks all the application objects that the owner had 
    * locked.<br><br>
    * For administrative use only.    
    *   
    * @param currentUniqueOwnerIdentification Current owner
    * @param cumulative True: Only cumulative, false: Only not cumulative
    * @exception TechnicalLockException Technical failure while unlocking
    */
   void unlockAll(String currentUniqueOwnerIdentification, boolean cumulative) throws TechnicalLockException;

   /**    
    * This method unlocks all the application objects that the passed generic owner
    * locked.<br><br>
    * For administrative use only.    
    *   
    * @param genericOwner Generic owner
    * @param cumulative True: Only cumulative, false: Only not cumulative   
    * @exception TechnicalLockException Technical failure while unlocking
    */
   void unlockAllGeneric(String genericOwner, boolean cumulative) throws TechnicalLockException;

   /**
    * Return the lock entries for a owner. This list can either be retrieved using a generic identification for the 
    * owner or be restricted to a specific owner.
    *   
    * @param ownerIdentification Owner id (based on a generic identification).
    * @param namespace Namespace
    * @return LockEntry[] Lock entry list
    * @exception TechnicalLockException The list could not be retrieved
    */
   LockEntry[] getLocks(String ownerIdentification, String namespace) throws TechnicalLockException;

   /**    
    * Reserves a namespace for an owner.
    * For administrative use only.    
    *   
    * @param uniqueOwnerIdentification The owner ID that is used to make locking unique. 
    * @param namespace The namespace is used to make lock entries unique. 
    * @exception TechnicalLockException The reservation could not be handled.
     */
   void reserveNamespace(String uniqueOwnerIdentification, String namespace) throws TechnicalLockException;

   /**    
    * Returns all reserved namespaces together with their owners.
    * For administrative use only.    
    *   
    * @return String Two-dimensional string field (namespace and owner).
    */
   String[][] getReservedNamespaces();    
    
   /**    
    * Checks whether the namespace has already been registered. 
    * For administrative use only.    
    *   
    * @param namespace Namespace to be checked
    * @return boolean true = namespace is registered
    */
   boolean isRegisteredNamespace(String namespace);

   /**    
    * Returns the reservation owner of the namespace.
    * @param namespace Namespace
    * @return String Owner ID.    
    */
   String getOwnerForNamespace(String namespace);

   /**    
    * This method deletes a namespace reservation.     
    *   
    * @param owner The owner ID that is used to make locking unique. 
    * @exception TechnicalLockException The reservation could not be handled.
      */
   void deleteNamespace(String owner) throws TechnicalLockException;

   /**    
    * This method deletes a namespace reservation.
    *   
    * @exception TechnicalLockException The reservation could not be handled.
      */
   void deleteNamespace() throws TechnicalLockException;
   
}
