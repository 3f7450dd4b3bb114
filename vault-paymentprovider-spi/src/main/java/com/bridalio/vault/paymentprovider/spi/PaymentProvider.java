package com.bridalio.vault.paymentprovider.spi;

/**
 * This interface represents the contract for a payment provider.
 * Implementations MUST be thread-safe.
 *
 *
 * <h3>Usage in Payment Provider Service</h3>
 * <p>In order to actually use a <code>PaymentProvider</code> implementation, that implementation must be
 * packaged into a <code>.jar</code> file, together with a file named <code>
 * com.bridalio.vault.paymentprovider.spi.PaymentProviderFactory</code>, located in <code>META-INF/services</code> (see
 * the standard Java ServiceLoader
 * documentation for details). This file must have one or more lines (without trailing or leading
 * whitespace), each specifying a top-level class implementing <code>PaymentProviderFactory</code>. One such class,
 * taken arbitrarily from the matching ones found on class path, will be loaded by the Payment Service.
 * It must then produce a <code>PaymentProvider</code> instance by invoking its <code>getPaymentProvider()</code>
 * method, which should in turn return a payment provider instance configured using details in its configuration file.
 *
 */
public interface PaymentProvider {

    /**
     * Returns balance information for the given account ID. If the account ID does not represent an existing account,
     * or an error happens while retrieving the balance, an unchecked exception MUST be thrown.
     *
     * See also {@link PaymentProviderFactory#getPaymentProvider()}.
     * @param accountInfoRequest the account ID used for retrieving the data.
     * @return The balance info.
     * @deprecated
     * This method has been superseded by  {@link #getBalance(BalanceInfoRequest accountInfoRequest)}.
     */
    @Deprecated
    BalanceInfo getBalance(String accountInfoRequest);

    /**
     * Returns balance information for the given account ID. If the account ID does not represent an existing account,
     * an unchecked exception MUST be thrown. A null request is passed on as a null account ID.
     *
     * @param accountInfoRequest the request used for retrieving the data.
     * @return The balance info.
     */
    default BalanceInfo getBalance(BalanceInfoRequest accountInfoRequest) {
        // A bare getBalance(null) would not compile, because null fits both the String and
        // BalanceInfoRequest overloads. The cast selects the deprecated String variant, so a null
        // request reaches it as a null account ID.
        if (accountInfoRequest == null) {
            return this.getBalance((String) null);
        }
        // Only the account ID is passed on. Any other data in the request is not seen by
        // implementations that override just the deprecated method.
        return getBalance(accountInfoRequest.getAccountId());
    }

    /**
     * Returns a resolution of the settlement holding the given transaction ID.
     * For Ecodes Reservation provider is used for
     * tracing resolution of the settlement.
     * The definition of this method is present here only for backward compatibility reasons,
     * because this interface is used in both balance and reservation providers.
     * Essentially, the default method MUST not be implemented, unless the provider
     * collocates the payment and balance management functionality.
     *
     * @param settlementInfoRequest the settlement info request.
     * @return The operation result.
     * @deprecated This method has been superseded by {@link #getSettlement(SettlementInfoRequestWithMetadata)}.
     */
    @Deprecated
    default OperationResult getSettlement(SettlementInfoRequest settlementInfoRequest) {
        // By default every transaction is treated as unknown, and the error's id is the request's
        // transaction ID rather than a provider-assigned one. OperationResult.error throws
        // IllegalArgumentException when that ID is null, and a null request throws
        // NullPointerException here.
        return OperationResult.error(
                        settlementInfoRequest.getTransactionId(),
                        OperationStatus.SETTLEMENT_NOT_FOUND,
                        "Settlement has not been found for the given transaction id.");
    }

    /**
     * Returns a resolution of the settlement holding the given transaction ID.
     * For Ecodes Reservation provider is used for
     * tracing resolution of the settlement.
     * The definition of this method is present here only for backward compatibility reasons,
     * because this interface is used in both balance and reservation providers.
     * Essentially, the default method MUST not be implemented, unless the provider
     * collocates the payment and balance management functionality.
     *
     * <p>A default implementation of this method, when given an instance of
     * {@link SettlementInfoRequest}, is defined in this interface to be equivalent to
     * {@link #getSettlement(SettlementInfoRequest)}.
     *
     * @param settlementInfoRequest the settlement info request.
     * @return The operation result.
     */
    default OperationResult getSettlement(SettlementInfoRequestWithMetadata settlementInfoRequest) {
        // The cast picks the deprecated overload; without it the call binds to this method and
        // recurses until StackOverflowError. Unless one of the two overloads is overridden, the
        // result is the SETTLEMENT_NOT_FOUND error above.
        return getSettlement((SettlementInfoRequest) settlementInfoRequest);
    }

