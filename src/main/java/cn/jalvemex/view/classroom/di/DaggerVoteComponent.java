/*
 * Wires a VoteFragment to a new VotePresenter built from the vote module and the app-wide
 * XlhService. The Builder requires a VoteModule and an AppComponent. initialize creates the
 * service provider, then the presenter and fragment factories on top of the module, and last the
 * members injector that inject uses.
 */
package cn.jalvemex.view.classroom.di;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classroom.VoteFragment;
import cn.jalvemex.view.classroom.VoteFragmentMembersInjector;
import cn.jalvemex.view.classroom.VotePresenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerVoteComponent implements VoteComponent {
  private Provider<XlhService> xlhServiceProvider;
  private Provider<VotePresenter> votePresenterProvider;
  private Provider<VoteFragment> fragmentProvider;
  private MembersInjector<VoteFragment> membersInjector;

  private DaggerVoteComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  

    this.xlhServiceProvider = new Factory<XlhService>() {
      // The AppComponent is captured when this provider is created. Each get asks it for the
      // service again and throws if it returns null.
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public XlhService get() {  
        return Preconditions.checkNotNull(
            appComponent.xlhService(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    // Takes the service provider, so it must follow it. It is unscoped, so each inject call
    // creates a new VotePresenter, and with it a new SoundPool.
    this.votePresenterProvider =
        VotePresenterFactory.create(builder.voteModule, xlhServiceProvider);

    this.fragmentProvider = VoteFragmentFactory.create(builder.voteModule);

    // Built last because it wraps the presenter provider.
    this.membersInjector =
        VoteFragmentMembersInjector.create(votePresenterProvider);
  }


  @Override
  public void inject(VoteFragment fragment) {  
    membersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private VoteModule voteModule;
    private AppComponent appComponent;

    private Builder() {  
    }

    public VoteComponent build() {  
      // Both inputs are required; a missing one throws an IllegalStateException naming its class.
      if (voteModule == null) {
        throw new IllegalStateException(VoteModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerVoteComponent(this);
    }

    public Builder voteModule(VoteModule voteModule) {  
      this.voteModule = Preconditions.checkNotNull(voteModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {  
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
