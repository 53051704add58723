/*
 * Callback with one method that receives a string id; TalensTypeAdapter stores one through
 * setListener.
 */
package com.tallaria.talens.ui.adapter;

public interface TalensTypeAdapterItemOnClickListener {
    void OnItemClick(String id);
}
