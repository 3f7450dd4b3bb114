package com.bridalio.gettext;

import java.util.Locale;

/**
 * Contract behind L10n's static methods. The shown implementation falls back to msgText when no
 * non-empty translation is found. It also keeps the locale per thread, so setLocale affects only
 * the calling thread. Every tr variant there first resolves the translation in that thread's
 * locale. Formatting is applied to the translated text, not to msgText.
 */
public interface L10nService
{
	/**
	 * queries for translation of <code>msgText</code>
	 * @param msgText the string to be translated
	 * @return the translation in the current locale's language
	 */
	public String tr(String msgText);

	/**
	 * queries for translation of <code>msgText</code>. Marks the result string when the translation is missing or empty, so developers notice it.
	 * @param msgText the string to be translated
	 * @return the translation in the current locale's language
	 */
	public String tr_panic(String msgText);

	/**
	 * queries for translation of objects that implement LocalizedResource.class interface
	 * @param resource the object to be translated
	 * @return the translation in the current locale's language
	 */
	public String tr(LocalizedResource resource);

	/**
	 * queries for translation of <code>msgText</code> and formats the result by replacing placeholders with arguments
	 * @param msgText the string to be translated
	 * @param args arguments used by the placeholders
	 * @return the translation in the current locale's language with arguments replaced
	 */
	public String tr(String msgText, Object... args);

	/**
	 * queries for translation of <code>msgText</code> This translation, after retrived, is used as format for actual {@link String#format(String, Object...)} method
	 * @param msgText the string to be translated
	 * @param args arguments used by {@link String#format(String, Object...)}
	 * @return the translation in the current locale's language with arguments replaced
	 */
	public String tr_sf(String msgText, Object... args);

	/**
	 * Sets default locale for current Thread (single execution)
	 * @param locale the locale preferred by the user
	 */
	public void setLocale(Locale locale);
	
}
