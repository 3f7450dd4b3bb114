/*
 * Checks that BrandingService replaces known {placeholders} with the test branding values, leaves
 * unknown ones as they are and returns the same instance when nothing is replaced. It also checks
 * that L10nWithBrandingService brands text after arguments are substituted.
 */
package com.bridalio.appinfrastructure.web.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.bridalio.gettext.PoL10nService;

import org.junit.jupiter.api.Test;

class BrandingServiceTest {

    @Test
    void brandsKnownPlaceholdersAfterSubstitution() throws Exception {
        BrandingService branding = new BrandingService(new BrandingProperties("Test"));
        String plain = "No placeholder here";

        assertEquals("Bridal: write to help@example.com, Bridal", branding.brandText("{brandName}: write to {support}, {brandName}"));
        // assertSame requires the very same String instance when the text has no placeholder.
        assertSame(plain, branding.brandText(plain));
        assertEquals("{unknown} Bridal", branding.brandText("{unknown} {brandName}"));
        // Replacement values containing $ and a backslash come out as literal text.
        assertEquals("Price: from $100 at C:\\shop", branding.brandText("Price: {price}"));
        // The placeholder arrives as an argument and is still branded, so branding runs after
        // substitution.
        assertEquals("Hi Bridal", new L10nWithBrandingService(new PoL10nService("none"), branding).tr("Hi {0}", "{brandName}"));
    }
}
