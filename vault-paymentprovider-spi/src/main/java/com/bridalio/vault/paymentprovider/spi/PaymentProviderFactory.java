package com.bridalio.vault.paymentprovider.spi;

/**
 * Implementations of this interface MUST be thread-safe.
 */
public interface PaymentProviderFactory {

    /**
     * @return The {@link PaymentProvider} for this implementation.
     */
    PaymentProvider getPaymentProvider();

    /**
     * @return The {@link BalanceManagementProvider} for this implementation, or null if the implementation
     * doesn't support balance management.
     */
    BalanceManagementProvider getBalanceManagementProvider();

    /**
     * @return The {@link DebtSettlementProvider} for this implementation, or null if the implementation
     * doesn't support debt settlements.
     */
    DebtSettlementProvider getDebtSettlementProvider();
}
