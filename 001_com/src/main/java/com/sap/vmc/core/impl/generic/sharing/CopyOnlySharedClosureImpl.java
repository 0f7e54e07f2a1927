/*
 * Wraps a named copy-only shared closure in a sharing domain, addressed by the full name <domain
 * full name>/C_<name>. A weak reference to the SharedClosureImpl serves as the pin. createLimited
 * sets it, and so does copy when the object is unpinned; delete and unpin clear it. Every
 * operation resolves the closure through getImpl.
 */
package com.sap.vmc.core.impl.generic.sharing;

import com.sap.vmc.core.sharing.CopyOnlySharedClosure;
import com.sap.vmc.core.sharing.NotShareableException;

import java.lang.ref.WeakReference;

public class CopyOnlySharedClosureImpl extends CopyOnlySharedClosure
{
    /**
     * Non-null means pinned. The referent can still be collected, which leaves a pinned object
     * whose getImpl returns null.
     */
    private WeakReference closureImplRef;
    private String fullName;
        
    private CopyOnlySharedClosureImpl(SharingDomainImpl domainImpl, String name)
    {
        super(domainImpl, name);
        fullName = new StringBuffer().append(domainImpl.getFullName()).append('/').append("C_").append(name).toString();    
    }
    
    static CopyOnlySharedClosureImpl getCopyOnlySharedClosure(SharingDomainImpl domainImpl, String name)
    {
        return new CopyOnlySharedClosureImpl(domainImpl, name);
    }
    
    public void create(Object root) throws NotShareableException
    {
        createLimited(root, 0, false);
    }
    
    public boolean createLimited(Object root, int maxSize, boolean avoidGC) throws NotShareableException
    {
        // The trailing true selects the copy-only kind. A null result leaves the pin state
        // unchanged and returns false.
        SharedClosureImpl closureImpl = SharedClosureImpl.createLimited(fullName, root, maxSize, avoidGC, true);
        if (closureImpl != null)
        {
            closureImplRef = new WeakReference(closureImpl);
            return true;
        }
        return false;
    }
    
    
    public Object copy()
    {
        SharedClosureImpl closureImpl = getImpl();
        Object retval = closureImpl != null ? closureImpl.copy() : null;
        // A successful lookup on an unpinned object pins it, so later calls reuse this instance
        // instead of searching by name.
        if (!isPinned() && closureImpl != null)
            closureImplRef = new WeakReference(closureImpl);
        return retval;
    }

    public void delete()
    {
        SharedClosureImpl closureImpl = getImpl();
        if (closureImpl != null)
            closureImpl.delete();
        closureImplRef = null;
    }
    

    public boolean isCurrent()
    {
        // Unpinned objects report true because each call looks the closure up by name again. A
        // pinned object whose referent is gone reports false.
        if (!isPinned())
            return true;
        SharedClosureImpl closureImpl = getImpl();
        return closureImpl != null ? closureImpl.isCurrent() : false;            
    }

    public int getSize()
    {
        SharedClosureImpl closureImpl = getImpl();
        return closureImpl != null ? closureImpl.getSize() : -1;            
    }

    public boolean isPinned()
    {
        return closureImplRef != null;
    }

    public void unpin()
    {
        closureImplRef = null;
    }

    /**
     * A pinned object never falls back to find, even when its weak reference has been cleared.
     */
    private SharedClosureImpl getImpl()
    {
        SharedClosureImpl closureImpl;
        if (closureImplRef != null)
            closureImpl = (SharedClosureImpl) closureImplRef.get();
        else
            closureImpl = SharedClosureImpl.find(fullName);
        
        return closureImpl;  
    }
}
