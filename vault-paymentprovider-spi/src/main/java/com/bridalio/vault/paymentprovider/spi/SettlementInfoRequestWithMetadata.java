/*
 * Adds a metadata map to a settlement lookup by account and transaction ID;
 * PaymentProvider.getSettlement's default for this type falls back to the base lookup, whose
 * default answers SETTLEMENT_NOT_FOUND.
 */
package com.bridalio.vault.paymentprovider.spi;

import java.util.Map;

public class SettlementInfoRequestWithMetadata extends SettlementInfoRequest {

    private final Map<String, String> metadata;

    /**
     * A null transactionId makes that default getSettlement throw IllegalArgumentException,
     * because OperationResult.error rejects a null id.
     */
    public SettlementInfoRequestWithMetadata(String accountId, String transactionId, Map<String, String> metadata) {
        super(accountId, transactionId);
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
    public String toString() {
        StringBuilder sb = new StringBuilder("SettlementInfoRequestWithMetadata{");
        sb.append(super.toString());
        sb.append(", metadata=").append(metadata);
        sb.append('}');
        return sb.toString();
    }
}
