package com.bridalio.vault.paymentprovider.spi;

import java.io.Serializable;

/**
 * A request for the resolution of a settlement.
 *
 * @deprecated This class has been superseded by {@link SettlementInfoRequestWithMetadata}.
 */
@Deprecated
public class SettlementInfoRequest implements Serializable {

    public static final long serialVersionUID = 1L;

    private final String accountId;

    private final String transactionId;

    public SettlementInfoRequest(String accountId, String transactionId) {
        this.accountId = accountId;
        this.transactionId = transactionId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    @Override
    public String toString() {
        return "SettlementInfoRequest [accountId=" + accountId + ", transactionId=" + transactionId + "]";
    }
}
