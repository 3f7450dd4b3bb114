/*
 * Installs a BrandingService into the static Branding holder, replacing any earlier one.
 */
package com.bridalio.appinfrastructure.web.text;

public class BrandingConfigurer {

    public void setStaticImpl(BrandingService impl) {
        Branding.setImplementation(impl);
    }
}
