package com.er.util;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;

public final class NullUtil {
	
	/**
	 * Returns {@code true} if the arguments are equal to each other
	 * and {@code false} otherwise.
	 * Consequently, if both arguments are {@code null}, {@code true}
	 * is returned and if exactly one argument is {@code null}, {@code
	 * false} is returned.  Otherwise, equality is determined by using
	 * the {@link Object#equals} method of the first argument.
	 */
	public static boolean equalsIncludeNull(@Nullable Object object1, @Nullable Object object2) {
		return Objects.equals(object1, object2);
		
	}
	
	public static boolean isNullorEmpty(@Nullable Collection<?> lst) {
		return lst == null || lst.isEmpty();
	}
	
	public static boolean isNullorEmpty(@Nullable Map<?,?> map) {
		return map == null || map.isEmpty();
	}
	
	public static boolean isNullorEmpty(@Nullable Object obj) {
		// Only an object equal to "" counts as empty. A String with static type Object lands here,
		// so "  " is not empty here but is empty for the String overload.
		return obj == null || obj.equals("");
	}
	
	public static boolean isNullorEmpty(@Nullable String str) {
		// Whitespace-only strings count as empty, e.g. " \t" returns true.
		return str == null || str.trim().isEmpty();
	}
}