    /**
     * Settles a payment from an account. If an error occurs,
     * this method should return failed operation result, not an exception.
     * That only works for checked exceptions, unchecked exceptions
     * may terminate the request handling and return HTTP error response instead.
     *
     * In most cases this method will be called after
     * {@link #reserve(ReservationRequest)}.
     *
     * See also {@link PaymentProviderFactory#getPaymentProvider()}.
     * @param paymentRequest The payment to settle.
     * @return The operation result.
     * @deprecated This method has been superseded by
     * {@link #pay(PaymentRequestWithMetadata)}.
     */
    @Deprecated
    OperationResult pay(PaymentRequest paymentRequest);

    /**
     * Settles a payment from an account, and associates metadata with the operation.
     * If an error occurs, this method should return failed operation result, not an exception.
     * That only works for checked exceptions, unchecked exceptions may terminate the request
     * handling and return HTTP error response instead.
     *
     * It is an error to call this method with {@link PaymentRequestWithMetadata#getMetadata()} being null,
     * as it undermines the purpose of using this method instead of {@link #pay(PaymentRequest)}.
     *
     * <p>A default implementation of this method, when given an instance of
     * {@link PaymentRequest}, is defined in this interface to be equivalent to
     * {@link #pay(PaymentRequest)}.
     *
     * @param paymentRequest  The payment to settle.
     * @return The operation result.
     */
    default OperationResult pay(PaymentRequestWithMetadata paymentRequest) {
        // The cast makes overload resolution choose the abstract pay(PaymentRequest); without it
        // this becomes unbounded self-recursion. Implementations that override only the deprecated
        // method receive the metadata request but never read its metadata.
        return pay((PaymentRequest) paymentRequest);
    }

    /**
     * Makes a reservation in an account, used for later settlement.
     * If an error occurs, this method should return failed operation result, not an exception.
     * That only works for checked exceptions, unchecked exceptions
     * may terminate the request handling and return HTTP error response instead.
     *
     * See also {@link PaymentProviderFactory#getPaymentProvider()}.
     * @param reservationRequest The payment to reserve.
     * @return The operation result.
     * @deprecated this method has been superseded by
     * {@link #reserve(ReservationRequestWithMetadata)}.
     */
    @Deprecated
    OperationResult reserve(ReservationRequest reservationRequest);

    /**
     * Makes a reservation in an account, used for later settlement,
     * and associates metadata with the operation.
     * If an error occurs, this method should return failed operation result, not an exception.
     * That only works for checked exceptions, unchecked exceptions
     * may terminate the request handling and return HTTP error response instead.
     *
     * It is an error to call this method with {@link ReservationRequestWithMetadata#getMetadata()} being
     * null, as it undermines the purpose of using this method instead of {@link #reserve(ReservationRequest)}.
     *
     * <p>A default implementation of this method, when given an instance of
     * {@link ReservationRequest}, is defined in this interface to be equivalent to
     * {@link #reserve(ReservationRequest)}.
     *
     * @param reservationRequest The payment to reserve.
     * @return The operation result.
     */
    default OperationResult reserve(ReservationRequestWithMetadata reservationRequest) {
        // The cast targets reserve(ReservationRequest), which avoids calling back into this
        // method. The deprecated variant can still read reservationId through the inherited
        // getter.
        return reserve((ReservationRequest) reservationRequest);
    }

    /**
     * Settles a reservation from an account. If an error occurs,
     * this method should return failed operation result, not an exception.
     * That only works for checked exceptions, unchecked exceptions
     * may terminate the request handling and return HTTP error response instead.
     *
     * See also {@link PaymentProviderFactory#getPaymentProvider()}.
     * @param settlementRequest The settlement to perform.
     * @return The operation result.
     * @deprecated this method has been replaced by
     * {@link #settle(SettlementRequestWithMetadata)}.
     *
     */
    @Deprecated
    OperationResult settle(SettlementRequest settlementRequest);

