package com.er.util;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base for identifiers stored as string key/value pairs that must contain every key in
 * requiredParts; entries keep insertion order, so packed output follows the order keys were set.
 */
public abstract class CompoundId {
  /**
   * Convenience method for {@code CompoundId} implementors. Attempts to create a new instance of
   * the provided {@link CompoundId} subclass, using the provided {@link ImmutableMap} transit base
   * as a starting point.
   *
   * @param targetClass the concrete {@link CompoundId} subclass to be created
   * @param values the transit base representation, against which any {@link CompoundId} required
   *        keys are verified
   * @return {@link Optional#absent()} if and only if the provided transit base values do not
   *         satisfy all required {@link CompoundId} subclass keys, and a non-null instance of the
   *         concrete {@link CompoundId} subclass, otherwise
   */
  public static <T extends CompoundId> Optional<T> parseMap(
      final Class<T> targetClass,
      final ImmutableMap<String, String> values) {
    try {
      // Requires an accessible no-argument constructor on targetClass; otherwise the reflective
      // failure is rethrown unchecked rather than reported as absent.
      T instance = targetClass.newInstance();
      instance.initFromMap(values);

      return Optional.of(instance);
    } catch (IllegalArgumentException e) {
      return Optional.absent();
    } catch (InstantiationException | IllegalAccessException | SecurityException e) {
      throw Throwables.propagate(e);
    }
  }

  /**
   * Convenience method for {@code CompoundId} implementors. Parses the provided unencoded fragment,
   * and then passes the result to {@link #parseMap(Class, ImmutableMap)}.
   *
   * @see #parseMap(Class, ImmutableMap)
   */
  public static <T extends CompoundId> Optional<T> parseUnencodedFragment(
      final Class<T> targetClass,
      final String fragment) {
    // A fragment not in packed format unpacks to an empty map, which then yields absent unless no
    // keys are required.
    ImmutableMap<String, String> map = FragmentUtil.unpack(fragment);
    return parseMap(targetClass, map);
  }

  /**
   * Protected utility method designed to aid in the definition of required keys in
   * {@code CompoundId} subclasses.
   * @see #checkRequiredKeys()
   */
  protected static ImmutableSet<String> union(
      final ImmutableSet<String> requiredParts,
      final String... parts) {
    // Duplicates between parts and requiredParts collapse, so the result is a set of distinct
    // names.
    return ImmutableSet.copyOf(Sets.union(ImmutableSet.copyOf(parts), requiredParts));
  }

  private final LinkedHashMap<String, String> map = new LinkedHashMap<>();
  private final ImmutableSet<String> requiredParts;

  protected CompoundId(final ImmutableSet<String> requiredParts) {
    this.requiredParts = requiredParts;
  }

  protected final void checkRequiredKeys() {
    checkRequiredKeys(this.map);
  }

  private void checkRequiredKeys(final Map<String, String> map) {
    // Only presence of a key is checked; a key mapped to an empty string counts as present.
    final Sets.SetView<String> missingKeys = Sets.difference(requiredParts, map.keySet());
    Preconditions.checkArgument(missingKeys.isEmpty(),
        "unable to perform conversion since no mapping is defined for keys ", missingKeys);
  }

  protected final String get(final String key) {
    return this.map.get(key);
  }

  final void initFromMap(final ImmutableMap<String, String> values) {
    // Validation runs before clear, so a rejected map leaves the existing entries untouched.
    checkRequiredKeys(values);
    this.map.clear();
    this.map.putAll(values);
  }

  protected final void set(final String key, final String value) {
    this.map.put(key, value);
  }

  public final ImmutableMap<String, String> toMap() {
    // Entries added through set are checked here, so an incomplete instance cannot be exported.
    checkRequiredKeys(this.map);
    return ImmutableMap.copyOf(this.map);
  }

  public final String toUnencodedFragment() {
    final ImmutableMap<String, String> copy = toMap();
    return FragmentUtil.pack(copy);
  }
}
