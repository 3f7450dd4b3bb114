/*
 * Unchecked exception holding only a message, so methods may throw it without declaring it.
 */
package com.bridalio.vault.paymentprovider.spi;

/**
 * See {@link PaymentProviderRegistrar}.
 */
public class AccountDisconnectedException extends RuntimeException {

    public static final long serialVersionUID = 1L;

    public AccountDisconnectedException(String message) {
        super(message);
    }
}
