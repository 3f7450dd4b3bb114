/*
 * Prints Java statements that rebuild the static locale table of the localization controller. Each
 * locale string is parsed with a regex into its parts, the JavascriptI18n values are computed for
 * that locale, and one put(...) line is written per locale.
 */
package com.bridalio.appinfrastructure.web.l10n;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JavascriptLocaleCacheGenerator {

    public static void main(String[] args) {
        // This must be set before any locale data is loaded, because the JDK reads the provider
        // list once when it first looks up locale data.
        System.setProperty("java.locale.providers", "COMPAT");

        // A string matches as two lowercase language letters, an optional underscore-led
        // alphabetic part, then an underscore and two uppercase country letters. For example,
        // "sr_CYRL_RS" gives language sr, variant CYRL and country RS, while "de_DE" leaves
        // variant null.
        Pattern localePattern = Pattern.compile("^(?<language>[a-z]{2})(_(?<variant>[a-zA-Z]+))?_(?<country>[A-Z]{2})$");

        String[] supportedLocales = {"ar_SA", "bg_BG", "ca_ES", "cs_CZ", "da_DK", "de_DE", "el_GR", "en_GB", "en_US",
                "es_ES", "et_EE", "fi_FI", "fr_FR", "he_IL", "hr_HR", "hu_HU", "id_ID", "it_IT", "ja_JP", "kk_KZ", "ko_KR",
                "lt_LT", "lv_LV", "ms_MY", "nb_NO", "nl_NL", "pl_PL", "pt_BR", "pt_PT", "ro_RO", "ru_RU", "sk_SK", "sl_SI",
                "sr_CYRL_RS", "sr_LATN_RS", "sv_SE", "th_TH", "tr_TR", "uk_UA", "zh_CN", "zh_TW"};

        for (String supportedLocale : supportedLocales) {
            Matcher m = localePattern.matcher(supportedLocale);
            if (!m.matches()) {
                // Any entry that does not fit the pattern stops the run before further output.
                throw new IllegalArgumentException(String.format("locale %s does not match pattern", supportedLocale));
            }
            String language = m.group("language");
            String variant = m.group("variant");
            String country = m.group("country");

            if (variant == null) {
                JavascriptI18n javascriptI18n = new JavascriptI18n("MS", new Locale(language, country));

                System.out.printf("localeConfigCache.put(new Locale(\"%s\", \"%s\"), new JavascriptLocaleConfig(\"%s\", \"%s\", \"%s\", \"%s\"));%n",
                        language, country, javascriptI18n.getDatepickerPattern(), javascriptI18n.getDatetimepickerPattern(), javascriptI18n.getDecimalSeparator(), javascriptI18n.firstDayOfWeek());
            } else {
                JavascriptI18n javascriptI18n = new JavascriptI18n("MS", new Locale(language, country, variant));

                // The printed constructor lists the variant group second, so the emitted key puts
                // the script, such as CYRL, in the Locale country position.
                System.out.printf("localeConfigCache.put(new Locale(\"%s\", \"%s\", \"%s\"), new JavascriptLocaleConfig(\"%s\", \"%s\", \"%s\", \"%s\"));%n",
                        language, variant, country, javascriptI18n.getDatepickerPattern(), javascriptI18n.getDatetimepickerPattern(), javascriptI18n.getDecimalSeparator(), javascriptI18n.firstDayOfWeek());
            }
        }
    }
}
