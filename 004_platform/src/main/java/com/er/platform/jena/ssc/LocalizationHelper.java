/*
 * Runs a function once for each of a fixed set of locales (English, German, Czech), with Spring's
 * thread-bound LocaleContextHolder switched to that locale during each call, and collects the
 * results keyed by locale.
 */
package com.er.platform.jena.ssc;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableSet;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.springframework.context.i18n.LocaleContextHolder;

final class LocalizationHelper
{
   private static final Set<Locale> LOCALES = ImmutableSet.of( Locale.ENGLISH, Locale.GERMAN, new Locale( "cs" ) );

   static <T> Map<Locale, T> runForLocales( final Function<Locale, T> f )
   {
      final Map<Locale, T> results = new HashMap<>();

      final Locale loc = LocaleContextHolder.getLocale();
      try
      {
         for ( final Locale locale : LOCALES )
         {
            LocaleContextHolder.setLocale( locale );

            final T result = f.apply( locale );

            results.put( locale, result );
         }
      }
      finally
      {
         // Restores the caller's locale even when the function throws, so the temporary locale
         // never leaks to later code on this thread.
         LocaleContextHolder.setLocale( loc );
      }

      return results;
   }
}
