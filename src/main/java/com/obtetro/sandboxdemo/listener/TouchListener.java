/*
 * Touch callbacks for moves, with or without a pointer id, and for drops.
 */
package com.obtetro.sandboxdemo.listener;

public interface TouchListener {

    void onMove(int dx, int dy);

    void onMove(int pointerId, int dx, int dy);

    void onDrop(int pointerId, int offsetX, int offsetY);

}
