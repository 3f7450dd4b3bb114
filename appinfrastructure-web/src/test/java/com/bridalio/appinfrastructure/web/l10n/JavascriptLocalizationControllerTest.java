/*
 * Calls the controller's /localization/{locale}/messages endpoint through a standalone MockMvc and
 * searches the generated JavaScript text. The template stream and bundle name are injected into
 * private fields by reflection, and setUp is called by hand afterwards, because a standalone setup
 * runs no container lifecycle callbacks. The tests cover the fallback for a locale without
 * translations, escaping of keys and values, blank translations being left out, and the cache
 * header.
 */
package com.bridalio.appinfrastructure.web.l10n;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.bridalio.appinfrastructure.web.text.BrandingProperties;
import com.bridalio.appinfrastructure.web.text.BrandingService;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

class JavascriptLocalizationControllerTest {

    private MockMvc mvc;

    @BeforeEach
    void setUp() throws Exception {
        JavascriptLocalizationController controller = new JavascriptLocalizationController(new BrandingService(new BrandingProperties("test")));
        ReflectionTestUtils.setField(controller, "jsTemplateInputStream", getClass().getResourceAsStream("/l10n/localization.js"));
        ReflectionTestUtils.setField(controller, "bundleName", "web");
        controller.setUp();
        mvc = MockMvcBuilders.standaloneSetup(controller).build();
    }

    private MockHttpServletResponse send(String locale) throws Exception {
        return mvc.perform(get("/localization/" + locale + "/messages")).andReturn().getResponse();
    }

    @Test
    void unknownLocaleGetsEnUsFormats() throws Exception {
        // fr_CA has no translations, so messages stay empty and the formats are the en_US ones: 'M
        // d, yyyy' and Sunday as day 0.
        MockHttpServletResponse response = send("fr_CA");
        String script = response.getContentAsString(StandardCharsets.UTF_8);

        assertTrue(script.contains("currentLocale: 'fr_CA'"), script);
        assertTrue(script.contains("messages: {},"), script);
        assertTrue(script.contains("datepickerFormat: 'M d, yyyy'"), script);
        assertTrue(script.contains("firstDayOfWeek: 0"), script);
        // 31536000 seconds is 365 days.
        assertEquals("max-age=31536000, must-revalidate", response.getHeader("Cache-Control"));
    }

    @Test
    void escapesQuotesAndLeavesOutBlankTranslations() throws Exception {
        // Keys are written in single quotes with ' escaped, values in double quotes, and inner
        // double quotes and line breaks appear as \" and \n.
        String script = send("cs_CZ").getContentAsString(StandardCharsets.UTF_8);

        assertTrue(script.contains("'Say \\\"hi\\\"':\"Řekni \\\"ahoj\\\"\""), script);
        assertTrue(script.contains("'It\\'s':\"To je\""), script);
        assertTrue(script.contains("'Line one\\nLine two':\"Řádek jedna\\nŘádek dva\""), script);
        // A Czech entry whose translation is blank must not appear at all, not even its key.
        assertFalse(script.contains("Blank"), script);
        assertTrue(script.contains("datepickerFormat: 'd.m.yyyy'"), script);
    }
}
