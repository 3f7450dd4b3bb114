/*
 * Unchecked exception with a message only; callers need not declare it.
 */
package com.bridalio.vault.paymentprovider.spi;

/**
 * See {@link PaymentProviderRegistrar}.
 */
public class UnknownAccountException extends RuntimeException {

    public static final long serialVersionUID = 1L;

    public UnknownAccountException(String message) {
        super(message);
    }
}
