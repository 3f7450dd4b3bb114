/*
 * An authentication provider that loads a user and its authorities from a UserDetailsService by
 * name, removing any Windows-style domain prefix first. It makes no credential check, so it suits
 * tokens like the null-credential ones built by WindowsUserAuthenticationFilter. The base class
 * then builds the authenticated token from the loaded UserDetails.
 */
package com.bridalio.appinfrastructure.security.spring.waffle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.security.authentication.InternalAuthenticationServiceException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.authentication.dao.AbstractUserDetailsAuthenticationProvider;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/**
 * Retrieves roles from injected {@link org.springframework.security.core.userdetails.UserDetailsService}
 *
 * @see org.springframework.security.core.userdetails.UserDetailsService
 */
public class UserDetailServiceRoleProvider extends AbstractUserDetailsAuthenticationProvider {

    public static final Pattern WINDOWS_DOMAIN_NAME_PATTERN = Pattern.compile("^[^\\\\]+\\\\(.+)$");

    private UserDetailsService userDetailsService;

    @Override
    protected UserDetails retrieveUser(String username, UsernamePasswordAuthenticationToken authentication) throws AuthenticationException {
        try {
            // The username argument is not used; the name comes from the token, and
            // userDetailsService must be set beforehand.
            UserDetails loadedUser = userDetailsService.loadUserByUsername(parseNameFromDomainName(authentication));
            if (loadedUser == null) {
                throw new UsernameNotFoundException("Bad username or password");
            }
            return loadedUser;
        } catch (UsernameNotFoundException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new InternalAuthenticationServiceException("Authentication service error", ex);
        }
    }

    @Override
    protected void additionalAuthenticationChecks(UserDetails userDetails, UsernamePasswordAuthenticationToken authentication) throws AuthenticationException {

    }

    private String parseNameFromDomainName(Authentication authentication) {
        Matcher authenticationDomainNameMatcher = WINDOWS_DOMAIN_NAME_PATTERN.matcher(authentication.getName());
        if (!authenticationDomainNameMatcher.matches()) {
            return authentication.getName();
        } else {
            return authenticationDomainNameMatcher.group(1);
        }
    }

    public void setUserDetailsService(UserDetailsService userDetailsService) {
        this.userDetailsService = userDetailsService;
    }

}
