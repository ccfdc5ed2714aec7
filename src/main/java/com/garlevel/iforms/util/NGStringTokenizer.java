package com.garlevel.iforms.util;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * Unlike StringTokenizer, this splits on the whole delimiter string and keeps empty tokens between
 * delimiters next to each other.
 */
public class NGStringTokenizer implements Serializable {

    private int currentPosition = 0;

    private int newPosition = -1;

    private int maxPosition;

    private String str;

    private String delimiters;

    public NGStringTokenizer(String str, String delim) {
        this.str = str;
        // A null source string throws here.
        maxPosition = str.length();
        delimiters = delim;
    }

    public String nextToken() {
        String toReturn = "";
        // Next token start position is beyond the maximum range of the token,
		// so return empty string.
		if (currentPosition == maxPosition) {
			toReturn = "";
		} else {
			// The delimiter is matched as a whole substring, not as a set of characters.
			newPosition = str.indexOf(delimiters, currentPosition);
			// No delimeter found from the currentPosition of the string, so it
			// means END of the string encountered and it is the last token
			// available in the string.
			if (newPosition == -1) {
				toReturn = str.substring(currentPosition);
				// Set newPosition so that currentPosition becomes maxPosition below
				newPosition = maxPosition - delimiters.length();
			} else if (newPosition == currentPosition) {
				// The token available at the current position is empty.
				toReturn = "";
			} else if (newPosition > currentPosition) {
				// Return the next token available in the string.
				toReturn = str.substring(currentPosition, newPosition);
			}
			// Forward currentPosition to start next search from just past
			// the delimeter
			currentPosition = newPosition + Math.max(1, delimiters.length());
		}
		return toReturn;
    }

   	public String restString() {
        String toReturn = "";
        if (currentPosition == maxPosition) {
            toReturn = "";
        } else {
            toReturn = str.substring(currentPosition);
            currentPosition = maxPosition;
        }
        return toReturn;
    }

    /**
     * Counts with StringTokenizer, which treats delim as a set of characters and skips empty
     * tokens, so the count can differ from the number of nextToken calls.
     */
    public int countTokens() {
        if (currentPosition == maxPosition) {
            return 0;
        }
        StringTokenizer stToken = new StringTokenizer(str
                .substring(currentPosition), delimiters);
        return stToken.countTokens();
    }

    public void setSourceString(String pSource) {
        currentPosition = 0;
        newPosition = -1;
        str = pSource;
        maxPosition = pSource.length();
    }

    /**
     * Returns true whenever anything is left; a trailing delimiter leaves no empty final token,
     * for example "a," gives only "a".
     */
    public boolean hasMoreTokens() {
        if (currentPosition == maxPosition) {
            return false;
        }

        int iNextIndex = str.indexOf(delimiters, currentPosition);
        if (iNextIndex == -1) {
            return true;
        } else {
            if (iNextIndex == currentPosition) {
                return true;
            } else if (iNextIndex > currentPosition) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops early once no tokens remain, so an overlarge count is harmless.
     */
    public void skipTokens(int pCount) {
        for (int iIndex = 0; iIndex < pCount && hasMoreTokens(); iIndex++) {
            nextToken();
        }
    }

}
