/*
 * Unchecked exception with only a message, so no throws clause is required.
 */
package com.bridalio.vault.paymentprovider.spi;

/**
 * See {@link PaymentProviderRegistrar}.
 */
public class UnknownRegistrationException extends RuntimeException {

    public static final long serialVersionUID = 1L;

    public UnknownRegistrationException(String message) {
        super(message);
    }
}
