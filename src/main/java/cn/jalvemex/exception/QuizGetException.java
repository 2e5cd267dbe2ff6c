/*
 * Reports the quiz id that could not be fetched; getMessage returns the same "quiz get error,id:"
 * text that was passed to super.
 */
package cn.jalvemex.exception;

/**
 * 异常
 */
public class QuizGetException extends Exception {

    private String quizErrorMessage;

    public QuizGetException(int id) {
        super("quiz get error,id:" + id);
        this.quizErrorMessage = "quiz get error,id:" + id;
    }

    @Override
    public String getMessage() {
        return quizErrorMessage;
    }

}
