package com.sysaria.sdk.external.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 悬浮菜单：放在 Activity 的 DecorView 上，可拖动，点击仍交给 View 自己的点击监听
 */
public class FloatMenu {

    private View view;

    private FloatMenu(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public static class Builder {
        private Activity activity;
        private int x;
        private int y;
        private boolean draggable;
        private View view;
        private int size;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        public Builder setDraggable(boolean draggable) {
            this.draggable = draggable;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public FloatMenu build() {
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.leftMargin = x;
            params.topMargin = y;
            if (draggable) {
                final int touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
                view.setOnTouchListener(new View.OnTouchListener() {
                    private float downX;
                    private float downY;
                    private int startX;
                    private int startY;
                    private boolean moved;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                downX = event.getRawX();
                                downY = event.getRawY();
                                startX = params.leftMargin;
                                startY = params.topMargin;
                                moved = false;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                float dx = event.getRawX() - downX;
                                float dy = event.getRawY() - downY;
                                if (moved || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                                    moved = true;
                                    params.leftMargin = startX + (int) dx;
                                    params.topMargin = startY + (int) dy;
                                    v.setLayoutParams(params);
                                }
                                break;
                        }
                        // 拖动过就吃掉事件，否则交给 View 处理点击
                        return moved;
                    }
                });
            }
            FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
            decorView.addView(view, params);
            return new FloatMenu(view);
        }
    }
}
