/*
 * Draws a trim bar with left and right thumbs that bound a selected range and a playhead line
 * between them, and turns drags into fractions reported to a RangeChangeListener. onSizeChanged
 * derives the content edges from padding and resets both thumbs to the full range. onDraw then
 * places the thumbs, shades the area outside the range and records each handle's centre for hit
 * testing. onTouchEvent acts only while enabled is true, and a thumb moves only if the resulting
 * range, computed from videoDuration, would stay above 5000. Positions are pixel x values, and
 * fractions map them linearly onto the usable width minus two thumb widths.
 */
package com.quasalor.calverel.widget.rangeview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.resources.AppResources;

public class RangeSeekBarView extends View {
    /**
     * These values are stored in activeHandle and passed to the listener so it knows which handle
     * the change came from.
     */
    public static final int HANDLE_LEFT = 0;
    public static final int HANDLE_PLAYHEAD = 1;
    public static final int HANDLE_RIGHT = 2;
    public static final String TAG = "RangeSeekBarView";

    /**
     * Holds the x of the last touch event; ACTION_MOVE takes dx from it and then overwrites it,
     * even when the move is rejected.
     */
    public float touchX;
    /**
     * Holds the pointer id seen on ACTION_DOWN, which is copied into whichever handle becomes
     * pressed; moves themselves read pointer index 0.
     */
    public int activePointerId;
    public RangeChangeListener listener;
    public Drawable thumbLeftDrawable;
    public Drawable thumbRightDrawable;
    public Drawable backgroundDrawable;

    /**
     * Holds the background bounds, rebuilt on every draw; drawShadow falls back to its height when
     * the background has no intrinsic height.
     */
    public RectF barRect;
    public Paint shadowPaint;
    /**
     * Both stay null until onDraw has drawn the matching thumb drawable.
     */
    public Rect thumbLeftRect, thumbRightRect;

    /**
     * position is each handle's centre x as of the last draw. pressed is set by the first move
     * that picks the handle and cleared on ACTION_UP or ACTION_CANCEL.
     */
    public final TouchHandle leftHandle = new TouchHandle();
    public final TouchHandle rightHandle = new TouchHandle();
    public final TouchHandle playHandle = new TouchHandle();
    /**
     * leftThumbX and rightThumbX are the right edges of their thumbs, because createThumbRect
     * extends a thumb leftwards from the given x.
     */
    public float leftThumbX;
    public float rightThumbX;
    public float playheadX;

    public float leftFraction;
    /**
     * The range starts as the full bar, so rightFraction begins at 1.
     */
    public float rightFraction = 1.0f, playFraction;
    // vị trí dự kiến của thumb trái, phải khi kéo, dùng để kiểm tra thời lượng đoạn trước khi cập nhật thumb thật
    public float dragLeftX, dragRightX;

    /**
     * The playhead is drawn lineWidth to each side of playheadX, so it is twice this wide; the
     * default is 10 px.
     */
    public final float lineWidth;
    public float contentLeft, contentRight,  contentTop, contentBottom;
    /**
     * getRangeDuration scales fractions by this value, so the 5000 threshold in onTouchEvent is in
     * the same units.
     */
    public long videoDuration;
    /**
     * Taken from the left thumb's intrinsic width, or 0 without it. The same value sizes both
     * thumbs, the touch slop and the wrap-content height.
     */
    public int thumbWidth;
    /**
     * This is the minimum range as a fraction of the usable width; 0 or less turns the check off.
     */
    public float minValueFactor = 0f;
    public float borderPadding = 0f;
    public final List<Rect> exclusionRects = new ArrayList<>();
    public final Rect playheadRect = new Rect();

