package com.solrirel.myyaya.listener;

public interface OnViewChangeListener {

    /**
     * Passes the index of the changed view to the implementer.
     */
    void OnViewChange(int index);

}
