/*
 * Keeps an in-memory registry of exclusive locks on business objects, each owned by one
 * PlatformContext. Three maps relate object to lock, lock to owning context, and context to its
 * locks. Every method that touches them synchronizes on bo2lock, and entries are added together in
 * lock and removed together in the private unlock. Conflicts surface as a PlatformException thrown
 * unchecked through error. JMX exposes the current lock owners and a forced unlock by object URI.
 */
package com.er.platform.context;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.core.PlatformSession;
import com.er.platform.model.BusinessObject;
import com.google.common.base.Joiner;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Semaphore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedOperationParameter;
import org.springframework.jmx.export.annotation.ManagedOperationParameters;
import org.springframework.jmx.export.annotation.ManagedResource;

@ManagedResource(description = "platform lock registry")
public class DefaultLockRegistry implements LockRegistry {

	/**
	 * Wraps a one-permit Semaphore; lock uses tryAcquire, so it returns false at once instead of
	 * blocking.
	 */
	private static class Lock {

		private static Lock create() {
			return new Lock();
		}

		private final Semaphore primitive;

		private Lock() {
			primitive = new Semaphore(1);
		}

		boolean lock() {
			return primitive.tryAcquire();
		}

		void unlock() {
			primitive.release();
		}
	}

	private static final Joiner NL_JOINER = Joiner.on('\n');
	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultLockRegistry.class);

	/**
	 * throws e without declaring it as checked exception
	 */
	public static void error(PlatformException e) {
		// Generic erasure turns the cast in throwAs into a no-op, so the checked PlatformException
		// itself is thrown without wrapping; this method never returns normally.
		DefaultLockRegistry.<RuntimeException> throwAs(e);
	}

	private static String formatDetails(PlatformContext ctx) {
		Map<String, String> details = getDetails(ctx);
		List<String> rows = new ArrayList<>(details.size());
		if (!details.isEmpty()) {
			int max = 0;
			for (String key : details.keySet()) {
				max = Math.max(max, key.length());
			}
			// Keys are right-aligned to the longest key plus two. With session, owner and scope
			// the longest is 7, giving the format %9s = %s and a row like '  session = ...'.
			max += 2;
			String fmt = "%" + max + "s = %s";
			for (Map.Entry<String, String> me : details.entrySet()) {
				rows.add(String.format(fmt, me.getKey(), me.getValue()));
			}
		}
		return NL_JOINER.join(rows);
	}

	private static Map<String, String> getDetails(PlatformContext ctx) {
		PlatformSession session = Utils.getSession(ctx);
		String owner = Utils.getOwner(ctx);
		String scope = Utils.getContextId(ctx);

		// ImmutableMap rejects null values, so a null owner or scope makes this throw.
		return ImmutableMap.<String, String> builder().put("session", session.toString()).put("owner", owner).put("scope", scope).build();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> void throwAs(PlatformException e) throws T {
		throw (T) e;
	}

	private final BiMap<BusinessObject, Lock> bo2lock = HashBiMap.create();
	private final Map<Lock, PlatformContext> lock2ctx = new HashMap<>();
	private final Multimap<PlatformContext, Lock> ctx2locks = HashMultimap.create();

	/**
	 * provides mapping BO-name -> owner via JMX.
	 */
	@ManagedAttribute(description = "get the map from locked objects to lock owner")
	public Map<String, String> getLockedObjects() {
		Map<String, String> m;
		synchronized (bo2lock) {
			// The TreeMap is filled while the monitor is held, so JMX callers get a copy sorted by
			// URI rather than a live view.
			m = new TreeMap<>();
			for (Map.Entry<BusinessObject, Lock> me : bo2lock.entrySet()) {
				m.put(me.getKey().getUriAsString(), Utils.getOwner(lock2ctx.get(me.getValue())));
			}
		}
		return m;
	}

	@Override
	public void lock(PlatformContext lockRequester, BusinessObject bo) {
		synchronized (bo2lock) {
			if (bo2lock.containsKey(bo)) {
				Lock lock = bo2lock.get(bo);
				PlatformContext lockOwner = lock2ctx.get(lock);
				// Relocking by the current owner is a no-op; no count is kept, so a single unlock
				// releases it.
				if (lockRequester.equals(lockOwner)) {
					// lock by same requester, I guess it's ok...
				} else {
					objectLockedBy(bo, lockOwner, lockRequester);
				}
			} else {
				Lock lock = Lock.create();
				boolean lockAcquired = lock.lock();
				if (!lockAcquired) {
					objectLockingFailed(bo);
				}
				bo2lock.put(bo, lock);
				lock2ctx.put(lock, lockRequester);
				ctx2locks.put(lockRequester, lock);
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("locked {}\nowner details:\n{}", bo, formatDetails(lockRequester));
				}
			}
		}
	}

	private void objectLockedBy(BusinessObject bo, PlatformContext lockOwner, PlatformContext lockRequester) {
		String owner = Utils.getOwner(lockOwner);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("unable to modify lock for {}\nowner details:\n{}\nrequester details:\n{}", bo, formatDetails(lockOwner),
					formatDetails(lockRequester));
		}
		error(new PlatformException(null, "platform.error.lockedBy", false, new Object[] { bo.getUriAsString(), owner }));
	}

	private void objectLockingFailed(BusinessObject bo) {
		error(new PlatformException(null, "platform.error.lockingFailed", false, new Object[] { bo.getUriAsString() }));
	}

	@Override
	public void releaseLocksHeldBy(PlatformContext lockOwner) {
		synchronized (bo2lock) {
			// removeAll returns the removed values detached from the multimap, so the private
			// unlock can call ctx2locks.remove while this loop iterates.
			Collection<Lock> locks = ctx2locks.removeAll(lockOwner);
			for (Lock lock : locks) {
				unlock(lockOwner, lock);
			}
			if (LOGGER.isDebugEnabled() && !locks.isEmpty()) {
				LOGGER.debug("released {} locks", locks.size());
			}
		}
	}

	@Override
	public void unlock(PlatformContext lockRequester, BusinessObject bo) {
		synchronized (bo2lock) {
			// Unlocking an object that is not locked is ignored without error.
			if (!bo2lock.containsKey(bo))
				return;

			Lock lock = bo2lock.get(bo);
			PlatformContext lockOwner = lock2ctx.get(lock);
			if (lockRequester.equals(lockOwner)) {
				// unlock by same requester, I guess it's ok...
			} else {
				// A different requester gets an exception here, so the unlock below runs only for
				// the owner.
				objectLockedBy(bo, lockOwner, lockRequester);
			}
			unlock(lockRequester, lock);
		}
	}

	/**
	 * Callers must hold the bo2lock monitor. The inverse view removes the object entry by its lock
	 * and returns the object for logging.
	 */
	private void unlock(PlatformContext lockOwner, Lock lock) {
		lock.unlock();
		BusinessObject bo = bo2lock.inverse().remove(lock);
		lock2ctx.remove(lock);
		ctx2locks.remove(lockOwner, lock);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("unlocked {}\nowner details:\n{}", bo, formatDetails(lockOwner));
		}
	}

	@ManagedOperation(description = "unsafeUnlock")
	@ManagedOperationParameters(@ManagedOperationParameter(name = "obj", description = "object to unlock"))
	public void unsafeUnlock(String obj) {
		LOGGER.warn("performing unsafe unlock of {}", obj);
		BusinessObject bo = BusinessObject.create(obj);
		synchronized (bo2lock) {
			if (!bo2lock.containsKey(bo))
				return;

			Lock lock = bo2lock.get(bo);
			PlatformContext lockOwner = lock2ctx.get(lock);
			// Releases the lock whoever owns it; the string reaches a key only through
			// BusinessObject equality.
			unlock(lockOwner, lock);
		}
	}
}
