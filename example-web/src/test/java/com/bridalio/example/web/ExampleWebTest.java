/*
 * Boots the example's parent context (application and security XML) and its child dispatcher
 * context as the deployed app does, and drives them with MockMvc. Because the security filter
 * chain is included, authentication, localisation, Jade rendering and progress tracking are
 * checked end to end. A sign-in sends a Negotiate header whose token is the Base64 of the UTF-8
 * account name; the session it creates is passed to later requests.
 */
package com.bridalio.example.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.servlet.Filter;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit.jupiter.SpringExtension;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * Loads the example's own contexts as web.xml does and makes the README's requests.
 */
@ExtendWith(SpringExtension.class)
@WebAppConfiguration
@ContextHierarchy({
        // The file: paths are relative to the working directory, so the test must run from the
        // example-web module folder.
        @ContextConfiguration({"file:src/main/webapp/WEB-INF/applicationContext.xml", "file:src/main/webapp/WEB-INF/security.xml"}),
        @ContextConfiguration("file:src/main/webapp/WEB-INF/dispatcher-servlet.xml")})
class ExampleWebTest {

    @Autowired
    private WebApplicationContext context;

    private MockMvc mvc;

    @BeforeEach
    void setUp() {
        // MockMvc runs no servlet filters by itself, so the security filter chain bean is added to
        // get authentication as in deployment.
        mvc = MockMvcBuilders.webAppContextSetup(context)
                .addFilters(context.getBean("springSecurityFilterChain", Filter.class)).build();
    }

    private MockHttpServletResponse send(RequestBuilder request) throws Exception {
        return mvc.perform(request).andReturn().getResponse();
    }

    private String body(RequestBuilder request) throws Exception {
        return send(request).getContentAsString(StandardCharsets.UTF_8);
    }

    private MvcResult signIn(String account) throws Exception {
        // For example, "EXAMPLE\\alice" is sent as "Negotiate " followed by the Base64 of its
        // UTF-8 bytes.
        String token = Base64.getEncoder().encodeToString(account.getBytes(StandardCharsets.UTF_8));
        return mvc.perform(get("/admin").header("Authorization", "Negotiate " + token)).andReturn();
    }

    private MockHttpSession session(MvcResult signIn) {
        // getSession(false) returns null if the sign-in created no session, rather than making a
        // new, unauthenticated one.
        return (MockHttpSession) signIn.getRequest().getSession(false);
    }

    @Test
    void translatesAndBrandsInTheRequestsLocale() throws Exception {
        // The Accept-Language header de-DE makes setLocale pick German for this request.
        String page = body(get("/").param("name", "Jana").header("Accept-Language", "de-DE"));

        assertTrue(page.contains("<h1>Hallo, Jana!</h1>"), page);
        assertTrue(page.contains("<p>Willkommen bei Example Bridal</p>"), page);
    }

    @Test
    void servesLocalizedJavascript() throws Exception {
        String czech = body(get("/localization/cs_CZ/messages"));
        // fr_CA has no translations, yet the script still names fr_CA as its locale and falls back
        // to the default date format.
        String unknown = body(get("/localization/fr_CA/messages"));

        assertTrue(czech.contains("'Cherry':\"Třešeň\""), czech);
        assertTrue(czech.contains("datepickerFormat: 'd.m.yyyy'"), czech);
        assertTrue(unknown.contains("currentLocale: 'fr_CA'"), unknown);
        assertTrue(unknown.contains("datepickerFormat: 'M d, yyyy'"), unknown);
    }

    @Test
    void rendersTheJadePage() throws Exception {
        String page = body(get("/").header("Accept-Language", "cs-CZ"));

        // The fruits come out as Banán, Jablko, Třešeň instead of the controller's order, and á
        // and š are written as HTML entities.
        assertTrue(page.contains("<ul id=\"fruit\"><li>Ban&aacute;n</li><li>Jablko</li><li>Tře&scaron;eň</li></ul>"), page);
        assertTrue(page.contains("<li class=\"selected\">Če&scaron;tina (cz)</li>"), page);
        assertTrue(page.contains("<p id=\"country\">cz</p>"), page);
    }

    @Test
    void securedHandlerNeedsTheAdminRole() throws Exception {
        assertEquals("alice\n", body(get("/admin").session(session(signIn("EXAMPLE\\alice")))));
        // bob is authenticated but lacks ROLE_ADMIN, so he gets 403 rather than the 401 challenge.
        assertEquals(403, send(get("/admin").session(session(signIn("EXAMPLE\\bob")))).getStatus());
    }

    @Test
    void signsInWithNegotiate() throws Exception {
        MockHttpServletResponse challenge = send(get("/admin"));
        MvcResult alice = signIn("EXAMPLE\\alice");

        // An anonymous request is challenged with 401 and WWW-Authenticate: Negotiate; a good
        // sign-in answers 302, and the Guest account is refused with 401.
        assertEquals(401, challenge.getStatus());
        assertTrue(challenge.getHeaders("WWW-Authenticate").contains("Negotiate"));
        assertEquals(302, alice.getResponse().getStatus());
        assertEquals(401, signIn("EXAMPLE\\Guest").getResponse().getStatus());
    }

    @Test
    void tracksProgressUntilFinishedOrTerminated() throws Exception {
        String id = body(post("/progress").param("items", "3")).trim();
        String status = "";
        // Polls at most 100 times at 100 ms, about 10 s, for a 3-item job that needs about 300 ms.
        for (int i = 0; i < 100 && !status.startsWith("status=FINISHED"); i++) {
            Thread.sleep(100);
            status = body(get("/progress/" + id));
        }
        assertEquals("status=FINISHED processed=3 total=3 terminatedBy=null message=null\n", status);

        String longId = body(post("/progress").param("items", "1000")).trim();
        // Termination comes right after a 1000-item job (about 100 s) starts, so the job is still
        // running; with no principal, the terminator is "anonymous".
        String terminated = body(post("/progress/" + longId + "/terminate"));
        assertTrue(terminated.startsWith("status=TERMINATED"), terminated);
        assertTrue(terminated.contains("terminatedBy=anonymous"), terminated);
    }
}
