package com.ixderex.commons.utils;

/**
 * A TextingResource is a string resource to display.
 * 
 */
public interface TextingResource {

	/**
	 * Returns the string resource id of the text.
	 * 
	 * @return the string resource id of the text.
	 */
	public int getText();

}
