/*
 * Tests PoL10nService directly and as the static implementation behind L10n, using po bundles from
 * the test resources, and covers panic mode, which the l10n.panicmode system property switches on.
 */
package com.bridalio.gettext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PoL10nServiceTest
{
	private static final Locale CZECH = new Locale("cs", "CZ");

	@AfterEach
	void clearPanicMode()
	{
		// System properties are global to the JVM, so panic mode is cleared after each test to
		// keep it from leaking into the next.
		System.clearProperty("l10n.panicmode");
	}

	@Test
	void translatesThroughL10nInTheThreadsLocale() throws Exception
	{
		// The bundle "missing" has no file; its lookups find nothing and translations come from
		// "test".
		new L10nConfigurer().setStaticImpl(new PoL10nService("missing, test", CZECH));

		assertEquals("Ahoj", L10n.tr("Hello"));
		assertEquals("Ahoj", L10n.tr(() -> "Hello"));
		assertEquals("Unknown", L10n.tr("Unknown"));
		// An empty translation falls back to the msgid, as a missing one does.
		assertEquals("Empty", L10n.tr("Empty"));
		assertEquals("Ahoj Boo", L10n.tr("Hello {0}", "Boo"));
		assertEquals("3 souborů", L10n.tr_sf("%d files", 3));
		AtomicReference<String> otherThread = new AtomicReference<String>();
		Thread thread = new Thread(() -> otherThread.set(L10n.tr("Hello")));
		thread.start();
		thread.join();
		// The new thread does not get this thread's locale, so it receives the msgid untranslated.
		assertEquals("Hello", otherThread.get());
	}

	@Test
	void panicModeMarksMissingAndEmptyTranslationsOutsideEnUs()
	{
		PoL10nService service = new PoL10nService("test", CZECH);

		// tr_panic marks a missing translation with !!! and an empty one with ???, while tr marks
		// them only once the property is "true". With en_US, neither method marks anything.
		assertEquals(">>!!! Unknown !!!<<", service.tr_panic("Unknown"));
		assertEquals(">>??? Empty ???<<", service.tr_panic("Empty"));
		assertEquals("Ahoj", service.tr_panic("Hello"));
		assertEquals("Unknown", service.tr("Unknown"));
		System.setProperty("l10n.panicmode", "true");
		assertEquals(">>!!! Unknown !!!<<", service.tr("Unknown"));
		service.setLocale(Locale.US);
		assertEquals("Unknown", service.tr("Unknown"));
		assertEquals("Empty", service.tr_panic("Empty"));
	}

	@Test
	void readsPoFilesFromTheGivenFolders()
	{
		// The first folder does not exist and is skipped; the German file is found in the second.
		PoL10nService service = new PoL10nService("folder", "target/nowhere, src/test/resources/po", Locale.GERMANY);

		assertEquals("Hallo", service.tr("Hello"));
		// This loader's only folder has no Czech file for the bundle, so the result is null.
		assertNull(new PoFileCachedLoader("folder", "src/test/resources/po").getPofile("folder", CZECH));
	}
}
