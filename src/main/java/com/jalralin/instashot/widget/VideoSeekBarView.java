/*
 * Draws a horizontal seek bar: a thin grey line with a draggable thumb whose left edge sits at
 * progress times the free width, which is the view width minus the thumb width. Touch events move
 * progress between 0 and 1 and request a redraw, and onDraw reads the same progress to place the
 * thumb. The thumb drawable, its size and the line paint are static, so the first instance
 * constructed loads them and every instance shares them.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalralin.appconfig.ScreenUtils;
import com.video.nin.cut.face.R;

public class VideoSeekBarView extends View {

    private static Paint linePaint = new Paint();
    private static Drawable thumbDrawable;
    private static int thumbWidth;
    private static int thumbHeight;
    private int touchOffset = 0;
    private float progress = 0.0f;
    private boolean dragging = false;


    public SeekListener listener;

    public VideoSeekBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadResources(context);
    }

    public VideoSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadResources(context);
    }

    private static void loadResources(Context c) {
        if (thumbDrawable == null) {
            thumbDrawable = c.getResources().getDrawable(R.drawable.videolapse);
            linePaint.setColor(0x99999999);
            thumbWidth = thumbDrawable.getIntrinsicWidth();
            thumbHeight = thumbDrawable.getIntrinsicHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }

        float x = event.getX();
        float y = event.getY();
        
        int extPadding = thumbWidth;

        // Left edge of the thumb in pixels; for example, width 500, thumbWidth 40 and progress 0.5
        // give 460 * 0.5 = 230.
        float myProgress = (int) ((getMeasuredWidth() - thumbWidth) * progress);
                
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int thumbPad = (getMeasuredHeight() - thumbWidth) / 2;
            // The hit area is the thumb widened by thumbPad on each side and spans the full view
            // height.
            if (x >= myProgress - thumbPad && x <= myProgress + thumbWidth + thumbPad
                    && y >= 0 && y <= getMeasuredHeight()) {
                dragging = true;
                // Keeps the distance from the thumb edge to the finger, so the thumb does not jump
                // under the touch point when it starts moving.
                this.touchOffset = (int) (x - myProgress);
                // Stops parent views from taking over the gesture while the thumb is being
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (dragging) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (listener != null) {
                        getMeasuredWidth();
                    }
                }
                dragging = false;
                invalidate();
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (dragging) {
                float newX = (int) (x - touchOffset);
                float min = 0;
                float max = getMeasuredWidth() - extPadding;

                if (newX < min) {
                    newX = min;
                } else if (newX > max) {
                    newX = max;
                }

                // newX is clamped to [0, width - thumbWidth] and then divided by that span; for
                // example, width 500, thumbWidth 40, a finger at 300 and touchOffset 20 give 280 /
                // 460, about 0.61.
                progress = newX / (getMeasuredWidth() - extPadding);
                invalidate();
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int linePad = ScreenUtils.dpToPx(getContext(), 1.0f);

        int y = (getMeasuredHeight() - thumbHeight) / 2;
        int x = (int) ((getMeasuredWidth() - thumbWidth) * progress);
        
        int lineY = getMeasuredHeight() / 2;
        // The line is 2 dp tall, centred vertically, and runs between the thumb's centre at
        // progress 0 and its centre at progress 1.
        canvas.drawRect(thumbWidth / 2, lineY - linePad, getMeasuredWidth() - thumbWidth / 2, lineY + linePad, linePaint);

        thumbDrawable.setBounds(x, y, x + thumbWidth, y + thumbHeight);
        thumbDrawable.draw(canvas);
    }

    public interface SeekListener {

    }
}
