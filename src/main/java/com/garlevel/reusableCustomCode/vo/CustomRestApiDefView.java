package com.garlevel.reusableCustomCode.vo;

import java.io.Serializable;

/**
 * Element type of the (empty) list getRestEndPoints answers with when listing the end points fails.
 */
public class CustomRestApiDefView implements Serializable {
}
