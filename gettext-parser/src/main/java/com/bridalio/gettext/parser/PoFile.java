package com.bridalio.gettext.parser;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Corresponds to a file .po in GNU Gettext. These files can be read/written
 * with
 * {@link com.bridalio.gettext.parser.PoParser#write(PoFile, java.io.OutputStream)}
 * and
 * {@link com.bridalio.gettext.parser.PoParser#parse(java.io.InputStream)} function
 * in {@link com.bridalio.gettext.parser.PoParser} class.
 * 
 */
public class PoFile {

  private static final String CONTENT_TYPE = "Content-Type";

  /** 
   * Default encoding. 
   */
  public static final String DEFAULT_ENCODING = "UTF-8";

  public enum Type {
    PO, POT;
  }

  public enum Flags {
    FUZZY("fuzzy");

    private final String id;

    private Flags(final String id) {
      this.id = id;
    }

    @Override
    public String toString() {
      return id;
    }
  }


  /**
   * Keyed by msgId, or for a record with a context by its msgCtxt, the character U+0004 and its
   * msgId, as gettext keys such entries. Insertion order is kept. Adding a record whose key is
   * already present replaces that record but keeps its original position. The header is the record
   * with the empty msgId.
   */
  private LinkedHashMap<String, Record> records = new LinkedHashMap<String, Record>();

  /**
   * Adds a record (pair msgId -> msgStr). Records without msgId are ignored.
   * 
   * @param record
   *          Record to add,
   */
  public void addRecord(final Record record) {
    if (record.msgId != null) {
      records.put(record.msgCtxt == null ? record.msgId : record.msgCtxt + '\u0004' + record.msgId, record);
    }
  }

  /**
   * Returns set of keys (msgIds) in this po file.
   * 
   * @return Set of keys (msgIds) in this po file.
   */
  public Set<String> getMessageIds() {
    // The returned set is a live view of the map, so removing a key from it removes that record.
    // PoFileUtils.merge relies on this.
    return records.keySet();
  }

  /**
   * Gets Record with key msgid.
   * 
   * @param msgId
   *          Message id of the record.
   * @return Record with provided key or null.
   */
  public Record get(final String msgId) {
    return records.get(msgId);
  }

  /**
   * Checks whether po file contains record with provided key.
   * 
   * @param msgId
   *          Key to check.
   * @return Whether po file contains record with provided key.
   */
  public boolean containsMsgId(final String msgId) {
    return records.containsKey(msgId);
  }

  /**
   * Removes record with the msgId.
   * 
   * @param msgId
   *          Message id to remove.
   */
  public void remove(final String msgId) {
    records.remove(msgId);
  }

  /**
   * Returns header of po file. If po file has no record with empty msgid,
   * an empty map is returned.
   * 
   * @return Headers of po file.
   */
  public Map<String, String> getHeaders() {
    final HashMap<String, String> headers = new HashMap<String, String>();
    if (containsMsgId("")) {
      final String s = get("").msgStr;
      // Each header line is split on its first colon only. For example, "Content-Type: text/plain;
      // charset=UTF-8" gives key "Content-Type" and value "text/plain; charset=UTF-8". Lines
      // without a colon are skipped, and a repeated name keeps its last value.
      for (final String x : s.split("\n")) {
        final String[] splt = x.split(":", 2);
        if (splt.length == 2) {
            headers.put(splt[0].trim(), splt[1].trim());
        }
      }
    }
    return headers;
  }

  /**
   * Returns encoding of the po file, parsed from the header.
   * 
   * @return Encoding parsed from the header of po file. {@link #DEFAULT_ENCODING}
   *         is used by default.
   */
  public String getEncoding() {
    final String ct = getHeaders().get(CONTENT_TYPE);
    if (ct != null && ct.contains("charset=")) {
      // For "text/plain; charset=ISO-8859-2" this returns "ISO-8859-2". Everything after
      // "charset=" is taken as it stands.
      final String[] splt = ct.split("charset=", 2);
      if (splt.length == 2) {
        return splt[1];
      }
    }
    return DEFAULT_ENCODING;
  }
  
}
