package com.bridalio.vault.paymentprovider.spi;

import java.io.Serializable;

/**
 * A request to cancel a reservation.
 *
 * @deprecated This class has been superseded by {@link CancellationRequestWithMetadata}.
 */
@Deprecated
public class CancellationRequest implements Serializable {

    /**
     * Part of the serialized form; changing it breaks deserialization of requests serialized
     * earlier.
     */
    public static final long serialVersionUID = 1L;

    private final String accountId;

    private final String transactionId;

    private final String reservationId;

    private final String description;

    /**
     * Nothing is null-checked. reservationId is optional and narrows the cancellation to one
     * reservation when a transaction holds several.
     */
    public CancellationRequest(String accountId, String transactionId, String reservationId, String description) {
        this.accountId = accountId;
        this.transactionId = transactionId;
        this.reservationId = reservationId;
        this.description = description;
    }

    /**
     * @param accountId The account where the reservation is placed.
     * @param transactionId The reservation to cancel.
     * @param description Description of the reservation cancellation.
     */
    public CancellationRequest(String accountId, String transactionId, String description) {
        // Leaves reservationId null, so the reservation is identified by transaction ID alone.
        this(accountId, transactionId, null, description);
    }

    public String getAccountId() {
        return accountId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Has to be used together with transaction id. It is possible to reserve multiple reservations on one transaction.
     */
    public String getReservationId() {
        return reservationId;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "CancellationRequest [accountId=" + accountId + ", transactionId=" + transactionId + ", reservationId="
                + reservationId + ", description=" + description + "]";
    }
}
