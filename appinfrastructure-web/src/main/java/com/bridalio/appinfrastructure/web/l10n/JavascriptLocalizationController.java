/*
 * Serves a JavaScript file for each requested locale by filling placeholders in a template that is
 * read once at startup. Translations come from every PO bundle the cached loader knows and are
 * escaped, branded, and joined into an object literal. Date, decimal and week settings come from a
 * static table keyed by Locale, with en_US used for any missing key. setUp must run before any
 * request, because it fills jsTemplate and poFileLoader, which generateLocalizedJs and
 * generateJsLocalizationsMap read. Subclasses can add substitutions by overriding
 * resolveAdditionalPlaceholders.
 */
package com.bridalio.appinfrastructure.web.l10n;

import com.google.common.base.Joiner;
import com.bridalio.appinfrastructure.web.text.BrandingService;
import com.bridalio.gettext.PoFileCachedLoader;
import com.bridalio.gettext.parser.PoFile;
import com.bridalio.gettext.parser.PoFileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class JavascriptLocalizationController extends ResourceBundleMessageSource {

    private static final Logger LOGGER = LoggerFactory.getLogger(JavascriptLocalizationController.class);

    /**
     * Separates the message entries with a comma, a newline and a tab in the generated object
     * literal.
     */
    private static final Joiner JOINER_ROWS = Joiner.on(",\n\t");

    /**
     * Written only in the static initializer and only read afterwards. Keys must equal the
     * requested Locale exactly, including the variant.
     */
    private static final Map<Locale, JavascriptLocaleConfig> localeConfigCache = new HashMap<>();

    private final BrandingService brandingService;

    private PoFileCachedLoader poFileLoader;
    private String jsTemplate;

    @Value("${internationalization.js.template-path}")
    private InputStream jsTemplateInputStream;

    @Value("${datetime.style}")
    private String dateTimeStyle;

    @Value("${internationalization.js.bundle-name}")
    private String bundleName;

    static {
        // TODO: externalize Locale configuration to resource file
        localeConfigCache.put(new Locale("ar", "SA"), new JavascriptLocaleConfig("dd/mm/yyyy", "DD/MM/YYYY", ".", "6"));
        localeConfigCache.put(new Locale("bg", "BG"), new JavascriptLocaleConfig("dd.mm.yyyy", "DD.MM.YYYY", ",", "0"));
        localeConfigCache.put(new Locale("ca", "ES"), new JavascriptLocaleConfig("dd/mm/yyyy", "DD/MM/YYYY", ",", "1"));
        localeConfigCache.put(new Locale("cs", "CZ"), new JavascriptLocaleConfig("d.m.yyyy", "D.M.YYYY", ",", "1"));
        localeConfigCache.put(new Locale("da", "DK"), new JavascriptLocaleConfig("dd-mm-yyyy", "DD-MM-YYYY", ",", "1"));
        localeConfigCache.put(new Locale("de", "DE"), new JavascriptLocaleConfig("dd.mm.yyyy", "DD.MM.YYYY", ",", "1"));
        localeConfigCache.put(new Locale("el", "GR"), new JavascriptLocaleConfig("d M yyyy", "D MMM YYYY", ",", "1"));
        localeConfigCache.put(new Locale("en", "GB"), new JavascriptLocaleConfig("dd-M-yyyy", "DD-MMM-YYYY", ".", "1"));
        localeConfigCache.put(new Locale("en", "US"), new JavascriptLocaleConfig("M d, yyyy", "MMM D, YYYY", ".", "0"));
        localeConfigCache.put(new Locale("es", "ES"), new JavascriptLocaleConfig("dd-M-yyyy", "DD-MMM-YYYY", ",", "1"));
        localeConfigCache.put(new Locale("et", "EE"), new JavascriptLocaleConfig("d.mm.yyyy", "D.MM.YYYY", ",", "1"));
        localeConfigCache.put(new Locale("fi", "FI"), new JavascriptLocaleConfig("d.m.yyyy", "D.M.YYYY", ",", "1"));
        localeConfigCache.put(new Locale("fr", "FR"), new JavascriptLocaleConfig("d M yyyy", "D MMM YYYY", ",", "1"));
        localeConfigCache.put(new Locale("he", "IL"), new JavascriptLocaleConfig("dd/mm/yyyy", "DD/MM/YYYY", ".", "0"));
        localeConfigCache.put(new Locale("hr", "HR"), new JavascriptLocaleConfig("dd.mm.yyyy.", "DD.MM.YYYY.", ",", "1"));
        localeConfigCache.put(new Locale("hu", "HU"), new JavascriptLocaleConfig("yyyy.mm.dd.", "YYYY.MM.DD.", ",", "1"));
        localeConfigCache.put(new Locale("id", "ID"), new JavascriptLocaleConfig("dd M yy", "DD MMM YY", ",", "1"));
        localeConfigCache.put(new Locale("it", "IT"), new JavascriptLocaleConfig("d-M-yyyy", "D-MMM-YYYY", ",", "1"));
        localeConfigCache.put(new Locale("ja", "JP"), new JavascriptLocaleConfig("yyyy/mm/dd", "YYYY/MM/DD", ".", "0"));
        localeConfigCache.put(new Locale("kk", "KZ"), new JavascriptLocaleConfig("M d, yyyy", "MMM D, YYYY", ".", "0"));
        localeConfigCache.put(new Locale("ko", "KR"), new JavascriptLocaleConfig("yyyy. m. d", "YYYY. M. D", ".", "0"));
        localeConfigCache.put(new Locale("lt", "LT"), new JavascriptLocaleConfig("yyyy-mm-dd", "YYYY-MM-DD", ",", "1"));
        localeConfigCache.put(new Locale("lv", "LV"), new JavascriptLocaleConfig("yyyy.d.m", "YYYY.D.M", ",", "1"));
        localeConfigCache.put(new Locale("ms", "MY"), new JavascriptLocaleConfig("dd MM yyyy", "DD MMMM YYYY", ".", "1"));
        localeConfigCache.put(new Locale("nb", "NO"), new JavascriptLocaleConfig("dd.M.yyyy", "DD.MMM.YYYY", ",", "1"));
        localeConfigCache.put(new Locale("nl", "NL"), new JavascriptLocaleConfig("d-M-yyyy", "D-MMM-YYYY", ",", "1"));
        localeConfigCache.put(new Locale("pl", "PL"), new JavascriptLocaleConfig("yyyy-mm-dd", "YYYY-MM-DD", ",", "1"));
        localeConfigCache.put(new Locale("pt", "BR"), new JavascriptLocaleConfig("dd/mm/yyyy", "DD/MM/YYYY", ",", "0"));
        localeConfigCache.put(new Locale("pt", "PT"), new JavascriptLocaleConfig("d/M/yyyy", "D/MMM/YYYY", ",", "1"));
        localeConfigCache.put(new Locale("ro", "RO"), new JavascriptLocaleConfig("dd.mm.yyyy", "DD.MM.YYYY", ",", "1"));
        localeConfigCache.put(new Locale("ru", "RU"), new JavascriptLocaleConfig("dd.mm.yyyy", "DD.MM.YYYY", ",", "1"));
        localeConfigCache.put(new Locale("sk", "SK"), new JavascriptLocaleConfig("d.m.yyyy", "D.M.YYYY", ",", "1"));
        localeConfigCache.put(new Locale("sl", "SI"), new JavascriptLocaleConfig("d.m.yyyy", "D.M.YYYY", ",", "1"));
        // The three-argument constructor takes language, country and variant, so this key holds
        // CYRL as its country and RS as its variant, the same layout LocalizationSupport expects
        // for Serbian.
        localeConfigCache.put(new Locale("sr", "CYRL", "RS"), new JavascriptLocaleConfig("dd.mm.yyyy.", "DD.MM.YYYY.", ",", "1"));
        localeConfigCache.put(new Locale("sr", "LATN", "RS"), new JavascriptLocaleConfig("dd.mm.yyyy.", "DD.MM.YYYY.", ",", "1"));
        localeConfigCache.put(new Locale("sv", "SE"), new JavascriptLocaleConfig("yyyy-M-dd", "YYYY-MMM-DD", ",", "1"));
        localeConfigCache.put(new Locale("th", "TH"), new JavascriptLocaleConfig("d M yyyy", "D MMM YYYY", ".", "0"));
        localeConfigCache.put(new Locale("tr", "TR"), new JavascriptLocaleConfig("dd.M.yyyy", "DD.MMM.YYYY", ",", "1"));
        localeConfigCache.put(new Locale("uk", "UA"), new JavascriptLocaleConfig("d M yyyy", "D MMM YYYY", ",", "1"));
        localeConfigCache.put(new Locale("zh", "CN"), new JavascriptLocaleConfig("yyyy-m-d", "YYYY-M-D", ".", "0"));
        localeConfigCache.put(new Locale("zh", "TW"), new JavascriptLocaleConfig("yyyy/m/d", "YYYY/M/D", ".", "0"));

    }

    public JavascriptLocalizationController(BrandingService brandingService) {
        this.brandingService = brandingService;
    }

    /**
     * Reads the whole template stream into memory once, so every request works from this one
     * string instead of re-reading the resource.
     */
    @PostConstruct
    public void setUp() throws IOException {
        jsTemplate = IOUtils.toString(jsTemplateInputStream);
        poFileLoader = new PoFileCachedLoader(bundleName);
    }

    @RequestMapping(value = "/localization/{locale}/messages", method = RequestMethod.GET, produces = "application/javascript;charset=UTF-8")
    @ResponseBody
    public String getLocalizedJs(HttpServletResponse response, @PathVariable Locale locale) {
        LOGGER.debug("Request for generation of localized javascript for locale [{}]", locale);
        // The same Content-Type is also declared through produces on the mapping.
        response.addHeader("Content-Type", "application/javascript;charset=UTF-8");
        // 365 days is 31,536,000 seconds. Clients may reuse a response for up to a year before
        // revalidating.
        response.addHeader("Cache-Control", String.format("max-age=%d, must-revalidate", TimeUnit.DAYS.toSeconds(365L)));
        return generateLocalizedJs(locale);
    }

    private String generateLocalizedJs(Locale locale) {
        String template = jsTemplate;

        // An exact lookup, so for example de_AT or plain "de" finds no entry and falls back.
        JavascriptLocaleConfig localeConfig = localeConfigCache.get(locale);

        if (localeConfig == null) {
            // en_US is always in the static table, so localeConfig is non-null from here on.
            localeConfig = localeConfigCache.get(Locale.US);
        }

        // The requested locale is written as is, even when the formats came from the en_US
        // fallback.
        template = template.replace("${CURRENT_LOCALE}", locale.toString());
        // The translations are inserted before the format placeholders. Any of those placeholder
        // strings that appears inside a translation is therefore replaced too.
        template = template.replace("${LOCALIZATIONS}", generateJsLocalizationsMap(locale));
        template = template.replace("${DATEPICKER_FORMAT}", localeConfig.getDatePickerPattern());
        template = template.replace("${DATETIMEPICKER_FORMAT}", localeConfig.getDateTimePickerPattern());
        template = template.replace("${DECIMAL_SEPARATOR}", localeConfig.getDecimalSeparator());
        template = template.replace("${FIRST_DAY_OF_WEEK}", localeConfig.getFirstDayOfWeek());

        // Receives the already-filled template along with the possibly fallback config and the
        // requested locale.
        template = resolveAdditionalPlaceholders(template, localeConfig, locale);

        LOGGER.debug("Localized javascript is: [{}]", template);

        return template;
    }

    /**
     * Builds a JavaScript object literal from the PO translations for one locale, for example
     * {'a':"A",\n\t'b':"B"}, or "{}" when nothing qualifies.
     */
    private String generateJsLocalizationsMap(Locale locale) {

        List<String> properties = new ArrayList<>();

        // The loop variable shadows the bundleName field, so the names here are the loader's own.
        // A message id found in several bundles is emitted once per bundle, and in the JavaScript
        // literal the later entry wins.
        for (String bundleName : poFileLoader.getBundleNames()) {
            PoFile poFile = poFileLoader.getPofile(bundleName, locale);
            // A bundle with no file for this locale is skipped instead of ending the request.
            if (poFile != null) {
                for (String msgId : poFile.getMessageIds()) {
                    String msgstr = poFile.get(msgId).msgStr;
                    // Blank translations are left out, so the client gets no entry for
                    // untranslated ids.
                    if (StringUtils.isNotBlank(msgstr)) {
                        // The translation is escaped before branding, so text that branding
                        // inserts is not escaped.
                        String brandedMsg = brandingService.brandText(PoFileUtils.escape(msgstr));
                        // The key goes inside single quotes and the value inside double quotes,
                        // and both pass through PoFileUtils.escape.
                        properties.add(String.format("'%s':\"%s\"", PoFileUtils.escape(msgId), brandedMsg));
                    }
                }
            }
        }

        return String.format("{%s}", JOINER_ROWS.join(properties));
    }

    /**
     * The default returns the template unchanged; it is the extension point for subclasses.
     */
    protected String resolveAdditionalPlaceholders(String template, JavascriptLocaleConfig localeConfig, Locale locale) {
        return template;
    }

}
