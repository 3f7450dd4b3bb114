/*
 * Applies Spring Security access decisions to Spring MVC handler calls by running
 * AbstractSecurityInterceptor's lifecycle from HandlerInterceptor callbacks. preHandle calls
 * beforeInvocation with the handler, which consults the metadata source and the access decision
 * manager and throws on denial; the returned token is stored in a request attribute.
 * afterCompletion reads that same attribute back to close the invocation, so both callbacks must
 * see the same request.
 */
package com.bridalio.appinfrastructure.security.spring;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.access.SecurityMetadataSource;
import org.springframework.security.access.intercept.AbstractSecurityInterceptor;
import org.springframework.security.access.intercept.InterceptorStatusToken;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

/**
 * Security interceptor working as a {@link HandlerInterceptor}, with {@link HandlerMethod} as the secure object.
 * The status token is kept as a request attribute between {@code preHandle} and {@code afterCompletion}.
 */
public class SecuredAnnotationHandlerSecurityInterceptor extends AbstractSecurityInterceptor implements HandlerInterceptor {

    /**
     * Class.toString() prefixes "class ", so the key is "class
     * com.bridalio...SecuredAnnotationHandlerSecurityInterceptor.STATUS_TOKEN". This keeps it apart
     * from other request attributes.
     */
    private static final String INTERCEPTOR_STATUS_TOKEN_ATTRIBUTE =
            SecuredAnnotationHandlerSecurityInterceptor.class + ".STATUS_TOKEN";

    private SecurityMetadataSource securityMetadataSource;

    public SecuredAnnotationHandlerSecurityInterceptor() {
        // Defaults to @Secured lookup on HandlerMethod; setSecurityMetadataSource can replace it.
        this.securityMetadataSource = new SecuredAnnotationHandlerMethodMetadataSource();
    }

    @Override
    public Class<?> getSecureObjectClass() {
        return HandlerMethod.class;
    }

    @Override
    public SecurityMetadataSource obtainSecurityMetadataSource() {
        return this.securityMetadataSource;
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        InterceptorStatusToken token = super.beforeInvocation(handler);
        request.setAttribute(INTERCEPTOR_STATUS_TOKEN_ATTRIBUTE, token);
        // Denied access is signalled by the exception from beforeInvocation, not by returning
        // false, so reaching this line always lets the request continue.
        return true; // invoke next interceptor
    }

    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws Exception {
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
        InterceptorStatusToken token = (InterceptorStatusToken) request.getAttribute(INTERCEPTOR_STATUS_TOKEN_ATTRIBUTE);
        // finallyInvocation restores the security context if beforeInvocation replaced it.
        // afterInvocation gets null as the returned object because a HandlerInterceptor never sees
        // the handler's return value.
        super.finallyInvocation(token);
        super.afterInvocation(token, null);
    }

    public void setSecurityMetadataSource(SecurityMetadataSource securityMetadataSource) {
        this.securityMetadataSource = securityMetadataSource;
    }

}
