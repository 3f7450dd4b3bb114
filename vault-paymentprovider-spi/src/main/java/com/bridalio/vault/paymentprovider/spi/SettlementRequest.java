/*
 * Immutable, serializable request to settle a reservation, carrying account id, transaction id,
 * amount and description exactly as given, with no validation of nulls or amount sign. It is
 * deprecated, but the contract test passes a SettlementRequestWithMetadata to
 * settle(SettlementRequest) and gets back the same object, so implementations of the old method
 * still receive metadata requests.
 */
package com.bridalio.vault.paymentprovider.spi;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A request to settle a reservation.
 *
 * @deprecated This class has been superseded by {@link SettlementRequestWithMetadata}.
 */
@Deprecated
public class SettlementRequest implements Serializable {

    public static final long serialVersionUID = 1L;

    private final String accountId;

    private final String transactionId;

    private final BigDecimal amount;

    private final String description;

    /**
     * In the contract test the settlement uses transaction t2, the same id as the reservation it
     * follows.
     */
    public SettlementRequest(String accountId, String transactionId, BigDecimal amount, String description) {
        this.accountId = accountId;
        this.transactionId = transactionId;
        this.amount = amount;
        this.description = description;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // Prints every field; null values appear as null.
        return "SettlementRequest [accountId=" + accountId + ", transactionId=" + transactionId + ", amount=" + amount
                + ", description=" + description + "]";
    }
}
