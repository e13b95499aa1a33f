/*
 * Defines a one-method callback, onExit, for signalling an exit.
 */
package com.velradex.mirror.pip.exitpage_new.listener;

public interface ExitCallback {
     void onExit();
}