    /**
     * Settles a reservation from an account, and associates metadata with the operation.
     * If an error occurs, this method should return failed operation result, not an exception.
     * That only works for checked exceptions, unchecked exceptions
     * may terminate the request handling and return HTTP error response instead.
     *
     * It is an error to call this method with {@link SettlementRequestWithMetadata#getMetadata()} being null,
     * as it undermines the purpose of using this method instead of {@link #settle(SettlementRequest)}.
     *
     * <p>A default implementation of this method, when given an instance of
     * {@link SettlementRequest}, is defined in this interface to be equivalent to
     * {@link #settle(SettlementRequest)}.
     *
     * @param settlementRequest The settlement to perform.
     * @return The operation result.
     */
    default OperationResult settle(SettlementRequestWithMetadata settlementRequest) {
        // The cast selects settle(SettlementRequest); without it this method resolves to itself
        // and recurses until StackOverflowError. The deprecated variant sees account, transaction,
        // amount and description, but no metadata.
        return settle((SettlementRequest) settlementRequest);
    }

    /**
     * Cancels a reservation previously made with {@link #reserve(ReservationRequest)}.
     * If an error occurs, this method should return failed operation result, not an exception.
     * That only works for checked exceptions, unchecked exceptions
     * may terminate the request handling and return HTTP error response instead.
     *
     * See also {@link PaymentProviderFactory#getPaymentProvider()}.
     * @param cancellationRequest The settlement to cancel.
     * @return The operation result.
     * @deprecated this method has been replaced by {@link #cancel(CancellationRequestWithMetadata)}.
     */
    @Deprecated
    OperationResult cancel(CancellationRequest cancellationRequest);


    /**
     * Cancels a reservation previously made with {@link #reserve(ReservationRequest)}.
     * If an error occurs, this method should return failed operation result, not an exception.
     * That only works for checked exceptions, unchecked exceptions
     * may terminate the request handling and return HTTP error response instead.
     *
     * It is an error to call this method with {@link CancellationRequestWithMetadata#getMetadata()} being null,
     * as it undermines the purpose of using this method instead of {@link #cancel(CancellationRequest)}.
     *
     * <p>A default implementation of this method, when given an instance of
     * {@link CancellationRequest}, is defined in this interface to be equivalent to
     * {@link #cancel(CancellationRequest)}.
     *
     * @param cancellationRequest The settlement to cancel.
     * @return The operation result.
     */
    default OperationResult cancel(CancellationRequestWithMetadata cancellationRequest) {
        // The cast selects cancel(CancellationRequest), so an implementation of the deprecated
        // method gets transactionId and reservationId but no metadata. Without the cast this
        // method would call itself.
        return cancel((CancellationRequest) cancellationRequest);
    }

    /**
     * @return Whether all refund functionality described in this interface is supported.
     */
    boolean supportsRefunds();

    /**
     * Refunds a settlement to an account.
     * @param refundRequest The refund to perform.
     * @return The operation result.
     * @deprecated this method has been replaced by {@link #refund(RefundRequestWithMetadata)}.
     */
    @Deprecated
    OperationResult refund(RefundRequest refundRequest);

    /**
     * Refunds a settlement to an account, and associates metadata with the operation.
     * If an error occurs, this method should return failed operation result, not an exception.
     * That only works for checked exceptions, unchecked exceptions may terminate the request
     * handling and return HTTP error response instead.
     *
     * It is an error to call this method with {@link RefundRequestWithMetadata#getMetadata()} being null,
     * as it undermines the purpose of using this method instead of {@link #refund(RefundRequest)}.
     *
     * <p>A default implementation of this method, when given an instance of
     * {@link RefundRequest}, is defined in this interface to be equivalent to
     * {@link #refund(RefundRequest)}.
     *
     * @param refundRequest The refund to perform.
     * @return The operation result.
     */
    default OperationResult refund(RefundRequestWithMetadata refundRequest) {
        // The cast selects refund(RefundRequest); removing it makes this method call itself until
        // the stack overflows. The deprecated variant still sees requestId alongside
        // transactionId.
        return refund((RefundRequest) refundRequest);
    }
}
