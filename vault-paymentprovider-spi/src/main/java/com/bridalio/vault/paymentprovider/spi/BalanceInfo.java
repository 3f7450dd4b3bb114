package com.bridalio.vault.paymentprovider.spi;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Information about the balance on a particular account in a {@link PaymentProvider}, as provided by
 * {@link PaymentProvider#getBalance(String)}.
 */
public final class BalanceInfo implements Serializable {

    /**
     * Part of the serialized form; changing it makes instances serialized before the change fail
     * to deserialize.
     */
    public static final long serialVersionUID = 1L;

    private final BigDecimal availableAmount;

    private final BigDecimal reservedAmount;

    /**
     * Creates a new instance.
     * @param availableAmount The amount available for spending.
     * @param reservedAmount The total amount reserved.
     */
    public BalanceInfo(BigDecimal availableAmount, BigDecimal reservedAmount) {
        // Only availableAmount is checked. reservedAmount is stored as given and may be null when
        // the provider does not support reservations.
        if (availableAmount == null) {
            throw new IllegalArgumentException("availableAmount must not be null");
        }
        this.availableAmount = availableAmount;
        this.reservedAmount = reservedAmount;
    }

    /**
     * @return The amount available for spending.
     */
    public BigDecimal getAvailableAmount() {
        return availableAmount;
    }

    /**
     * @return The total amount reserved. If the payment provider doesn't
     * support reservations, this method MAY return null.
     */
    public BigDecimal getReservedAmount() {
        return reservedAmount;
    }

    @Override
    public String toString() {
        return "BalanceInfo [availableAmount=" + availableAmount + ", reservedAmount=" + reservedAmount + "]";
    }
}
