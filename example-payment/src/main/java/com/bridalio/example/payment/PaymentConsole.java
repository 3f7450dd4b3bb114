/*
 * Reads operation lines from standard input, sends each one to the first PaymentProviderFactory
 * that ServiceLoader finds, and prints the trimmed line with its result or with the runtime
 * exception it raised. main reads the lines, numbers them and keeps the loop going; run picks the
 * provider and request type from the first word. Each request carries metadata with the line
 * number, and the same number forms its description.
 */
package com.bridalio.example.payment;

import com.bridalio.vault.paymentprovider.spi.BalanceInfoRequest;
import com.bridalio.vault.paymentprovider.spi.BalanceManagementProvider;
import com.bridalio.vault.paymentprovider.spi.CancellationRequestWithMetadata;
import com.bridalio.vault.paymentprovider.spi.DebtSettlementRequestWithMetadata;
import com.bridalio.vault.paymentprovider.spi.DepositRequestWithMetadata;
import com.bridalio.vault.paymentprovider.spi.PaymentProvider;
import com.bridalio.vault.paymentprovider.spi.PaymentProviderFactory;
import com.bridalio.vault.paymentprovider.spi.PaymentRequestWithMetadata;
import com.bridalio.vault.paymentprovider.spi.RefundRequestWithMetadata;
import com.bridalio.vault.paymentprovider.spi.ReservationRequestWithMetadata;
import com.bridalio.vault.paymentprovider.spi.SettlementInfoRequestWithMetadata;
import com.bridalio.vault.paymentprovider.spi.SettlementRequestWithMetadata;
import com.bridalio.vault.paymentprovider.spi.WithdrawalRequestWithMetadata;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * Does the payment service's part: loads a PaymentProviderFactory with ServiceLoader and sends it
 * one operation a line from standard input, e.g. "deposit alice 100", printing each result.
 */
public class PaymentConsole {

    public static void main(String[] args) throws IOException {
        // ServiceLoader lists the factories and findFirst takes the first; with none on the class
        // path, startup fails before any input is read.
        PaymentProviderFactory factory = ServiceLoader.load(PaymentProviderFactory.class).findFirst()
                .orElseThrow(() -> new IllegalStateException("No PaymentProviderFactory on the class path"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Only non-blank lines are counted, because the increment is inside the blank check; for
        // example, the input "deposit a 1", "", "balance a" numbers its two operations 1 and 2.
        int lineNumber = 0;
        String line;
        while ((line = in.readLine()) != null) {
            if (!line.isBlank()) {
                String[] words = line.trim().split("\\s+");
                Map<String, String> metadata = Map.of("line", String.valueOf(++lineNumber));
                Object result;
                try {
                    result = run(factory, words, metadata);
                } catch (RuntimeException e) {
                    result = e;
                }
                System.out.println(line.trim() + " -> " + result);
            }
        }
    }

    /**
     * words[0] is the operation and words[1] the account. Deposit and withdraw read an amount at
     * words[2], and cancel and settlement read a transaction id there. Reserve, settle, pay,
     * refund and debt read a transaction id at words[2] and an amount at words[3].
     */
    private static Object run(PaymentProviderFactory factory, String[] words, Map<String, String> metadata) {
        PaymentProvider payments = factory.getPaymentProvider();
        BalanceManagementProvider balances = factory.getBalanceManagementProvider();
        // The account is read before the switch, so a single word, even an unknown one, fails with
        // an index error rather than with "Unknown operation".
        String account = words[1];
        String description = "line " + metadata.get("line");
        switch (words[0]) {
            case "deposit":
                return balances.deposit(new DepositRequestWithMetadata(account, new BigDecimal(words[2]), null, description, null, metadata));
            case "withdraw":
                return balances.withdraw(new WithdrawalRequestWithMetadata(account, new BigDecimal(words[2]), null, description, null, metadata));
            case "reserve":
                return payments.reserve(new ReservationRequestWithMetadata(account, words[2], new BigDecimal(words[3]), description, metadata));
            case "settle":
                return payments.settle(new SettlementRequestWithMetadata(account, words[2], new BigDecimal(words[3]), description, metadata));
            case "cancel":
                return payments.cancel(new CancellationRequestWithMetadata(account, words[2], description, metadata));
            case "pay":
                return payments.pay(new PaymentRequestWithMetadata(account, words[2], new BigDecimal(words[3]), description, metadata));
            case "refund":
                return payments.refund(new RefundRequestWithMetadata(account, words[2], null, new BigDecimal(words[3]), description, metadata));
            case "settlement":
                return payments.getSettlement(new SettlementInfoRequestWithMetadata(account, words[2], metadata));
            case "debt":
                // Debt settlement goes to a third provider from the factory, not to the payment or
                // balance provider.
                return factory.getDebtSettlementProvider().settleDebt(
                        new DebtSettlementRequestWithMetadata(account, words[2], new BigDecimal(words[3]), description, metadata));
            case "balance":
                // Balance is the only operation that sends no description or metadata, just the
                // account.
                return payments.getBalance(new BalanceInfoRequest(account));
            default:
                throw new IllegalArgumentException("Unknown operation: " + words[0]);
        }
    }
}
