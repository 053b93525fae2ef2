package com.cymenex.app.kamvasna.interfaces;

/**
 * Receives the tapped item of type T, as the offline article list does.
 */
public interface OnItemClickListener<T>{
    void onItemClick(T item);
}