    public RangeSeekBarView(Context context) {
        this(context, null);
    }

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        // Passing -1 as defStyleAttr means no default style attribute is used.
        this(context, attrs, -1);
    }

    public RangeSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barRect = new RectF();

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                AppResources.Styleable.RangeSeekBarView, 0, 0);

        // Only the left drawable sets thumbWidth, so the right thumb is laid out with the same
        // width.
        int thumbLeftId = typedArray.getResourceId(AppResources.Styleable.RangeSeekBarView_thumbLeft, -1);

        if (thumbLeftId != -1) {
            thumbLeftDrawable = AppCompatResources.getDrawable(getContext(), thumbLeftId);
            if (thumbLeftDrawable != null) {
                thumbWidth = thumbLeftDrawable.getIntrinsicWidth();
            } else {
                thumbWidth = 0;
            }
        }
        int thumbRightId = typedArray.getResourceId(AppResources.Styleable.RangeSeekBarView_thumbRight, -1);
        if (thumbRightId != -1) {
            thumbRightDrawable = AppCompatResources.getDrawable(getContext(), thumbRightId);
        }
        // The attribute falls back to a built-in background, so backgroundDrawable is normally
        // present and the shading is drawn.
        int bgId = typedArray.getResourceId(AppResources.Styleable.RangeSeekBarView_background, AppResources.Drawable2.range_view_background);
        if (bgId != -1) {
            backgroundDrawable = AppCompatResources.getDrawable(getContext(), bgId);
        }

        int backgroundColor = ContextCompat.getColor(context, AppResources.Color2.shadow_color);
        shadowPaint.setColor(backgroundColor);

        // The attribute holds a colour resource id, which is resolved to a colour on the next
        // line.
        int lineColor = typedArray.getResourceId(AppResources.Styleable.RangeSeekBarView_lineColor, AppResources.Color2.btn_file_export_background_color);
        linePaint.setColor(ContextCompat.getColor(context, lineColor));

        lineWidth = typedArray.getDimension(AppResources.Styleable.RangeSeekBarView_lineWidth, 10);
        borderPadding = typedArray.getDimension(AppResources.Styleable.RangeSeekBarView_borderPadding, 0);

        // The TypedArray must be recycled only after the last attribute has been read.
        typedArray.recycle();

    }

    public void setListener(RangeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * This is the offset that getRangeDuration adds to both ends of the range; it is 0 when no
     * listener is set.
     */
    private Long getScrollPosition() {
        if (listener == null) {
            return 0L;
        }

        return  listener.getCurrentPosition();
    }

    /**
     * After each draw this rect is widened 150 px to each side and used as the playhead's touch
     * area.
     */
    public final RectF playheadRectF = new RectF();
    public final Paint linePaint = new Paint();

    /**
     * pos is the thumb's right edge, and the rect is inset vertically by borderPadding. With
     * thumbWidth 20, pos 120 gives left 100 and right 120.
     */
    public final Rect createThumbRect(int pos) {
        Rect rect = new Rect();
        rect.top = (int) borderPadding;
        rect.bottom = getHeight() - (int) borderPadding;
        rect.left = pos - thumbWidth;
        rect.right = rect.left + thumbWidth;
        return rect;
    }

    /**
     * Called only when backgroundDrawable is non-null. It shades from the left content edge to the
     * left thumb's right edge, and from the right thumb's left edge to the right content edge.
     * Both shades leave a stroke-high band top and bottom; with height 100, borderPadding 4 and
     * stroke 6 they span y 10 to 90.
     */
    public void drawShadow(Canvas canvas) {
        int stroke = backgroundDrawable.getIntrinsicHeight() > 0 ? backgroundDrawable.getIntrinsicHeight() : (int) barRect.height();
        int startY = (int) borderPadding + stroke;
        int endY = getHeight() - stroke - (int) borderPadding;
        canvas.drawRect(contentLeft, startY, leftThumbX, endY, shadowPaint);
        canvas.drawRect(rightThumbX - thumbWidth, startY, contentRight, endY, shadowPaint);
    }

    /**
     * Holds the handle most recently picked by a drag; it starts as the left thumb.
     */
    public int activeHandle = HANDLE_LEFT;
    public final Rect layoutRect = new Rect();

    /**
     * Set while a move is in progress so updatePlayhead stops repositioning the playhead under the
     * user's finger.
     */
    public boolean isDragging = false;

    /**
     * Starts false, so all touches are refused until setEnable(true).
     */
    public boolean enabled = false;
    /** trả về thời lượng một đoạn theo vị trí thumb trái, phải với dur tổng là videoduration,
     *  đồng thời cập nhật leftFraction, rightFraction
     *  lưu ý vị trí từ 0 -> width
     */
    public final long getRangeDuration(float leftX, float rightX) {
        // The result equals endTime minus startTime and, as a side effect, overwrites leftFraction
        // and rightFraction even when the caller then rejects the drag.
        float usableWidth = getUsableWidth();
        float half = lineWidth / 2f;
        // The half line width cancels out, so this is (leftX - contentLeft - thumbWidth) / (usableWidth - 2 *
        // thumbWidth). With no padding, width 1000 and thumbWidth 20, leftX 20 gives 0 and rightX
        // 1000 gives (1000 - 40) / 960 = 1.
        leftFraction = (leftX - contentLeft + half - (thumbWidth + half)) / (usableWidth - 2 * thumbWidth);
        rightFraction = (rightX - contentLeft + half - (2 * thumbWidth + half)) / (usableWidth - 2 * thumbWidth);

        // The scroll position is added to both ends, so it cancels in the difference. With
        // videoDuration 60000 and fractions 0.25 and 0.75, the result is 45000 - 15000 = 30000.
        long startTime = (long) (leftFraction * videoDuration) + getScrollPosition();
        long endTime = (long) (rightFraction * videoDuration) + getScrollPosition();
        return endTime - startTime;
    }

    /** lấy khoảng cách left -> thumbLeft */
    public final float getLeftGap() {
        return leftThumbX - contentLeft;
    }

    /** lấy chiều dài bar đang dùng - usableWidth()*/
    public final float getUsableWidth() {
        // nội dung, bỏ qua padding left/right
        return contentRight - contentLeft;
    }

    /** lấy khoảng cách left -> thumbRight */
    public final float getRightGap() {
        return rightThumbX - contentLeft;
    }

    /**
     * Compares the pixel distance between the thumbs' right edges with the usable width. With
     * usable width 1000 and factor 0.1, a gap of 80 gives 0.08 and returns true.
     */
    public final boolean isBelowMinValue() {
        if (minValueFactor <= 0) return false;
        float rangeLength = rightThumbX - leftThumbX;
        float usableWidth = getUsableWidth();

        return (rangeLength / usableWidth) < minValueFactor;
    }

    /**
     * Cập nhập lại vị trị thumb phải, trái và vị trí playhead.
     * Báo lại cho listener
     */
    public void updateThumbPositions() {
        // Resets both thumbs and the playhead to the full range, reading contentRight from the
        // current width. The listener then receives 0, 1 and 0 with the current activeHandle.
        leftThumbX = contentLeft + thumbWidth;
        rightThumbX = contentRight = getWidth() - getPaddingRight();
        playheadX = leftThumbX;

        if (listener != null) {
            float usableWidth = getUsableWidth();
            float half = lineWidth / 2f;
            leftFraction = (leftThumbX - contentLeft + half - (thumbWidth + half)) / (usableWidth - 2 * thumbWidth);
            rightFraction = (rightThumbX - contentLeft + half - (2 * thumbWidth + half)) / (usableWidth - 2 * thumbWidth);
            playFraction = (playheadX - contentLeft + half - (thumbWidth + half)) / (usableWidth - 2 * thumbWidth);
            listener.onRangeChanged(leftFraction, rightFraction, playFraction, activeHandle);
        }
        invalidate();
    }

    /**
     * Cập nhật vị trí playhead theo time hiện tại
     */
    public void updatePlayhead(Long time, long videoDuration) {
        // Returns early while dragging, so playback time cannot move the playhead against the
        // drag.
        if (isDragging) return;

        // This uses the parameter, not the field videoDuration. A fraction of 0 maps to x =
        // contentLeft + thumbWidth and 1 maps to contentRight - thumbWidth.
        float fraction = time * 1f / videoDuration;
        // With contentLeft 0, width 1000 and thumbWidth 20, time 30000 of 60000 gives 20 + 0.5 *
        // 960 = 500.
        playheadX = contentLeft + thumbWidth + fraction * (getUsableWidth() - 2 * thumbWidth);
        invalidate();
    }

    public float getLeftPosition() {
        return leftFraction;
    }

    public float getRightPosition() {
        return rightFraction;
    }

    public final void updateExclusionRects() {
        // System gesture exclusion exists only from API 29, so older versions skip it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;

        // The list is reused and holds the rects by reference. It reflects the thumb and playhead
        // rects from the latest draw, including the playhead's 150 px widening.
        exclusionRects.clear();
        if (thumbLeftRect != null) exclusionRects.add(thumbLeftRect);
        if (thumbRightRect != null) exclusionRects.add(thumbRightRect);
        if (playheadRect != null) exclusionRects.add(playheadRect);
        setSystemGestureExclusionRects(exclusionRects);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        if (getWidth() > 0 && getHeight() > 0) {
            // The bar spans from the left thumb's left edge to the right thumb's right edge, so
            // the background also sits behind both thumbs.
            barRect.set(leftThumbX - thumbWidth, contentTop + borderPadding, rightThumbX, contentBottom - borderPadding);

            if (backgroundDrawable != null) {
                // The shading is drawn before the background, so the background is painted on top
                // where they overlap.
                drawShadow(canvas);
                backgroundDrawable.setBounds((int) barRect.left, (int) barRect.top, (int) barRect.right, (int) barRect.bottom);
                backgroundDrawable.draw(canvas);
            }

            // draw thumbs
            if (thumbLeftDrawable != null) {
                thumbLeftRect = createThumbRect((int) leftThumbX);
                thumbLeftDrawable.setBounds(thumbLeftRect);
                thumbLeftDrawable.draw(canvas);
                // Stores the thumb's centre for hit testing; without a drawable, the raw edge x is
                // used instead.
                leftHandle.position = thumbLeftDrawable.getBounds().left + (float) thumbWidth / 2;
            } else {
                leftHandle.position = leftThumbX;
            }
            if (thumbRightDrawable != null) {
                thumbRightRect = createThumbRect((int) rightThumbX);
                thumbRightDrawable.setBounds(thumbRightRect);
                thumbRightDrawable.draw(canvas);
                rightHandle.position = thumbRightDrawable.getBounds().left + (float) thumbWidth / 2;
            } else {
                rightHandle.position = rightThumbX;
            }

            // Both playhead rects are rebuilt from playheadX on every draw before being widened,
            // so the 150 px inset does not build up across frames.
            playheadRect.set((int) (playheadX - lineWidth), 0, (int) (playheadX + lineWidth), getHeight());
            playheadRectF.set(playheadX - lineWidth, 0, playheadX + lineWidth, getHeight());
            canvas.drawRoundRect(playheadRectF, 10f, 10f, linePaint);
            playheadRect.inset(-150, 0);
            playheadRectF.inset(-150,0);
            playHandle.position = playheadX;
        }
        updateExclusionRects();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout bounds are recorded and exclusion rects refreshed only when the bounds actually
        // changed.
        if (changed) {
            layoutRect.set(left, top, right, bottom);
            updateExclusionRects();
        }
    }

    public void setEnable(boolean enable) {
        this.enabled = enable;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless the height is exact, the view is as tall as one thumb width plus vertical padding
        // and takes the full width from the spec.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = thumbWidth + getPaddingBottom() + getPaddingTop();
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Every size change resets the thumbs, playhead and drag positions to the full range
        // without notifying the listener.
        leftThumbX = contentLeft = getPaddingLeft();
        leftThumbX += thumbWidth;
        dragLeftX = leftThumbX;
        rightThumbX = w - getPaddingRight();
        contentRight = rightThumbX;
        dragRightX = rightThumbX;
        playheadX = leftThumbX;

        contentTop = getPaddingTop();
        contentBottom = h - getPaddingBottom();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here also refuses ACTION_DOWN, so a disabled view never receives the
        // rest of the gesture.
        if (!enabled)
            return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                activePointerId = event.getPointerId(0);

                // The gesture is claimed only if the touch lands within thumbWidth of a handle
                // centre recorded by onDraw. Returning false stops the later moves from reaching
                // this view.
                boolean touchedThumb = Math.abs(touchX - leftHandle.position) <= thumbWidth
                        || Math.abs(touchX - rightHandle.position) <= thumbWidth
                        || Math.abs(touchX - playHandle.position) <= thumbWidth;
                return touchedThumb;

            case MotionEvent.ACTION_MOVE: {
                float x = event.getX(0);
                float dx = x - touchX;
                touchX = x;
                isDragging = true;

                // Once a handle is pressed, every later move goes to it until the finger lifts.
                if (leftHandle.pressed) {
                    // dư ra ngoài
                    dragLeftX = Math.max(contentLeft + thumbWidth, Math.min(leftThumbX + dx, rightThumbX));
                    // thời lượng đoạn cập nhật
                    long comTime = getRangeDuration(dragLeftX, rightThumbX);

                    // đủ 5s mới thay đổi view thật
                    if (comTime > 5 * 1000) {
                        // This repeats the clamp used for dragLeftX. If the range then drops below
                        // minValueFactor, the left thumb is pulled back to exactly that fraction
                        // of the usable width from the right thumb.
                        leftThumbX = Math.max(contentLeft + thumbWidth, Math.min(leftThumbX + dx, rightThumbX));
                        if (isBelowMinValue()) {
                            leftThumbX = rightThumbX - (minValueFactor * getUsableWidth());
                        }
                        // vì playhead xét theo leftThumb nên cũng cần
                        playheadX = leftThumbX;
                    } else {
                        // A rejected move leaves the thumb where it was and skips the listener
                        // call and the redraw.
                        return false;
                    }
                } else if (rightHandle.pressed) {
                    // Keeps the right thumb's right edge between the left thumb's right edge and
                    // the right content edge.
                    dragRightX = Math.max(Math.min(rightThumbX + dx, contentRight), leftThumbX);
                    long comTime = getRangeDuration(leftThumbX, dragRightX);
                    if (comTime > 5 * 1000) {
                        rightThumbX = Math.max(Math.min(rightThumbX + dx, contentRight), leftThumbX);
                        if (isBelowMinValue()){
                            rightThumbX = leftThumbX + (minValueFactor * getUsableWidth());
                        }
                        // The playhead jumps to the right thumb's left edge, which is the end of
                        // the range.
                        playheadX = rightThumbX - thumbWidth;
                    } else {
                        return false;
                    }
                } else if (playHandle.pressed) {
                    // Keeps the playhead between the left thumb's right edge and the right thumb's
                    // left edge, the same limits updatePlayhead maps 0 and 1 to.
                    playheadX = Math.max(leftThumbX, Math.min(playheadX + dx, rightThumbX - thumbWidth));
                } else {
                    // xác định handle nào vừa được chạm để cập nhật gía trị
                    float position = Math.abs(x - leftHandle.position);
                    // The left thumb is checked first, so where the thumbs overlap it takes
                    // precedence. The touch must also fall inside the thumb's drawn rect.
                    if (position <= thumbWidth && (touchX >= thumbLeftRect.left && touchX <= thumbLeftRect.right)) {

                        dragLeftX = Math.max(contentLeft + thumbWidth, Math.min(leftThumbX + dx, rightThumbX));
                        long comTime = getRangeDuration(dragLeftX, rightThumbX);

                        if (comTime > 5 * 1000) {
                            // The move that picks a thumb also applies its dx, but unlike the
                            // pressed branches it skips the minimum-range correction.
                            leftThumbX = dragLeftX;
                            leftHandle.pointerId = activePointerId;
                            leftHandle.pressed = true;
                            activeHandle = HANDLE_LEFT;
                        } else {
                            return false;
                        }
                    } else {
                        position = Math.abs(x - rightHandle.position);
                        if (position <= thumbWidth && (touchX >= thumbRightRect.left && touchX <= thumbRightRect.right)) {
                            dragRightX = Math.max(Math.min(rightThumbX + dx, contentRight), leftThumbX);
                            long comTime = getRangeDuration(leftThumbX, dragRightX);
                            if (comTime > 5 * 1000) {
                                rightThumbX = dragRightX;
                                rightHandle.pointerId = activePointerId;
                                rightHandle.pressed = true;
                                activeHandle = HANDLE_RIGHT;
                            } else {
                                return false;
                            }
                        } else {
                            position = Math.abs(x - playHandle.position);
                            // The playhead's hit test uses its widened rect, extending 150 px
                            // beyond the drawn line on each side.
                            if (position <= thumbWidth && (touchX >= playheadRectF.left && touchX <= playheadRectF.right)) {
                                playheadX = Math.max(leftThumbX, Math.min(playheadX + dx, rightThumbX - thumbWidth));
                                playHandle.pointerId = activePointerId;
                                playHandle.pressed = true;
                                activeHandle = HANDLE_PLAYHEAD;
                            } else {
                                // A move that hits no handle falls through to default handling
                                // without notifying the listener.
                                return super.onTouchEvent(event);
                            }
                        }
                    }
                }
                if (listener != null) {
                    // tính lại tỉ lệ vị trí thumb trái, phải và playhead rồi báo cho listener
                    float usableWidth = getUsableWidth();
                    float half = lineWidth / 2f;
                    // These formulas match updateThumbPositions, so each fraction means the same
                    // whether it came from a reset or a drag.
                    leftFraction = (leftThumbX - contentLeft + half - (thumbWidth + half)) / (usableWidth - 2 * thumbWidth);
                    rightFraction = (rightThumbX - contentLeft + half - (2 * thumbWidth + half)) / (usableWidth - 2 * thumbWidth);
                    playFraction = (playheadX - contentLeft + half - (thumbWidth + half)) / (usableWidth - 2 * thumbWidth);
                    listener.onRangeChanged(leftFraction, rightFraction, playFraction, activeHandle);
                }
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // All handles are released together, so the next gesture has to pick its handle
                // again.
                leftHandle.pressed = false;
                rightHandle.pressed = false;
                playHandle.pressed = false;
                isDragging = false;
                break;
        }

        return super.onTouchEvent(event);
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    /**
     * onRangeChanged receives the three fractions and a HANDLE_ constant. getCurrentPosition
     * supplies the offset that getRangeDuration adds to both ends of the range.
     */
    public interface RangeChangeListener {
        void onRangeChanged(float left, float right, float playhead, int activeHandle);
        Long getCurrentPosition();
    }

    public static class TouchHandle {
        public int pointerId;
        public boolean pressed;
        public float position;
    }

    /**
     * The factor is a fraction of the usable width and is checked only while an already-pressed
     * thumb is moved.
     */
    public void setMinValueFactor(float minValueFactor) {
        this.minValueFactor = minValueFactor;
    }
}
