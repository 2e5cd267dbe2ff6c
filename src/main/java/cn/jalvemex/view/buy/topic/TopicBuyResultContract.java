package cn.jalvemex.view.buy.topic;

/**
 * Topic buy result contract
 */
public interface TopicBuyResultContract {
  /**
   * Marker interface; it declares no methods.
   */
  interface Presenter {

  }

  interface View {
    void showSuccess();

    void showFailure();
  }
}
