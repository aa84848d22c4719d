package com.sysaria.sdk.base;

import android.app.Application;

public interface IApplication {

    void onCreate(Application application);
}
