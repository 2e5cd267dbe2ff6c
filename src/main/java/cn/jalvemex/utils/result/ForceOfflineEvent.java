package cn.jalvemex.utils.result;

/**
 * Has no fields; only the type carries meaning to receivers.
 */
public class ForceOfflineEvent {
}
