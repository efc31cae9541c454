/*
 * Single-method callback interface that receives an integer tag through setTag.
 */
package com.solrirel.myyaya.listener;

public interface DialogListener {

	public void setTag(int tag);
}
