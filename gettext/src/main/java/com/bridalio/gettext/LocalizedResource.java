package com.bridalio.gettext;

/**
 * An object that can be translated by its message id, see {@link L10n#tr(LocalizedResource)}.
 */
public interface LocalizedResource
{
	/**
	 * @return the msgid under which the translation of this object is looked up
	 */
	public String getMessageId();
}
