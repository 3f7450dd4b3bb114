/*
 * Extends a deposit request with a caller-supplied transaction ID, the type
 * BalanceManagementProvider.depositWithTransactionId accepts; that method's default ignores the ID
 * and delegates to deposit(DepositRequest).
 */
package com.bridalio.vault.paymentprovider.spi;

import java.math.BigDecimal;

/**
 * @deprecated This class has been superseded by {@link DepositRequestWithMetadata}.
 */
@Deprecated
public class DepositRequestWithId extends DepositRequest {

    private static final long serialVersionUID = -3562995431247135073L;

    private final String transactionId;

    public DepositRequestWithId(
            String accountId,
            BigDecimal amount,
            String channel,
            String description,
            String transactionId) {

        super(accountId, amount, channel, description);
        this.transactionId = transactionId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    @Override
    public String toString() {
        // Keeps the parent's DepositRequest prefix and inserts transactionId after accountId, e.g.
        // DepositRequest [accountId=a, transactionId=t, amount=5.00, channel=c, description=d].
        return "DepositRequest [accountId=" + getAccountId() + ", transactionId=" + transactionId + ", amount=" + getAmount()
                + ", channel=" + getChannel() + ", description=" + getDescription() + "]";
    }
}
