/*
 * Reports whether a view may currently be pulled down or up.
 */
package com.order.fastcadence.pullablelistview;

public interface Pullable {
	boolean canPullDown();

	boolean canPullUp();

}
