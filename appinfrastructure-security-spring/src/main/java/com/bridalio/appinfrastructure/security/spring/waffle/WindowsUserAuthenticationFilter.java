/*
 * A servlet filter that authenticates Windows users through a challenge-response handshake run by
 * a waffle SecurityFilterProviderCollection, then hands the resulting name to Spring Security's
 * AuthenticationManager. It runs only on requests that carry an Authorization header. Each round
 * of the handshake returns null until the provider yields an identity. After that, a guest
 * identity is rejected, and a named token with null credentials is authenticated by the manager,
 * for example through UserDetailServiceRoleProvider. Handshake errors get a 401 and a closed
 * connection.
 */
package com.bridalio.appinfrastructure.security.spring.waffle;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.AbstractAuthenticationProcessingFilter;
import org.springframework.security.web.util.matcher.RequestMatcher;

import waffle.servlet.WindowsPrincipal;
import waffle.servlet.spi.SecurityFilterProviderCollection;
import waffle.spring.GuestLoginDisabledAuthenticationException;
import waffle.util.AuthorizationHeader;
import waffle.windows.auth.IWindowsIdentity;

public class WindowsUserAuthenticationFilter extends AbstractAuthenticationProcessingFilter {

    /**
     * Must be injected through setProvider before any request is filtered.
     */
    private SecurityFilterProviderCollection provider = null;

    public WindowsUserAuthenticationFilter() {
        // Requests without an Authorization header skip attemptAuthentication and continue down
        // the chain.
        super(new AuthorizationHeaderRequestMatcher());
    }

    @Override
    public Authentication attemptAuthentication(HttpServletRequest request, HttpServletResponse response) throws AuthenticationException, IOException, ServletException {
        final AuthorizationHeader authorizationHeader = new AuthorizationHeader(request);
        // An empty header, or a security package the provider does not handle, falls through to
        // the final return null.
        if (!authorizationHeader.isNull() && provider.isSecurityPackageSupported(authorizationHeader.getSecurityPackage())) {
            IWindowsIdentity windowsIdentity = null;
            try {
                windowsIdentity = provider.doFilter(request, response);
                if (windowsIdentity == null) {
                    // The challenge-response handshake is still in progress: the provider has written the
                    // WWW-Authenticate response and the client will come back with the next Authorization header.
                    return null;
                }
            } catch (Exception ex) {
                // Any handshake failure ends the exchange with a 401; returning null stops the
                // filter chain for this request.
                sendUnauthorized(response, true);
                return null;
            }
            if (windowsIdentity.isGuest()) {
                throw new GuestLoginDisabledAuthenticationException("Guest login disabled");
            }
            WindowsPrincipal windowsPrincipal = new WindowsPrincipal(windowsIdentity);
            UsernamePasswordAuthenticationToken auth = new UsernamePasswordAuthenticationToken(windowsPrincipal.getName(), null);
            // authenticationDetailsSource is inherited from AbstractAuthenticationProcessingFilter
            // and records details taken from the request.
            auth.setDetails(authenticationDetailsSource.buildDetails(request));
            // delegate to Spring Security
            return getAuthenticationManager().authenticate(auth);
        }
        return null;
    }

    private void sendUnauthorized(final HttpServletResponse response, final boolean close) {
        try {
            provider.sendUnauthorized(response);
            if (close) {
                response.setHeader("Connection", "close");
            } else {
                response.setHeader("Connection", "keep-alive");
            }
            // provider.sendUnauthorized sets the challenge headers, sendError then sets the 401
            // status, and flushBuffer commits the response.
            response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
            response.flushBuffer();
        } catch (final IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Required
    public void setProvider(final SecurityFilterProviderCollection provider) {
        this.provider = provider;
    }

    public static class AuthorizationHeaderRequestMatcher implements RequestMatcher {
        @Override
        public boolean matches(HttpServletRequest request) {
            final AuthorizationHeader authorizationHeader = new AuthorizationHeader(request);
            return !authorizationHeader.isNull();
        }
    }
}
