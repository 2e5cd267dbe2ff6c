/*
 * Single-method contract; implementers do their loading when load is called.
 */
package cn.jalvemex.view.mvp;

public interface Loader {

    void load();
}
