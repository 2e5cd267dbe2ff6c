/*
 * Builds the app component. The Builder supplies an AppModule, or a new one if none was given, and
 * initialize wraps a provider factory around it for each object. Each accessor just calls get on
 * the matching provider. The Context, XlhService, FsApiService and UserInfoManager providers are
 * wrapped in DoubleCheck, so each of these values is fetched from the module once and then reused.
 */
package cn.jalvemex;

import android.content.Context;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.FsApiService;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.utils.PreferenceHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  private Provider<XlhService> xlhServiceProvider;

  private Provider<FsApiService> fsApiServiceProvider;

  private Provider<UserInfoManager> holderProvider;

  private Provider<PreferenceHelper> utilsProvider;

  private Provider<Context> contextProvider;

  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.contextProvider = DoubleCheck.provider(ContextProvider.create(builder.module));

    this.xlhServiceProvider = DoubleCheck.provider(XlhServiceProvider.create(builder.module));

    this.fsApiServiceProvider = DoubleCheck.provider(ApiServiceProvider.create(builder.module));

    this.holderProvider = DoubleCheck.provider(HolderProvider.create(builder.module));

    // Not wrapped in DoubleCheck, so every utils() call reaches AppModule.provideUtils, which
    // calls PreferenceHelper.getInstance again.
    this.utilsProvider = UtilsProvider.create(builder.module);

  }

  @Override
  public XlhService xlhService() {
    return xlhServiceProvider.get();
  }

  @Override
  public FsApiService fsApiService() {
    return fsApiServiceProvider.get();
  }

  @Override
  public UserInfoManager holder() {
    return holderProvider.get();
  }

  @Override
  public PreferenceHelper utils() {
    return utilsProvider.get();
  }

  public static final class Builder {
    private AppModule module;

    private Builder() {
    }

    public AppComponent build() {
      // build may run without appModule ever being called; a default AppModule is then created, so
      // initialize never gets a null module.
      if (module == null) {
        this.module = new AppModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule module) {
      // A null argument throws right here rather than later, when a provider first calls the
      // module.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
