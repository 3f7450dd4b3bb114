package com.bridalio.vault.paymentprovider.spi;

/**
 * Represents operation result statuses.
 */
public enum OperationStatus {
    /**
     * The transaction has been successfully processed.
     */
    OK,

    /**
     * Settlement info for the given transactionId does not exist
     * in case of Ecodes reservation Provider.
     */
    SETTLEMENT_NOT_FOUND,

    /**
     * The payment was refused because of insufficient account balance.
     */
    INSUFFICIENT_BALANCE,

    /**
     * The transaction ID belonging to the given reservationId was not found. The reservationId does not exist.
     */
    TRANSACTION_NOT_FOUND,

    /**
     * The reservation ID was not found.
     */
    RESERVATION_NOT_FOUND,

    /**
     * The specified account was not found.
     */
    ACCOUNT_NOT_FOUND,

    /**
     * A general error occurred during transaction processing. An error message gives details about the error.
     */
    ERROR
}
