/*
 * Immutable, serializable holder for one account id used in balance lookups; the id is stored
 * without any check, so a null or empty id passes through.
 */
package com.bridalio.vault.paymentprovider.spi;

import java.io.Serializable;

/**
 * A request for the balance of an account.
 */
public class BalanceInfoRequest implements Serializable {

    public static final long serialVersionUID = 1L;

    private final String accountId;

    public BalanceInfoRequest(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }

    @Override
    public String toString() {
        // The id is printed as is, so a null id appears as the text null.
        return "BalanceInfoRequest [accountId=" + accountId + "]";
    }
}
