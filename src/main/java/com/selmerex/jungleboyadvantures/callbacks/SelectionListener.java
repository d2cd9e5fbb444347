/*
 * Callback that receives an integer effect id when a selection is made.
 */
package com.selmerex.jungleboyadvantures.callbacks;

public interface SelectionListener {
	public void select(int effectId);
}
