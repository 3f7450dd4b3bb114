/*
 * Adds a metadata map to a reservation request for
 * PaymentProvider.reserve(ReservationRequestWithMetadata), whose default casts back and calls the
 * deprecated reserve without reading the map. Two constructors mirror the parent's: one with a
 * reservation ID and one without.
 */
package com.bridalio.vault.paymentprovider.spi;

import java.math.BigDecimal;
import java.util.Map;

public final class ReservationRequestWithMetadata extends ReservationRequest {

    public static final long serialVersionUID = 1L;

    private final Map<String, String> metadata;

    /**
     * Parameter order is account, transaction, reservation, amount, description, the same as the
     * parent's five-argument constructor.
     */
    public ReservationRequestWithMetadata(
            String accountId,
            String transactionId,
            String reservationId,
            BigDecimal amount,
            String description,
            Map<String, String> metadata) {
        super(accountId, transactionId, reservationId, amount, description);
        this.metadata = metadata;
    }

    public ReservationRequestWithMetadata(
            String accountId,
            String transactionId,
            BigDecimal amount,
            String description,
            Map<String, String> metadata) {
        // Leaves the reservation ID null; the parent's documentation encourages one because
        // several reservations can share a transaction ID.
        this(accountId, transactionId, null, amount, description, metadata);
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }

    @Override
    public String getAccountId() {
        return super.getAccountId();
    }

    @Override
    public BigDecimal getAmount() {
        return super.getAmount();
    }

    @Override
    public String getTransactionId() {
        return super.getTransactionId();
    }

    @Override
    public String getReservationId() {
        return super.getReservationId();
    }

    @Override
    public String getDescription() {
        return super.getDescription();
    }

    @Override
    public String toString() {
        // Prints e.g. ReservationRequestWithMetadata{ReservationRequest [accountId=a, amount=2,
        // transactionId=t, reservationId=null, description=d], metadata={k=v}}.
        StringBuilder sb = new StringBuilder("ReservationRequestWithMetadata{");
        sb.append(super.toString());
        sb.append(", metadata=").append(metadata);
        sb.append('}');
        return sb.toString();
    }
}
