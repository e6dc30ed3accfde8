package com.tallevex.receivers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Action annotation to indicate what action should be taken if a matching GCM message is received.
 */
@Retention(RetentionPolicy.RUNTIME)
@interface GcmAction {

    /**
     * The action property indicating what GCM message to match
     * @return
     */
    String action();

}
