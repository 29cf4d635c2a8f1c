/*
 * Callback that receives a SwipeMenu to fill in create.
 */
package com.zalleria.library.view.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);

}
