/*
 * Adds a metadata map to a refund request. PaymentProvider.refund is overloaded for this type; its
 * default casts to RefundRequest and calls the deprecated refund, so the default itself never
 * reads the map.
 */
package com.bridalio.vault.paymentprovider.spi;

import java.math.BigDecimal;
import java.util.Map;

public final class RefundRequestWithMetadata extends RefundRequest {

    public static final long serialVersionUID = 1L;

    private final Map<String, String> metadata;

    public RefundRequestWithMetadata(
            String accountId,
            String transactionId,
            String requestId,
            BigDecimal amount,
            String description,
            Map<String, String> metadata) {
        // All five refund fields go to the parent unchanged; only the map is stored here.
        super(accountId, transactionId, requestId, amount, description);
        this.metadata = metadata;
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }

    @Override
    public String getAccountId() {
        return super.getAccountId();
    }

    @Override
    public String getTransactionId() {
        return super.getTransactionId();
    }

    @Override
    public String getRequestId() {
        return super.getRequestId();
    }

    @Override
    public BigDecimal getAmount() {
        return super.getAmount();
    }

    @Override
    public String getDescription() {
        return super.getDescription();
    }

    @Override
    public String toString() {
        // Output nests the parent text, e.g. RefundRequestWithMetadata{RefundRequest [accountId=a,
        // transactionId=t, requestId=r, amount=1.50, description=d], metadata={}}.
        StringBuilder sb = new StringBuilder("RefundRequestWithMetadata{");
        sb.append(super.toString());
        sb.append(", metadata=").append(metadata);
        sb.append('}');
        return sb.toString();
    }
}
