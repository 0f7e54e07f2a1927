/*
 * Holds one lock record made of owner, lock name, argument, mode and a positive count. The
 * constructor checks all of these once, and no method here changes them afterwards. Equality and
 * hashing use all five fields, so two entries that differ only in count are distinct.
 */
package com.sap.vmc.locking.impl.admin;

import com.sap.vmc.locking.admin.LockEntry;
import com.sap.vmc.logging.Location;

public class LockEntryImpl implements LockEntry
{

  //
  // =============================== PRIVATE ========================================
  //

  private static final Location loc = Location.getLocation(LockEntryImpl.class);

  private String owner;
  private String name;
  private String argument;
  private int count;
  private char mode;

  //
  // ================================= PUBLIC =======================================
  //

  public LockEntryImpl(String owner, String name, String argument, int count, char mode)
  {
    // None of the strings may be null, since the last argument is false. This lets equals and
    // hashCode dereference them without checks. The owner may have at most 58 characters, the name
    // 30 and the argument 150, and checkMode admits only the modes X, E and S.
    Util.checkParameter("owner",owner,58,false);
    Util.checkParameter("name",name,30,false);
    Util.checkParameter("argument",argument,150,false);
    Util.checkMode(mode);
    // A count of 0 or below throws, so every entry describes at least one hold on the lock.
    if (!(count > 0))
      throw new IllegalArgumentException("The lock count is not positive");

    this.owner = owner;
    this.name = name;
    this.argument = argument;
    this.count = count;
    this.mode = mode;
  }

  /** See <code>LockEntry</code>. */
  public String getArgument()
  {
    return argument;
  }

  /** See <code>LockEntry</code>. */
  public int getCount()
  {
    return count;
  }

  /** See <code>LockEntry</code>. */
  public char getMode()
  {
    return mode;
  }

  /** See <code>LockEntry</code>. */
  public String getName()
  {
    return name;
  }

  /** See <code>LockEntry</code>. */
  public String getOwner()
  {
    return owner;
  }

  /** Returns a String that represents the value of this object. */
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("LockEntry [");
    buffer.append("owner=").append(getOwner());
    buffer.append(", name=").append(getName());
    buffer.append(", argument=").append(getArgument());
    buffer.append(", mode=").append(getMode());
    buffer.append(", count=").append(getCount());
    buffer.append("]");

    return buffer.toString();
  }

  /** See <code>LockEntry</code>. */
  public Object clone()
  {
    // If super.clone throws because the class is not Cloneable, the exception is traced and the
    // method returns null.
    Object lockEntry = null;
    try
    {
      lockEntry = super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      loc.traceThrowableT(100,"Cloning not supported.",e);
    }
    return lockEntry;
  }

  /** See <code>LockEntry</code>. */
  public boolean equals(Object anObject)
  {
    // Comparing getClass instead of using instanceof means a subclass instance is never equal to a
    // plain LockEntryImpl, which keeps equals symmetric.
    if ((anObject != null) && (anObject.getClass().equals(getClass())))
    {
      LockEntryImpl lockEntry = (LockEntryImpl) anObject;
      if ((lockEntry.owner.equals(owner))
          && (lockEntry.name.equals(name))
          && (lockEntry.argument.equals(argument))
          && (lockEntry.count == count)
          && (lockEntry.mode == mode))
        return true;
    }
    return false;
  }

  /** See <code>LockEntry</code>. */
  public int hashCode()
  {
    // The three string hashes are XORed with the count and the mode char, which is widened to int.
    // For example, mode 'X' adds 88. Equal entries always hash alike because the same fields feed
    // both methods.
    return owner.hashCode() ^ name.hashCode() ^ argument.hashCode() ^
        count ^ mode;
  }

}
