/*
 * Single-method contract letting a list item report a yes/no add flag.
 */
package com.fenbelix.photo;

public interface AddImage {
	public  boolean isAdd();
}
