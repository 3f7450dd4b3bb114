/*
 * Pairs a payment request with a metadata map so PaymentProvider.pay selects its metadata
 * overload; the default of that overload casts back to PaymentRequest and calls the deprecated
 * pay, so the default itself never reads the map.
 */
package com.bridalio.vault.paymentprovider.spi;

import java.math.BigDecimal;
import java.util.Map;

public final class PaymentRequestWithMetadata extends PaymentRequest {

    public static final long serialVersionUID = 1L;

    private final Map<String, String> metadata;

    public PaymentRequestWithMetadata(
            String accountId,
            String transactionId,
            BigDecimal amount,
            String description,
            Map<String, String> metadata) {
        // Account, transaction ID, amount and description reach the superclass constructor in the
        // order received; only the map is stored here.
        super(accountId, transactionId, amount, description);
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
    public BigDecimal getAmount() {
        return super.getAmount();
    }

    @Override
    public String getTransactionId() {
        return super.getTransactionId();
    }

    @Override
    public String getDescription() {
        return super.getDescription();
    }

    @Override
    public String toString() {
        // The superclass text is embedded as is, followed by the map's own toString.
        StringBuilder sb = new StringBuilder("PaymentRequestWithMetadata{");
        sb.append(super.toString());
        sb.append(", metadata=").append(metadata);
        sb.append('}');
        return sb.toString();
    }
}
