package com.bridalio.gettext.parser;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.io.File;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sun.util.locale.LocaleUtils;

/**
 * Provides useful utilities for po files.
 *
 */
public class PoFileUtils {

    private static final Pattern KEYS_POT_BUNDLE_NAME_PATTERN = Pattern.compile("keys_(.*?).pot");
    private static final String SERBIA_ISO_CODE = "srp";

    /**
     * Updates provided po file with a pot file (keys). It will update po file
     * with new keys and remove nonexistent ones.
     *
     * @param keysPotFile Keys file (pot) that will be used as base for update and
     *                    removal of nonexistent keys.
     * @param poFile      Po file that will be updated. It will contain exactly
     *                    the keys that are in keysPotFile file.
     * @return Updated po file, same as poFile argument.
     */
    public static PoFile merge(final PoFile keysPotFile, final PoFile poFile) {
        // If po file doesn't contain a key from pot file, add it;
        // then clear its references and take extracted comments from pot
        for (final String key : keysPotFile.getMessageIds()) {
            // A record added here is a copy of the pot file's record, so clearing its references
            // below leaves the record in keysPotFile as it is.
            if (!poFile.containsMsgId(key)) {
                poFile.addRecord(keysPotFile.get(key).copy());
            }
            final Record t_po = poFile.get(key);
            final Record t_pot = keysPotFile.get(key);
            t_po.references.clear();
            t_po.extractedComments =  new LinkedList<String>(t_pot.extractedComments);
        }
        // The copy is needed because Sets.difference is a live view over poFile's keys. Removing
        // through it while it is being iterated would change the set under iteration.
        final ImmutableSet<String> set = Sets.difference(poFile.getMessageIds(), keysPotFile.getMessageIds()).immutableCopy();
        // Removing from the key set view deletes these records from poFile.
        poFile.getMessageIds().removeAll(set);

        return poFile;
    }

    /**
     * Removes all keys from a po file for which the po file contains no record.
     *
     * @param poFile   Po file from which irrelevant records are deleted
     */
    public static void purge(final PoFile poFile) {
        final HashSet<String> toRemove = new HashSet<String>();
        for (final String key : poFile.getMessageIds()) {
            if(!poFile.containsMsgId(key)){
                toRemove.add(key);
            }
        }
        for(final String key : toRemove) {
            poFile.remove(key);
        }
    }

    /**
     * Returns po file name that may be used in directories with bundles. The form is
     * messages_bundleName-language_COUNTRY.po, with _variant appended before .po if the locale has one.
     *
     * @param bundleName Name of the bundle that comes in filename as second part.
     * @param locale     Locale which we want to get po file for.
     * @return File name corresponding to provided bundle name and locale.
     */
    public static String getPoFileName(final String bundleName, final Locale locale) {
	// Example: bundle "users" with Locale("cs", "CZ") gives messages_users-cs_CZ.po. Locale("sr",
	// "Latn") gives messages_users-sr_Latn.po, and Locale("cs") gives messages_users-cs.po.
	final String country = getCountryHandleSerbia(locale);
	return String.format("messages_%s-%s%s%s.po", bundleName, convertToBCP47Codes(locale), country.isEmpty() ? "" : "_" + country, locale.getVariant().isEmpty() ? "" : "_" + locale.getVariant());
    }

    /**
     * Replaces placeholders into the text and returns modified
     * {@link String}. The placeholders are numbered from 0 to n, each
     * placeholder is surrounded by curly brackets {}. For example template
     * Hi, {0}! will look like Hi, Boo! if replacePlaceholders("Hi, {0}!",
     * new Object[]{"Boo"}) is called. Replacing stops at the first index
     * whose placeholder is not in the text.
     *
     * @param text Template where placehoders are replaced by values.
     * @param args Replacement data to each placeholder in template.
     * @return Template with placeholders filled by data. The input string is
     * returned if args is null.
     */
    public static String replacePlaceholders(final String text, final Object[] args) {
	if (args == null) {
	    return text;
	}
	String textFilledIn = text;
	// Each replace works on the text built so far, so a value containing "{1}" is itself replaced
	// by args[1]. Example: "{0} {1}" with {"{1}", "x"} gives "x x".
	for (int i = 0; i < args.length; ++i) {
	    final String placeholder = String.format("{%s}", i);
	    // If "{1}" is present but "{0}" is not, nothing is replaced at all.
	    if (!textFilledIn.contains(placeholder)) {
		break;
	    }
	    Object arg = args[i];
	    if (arg == null) {
		arg = "null";
	    }
	    textFilledIn = textFilledIn.replace(placeholder, arg.toString());
	}

	return textFilledIn;
    }

