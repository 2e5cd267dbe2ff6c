/*
 * Injection entry point that fills a VoteFragment's fields.
 */
package cn.jalvemex.view.classroom.di;

import cn.jalvemex.view.classroom.VoteFragment;

public interface VoteComponent {

    void inject(VoteFragment fragment);
}
