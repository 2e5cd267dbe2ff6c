package cn.jalvemex.model.net.response;

/**
 * Answer of the old username/password login; nothing reads it.
 */
public class LoginRespMsg extends BaseRespMsg<Object> {
}
