package com.vivo.push;

/**
 * Stand-in for the vivo push SDK (not served by any registry): the listener that receives the
 * state code of a push client action; 0 means success, anything else is the failure code.
 */
public interface IPushActionListener {
    void onStateChanged(int state);
}
