package com.sap.vmc.locking.impl.internal;

import com.sap.vmc.locking.LockException;
import com.sap.vmc.locking.TechnicalLockException;
import com.sap.vmc.locking.admin.AdministrativeLocking;
import com.sap.vmc.locking.admin.AdministrativeLockingFactory;
import com.sap.vmc.locking.internal.InternalLocking;

/**
 * This is the implementation of the internal locking API for the VMC.
 *
 */
public class InternalLockingImpl implements InternalLocking
{
    /**
     * The administrative locking interface.
     */
    private static AdministrativeLocking adminLockInterface = null;

	/**
	 * Stores TechnicalLockException raised during initialization of static part
	 */
	private static TechnicalLockException initException = null;

    // Initialize administrative locking interface
    static
    {
        try
        {
            AdministrativeLockingFactory factory =
                AdministrativeLockingFactory.createFactory();
            if (factory != null)
                adminLockInterface = factory.get();
        }
        catch (TechnicalLockException ex)
        {
            // Kept as the cause of the exception thrown when the internal
            // locking interface is instantiated.
			initException = ex;
        }
    }

    /**
     * The locking namespace.
     */
    private String namespace;

    /**
     * The locking owner.
     */
    private String owner;

    /**
     * This method creates an internal locking for a particular locking
     * namespace.
     *
     * @param namespace a globally unique string that provides scope for
     * VMC internal semaphore locking
     */
    public InternalLockingImpl(String namespace)
    throws TechnicalLockException
    {
        // The static initializer leaves the admin interface null when the factory failed; every
        // construction then fails, carrying the original exception as cause.
        if (adminLockInterface == null)
            throw new TechnicalLockException(25, initException);

        // Only namespaces known to the administrative locking layer are accepted.
        if (!adminLockInterface.isRegisteredNamespace(namespace))
            throw new IllegalArgumentException(new StringBuffer().append(
                    "The namespace \"").append(namespace).append(
                    "\" has not been registered").toString());

        // A ':' separator is stored once here so every lock name becomes "<namespace>:<name>",
        // e.g. namespace "A" and name "x" give "A:x".
        this.namespace = new StringBuffer().append(namespace).append(
                ':').toString();
        // The owner is taken from the unprefixed namespace, so all locks of this instance share
        // one owner.
        this.owner = adminLockInterface.getOwnerForNamespace(namespace);
    }

    // Method inherited from API interface
    public void lock(String name, String argument, char mode)
    throws LockException, TechnicalLockException
    {
        adminLockInterface.lock(owner,
            new StringBuffer().append(namespace).append(name).toString(),
            argument, mode);
    }

    // Method inherited from API interface
    public void lock(String name, String argument, char mode, int timeout)
    throws LockException, TechnicalLockException
    {
        adminLockInterface.lock(owner,
            new StringBuffer().append(namespace).append(name).toString(),
            argument, mode, timeout);
    }

    // Method inherited from API interface
    public void lock(String[] name, String[] argument, char[] mode)
    throws LockException, TechnicalLockException
    {
        // Names are prefixed element by element; argument and mode arrays are passed unchanged and
        // must line up by index with the names.
        adminLockInterface.lock(owner, this.convertNames(name), argument, mode);
    }

    // Method inherited from API interface
    public void lock(String[] name, String[] argument, char[] mode, int timeout)
    throws LockException, TechnicalLockException
    {
        adminLockInterface.lock(owner, this.convertNames(name), argument, mode,
            timeout);
    }

    // Method inherited from API interface
    public void unlock(String name, String argument, char mode,
    boolean asynchronous)
    throws TechnicalLockException
    {
        adminLockInterface.unlock(owner,
            new StringBuffer().append(namespace).append(name).toString(),
            argument, mode, asynchronous);
    }

    // Method inherited from API interface
    public void unlock(String[] name, String[] argument, char[] mode,
    boolean asynchronous)
    throws TechnicalLockException
    {
        adminLockInterface.unlock(owner, this.convertNames(name), argument, mode,
            asynchronous);
    }

    // Method inherited from API interface
    public void unlock(String name, String argument, char mode)
    throws TechnicalLockException
    {
        // Without an explicit flag the unlock is asynchronous.
        adminLockInterface.unlock(owner,
            new StringBuffer().append(namespace).append(name).toString(),
            argument, mode, true);
    }

    // Method inherited from API interface
    public void unlock(String[] name, String[] argument, char[] mode)
    throws TechnicalLockException
    {
        adminLockInterface.unlock(owner, this.convertNames(name), argument, mode,
            true);
    }

    // Method inherited from API interface
    public void unlockAll(boolean asynchronous)
    throws TechnicalLockException
    {
        adminLockInterface.unlockAll(owner, asynchronous);
    }

    // Method inherited from API interface
    public void unlockAll()
    throws TechnicalLockException
    {
        // Without an explicit flag all locks of the owner are released asynchronously.
        adminLockInterface.unlockAll(owner, true);
    }

    // Method inherited from API interface
    public String getCurrentOwner()
    {
        return owner;
    }

    // Method inherited from API interface
    public String getNamespace()
    {
        // Drops the trailing ':' added in the constructor, so "A:" is returned as "A".
        return namespace.substring(0, namespace.length() - 1);
    }

    /**
     * Converts the names presented to each lock request to the core locking
     * namespace of the form "<namespace>:<name>".
     *
     * @param names an array of names.
     * @return an array of names converted to the internal namespace format.
     */
    private String[] convertNames(String[] names)
    {
        String[] newNames = null;

        // A null array stays null and is handed on as is; an empty array yields an empty array.
        if (names != null)
        {
            newNames = new String[names.length];
            for (int i = 0; i < names.length; i++)
                newNames[i] = new StringBuffer().append(namespace).append(
                    names[i]).toString();
        }

        return newNames;
    }
}
