/*
 * Keeps one insertion-ordered work item map per session; the getter creates an empty map on first
 * read, so callers never get null from it, even after the setter stored null.
 */
package com.garlevel.webclientcodebase.controller.workdesk;

import java.io.Serializable;
import java.util.LinkedHashMap;

import javax.annotation.ManagedBean;

import lombok.Getter;
import lombok.Setter;

import org.springframework.web.context.annotation.SessionScope;

@ManagedBean
@SessionScope
public class WDWorkitems implements Serializable {

    
    @Getter
    @Setter
    private LinkedHashMap workItems;

    public LinkedHashMap getWorkItems() {
        if (workItems == null) {
            workItems = new LinkedHashMap<>();
        }
        return workItems;
    }

    
}
