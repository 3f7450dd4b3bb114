/*
 * Adds a string-to-string metadata map to a cancellation request, which selects
 * PaymentProvider.cancel(CancellationRequestWithMetadata) by overload; that default casts back to
 * CancellationRequest and calls the deprecated cancel, so the default itself never reads the map.
 */
package com.bridalio.vault.paymentprovider.spi;

import java.util.Map;

public final class CancellationRequestWithMetadata extends CancellationRequest {

    public static final long serialVersionUID = 1L;

    private final Map<String, String> metadata;

    public CancellationRequestWithMetadata(
            String accountId,
            String transactionId,
            String description,
            Map<String, String> metadata) {
        // The four-argument form leaves the reservation ID null, the same as the parent's
        // three-argument constructor.
        this(accountId, transactionId, null, description, metadata);
    }

    public CancellationRequestWithMetadata(
            String accountId,
            String transactionId,
            String reservationId,
            String description,
            Map<String, String> metadata) {
        super(accountId, transactionId, reservationId, description);
        this.metadata = metadata;
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }

    @Override
    public String getAccountId() {
        return super.getAccountId();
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
        // Nests the parent's text, e.g. CancellationRequestWithMetadata{CancellationRequest
        // [accountId=a, transactionId=t, reservationId=null, description=d], metadata={k=v}}.
        final StringBuilder sb = new StringBuilder("CancellationRequestWithMetadata{");
        sb.append(super.toString());
        sb.append(", metadata=").append(metadata);
        sb.append('}');
        return sb.toString();
    }
}
