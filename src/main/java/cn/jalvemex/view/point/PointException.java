/*
 * Checked exception with a message; MyPointPresenter reports failed point requests through it.
 */
package cn.jalvemex.view.point;

public class PointException extends Exception{
    private String message;
    public PointException(String message){
        super(message);
        this.message = message;
    }
}
