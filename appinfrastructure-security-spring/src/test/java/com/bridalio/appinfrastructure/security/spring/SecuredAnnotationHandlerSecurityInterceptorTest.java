/*
 * Checks that SecuredAnnotationHandlerSecurityInterceptor, added as a MockMvc interceptor in front
 * of a small controller, enforces @Secured on handler methods. A user without the required role
 * gets an AccessDeniedException, the right role gets the handler's body, and a handler without the
 * annotation runs with no authentication at all. Each test puts its token into the thread-bound
 * SecurityContextHolder through signIn, and the context is cleared after every test.
 */
package com.bridalio.appinfrastructure.security.spring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.access.annotation.Secured;
import org.springframework.security.access.vote.AffirmativeBased;
import org.springframework.security.access.vote.RoleVoter;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ResponseBody;

class SecuredAnnotationHandlerSecurityInterceptorTest {

    @Controller
    static class Handlers {

        @Secured("ROLE_ADMIN")
        @GetMapping("/admin")
        @ResponseBody
        public String admin() {
            return "admin";
        }

        @GetMapping("/open")
        @ResponseBody
        public String open() {
            return "open";
        }
    }

    private MockMvc mvc;

    @BeforeEach
    void setUp() throws Exception {
        SecuredAnnotationHandlerSecurityInterceptor interceptor = new SecuredAnnotationHandlerSecurityInterceptor();
        // The manager returns the token it is given unchanged, so the roles set by signIn reach
        // the decision as they are.
        interceptor.setAuthenticationManager(authentication -> authentication);
        // RoleVoter compares attributes starting with ROLE_ against the token's authorities, and
        // AffirmativeBased grants access as soon as one voter grants it, so "ROLE_ADMIN" on the
        // handler needs exactly that authority.
        interceptor.setAccessDecisionManager(new AffirmativeBased(List.of(new RoleVoter())));
        // Called after both setters, because this step validates the configured collaborators
        // before the interceptor is used.
        interceptor.afterPropertiesSet();
        mvc = MockMvcBuilders.standaloneSetup(new Handlers()).addInterceptors(interceptor).build();
    }

    @AfterEach
    void clearContext() {
        // The context is bound to the test thread, so without clearing it a sign-in would carry
        // over into the next test.
        SecurityContextHolder.clearContext();
    }

    private String body(String path) throws Exception {
        return mvc.perform(get(path)).andReturn().getResponse().getContentAsString();
    }

    private void signIn(String role) {
        SecurityContextHolder.getContext().setAuthentication(new TestingAuthenticationToken("user", null, role));
    }

    @Test
    void securedHandlerNeedsItsRole() throws Exception {
        signIn("ROLE_USER");
        // MockMvc passes the interceptor's denial on wrapped in another exception, which is why
        // the cause is checked rather than the thrown type.
        Exception refused = assertThrows(Exception.class, () -> body("/admin"));
        assertInstanceOf(AccessDeniedException.class, refused.getCause());

        // The same context gets a new authentication, and the second request to the same path now
        // succeeds.
        signIn("ROLE_ADMIN");
        assertEquals("admin", body("/admin"));
    }

    @Test
    void handlerWithoutSecuredRunsWithoutAuthentication() throws Exception {
        assertEquals("open", body("/open"));
    }
}
