/* Stand-in for the maru icon ad SDK: the calls that the loader makes on a slot's handler. */
package jp.maru.mrd;

public interface IconHandler<T> {

    void iconLoaderDidReceiveContent(IconLoader<T> loader, T key, IconContent content);

    void iconLoaderDidFailToLoad(IconLoader<T> loader, T key);

    void iconLoaderClearContent(IconLoader<T> loader, T key);
}
