/*
 * Runs the payment, balance and debt-settlement contracts over a map of accounts. Deposits open
 * accounts. Payments and reservations take their amount out through withdraw. Settlement and
 * cancellation release a reservation, and refunds give back recorded payment amounts. Each success
 * result carries the next number of a counter as its id, and failures are returned as error
 * results rather than thrown, except for getBalance.
 */
package com.bridalio.example.payment;

import com.bridalio.vault.paymentprovider.spi.BalanceInfo;
import com.bridalio.vault.paymentprovider.spi.BalanceManagementProvider;
import com.bridalio.vault.paymentprovider.spi.CancellationRequest;
import com.bridalio.vault.paymentprovider.spi.DebtSettlementProvider;
import com.bridalio.vault.paymentprovider.spi.DebtSettlementRequest;
import com.bridalio.vault.paymentprovider.spi.DepositRequest;
import com.bridalio.vault.paymentprovider.spi.OperationResult;
import com.bridalio.vault.paymentprovider.spi.OperationStatus;
import com.bridalio.vault.paymentprovider.spi.PaymentProvider;
import com.bridalio.vault.paymentprovider.spi.PaymentRequest;
import com.bridalio.vault.paymentprovider.spi.RefundRequest;
import com.bridalio.vault.paymentprovider.spi.ReservationRequest;
import com.bridalio.vault.paymentprovider.spi.SettlementRequest;
import com.bridalio.vault.paymentprovider.spi.WithdrawalRequest;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Accounts held in memory, each with an available and a reserved amount, reservations and
 * payments kept by transaction id. Like a plug-in written before the metadata requests, it
 * implements only the deprecated methods; the contract's default methods hand the newer requests
 * on to them. Every operation is synchronized, so the provider is thread-safe.
 */
public class InMemoryPaymentProvider implements PaymentProvider, BalanceManagementProvider, DebtSettlementProvider {

    /**
     * Read and changed only from synchronized methods, which share this instance's monitor.
     */
    private final Map<String, Account> accounts = new HashMap<>();
    /**
     * Counts successful operations; success() pre-increments it, so the first success gets id "1".
     */
    private long operations = 0;

    /**
     * reserved always equals the sum of the reservations map: reserve adds to both, and settle and
     * cancel take the whole reservation out of both.
     */
    private static class Account {
        private BigDecimal available = BigDecimal.ZERO;
        private BigDecimal reserved = BigDecimal.ZERO;
        private final Map<String, BigDecimal> reservations = new HashMap<>();
        /**
         * Paid or settled amounts by transaction id, less what has been refunded.
         */
        private final Map<String, BigDecimal> payments = new HashMap<>();
    }

    @Override
    public synchronized BalanceInfo getBalance(String accountId) {
        Account account = accounts.get(accountId);
        if (account == null) {
            // The one operation that throws for an unknown account; the others return
            // ACCOUNT_NOT_FOUND.
            throw new IllegalArgumentException("Account not found: " + accountId);
        }
        return new BalanceInfo(account.available, account.reserved);
    }

    @Override
    public synchronized OperationResult deposit(DepositRequest request) {
        // An unknown account is created here with zero balances before the amount is added.
        Account account = accounts.computeIfAbsent(request.getAccountId(), id -> new Account());
        account.available = account.available.add(request.getAmount());
        return success();
    }

    @Override
    public synchronized OperationResult withdraw(WithdrawalRequest request) {
        Account account = accounts.get(request.getAccountId());
        if (account == null) {
            return accountNotFound(request.getAccountId());
        }
        // compareTo, not equals, so amounts of different scale such as 10 and 10.00 count as
        // equal.
        if (account.available.compareTo(request.getAmount()) < 0) {
            return insufficientBalance(request.getAccountId());
        }
        account.available = account.available.subtract(request.getAmount());
        return success();
    }

    @Override
    public synchronized OperationResult pay(PaymentRequest request) {
        // Reuses withdraw for the balance checks; the nested call takes the same monitor again. A
        // payment is recorded only when the withdrawal succeeded, and repeated ids add up: paying
        // 5 and then 3 under one id records 8.
        OperationResult result = withdraw(new WithdrawalRequest(request.getAccountId(), request.getAmount(), null, request.getDescription()));
        if (result.getStatus() == OperationStatus.OK) {
            accounts.get(request.getAccountId()).payments.merge(request.getTransactionId(), request.getAmount(), BigDecimal::add);
        }
        return result;
    }

