/*
 * Text entry tool: a tap opens an EditText in a PopupWindow at the tap's screen position, typing
 * resizes the box to fit the text within the bitmap, and the next tap commits the text as a
 * history item at the first tap's point and closes the popup. It also forwards every text change
 * to an optional outside TextWatcher.
 */
package com.rentalio.palette.view.tool;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.rentalio.palette.model.TextBounds;
import com.rentalio.palette.util.DimenUtils;
import com.rentalio.palette.util.DrawHistory;
import com.rentalio.palette.util.PaintUtils;

import java.lang.reflect.Method;

public class TextTool extends DrawTool implements TextWatcher {

    /**
     * 回调监听
     */
    public TextWatcher watcher = null;


    /**
     * View coordinates of the tap, where the text is placed and measured from.
     */
    private float downX = 0;
    private float downY = 0;
    /**
     * Screen coordinates of the tap, used only to place the popup window.
     */
    private float rawX = 0;
    private float rawY = 0;
    private TextBounds textBounds = new TextBounds(0,0);
    public EditText editText;
    PopupWindow popup;
    //父布局
    private View parentView;

    public TextTool(View parentView ,Bitmap.Config config, int width, int height) {
        super(config, width, height, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG));
        this.parentView = parentView;
        editText = new EditText(parentView.getContext());
        editText.addTextChangedListener(this);
        editText.setGravity(Gravity.TOP);

        // A focusable popup lets the EditText take focus and keyboard input.
        popup = new PopupWindow(editText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(false);
        popup.setBackgroundDrawable(new BitmapDrawable());

        // Any failure here is only printed, and the popup keeps its default touch handling.
        enableTouchModal(popup, false);
    }

    @Override
    public void recycle() {
        super.recycle();
        // Dismissing the popup stops further text entry once the bitmap is gone.
        if (popup.isShowing()){
            popup.dismiss();
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        //按下时弹出输入框或提交文本
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            // A tap while the popup is open commits the text at the first tap's point, wherever
            // the second tap lands.
            if (popup.isShowing()) {
                //提交文本  清空控件text  关闭popup
                commitText();
            } else{
                //保存起始位置
                downX = event.getX();
                downY = event.getY();
                rawX = event.getRawX();
                rawY = event.getRawY();
                //显示popup
                showPopup();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (watcher != null){
            watcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (watcher != null){
            watcher.onTextChanged(s, start, before, count);
        }
        // Measured on every edit, but the box is resized and shown again only when isChange
        // reports a new size.
        TextBounds bounds = measureBounds(downX, downY, s.toString());
        if (bounds.isChange(textBounds)){
            textBounds = bounds;
            //调整大小 对准原点 重新显示
            editText.setWidth(DimenUtils.dipToPx(Resources.getSystem(), textBounds.getWidth()));
            editText.setHeight(DimenUtils.dipToPx(Resources.getSystem(), textBounds.getHeight()));
            popup.showAtLocation(parentView, Gravity.NO_GRAVITY, (int) rawX, (int) rawY);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (watcher != null){
            watcher.afterTextChanged(s);
        }
    }

    private void showPopup(){
        //设置大小
        textBounds = measureBounds(downX, downY,null);
        editText.setWidth(DimenUtils.dipToPx(Resources.getSystem(), textBounds.getWidth()));
        editText.setHeight(DimenUtils.dipToPx(Resources.getSystem(), textBounds.getHeight()));
        //填充文字大小
        editText.setTextSize(18);
        //对准原点 重新显示
        popup.showAtLocation(parentView, Gravity.NO_GRAVITY, (int) rawX, (int) rawY);
    }

    private void commitText(){
        // Read before setText(""), which clears the field and itself fires onTextChanged.
        addText(PaintUtils.copyPaint(paint), editText.getText().toString(), downX, downY);
        editText.setText("");
        popup.dismiss();
    }

    private void addText(Paint textPaint, String text, float x, float y){
        if (!TextUtils.isEmpty(text)){
            // Empty text adds nothing; otherwise y is moved down by the EditText's line height
            // plus 10 below the tap point.
            addShape(DrawHistory.createTextItem(textPaint, text, x, editText.getLineHeight()+y+10));
        }
    }
    //绘制文字根据坐标矫正范围
    private TextBounds measureBounds(float left , float top, String text){
        // Defaults for no text: width 150, height 20, one row.
        int h = 20, w = 150, r = 1;
        if (text != null){
            // A trailing newline adds no row, as split drops trailing empty strings.
            String[] list = text.split("\n");
            r = list.length;
            for (String item: list){
                //加上10的偏移量
                float lineWidth = paint.measureText(item) + 10;
                // A line wider than the room right of left counts one more row.
                if (left + lineWidth > width){
                    r++;
                }
                if (lineWidth > w){
                    w = (int) lineWidth;
                }
            }
        }
        // Each row adds 25: two lines with one too wide give 3 rows and a height of 20 + 75 = 95.
        h += 25 * r;
        //避免绘制超出界限
        h = (top + h > height) ? ((int) (height-top)) : h;
        w = (left + w > width) ? ((int) (width-left)) : w;
        return new TextBounds(w,h);
    }
    //setTouchModal 为隐藏方法，需使用反射调用
    private void enableTouchModal(PopupWindow popup, boolean enable){
        try{
            Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(popup, enable);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
