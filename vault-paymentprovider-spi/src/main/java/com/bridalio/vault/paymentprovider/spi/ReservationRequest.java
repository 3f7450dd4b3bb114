package com.bridalio.vault.paymentprovider.spi;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A request to reserve the specified amount on an account.
 * Having a reservation ID is encouraged, since it uniquely identifies the reservation for
 * future reference, especially when more reservations are made for a single transaction ID.
 *
 * @deprecated This class has been superseded by {@link ReservationRequestWithMetadata}.
 */
@Deprecated
public class ReservationRequest implements Serializable {

    /**
     * Part of the serialized form; changing it breaks deserialization of reservations serialized
     * earlier.
     */
    public static final long serialVersionUID = 1L;

    private final String accountId;

    private final BigDecimal amount;

    private final String transactionId;

    private final String reservationId;

    private final String description;

    /**
     * The parameter order differs from the field order: transactionId and reservationId come
     * before amount. Nothing is null-checked.
     */
    public ReservationRequest(String accountId, String transactionId, String reservationId, BigDecimal amount, String description) {
        this.accountId = accountId;
        this.amount = amount;
        this.transactionId = transactionId;
        this.reservationId = reservationId;
        this.description = description;
    }

    /**
     * @param accountId The account where the reservation will be placed.
     * @param transactionId The physical transactionId
     * @param amount The amount to be reserved
     * @param description Optional description of the reservation.
     */
    public ReservationRequest(String accountId, String transactionId, BigDecimal amount, String description) {
        // Leaves reservationId null, so the reservation is known only by its transaction ID. That
        // ID alone is ambiguous when one transaction holds several reservations.
        this(accountId, transactionId, null, amount, description);
    }

    public String getAccountId() {
        return accountId;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getReservationId() {
        return reservationId;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "ReservationRequest [accountId=" + accountId + ", amount=" + amount + ", transactionId=" + transactionId
                + ", reservationId=" + reservationId + ", description=" + description + "]";
    }

}
