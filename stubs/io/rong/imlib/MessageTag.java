// Stand-in for the RongCloud IM SDK (IMLib/RongPush; not served by a registry): io.rong.imlib.MessageTag,
// the annotation that names a custom message type on the wire and its storage flag.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    String value();

    /**
     * 3 = stored and counted as unread; 1 = stored only.
     */
    int flag() default 1;
}
