package com.google.android.gms.b;

import com.google.android.gms.dynamic.LifecycleDelegate;

public interface g<T extends LifecycleDelegate> {
}
