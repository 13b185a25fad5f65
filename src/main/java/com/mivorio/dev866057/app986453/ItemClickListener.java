/*
 * Callback that receives the adapter position of a clicked list entry.
 */
package com.mivorio.dev866057.app986453;

/**
 * Receives clicks on the entries of a list.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
