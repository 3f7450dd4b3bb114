/*
 * Passes an injected JadeConfiguration to the jade4j Spring view resolver, then after construction
 * switches off that configuration's expression-handler cache through the kept reference.
 */
package com.bridalio.appinfrastructure.web.jade;

import de.neuland.jade4j.JadeConfiguration;

import javax.annotation.PostConstruct;

public class JadeViewResolver extends de.neuland.jade4j.spring.view.JadeViewResolver {

    private final JadeConfiguration jadeConfiguration;

    public JadeViewResolver(JadeConfiguration jadeConfiguration) {
        this.jadeConfiguration = jadeConfiguration;
        setConfiguration(jadeConfiguration);
    }


    @PostConstruct
    public void initialize() {
        jadeConfiguration.getExpressionHandler().setCache(false);
    }

}
