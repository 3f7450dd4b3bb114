/*
 * Serves templates as a localization helper: it turns keys or LocalizedResource objects into
 * translated text through L10n, sorts values by their translation, and describes the configured
 * locales for a language picker. The current locale comes from Spring's LocaleContextHolder on
 * each call, so results follow the request thread's locale. The list of supported locales is empty
 * until setSupportedLocales is called. A shared static helper derives a lower-case country code,
 * and it treats Serbian specially because Serbian locales carry the script where the country
 * normally sits.
 */
package com.bridalio.appinfrastructure.web.jade.support;

import com.bridalio.gettext.L10n;
import com.bridalio.gettext.LocalizedResource;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.i18n.LocaleContextHolder;

public class LocalizationSupport {

    private static final String SERBIA_ISO_CODE = "srp";
    private static final String SERBIA_COUNTRY_CODE = "RS";
    private static final String PORTUGAL_LANGUAGE = "pt";

    private List<Locale> supportedLocales = Collections.emptyList();

    /**
     * A null key yields an empty string instead of a lookup. A LocalizedResource is translated by
     * its message id, and any other object by its toString().
     */
    public String get(Object key) {
        if (key == null) {
            return "";
        }

        if (key instanceof LocalizedResource) {
            return L10n.tr(((LocalizedResource) key).getMessageId());
        }

        return L10n.tr(key.toString());
    }


    /**
     * Uses the same key rules as get, and also passes the arguments to L10n.tr for substitution
     * into the translated message.
     */
    public String replace(Object key, Object... args) {
        if (key == null) {
            return "";
        }

        if (key instanceof LocalizedResource) {
            return L10n.tr(((LocalizedResource) key).getMessageId(), args);
        }

        return L10n.tr(key.toString(), args);
    }

    /**
     * Pairs each element with its translation and orders the pairs case-insensitively by that
     * text. A null element becomes a pair with an empty translation and so sorts first.
     */
    public List<LocalizationPair> localizeAndSortList(List<Object> list) {
        return list.stream().map(input -> new LocalizationPair(input, get(input))).sorted().collect(Collectors.toList());
    }

    /**
     * Marks as selected only the locale equal to the thread's current locale. Equality is exact,
     * so a current locale of plain "en" selects neither en_GB nor en_US.
     */
    public List<SupportedLocale> getSupportedLocales() {
        Locale currentLocale = LocaleContextHolder.getLocale();
        return supportedLocales.stream()
                .map(input -> new SupportedLocale(input, input.equals(currentLocale)))
                .collect(Collectors.toList());
    }

    public String getSelectedCountry() {
        Locale locale = LocaleContextHolder.getLocale();
        return getCountry(locale);
    }

    public void setSupportedLocales(List<Locale> supportedLocales) {
        this.supportedLocales = supportedLocales;
    }

    public static class SupportedLocale {
        private Locale locale;
        private boolean selected;

        public SupportedLocale(Locale locale, boolean selected) {
            this.locale = locale;
            this.selected = selected;
        }

        public String getCountry() {
            return LocalizationSupport.getCountry(locale);
        }

        public String getLocale() {
            return locale.toString();
        }

        public String getDisplayLanguage() {
            // TODO: do not use getDisplayLanguage but single L10n-managed map
            String language = StringUtils.capitalize(locale.getDisplayLanguage(locale));
            // The language check ignores case, so both pt_BR and pt_PT take this branch and are
            // told apart by their region in the display name.
            if (locale.getLanguage().equalsIgnoreCase(PORTUGAL_LANGUAGE)) {
                // Portuguese is shown with its full display name, including the region
                String portugal = locale.getDisplayName(locale);
                return portugal.substring(0, 1).toUpperCase() + portugal.substring(1);
            }
            // getISO3Language is compared rather than the two-letter code, so any Serbian locale
            // matches.
            if (locale.getISO3Language().equals(SERBIA_ISO_CODE)) {
                // Serbian locales carry the script in the country field and the region in the variant,
                // so a proper Locale is built for the display name
                Locale serbia = new Locale.Builder()
                        .setLanguage(locale.getLanguage())
                        .setRegion(locale.getVariant())
                        .setScript(locale.getCountry())
                        .build();
                return serbia.getDisplayName(serbia);
            }
            return language;
        }

        public boolean isSelected() {
            return selected;
        }
    }

    public static class LocalizationPair implements Comparable<LocalizationPair> {
        private Object originalValue;
        private String localizedValue;

        LocalizationPair(Object originalValue, String localizedValue) {
            this.originalValue = originalValue;
            this.localizedValue = localizedValue;
        }

        public Object getOriginalValue() {
            return originalValue;
        }

        public String getLocalizedValue() {
            return localizedValue;
        }

        @Override
        public int compareTo(LocalizationPair that) {
            // Both sides are lower-cased before comparing, so "apple" and "Banana" sort as a, b
            // rather than by their case.
            return this.getLocalizedValue().toLowerCase().compareTo(that.getLocalizedValue().toLowerCase());
        }
    }

    /**
     * Shared by getSelectedCountry and SupportedLocale.getCountry. For de_DE it returns "de", and
     * a locale with no country gives "".
     */
    private static String getCountry(Locale locale) {
        String country = locale.getCountry();
        // For Locale("sr", "CYRL", "RS") getCountry() is "CYRL", so the region is fixed to RS and
        // comes out as "rs".
        if (locale.getISO3Language().equals(SERBIA_ISO_CODE)) {
            country = SERBIA_COUNTRY_CODE;
        }
        return StringUtils.lowerCase(country);
    }
}
