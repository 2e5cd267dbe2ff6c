/*
 * Holds the VoteFragment the graph serves and creates vote presenters bound to it.
 */
package cn.jalvemex.view.classroom.di;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classroom.VoteFragment;
import cn.jalvemex.view.classroom.VotePresenter;

public class VoteModule {

    public VoteFragment fragment;

    public VoteModule(VoteFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call builds a new presenter, which also creates and loads its own SoundPool.
     */
    VotePresenter providePresenter(XlhService xlhService) {
        return new VotePresenter(fragment, xlhService);
    }

    VoteFragment provideFragment() {
        return fragment;
    }

}
