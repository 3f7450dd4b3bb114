/*
 * Checks the provider contract from the side of an old plug-in that implements only the deprecated
 * request methods. One test sends the metadata variant of each request through the typed calls and
 * verifies each arrives at the old method as the identical object, in call order. A second test
 * exercises the inherited getSettlement and getBalance(BalanceInfoRequest) without overriding
 * them, and a third confirms that OperationResult factories reject each null argument with
 * IllegalArgumentException.
 */
package com.bridalio.vault.paymentprovider.spi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class PaymentProviderContractTest {

    /**
     * Implements only the deprecated abstract methods, as a plug-in written before the metadata
     * requests does, and records what reaches it.
     */
    static class LegacyProvider implements PaymentProvider, BalanceManagementProvider, DebtSettlementProvider {

        /**
         * Records, in call order, each request object or, for getBalance(String), the account id;
         * tests compare it by identity and position.
         */
        final List<Object> received = new ArrayList<>();

        /**
         * Common sink for every request method; success("id") gives status OK and a null message,
         * which the first test asserts.
         */
        private OperationResult receive(Object request) {
            received.add(request);
            return OperationResult.success("id");
        }

        @Override
        public BalanceInfo getBalance(String accountId) {
            received.add(accountId);
            // The balance value is never inspected; the call exists only to record the account id.
            return new BalanceInfo(BigDecimal.ONE, null);
        }

        @Override
        public OperationResult pay(PaymentRequest request) {
            return receive(request);
        }

        @Override
        public OperationResult reserve(ReservationRequest request) {
            return receive(request);
        }

        @Override
        public OperationResult settle(SettlementRequest request) {
            return receive(request);
        }

        @Override
        public OperationResult cancel(CancellationRequest request) {
            return receive(request);
        }

        @Override
        public boolean supportsRefunds() {
            return true;
        }

        @Override
        public OperationResult refund(RefundRequest request) {
            return receive(request);
        }

        @Override
        public boolean supportsDeposits() {
            return true;
        }

        @Override
        public OperationResult deposit(DepositRequest request) {
            return receive(request);
        }

        @Override
        public boolean supportsWithdrawals() {
            return true;
        }

        @Override
        public OperationResult withdraw(WithdrawalRequest request) {
            return receive(request);
        }

        @Override
        public OperationResult settleDebt(DebtSettlementRequest request) {
            return receive(request);
        }
    }

    @Test
    void metadataRequestsReachTheDeprecatedMethods() {
        LegacyProvider provider = new LegacyProvider();
        // One map is shared by all eight requests, since only delivery is checked, not metadata
        // content.
        Map<String, String> metadata = Map.of("k", "v");
        BigDecimal amount = BigDecimal.TEN;
        // Each entry is built with a metadata subtype, and transaction t2 is shared by the
        // reservation and settlement entries.
        List<Object> requests = Arrays.asList(
                new PaymentRequestWithMetadata("a", "t1", amount, "d", metadata),
                new ReservationRequestWithMetadata("a", "t2", amount, "d", metadata),
                new SettlementRequestWithMetadata("a", "t2", amount, "d", metadata),
                new CancellationRequestWithMetadata("a", "t3", "d", metadata),
                new RefundRequestWithMetadata("a", "t1", "r1", amount, "d", metadata),
                new DepositRequestWithMetadata("a", amount, "c", "d", "t4", metadata),
                new WithdrawalRequestWithMetadata("a", amount, "c", "d", "t5", metadata),
                new DebtSettlementRequestWithMetadata("a", "t6", amount, "d", metadata));

        // The list holds Object, so each element is cast back; the cast's static type decides
        // which overload the call binds to.
        provider.pay((PaymentRequestWithMetadata) requests.get(0));
        provider.reserve((ReservationRequestWithMetadata) requests.get(1));
        provider.settle((SettlementRequestWithMetadata) requests.get(2));
        provider.cancel((CancellationRequestWithMetadata) requests.get(3));
        provider.refund((RefundRequestWithMetadata) requests.get(4));
        provider.deposit((DepositRequestWithMetadata) requests.get(5));
        provider.withdraw((WithdrawalRequestWithMetadata) requests.get(6));
        OperationResult result = provider.settleDebt((DebtSettlementRequestWithMetadata) requests.get(7));

        // Equal sizes show each call was recorded exactly once, and assertSame shows the object
        // itself, in the same position, reached the old method.
        assertEquals(requests.size(), provider.received.size());
        for (int i = 0; i < requests.size(); i++) {
            assertSame(requests.get(i), provider.received.get(i));
        }
        // Only the last result is checked; it comes from receive, so OK with no message.
        assertEquals(OperationStatus.OK, result.getStatus());
        assertNull(result.getMessage());
    }

    @Test
    void defaultSettlementAndBalanceMethods() {
        LegacyProvider provider = new LegacyProvider();

        // getSettlement is not overridden, so this runs the interface default, which reports
        // SETTLEMENT_NOT_FOUND and echoes the transaction id t7 without touching received.
        OperationResult settlement = provider.getSettlement(new SettlementInfoRequestWithMetadata("a", "t7", Map.of()));
        // The inherited getBalance(BalanceInfoRequest) forwards the account id to
        // getBalance(String), recording acc.
        provider.getBalance(new BalanceInfoRequest("acc"));
        // The cast selects the request overload for null; the default passes a null account id on
        // instead of throwing.
        provider.getBalance((BalanceInfoRequest) null);

        assertEquals(OperationStatus.SETTLEMENT_NOT_FOUND, settlement.getStatus());
        assertEquals("t7", settlement.getId());
        // received holds exactly acc then null, proving getSettlement recorded nothing and both
        // balance calls arrived in order.
        assertEquals(Arrays.asList("acc", null), provider.received);
    }

    @Test
    void operationResultRefusesNulls() {
        // Each argument is tested alone: a null id in success, and a null id, status or message in
        // error, must each throw, while success stores a null message.
        assertThrows(IllegalArgumentException.class, () -> OperationResult.success(null));
        assertThrows(IllegalArgumentException.class, () -> OperationResult.error(null, OperationStatus.ERROR, "m"));
        assertThrows(IllegalArgumentException.class, () -> OperationResult.error("id", null, "m"));
        assertThrows(IllegalArgumentException.class, () -> OperationResult.error("id", OperationStatus.ERROR, null));
    }
}
