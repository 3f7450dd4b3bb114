package com.bridalio.vault.paymentprovider.spi;

/**
 * This interface represents the contract for a {@link PaymentProvider} handling
 * debt settlements to a provider account.
 * Implementations MUST be thread-safe.
 */
public interface DebtSettlementProvider {

    /**
     * Settles a debt on a provider account representing a different account, i.e. the provider creates a receivable
     * account, optionally deposits moneywhen the debt is settled. If an error occurs,
     * this method should return failed operation result, not an exception.
     * That only works for checked exceptions, unchecked exceptions
     * may terminate the request handling and return HTTP error response instead.
     *
     * @param request The debt settlement to perform.
     * @return The operation result.
     * @deprecated This method has been superseded by
     * {@link #settleDebt(DebtSettlementRequestWithMetadata)}.
     */
    @Deprecated
    OperationResult settleDebt(DebtSettlementRequest request);

    /**
     * Settles a debt on a provider account representing a different account, i.e. the provider creates a receivable
     * account, optionally deposits moneywhen the debt is settled. If an error occurs,
     * this method should return failed operation result, not an exception.
     * That only works for checked exceptions, unchecked exceptions
     * may terminate the request handling and return HTTP error response instead.
     *
     * <p>A default implementation of this method, when given an instance of
     * {@link DebtSettlementRequest}, is defined in this interface to be equivalent to
     * {@link #settleDebt(DebtSettlementRequest)}.
     *
     * @param request The debt settlement to perform.
     * @return The operation result.
     */
    default OperationResult settleDebt(DebtSettlementRequestWithMetadata request) {
        // The cast makes overload resolution pick the abstract settleDebt(DebtSettlementRequest).
        // Without it the call binds to this same method and recurses until StackOverflowError. An
        // implementation that overrides only the deprecated method therefore also receives
        // metadata requests, with the metadata unread.
        return settleDebt((DebtSettlementRequest) request);
    }
}
