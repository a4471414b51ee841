package com.fenvilix.framework.hub.events.category;

import android.content.Context;

import com.fenvilix.framework.hub.events.Events;

public interface ITypeEvent<T> extends Events.IEventType {
    void onEvent(Context context, T data);
}
