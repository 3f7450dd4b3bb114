/*
 * Immutable, serializable description of a refund against an earlier transaction, consumed by
 * PaymentProvider.refund(RefundRequest) and extended by RefundRequestWithMetadata; it carries both
 * the transaction ID being refunded and a separate request ID.
 */
package com.bridalio.vault.paymentprovider.spi;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A request to refund a transaction.
 *
 * @deprecated This class has been superseded by {@link RefundRequestWithMetadata}.
 */
@Deprecated
public class RefundRequest implements Serializable {

    public static final long serialVersionUID = 1L;

    private final String accountId;

    private final String transactionId;

    /**
     * A second identifier, independent of transactionId; the constructor takes it third, between
     * the transaction ID and the amount.
     */
    private final String requestId;

    private final BigDecimal amount;

    private final String description;

    /**
     * Nothing is validated here; null or negative amounts pass through to the provider unchanged.
     */
    public RefundRequest(String accountId, String transactionId, String requestId, BigDecimal amount, String description) {
        this.accountId = accountId;
        this.transactionId = transactionId;
        this.requestId = requestId;
        this.amount = amount;
        this.description = description;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getRequestId() {
        return requestId;
    }

    public BigDecimal getAmount() {
        return amount;
    }


    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "RefundRequest [accountId=" + accountId + ", transactionId=" + transactionId + ", requestId=" + requestId + ", amount="
                + amount + ", description=" + description + "]";
    }
}