    /**
     * Escapes double and single quotes in str by \, and line breaks as \n.
     *
     * @param str Input string.
     * @return String escaped by \.
     */
    public static String escape(final String str) {
        return str.replaceAll("\"", "\\\\\"").replaceAll("'", "\\\\'").replace("\n", "\\n");
    }

    /**
     * Removes one level of escaping from string.
     *
     * @param s String to unescape.
     * @return Unescaped string.
     */
    public static String unescape(final String s) {
        return s != null ? s.replaceAll("\\\\\"", "\"").replaceAll("\\\\'", "'") : s;
    }

    /**
     * Parses bundle name from the name of a pot file.
     *
     * @param keysPotFile Pot file.
     * @return Bundle name like users from keys_users.pot.
     */
    public static String parseBundleName(final File keysPotFile) {
        final Matcher matcher = KEYS_POT_BUNDLE_NAME_PATTERN.matcher(keysPotFile.getName());
        // The result of find() is not checked, so a name that does not match makes group(1) throw
        // IllegalStateException. The lazy group ends at the first following character plus "pot",
        // e.g. "users" from keys_users.pot.
        matcher.find();
        return matcher.group(1);
    }

    /**
     * Returns pot file containing keys.
     *
     * @param dir        Root directory where pot files are stored.
     * @param bundleName Name of the bundle which we want to get pot file for.
     * @return File corresponding to this dir and bundle.
     */
    public static File getPotFile(final String dir, final String bundleName) {
        return Paths.get(dir, String.format("keys_%s.pot", bundleName)).toFile();
    }

    /**
     * Returns locale belonging to this po file, e.g. cs_CZ for
     * messages_users-cs_CZ.po file.
     *
     * @param poFile Po file.
     * @return Locale belonging to this po file, e.g. cs_CZ for
     * messages_users-cs_CZ.po file.
     */
    public static Locale parseLocale(final File poFile) {
        String s = poFile.getName();
        final int idx = s.lastIndexOf('-'); //get last occurence, bundle name may contain -
        // Example: "messages_users-cs_CZ.po" gives "cs_CZ" and then Locale("cs", "CZ"). A name
        // with no "_" after the last "-", such as "messages_users-cs.po", gives Locale("cs"). Any
        // third part, such as a variant, is dropped.
        s = s.substring(idx + 1).replace(".po", "");
        final String[] splt = s.split("_");
        return splt.length > 1 ? new Locale(splt[0], splt[1]) : new Locale(splt[0]);
    }

    /**
     * Returns a Locale's language code in lower case. The deprecated codes
     * (iw, ji, in) are replaced by he, yi, id.
     *
     * @param locale Locale for which we want to get its language code. Must not be null.
     * @return Language code of the locale.
     */
    private static String convertToBCP47Codes(Locale locale) {
        // Locale may report he, yi and id as iw, ji and in; file names use the current codes.
        String language = LocaleUtils.toLowerString(locale.getLanguage()).intern();
        if (language.equals("iw")) {
            return "he";
        } else if (language.equals("ji")) {
            return "yi";
        } else if (language.equals("in")) {
            return "id";
        } else {
            return language;
        }
    }

    /**
     * Returns the country code of the locale. For Serbian a four-letter country
     * is used as script and the normalized script is returned instead.
     *
     * @param locale Locale for which the country part is returned.
     * @return Country code, or script for Serbian.
     */
    private static String getCountryHandleSerbia(Locale locale) {
        if (locale.getISO3Language().equals(SERBIA_ISO_CODE) && locale.getCountry().length() == 4) {
            // For Serbian a four-letter country field holds a script and its variant becomes the
            // region. For example, Locale("sr", "Latn") gives script "Latn". A region such as
            // "RS" is returned as it is, like any other country.
            Locale serbia = new Locale.Builder().setLanguage(locale.getLanguage()).setRegion(locale.getVariant()).setScript(locale.getCountry()).build();
            return serbia.getScript();
        } else {
            return locale.getCountry();
        }
    }
}
