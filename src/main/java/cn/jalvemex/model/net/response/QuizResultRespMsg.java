package cn.jalvemex.model.net.response;

/**
 * Answer of the quiz result endpoint; nothing reads it.
 */
public class QuizResultRespMsg extends BaseRespMsg<Object> {
}
