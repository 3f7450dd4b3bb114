/*
 * Carries a deposit with a transaction ID plus a metadata map. Passed to
 * BalanceManagementProvider.deposit, it picks the metadata overload as the most specific; that
 * default calls depositWithTransactionId, whose default calls deposit(DepositRequest), so neither
 * default reads the map or the transaction ID.
 */
package com.bridalio.vault.paymentprovider.spi;

import java.math.BigDecimal;
import java.util.Map;

public class DepositRequestWithMetadata extends DepositRequestWithId {

    /**
     * Each class in the serializable chain keeps its own UID, separate from the parent's value.
     */
    public static final long serialVersionUID = 1L;

    private final Map<String, String> metadata;

    public DepositRequestWithMetadata(
            String accountId,
            BigDecimal amount,
            String channel,
            String description,
            String transactionId,
            Map<String, String> metadata) {
        super(accountId, amount, channel, description, transactionId);
        this.metadata = metadata;
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }

    @Override
    public String getTransactionId() {
        return super.getTransactionId();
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
    public String getChannel() {
        return super.getChannel();
    }

    @Override
    public String getDescription() {
        return super.getDescription();
    }

    @Override
    public String toString() {
        // Wraps the DepositRequestWithId text, so the output reads
        // DepositRequestWithMetadata{DepositRequest [...], metadata={...}}.
        final StringBuilder sb = new StringBuilder("DepositRequestWithMetadata{");
        sb.append(super.toString());
        sb.append(", metadata=").append(metadata);
        sb.append('}');
        return sb.toString();
    }
}
