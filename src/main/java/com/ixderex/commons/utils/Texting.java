package com.ixderex.commons.utils;

/**
 * A Texting is a text to display.
 * 
 */
public interface Texting {

	/**
	 * Returns the text of the Texting.
	 * 
	 * @return the text of the Texting.
	 */
	public String getText();

}
