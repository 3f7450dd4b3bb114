/*
 * Unchecked exception with only a message, thrown without being declared by callers.
 */
package com.bridalio.vault.paymentprovider.spi;

/**
 * See {@link PaymentProviderRegistrar}.
 */
public class DisconnectionFailedException extends RuntimeException {

    public static final long serialVersionUID = 1L;

    public DisconnectionFailedException(String message) {
        super(message);
    }
}
