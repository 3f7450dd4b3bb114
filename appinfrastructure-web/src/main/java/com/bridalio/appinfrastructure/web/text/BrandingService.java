/*
 * Replaces {key} placeholders in text with values from BrandingProperties. brand looks up one key.
 * brandText scans with a pattern built once from all keys, substitutes each known key, and leaves
 * unknown braces untouched.
 */
package com.bridalio.appinfrastructure.web.text;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class BrandingService {

    private static final String BRANDING_PROPERTY_NAME_PATTERN = "\\{(%s)\\}";
    private final Pattern brandPattern;
    private final BrandingProperties brandingProperties;

    /**
     * One pattern matches any known key in braces, each key taken literally. For example, keys a
     * and b give \{(\Qa\E|\Qb\E)\}.
     */
    public BrandingService(final BrandingProperties brandingProperties) {
        this.brandingProperties = brandingProperties;
        this.brandPattern = Pattern.compile(String.format(BRANDING_PROPERTY_NAME_PATTERN,
                brandingProperties.getBrandingPlaceholders().keySet().stream().map(Pattern::quote).collect(Collectors.joining("|"))));
    }

    public String brand(String placeholder) {
        if (placeholder == null) {
            return null;
        }

        // A key that is not in the properties gives null.
        return brandingProperties.getBrandingPlaceholders().get(placeholder);
    }

    public String brandText(String text) {
        if (text == null) {
            return null;
        }

        // The first find only tests for a match, so text without placeholders is returned as the
        // same string. reset is needed because that find has already moved the matcher.
        final Matcher matcher = brandPattern.matcher(text);
        if (matcher.find()) {
            StringBuffer sb = new StringBuffer();
            matcher.reset();

            while (matcher.find()) {
                // For example, with name=Gold, "Welcome to {name}" becomes "Welcome to Gold".
                // quoteReplacement keeps $ and \ in values literal.
                matcher.appendReplacement(sb, Matcher.quoteReplacement(brand(matcher.group(1))));
            }

            matcher.appendTail(sb);
            return sb.toString();
        } else {
            return text;
        }
    }

}
