/*
 * Wraps one public, mutable State field; toString prints it, or null if unset.
 */
package com.solrirel.myyaya.entity;

public class JsonState {
	
	public State state;

	@Override
	public String toString() {
		return "JsonState [state=" + state + "]";
	}
}
