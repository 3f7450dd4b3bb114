package com.bridalio.vault.paymentprovider.spi;

/**
 * This interface represents the contract for a {@link PaymentProvider} handling
 * balance management.
 * Implementations MUST be thread-safe.
 */
public interface BalanceManagementProvider {

    /**
     * @return Whether all deposit functionality described in this interface is supported.
     */
    boolean supportsDeposits();

    /**
     * Deposits money on an account. If an error occurs,
     * this method should return failed operation result, not an exception.
     * That only works for checked exceptions, unchecked exceptions
     * may terminate the request handling and return HTTP error response instead.
     *
     * @param depositRequest The deposit to perform.
     * @return The operation result.
     * @deprecated This method has been superseded by
     * {@link #deposit(DepositRequestWithMetadata)}.
     */
    @Deprecated
    OperationResult deposit(DepositRequest depositRequest);

    /**
     * Deposits money on an account, and associates metadata with the operation.
     * If an error occurs, this method should return failed operation result, not an exception.
     * That only works for checked exceptions, unchecked exceptions may terminate the request
     * handling and return HTTP error response instead.
     *
     * It is an error to call this method with {@link DepositRequestWithMetadata#getMetadata()} being null,
     * as it undermines the purpose of using this method instead of {@link #depositWithTransactionId(DepositRequestWithId)}.
     *
     * <p>A default implementation of this method, when given an instance of
     * {@link DepositRequestWithId}, is defined in this interface to be equivalent to
     * {@link #depositWithTransactionId(DepositRequestWithId)}.
     *
     * @param depositRequestWithMetadata The deposit to perform.
     * @return The operation result.
     */
    default OperationResult deposit(DepositRequestWithMetadata depositRequestWithMetadata) {
        // This relies on DepositRequestWithMetadata extending DepositRequestWithId. With both
        // defaults left in place, the calls go deposit(with metadata), then
        // depositWithTransactionId, then the abstract deposit(DepositRequest). The metadata and
        // transaction ID reach the implementation only if one of the two newer methods is
        // overridden.
        return depositWithTransactionId(depositRequestWithMetadata);
    }

    /**
     * @return Whether all withdrawal functionality described in this interface is supported.
     */
    boolean supportsWithdrawals();

    /**
     * Withdraws money from an account. If an error occurs,
     * this method should return failed operation result, not an exception.
     * That only works for checked exceptions, unchecked exceptions
     * may terminate the request handling and return HTTP error response instead.
     *
     * @param withdrawalRequest The withdrawal to perform.
     * @return The operation result.
     * @deprecated This method has been superseded by
     * {@link #withdraw(WithdrawalRequestWithMetadata)}.
     */
    @Deprecated
    OperationResult withdraw(WithdrawalRequest withdrawalRequest);

    /**
     * Withdraws money from an account, and associates metadata with the operation.
     * If an error occurs, this method should return failed operation result, not an exception.
     * That only works for checked exceptions, unchecked exceptions may terminate the request
     * handling and return HTTP error response instead.
     *
     * It is an error to call this method with {@link WithdrawalRequestWithMetadata#getMetadata()} being null,
     * as it undermines the purpose of using this method instead of {@link #withdrawWithTransactionId(WithdrawalRequestWithId)}.
     *
     * <p>A default implementation of this method, when given an instance of
     * {@link WithdrawalRequestWithId}, is defined in this interface to be equivalent to
     * {@link #withdrawWithTransactionId(WithdrawalRequestWithId)}.
     *
     * @param withdrawalRequestWithMetadata The withdrawal to perform.
     * @return The operation result.
     */
    default OperationResult withdraw(WithdrawalRequestWithMetadata withdrawalRequestWithMetadata) {
        // This follows the same chain as deposits: withdraw(with metadata), then
        // withdrawWithTransactionId, then the abstract withdraw(WithdrawalRequest). The metadata
        // is not seen unless one of the newer methods is overridden.
        return withdrawWithTransactionId(withdrawalRequestWithMetadata);
    }

    /**
     * Deposits money on an account, using an explicit transaction ID.
     * If an error occurs, this method should return failed operation result, not an exception.
     * That only works for checked exceptions, unchecked exceptions may terminate the request
     * handling and return HTTP error response instead.
     *
     * <p>The default implementation of this method unconditionally delegates to {@link #deposit(DepositRequest)},
     * i.e. it ignores the provided transaction ID, and is deprecated. Implementing or overriding this method is
     * not required.
     *
     * @param depositRequest The deposit to perform.
     * @return The operation result.
     * @deprecated This method has been superseded by
     * {@link #deposit(DepositRequestWithMetadata)}.
     */
    @Deprecated
    default OperationResult depositWithTransactionId(DepositRequestWithId depositRequest) {
        // The argument's static type is DepositRequestWithId, not DepositRequestWithMetadata, so
        // overload resolution picks the abstract deposit(DepositRequest) and never loops back into
        // deposit(DepositRequestWithMetadata). Widening this parameter to the metadata type would
        // make the call recurse until StackOverflowError.
        return deposit(depositRequest);
    }

    /**
     * Withdraws money from an account, using an explicit transaction ID.
     * If an error occurs, this method should return failed operation result, not an exception.
     * That only works for checked exceptions, unchecked exceptions may terminate the request
     * handling and return HTTP error response instead.
     *
     * <p>The default implementation of this method unconditionally delegates to {@link #withdraw(WithdrawalRequest)},
     * i.e. it ignores the provided transaction ID, and is deprecated. Implementing or overriding this method is
     * not required.
     *
     * @param withdrawalRequest The withdrawal to perform.
     * @return The operation result.
     * @deprecated This method has been superseded by
     * {@link #withdraw(WithdrawalRequestWithMetadata)}.
     */
    @Deprecated
    default OperationResult withdrawWithTransactionId(WithdrawalRequestWithId withdrawalRequest) {
        // The static type WithdrawalRequestWithId selects the abstract withdraw(WithdrawalRequest)
        // overload. A metadata-typed argument here would bind back to the metadata overload and
        // recurse.
        return withdraw(withdrawalRequest);
    }
}
