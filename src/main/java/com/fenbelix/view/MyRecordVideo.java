/*
 * An ImageView that reports press and release to an optional TouchEvent callback and consumes
 * every touch event it receives.
 */
package com.fenbelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MyRecordVideo extends ImageView {
    /**
     * May be null; each callback is skipped until setTouchEvent supplies one.
     */
    private TouchEvent touchEvent;

    public MyRecordVideo(Context context) {
        super(context);
    }

    public MyRecordVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecordVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if (touchEvent!=null){
                    touchEvent.ACTION_DOWN();
                }
                break;
            // A cancelled gesture ends as a release does.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (touchEvent!=null){
                    touchEvent.ACTION_UP();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        // Returning true for ACTION_DOWN claims the gesture, which is what lets the later UP or
        // CANCEL reach this view. super.onTouchEvent is never called, so ordinary click listeners
        // on this view do not fire.
        return true;
    }

    public void setTouchEvent(TouchEvent touchEvent) {
        this.touchEvent = touchEvent;
    }

    public interface TouchEvent{
        void ACTION_DOWN();//按下
        void ACTION_UP();//抬起
    }
}
