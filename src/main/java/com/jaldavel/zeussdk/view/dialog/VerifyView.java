/*
 * Draws a row of code boxes, as many as the codeSize attribute, and collects one entry per box.
 * Entries come from hardware digit keys in onKeyDown or from the soft keyboard through the
 * connection built in onCreateInputConnection. Both paths end in commit, which fills the focused
 * box and moves right, or in a delete that clears the focused box or steps back one. After each
 * commit, check joins the boxes and calls the listener once none is empty. Touching a box focuses
 * it, and lifting the finger brings up a number keyboard.
 */
package com.jaldavel.zeussdk.view.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;

/**
 * 验证码View
 */
public class VerifyView extends View {
    // 监听器
    public interface OnVerifyListener {
        // 验证码输入完成
        public void onVerifyComplete(String verifyCode);
    }

    protected String TAG = getClass().getSimpleName();
    private Context mContext;
    private AttributeSet mattrs;

    public VerifyView(Context context) {
        super(context);
        mContext = context;
        // With no attribute set, codeSize falls back to 0 unless the theme supplies it, and with 0
        // boxes all input is ignored.
        mattrs = null;
        init();
    }

    public VerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mattrs = attrs;
        init();
    }

    private OnVerifyListener onVerifyListener;
    private Rect[] inputRects = null;
    private Paint paint;
    private int size;           // 总个数
    /**
     * Kept within 0..size-1: commit stops advancing at the last box, and deletes step back only
     * from above 0.
     */
    private int focusedIndex = 0;   // 当前获得焦点的输入框的索引
    private String[] inputTexts = null;

    private int focusColor = Color.argb(255, 255, 184, 147);//选中的颜色
    private int noFocusColor = Color.argb(255, 243, 245, 248);//未选中的颜色
    private int themeColor;
    private int textColor = Color.argb(255, 60, 60, 60);//文字颜色

    private void init() {
        MCLogUtil.e(TAG, "⚡️开始初始化");
        initAttrs();
        setFocusable(true);
        setFocusableInTouchMode(true);
        inputRects = new Rect[size];
        inputTexts = new String[size];
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        for (int i = 0; i < size; i++) {
            inputRects[i] = new Rect();
            // Boxes start as "" rather than null, so check sees them as empty and drawText gets a
            // string.
            inputTexts[i] = "";
        }
    }

    private void initAttrs() {
        // mattrs is null for the one-argument constructor; values then come from the theme or the
        // defaults given below.
        TypedArray ta = mContext.obtainStyledAttributes(mattrs, R.styleable.VerifyView);
        size = ta.getInt(R.styleable.VerifyView_codeSize, 0);
        themeColor = ta.getColor(R.styleable.VerifyView_themeColor, 0xFF00FF00);
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Boxes are a fixed 120 px wide, and the leftover width is split into size+1 equal gaps.
        // Example: width 720 and size 4 give margin (720 - 480) / 5 = 48, so boxes start at 48,
        // 216, 384 and 552, and the last ends at 672, leaving 48 to the edge.
        int w = 120;
        int margin = (width - w * size) / (size + 1);

        for (int i = 0; i < size; i++) {
            int left = margin + i * (w + margin);
            int right = left + w;

            // Stored for the hit test in onTouchEvent, so touches match boxes only after a first
            // draw.
            inputRects[i].set(left, 0, right, height);

            if (i == focusedIndex) {
                paint.setColor(focusColor);
            } else {
                paint.setColor(noFocusColor);
            }
            canvas.drawRect(inputRects[i], paint);

            String text = inputTexts[i];
            // Centring treats the glyph as text-size wide; with the size 80 set below, tx is left
            // + 20 and ty is height / 2 + 40.
            float tx = left + (w - paint.getTextSize()) / 2;
            float ty = (height / 2) + paint.getTextSize() / 2;
            paint.setColor(textColor);
            paint.setStrokeWidth(1);
            paint.setTypeface(Typeface.DEFAULT);
            paint.setTextSize(80);
            canvas.drawText(text, tx, ty, paint);
        }
    }

    /**
     * Returning true lets the input method treat this view as an editor, so showSoftInput and
     * onCreateInputConnection take effect.
     */
    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    /**
     * Digits go through commit and DEL through del; every key, handled or not, still goes to
     * super, whose result is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MCLogUtil.e(TAG, "⚡️被点击onKeyDown");
        int key = event.getKeyCode();
        switch (key) {
            case KeyEvent.KEYCODE_DEL:
                if (focusedIndex >= 0 && focusedIndex < size) {
                    del();
                }
                break;
            case KeyEvent.KEYCODE_0:
                commit("0");
                break;
            case KeyEvent.KEYCODE_1:
                commit("1");
                break;
            case KeyEvent.KEYCODE_2:
                commit("2");
                break;
            case KeyEvent.KEYCODE_3:
                commit("3");
                break;
            case KeyEvent.KEYCODE_4:
                commit("4");
                break;
            case KeyEvent.KEYCODE_5:
                commit("5");
                break;
            case KeyEvent.KEYCODE_6:
                commit("6");
                break;
            case KeyEvent.KEYCODE_7:
                commit("7");
                break;
            case KeyEvent.KEYCODE_8:
                commit("8");
                break;
            case KeyEvent.KEYCODE_9:
                commit("9");
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MCLogUtil.e(TAG, "⚡️被点击onTouch");
        // A press inside a box moves focus to it and is consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < size; i++) {
                if (inputRects[i].contains((int) event.getX(), (int) event.getY())) {
                    focusedIndex = i;
                    requestFocus();
                    invalidate();
                    return true;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // On release the keyboard is forced up, and restartInput makes the input method build
            // a fresh connection with the number input type. Any exception from the service is
            // ignored.
            MCLogUtil.e(TAG, "⚡️拉起键盘");
            try {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
                imm.restartInput(this);
            } catch (Exception e) {
            }
        }

        // Every event is consumed, including presses outside the boxes, so the release that shows
        // the keyboard is still delivered.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        return new BaseInputConnection(this, true) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                // The committed text fills one box whatever its length, and newCursorPosition is
                // ignored.
                commit(text.toString());
                return true;
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // The lengths are ignored: one call clears the focused box, or, if it is already
                // empty, moves back one box and clears that. Example: boxes "1", "2", "", "" with
                // focus on the third clear "2", and focus moves to the second.
                if (focusedIndex >= 0 && focusedIndex < size) {
                    if (inputTexts[focusedIndex].length() > 0) {
                        inputTexts[focusedIndex] = "";
                    } else if (focusedIndex > 0) {
                        inputTexts[--focusedIndex] = "";
                    }
                    invalidate();
                }
                return true;
            }

            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                // Only key-up events act, so a down and up pair enters one digit; commitText and
                // deleteSurroundingText ignore the arguments passed here.
                switch (event.getAction()) {
                    case KeyEvent.ACTION_UP:
                        switch (event.getKeyCode()) {
                            case KeyEvent.KEYCODE_DEL:
                                if (focusedIndex >= 0 && focusedIndex < size) {
                                    deleteSurroundingText(focusedIndex, focusedIndex - 1);
                                }
                                break;
                            case KeyEvent.KEYCODE_0:
                                commitText("0", focusedIndex);
                                break;
                            case KeyEvent.KEYCODE_1:
                                commitText("1", focusedIndex);
                                break;
                            case KeyEvent.KEYCODE_2:
                                commitText("2", focusedIndex);
                                break;
                            case KeyEvent.KEYCODE_3:
                                commitText("3", focusedIndex);
                                break;
                            case KeyEvent.KEYCODE_4:
                                commitText("4", focusedIndex);
                                break;
                            case KeyEvent.KEYCODE_5:
                                commitText("5", focusedIndex);
                                break;
                            case KeyEvent.KEYCODE_6:
                                commitText("6", focusedIndex);
                                break;
                            case KeyEvent.KEYCODE_7:
                                commitText("7", focusedIndex);
                                break;
                            case KeyEvent.KEYCODE_8:
                                commitText("8", focusedIndex);
                                break;
                            case KeyEvent.KEYCODE_9:
                                commitText("9", focusedIndex);
                                break;
                        }
                        break;
                    default:
                        break;
                }

                return true;
            }
        };
    }

    private void check() {
        StringBuilder inputCode = new StringBuilder();
        // Returns at the first empty box, so the listener fires only when all size boxes are
        // filled. Since check runs after every commit, overwriting the last box of a full row
        // fires it again, and the listener must be set before the row can fill.
        for (int i = 0; i < size; ++i) {
            if (MCTextUtil.isEmpty(inputTexts[i])) {
                return;
            }
            inputCode.append(inputTexts[i]);
        }

        onVerifyListener.onVerifyComplete(inputCode.toString());
    }

    private void commit(String text) {
        // Example with size 4: typing 1, 2, 3, 4 moves focus 0, 1, 2, 3 and it stays on 3. The
        // fourth commit makes check report "1234", and a fifth digit replaces the 4.
        if (focusedIndex >= 0 && focusedIndex < size) {
            inputTexts[focusedIndex] = text;

            if (focusedIndex < size - 1) {
                ++focusedIndex;
            }

            check();
            invalidate();
        }
    }

    private void del() {
        // Same rule as deleteSurroundingText; on the first box, an empty box leaves nothing to
        // clear.
        if (focusedIndex >= 0 && focusedIndex < size) {
            if (inputTexts[focusedIndex].length() > 0) {
                inputTexts[focusedIndex] = "";
            } else if (focusedIndex > 0) {
                --focusedIndex;
                inputTexts[focusedIndex] = "";
            }
            invalidate();
        }
    }

    public void setOnVerifyListener(OnVerifyListener onVerifyListener) {
        this.onVerifyListener = onVerifyListener;
    }

    public void reset() {
        // Clears every box and returns focus to the first; the dialog calls it on the UI thread
        // before shaking the row.
        for (int i = 0; i < size; ++i) {
            inputTexts[i] = "";
        }
        focusedIndex = 0;
        invalidate();
    }
}
