/*
 * Checks PoFileUtils: merging a template into a translation file, building and reading po file
 * names, and filling numbered placeholders. The merge test fixes three rules: the po ends with
 * exactly the template's ids, translations survive while references and extracted comments come
 * from the template, and the records of the two files stay separate afterwards.
 */
package com.bridalio.gettext.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class PoFileUtilsTest {

    @Test
    void mergeKeepsExactlyThePotKeys() {
        PoFile pot = new PoFile();
        Record potNew = Record.of("new");
        potNew.references.add("new.js:1");
        pot.addRecord(potNew);
        Record potKept = Record.of("kept");
        potKept.extractedComments.add("from pot");
        pot.addRecord(potKept);
        PoFile po = new PoFile();
        Record kept = Record.of("kept");
        kept.msgStr = "translated";
        kept.references.add("old.js:1");
        kept.extractedComments.add("from po");
        po.addRecord(kept);
        po.addRecord(Record.of("gone"));

        // merge changes the po file it is given and returns that same object.
        assertSame(po, PoFileUtils.merge(pot, po));

        // "gone" is dropped and "new" is added, so the ids match the template, with "kept" listed
        // before "new".
        assertEquals(new LinkedHashSet<>(Arrays.asList("kept", "new")), new LinkedHashSet<>(po.getMessageIds()));
        assertEquals("translated", po.get("kept").msgStr);
        // kept keeps its translation, but its reference to old.js and its "from po" comment are
        // replaced by the template's.
        assertTrue(po.get("kept").references.isEmpty());
        assertEquals(Arrays.asList("from pot"), po.get("kept").extractedComments);
        // The pot file keeps its own records.
        po.get("new").msgStr = "nový";
        // Editing the merged records leaves the template's records unchanged, so merge copies them
        // instead of sharing them.
        po.get("kept").extractedComments.add("edited in po");
        assertEquals(Arrays.asList("new.js:1"), List.copyOf(potNew.references));
        assertNull(potNew.msgStr);
        assertEquals(Arrays.asList("from pot"), potKept.extractedComments);
    }

    @Test
    void namesAndParsesPoFiles() {
        assertEquals("messages_users-cs_CZ.po", PoFileUtils.getPoFileName("users", new Locale("cs", "CZ")));
        // The language code iw gives he in the file name.
        assertEquals("messages_users-he_IL.po", PoFileUtils.getPoFileName("users", new Locale("iw", "IL")));
        // The expected name writes "Latn" in title case between the language and "RS".
        assertEquals("messages_users-sr_Latn_RS.po", PoFileUtils.getPoFileName("users", new Locale("sr", "LATN", "RS")));
        assertEquals("messages_users-sr_RS.po", PoFileUtils.getPoFileName("users", new Locale("sr", "RS")));
        assertEquals("messages_users-cs.po", PoFileUtils.getPoFileName("users", new Locale("cs")));
        assertEquals(new Locale("cs"), PoFileUtils.parseLocale(new File("messages_users-cs.po")));
        // The bundle name itself contains a hyphen ("my-users"), and the locale is still read as
        // cs_CZ.
        assertEquals(new Locale("cs", "CZ"), PoFileUtils.parseLocale(new File("messages_my-users-cs_CZ.po")));
        assertEquals("users", PoFileUtils.parseBundleName(new File("keys_users.pot")));
    }

    @Test
    void replacesPlaceholdersUpToTheFirstMissingIndex() {
        // A null argument is written as "null".
        assertEquals("Hi, Boo and null!", PoFileUtils.replacePlaceholders("Hi, {0} and {1}!", new Object[] {"Boo", null}));
        // {1} is missing from the text, so replacement stops there and {2} stays, even though a
        // third argument exists.
        assertEquals("a {2}", PoFileUtils.replacePlaceholders("{0} {2}", new Object[] {"a", "b", "c"}));
        // {0} is absent, so nothing is replaced.
        assertEquals("{1}", PoFileUtils.replacePlaceholders("{1}", new Object[] {"a", "b"}));
        // null arguments leave the text as it is.
        assertEquals("{0}", PoFileUtils.replacePlaceholders("{0}", null));
    }
}
