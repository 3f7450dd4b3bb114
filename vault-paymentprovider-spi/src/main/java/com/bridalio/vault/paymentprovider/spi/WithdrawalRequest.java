/*
 * Immutable, serializable holder of the account, amount, channel and description of a withdrawal,
 * passed to BalanceManagementProvider.withdraw(WithdrawalRequest) and extended by
 * WithdrawalRequestWithId and WithdrawalRequestWithMetadata.
 */
package com.bridalio.vault.paymentprovider.spi;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A request to withdraw money.
 *
 * @deprecated This class has been superseded by {@link WithdrawalRequestWithMetadata}.
 */
@Deprecated
public class WithdrawalRequest implements Serializable {

    /**
     * Changing this value stops previously serialized instances from being deserialized.
     */
    public static final long serialVersionUID = 1L;

    private final String accountId;

    private final BigDecimal amount;

    private final String channel;

    private final String description;

    /**
     * No argument is checked; a null amount or account reaches the provider as is and prints as
     * null.
     */
    public WithdrawalRequest(String accountId, BigDecimal amount, String channel, String description) {
        this.accountId = accountId;
        this.amount = amount;
        this.channel = channel;
        this.description = description;
    }

    public String getAccountId() {
        return accountId;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getChannel() {
        return channel;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "WithdrawalRequest [accountId=" + accountId + ", amount=" + amount + ", channel=" + channel + ", description="
                + description + "]";
    }
}
