/*
 * Compares what JavascriptI18n derives for a few locales (datepicker and datetimepicker patterns,
 * decimal separator, first day of the week) with the entries the controller holds in its static
 * localeConfigCache, read by reflection. The comparison is made on the toString form of
 * JavascriptLocaleConfig.
 */
package com.bridalio.appinfrastructure.web.l10n;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

class JavascriptI18nTest {

    @Test
    void generatedValuesEqualTheControllersCache() throws Exception {
        Field field = JavascriptLocalizationController.class.getDeclaredField("localeConfigCache");
        field.setAccessible(true);
        Map<?, ?> cache = (Map<?, ?>) field.get(null);
        // Each pair is the locale given to JavascriptI18n and the cache key to look up; only the
        // Serbian pair differs, sr_RS_LATN against sr_LATN_RS.
        Locale[][] locales = {
                {Locale.US, Locale.US},
                {Locale.GERMANY, Locale.GERMANY},
                {new Locale("ar", "SA"), new Locale("ar", "SA")},
                {new Locale("sr", "RS", "LATN"), new Locale("sr", "LATN", "RS")}};

        for (Locale[] locale : locales) {
            // Only the first character of "MS" is read by the constructor, so this selects the
            // medium date style.
            JavascriptI18n i18n = new JavascriptI18n("MS", locale[0]);
            String generated = new JavascriptLocaleConfig(i18n.getDatepickerPattern(), i18n.getDatetimepickerPattern(),
                    i18n.getDecimalSeparator(), i18n.firstDayOfWeek()).toString();
            // The locale is the failure message, naming the locale that did not match.
            assertEquals(cache.get(locale[1]).toString(), generated, locale[0].toString());
        }
    }
}
