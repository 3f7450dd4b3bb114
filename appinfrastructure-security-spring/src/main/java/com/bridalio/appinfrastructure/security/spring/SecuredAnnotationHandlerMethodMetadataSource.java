/*
 * Maps a Spring MVC HandlerMethod to the security attributes declared by @Secured-style
 * annotations, so that method security can apply to controller handlers. getAttributes(Object)
 * first checks the type of the object, then splits the handler into its reflective Method and its
 * bean type. It passes both to a wrapped SecuredAnnotationSecurityMetadataSource, which does the
 * annotation lookup.
 */
package com.bridalio.appinfrastructure.security.spring;

import java.lang.reflect.Method;
import java.util.Collection;

import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.access.SecurityMetadataSource;
import org.springframework.security.access.annotation.AnnotationMetadataExtractor;
import org.springframework.security.access.annotation.SecuredAnnotationSecurityMetadataSource;
import org.springframework.web.method.HandlerMethod;

public class SecuredAnnotationHandlerMethodMetadataSource implements SecurityMetadataSource {

    private SecuredAnnotationSecurityMetadataSource securedAnnotationSecurityMetadataSource;

    public SecuredAnnotationHandlerMethodMetadataSource() {
        securedAnnotationSecurityMetadataSource = new SecuredAnnotationSecurityMetadataSource();
    }

    public SecuredAnnotationHandlerMethodMetadataSource(AnnotationMetadataExtractor annotationMetadataExtractor) {
        securedAnnotationSecurityMetadataSource = new SecuredAnnotationSecurityMetadataSource(annotationMetadataExtractor);
    }

    @Override
    public Collection<ConfigAttribute> getAttributes(Object object) throws IllegalArgumentException {
        if ((object == null) || !(object instanceof HandlerMethod)) {
            throw new IllegalArgumentException("Object must be a non-null HandlerMethod");
        }
        return getAttributes((HandlerMethod) object);
    }

    @Override
    public Collection<ConfigAttribute> getAllConfigAttributes() {
        return null;
    }

    @Override
    public boolean supports(Class<?> clazz) {
        // Accepts HandlerMethod and its subclasses, which matches the secure object class of
        // SecuredAnnotationHandlerSecurityInterceptor.
        return HandlerMethod.class.isAssignableFrom(clazz);
    }

    private Collection<ConfigAttribute> getAttributes(HandlerMethod handlerMethod) {
        Method method = handlerMethod.getMethod();
        // getBeanType gives the handler bean's class, which is used as the target class for the
        // lookup.
        Class<?> targetClass = handlerMethod.getBeanType();
        return securedAnnotationSecurityMetadataSource.getAttributes(method, targetClass);
    }
}
