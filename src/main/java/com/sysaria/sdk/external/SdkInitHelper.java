/*
 * Handles launch-time and login-time chores: it records whether this is the first launch, shows an
 * animated welcome banner and a draggable floating menu, and builds the HTTP headers and the init
 * event sent to the server. checkFirstStart must run first because it stores the context that
 * showFloatMenu and buildEventInfo use. Header and event building read channel and game data from
 * SZSDK's base info, so SZSDK.init must have filled it.
 */
package com.sysaria.sdk.external;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.init.SdkBaseInfo;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.model.EventInfo;
import com.sysaria.sdk.external.dialog.DialogTemplateType;
import com.sysaria.sdk.external.dialog.FloatMenu;
import com.sysaria.sdk.external.dialog.UserCenterDialog;
import com.sysaria.sdk.util.AppInfoUtil;
import com.sysaria.sdk.util.DeviceUtil;
import com.sysaria.sdk.util.NetInfoManager;
import com.sysaria.sdk.util.SpHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SdkInitHelper {

    /**
     * True only on the first call made while the flag is absent from preferences; later launches
     * read the stored false.
     */
    private boolean isFirstStart;
    private Context context;
    private FloatMenu floatMenu;

    public void checkFirstStart(Context context) {
        this.context = context;
        // 是否第一次启动
        isFirstStart = (boolean) SpHelper.getPreference(context, "isFirstStart", true);

        SGameLog.i("SZSDK isFirstStart:" + isFirstStart);
        if (isFirstStart) {
            // Writing false right away means only this launch sees true.
            SpHelper.putPreference(context, "isFirstStart", false);
        }
    }

    public void showWelcomeMessage(Context context, String userName) {
        // Non-activity contexts get no banner and no float menu.
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            showFloatMenu(act);
            final int topMarginEnd = DeviceUtil.dpToPx(context, 20);
            // The banner starts 54dp above the content top, out of view, and slides down to 20dp.
            final int topMarginStart = -DeviceUtil.dpToPx(context, 54);
            final View welcomeView =
              LayoutInflater.from(context).inflate(R.layout.rgsdk_view_welcome_user, null);
            TextView tvMsg = welcomeView.findViewById(R.id.tv_msg);
            String type = context.getResources().getString(R.string.text_type_account);
            String shortNickName;
            // Names of 13 characters or more are cut to their first 10 plus an ellipsis, so a
            // 15-character name becomes 13 characters; names of 12 or fewer are shown whole.
            if (userName.length() >= 13) {
                shortNickName = userName.substring(0, 10) + "...";
            } else {
                shortNickName = userName;
            }
            tvMsg.setText(context.getResources().getString(R.string.msg_login_tip, type, shortNickName));

            final FrameLayout content = act.findViewById(android.R.id.content);
            FrameLayout.LayoutParams params =
              new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.topMargin = topMarginStart;

            content.addView(welcomeView, params);
            // Over 800ms the top margin moves from the start value to the end value, while alpha
            // follows the animated fraction from 0 to 1.
            ValueAnimator anim =
              ValueAnimator.ofInt(topMarginStart, topMarginEnd).setDuration(800);
            anim.addUpdateListener(
              new ValueAnimator.AnimatorUpdateListener() {
                  @Override
                  public void onAnimationUpdate(ValueAnimator animation) {
                      int value = (int) animation.getAnimatedValue();
                      FrameLayout.LayoutParams layoutParams =
                        (FrameLayout.LayoutParams) welcomeView.getLayoutParams();
                      layoutParams.topMargin = value;
                      float alpha = animation.getAnimatedFraction();
                      welcomeView.setAlpha(alpha);
                      welcomeView.setLayoutParams(layoutParams);
                  }
              });
            anim.addListener(
              new AnimatorListenerAdapter() {
                  @Override
                  public void onAnimationEnd(Animator animation) {
                      // After 2000ms on screen the banner fades out over 400ms and is then removed
                      // from the content frame, so each call adds and later removes its own view.
                      ObjectAnimator anim =
                        ObjectAnimator.ofFloat(welcomeView, "alpha", 1, 0).setDuration(400);
                      anim.setStartDelay(2000);
                      anim.addListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                welcomeView.setVisibility(View.GONE);
                                content.removeView(welcomeView);
                            }
                        });
                      anim.start();
                  }
              });
            anim.start();
        }
    }

    /**
     * Builds the menu only once; later calls do nothing until hideFloatMenu clears it. Inflation
     * and size use the context stored by checkFirstStart, not act.
     */
    public void showFloatMenu(final Activity act) {
        if (floatMenu == null) {
            View menuView =
              LayoutInflater.from(context).inflate(R.layout.rgsdk_view_float_menu, null);
            menuView.setOnClickListener(
              new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      SGameLog.d("onClick");
                      // Opens a user center dialog that cannot be cancelled, on the activity
                      // captured when the menu was built.
                      UserCenterDialog.newInstance(DialogTemplateType.LOGIN_LAYOUT)
                        .setDialogCancelable(false)
                        .show(act.getFragmentManager());
                  }
              });
            // The menu starts at x 50 and half the screen height, with a size of 44dp.
            int y = DeviceUtil.getScreenHeight(act) / 2;
            floatMenu =
              new FloatMenu.Builder()
                .setActivity(act)
                .setX(50)
                .setY(y)
                .setDraggable(true)
                .setView(menuView)
                .setSize(DeviceUtil.dpToPx(context, 44))
                .build();
        }
    }

    public void hideFloatMenu(Activity act) {
        if (floatMenu != null) {
            // Removes the menu's view from this activity's decor view and clears the field, so the
            // next showFloatMenu builds a fresh one.
            FrameLayout decorView = (FrameLayout) act.getWindow().getDecorView();
            decorView.removeView(floatMenu.getView());
            floatMenu = null;
        }
    }

    public Map<String, Object> buildHeaders(Context context) {
        Map<String, Object> headers = new HashMap<>();
        // The IP comes from NetInfoManager's cache once it has found one, so later headers reuse
        // it.
        headers.put("xf-ip", NetInfoManager.getIpAddress(context));
        headers.put("xf-os", "android");
        headers.put("xf-deviceId", DeviceUtil.getDeviceId(context));
        // Requires SZSDK.init to have set base info.
        headers.put("xf-channelCode", SZSDK.getInstance().getSdkBaseInfo().getPackageChannel());
        return headers;
    }

    /**
     * 构造上传事件
     */
    public EventInfo buildEventInfo() {
        SdkBaseInfo baseInfo = SZSDK.getInstance().getSdkBaseInfo();
        EventInfo eventInfo = new EventInfo();
        eventInfo.setChannelLabel(baseInfo.getPackageChannel());
        eventInfo.setDateTime(
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        eventInfo.setPackageId(baseInfo.getGameId());
        eventInfo.setSdkVersion(SysaRiaSDK.getInstance().getSDKVersion());
        // Version and device code use the context stored by checkFirstStart.
        eventInfo.setGameVersion(AppInfoUtil.getAppVersion(context));
        eventInfo.setDeviceCode(DeviceUtil.getDeviceId(context));
    return eventInfo;
  }
}
