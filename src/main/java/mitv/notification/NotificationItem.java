/*
 * Immutable description of one TV notification. Builder takes the text, icons and intent in its
 * constructor, collects priority, extras, flag bits and category through chained setters, and
 * build copies it all into a NotificationItem. The constructor folds flags and category into a
 * copy of the extras, so they reach the platform notification under EXTRA_FLAGS and
 * EXTRA_CATEGORY.
 */
package mitv.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

/**
 * One on-screen TV notification, made by {@link Builder} and shown by
 * {@link MiTVNotificationManager#notify(int, NotificationItem)}.
 */
public class NotificationItem {
    /** Extras keys under which the TV's own flags and category travel with the notification. */
    public static final String EXTRA_FLAGS = "flags";
    public static final String EXTRA_CATEGORY = "category";

    final CharSequence title;
    final CharSequence text;
    final int icon;
    final int largeIcon;
    final PendingIntent contentIntent;
    final int priority;
    /**
     * Holds the builder's bundle plus flags and category; changing the bundle passed to setBundle
     * after build does not reach it.
     */
    final Bundle extras;

    private NotificationItem(Builder builder) {
        title = builder.title;
        text = builder.text;
        icon = builder.icon;
        largeIcon = builder.largeIcon;
        contentIntent = builder.contentIntent;
        priority = builder.priority;
        // Copies the bundle so the two puts below do not write into the caller's bundle; a "flags"
        // or "category" key the caller already set is overwritten.
        extras = new Bundle(builder.bundle);
        extras.putInt(EXTRA_FLAGS, builder.flags);
        extras.putInt(EXTRA_CATEGORY, builder.category);
    }

    /**
     * Title, text, icons and intent are fixed at construction; priority, flags and category start
     * at 0 and the bundle starts empty until set.
     */
    public static class Builder {
        private final CharSequence title;
        private final CharSequence text;
        private final int icon;
        private final int largeIcon;
        private final PendingIntent contentIntent;
        private int priority;
        private Bundle bundle = new Bundle();
        private int flags;
        private int category;

        /**
         * @param icon small icon resource; largeIcon 0 for none; contentIntent null for none.
         */
        public Builder(Context context, CharSequence title, CharSequence text, int icon, int largeIcon,
                PendingIntent contentIntent) {
            this.title = title;
            this.text = text;
            this.icon = icon;
            this.largeIcon = largeIcon;
            this.contentIntent = contentIntent;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setBundle(Bundle bundle) {
            // Replaces the bundle rather than merging into it; the builder keeps this reference,
            // and build copies it.
            this.bundle = bundle;
            return this;
        }

        /**
         * Sets (on) or clears the bits of mask in the flags.
         */
        public Builder setFlags(int mask, boolean on) {
            // Calls accumulate: from 0b0101, setFlags(0b0110, true) gives 0b0111, and then
            // setFlags(0b0011, false) gives 0b0100.
            flags = on ? flags | mask : flags & ~mask;
            return this;
        }

        public Builder setCategory(int category) {
            this.category = category;
            return this;
        }

        /**
         * Each build makes a separate item with its own extras copy, so one builder can produce
         * several items.
         */
        public NotificationItem build() {
            return new NotificationItem(this);
        }
    }
}
