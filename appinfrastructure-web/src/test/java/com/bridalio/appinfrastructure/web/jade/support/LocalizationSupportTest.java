/*
 * Tests LocalizationSupport with a Czech PO service for the "web" bundle installed as the global
 * L10n implementation before each test. It covers translation of plain keys and LocalizedResource
 * values, placeholder substitution after translation, sorting of keys by their translated text,
 * and how the supported locales report selection, country and display name. The current locale is
 * set through LocaleContextHolder and reset after every test.
 */
package com.bridalio.appinfrastructure.web.jade.support;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bridalio.gettext.L10n;
import com.bridalio.gettext.LocalizedResource;
import com.bridalio.gettext.PoL10nService;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.i18n.LocaleContextHolder;

class LocalizationSupportTest {

    private static final Locale CZECH = new Locale("cs", "CZ");
    /**
     * Built with LATN as country and RS as variant. The assertions below expect the reported
     * country to be rs and the display name to mention Latin and Srbija.
     */
    private static final Locale SERBIAN = new Locale("sr", "LATN", "RS");

    private final LocalizationSupport support = new LocalizationSupport();

    @BeforeEach
    void setUp() {
        L10n.setImplementation(new PoL10nService("web", CZECH));
    }

    @AfterEach
    void resetLocale() {
        LocaleContextHolder.resetLocaleContext();
    }

    @Test
    void translatesKeysAndSortsByTranslation() {
        // A null resource gives the empty string, not an exception.
        assertEquals("", support.get(null));
        LocalizedResource itIs = () -> "It's";
        LocalizedResource hello = () -> "Hello {0}";
        assertEquals("To je", support.get(itIs));
        assertEquals("Ahoj Jana", support.replace("Hello {0}", "Jana"));
        assertEquals("Ahoj Jana", support.replace(hello, "Jana"));
        // The null entry becomes "" and comes first. The keys g, b, a sort as Alpha, beta, Gamma,
        // so the order ignores case; plain String order would put Gamma before beta.
        List<String> sorted = support.localizeAndSortList(Arrays.asList("g", "b", null, "a")).stream()
                .map(LocalizationSupport.LocalizationPair::getLocalizedValue).collect(Collectors.toList());
        assertEquals(Arrays.asList("", "Alpha", "beta", "Gamma"), sorted);
    }

    @Test
    void marksOnlyTheExactLocaleSelected() {
        // Both cs and cs_CZ are listed, so selection must compare the whole locale, not just the
        // language.
        support.setSupportedLocales(Arrays.asList(new Locale("cs"), CZECH, SERBIAN, new Locale("pt", "BR")));
        LocaleContextHolder.setLocale(CZECH);

        List<LocalizationSupport.SupportedLocale> locales = support.getSupportedLocales();

        assertEquals(Arrays.asList(false, true, false, false), locales.stream().map(LocalizationSupport.SupportedLocale::isSelected).collect(Collectors.toList()));
        assertEquals("Čeština", locales.get(1).getDisplayLanguage());
        assertEquals("rs", locales.get(2).getCountry());
        assertEquals("Srpski (Latin,Srbija)", locales.get(2).getDisplayLanguage());
        assertEquals("Português (Brasil)", locales.get(3).getDisplayLanguage());
        // The selected country is the current locale's country in lower case, here CZ giving cz.
        assertEquals("cz", support.getSelectedCountry());
        LocaleContextHolder.setLocale(SERBIAN);
        assertEquals("rs", support.getSelectedCountry());
    }
}
