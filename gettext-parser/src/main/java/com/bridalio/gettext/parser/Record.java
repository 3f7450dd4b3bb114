package com.bridalio.gettext.parser;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;

import org.apache.commons.lang3.StringUtils;

/**
 * One po entry. Its msgId, behind its msgCtxt where it has one, is the key in PoFile, and a record
 * with a null msgId is never stored there.
 */
public class Record {
	
  /**
   * The msgctxt, or null for an entry without one.
   */
  public String msgCtxt;

  public String msgId;
  
  public String msgIdPlural;

  public String msgStr;

  /**
   * Plural translations, keyed by the index text inside msgstr[...], e.g. "0".
   */
  public LinkedHashMap<String, String> msgStrMap = new LinkedHashMap<String, String>();

  /**
   * Being a set, duplicate references are kept once, in the order first seen.
   */
  public LinkedHashSet<String> references = new LinkedHashSet<String>();
  
  public LinkedList<String> extractedComments = new LinkedList<String>();
  
  public LinkedList<String> flags = new LinkedList<String>();
  
  public LinkedList<String> previous = new LinkedList<String>();

  public LinkedList<String> comments = new LinkedList<String>();

  public static Record of(final String msgId) {
    final Record t = new Record();
    t.msgId = msgId;
    return t;
  }

  /**
   * Returns a copy with collections of its own, so a change to one record leaves the other as it is.
   */
  public Record copy() {
    final Record t = of(msgId);
    t.msgCtxt = msgCtxt;
    t.msgIdPlural = msgIdPlural;
    t.msgStr = msgStr;
    t.msgStrMap.putAll(msgStrMap);
    t.references.addAll(references);
    t.extractedComments.addAll(extractedComments);
    t.flags.addAll(flags);
    t.previous.addAll(previous);
    t.comments.addAll(comments);
    return t;
  }

  /**
   * Compares strings, not references to compare all conditions on POJO.
   *
   * @param other
   * @return Whether all string attributes are same in both POJOs.
   */
  public boolean payloadEquals(final Record other) {
    // Comments, references, flags, previous and extracted comments are not compared. Two null
    // strings count as equal. other must not be null.
    return StringUtils.equals(msgId, other.msgId)
        && StringUtils.equals(msgCtxt, other.msgCtxt)
        && StringUtils.equals(msgIdPlural, other.msgIdPlural)
        && StringUtils.equals(msgStr, other.msgStr)
        && msgStrMap.equals(other.msgStrMap);
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("Record{");
    sb.append("msgId='").append(msgId).append('\'');
    sb.append(", msgCtxt='").append(msgCtxt).append('\'');
    sb.append(", msgIdPlural='").append(msgIdPlural).append('\'');
    sb.append(", msgStr='").append(msgStr).append('\'');
    sb.append(", msgStrMap=").append(msgStrMap);
    sb.append(", references=").append(references);
    sb.append(", extractedComments=").append(extractedComments);
    sb.append(", flags=").append(flags);
    sb.append(", previous=").append(previous);
    sb.append(", comments=").append(comments);
    sb.append('}');
    return sb.toString();
  }
}
