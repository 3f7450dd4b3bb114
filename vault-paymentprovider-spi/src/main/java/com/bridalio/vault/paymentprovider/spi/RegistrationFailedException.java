/*
 * Unchecked exception that carries a message and needs no throws clause.
 */
package com.bridalio.vault.paymentprovider.spi;

/**
 * See {@link PaymentProviderRegistrar}.
 */
public class RegistrationFailedException extends RuntimeException {

    public static final long serialVersionUID = 1L;

    public RegistrationFailedException(String message) {
        super(message);
    }
}
