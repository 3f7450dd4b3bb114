/*
 * Loads placeholder values for a brand from the classpath resource /branding/<brand>.properties
 * into a map that is read once, at construction.
 */
package com.bridalio.appinfrastructure.web.text;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

public class BrandingProperties {

    private static final String PROPERTIES_FILE_PATH = "/branding/%s.properties";

    private final Map<String, String> brandingPlaceholders;

    public BrandingProperties(String brand) throws IOException {
        // The brand is lowercased, so "Gold" reads /branding/gold.properties.
        this.brandingPlaceholders = loadBrandingProperties(brand.toLowerCase());
    }

    public Map<String, String> getBrandingPlaceholders() {
        return brandingPlaceholders;
    }

    private Map<String, String> loadBrandingProperties(String brand) throws IOException {
        final Properties brandingProperties = new Properties();
        // A missing resource yields a null stream, so construction fails instead of producing an
        // empty map.
        try (InputStream propertiesFileInputStream = getClass().getResourceAsStream(String.format(PROPERTIES_FILE_PATH, brand))) {
            brandingProperties.load(propertiesFileInputStream);
        }

        return brandingProperties.entrySet().stream().collect(Collectors.toMap(k -> k.getKey().toString(), k -> k.getValue().toString()));
    }

}
