/*
 * Shows a dialog holding an image that plays a looping loading animation loaded from a resource.
 * The animation starts when initViews binds the layout and is not stopped anywhere in this class.
 */
package com.sysaria.sdk.external.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.sysaria.sdk.external.R;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.basedialog.DialogViewHolder;

public class LoadingDialog extends BaseDialog {

    public static LoadingDialog newInstance() {
        Bundle args = new Bundle();
        LoadingDialog dialog = new LoadingDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.rgsdk_dialog_loading;
    }

    @Override
    public void initViews(DialogViewHolder holder, BaseDialog dialog) {
        // 使用ImageView显示动画
        ImageView loadingImage = holder.getView(R.id.iv_loading);
        // 加载动画
        Animation loadingAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rgsdk_dialog_loading_anim);
        // A linear interpolator gives each pass of the animation an even rate, with no easing at
        // the start or end.
        loadingAnimation.setInterpolator(new LinearInterpolator());
        // Clearing first drops any animation still attached to the view, so only the new one runs.
        loadingImage.clearAnimation();
        loadingImage.startAnimation(loadingAnimation);
    }
}
