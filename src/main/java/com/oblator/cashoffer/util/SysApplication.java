/*
 * Application subclass that asks the VM for a garbage collection whenever the system reports low
 * memory.
 */
package com.oblator.cashoffer.util;

import android.app.Application;

import java.util.LinkedList;
import java.util.List;

public class SysApplication extends Application {
    private List activities;

    public SysApplication() {
        activities = new LinkedList();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }
}
