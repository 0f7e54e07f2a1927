/*
 * Wraps a named mappable shared closure in a sharing domain, addressed as <domain full
 * name>/M_<name>. The closure can be mapped or copied. Pinning is a weak reference to the
 * SharedClosureImpl: createLimited sets it, and so do map and copy on an unpinned object; delete
 * and unpin drop it. All lookups go through getImpl.
 */
package com.sap.vmc.core.impl.generic.sharing;

import com.sap.vmc.core.sharing.MappableSharedClosure;
import com.sap.vmc.core.sharing.NotShareableException;

import java.lang.ref.WeakReference;

public class MappableSharedClosureImpl extends MappableSharedClosure
{
    private WeakReference closureImplRef;
    private String fullName;
        
    private MappableSharedClosureImpl(SharingDomainImpl domainImpl, String name)
    {
        super(domainImpl, name);
        // The M_ prefix keeps these names apart from copy-only closures (C_) and shared class
        // loaders (L_) in the same domain.
        fullName = new StringBuffer().append(domainImpl.getFullName()).append('/').append("M_").append(name).toString();    
    }
    
    static MappableSharedClosureImpl getMappableSharedClosure(SharingDomainImpl domainImpl, String name)
    {
        return new MappableSharedClosureImpl(domainImpl, name);
    }
    
    public void create(Object root) throws NotShareableException
    {
        createLimited(root, 0, false);
    }
    
    public boolean createLimited(Object root, int maxSize, boolean avoidGC) throws NotShareableException
    {
        // The trailing false selects the mappable kind. On failure the method returns false and
        // leaves the pin as it was.
        SharedClosureImpl closureImpl = SharedClosureImpl.createLimited(fullName, root, maxSize, avoidGC, false);
        if (closureImpl != null)
        {
            closureImplRef = new WeakReference(closureImpl);
            return true;
        }
        return false;
    }
    
    public Object map()
    {
        SharedClosureImpl closureImpl = getImpl();
        Object retval = closureImpl != null ? closureImpl.map() : null;
        // The first successful map or copy on an unpinned object pins the instance it found.
        if (!isPinned() && closureImpl != null)
            closureImplRef = new WeakReference(closureImpl);
        return retval;
    }

    public Object copy()
    {
        SharedClosureImpl closureImpl = getImpl();
        Object retval = closureImpl != null ? closureImpl.copy() : null;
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
        // Without a pin, the closure is found by name at each call, so it counts as current. With
        // a pin, the result is false once the referent has been collected.
        if (!isPinned())
            return true;
        SharedClosureImpl closureImpl = getImpl();
        return closureImpl != null ? closureImpl.isCurrent() : false;            
    }

    public int getSize()
    {
        SharedClosureImpl closureImpl = getImpl();
        // Returns -1 when no closure is found, either by name or through a collected pin.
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
     * Follows the weak pin when set and does not search by name if the pin has been cleared.
     * Otherwise it searches by fullName.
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
