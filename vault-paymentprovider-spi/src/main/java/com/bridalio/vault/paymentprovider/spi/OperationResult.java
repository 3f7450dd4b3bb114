package com.bridalio.vault.paymentprovider.spi;

import java.io.Serializable;

/**
 * The result of an operation performed on a {@link PaymentProvider}, or the
 * respective {@link BalanceManagementProvider}.
 *
 * It is a value object holding the status of the operation and a result that is specific to the operation.
 * See booking-specific response statuses for various error conditions.
 */
public final class OperationResult implements Serializable {

    public static final long serialVersionUID = 1L;

    /**
     * The fields are not final, but within this class they are assigned only in the two factory
     * methods below.
     */
    private String id;

    private OperationStatus status;

    private String message;

    /**
     * The method gives a response on every transaction. This typically means a unique transaction ID
     * provided by a  {@link PaymentProvider}. On creation of an error (transaction failed with
     * a nonrecoverable error), the method returns an error code.
     *
     * @return The identifier of the operation.
     */
    public String getId() {
        return id;
    }

    /**
     * The response status is returned with each transaction. If the status is {@link OperationStatus#ERROR},
     * see {@link OperationResult#getMessage()} for the detailed information about failure.
     * @return The status of the operation.
     */
    public OperationStatus getStatus() {
        return status;
    }

    /**
     * An error message related to {@link OperationResult#getStatus()}.
     * @return The error message, or null for a successful result.
     */
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "OperationResult [id=" + id + ", status=" + status + ", message=" + message + "]";
    }

    /**
     * Factory method for error status; none of the parameters may be null.
     * @return The error result.
     * @param id The identifier of the operation.
     * @param status The status of the operation.
     * @param message The error message.
     */
    public static OperationResult error(String id, OperationStatus status, String message) {
        // All three values must be non-null. A null id, status or message throws
        // IllegalArgumentException rather than producing a partly filled result.
        if (!(message != null && status != null && id != null)) {
            throw new IllegalArgumentException("Invalid parameters, should not be null");
        }
        OperationResult ret = new OperationResult();
        ret.id = id;
        ret.status = status;
        ret.message = message;
        return ret;
    }

    /**
     * Factory method for success status; the id may not be null.
     * @return The successful result.
     * @param id The identifier of the operation.
     */
    public static OperationResult success(String id) {
        // Only the id is checked. A success result always carries status OK and a null message.
        if (id == null) {
            throw new IllegalArgumentException("Invalid parameters, id should not be null");
        }
        OperationResult ret = new OperationResult();
        ret.id = id;
        // message stays null, which is what getMessage() documents for a successful result.
        ret.status = OperationStatus.OK;
        return ret;
    }
}
