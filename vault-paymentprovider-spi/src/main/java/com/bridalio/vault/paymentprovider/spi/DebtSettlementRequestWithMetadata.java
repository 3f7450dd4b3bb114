/*
 * Extends the deprecated debt settlement request with a map of string metadata and inherits the
 * four base fields. Because it is a subtype, code written against DebtSettlementRequest receives
 * these instances as they are, which the contract test checks with assertSame.
 */
package com.bridalio.vault.paymentprovider.spi;

import java.math.BigDecimal;
import java.util.Map;

public final class DebtSettlementRequestWithMetadata extends DebtSettlementRequest {

    public static final long serialVersionUID = 1L;

    private final Map<String, String> metadata;

    public DebtSettlementRequestWithMetadata(
            String accountId,
            String transactionId,
            BigDecimal amount,
            String description,
            Map<String, String> metadata) {
        super(accountId, transactionId, amount, description);
        // The map reference is kept as passed, not copied, so later changes by the caller show
        // through getMetadata; null is accepted.
        this.metadata = metadata;
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }

    /**
     * These overrides only call the base getters, so behaviour matches the parent.
     */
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
        // For account a, transaction t6, amount 10, description d and metadata {k=v} this yields
        // DebtSettlementRequestWithMetadata{DebtSettlementRequest [accountId=a, transactionId=t6,
        // amount=10, description=d], metadata={k=v}}.
        StringBuilder sb = new StringBuilder("DebtSettlementRequestWithMetadata{");
        sb.append(super.toString());
        sb.append(", metadata=").append(metadata);
        sb.append('}');
        return sb.toString();
    }
}
