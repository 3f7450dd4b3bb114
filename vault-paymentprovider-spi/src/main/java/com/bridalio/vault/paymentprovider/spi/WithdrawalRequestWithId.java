/*
 * Extends a withdrawal request with a caller-supplied transaction ID, the type
 * BalanceManagementProvider.withdrawWithTransactionId accepts; that method's default ignores the
 * ID and delegates to withdraw(WithdrawalRequest).
 */
package com.bridalio.vault.paymentprovider.spi;

import java.math.BigDecimal;

/**
 * @deprecated This class has been superseded by {@link WithdrawalRequestWithMetadata}.
 */
@Deprecated
public class WithdrawalRequestWithId extends WithdrawalRequest {

    private static final long serialVersionUID = 5953733366154113689L;

    private final String transactionId;

    public WithdrawalRequestWithId(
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
        // Keeps the WithdrawalRequest prefix and inserts transactionId after accountId, e.g.
        // WithdrawalRequest [accountId=a, transactionId=t, amount=3, channel=c, description=d].
        return "WithdrawalRequest [accountId=" + getAccountId() + ", transactionId=" + transactionId + ", amount=" + getAmount()
                + ", channel=" + getChannel() + ", description=" + getDescription() + "]";
    }
}
