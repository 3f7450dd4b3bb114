/*
 * Stand-in for Windows' security service (SSPI), which waffle reaches through
 * IWindowsAuthProvider and which a machine without Windows does not have. It is not a
 * rebuild of SSPI: the Negotiate token is not a Kerberos or NTLM token but the UTF-8 account
 * name itself, e.g. "EXAMPLE\alice", and the handshake finishes at once with that identity.
 */
package com.bridalio.stubs.windows;

import com.sun.jna.platform.win32.Sspi;

import java.nio.charset.StandardCharsets;

import waffle.windows.auth.IWindowsAccount;
import waffle.windows.auth.IWindowsAuthProvider;
import waffle.windows.auth.IWindowsComputer;
import waffle.windows.auth.IWindowsDomain;
import waffle.windows.auth.IWindowsIdentity;
import waffle.windows.auth.IWindowsImpersonationContext;
import waffle.windows.auth.IWindowsSecurityContext;

public class StubWindowsAuthProvider implements IWindowsAuthProvider {

    private static final String GUEST = "Guest";

    @Override
    public IWindowsSecurityContext acceptSecurityToken(String connectionId, byte[] token, String securityPackage) {
        return new SecurityContext(new Identity(new String(token, StandardCharsets.UTF_8)));
    }

    /**
     * The stand-in keeps no handshake between requests, so there is nothing to reset.
     */
    @Override
    public void resetSecurityToken(String connectionId) {
    }

    @Override
    public IWindowsIdentity logonUser(String username, String password) {
        // Password logon always throws in this stub, whereas waffle's provider logs the user on
        // through Windows.
        throw new UnsupportedOperationException("logonUser");
    }

    @Override
    public IWindowsIdentity logonDomainUser(String username, String domain, String password) {
        throw new UnsupportedOperationException("logonDomainUser");
    }

    @Override
    public IWindowsIdentity logonDomainUserEx(String username, String domain, String password, int logonType, int logonProvider) {
        throw new UnsupportedOperationException("logonDomainUserEx");
    }

    @Override
    public IWindowsAccount lookupAccount(String username) {
        throw new UnsupportedOperationException("lookupAccount");
    }

    @Override
    public IWindowsComputer getCurrentComputer() {
        throw new UnsupportedOperationException("getCurrentComputer");
    }

    @Override
    public IWindowsDomain[] getDomains() {
        throw new UnsupportedOperationException("getDomains");
    }

    /**
     * A finished handshake: no continue token.
     */
    static class SecurityContext implements IWindowsSecurityContext {

        private final IWindowsIdentity identity;

        SecurityContext(IWindowsIdentity identity) {
            this.identity = identity;
        }

        @Override
        public byte[] getToken() {
            return null;
        }

        @Override
        public boolean isContinue() {
            return false;
        }

        @Override
        public IWindowsIdentity getIdentity() {
            return identity;
        }

        @Override
        public void dispose() {
        }

        @Override
        public String getSecurityPackage() {
            throw new UnsupportedOperationException("getSecurityPackage");
        }

        @Override
        public String getPrincipalName() {
            throw new UnsupportedOperationException("getPrincipalName");
        }

        @Override
        public Sspi.CtxtHandle getHandle() {
            throw new UnsupportedOperationException("getHandle");
        }

        @Override
        public void initialize(Sspi.CtxtHandle continueCtx, Sspi.SecBufferDesc continueToken, String targetName) {
            throw new UnsupportedOperationException("initialize");
        }

        @Override
        public IWindowsImpersonationContext impersonate() {
            throw new UnsupportedOperationException("impersonate");
        }
    }

    /**
     * An account known only by its name: no SID and no groups.
     */
    static class Identity implements IWindowsIdentity {

        private final String fqn;

        Identity(String fqn) {
            this.fqn = fqn;
        }

        @Override
        public String getFqn() {
            return fqn;
        }

        @Override
        public IWindowsAccount[] getGroups() {
            // The identity lists no groups here and has an empty SID, whereas waffle's identity
            // returns the account's Windows groups and SID.
            return new IWindowsAccount[0];
        }

        @Override
        public byte[] getSid() {
            return new byte[0];
        }

        @Override
        public String getSidString() {
            return "";
        }

        @Override
        public boolean isGuest() {
            // For example, "EXAMPLE\\Guest" is a guest, and so is a bare "Guest", because indexOf
            // gives -1 and substring starts at 0. Only the account name decides this in the stub;
            // waffle decides it from security identifiers.
            return GUEST.equalsIgnoreCase(fqn.substring(fqn.indexOf('\\') + 1));
        }

        @Override
        public void dispose() {
        }

        @Override
        public IWindowsImpersonationContext impersonate() {
            throw new UnsupportedOperationException("impersonate");
        }
    }
}
