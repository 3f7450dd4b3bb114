/*
 * Static entry point to one process-wide BrandingService. brand and brandText throw
 * NullPointerException until setImplementation has been called.
 */
package com.bridalio.appinfrastructure.web.text;

public class Branding {

    private static BrandingService impl;

    public static String brand(String placeholder) {
        return impl.brand(placeholder);
    }

    public static String brandText(String text) {
        return impl.brandText(text);
    }

    public static void setImplementation(BrandingService impl) {
        Branding.impl = impl;
    }

}
