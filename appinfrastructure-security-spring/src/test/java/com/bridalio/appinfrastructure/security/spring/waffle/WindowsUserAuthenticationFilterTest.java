/*
 * Tests WindowsUserAuthenticationFilter, which reads the Authorization header through Waffle's
 * provider collection, here backed by a stub Windows provider. The resulting logon goes to a
 * ProviderManager built on UserDetailServiceRoleProvider, whose in-memory user alice supplies the
 * authorities. A success leaves the Authentication in SecurityContextHolder. A failure is recorded
 * by the failure handler in failure, while the mock response and chain show whether the request
 * was answered or passed on. The last test calls the role provider directly to see how lookup
 * errors are translated.
 */
package com.bridalio.appinfrastructure.security.spring.waffle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.bridalio.stubs.windows.StubWindowsAuthProvider;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.authentication.InternalAuthenticationServiceException;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.provisioning.InMemoryUserDetailsManager;

import waffle.servlet.spi.SecurityFilterProviderCollection;
import waffle.spring.GuestLoginDisabledAuthenticationException;

class WindowsUserAuthenticationFilterTest {

    private final WindowsUserAuthenticationFilter filter = new WindowsUserAuthenticationFilter();
    /**
     * Set only by the failure handler, so null here means the filter reported no authentication
     * failure.
     */
    private final AtomicReference<AuthenticationException> failure = new AtomicReference<>();
    private final MockHttpServletResponse response = new MockHttpServletResponse();
    private final MockFilterChain chain = new MockFilterChain();

    @BeforeEach
    void setUp() {
        UserDetailServiceRoleProvider roleProvider = new UserDetailServiceRoleProvider();
        // roles("ADMIN") stores the authority as ROLE_ADMIN, which is the value the first test
        // expects after sign-in.
        roleProvider.setUserDetailsService(new InMemoryUserDetailsManager(
                User.withUsername("alice").password("").roles("ADMIN").build()));
        filter.setProvider(new SecurityFilterProviderCollection(new StubWindowsAuthProvider()));
        filter.setAuthenticationManager(new ProviderManager(roleProvider));
        // Replaces the filter's failure handling, so the guest test can inspect the exact
        // exception instead of a response.
        filter.setAuthenticationFailureHandler((request, response, exception) -> failure.set(exception));
        // Runs after all setters, since it validates the configured filter.
        filter.afterPropertiesSet();
    }

    @AfterEach
    void clearContext() {
        SecurityContextHolder.clearContext();
    }

    private void send(String authorization) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/admin");
        // A null argument sends the request with no Authorization header at all, the case where
        // the filter must only pass the request on.
        if (authorization != null) {
            request.addHeader("Authorization", authorization);
        }
        filter.doFilter(request, response, chain);
    }

    private static String negotiate(String account) {
        // The token is the account name, Base64 encoded from UTF-8, which is the form these tests
        // hand to the stub provider.
        return "Negotiate " + Base64.getEncoder().encodeToString(account.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void negotiateSignsInTheWindowsUserWithTheirAuthorities() throws Exception {
        // The account carries the EXAMPLE domain, but the authentication is named plain alice, so
        // the domain is dropped before the user lookup.
        send(negotiate("EXAMPLE\\alice"));

        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        assertEquals("alice", authentication.getName());
        // Converting to a set and back is enough here because alice has a single authority, so
        // order cannot differ.
        assertEquals(List.of("ROLE_ADMIN"), AuthorityUtils.authorityListToSet(authentication.getAuthorities()).stream().toList());
        assertNull(failure.get());
    }

    @Test
    void guestIsRefused() throws Exception {
        // Waffle's guest check rejects this account before any role lookup, and nothing is stored
        // in the context.
        send(negotiate("EXAMPLE\\Guest"));

        assertInstanceOf(GuestLoginDisabledAuthenticationException.class, failure.get());
        assertNull(SecurityContextHolder.getContext().getAuthentication());
    }

    @Test
    void failedLogonAnswers401AndClosesTheConnection() throws Exception {
        // The stub refuses this Basic logon. The filter answers it itself with 401 and Connection:
        // close, and never calls the chain, which is why chain.getRequest() stays null.
        send("Basic " + Base64.getEncoder().encodeToString("alice:secret".getBytes(StandardCharsets.UTF_8)));

        assertEquals(401, response.getStatus());
        assertEquals("close", response.getHeader("Connection"));
        assertNull(chain.getRequest());
    }

    @Test
    void requestWithoutAuthorizationPassesOn() throws Exception {
        // With no header the chain receives the request, the response keeps its default 200 and no
        // authentication is created.
        send(null);

        assertNotNull(chain.getRequest());
        assertEquals(200, response.getStatus());
        assertNull(SecurityContextHolder.getContext().getAuthentication());
    }

    @Test
    void roleProviderLookupErrors() {
        UserDetailServiceRoleProvider provider = new UserDetailServiceRoleProvider();
        UsernamePasswordAuthenticationToken token = new UsernamePasswordAuthenticationToken("EXAMPLE\\bob", null);

        // A service that returns null is turned into UsernameNotFoundException rather than
        // returning null.
        provider.setUserDetailsService(username -> null);
        assertThrows(UsernameNotFoundException.class, () -> provider.retrieveUser("EXAMPLE\\bob", token));
        provider.setUserDetailsService(username -> {
            throw new UsernameNotFoundException(username);
        });
        // The service throws with the name it received as message, and that message is "bob",
        // which shows the lookup is made with the domain removed.
        assertEquals("bob", assertThrows(UsernameNotFoundException.class, () -> provider.retrieveUser("EXAMPLE\\bob", token)).getMessage());
        provider.setUserDetailsService(username -> {
            throw new IllegalStateException("down");
        });
        // Exceptions other than UsernameNotFoundException come out as
        // InternalAuthenticationServiceException.
        assertThrows(InternalAuthenticationServiceException.class, () -> provider.retrieveUser("EXAMPLE\\bob", token));
    }
}
