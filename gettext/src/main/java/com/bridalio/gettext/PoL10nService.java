/*
 * Translates message ids using cached PO files for the calling thread's locale, and falls back to
 * the original text when no translation is found. All overloads route through tr(String), which
 * searches the loader's bundles via getTranslation. The locale sits in a static ThreadLocal shared
 * by all instances, so constructors and setLocale affect only the calling thread.
 */
package com.bridalio.gettext;

import com.bridalio.gettext.parser.PoFile;
import com.bridalio.gettext.parser.PoFileUtils;
import com.bridalio.gettext.parser.Record;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class PoL10nService implements L10nService
{
	private static final Locale DEFAULT_LOCALE = Locale.US;
	/**
	 * Threads that never set a locale see Locale.US, not the locale passed to the constructor.
	 */
	private static final ThreadLocal<Locale> threadLocalLocale = new ThreadLocal<Locale>()
	{
		@Override
		protected Locale initialValue()
		{
			return DEFAULT_LOCALE;
		}
	};
	private final PoFileCachedLoader loader;

	public PoL10nService(String bundleNames)
	{
		this(bundleNames, Locale.getDefault());
	}

	public PoL10nService(String bundleNames, Locale locale)
	{
		loader = new PoFileCachedLoader(bundleNames);
		threadLocalLocale.set(locale);
	}
	
	public PoL10nService(String bundleNames, String poPaths)
	{
		this(bundleNames, poPaths, Locale.getDefault());
	}

	public PoL10nService(String bundleNames, String poPaths, Locale locale)
	{
		loader = new PoFileCachedLoader(bundleNames, poPaths);
		threadLocalLocale.set(locale);
	}

	@Override
	public String tr(String text)
	{
		// Checked on every call, so panic mode can change at runtime.
		if (StringUtils.equals("true", System.getProperty("l10n.panicmode")))
		{
			return tr_panic(text);
		}

		Record t = getTranslation(threadLocalLocale.get(), text);

		// An empty msgStr counts as untranslated, so the original text is returned.
		return (t != null && !StringUtils.isEmpty(t.msgStr)) ? t.msgStr : text;
	}

	@Override
	public String tr_panic(String text)
	{
		Record t = getTranslation(threadLocalLocale.get(), text);
		// Under Locale.US, a missing record or an empty msgStr returns the plain text without
		// markers.
		boolean isDefaultLocale = DEFAULT_LOCALE.equals(threadLocalLocale.get());

		if (t == null)
		{
			return isDefaultLocale ? text : String.format(">>!!! %s !!!<<", text);
		}

		if (StringUtils.isEmpty(t.msgStr))
		{
			return isDefaultLocale ? text : String.format(">>??? %s ???<<", text);
		}

		return t.msgStr;
	}

	@Override
	public String tr(LocalizedResource resource)
	{
		return tr(resource.getMessageId());
	}

	@Override
	public String tr(String text, Object... args)
	{
		String translation = tr(text);
		return PoFileUtils.replacePlaceholders(translation, args);
	}

	@Override
	public String tr_sf(String text, Object... args)
	{
		// The translation becomes the format pattern, so its specifiers must match args.
		String translation = tr(text);
		return String.format(translation, args);
	}

    @Override
    public void setLocale(Locale locale)
    {
        threadLocalLocale.set(locale);
    }

    private Record getTranslation(Locale locale, String text) {
        text = PoFileUtils.unescape(text);
        // Bundles are searched in loader order, and the first record found wins even when its
        // msgStr is empty.
        for (String bundleName : loader.getBundleNames()) {
            PoFile poFile = loader.getPofile(bundleName, locale);
            if (poFile == null) continue;
            Record t = poFile.get(text);
            if (t != null) return t;
        }
        return null;
    }
}
