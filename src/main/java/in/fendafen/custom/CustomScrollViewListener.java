/*
 * Callback receiving a CustomScrollView's new and previous scroll offsets.
 */
package in.fendafen.custom;

public interface CustomScrollViewListener {

    void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy);
}
