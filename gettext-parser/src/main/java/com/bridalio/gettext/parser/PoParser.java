package com.bridalio.gettext.parser;

import com.google.common.base.Joiner;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Parses or writes Gettext po files (PoFile).
 *
 */
public class PoParser {

    public static final String PREVIOUS = "#| ";
    public static final String FLAGS = "#, ";
    public static final String REFERENCE = "#: ";
    public static final String EXTRACTED_COMMENTS = "#. ";
    public static final String COMMENT = "# ";

    /**
     * The value groups are optional, so msgid "" leaves group 1 null and extract turns that into
     * "". The patterns are applied with matches(), so the whole line must fit, even for
     * msgStrNPattern, which has no ^.
     */
    private static final Pattern msgCtxtPattern = Pattern.compile("^msgctxt \"(.+)?\""),
            msgIdPattern = Pattern.compile("^msgid \"(.+)?\""),
            msgIdPatternPlural = Pattern.compile("^msgid_plural \"(.+)?\""),
            msgStrPattern = Pattern.compile("^msgstr \"(.+)?\""),
            msgStrNPattern = Pattern.compile("msgstr\\[(.+)\\] \"(.+)?\"");

    private enum ProcessedTag {
        MSGCTX, MSGID, MSGID_PLURAL, MSGSTR_N, MSGSTR
    }


    /**
     * Parses data from input stream as po file.
     *
     * @param is Input stream for po file.
     * @return Instance representing the po file.
     */
    public static PoFile parse(final InputStream is) throws IOException {
        return parse(is, false);
    }

    /**
     * Parses data from reader as po file. Encoding from the po file is not
     * used; the characters are taken as the reader provides them.
     *
     * @param reader po file data.
     * @return Instance representing the po file.
     */
    public static PoFile parse(final Reader reader) throws IOException {
        return parse(new BufferedReader(reader), false);
    }

    /**
     * Parses data from input stream as po file.
     *
     * @param is           Input stream for po file.
     * @param skipMetadata If true, comment lines (translator's comments,
     *                     references, flags etc.) are not stored.
     * @return Instance representing the po file.
     */
    public static PoFile parse(final InputStream is, final boolean skipMetadata) throws IOException {
        // The stream is read fully into memory because it may have to be decoded twice.
        final byte[] data = IOUtils.toByteArray(is);
        //read datafile with UTF-8, just to read file, then parse it with defined encoding
        PoFile poFile = PoParser.parse(new BufferedReader(new InputStreamReader(new ByteArrayInputStream(data), "UTF-8")), skipMetadata);
        final String encoding = poFile.getEncoding();
        // The charset name is compared case-sensitively, so "utf-8" causes a second parse with the
        // same result. An unknown charset makes the InputStreamReader constructor throw
        // UnsupportedEncodingException.
        if(PoFile.DEFAULT_ENCODING.equals(encoding)){
            return poFile;
        } else {
            return PoParser.parse(new BufferedReader(new InputStreamReader(new ByteArrayInputStream(data), encoding)), skipMetadata);
        }
    }

    private static PoFile parse(final Reader reader, final boolean skipMetadata) throws IOException {
        return parse(new BufferedReader(reader), skipMetadata);
    }

    private static PoFile parse(final BufferedReader reader, final boolean skipMetadata) throws IOException {
        final PoFile poFile = new PoFile();

        String line;
        String msgStrnId = null;
        ProcessedTag processedTag = null;
        Record t = new Record();

        // addRecord drops records whose msgId is null, so repeated blank lines add nothing.
        while (null != (line = reader.readLine())) {
            // When skipMetadata is set, comment lines fall through to the checks below, match none
            // of them and are dropped.
            if (line.startsWith("#") && !skipMetadata) {
                processGenericComment(line, t);
            } else if (msgCtxtPattern.matcher(line).matches()) {
                processedTag = ProcessedTag.MSGCTX;
                t.msgCtxt = extract(line, msgCtxtPattern);
            } else if (msgIdPattern.matcher(line).matches()) {
                processedTag = ProcessedTag.MSGID;
                t.msgId = extract(line, msgIdPattern);
            } else if (msgIdPatternPlural.matcher(line).matches()) {
                processedTag = ProcessedTag.MSGID_PLURAL;
                t.msgIdPlural = extract(line, msgIdPatternPlural);
            } else if (msgStrPattern.matcher(line).matches()) {
                processedTag = ProcessedTag.MSGSTR;
                t.msgStr = extract(line, msgStrPattern);
            } else if (msgStrNPattern.matcher(line).matches()) {
                processedTag = ProcessedTag.MSGSTR_N;
                msgStrnId = processMsgStrN(line, t);
            } else if (line.startsWith("\"")) {
                appendString(line, t, processedTag, msgStrnId);
            } else if (line.trim().isEmpty()) {
                // an empty line ends the current record
                poFile.addRecord(t);
                t = new Record();
            }
        }
        // The last record needs no trailing blank line; it is added here.
        poFile.addRecord(t);

        return poFile;
    }

