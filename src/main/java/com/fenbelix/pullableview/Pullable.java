/*
 * Two boolean queries telling whether pulling down or pulling up is allowed now.
 */
package com.fenbelix.pullableview;

public interface Pullable {
	 boolean canPullDown();
	    boolean canPullUp();
}
