package com.sap.vmc.locking;

/**
* This interface specifies methods to lock and unlock the content of objects. These locks must be 
* explicitly requested and released.<br><br>
* Instances are retrieved via the method <br>
* <code>LockingFactory.createFactory().get(myNamespace)</code>.<br>
* All activities of an instance use the namespace it was retrieved with.<br><br>
* By using shared lock modes more than one user can get a lock on the same lock entry at the same 
* time. Shared or exclusive lock modes can be used to control the user access.<br><br>
*/
public interface Locking extends LockingConstants {
    /**
    * This method locks the content of one corresponding object. Multi locking of the same object 
    * is possible. The count of the locks are recorded and have to be unlocked the same way the strategy
    * was locked.<br><br>
    * There is error handling provided in the case that a lock already exists by another user or by the 
    * same user with a different lock mode.<br>
    *   
    * @param lockName Name of the lock entry (group)
    * @param lockArgument Argument of the lock entry
    * @param lockMode Lock Mode
    * @exception LockException The lock creation has failed at the given key due to a user collision.
    * @exception TechnicalLockException Technical failure while locking
    */
   void lock(String lockName, String lockArgument, char lockMode)
           throws LockException, TechnicalLockException;

   /**
    * This method locks the content of one corresponding object. Multi locking of the same object is 
    * possible. The count of the locks are recorded and have to be unlocked the same way the strategy
    * was locked.<br><br>
    * There is error handling provided in the case that a lock already exists by another user or by the 
    * same user with a different lock mode.<br><br>
    *   
   * @param lockName Name of the lock entry (group)
   * @param lockArgument Argument of the lock entry
   * @param lockMode Lock Mode
    * @param timeout Timeout
    * @exception LockException The lock creation has failed at the given key due to a user collision.
    * @exception TechnicalLockException Technical failure while locking
    */
   void lock(String lockName, String lockArgument, char lockMode, int timeout)
           throws LockException, TechnicalLockException;

   /**
    * Lock for many corresponding objects. This  method  uses  the  same locking 
    * strategy  as the method lock (lock). All locks are treated either as failed 
    * or as successful.<br><br>
    *   
    * @param lockName The name of the entity type (or a kind of lock group). 
    * @param lockArgument The lock arguments. 
    * @param lockMode The lock modes. 
    * @exception LockException The lock creation has failed due to a user collision.
    * @exception TechnicalLockException Technical failure while locking
    */
   void lock(String[] lockName, String[] lockArgument, char[] lockMode)
           throws LockException, TechnicalLockException;

   /**
    * Lock for many corresponding objects. This  method  uses  the  same locking 
    * strategy  as the method lock (lock). All locks are treated either as failed 
    * or as successful.<br><br>
    *   
    * @param lockName The name of the entity type (or a kind of lock group). 
    * @param lockArgument The lock arguments. 
    * @param lockMode The lock modes. 
    * @param timeout The timeout.
    * @exception LockException The lock creation has failed due to a user collision.
    * @exception TechnicalLockException Technical failure while locking
    */
   void lock(String[] lockName, String[] lockArgument, char[] lockMode, int timeout)
           throws LockException, TechnicalLockException;

   /**
    * This method is supplied for the unlocking of a corresponding application object. A counter is used to 
    * recognize the multi locking.<br><br>
    *   
    * @param type Type of the lock entry (group)
    * @param key Key of the lock entry
    * @param mode Lock Mode
    * @param cumulative Lock Strategy (true: cumulative, false: not cumulative)
    * @exception TechnicalLockException Technical failure while unlocking
    */
   void unlock(String type, String key, char mode, boolean cumulative) 
           throws TechnicalLockException;

   /**
    * This method is supplied for the unlocking of many application objects. It uses the same strategy as 
    * <code>unlock</code>.
    *   
    * @param type Array Type of the lock entry (group)
    * @param key Array Key of the lock entry
    * @param mode Array Lock Mode
    * @param cumulative Lock Strategy (true: cumulative, false: not cumulative)
    * @exception TechnicalLockException Technical failure while unlocking
    */
   void unlock(String[] type, String[] key, char[] mode, boolean cumulative) 
           throws TechnicalLockException;

   /**
    * This method is supplied for the unlocking of a corresponding application object.
    *   
    * @param type Type of the lock entry (group)
    * @param key Key of the lock entry
    * @param mode Lock Mode
    * @exception TechnicalLockException Technical failure while unlocking
    */
   void unlock(String type, String key, char mode) 
           throws TechnicalLockException;

   /**
    * This method is supplied for the unlocking of many application objects.
    *   
    * @param type Array Type of the lock entry (group)
    * @param key Array Key of the lock entry
    * @param mode Array Lock Mode
    * @exception TechnicalLockException Technical failure while unlocking
    */
   void unlock(String[] type, String[] key, char[] mode) 
           throws TechnicalLockException;

   /**
    * This method unlocks all the application objects that the owner had locked.<br><br>
    *   
    * @param cumulative True: Only cumulative, false: Only not cumulative
    * @exception TechnicalLockException Technical failure while unlocking
    */
   void unlockAll(boolean cumulative) throws TechnicalLockException;
   
   /**
    * This method unlocks all the application objects that the owner had locked.<br><br>
    *   
    * @exception TechnicalLockException Technical failure while unlocking
    */
   void unlockAll() throws TechnicalLockException;
   
   /**
    * Returns the namespace that is used for all activities with this instance of <code>Locking</code>.
    *   
    * @return namespace Namespace
    */
   String getNamespace();

   /**
    * Returns the current owner.
    *   
    * @return The current owner
    */
   String getCurrentOwner();

}
