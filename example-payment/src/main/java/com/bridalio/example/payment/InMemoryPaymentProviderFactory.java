/*
 * Hands out one InMemoryPaymentProvider for all three contracts, so balances, reservations and
 * payments made through any of them are seen by the others.
 */
package com.bridalio.example.payment;

import com.bridalio.vault.paymentprovider.spi.BalanceManagementProvider;
import com.bridalio.vault.paymentprovider.spi.DebtSettlementProvider;
import com.bridalio.vault.paymentprovider.spi.PaymentProvider;
import com.bridalio.vault.paymentprovider.spi.PaymentProviderFactory;

/**
 * Registered in META-INF/services; one in-memory provider serves all three contracts.
 */
public class InMemoryPaymentProviderFactory implements PaymentProviderFactory {

    /**
     * Created with the factory; each getter returns this instance, so two factory instances keep
     * separate accounts.
     */
    private final InMemoryPaymentProvider provider = new InMemoryPaymentProvider();

    @Override
    public PaymentProvider getPaymentProvider() {
        return provider;
    }

    @Override
    public BalanceManagementProvider getBalanceManagementProvider() {
        return provider;
    }

    @Override
    public DebtSettlementProvider getDebtSettlementProvider() {
        return provider;
    }
}
