package com.bridalio.vault.paymentprovider.spi;

/**
 * This interface is used internally by the Vault Payment API Service to register
 * a payment provider's connection to an account, in order to e.g. use its wallet.
 * Implmentations should throw unchecked exceptions on any errors.
 * Implementations MUST be thread-safe.
 */
public interface PaymentProviderRegistrar {

    /**
     * Called when the Payment API Service wishes to check the link validity prior to saving  the
     * <code>accountId</code> - <code>registrationId</code> binding.
     * The <code>registrationId</code> should uniquely identify the account on the PPS. Implementations of
     * this method should do the following:
     *
     * <ol>
     * <li>Reach out to the PPS and verify that the <code>registrationId</code> exists.</li>
     * <li>Reach out to the VPAS to retrieve relevant information (anything that can be extracted
     * automatically from the connecting user credentials or the <code>accountId</code>, VPAS Account Statement
     *  backend might be useful).</li>
     * <li>If the VPAS <code>accountId</code>  and information about it stored on PPS match, then proceed to (3).
     * Otherwise either let the VPAS know that it should explicitly disconnect the account, or
     * throw an <code>UnknownAccountException</code>. The former can be done using
     * <code>ExternalComponentApiClient.disconnectAccountFromProvider</code>.</li>
     * <li>If the information about the provider account received from the PPS matches information we got
     * from VPAS about the VPAS <code>accountId</code> given when creating this object, do nothing.
     * Optionally, you can store the <code>registrationId</code> and <code>accountId</code> for future reference.</li>
     * </ol>
     *
     * This method must be idempotent - it may be called multiple times with the same accountId/registrationId
     * combination, only the first one is guaranteed to be followed by a successful call to
     * {@link #register(String accountId, String registrationId)}.
     *
     * @param externalAccountId The identifier of the PPS account to bind to.
     * @param registrationId The VPAS <code>accountId</code> to bind to.
     * @throws UnknownRegistrationException if the <code>registrationId</code> isn't valid.
     * @throws RegistrationFailedException if the <code>registrationId</code> cannot be verified or is invalid,
     * has expired or the provider returned an error
     */
    void preRegister(String externalAccountId, String registrationId);

    /**
     * Called when the Payment API Service wishes to register the
     * <code>accountId</code> - <code>registrationId</code> binding.
     * The <code>registrationId</code> should uniquely identify the account on the PPS. Implementations of
     * this method should do the following:
     *
     * <ol>
     * <li>Reach out to the PPS and verify that the <code>registrationId</code> exists.</li>
     * <li>Reach out to the VPAS to retrieve relevant information (anything that can be extracted
     * automatically from the connecting user credentials or the <code>accountId</code>, VPAS Account Statement
     *  backend might be useful).</li>
     * <li>If the VPAS <code>accountId</code>  and information about it stored on PPS match, then proceed to (3).
     * Otherwise either let the VPAS know that it should explicitly disconnect the account, or
     * throw an <code>UnknownAccountException</code>. The former can be done using
     * <code>ExternalComponentApiClient.disconnectAccountFromProvider</code>.</li>
     * <li>If the information about the provider account received from the PPS matches information we got
     * from VPAS about the VPAS <code>accountId</code> given when creating this object, do nothing.
     * Optionally, you can store the <code>registrationId</code> and <code>accountId</code> for future reference.</li>
     * </ol>
     *
     * This method must be idempotent - it may be called multiple times with the same accountId/registrationId
     * combination.
     *
     * @param externalAccountId The identifier of the PPS account to bind to.
     * @param registrationId The VPAS <code>accountId</code> to bind to.
     * @throws UnknownRegistrationException if the <code>registrationId</code> isn't valid.
     * @throws RegistrationFailedException if the <code>registrationId</code> cannot be verified or is invalid,
     * has expired or the provider returned an error
     */
    void register(String externalAccountId, String registrationId);

    /**
     * Called when the Payment API Service wishes to disconnect an external
     * account.
     * Implementations
     * <ul>
     *     <li>MUST tear all associations between the given <code>accountId</code>
     *     and <code>registrationId</code> on payment providers side,</li>
     *     <li>MUST throw an {@link UnknownAccountException} if the
     *     association doesn't exist, or</li>
     *     <li>MUST throw an {@link DisconnectionFailedException} if the
     *     the given compound cannot be disconnected</li>
     * </ul>
     *
     * The invariant that must be guaranteed for repeated calls
     * with the same <code>accountId</code> is analogous to
     * {@link PaymentProviderRegistrar#register(String, String)}.
     * @param accountId The identifier on the payment provider's side of the registration.
     */
    void disconnectAccount(String accountId);

    /**
     * @param accountId The identifier on the payment provider's side of the registration.
     * @return true if account on external side exists and is connected, false otherwise
     * @throws AccountDisconnectedException if the account exists and is disconnected
     * @throws UnknownAccountException if the account does not exist
     */
    boolean isAccountConnected(String accountId);
}
