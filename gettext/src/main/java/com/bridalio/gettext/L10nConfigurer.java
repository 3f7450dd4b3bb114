/*
 * Static hook that installs the given service behind the L10n facade.
 */
package com.bridalio.gettext;

public class L10nConfigurer {
	public void setStaticImpl(L10nService impl) {
		L10n.setImplementation(impl);
	}
}
