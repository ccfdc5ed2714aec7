/*
 * Pairs a mode string with a list of customStyle members. The constructor and setters keep the
 * given list reference without copying it, so later changes the caller makes to that list show
 * through getGroupMembers.
 */
package com.garlevel.iforms;

import com.garlevel.customcontrol.customStyle;

import java.io.Serializable;
import java.util.ArrayList;

public class TileGroup implements Serializable {
	private String mode;
	private ArrayList<customStyle> groupMembers;

	public TileGroup(String mode, ArrayList<customStyle> groupMembers) {
		this.mode = mode;
		this.groupMembers = groupMembers;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public ArrayList<customStyle> getGroupMembers() {
		return groupMembers;
	}

	public void setGroupMembers(ArrayList<customStyle> groupMembers) {
		this.groupMembers = groupMembers;
	}
}