    /**
     * Appends continuation lines of multiline strings, e.g. "MMMM, yyyy"
     *
     * @param line          Current line holding a quoted string, e.g. "MMMM, yyyy"
     * @param t             Record t to which this string should be appended.
     * @param processedTag  Tag whose value the string continues.
     * @param msgStrN       Index of msgStrN item when msgStrN is processed.
     *                      Otherwise it is null.
     */
    private static void appendString(final String line, final Record t, final ProcessedTag processedTag,
                                     final String msgStrN) {
        String payload = line.trim();
        // Strips the surrounding quotes. Only the two-character sequence \n becomes a newline,
        // e.g. "Hello\n" appends Hello plus a line break, and \" becomes a double quote, as on the
        // first line.
        payload = payload.substring(1, payload.length() - 1);
        payload = unescape(payload.replace("\\n", "\n"));

        switch (processedTag) {
            case MSGCTX: {
                t.msgCtxt += payload;
                break;
            }
            case MSGID: {
                // For the header form msgid "", msgId is "" at this point, so the continuation
                // lines build the whole value.
                t.msgId += payload;
                break;
            }
            case MSGID_PLURAL: {
                t.msgIdPlural += payload;
                break;
            }
            case MSGSTR: {
                t.msgStr += payload;
                break;
            }
            case MSGSTR_N: { // append string to the given msgstrN
                // The entry exists because processMsgStrN stored at least "" for this index.
                String s = t.msgStrMap.get(msgStrN);
                s += payload;
                t.msgStrMap.put(msgStrN, s);
                break;
            }
            default:
                throw new IllegalArgumentException("Unhandled tag: " + line);
        }
    }

    /**
     * Processes generic comment and store it to Record t (reference, comment,
     * extracted comment).
     *
     * @param line Line with comment.
     * @param t    String representation of the line will be stored in this
     *             structure.
     */
    private static void processGenericComment(final String line, final Record t) {
        if (line.length() > 1) {
            // The first two characters select the kind of comment. Any other prefix, e.g. "#~", is
            // stored as a plain comment without those two characters and is written back with "#
            // ".
            final String c = line.substring(0, 2);
            final String p = line.substring(2).trim();
            switch (c) {
                case "#:":
                    // References are split on single spaces and kept in a set, so a repeated
                    // reference is stored once.
                    t.references.addAll(Arrays.asList(p.split(" ")));
                    break;
                case "#.":
                    t.extractedComments.add(p);
                    break;
                case "#,":
                    t.flags.addAll(Arrays.asList(p.split(" ")));
                    break;
                case "#|":
                    t.previous.add(p);
                    break;
                default:
                    t.comments.add(p);
                    break;
            }
        } else {
            // A bare "#" is kept as an empty comment so that the line survives a write.
            t.comments.add("");
        }
    }

    /**
     * Writes the file to the output stream.
     *
     * @param pofile       Po file to write.
     * @param outputStream Output stream where the po file will be written to.
     */
    public static void write(final PoFile pofile, final OutputStream outputStream) throws UnsupportedEncodingException {
        // The output charset is taken from the header, the same way parse decodes the input.
        final PrintStream out = new PrintStream(outputStream, true, pofile.getEncoding());
        final List<String> keys = new ArrayList<String>(pofile.getMessageIds());
        // Records are written sorted by msgId, not in input order. The header, whose msgId is "",
        // sorts first.
        Collections.sort(keys);
        for (final String s : keys) {
            final Record t = pofile.get(s);
            write(t, out);
        }
    }

    /**
     * Writes the file to the given file.
     *
     * @param pofile Po file to write.
     * @param f      File where this po file will be written.
     */
    public static void write(final PoFile pofile, final File f) throws IOException {
        try (FileOutputStream fos = new FileOutputStream(f)) {
            write(pofile, fos);
        }
    }

