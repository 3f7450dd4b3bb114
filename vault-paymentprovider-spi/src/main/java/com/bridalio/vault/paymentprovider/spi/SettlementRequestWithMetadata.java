/*
 * Adds a metadata map to a request that settles an earlier reservation;
 * PaymentProvider.settle(SettlementRequestWithMetadata) by default casts back to SettlementRequest
 * and calls the deprecated settle, so the default itself never reads the map.
 */
package com.bridalio.vault.paymentprovider.spi;

import java.math.BigDecimal;
import java.util.Map;

public final class SettlementRequestWithMetadata extends SettlementRequest {

    private final Map<String, String> metadata;

    public SettlementRequestWithMetadata(
            String accountId,
            String transactionId,
            BigDecimal amount,
            String description,
            Map<String, String> metadata) {
        // Account, transaction, amount and description pass to the parent in the same order they
        // are received.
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
        // Output is the parent text wrapped as SettlementRequestWithMetadata{..., metadata=...}.
        StringBuilder sb = new StringBuilder("SettlementRequestWithMetadata{");
        sb.append(super.toString());
        sb.append(", metadata=").append(metadata);
        sb.append('}');
        return sb.toString();
    }
}