    @Override
    public synchronized OperationResult reserve(ReservationRequest request) {
        // Moves the amount from available to reserved: with 100 available, reserving 30 leaves 70
        // available and 30 reserved.
        OperationResult result = withdraw(new WithdrawalRequest(request.getAccountId(), request.getAmount(), null, request.getDescription()));
        if (result.getStatus() == OperationStatus.OK) {
            Account account = accounts.get(request.getAccountId());
            account.reserved = account.reserved.add(request.getAmount());
            account.reservations.merge(request.getTransactionId(), request.getAmount(), BigDecimal::add);
        }
        return result;
    }

    /**
     * Pays up to the reserved amount from the reservation; what is left of it becomes available
     * again.
     */
    @Override
    public synchronized OperationResult settle(SettlementRequest request) {
        Account account = accounts.get(request.getAccountId());
        if (account == null) {
            return accountNotFound(request.getAccountId());
        }
        BigDecimal reservation = account.reservations.get(request.getTransactionId());
        if (reservation == null) {
            return transactionNotFound(request.getTransactionId());
        }
        // Settling more than was reserved fails and changes nothing. With 30 reserved, settling 20
        // removes the reservation, returns 10 to available and records 20 as paid.
        if (reservation.compareTo(request.getAmount()) < 0) {
            return insufficientBalance(request.getAccountId());
        }
        account.reservations.remove(request.getTransactionId());
        account.reserved = account.reserved.subtract(reservation);
        account.available = account.available.add(reservation.subtract(request.getAmount()));
        account.payments.merge(request.getTransactionId(), request.getAmount(), BigDecimal::add);
        return success();
    }

    @Override
    public synchronized OperationResult cancel(CancellationRequest request) {
        Account account = accounts.get(request.getAccountId());
        if (account == null) {
            return accountNotFound(request.getAccountId());
        }
        // Removes and reads in one step; an unknown id returns null and leaves the map untouched.
        BigDecimal reservation = account.reservations.remove(request.getTransactionId());
        if (reservation == null) {
            return transactionNotFound(request.getTransactionId());
        }
        account.reserved = account.reserved.subtract(reservation);
        account.available = account.available.add(reservation);
        return success();
    }

    @Override
    public boolean supportsRefunds() {
        return true;
    }

    @Override
    public synchronized OperationResult refund(RefundRequest request) {
        Account account = accounts.get(request.getAccountId());
        if (account == null) {
            return accountNotFound(request.getAccountId());
        }
        BigDecimal paid = account.payments.get(request.getTransactionId());
        if (paid == null) {
            return transactionNotFound(request.getTransactionId());
        }
        // With 8 paid, a refund of 5 leaves 3 recorded and adds 5 to available. A fully refunded
        // entry stays at zero, so any later positive refund for it fails here.
        if (paid.compareTo(request.getAmount()) < 0) {
            return OperationResult.error(request.getTransactionId(), OperationStatus.ERROR, "Refund exceeds the paid amount " + paid);
        }
        account.payments.put(request.getTransactionId(), paid.subtract(request.getAmount()));
        account.available = account.available.add(request.getAmount());
        return success();
    }

    @Override
    public boolean supportsDeposits() {
        return true;
    }

    @Override
    public boolean supportsWithdrawals() {
        return true;
    }

    /**
     * The settled debt is deposited on the account, which is opened when it does not exist.
     */
    @Override
    public synchronized OperationResult settleDebt(DebtSettlementRequest request) {
        // Goes through deposit on the same monitor, so the account is opened when needed and the
        // success id comes from the shared counter.
        return deposit(new DepositRequest(request.getAccountId(), request.getAmount(), null, request.getDescription()));
    }

    private OperationResult success() {
        return OperationResult.success(String.valueOf(++operations));
    }

    private static OperationResult accountNotFound(String accountId) {
        // Error results carry the account id here and the transaction id in transactionNotFound,
        // as the first argument.
        return OperationResult.error(accountId, OperationStatus.ACCOUNT_NOT_FOUND, "Account not found");
    }

    private static OperationResult insufficientBalance(String accountId) {
        return OperationResult.error(accountId, OperationStatus.INSUFFICIENT_BALANCE, "Insufficient balance");
    }

    private static OperationResult transactionNotFound(String transactionId) {
        return OperationResult.error(transactionId, OperationStatus.TRANSACTION_NOT_FOUND, "Transaction not found");
    }
}
