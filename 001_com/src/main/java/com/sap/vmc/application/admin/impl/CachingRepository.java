/*
 * Resolves component bindings from a repository built for a URL and id, and can cache them per
 * instance. With a positive timeout, getBinding keeps results in an access-ordered map. An entry
 * counts as stale once its timeout passes, or once the shared timestamp given through setTimeStamp
 * differs from the value the entry was bound at. When a fetched component is newer than that
 * timestamp, the timestamp is raised under a shared lock, so every other cached entry becomes
 * stale on its next lookup. setTimeStamp must be called before the first cached lookup.
 */
package com.sap.vmc.application.admin.impl;

import com.sap.vmc.classload.Binding;
import com.sap.vmc.classload.ComponentRepository;
import com.sap.vmc.classload.RepositoryBuilder;
import com.sap.vmc.classload.TypedName;
import com.sap.vmc.core.internal.sharing.mutable.MutableLong;
import com.sap.vmc.core.sharing.SharedLock;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class CachingRepository {
    private final ComponentRepository                   mComponentRepository; 
    private final SharedLock                            mLock;

    private final long                                  mTimeout;
    /**
     * Null when the timeout is zero or negative; caching is then off and every lookup goes
     * straight to the repository.
     */
    private final LinkedHashMap                         mCache;
    
    /**
     * Read here without the lock, but written here only inside mLock.
     */
    private MutableLong                                 mTimeStamp;

    CachingRepository(URL repositoryURL, int id, long timeout) throws Exception {
        mComponentRepository = RepositoryBuilder.createComponentRepository(repositoryURL, id);

        String lockName = new StringBuffer().append("AppMgr_Rep_").append(Integer.toString(id)).toString();
        mLock = Utility.DOMAIN.getSharedLock(lockName);

        mTimeout = timeout;
        if (timeout <= 0) {
            mCache = null;
        }
        else {
            // The third argument selects access order, so a get counts as use and the eldest entry
            // is the one least recently looked up.
            mCache = new LinkedHashMap(256, 0.75f, true) {
                protected boolean removeEldestEntry(Map.Entry entry) {
                    BindingInfo info = (BindingInfo)entry.getValue();
                    // Checked only after a put, and it drops at most the single eldest entry, so
                    // the 3001st insert evicts one entry even if that entry is still fresh.
                    return (size() > 3000 || info.isExpired());
                }
            };
        }
    }

    void setTimeStamp(MutableLong timeStamp) {
        mTimeStamp = timeStamp;
    }

    /**
     * Synchronized on this instance, so the cache check, the repository call and the entry update
     * run as one step per instance.
     */
    synchronized Binding getBinding(TypedName fqn) throws Exception {
        if (mCache == null) {
            return mComponentRepository.getBinding(fqn);
        }

        BindingInfo info = (BindingInfo)mCache.get(fqn);
        if (info == null || info.isExpired()) {
            // Read before the fetch, so the entry is stamped with the counter as it stood then,
            // unless this binding raises it.
            long rtimeStamp = mTimeStamp.get();
            Binding binding = mComponentRepository.getBinding(fqn);
            if (binding != null) {
                final long newStamp = binding.component.getTimeStamp();
                // Example: the shared stamp is 100 and the component stamp is 120, so the counter
                // becomes 120 and the entry is bound at 120. The recheck under the lock keeps a
                // newer value, say 130 set elsewhere, from being lowered; an entry bound at 120
                // then counts as stale on its next lookup.
                if (newStamp > rtimeStamp) {
                    mLock.executeLocked(new Runnable() {
                        public void run() {
                            if (newStamp > mTimeStamp.get()) {
                                mTimeStamp.set(newStamp);
                            }
                        }
                    });
                    rtimeStamp = newStamp;
                }
            }
            // A null binding is cached as well, so a miss is answered from the cache until that
            // entry expires.
            if (info != null) {
                info.set(binding, rtimeStamp);
            }
            else {
                info = new BindingInfo();
                info.set(binding, rtimeStamp);
                mCache.put(fqn, info);
            }
            return binding;
        }

        return info.mBinding;
    }


    private final class BindingInfo {
        private Binding mBinding;
        private long    mBoundTimeStamp;
        private long    mExpireTime;
        
        void set(Binding binding, long boundTimeStamp) {
            mBinding = binding;
            mBoundTimeStamp = boundTimeStamp;
            // Expiry counts from the moment of binding, not from the last lookup.
            mExpireTime = (System.currentTimeMillis() + mTimeout);
        }
        
        boolean isExpired() {
            return (mBoundTimeStamp != mTimeStamp.get() ||
                    System.currentTimeMillis() > mExpireTime);
        }
    }

}
