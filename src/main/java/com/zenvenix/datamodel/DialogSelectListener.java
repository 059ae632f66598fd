/*
 * Callback that receives the index of the item picked in a selection dialog.
 */
package com.zenvenix.datamodel;

public interface DialogSelectListener {
	void onSelected(int selectId);
}
