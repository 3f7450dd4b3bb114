/*
 * Runs PaymentConsole.main on seven scripted lines by swapping System.in and System.out, then
 * compares the printed output. The test therefore depends on the provider plugin found on the test
 * class path and on the toString formats of its results.
 */
package com.bridalio.example.payment;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class PaymentConsoleTest {

    @Test
    void runsOperationsThroughTheLoadedPlugin() throws Exception {
        String input = "deposit alice 100\nwithdraw alice 150\nreserve alice t1 30\nsettle alice t1 20\n"
                + "refund alice t1 25\nbalance alice\nsettlement alice t1\n";
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        InputStream in = System.in;
        PrintStream out = System.out;
        System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
        System.setOut(new PrintStream(output, true, StandardCharsets.UTF_8));
        try {
            PaymentConsole.main(new String[0]);
        } finally {
            // The streams are restored in finally, so a failing run does not leave later tests
            // reading the fake input or writing into the buffer.
            System.setIn(in);
            System.setOut(out);
        }

        // The expected balance works out as follows: the deposit of 100 succeeds and the
        // withdrawal of 150 is refused. The reservation of 30 and settlement of 20 leave 80
        // available and 0 reserved. The refund of 25 is refused because only 20 was paid. Line
        // separators are normalised to "\n" first, so the comparison does not depend on the
        // platform.
        assertEquals("deposit alice 100 -> OperationResult [id=1, status=OK, message=null]\n"
                + "withdraw alice 150 -> OperationResult [id=alice, status=INSUFFICIENT_BALANCE, message=Insufficient balance]\n"
                + "reserve alice t1 30 -> OperationResult [id=2, status=OK, message=null]\n"
                + "settle alice t1 20 -> OperationResult [id=3, status=OK, message=null]\n"
                + "refund alice t1 25 -> OperationResult [id=t1, status=ERROR, message=Refund exceeds the paid amount 20]\n"
                + "balance alice -> BalanceInfo [availableAmount=80, reservedAmount=0]\n"
                + "settlement alice t1 -> OperationResult [id=t1, status=SETTLEMENT_NOT_FOUND, "
                + "message=Settlement has not been found for the given transaction id.]\n",
                output.toString(StandardCharsets.UTF_8).replace(System.lineSeparator(), "\n"));
    }
}
