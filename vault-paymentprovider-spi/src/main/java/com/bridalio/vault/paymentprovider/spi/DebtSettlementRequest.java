/*
 * Immutable, serializable value that carries an account id, a transaction id, an amount and a
 * description for a debt settlement. The constructor stores every argument without checks, so
 * nulls, zero or negative amounts pass through to whichever provider receives it. Although
 * deprecated, it is still the base class of DebtSettlementRequestWithMetadata, so a settleDebt
 * method that takes this type also accepts the metadata variant.
 */
package com.bridalio.vault.paymentprovider.spi;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A request to settle a debt on a provider account.
 *
 * @deprecated This class has been superseded by {@link DebtSettlementRequestWithMetadata}.
 */
@Deprecated
public class DebtSettlementRequest implements Serializable {

    public static final long serialVersionUID = 1L;

    private final String accountId;

    private final String transactionId;

    /**
     * BigDecimal keeps the caller's scale, so 10 and 10.00 are stored and printed differently.
     */
    private final BigDecimal amount;

    private final String description;

    public DebtSettlementRequest(String accountId, String transactionId, BigDecimal amount, String description) {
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
        // This output is embedded whole in the subclass toString, so changing the format changes
        // both.
        return "DebtSettlementRequest [accountId=" + accountId + ", transactionId=" + transactionId + ", amount=" + amount
                + ", description=" + description + "]";
    }
}
