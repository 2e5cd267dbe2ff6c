package cn.jalvemex.utils.result;

/**
 * Has no fields, so only its type tells receivers anything.
 */
public class DefaultPlaceholder {
}
