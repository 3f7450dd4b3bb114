/*
 * Immutable, serializable holder of the account, amount, channel and description of a deposit,
 * passed to BalanceManagementProvider.deposit(DepositRequest) and extended by DepositRequestWithId
 * and DepositRequestWithMetadata.
 */
package com.bridalio.vault.paymentprovider.spi;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A request to deposit money.
 *
 * @deprecated This class has been superseded by {@link DepositRequestWithMetadata}.
 */
@Deprecated
public class DepositRequest implements Serializable {

    /**
     * Changing this value stops instances serialized under the old value from being deserialized.
     */
    public static final long serialVersionUID = 1L;

    private final String accountId;

    private final BigDecimal amount;

    private final String channel;

    private final String description;

    /**
     * No argument is checked, so any field may be null; toString then prints the word null for it.
     */
    public DepositRequest(String accountId, BigDecimal amount, String channel, String description) {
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
        return "DepositRequest [accountId=" + accountId + ", amount=" + amount + ", channel=" + channel
                + ", description=" + description + "]";
    }
}