    private static void write(final Record t, final PrintStream out) {
        // Metadata is written in this order: comments, extracted comments, flags, references,
        // previous. gettext takes no references after the previous lines.
        write(COMMENT, t.comments, out);
        write(EXTRACTED_COMMENTS, t.extractedComments, out);
        write(FLAGS, t.flags, out);
        if (!t.references.isEmpty()) {
            out.println(String.format("%s%s", REFERENCE,
                    Joiner.on(" ").join(sorted(t.references))));
        }
        write(PREVIOUS, t.previous, out);
        if (t.msgCtxt != null) {
            writeMultiline("msgctxt", escape(t.msgCtxt), out);
        }
        writeMultiline("msgid", escape(t.msgId), out);

        if (StringUtils.isNotBlank(t.msgIdPlural)) {
            writeMultiline("msgid_plural", escape(t.msgIdPlural), out);
        }

        // A plural record without msgstr gets only its msgstr[n] lines, as gettext takes no entry
        // with both.
        if (t.msgStr != null || t.msgStrMap.isEmpty()) {
            writeMultiline("msgstr", t.msgStr == null ? "" : escape(t.msgStr), out);
        }
        // Plural indices sort as strings, so "10" would come before "2".
        for (final String id : sorted(t.msgStrMap.keySet())) {
            writeMultiline(String.format("msgstr[%s]", id),
                    escape(t.msgStrMap.get(id)), out);
        }
        out.println(); // empty line after one record
    }

    private static <T extends Comparable> List<T> sorted(final Set<T> set) {
        final List<T> sorted = new ArrayList<T>(set);
        Collections.sort(sorted);
        return sorted;
    }

    /**
     * Writes multiline into po file. If there is more lines, the empty string
     * is printed as first line.
     *
     * @param tag  Msgid, msgstr, msgstr[n] etc.
     * @param data Data that should be written under the tag. Each line of data
     *             is quoted and keeps its \n.
     * @param out  Where to write the data.
     */
    private static void writeMultiline(final String tag, final String data, final PrintStream out) {
        // Example: "a\nb\n" is written as msgid "" followed by the lines "a\n" and "b\n", and "a\nb"
        // as "a\n" and "b". The split keeps each \n at the end of its line.
        if (!data.contains("\n")) {
            out.println(String.format("%s \"%s\"", tag, data));
        } else {
            out.println(String.format("%s \"\"", tag));
            for (final String s : data.split("(?<=\n)")) {
                out.println(String.format("\"%s\"", s.replace("\n", "\\n")));
            }
        }
    }

    private static String noNull(final String s) {
        return s == null ? "" : s;
    }

    private static void write(final String tag, final List<String> data, final PrintStream out) {
        if (!data.isEmpty()) {
            for (final String s : data) {
                out.print(tag);
                out.println(s);
            }
        }
    }

    private static String processMsgStrN(final String line, final Record t) {
        // Example: msgstr[1] "cars" stores "1" -> "cars". An empty value is stored as "".
        final String id = extract(line, msgStrNPattern, 1);
        final String value = noNull(extract(line, msgStrNPattern, 2));
        t.msgStrMap.put(id, value);
        return id;
    }

    private static String extract(final String line, final Pattern pattern) {
        final String s = extract(line, pattern, 1);
        return s == null ? "" : s;
    }

    private static String extract(final String line, final Pattern pattern, final int id) {
        final Matcher m = pattern.matcher(line);
        // find() succeeds because callers pass only lines already matched by this pattern.
        m.find();
        final String s = m.group(id);
        return unescape(s);
    }

    /**
     * Loads po file from File.
     *
     * @param file File for po file.
     * @return Po file data.
     */
    public static PoFile load(final File file) throws IOException {
        try (FileInputStream fis = new FileInputStream(file)) {
            return parse(fis);
        }
    }

    /**
     * Escapes double quotes in str by \.
     *
     * @param str Input string.
     * @return String escaped by \.
     */
    private static String escape(final String str) {
        // Only double quotes are escaped here; single quotes and backslashes pass through
        // unchanged.
        return str.replaceAll("\"", "\\\\\"");
    }

    /**
     * Removes one level of escaping from string.
     *
     * @param s String to unescape.
     * @return Unescaped string.
     */
    private static String unescape(final String s) {
        return s != null ? s.replaceAll("\\\\\"", "\"") : s;
    }


}
