package com.google.android.gms.b;

public interface g<T extends a> {
}
