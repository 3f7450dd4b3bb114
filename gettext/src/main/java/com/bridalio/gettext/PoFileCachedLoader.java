package com.bridalio.gettext;

import com.bridalio.gettext.parser.PoFile;
import com.bridalio.gettext.parser.PoFileUtils;
import com.bridalio.gettext.parser.PoParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads po files of the given bundles, from the classpath root or from the first of the given
 * folders that holds them. Each file is parsed once and kept; the cache is safe across threads.
 */
public class PoFileCachedLoader
{
	private final List<String> bundleNames;
	private final List<String> poPaths;
	/**
	 * Keyed by file name. A file that does not exist is kept as empty, so it is looked for once.
	 */
	private final ConcurrentHashMap<String, Optional<PoFile>> cache = new ConcurrentHashMap<String, Optional<PoFile>>();

	public PoFileCachedLoader(String bundleNames)
	{
		this(bundleNames, null);
	}

	public PoFileCachedLoader(String bundleNames, String poPaths)
	{
		this.bundleNames = split(bundleNames);
		this.poPaths = split(poPaths);
	}

	/**
	 * @return the bundle names in the order they were given
	 */
	public List<String> getBundleNames()
	{
		return bundleNames;
	}

	/**
	 * @return the parsed po file of the bundle for the locale, or null when there is no such file
	 */
	public PoFile getPofile(String bundleName, Locale locale)
	{
		return cache.computeIfAbsent(PoFileUtils.getPoFileName(bundleName, locale), this::load).orElse(null);
	}

	private Optional<PoFile> load(String fileName)
	{
		try (InputStream is = open(fileName))
		{
			return is == null ? Optional.empty() : Optional.of(PoParser.parse(is));
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	private InputStream open(String fileName) throws IOException
	{
		if (poPaths.isEmpty())
		{
			return getClass().getResourceAsStream("/" + fileName);
		}
		for (String poPath : poPaths)
		{
			File file = new File(poPath, fileName);
			if (file.isFile())
			{
				return new FileInputStream(file);
			}
		}
		return null;
	}

	private static List<String> split(String names)
	{
		List<String> result = new ArrayList<String>();
		if (names != null)
		{
			for (String name : names.split(","))
			{
				if (!name.trim().isEmpty())
				{
					result.add(name.trim());
				}
			}
		}
		return result;
	}
}
