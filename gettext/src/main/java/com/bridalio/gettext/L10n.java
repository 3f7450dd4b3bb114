package com.bridalio.gettext;

import java.util.Locale;

/**
 * Static utility class for translating strings.
 * <p>
 * Static methods of this class delegate to the {@link L10nService} set by {@link #setImplementation(L10nService)}.
 */
public class L10n
{
	/**
	 * Not set until setImplementation runs, so every static method below throws
	 * NullPointerException if called before that.
	 */
	private static L10nService impl;

	/**
	 * Translates the string in the currently set language
	 *
	 * @param text The string to be translated
	 */
	public static String tr(String text, Object... args)
	{
		// Delegates to the service's tr(String, Object...), which handles placeholder replacement.
		return impl.tr(text, args);
	}


	/**
	 * Translates the object that implements {@link LocalizedResource} interface in the currently set language
	 *
	 * @param resource the object to be translated
	 */
	public static String tr(LocalizedResource resource)
	{
		return impl.tr(resource);
	}

	/**
	 * Translates the string in the currently set language and formates in according to arguments using {@link String#format(String, Object...)}
	 *
	 * @param text The string to be translated
	 */
	public static String tr_sf(String text, Object... args)
	{
		return impl.tr_sf(text, args);
	}

	/**
	 * Use as 'noop' method placed around messageIds of string you want translated but don't want to translate them immediately.
	 *
	 * @param messageId a messageId identifing the msgid that is going to be translated later
	 * @return the same messageId without any transformations
	 */
	public static String messageId(String messageId)
	{
		// Returns its argument unchanged.
		return messageId;
	}

	/**
	 * Sets <code>locale</code> as default while the execution stays in the current thread
	 */
	public static void setLocale(Locale locale)
	{
		// Whether this is per-thread depends on the installed service; PoL10nService keeps it per
		// thread.
		impl.setLocale(locale);
	}


	public static void setImplementation(L10nService impl)
	{
		// Replaces the service for all callers in every thread.
		L10n.impl = impl;
	}
}
