/*
 * Stand-in for the UC game SDK, used only so that UCPlugin can run here. It signs no one in and
 * takes no money: each call answers on the main thread by calling the registered receivers'
 * methods marked @Subscribe(event = N) with the event's number. Init succeeds (1) for a positive
 * game id, else fails (2); login gives a new session id (4), or fails (5) before init; logout
 * succeeds (13), or fails (14) when no one is logged in; exit is confirmed (15); pay closes the pay
 * page without payment (8), with the order the game passed.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UCGameSdk {

    private static UCGameSdk instance;

    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean initialised;
    private String sessionId;

    public static synchronized UCGameSdk defaultSdk() {
        if (instance == null) {
            instance = new UCGameSdk();
        }
        return instance;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("initSdk needs an Activity");
        }
        Object gameParams = params == null ? null : params.get("gameParams");
        if (gameParams instanceof ParamInfo && ((ParamInfo) gameParams).getGameId() > 0) {
            initialised = true;
            post(1);
        } else {
            post(2, "invalid gameId");
        }
    }

    public void login(Activity activity, SDKParams params) {
        if (!initialised) {
            post(5, "sdk not initialised");
            return;
        }
        sessionId = UUID.randomUUID().toString().replace("-", "");
        post(4, sessionId);
    }

    public void logout(Activity activity, SDKParams params) {
        if (sessionId == null) {
            post(14);
            return;
        }
        sessionId = null;
        post(13);
    }

    public void exit(Activity activity, SDKParams params) {
        post(15, "exit");
    }

    public void pay(Activity activity, SDKParams params) {
        String cpOrderId = params == null ? null : (String) params.get("cpOrderId");
        String amount = params == null ? null : (String) params.get("amount");
        post(8, new OrderInfo(cpOrderId, amount, 0, null));
    }

    private void post(final int event, final Object... args) {
        final List<SDKEventReceiver> targets = new ArrayList<>(receivers);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : targets) {
                    deliver(receiver, event, args);
                }
            }
        });
    }

    private static void deliver(SDKEventReceiver receiver, int event, Object[] args) {
        for (Method method : receiver.getClass().getDeclaredMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe == null || subscribe.event() != event) {
                continue;
            }
            Object[] callArgs = new Object[method.getParameterTypes().length];
            for (int i = 0; i < callArgs.length && i < args.length; i++) {
                callArgs[i] = args[i];
            }
            try {
                method.setAccessible(true);
                method.invoke(receiver, callArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
