package com.sap.spe.base.util;

import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

/*
 * This class holds a sorted list
 * of tuples ({internal name, external name, description}).
 * It implements the interface {@link IF4Help}.
 * With this the client is able to query for entries.
 */

public class F4Help
  implements IF4Help
{

  /**
   * Entries are ordered and de-duplicated only by the active comparator, so two entries with equal
   * external names keep only the first one added.
   */
  private SortedSet entries;

  public F4Help()
  {
    this.entries = new TreeSet(new Comparator()
        {

          public int compare(Object o1, Object o2)
          {
            // This ordering is case-sensitive, yet getEntry matches ignoring case, so a lookup
            // only succeeds if the first entry at or after the key differs from it in case alone.
            return ((F4HelpEntry) o1).getExternalName().compareTo(((F4HelpEntry) o2).getExternalName());
          }
        });
  }

  /**
   * <p>
   * Sets the comparator to 'integer' for comparing external names.
   * This makes sense, if your entries contain integers as external names
   * and you want to show them ordered by size.
   * </p>
   */
  public void useIntComparator()
  {
    // Replaces the set with a new, empty one, so call this before adding entries; anything added
    // earlier is dropped.
    entries = new TreeSet(new Comparator()
        {

          public int compare(Object o1, Object o2)
          {
            int i1 = Integer.parseInt(((F4HelpEntry) o1).getExternalName());
            int i2 = Integer.parseInt(((F4HelpEntry) o2).getExternalName());
            // Every external name must parse as an int, or adding or looking up an entry throws
            // NumberFormatException. For example, "12" sorts before "10117" here, whereas string
            // order puts "10117" first.
            return i1 - i2;
          }
        });
  }

  public void addEntry(F4HelpEntry entry)
  {
    entries.add(entry);
  }

  public IF4HelpEntry[] getEntries()
  {
    F4HelpEntry[] array = new F4HelpEntry[entries.size()];
    entries.toArray(array);
    return array;
  }

  public IF4HelpEntry getEntry(String externalName)
  {
    // The probe entry carries only the external name, because the comparators read nothing else.
    SortedSet sublist = entries.tailSet(new F4HelpEntry("", externalName, ""));
    if (sublist.size() > 0)
    {
      IF4HelpEntry entry = (IF4HelpEntry) sublist.first();

      if (entry.getExternalName().equalsIgnoreCase(externalName))
      { // entry found
        return (IF4HelpEntry) sublist.first();
      }
    }

    return null;
  }

  /**
   * A usage example: f1 to f5 use the two-argument constructor, so the number serves as both
   * internal and external name.
   */
  public static void main(String args[])
  {
    F4Help formulaF4Help = new F4Help();

    formulaF4Help.useIntComparator();

    F4HelpEntry f1 = new F4HelpEntry(String.valueOf(1), "Volume");
    F4HelpEntry f2 = new F4HelpEntry(String.valueOf(10117), "Rounding Note 80183: Formula 917");
    F4HelpEntry f3 = new F4HelpEntry(String.valueOf(12), "Gross Weight");
    F4HelpEntry f4 = new F4HelpEntry(String.valueOf(12003), "Base rebate");
    F4HelpEntry f5 = new F4HelpEntry(String.valueOf(13), "Net Weight");

    formulaF4Help.addEntry(f1);
    formulaF4Help.addEntry(f2);
    formulaF4Help.addEntry(f3);
    formulaF4Help.addEntry(f4);
    formulaF4Help.addEntry(f5);
  }
}
