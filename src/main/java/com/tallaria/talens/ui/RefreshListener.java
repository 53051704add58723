/*
 * Callback pair that a screen implements to be told when a refresh starts and when it finishes.
 */
package com.tallaria.talens.ui;

public interface RefreshListener {
    void OnRefreshFinish();

    void OnRefreshStart();
}
