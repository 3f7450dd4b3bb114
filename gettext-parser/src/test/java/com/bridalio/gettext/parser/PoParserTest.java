package com.bridalio.gettext.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class PoParserTest {

    private static PoFile sample() throws Exception {
        try (InputStream is = PoParserTest.class.getResourceAsStream("/sample.po")) {
            return PoParser.parse(is);
        }
    }

    @Test
    void parsesHeaderMultiLineValuesPluralsAndComments() throws Exception {
        PoFile po = sample();

        assertEquals("text/plain; charset=UTF-8", po.getHeaders().get("Content-Type"));
        assertEquals("cs", po.getHeaders().get("Language"));
        Record hello = po.get("Hello");
        assertEquals("Ahoj", hello.msgStr);
        assertEquals(Arrays.asList("translator comment"), hello.comments);
        assertEquals(Arrays.asList("extracted comment"), hello.extractedComments);
        assertEquals(Arrays.asList("b.js:2", "a.js:1"), List.copyOf(hello.references));
        assertEquals(Arrays.asList("fuzzy"), hello.flags);
        assertEquals(Arrays.asList("msgid \"Hi\""), hello.previous);
        assertEquals("dva\nřádky\n", po.get("two\nlines\n").msgStr);
        Record car = po.get("car");
        assertEquals("cars", car.msgIdPlural);
        assertEquals("auto", car.msgStrMap.get("0"));
        assertEquals("auta", car.msgStrMap.get("1"));
        assertEquals("Otevřít", po.get("menu\u0004Open").msgStr);
        assertEquals("Otevřeno", po.get("door\u0004Open").msgStr);
        assertEquals("Řekni \"ahoj\"\ndvakrát", po.get("Say \"hi\"\ntwice").msgStr);
    }

    @Test
    void decodesTheCharsetNamedInTheHeader() throws Exception {
        String text = "msgid \"\"\nmsgstr \"\"\n\"Content-Type: text/plain; charset=ISO-8859-2\\n\"\n\n"
                + "msgid \"Yellow horse\"\nmsgstr \"Žluťoučký kůň\"\n";

        PoFile po = PoParser.parse(new ByteArrayInputStream(text.getBytes("ISO-8859-2")));

        assertEquals("ISO-8859-2", po.getEncoding());
        assertEquals("Žluťoučký kůň", po.get("Yellow horse").msgStr);
    }

    @Test
    void writesSortedSplitRecordsThatParseBack() throws Exception {
        PoFile po = sample();
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        PoParser.write(po, out);

        String written = out.toString(StandardCharsets.UTF_8);
        assertTrue(written.indexOf("msgid \"Hello\"") < written.indexOf("msgid \"car\""));
        assertTrue(written.contains("msgstr \"\"\n\"dva\\n\"\n\"řádky\\n\"\n"));
        assertTrue(written.contains("#: a.js:1 b.js:2\n#| msgid \"Hi\"\nmsgid \"Hello\"\n"));
        assertTrue(written.contains("msgctxt \"door\"\nmsgid \"Open\"\n"));
        assertTrue(written.contains("msgstr \"\"\n\"Řekni \\\"ahoj\\\"\\n\"\n\"dvakrát\"\n"));
        PoFile reparsed = PoParser.parse(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(po.getMessageIds(), reparsed.getMessageIds());
        for (String msgId : po.getMessageIds()) {
            assertTrue(po.get(msgId).payloadEquals(reparsed.get(msgId)), msgId);
        }
    }
}
