/*
 * Wraps another L10nService. Each translation is delegated, and the result is passed through
 * brandText, so placeholders inside translated strings are replaced. Branding runs after
 * substitutes are inserted, so a substitute containing a known {key} is branded too. A null
 * translation stays null. setLocale is passed through unchanged, so the locale lives only in the
 * wrapped service.
 */
package com.bridalio.appinfrastructure.web.text;

import com.bridalio.gettext.L10nService;
import com.bridalio.gettext.LocalizedResource;

import java.util.Locale;

public class L10nWithBrandingService implements L10nService {

    private final BrandingService brandingService;
    private final L10nService l10nService;

    public L10nWithBrandingService(final L10nService l10nService, final BrandingService brandingService) {
        this.brandingService = brandingService;
        this.l10nService = l10nService;
    }

    @Override
    public String tr(String expression, Object... substitutes) {
        return brandingService.brandText(l10nService.tr(expression, substitutes));
    }

    @Override
    public String tr_sf(String expression, Object... substitutes) {
        return brandingService.brandText(l10nService.tr_sf(expression, substitutes));
    }

    @Override
    public String tr(String expression) {
        return brandingService.brandText(l10nService.tr(expression));
    }

    @Override
    public String tr_panic(String expression) {
        return brandingService.brandText(l10nService.tr_panic(expression));
    }

    @Override
    public String tr(LocalizedResource localizedResource) {
        return brandingService.brandText(l10nService.tr(localizedResource));
    }

    @Override
    public void setLocale(Locale locale) {
        l10nService.setLocale(locale);
    }
}
