/*
 * A horizontal range picker with two bitmap thumbs over a rounded track. It keeps thumb positions
 * as ratios from 0 to 1 (minRatio, maxRatio), maps them to pixels with ratioToX and back with
 * xToRatio, and maps them to values between rangeMin and rangeMax with valueAt. onTouchEvent
 * hit-tests a thumb or the band between the thumbs with isTouchingThumb, then moveThumb drags one
 * thumb or shifts the whole selection. The listener gets drag start and end and range changes,
 * tagged with the index from thumbIndex. reset and setMaxValue must run before any value is read,
 * because they set the bounds and the numberType that valueAt switches on.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.jalralin.appconfig.ScreenUtils;

import java.math.BigDecimal;

public class RangeSeekBar extends View {
	private static final int INVALID_POINTER_ID = 255;
	protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public int highlightColor = Color.argb(0xFF, 0x33, 0xb5, 0xe5);
	/**
	 * Texts drawn under the min and max thumbs, in highlightColor; null draws nothing.
	 */
	private String minLabel, maxLabel;
	/**
	 * Half a thumb's width as a fraction of the view width, set by isTouchingThumb when the
	 * selection is 12dp to 40dp wide; it is static, so every instance shares it.
	 */
	public static double thumbGapRatio = 0;
	/**
	 * Drawn centered between the thumbs when non-null; centerBitmapWidth and centerBitmapHeight
	 * must be set to its size, because onDraw centers with them.
	 */
	protected Bitmap centerBitmap;
    protected float centerBitmapWidth;
    protected float centerBitmapHeight;
	protected long minRaw;
	protected long maxRaw;
	/**
	 * Double copies of the value bounds; valueAt and toRatio interpolate between them.
	 */
	protected double rangeMin;
	protected double rangeMax;
	private enum NumberType {
		LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;

		/**
		 * Maps a boxed number to its enum constant and throws IllegalArgumentException for any
		 * other Number subclass.
		 */
		public static <E extends Number> NumberType typeOf(E value) throws IllegalArgumentException {
			if (value instanceof Long) return LONG;
			if (value instanceof Double) return DOUBLE;
			if (value instanceof Integer) return INTEGER;
			if (value instanceof Float) return FLOAT;
			if (value instanceof Short) return SHORT;
			if (value instanceof Byte) return BYTE;
			if (value instanceof BigDecimal) return BIG_DECIMAL;
			throw new IllegalArgumentException("Number class '" + value.getClass().getName() + "' is not supported");
		}
	};
	protected NumberType numberType;
	/**
	 * Fractions of the track that setMinRatio and setMaxRatio keep at 0 <= minRatio <= maxRatio <=
	 * 1. midRatio is their midpoint. selectionRatio is the width recorded at the last hit test,
	 * and a middle drag keeps it when it reaches an edge.
	 */
	protected double minRatio =0, midRatio = 0.5, maxRatio = 1, selectionRatio = 0;
	/**
	 * Horizontal distance between the finger and the pressed thumb at touch down; moveThumb shifts
	 * the finger x toward the thumb by this amount so the thumb does not jump.
	 */
	protected float touchOffset;
	protected ThumbType pressedThumb = null;
	protected boolean notifyWhileMoving = true;
	private boolean dragging;
	private Boolean moveEnabled = true;
	public int trackColor = Color.argb(0xFF, 0x49, 0x49, 0x49);
	/**
	 * Bit set of the masked actions seen in the current gesture: DOWN ors in 1, MOVE, UP and
	 * CANCEL or in their own values, and the value is cleared to 0 when the gesture ends.
	 */
	private int touchActions = 0;
	/**
	 * Minimum span in seconds; it is compared against value differences times 1000, and 0 turns
	 * the span check off.
	 */
	private float minSpanSeconds = 0;
	private OnRangeChangeListener listener;
	protected RectF backgroundRect = new RectF();
	protected RectF selectedRect = new RectF();
	protected RectF leftRect = new RectF();
	protected RectF innerRect = new RectF();
	protected RectF rightRect = new RectF();
	public final boolean useAlternateStyle ;
	/**
	 * During moves downPoint holds the previous sample and lastPoint the current one, so their
	 * difference is the step since the last event.
	 */
	private PointF downPoint = new PointF(), lastPoint = new PointF(), tempPoint = new PointF();
	/**
	 * Set true after a rightward step of more than 1px and false after a leftward one; smaller
	 * steps keep the last direction.
	 */
	protected boolean movingForward = false;
	private int activePointerId = INVALID_POINTER_ID;
    public boolean isZoomed = false;

	@Override
	public void setBackgroundColor(int color) {
		// Only the track color changes; the view background is left alone, and the new color shows
		// at the next redraw.
		trackColor = color;
	}

	public void setHighlightColor(int color) {
		highlightColor = color;
		invalidate();
	}

	public void setMinLabel(String label) {
		minLabel = label;
		invalidate();
	}

	public void setMaxLabel(String label) {
		maxLabel = label;
		invalidate();
	}

	public interface OnRangeChangeListener {
		public void onRangeChanged(int thumbNumber, long minValue, long maxValue);
		public void onDragStart();
		public void onDragEnd();
	}
	
	public final void setOnRangeChangeListener(OnRangeChangeListener listener) {
		this.listener = listener;
	}
	/**
	 * Puts the lower bound at 0 and numberType at LONG; the thumb ratios stay where they were.
	 */
	public final void reset() {
		 minRaw = 0;
        rangeMin = new Double(0).doubleValue();
        numberType = NumberType.typeOf((long)0);
	}
	/**
	 * Upper bound for valueAt; also sets numberType to LONG, since the argument is a long.
	 */
	public final void setMaxValue(long maxValue) {
		this.maxRaw = maxValue;
		rangeMax = new Double(maxValue*1).doubleValue();
        numberType = NumberType.typeOf(maxValue);
    }
	/**
	 * Selected values come from the thumb ratios through valueAt, so they change whenever the
	 * bounds change.
	 */
	private long getSelectedMinLong() { return valueAt(minRatio); }
	private long getSelectedMaxLong() { return valueAt(maxRatio); }

	
	/**
	 * MIN_AND_MAX marks a touch that hits both thumbs; the first move resolves it to MAX when
	 * moving right and to MIN otherwise.
	 */
	public enum ThumbType {
		MIN, MIDDLE, MAX, MIN_AND_MAX
	}
	
    /**
     * 0 for the min thumb, 1 for the middle band, 2 for the max thumb, -1 when nothing is pressed
     * or MIN_AND_MAX is not yet resolved.
     */
    private int pressedIndex = -1;

    private int touchSlop;
	public RangeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		useAlternateStyle = false;

        thumbPadding = ScreenUtils.dpToPx(context,5.0f);
        barPadding=ScreenUtils.dpToPx(context,8.0f);
		leftThumbBitmap = BitmapFactory.decodeResource(getResources(), com.video.nin.cut.face.R.drawable.icon_music_bar_left);
        rightThumbBitmap = BitmapFactory.decodeResource(getResources(), com.video.nin.cut.face.R.drawable.icon_music_bar_right);
        // All thumb metrics come from the left bitmap; the right bitmap's size is never read.
        leftThumbWidth=leftThumbBitmap.getWidth();
        thumbHalfWidth=0.5f * leftThumbWidth;
        thumbHalfHeight = 0.5f * leftThumbBitmap.getHeight();
        thumbHeight = leftThumbBitmap.getHeight();
        thumbWidth = leftThumbWidth;
        barHeight=ScreenUtils.dpToPx(context,12.0f);
        // Radii of half the bar height round the track ends fully, e.g. a 24px bar gives 12px
        // corners.
        cornerRadiusX=barHeight/2;
        cornerRadiusY=barHeight/2;
		setFocusable(true);
		setClickable(true);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	protected int barHeight;
    protected final int thumbPadding;
    protected final int barPadding;
    protected final Bitmap leftThumbBitmap ;
    protected final Bitmap rightThumbBitmap ;
    protected final float leftThumbWidth ;
    protected final float thumbHalfWidth;
    protected final float thumbHalfHeight;
    protected float thumbHeight;
    protected final float thumbWidth;
    private int cornerRadiusX;
    private int cornerRadiusY;
    public int selectedColor = Color.argb(255, 198, 212, 36);
    public int leftColor = Color.argb(0, 0, 0, 0);
    public int innerColor = Color.argb(0, 0, 0, 0);
    public int rightColor = Color.argb(0, 0, 0, 0);

    /**
     * Mode 0 is UNSPECIFIED: width then defaults to 200px and height to the thumb bitmap height;
     * any other mode takes the spec size as given.
     */
    @Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width;
		if (MeasureSpec.getMode(widthMeasureSpec) == 0) {
			width = 200;
		} else {
			width = MeasureSpec.getSize(widthMeasureSpec);
		}
		
		final int height =leftThumbBitmap.getHeight();

		final int measuredHeight;
		if (MeasureSpec.getMode(heightMeasureSpec) == 0) {
			measuredHeight = height;
		} else {
			measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, measuredHeight);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
		if (!useAlternateStyle) {
			// The track runs from thumbWidth to width minus thumbWidth, which is the same span
			// ratioToX maps onto. It is centered vertically in the thumb height: thumbHeight 60
			// and barHeight 24 give top 18 and bottom 42.
			backgroundRect.set(thumbWidth, (thumbHeight-barHeight)*0.5f, getWidth()-thumbWidth, (thumbHeight-barHeight)*0.5f+barHeight);
			paint.setColor(trackColor);
			canvas.drawRoundRect(backgroundRect, cornerRadiusY, cornerRadiusX, paint);
			selectedRect.set(ratioToX(minRatio), (thumbHeight-barHeight)*0.5f, ratioToX(maxRatio), (thumbHeight-barHeight)*0.5f+barHeight);
            paint.setColor(selectedColor);
			canvas.drawRect(selectedRect,paint);
			if (null != centerBitmap){
				// The left edge is the midpoint between the thumbs minus half the bitmap width; an
				// odd view height is rounded up to even first, so 41 becomes 42 and a 20px bitmap
				// gets top 11.
				float left = (ratioToX(minRatio) + ratioToX(maxRatio))/2 - centerBitmapWidth/2;
				int viewHeight = getViewHeight();
				int height = viewHeight%2 != 0?( viewHeight+1):(viewHeight);
				float top = (height-centerBitmapHeight)/2;
				canvas.drawBitmap(centerBitmap, left,top , paint);
			}
		} else {

			// The alternate style fills left, inner and right parts in their own colors, each
			// inset vertically by the same margin as the bar.
			leftRect.set(thumbWidth, (thumbHeight-barHeight)*0.5f, ratioToX(minRatio), getViewHeight()-(thumbHeight-barHeight)*0.5f);
			paint.setColor(leftColor);
			canvas.drawRoundRect(leftRect, cornerRadiusY, cornerRadiusX, paint);
			innerRect.set(thumbWidth/2, (thumbHeight-barHeight)*0.5f, getWidth()-thumbWidth/2, getViewHeight()-(thumbHeight-barHeight)*0.5f);
            innerRect.left=ratioToX(minRatio);
            innerRect.right=ratioToX(maxRatio);
			paint.setColor(innerColor);
			canvas.drawRect(innerRect, paint);
			rightRect.set(ratioToX(maxRatio), (thumbHeight-barHeight)*0.5f, getWidth()-thumbWidth, getViewHeight()-(thumbHeight-barHeight)*0.5f);
			paint.setColor(rightColor);
			canvas.drawRoundRect(rightRect, cornerRadiusY, cornerRadiusX, paint);
		}
		// Whatever is drawn last lands on top: when the thumbs meet while moving right, the left
		// thumb covers the right one; in every other case the right thumb is on top.
		if(minRatio>=maxRatio&&movingForward){
			drawRightThumb(ratioToX(maxRatio),  canvas,  ThumbType.MAX.equals(pressedThumb));
			drawLeftThumb(ratioToX(minRatio),  canvas,  ThumbType.MIN.equals(pressedThumb));
		}
		else if(maxRatio<=minRatio&&!movingForward){
			drawLeftThumb(ratioToX(minRatio),  canvas,  ThumbType.MIN.equals(pressedThumb));
			drawRightThumb(ratioToX(maxRatio),  canvas,  ThumbType.MAX.equals(pressedThumb));
		}else{
			drawLeftThumb(ratioToX(minRatio),    canvas,  ThumbType.MIN.equals(pressedThumb));
			drawRightThumb(ratioToX(maxRatio),    canvas,  ThumbType.MAX.equals(pressedThumb));
		}
		// The min label ends at the min thumb and the max label starts at the max thumb, on the
		// bottom edge.
		paint.setColor(highlightColor);
		// Text size equals the bar height in pixels.
		paint.setTextSize(barHeight);
		if (minLabel != null) {
			// Subtracting the measured text width right-aligns the min label to the min thumb;
			// both baselines sit at the view's bottom edge.
			canvas.drawText(minLabel, ratioToX(minRatio) - paint.measureText(minLabel), getHeight(), paint);
		}
		if (maxLabel != null) {
			canvas.drawText(maxLabel, ratioToX(maxRatio), getHeight(), paint);
		}


	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("SUPER", super.onSaveInstanceState());
		bundle.putDouble("MIN", minRatio);
		bundle.putDouble("MAX", maxRatio);
		return bundle;
	}
	
	@Override
	protected void onRestoreInstanceState(Parcelable parcelable) {
		// The cast requires the state to come from onSaveInstanceState above.
		Bundle bundle = (Bundle) parcelable;
		super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
		minRatio = bundle.getDouble("MIN");
		maxRatio = bundle.getDouble("MAX");
	}

	private void drawLeftThumb(float screenCoord, Canvas canvas, boolean pressed) {
        // The left thumb ends at the min position and the right thumb starts at the max position,
        // so both sit outside the selected band.
        canvas.drawBitmap(leftThumbBitmap, screenCoord-leftThumbWidth, 0, paint);
	}

	private void drawRightThumb(float screenCoord, Canvas canvas, boolean pressed) {
		canvas.drawBitmap(rightThumbBitmap, screenCoord, 0, paint);
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

        // A disabled bar returns false, so the event is not consumed.
        if(isEnabled()){}else{return false;}

		int pointerIndex;
		final int action = ev.getActionMasked();

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				touchActions |= 1;
				// The pointer that went down last becomes the one tracked for moves.
				activePointerId = ev.getPointerId(ev.getPointerCount()-1);
				pointerIndex = ev.findPointerIndex(activePointerId);
				tempPoint.set(ev.getX(), ev.getY());
				downPoint.set(ev.getX(pointerIndex), ev.getY(pointerIndex));
				lastPoint.set(ev.getX(pointerIndex), ev.getY(pointerIndex));
				final float downX = downPoint.x;
				ThumbType touchedThumb = null;
				final boolean minTouched = isTouchingThumb(downX, ThumbType.MIN);
				final boolean middleTouched = isTouchingThumb(downX, ThumbType.MIDDLE);
				final boolean maxTouched = isTouchingThumb(downX, ThumbType.MAX);
				// Overlapping hit areas resolve to MIN_AND_MAX; the min and max hits take priority
				// over the middle band.
				if (minTouched && maxTouched){
					touchedThumb = ThumbType.MIN_AND_MAX;
				}
				else if (minTouched){
					touchedThumb = ThumbType.MIN;
				}
				else if (maxTouched){

					touchedThumb = ThumbType.MAX;
				}
				else if (middleTouched){
					touchedThumb = ThumbType.MIDDLE;
				}
				pressedThumb = touchedThumb;

                pressedIndex =thumbIndex(pressedThumb);
                // Thumb at x=100 and touch at x=110 give an offset of 10; the middle band,
                // MIN_AND_MAX and no hit all give 0.
                touchOffset = Math.abs(ThumbType.MIN.equals(pressedThumb)?ev.getX()-ratioToX(minRatio):ThumbType.MAX.equals(pressedThumb)?ev.getX()-ratioToX(maxRatio):ThumbType.MIDDLE.equals(pressedThumb)?0:0);
				// A touch that misses every thumb goes to View's default handling.
				if (pressedThumb == null) {
					return super.onTouchEvent(ev);
				}
				setPressed(true);
				invalidate();
				// Starting the drag here sets dragging, so later moves call moveThumb right away
				// without waiting for the touch slop.
				startDrag();
                disallowParentIntercept();
                Log.e("TAG", "RangeSeekBar Down:"+downPoint.x);
				return true;

			case MotionEvent.ACTION_MOVE:
                touchActions |= MotionEvent.ACTION_MOVE;
				if(moveEnabled){
					pointerIndex = ev.findPointerIndex(activePointerId);
					downPoint.set(lastPoint);
					lastPoint.set(ev.getX(pointerIndex), ev.getY(pointerIndex));
					// A step needs more than 1px to change direction, so jitter does not flip it.
					if (downPoint.x-lastPoint.x>1){
						movingForward = false;
					}else if(lastPoint.x-downPoint.x>1){
						movingForward = true;
					}
					if(pressedThumb==ThumbType.MIN_AND_MAX) {
						pressedThumb = movingForward ? ThumbType.MAX : ThumbType.MIN;
                        pressedIndex =thumbIndex(pressedThumb);
					}
					if (pressedThumb != null) {
						if (dragging) {
							moveThumb(ev);
						} else {
							// Start dragging once the finger has moved past the touch slop
							if (Math.abs((ev.getX(pointerIndex)-downPoint.x))>(touchSlop)) {
								setPressed(true);
								startDrag();
								moveThumb(ev);
								disallowParentIntercept();
							}
						}
						// Change events during a move need a resolved thumb; MIN_AND_MAX maps to
						// -1 and sends none.
						if(notifyWhileMoving&&listener!=null&&pressedIndex!=-1&&(touchActions&MotionEvent.ACTION_MOVE)== MotionEvent.ACTION_MOVE){
							listener.onRangeChanged(pressedIndex, getSelectedMinLong(), getSelectedMaxLong());
						}
					}
					invalidate();
				}
				break;

            case MotionEvent.ACTION_POINTER_DOWN: {
                // A newly added pointer takes over tracking, and its position becomes the
                // reference point.
                final int index = ev.getPointerCount() - 1;
                downPoint.set(ev.getX(index), ev.getY(index));
                activePointerId = ev.getPointerId(index);
                invalidate();
            }
                break;

            case MotionEvent.ACTION_POINTER_UP: {
                // The action's pointer-index bits tell which pointer lifted.
                final int index = ((ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
                if (ev.getPointerId(index) == activePointerId) {
                    // If the tracked pointer lifts, tracking passes to whichever of the first two
                    // pointers remains.
                    final int newIndex = index == 0 ? 1 : 0;
                    downPoint.set(ev.getX(newIndex), ev.getY(newIndex));
                    activePointerId = ev.getPointerId(newIndex);
                }
                invalidate();
            }
                break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:

                touchActions |= action;

				// A release without a drag still fires a start and an end, so the listener always
				// gets them as a pair.
				if (dragging) {
					endDrag();
					setPressed(false);
				} else {
					startDrag();
					endDrag();
				}
				if(listener!=null&&pressedIndex!=-1&& touchActions==MotionEvent.ACTION_POINTER_UP){
					if (!(minSpanSeconds==0)) {
						long currentValue = getSelectedMinLong();
						long range = getSelectedMaxLong() - currentValue;
						// When the span is at most minSpanSeconds*1000, the released thumb is
						// pushed away from the other one to restore it. With minSpanSeconds 2, a
						// released min thumb and a max value of 10000 put min at 8000. An empty
						// range falls back to ratio 0 or 1.
						if (range<=minSpanSeconds*1000) {
                            currentValue = getSelectedMinLong();
                            long currentValue1 = getSelectedMaxLong();
                            float pixels = minSpanSeconds*1000;
                            long valToSet = -1;
                            if (pressedIndex == 0) {
                                valToSet = (int) (currentValue1 - pixels);
                            }else if (pressedIndex == 2) {
                                valToSet = (int) (currentValue + pixels);
                            }


                            if (pressedIndex == 0) {
                                if (0==(rangeMax-rangeMin)){
                                    setMinRatio(0);
                                } else {
                                    setMinRatio(toRatio(valToSet));
                                }
                            }else if (pressedIndex == 2) {
                                if (0==(rangeMax-rangeMin)){
                                    setMaxRatio(1);
                                } else {
                                    setMaxRatio(toRatio(valToSet));
                                }

                            }
						}
					}
					listener.onRangeChanged(pressedIndex, getSelectedMinLong(), getSelectedMaxLong());

				}
				if(listener!=null&& touchActions==MotionEvent.ACTION_POINTER_DOWN){

                    tempPoint.set(-100,  -100);
					// A tap picks the min thumb left of midRatio and the max thumb from midRatio
					// rightward; the exact ends of the track match neither.
					final boolean minHit1 = ev.getX() > ratioToX(0) && ev.getX() <= ratioToX(midRatio);
					final boolean maxHit1 = ev.getX() >= ratioToX(midRatio)&& ev.getX() <ratioToX(1);

					if (minHit1){
						pressedThumb = ThumbType.MIN;
					}else if (maxHit1){
						pressedThumb = ThumbType.MAX;
					}else {
						return super.onTouchEvent(ev);
					}
					pressedIndex =thumbIndex(pressedThumb);
					moveThumb(ev);
					listener.onRangeChanged(pressedIndex, getSelectedMinLong(), getSelectedMaxLong());
				}

                // Clearing the bit set and the pressed thumb starts the next gesture from nothing.
                touchActions &=0;
                pressedThumb = null;
				invalidate();
				break;
		}
        return true;
	}
	
	private final void moveThumb(MotionEvent ev) {
        // Uses the tracked pointer's x rather than the first pointer's, so a second finger can
        // take over the drag.
        float coord = ev.getX(ev.findPointerIndex(activePointerId));

        if (ThumbType.MIN.equals(pressedThumb)) {
            // The offset is applied toward the thumb: thumb at 100, offset 10 and finger at 150
            // place the thumb at 140.
            if (coord - ratioToX(minRatio) > 0){
                coord -= touchOffset;
            }else if (ratioToX(minRatio) - coord > 0){
                coord += touchOffset;
            }

            setMinRatio(xToRatio(coord));
        }
        else if(ThumbType.MAX.equals(pressedThumb)) {
            if (coord - ratioToX(maxRatio) > 0){
                coord -= touchOffset;
            }else if (ratioToX(maxRatio) - coord > 0){
                coord += touchOffset;
            }
            setMaxRatio(xToRatio(coord));
        }
        else if (ThumbType.MIDDLE.equals(pressedThumb))
        {
            // The shift is the ratio distance from the previous sample, made positive.
            // movingForward gives the direction, and no shift is made toward an edge the selection
            // already touches.
            double val = xToRatio(coord);
            val -= xToRatio(downPoint.x);
            val = Math.abs(val);
            if(!movingForward&&minRatio!=0){
                minRatio -= val;
                maxRatio -= val;
            }
            if(movingForward&&maxRatio!=1){
                minRatio += val;
                maxRatio += val;
            }
            minRatio =Math.max(0, Math.min(minRatio, 1));
            maxRatio =Math.min(1, Math.min(maxRatio, 1));
            // Pinned at either edge, the selection is reset to the width recorded in
            // selectionRatio, so shifting does not shrink it.
            if(minRatio==0)maxRatio=selectionRatio;
            if(maxRatio==1)minRatio=maxRatio-selectionRatio;
            midRatio = (minRatio + maxRatio) / 2;
            invalidate();
        }
    }
	
	private void disallowParentIntercept() {
		// Asks ancestors such as scrolling containers to stop intercepting this gesture.
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	private void startDrag() {
		dragging = true;
		if (listener != null) {
			listener.onDragStart();
		}
	}

	void endDrag() {
		dragging = false;
		if (listener != null) {
			listener.onDragEnd();
		}
	}

	protected int getViewHeight() {
		return super.getHeight();
	}



    private boolean isTouchingThumb(float dx, ThumbType thumb) {
        // Every hit test records the current selection width, which a middle drag later uses to
        // pin at the edges.
        selectionRatio = maxRatio - minRatio;

        final float minBoundary = ratioToX(minRatio);
        final float maxBoundary = ratioToX(maxRatio);

        float width = maxBoundary - minBoundary;

        final float range;

        // The hit range depends on the selection width in pixels: 12dp to 40dp gives half a thumb
        // width with zoomed centers, 12dp or less gives half a thumb width unzoomed, and anything
        // wider gives a full thumb width and leaves isZoomed as it was.
        if (width>ScreenUtils.dpToPx(getContext(),12.0f)&&width<=ScreenUtils.dpToPx(getContext(),40.0f)) {
            thumbGapRatio = thumbHalfWidth / getWidth();
            range = thumbHalfWidth;
            isZoomed = true;
        } else if(width>=0 && width<=ScreenUtils.dpToPx(getContext(),12.0f)){
            isZoomed = false;
            range = thumbHalfWidth;
        } else {
            range = thumbHalfWidth*2f;
        }
        if (thumb==ThumbType.MIDDLE){
            final float margin = ScreenUtils.dpToPx(getContext(),10.0f);
            // The middle band needs the touch more than 10dp inside both thumbs, or anywhere
            // strictly between them when zoomed.
            if (isZoomed&&(dx-minBoundary)>0&&(maxBoundary-dx)>0 || (dx-minBoundary)>margin&&(maxBoundary-dx)>margin){
                return true;
            }
        }else if (thumb==ThumbType.MIN)
            return Math.abs(dx - ratioToX(isZoomed ? minRatio-thumbGapRatio : minRatio)) <= range;
        else if (thumb==ThumbType.MAX)
            return Math.abs(dx - ratioToX(isZoomed ? maxRatio+thumbGapRatio : maxRatio)) <= range;

        return false;

	}
	
	private long valueAt(double ratio) {
		// Linear interpolation: bounds 0 to 60000 at ratio 0.25 give 15000.
		double value = rangeMin + (rangeMax - rangeMin) * ratio;
		Number number;
		// numberType must already be set by reset or setMaxValue; the result is returned as a
		// Long.
		switch (numberType) {
			case LONG: number = new Long((long) value); break;
			case DOUBLE: number = value; break;
			case INTEGER: number = new Integer((int) value); break;
			case FLOAT: number = new Float(value); break;
			case SHORT: number = new Short((short) (int) value); break;
			case BYTE: number = new Byte((byte) (int) value); break;
			case BIG_DECIMAL: number = new BigDecimal(value); break;
			default:
				throw new InstantiationError("can't convert " + numberType + " to a Number object");
		}
		return (Long) number;
	}

	private double toRatio(long value) {
		// The inverse of valueAt, e.g. 15000 in 0 to 60000 gives 0.25; an empty range gives 0.
		return (0==(rangeMax-rangeMin) ) ? 0 : (value - rangeMin) / (rangeMax - rangeMin);
	}

	public final void setMinRatio(double value) {
		// The value is clamped to [0, maxRatio]: 0.8 with maxRatio 0.6 gives 0.6. midRatio follows
		// the new position.
		minRatio = Math.max(0, Math.min(1, Math.min(value, maxRatio)));
		midRatio = (minRatio + maxRatio) / 2;
		invalidate();
	}

	public final void setMaxRatio(double value) {
		// The value is clamped to [minRatio, 1], so the thumbs can meet but never cross.
		maxRatio = Math.max(0, Math.min(1, Math.max(value, minRatio)));
		midRatio = (minRatio + maxRatio) / 2;
		invalidate();
	}

	protected final float ratioToX(double ratio) {
		// Width 300 and thumbWidth 20 map ratio 0.5 to 20 + 0.5 * 260 = 150.
		return (float)(thumbWidth + ratio * (getWidth() - 2.0f*thumbWidth));
	}
	
	public double xToRatio(float x) {
		final int width = getWidth();
		// The inverse of ratioToX, clamped to [0, 1]; a view no wider than two thumbs always gives
		// 0.
		return (width<= thumbWidth *2) ? 0 : Math.min(1, Math.max(0, (x - thumbWidth) / (width - thumbWidth*2)));
	}
	
	private static int thumbIndex(ThumbType pressedThumb2) {
		if (pressedThumb2==null){
			return -1;
		}
		switch (pressedThumb2) {
			case MIN: return 0;
			case MIDDLE: return 1;
			case MAX: return 2;
		}
		// MIN_AND_MAX falls through to -1, like null.
		return -1;
	}

}
