// ContentResolver as Android notifies it: an observer hears a change to its own uri, to any
// ancestor of it, and (when it asked for descendants) to any uri below it. Robolectric's shadow
// leaves out the ancestors, so a loader watching content://x/orders/7 never heard a change
// announced on content://x/orders. Use with @Config(shadows = ShadowNotifyingContentResolver.class).
package com.selsatec.stub;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Objects;

@Implements(ContentResolver.class)
public class ShadowNotifyingContentResolver extends ShadowContentResolver {

    @Implementation
    @Override
    protected void notifyChange(Uri uri, ContentObserver observer, int flags) {
        super.notifyChange(uri, observer, flags);
        String below = uri.getPath() + "/";
        List<Object> entries = ReflectionHelpers.getStaticField(ShadowContentResolver.class, "contentObservers");
        for (Object entry : entries) {
            Uri watched = ReflectionHelpers.getField(entry, "uri");
            ContentObserver listener = ReflectionHelpers.getField(entry, "observer");
            if (listener != observer && Objects.equals(watched.getAuthority(), uri.getAuthority())
                    && watched.getPath() != null && watched.getPath().startsWith(below)) {
                listener.dispatchChange(false, uri);
            }
        }
    }
}
