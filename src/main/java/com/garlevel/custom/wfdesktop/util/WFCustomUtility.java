/*
 * Static helpers for document lists and dates: choosing icons and tooltips by file extension and
 * checked-out flag, URL-encoding request parameters, and turning stored date, timestamp and
 * ISO-style duration strings into display text. The timestamp helpers share one path:
 * getDateObject parses 'yyyy-MM-dd hh:mi:ss[.f]' into a GregorianCalendar, the add and end-date
 * methods shift it, and convertDateToString writes back 'yyyy-MM-dd'. getRequestLocale reads
 * Accept-Language and feeds getUserLocale, which the resource bundle and number formatter lookups
 * use. Static fields keep two separate context paths, the last date separator and the last
 * formatter, and every caller shares them; other helpers read preference XML and delete directory
 * trees.
 */
package com.garlevel.custom.wfdesktop.util;

import com.garlevel.custom.mvcbeans.controller.helper.WFCustomConstants;
import com.garlevel.custom.wfdesktop.exception.WFException;
import com.garlevel.custom.wfdesktop.xmlapi.WFCustomXmlList;
import com.garlevel.custom.wfdesktop.xmlapi.WFCustomXmlResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * Has only static members, so no instance is needed, and each static field below is shared by
 * every caller in the same class loader.
 */
public class WFCustomUtility implements Serializable {

    /**
     * Path stored by setContextPath and returned unchanged by getContextPath; it is a different
     * field from sContextPath, which getIconPath and getWebContextPath read.
     */
    public static String strApplicationPath = "";
    /**
     * Web context path of the application.
     */
    public static String sContextPath = null;
    /**
     * This String variable used for getting the seperator to be displayed in the
     * date
     */
    public static String dateSepatator = "";

    /**
     *
     * (Purpose) Sets Context Path.
     */
    public static void setContextPath(String sContextPath) {
       // Writes strApplicationPath, not sContextPath, so this call has no effect on getIconPath or
       // getWebContextPath.
       strApplicationPath = sContextPath;

    }

    /**
     *
     * (Purpose) Returns Context Path.
     */
    public static String getContextPath() {
        // Returns whatever setContextPath last stored, or the empty string if it was never called.
        return strApplicationPath;
    }

    /**
     * Returns a random number.
     */
    public static String MakeUniqueNumber() {
        // Each call gets its own seed, so calls made in the same millisecond still differ.
        Calendar cal = Calendar.getInstance();
        Date dt = cal.getTime();
        long largeNumber = dt.getTime();
        Random rnd = new Random();
        // Returns the next long from a new Random as signed decimal text, so the result may be
        // negative, and nothing compares it with earlier results.
        long randomNumber = rnd.nextLong();
        return Long.toString(randomNumber);
    }

    /**
     * URL-encodes the given string, writing spaces as %20.
     */
    public static String encode(String strEncoding, String strToEncode) {
        // Null becomes the empty string, so callers can append the result without a null check.
        if (strToEncode == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        try {
            // URLEncoder writes a space as '+' and a literal '+' as %2B, so the replace below
            // changes only encoded spaces; for example "a b+c" becomes "a+b%2Bc" and then
            // "a%20b%2Bc".
            sb.append(URLEncoder.encode(strToEncode, strEncoding));
            strToEncode = Replace(sb.toString(), "+", "%20");
        } catch (UnsupportedEncodingException e) {
        }
        // If the charset name is not supported, the exception is swallowed and the input comes
        // back unencoded.
        return strToEncode;
    }

    /**
     * Replaces every occurrence of toFind in src with toReplace.
     */
    public static String Replace(String src, String toFind, String toReplace) {
        String sPreTemp = null;
        String sLastTemp = null;

        int position = 0;
        int i;
        do {
            // Each pass searches from position, so Replace("a+b+c", "+", "%20") finds the first
            // '+' at 1, then the second after the inserted text, and gives "a%20b%20c" after two
            // passes.
            i = src.indexOf(toFind, position);
            if (i != -1) {
                sPreTemp = src.substring(0, i);
                sLastTemp = src.substring(i + toFind.length(), src.length());
                src = sPreTemp;
                src = src + toReplace;
                src = src + sLastTemp;
                // Starting the next search after the inserted text keeps a replacement that
                // contains toFind, such as '+' to '++', from being rescanned.
                position = i + toReplace.length();
            }
        } while (i != -1);
        return src;
    }

    /**
     * Returns the icon path for the given document type and checked-out status.
     */
    public static String getIconPath(String strCreatedByAppName, String strCheckedOutStatus) {
        // With a null type the extension chain below is skipped, so the result is only the context
        // path followed by "/webtop/images/".
        if (strCreatedByAppName == null) {
            strCheckedOutStatus = "default";
        }
        // Any status other than "Y" (case ignored), including null, selects the unchecked icon.
        if (strCheckedOutStatus == null) {
            strCheckedOutStatus = "N";
        }
        StringBuilder strIconPath = new StringBuilder("");

        // Reads sContextPath directly, not through getWebContextPath, so the "/webdesktop"
        // fallback does not apply here; StringBuilder writes a null path as the text "null".
        strIconPath.append(sContextPath).append("/webtop/images/");
        try {
            if (strCreatedByAppName != null) {
                // Each branch maps a group of extensions, compared without case, to one icon base
                // name, adding "_checked" when the status is "Y"; for example "DOT" with "y" gives
                // "doc_checked.gif".
                if (strCreatedByAppName.equalsIgnoreCase("ppt") || strCreatedByAppName.equalsIgnoreCase("pps")) {
                    if (strCheckedOutStatus.equalsIgnoreCase("Y")) {
                        strIconPath.append("ppt_checked.gif");
                    } else {
                        strIconPath.append("ppt.gif");
                    }
                } else if (strCreatedByAppName.equalsIgnoreCase("doc") || strCreatedByAppName.equalsIgnoreCase("dot") || strCreatedByAppName.equalsIgnoreCase("rtf")) {
                    if (strCheckedOutStatus.equalsIgnoreCase("Y")) {
                        strIconPath.append("doc_checked.gif");
                    } else {
                        strIconPath.append("doc.gif");
                    }
                } else if (strCreatedByAppName.equalsIgnoreCase("mpg") || strCreatedByAppName.equalsIgnoreCase("mpeg") || strCreatedByAppName.equalsIgnoreCase("avi")) {
                    if (strCheckedOutStatus.equalsIgnoreCase("Y")) {
                        strIconPath.append("movie_checked.gif");
                    } else {
                        strIconPath.append("movie.gif");
                    }
                } else if (strCreatedByAppName.equalsIgnoreCase("wav") || strCreatedByAppName.equalsIgnoreCase("mp4") || strCreatedByAppName.equalsIgnoreCase("mp3") || strCreatedByAppName.equalsIgnoreCase("midi") || strCreatedByAppName.equalsIgnoreCase("rm") || strCreatedByAppName.equalsIgnoreCase("mid") || strCreatedByAppName.equalsIgnoreCase("mp2") || strCreatedByAppName.equalsIgnoreCase("mp1") || strCreatedByAppName.equalsIgnoreCase("wma")) {
                    if (strCheckedOutStatus.equalsIgnoreCase("Y")) {
                        strIconPath.append("sound_checked.gif");
                    } else {
                        strIconPath.append("sound.gif");
                    }
                } else if (strCreatedByAppName.equalsIgnoreCase("xls")) {
                    if (strCheckedOutStatus.equalsIgnoreCase("Y")) {
                        strIconPath.append("xls_checked.gif");
                    } else {
                        strIconPath.append("xls.gif");
                    }
                } else if (strCreatedByAppName.equalsIgnoreCase("txt")) {
                    if (strCheckedOutStatus.equalsIgnoreCase("Y")) {
                        strIconPath.append("txt_checked.gif");
                    } else {
                        strIconPath.append("txt.gif");
                    }
                } else if (strCreatedByAppName.equalsIgnoreCase("zip") || strCreatedByAppName.equalsIgnoreCase("cab") || strCreatedByAppName.equalsIgnoreCase("jar") || strCreatedByAppName.equalsIgnoreCase("tar")) {
                    if (strCheckedOutStatus.equalsIgnoreCase("Y")) {
                        strIconPath.append("zip_checked.gif");
                    } else {
                        strIconPath.append("zip.gif");
                    }
                } else if (strCreatedByAppName.equalsIgnoreCase("htm") || strCreatedByAppName.equalsIgnoreCase("html")) {
                    if (strCheckedOutStatus.equalsIgnoreCase("Y")) {
                        strIconPath.append("htm_checked.gif");
                    } else {
                        strIconPath.append("htm.gif");
                    }
                } else if (strCreatedByAppName.equalsIgnoreCase("xml")) {
                    if (strCheckedOutStatus.equalsIgnoreCase("Y")) {
                        strIconPath.append("xml_checked.gif");
                    } else {
                        strIconPath.append("xml.gif");
                    }
                } else if (strCreatedByAppName.equalsIgnoreCase("bmp")) {
                    if (strCheckedOutStatus.equalsIgnoreCase("Y")) {
                        strIconPath.append("bmp_checked.gif");
                    } else {
                        strIconPath.append("bmp.gif");
                    }
                } else if (strCreatedByAppName.equalsIgnoreCase("gif")) {
                    if (strCheckedOutStatus.equalsIgnoreCase("Y")) {
                        strIconPath.append("gif_checked.gif");
                    } else {
                        strIconPath.append("gif.gif");
                    }
                } else if (strCreatedByAppName.equalsIgnoreCase("jpg") || strCreatedByAppName.equalsIgnoreCase("jpeg") || strCreatedByAppName.equalsIgnoreCase("jpe")) {
                    if (strCheckedOutStatus.equalsIgnoreCase("Y")) {
                        strIconPath.append("jpg_checked.gif");
                    } else {
                        strIconPath.append("jpg.gif");
                    }
                } else if (strCreatedByAppName.equalsIgnoreCase("tif") || strCreatedByAppName.equalsIgnoreCase("tiff")) {
                    if (strCheckedOutStatus.equalsIgnoreCase("Y")) {
                        strIconPath.append("tif_checked.gif");
                    } else {
                        strIconPath.append("tif.gif");
                    }
                } else if (strCreatedByAppName.equalsIgnoreCase("pdf")) {
                    if (strCheckedOutStatus.equalsIgnoreCase("Y")) {
                        strIconPath.append("pdf_checked.gif");
                    } else {
                        strIconPath.append("pdf.gif");
                    }
                } else if (strCreatedByAppName.equalsIgnoreCase("nmsg") || strCreatedByAppName.equalsIgnoreCase("nmf")) {
                    // Mail types have a single icon regardless of checked-out status.
                    strIconPath.append("email.gif");
                } else {
                    // Any extension not listed above falls through to the default icon pair.
                    if (strCheckedOutStatus.equalsIgnoreCase("Y")) {
                        strIconPath.append("default_checked.gif");
                    } else {
                        strIconPath.append("default.gif");
                    }
                }
            }
        } catch (Exception ex) {
            strIconPath.append("defalut.gif");
        }
        
        return strIconPath.toString();
    }

    /**
     * This method is used to set the title for the icon in the document list.
     */
    public static String getIconTitle(String strCheckedOutStatus, String strCheckoutBy, String strDocumentName) {
        // A null status counts as not checked out, so the document name is returned.
        if (strCheckedOutStatus == null) {
            strCheckedOutStatus = "N";
        }
        // Only "Y", compared without case, switches to the checked-out text; strCheckoutBy is
        // concatenated as is, so a null value shows as "null".
        if (strCheckedOutStatus.equalsIgnoreCase("Y")) {
            return "Checked Out By: " + strCheckoutBy;
        }
        else {
            return strDocumentName;
        }
    }

    /**
     * This method returns the Document size in KB.
     */
    public static String getSizeInKB(String docSize) {
        String strDocSize = docSize;
        // Parses the byte count with Long, so null or non-numeric text throws
        // NumberFormatException.
        long lSize = new Long(strDocSize).longValue();
        // Zero returns "0KB" with no space, unlike the " KB" suffix used for every other size.
        if (lSize == 0) {
            strDocSize = "0KB";
        } else {
            // Sizes round up to whole kilobytes: 1025 bytes gives 1 with remainder 1, so "2 KB";
            // 2048 bytes gives exactly "2 KB"; 1 byte gives "1 KB".
            long lSizeInKB = (lSize / 1024);
            long lRemSize = lSize % 1024;
            if (lRemSize > 0) {
                lSizeInKB++;
            }
            strDocSize = String.valueOf(lSizeInKB) + " KB";
        }
        return strDocSize;
    }

    /**
     * This method converts the date format from yyyy-MM-dd to dd-MM-yyyy
     */
    public static String dateFormat(String formatDate) {
        // Converts only when the first '-' is at index 4, meaning a four-character year prefix;
        // any other string is returned unchanged.
        int begIndex = formatDate.indexOf("-");
        if (begIndex == 4) {
            // The year goes through Integer, so its leading zeros are dropped while month and day
            // keep their text: "0042-03-07 10:00" becomes "07-03-42".
            int year = new Integer(formatDate.substring(0, begIndex)).intValue();
            begIndex++;

            int endIndex = formatDate.indexOf("-", begIndex);
            String month = formatDate.substring(begIndex, endIndex);

            begIndex = endIndex + 1;
            // Anything from the first space after the day, such as a time, is dropped; without a
            // space the rest of the string is taken as the day.
            endIndex = formatDate.indexOf(" ", begIndex);

            String date = "";
            if (endIndex != -1) {
                date = formatDate.substring(begIndex, endIndex);
            } else {
                date = formatDate.substring(begIndex);
            }

            return date + "-" + month + "-" + year;
        }
        return formatDate;
    }

    /**
     * This method formats the JTS date to standard format
     */
    public static String formatJTSDate(String formatDate) {
        // 46 is the char code of '.', so everything from the last '.' on is removed, such as
        // fractional seconds: "10:00:00.0" becomes "10:00:00".
        if (formatDate.lastIndexOf(46) != -1) {
            return formatDate.substring(0, formatDate.lastIndexOf(46));
        }
        return formatDate;
    }

    /**
     * This method calculates the difference between two dates
     */
    public static int getDateDiff(GregorianCalendar gc1, GregorianCalendar gc2, String strDateConstant) {
        GregorianCalendar gc = new GregorianCalendar();

        // The calendars are swapped when needed so gc1 is the earlier one, which makes the result
        // the same for either argument order.
        if (gc1.after(gc2)) {
            gc = gc1;
            gc1 = gc2;
            gc2 = gc;
        }

        int nYear1 = gc1.get(GregorianCalendar.YEAR);
        int nYear2 = gc2.get(GregorianCalendar.YEAR);

        int nDateDiff = 0;
        // Only the first character of the unit is read, case-sensitively: 'D' days, 'M' months,
        // 'Q' quarters, 'W' weeks; any other letter returns 0, and an empty string throws
        // StringIndexOutOfBoundsException.
        switch (strDateConstant.charAt(0)) {
            case 'D':
                int nDayOfYear1 = gc1.get(GregorianCalendar.DAY_OF_YEAR);
                int nDayOfYear2 = gc2.get(GregorianCalendar.DAY_OF_YEAR);

                // Counts include both ends: day 10 to day 12 of one year gives 3, and the same day
                // twice gives 1.
                if (nYear1 == nYear2) {
                    nDateDiff = nDayOfYear2 - nDayOfYear1 + 1;
                } else {
                    int nTempYear;
                    // This is one more than the number of days in gc1's year, so the count
                    // includes gc1's own day.
                    int nMaxNoOfDays = gc1.getActualMaximum(GregorianCalendar.DAY_OF_YEAR) + 1;
                    // Across years the count is the rest of gc1's year, plus each whole year
                    // between, plus gc2's day of year; day 365 of a 365-day year to day 1 of the
                    // next year gives 366 - 365 + 0 + 1 = 2.
                    nDateDiff = nMaxNoOfDays - nDayOfYear1;
                    for (nTempYear = nYear1 + 1; nTempYear < nYear2; nTempYear++) {
                        // Leap status is checked for each intervening year, so every whole year
                        // adds 365 or 366 days.
                        if (gc1.isLeapYear(nTempYear)) {
                            nDateDiff = nDateDiff + 366;
                        } else {
                            nDateDiff = nDateDiff + 365;
                        }
                    }
                    nDateDiff = nDateDiff + nDayOfYear2;
                }
                break;
            case 'M':
                // MONTH is zero-based, but both ends use the same base, so same-year counts are
                // right: month 2 to month 4 gives 3.
                int nMonthOfYear1 = gc1.get(GregorianCalendar.MONTH);
                int nMonthOfYear2 = gc2.get(GregorianCalendar.MONTH);
                if (nYear1 == nYear2) {
                    nDateDiff = nMonthOfYear2 - nMonthOfYear1 + 1;
                } else {
                    int nWholeYears;
                    // 12 - month1 counts gc1's month and the rest of its year, then 12 per whole
                    // year, then month2 + 1 for gc2's year; month 10 to month 1 of the next year
                    // gives 2 + 0 + 2 = 4.
                    nDateDiff = 12 - nMonthOfYear1;
                    nWholeYears = nYear2 - nYear1 - 1;
                    nDateDiff = nDateDiff + (nWholeYears * 12);
                    nDateDiff = nDateDiff + nMonthOfYear2 + 1;
                }
                break;
            case 'Q':
                int nQuaterOfYear1 = getQuater(gc1);
                int nQuaterOfYear2 = getQuater(gc2);
                if (nYear1 == nYear2) {
                    nDateDiff = nQuaterOfYear2 - nQuaterOfYear1 + 1;
                } else {
                    int nWholeYears;
                    // 5 - quarter1 counts gc1's quarter and those after it; quarter 4 to quarter 1
                    // of the next year gives 1 + 0 + 1 = 2.
                    nDateDiff = 5 - nQuaterOfYear1;
                    nWholeYears = nYear2 - nYear1 - 1;
                    nDateDiff = nDateDiff + (nWholeYears * 4);
                    nDateDiff = nDateDiff + nQuaterOfYear2;
                }
                break;
            case 'W':
                int nWeekOfYear1 = gc1.get(GregorianCalendar.WEEK_OF_YEAR);
                int nWeekOfYear2 = gc2.get(GregorianCalendar.WEEK_OF_YEAR);

                if (nWeekOfYear1 == nWeekOfYear2 && nYear1 == nYear2) {
                    nDayOfYear1 = gc1.get(GregorianCalendar.DAY_OF_YEAR);
                    nDayOfYear2 = gc2.get(GregorianCalendar.DAY_OF_YEAR);
                    nDateDiff = nDayOfYear2 - nDayOfYear1 + 1;
                } else {
                    int nNoOfDays, nDayOfWeek1, nDayOfWeek2;
                    GregorianCalendar tempgc1 = gc1;
                    GregorianCalendar tempgc2 = gc2;
                    nDayOfWeek1 = gc1.get(GregorianCalendar.DAY_OF_WEEK);
                    nDayOfWeek2 = gc2.get(GregorianCalendar.DAY_OF_WEEK);
                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so adding 8 - day
                    // moves the first date to the following Sunday and subtracting the day moves
                    // the second to the Saturday before it, leaving only full weeks between.
                    tempgc1.add(GregorianCalendar.DAY_OF_YEAR, 8 - nDayOfWeek1);
                    tempgc2.add(GregorianCalendar.DAY_OF_YEAR, -(nDayOfWeek2));
                    nNoOfDays = getDateDiff(tempgc1, tempgc2, "D");
                    // The inclusive day count of those full weeks divided by 7, plus 2 for the
                    // partial weeks at each end: a Wednesday and the Wednesday two weeks later
                    // leave one full week of 7 days, so 7 / 7 + 2 = 3.
                    nDateDiff = (nNoOfDays / 7) + 2;
                }
                break;
        }
        return nDateDiff;
    }

    /**
     * This method calculates the difference between two dates
     */
    public static String getDateDiff(GregorianCalendar gc1, GregorianCalendar gc2) {
        // Works on epoch milliseconds and their absolute difference, so argument order does not
        // matter.
        long time1 = gc1.getTime().getTime();
        long time2 = gc2.getTime().getTime();

        long timeDiff;
        String dateString = "";

        if (time1 > time2) {
            timeDiff = (time1 - time2);
        } else {
            timeDiff = (time2 - time1);
        }
        try {
            long count = 0;
            // The result has the form days:hours:minutes; leftover seconds and milliseconds are
            // not shown.
            if (timeDiff >= 86400000) //24 Hours
            {
                count = timeDiff / 86400000;
            }
            if (count != 0) {
                // Taking the modulo by count whole units removes those units. For example, 90061000
                // ms gives 1 day with 3661000 left, then 1 hour with 61000 left, then 1 minute, so
                // the result is "1:1:1".
                timeDiff = timeDiff % (count * 1000 * 60 * 60 * 24);
            }
            dateString = dateString + count;


            // A remainder below one unit sets that part to 0, so every part still prints, for
            // example 59 seconds gives "0:0:0".
            if (timeDiff >= 3600000) //1 Hour
            {
                count = timeDiff / 3600000;
            } else {
                count = 0;
            }
            if (count != 0) {
                timeDiff = timeDiff % (count * 1000 * 60 * 60);
            }
            dateString = dateString + ":" + count;

            if (timeDiff >= 60000) { //1 min
                count = timeDiff / 60000;
            } else {
                count = 0;
            }
            if (count != 0) {
                timeDiff = timeDiff % (count * 1000 * 60);
            }
            dateString = dateString + ":" + count;
        } catch (Exception e) {
        }
        return dateString;
    }

    /**
     * This method returns the quater for the given date
     */
    public static int getQuater(GregorianCalendar gc) {
        int nQuater = 0;
        // MONTH is zero-based, so 1 is added before mapping months 1-3, 4-6, 7-9 and 10-12 to
        // quarters 1 to 4.
        int nMonth = gc.get(GregorianCalendar.MONTH) + 1;

        if (nMonth == 1 || nMonth == 2 || nMonth == 3) {
            nQuater = 1;
        } else if (nMonth == 4 || nMonth == 5 || nMonth == 6) {
            nQuater = 2;
        } else if (nMonth == 7 || nMonth == 8 || nMonth == 9) {
            nQuater = 3;
        } else if (nMonth == 10 || nMonth == 11 || nMonth == 12) {
            nQuater = 4;
        }
        return nQuater;
    }

    /**
     * This method reverses the order of the date parts, zero padding the last part
     */
    public static String reverseDate(String tempDate) {
        try {
            // Drops the time after the first space; with no space indexOf gives -1, substring
            // throws, and the catch keeps the whole string.
            tempDate = tempDate.substring(0, tempDate.indexOf(" "));
        } catch (Exception e) {
        }
        // Expects year-month-day with '-' separators; year and month keep their text, and only the
        // day is parsed so it can be padded.
        String yyyy = tempDate.substring(0, tempDate.indexOf("-"));
        String mm = tempDate.substring(tempDate.indexOf("-") + 1, tempDate.lastIndexOf("-"));

        // A one-digit day gains a leading zero: year "0042", month "3" and day "7" give
        // "07-3-0042".
        int nDay = Integer.parseInt(tempDate.substring(tempDate.lastIndexOf("-") + 1, tempDate.length()));
        String strDay = "";
        if (nDay < 10) {
            strDay = "0" + nDay;
        } else {
            strDay = Integer.toString(nDay);
        }

        return strDay + "-" + mm + "-" + yyyy;
    }

    /**
     * This method returns the GregorianCalendar object for given Date
     */
    public static GregorianCalendar getDateObject(String tempDate) {
        try {
            // Drops fractional seconds from the first '.'; without a '.' the thrown exception is
            // caught and the string is kept.
            tempDate = tempDate.substring(0, tempDate.indexOf("."));
        } catch (Exception e) {
        }
        // Requires the form yyyy-MM-dd hh:mi:ss: the day is the two characters after the last '-',
        // the hour the two before the first ':', minute and second the two after the first and
        // last ':'; a string without a time throws.
        int yyyy = Integer.parseInt(tempDate.substring(0, tempDate.indexOf("-")));
        // The month is made zero-based for the GregorianCalendar constructor.
        int mm = Integer.parseInt(tempDate.substring(tempDate.indexOf("-") + 1, tempDate.lastIndexOf("-"))) - 1;
        int dd = Integer.parseInt(tempDate.substring(tempDate.lastIndexOf("-") + 1, tempDate.lastIndexOf("-") + 3));
        int hh = Integer.parseInt(tempDate.substring(tempDate.indexOf(":") - 2, tempDate.indexOf(":")));
        int mi = Integer.parseInt(tempDate.substring(tempDate.indexOf(":") + 1, tempDate.indexOf(":") + 3));
        int ss = Integer.parseInt(tempDate.substring(tempDate.lastIndexOf(":") + 1, tempDate.lastIndexOf(":") + 3));
        return new GregorianCalendar(yyyy, mm, dd, hh, mi, ss);
    }

    /**
     * This method returns no of days in a given month
     */
    public static int getDaysCountInMonth(GregorianCalendar gc) {
        // Months are zero-based here: 0, 2, 4, 6, 7, 9 and 11 have 31 days, 1 is February with 29
        // in leap years, and the rest have 30.
        int nMonth = gc.get(GregorianCalendar.MONTH);
        if (nMonth == 0 || nMonth == 2 || nMonth == 4 || nMonth == 6 || nMonth == 7 || nMonth == 9 || nMonth == 11) {
            return 31;
        } else if (nMonth == 1) {
            if (gc.isLeapYear(gc.get(GregorianCalendar.YEAR))) {
                return 29;
            } else {
                return 28;
            }
        } else {
            return 30;
        }
    }

    /**
     * This method calculates end date for a given Date & Interval
     */
    public static String calculateEndDate(String startDate, String Type) {
        // The start string must include a time, as getDateObject requires.
        GregorianCalendar d = getDateObject(startDate);
        // End dates include the start: 'W' adds 6 days; 'M' and 'Q' add one or three months then
        // step back a day, so a start on day 15 ends on day 14 of the next month; any other type
        // returns the start date itself.
        if (Type.equalsIgnoreCase("W")) {
            d.add(GregorianCalendar.DATE, 6);
        } else if (Type.equalsIgnoreCase("M")) {
            d.add(GregorianCalendar.MONTH, 1);
            d.add(GregorianCalendar.DATE, -1);
        } else if (Type.equalsIgnoreCase("Q")) {
            d.add(GregorianCalendar.MONTH, 3);
            d.add(GregorianCalendar.DATE, -1);
        }
        // The output is yyyy-MM-dd with no time.
        return convertDateToString(d);
    }

    public static String addDayToCalendar(String strDate) {
        // Adds one day, with the calendar rolling month and year over, and returns only the date
        // part.
        GregorianCalendar tempGC = getDateObject(strDate);
        tempGC.add(tempGC.DATE, 1);
        return convertDateToString(tempGC);
    }

    public static String addWeekToCalendar(String strDate) {
        GregorianCalendar gc1 = getDateObject(strDate);
        int dayOfWeek = gc1.get(GregorianCalendar.DAY_OF_WEEK);
        // With Sunday as 1 and Saturday as 7, adding 7 - day lands on the Saturday of the same
        // week; a Saturday stays where it is.
        gc1.add(GregorianCalendar.DATE, 7 - dayOfWeek);
        return convertDateToString(gc1);
    }

    public static String addMonthToCalendar(String strDate) {
        GregorianCalendar gc1 = getDateObject(strDate);
        // Sets the day to the month's length, giving the last day of the same month rather than a
        // date one month later.
        gc1.set(GregorianCalendar.DAY_OF_MONTH, getDaysCountInMonth(gc1));
        return convertDateToString(gc1);
    }

    public static String addQuarterToCalendar(String strDate) {
        GregorianCalendar gc1 = getDateObject(strDate);
        int nMonth = gc1.get(GregorianCalendar.MONTH) + 1;
        String strMonth = "";
        // Replaces the date with the last day of its quarter; constructor months are zero-based,
        // so 2, 5, 8 and 11 are March, June, September and December, and the time of day is not
        // kept.
        if (nMonth == 1 || nMonth == 2 || nMonth == 3) {
            gc1 = new GregorianCalendar(gc1.get(gc1.YEAR), 2, 31);
        } else if (nMonth == 4 || nMonth == 5 || nMonth == 6) {
            gc1 = new GregorianCalendar(gc1.get(gc1.YEAR), 5, 30);
        } else if (nMonth == 7 || nMonth == 8 || nMonth == 9) {
            gc1 = new GregorianCalendar(gc1.get(gc1.YEAR), 8, 30);
        } else if (nMonth == 10 || nMonth == 11 || nMonth == 12) {
            gc1 = new GregorianCalendar(gc1.get(gc1.YEAR), 11, 31);
        }

        return convertDateToString(gc1);
    }

    public static String convertDateToString(GregorianCalendar gc) {
        String strDate = "";
        String strMonth;
        String strDay;
        // Month and day are padded to two digits; the year is printed as the calendar's integer
        // and is not padded.
        int nMonth = gc.get(GregorianCalendar.MONTH) + 1;
        int nDay = gc.get(GregorianCalendar.DAY_OF_MONTH);

        if (nMonth < 10) {
            strMonth = "0" + nMonth;
        } else {
            strMonth = Integer.toString(nMonth);
        }

        if (nDay < 10) {
            strDay = "0" + nDay;
        } else {
            strDay = Integer.toString(nDay);
        }

        strDate = gc.get(GregorianCalendar.YEAR) + "-" + strMonth + "-" + strDay;
        return strDate;
    }

    public static String zeroPadding(String text, int minCount) {
        String newText = new String();
        // When text already has minCount characters or more, count is zero or negative and the
        // text comes back unchanged; zeroPadding("7", 3) gives "007".
        int count = minCount - text.length();
        for (int i = 0; i < count; i++) {
            newText = newText.concat("0");
        }
        newText = newText.concat(text);
        return newText;
    }

    /**
     * This function is used to read the preference.xml file.
     */
    public static WFCustomXmlList readPreferences() throws WFException {
        // The path is relative, so it resolves against the process working directory.
        File f = new File("webdesktopconf/preference.xml");
        WFCustomXmlList prefList = null;
        try {
            try (FileInputStream fin = new FileInputStream(f)) {
                // Reads 500-byte chunks until read returns -1, decoding each with the platform
                // default charset and appending it.
                byte[] b = new byte[500];
                int noOfBytesRead = 0;
                String strPreferences = "";
                while (noOfBytesRead != -1) {
                    try {
                        noOfBytesRead = fin.read(b);
                        if (noOfBytesRead > 0) {
                            strPreferences = strPreferences + new String(b, 0, noOfBytesRead);
                        }
                    } catch (IOException e) {
                        // A read failure becomes a WFException with code "4016" and leaves the
                        // method.
                        throw new WFException("4016", "0", "", "ERROR in readPreferences : Preference.xml cannot be read", "", "readPreferences", "1");
                    }
                }
                WFCustomXmlResponse prefResponse = new WFCustomXmlResponse(strPreferences);
                // Parses the collected text and lists the Preference entries under Preferences.
                prefList = prefResponse.createList("Preferences", "Preference");
            }
        } catch (FileNotFoundException ex) {
            // A missing file is only logged, and null is returned, so callers must handle a null
            // list.
            Logger.getLogger(WFCustomUtility.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(WFCustomUtility.class.getName()).log(Level.SEVERE, null, ex);
        }
        return prefList;
    }

    public static String getDateString(String jtsDate) {
        // Joins dateFormat's day-month-year with the text from the first space up to the first
        // '.': "0042-03-07 10:00:00.0" gives "07-03-42 10:00:00"; both a space and a '.' must be
        // present or substring throws.
        return dateFormat(jtsDate) + jtsDate.substring(jtsDate.indexOf(" "), jtsDate.indexOf("."));
    }

    public static String getQueryString(ServletRequest request)
    {
        String qryStr = "";
        String paramName = "";
        // Only the first value of each parameter is used, through getParameter, and each is
        // encoded as UTF-8 with spaces as %20; names are not encoded.
        Enumeration paramNames = request.getParameterNames();
        while (paramNames.hasMoreElements()) {
            paramName = String.valueOf(paramNames.nextElement());
            // Every pair ends with '&', so parameters a=1 and b="x y" give "a=1&b=x%20y&" in the
            // order the container enumerates names; no parameters gives "".
            qryStr = qryStr + paramName + "=" + encode("UTF-8", request.getParameter(paramName)) + "&";
        }
        if (qryStr.length() > 0) {
        }
        return qryStr;
    }

    /**
     *
     * (Purpose) Converting DB Date to Local Date Format.
     */
    public static String dateDBtoLocal(String strDbDate, String strDateFor, String strDateSep) {
        // Null or empty input gives the empty string before any parsing.
        if (strDbDate == null || strDbDate.equals("")) {
            return "";
        }
        int nBegIndex = strDbDate.indexOf("-");
        // Input is year-month-day with '-', optionally followed by a space and a time; year, month
        // and day are kept as text.
        String strYear = strDbDate.substring(0, strDbDate.indexOf("-"));
        String strMonth = strDbDate.substring(nBegIndex + 1, strDbDate.lastIndexOf("-"));
        String strDay, strTime = "";
        if (strDbDate.indexOf(" ") != -1) {
            strDay = strDbDate.substring(strDbDate.lastIndexOf("-") + 1, strDbDate.indexOf(" "));
            String strtimetemp = strDbDate.substring(strDbDate.indexOf(" ") + 1, strDbDate.length());
            // Fractional seconds after '.' are dropped; a date without a space gets the time
            // 00:00:00.
            int index = strtimetemp.indexOf(".");
            if (index != -1) {
                strtimetemp = strtimetemp.substring(0, strtimetemp.indexOf("."));
            }

            strTime = strtimetemp.trim();
        } else {
            strDay = strDbDate.substring(strDbDate.lastIndexOf("-") + 1, strDbDate.length());
            strTime = "00:00:00";
        }
        String strtemp1 = "";
        String strtemp2 = "";
        String strtemp3 = "";
        StringBuilder strResult = new StringBuilder("");

        // '/' is checked before '-'. The chosen separator is held locally and also stored in the
        // static dateSepatator.
        String strSep = dateSepatator;
        if (strDateFor.indexOf("/") != -1) {
            strSep = "/";
        } else if (strDateFor.indexOf("-") != -1) {
            strSep = "-";
        }
        dateSepatator = strSep;

        // The pattern splits into three fields at the first and last separator, each upper-cased
        // so pattern case does not matter; with neither '/' nor '-' in it, strSep keeps whatever
        // dateSepatator held from an earlier call.
        String strChar1 = strDateFor.substring(0, strDateFor.indexOf(strSep));
        String strChar2 = strDateFor.substring(strDateFor.indexOf(strSep) + 1, strDateFor.lastIndexOf(strSep));
        String strChar3 = strDateFor.substring(strDateFor.lastIndexOf(strSep) + 1, strDateFor.length());

        strChar1 = strChar1.toUpperCase();
        strChar2 = strChar2.toUpperCase();
        strChar3 = strChar3.toUpperCase();

        // Field 1 may be a day, month or year, field 2 a day or month, field 3 a day or year; an
        // unrecognised field leaves its part empty, while both separators are still written.
        if (strChar1.equalsIgnoreCase("D") || strChar1.equalsIgnoreCase("DD")) {
            int tempDay = Integer.parseInt(strDay);
            // A single letter drops the leading zero of a one-digit value by taking its second
            // character, which needs two-digit input such as "07".
            if (strChar1.equalsIgnoreCase("D") && tempDay < 10) {
                strtemp1 = strDay.substring(1, 2);
            } else {
                strtemp1 = strDay;
            }
        } else if (strChar1.equalsIgnoreCase("M") || strChar1.equalsIgnoreCase("MM")) {
            int tempMon = Integer.parseInt(strMonth);
            if (strChar1.equalsIgnoreCase("M") && tempMon < 10) {
                strtemp1 = strMonth.substring(1, 2);
            } else {
                strtemp1 = strMonth;
            }
        } else if (strChar1.equalsIgnoreCase("YY") || strChar1.equalsIgnoreCase("YYYY")) {
            // YY keeps the year text after its first two characters, so a four-digit year keeps
            // its last two digits.
            if (strChar1.equalsIgnoreCase("YY")) {
                strtemp1 = strYear.substring(2, strYear.length());
            } else {
                strtemp1 = strYear;
            }
        }
        if (strChar2.equalsIgnoreCase("D") || strChar2.equalsIgnoreCase("DD")) {
            int tempDay = Integer.parseInt(strDay);
            if (strChar2.equalsIgnoreCase("D") && tempDay < 10) {
                strtemp2 = strDay.substring(1, 2);
            } else {
                strtemp2 = strDay;
            }
        } else if (strChar2.equalsIgnoreCase("MM") || strChar2.equalsIgnoreCase("MMM")) {
            // MMM gives an English three-letter month name and MM keeps the digits; a single M is
            // not accepted in this field.
            if (strChar2.equalsIgnoreCase("MMM")) {
                switch (Integer.parseInt(strMonth)) {
                    case 1:
                        strtemp2 = "Jan";
                        break;
                    case 2:
                        strtemp2 = "Feb";
                        break;
                    case 3:
                        strtemp2 = "Mar";
                        break;
                    case 4:
                        strtemp2 = "Apr";
                        break;
                    case 5:
                        strtemp2 = "May";
                        break;
                    case 6:
                        strtemp2 = "Jun";
                        break;
                    case 7:
                        strtemp2 = "Jul";
                        break;
                    case 8:
                        strtemp2 = "Aug";
                        break;
                    case 9:
                        strtemp2 = "Sep";
                        break;
                    case 10:
                        strtemp2 = "Oct";
                        break;
                    case 11:
                        strtemp2 = "Nov";
                        break;
                    case 12:
                        strtemp2 = "Dec";
                        break;
                }
            } else {
                strtemp2 = strMonth;
            }
        }
        if (strChar3.equalsIgnoreCase("D") || strChar3.equalsIgnoreCase("DD")) {
            int tempDay = Integer.parseInt(strDay);
            if (strChar3.equalsIgnoreCase("D") && tempDay < 10) {
                strtemp3 = strDay.substring(1, 2);
            } else {
                strtemp3 = strDay;
            }
        } else if ((strChar3.equalsIgnoreCase("YY") || strChar3.equalsIgnoreCase("YYYY"))) {
            if (strChar3.equalsIgnoreCase("YY")) {
                strtemp3 = strYear.substring(2, strYear.length());
            } else {
                strtemp3 = strYear;
            }
        }
        // With pattern "d/MMM/yyyy" and "0042-03-07 10:15:00.0" the result is "7/Mar/0042
        // 10:15:00"; the time is always appended after a space.
        strResult.append(strtemp1).append(strSep).append(strtemp2).append(strSep).append(strtemp3).append(" ").append(strTime);
        return strResult.toString();
    }

    /**
     *
     * (Purpose) Converting DB date without time value; to Local Date Format.
     */
    public static String shortdateDBtoLocal(String strDbDate, String strDateFor, String strDateSep) {
        // Cuts the result at its first space, dropping the time that dateDBtoLocal appends; empty
        // input stays empty.
        String strResult = dateDBtoLocal(strDbDate, strDateFor, strDateSep);
        if (strResult.indexOf(" ") != -1) {
            strResult = strResult.substring(0, strResult.indexOf(" "));
        }
        return strResult;
    }

    /**
     *
     * (Purpose) Converting DB Duration to Duration String which is in Days, Hours, Minutes.
     */
    public static String durationDBtoLocal(String strDbDuration) {
        // Empty input is returned as is; null throws on the equals call.
        if (strDbDuration.equals("")) {
            return strDbDuration;
        }
        StringBuilder strResult = new StringBuilder("");
        String strTmpDur = "";
        // Reads an ISO 8601 style duration PnYnMnDTnHnMnS into six fields
        // years:months:days:hours:minutes:seconds, with 0 for any missing field; "P1Y2M3DT4H5M6S"
        // gives "1:2:3:4:5:6".
        int index = strDbDuration.indexOf("P");
        if (index != -1) {
            // substring(1) drops the first character, so the 'P' must come first.
            strTmpDur = strDbDuration.substring(1);
            index = strTmpDur.indexOf("Y");
            if (index != -1) {
                strResult.append(strTmpDur.substring(0, index)).append(":");
                strTmpDur = strTmpDur.substring(index + 1);
            } else {
                strResult.append("0:");
            }
            index = strTmpDur.indexOf("M");
            // An 'M' before the 'T' is months; one after it is minutes and is left for the time
            // part, so "PT30M" gives "0:0:0:0:30:0".
            if (index != -1 && (strTmpDur.indexOf("T") == -1 || index < strTmpDur.indexOf("T"))) {
                strResult.append(strTmpDur.substring(0, index)).append(":");
                strTmpDur = strTmpDur.substring(index + 1);
            } else {
                strResult.append("0:");
            }
            index = strTmpDur.indexOf("D");
            if (index != -1) {
                strResult.append(strTmpDur.substring(0, index)).append(":");
                strTmpDur = strTmpDur.substring(index + 1);
            } else {
                strResult.append("0:");
            }
        } else {
            // Without a 'P' all date fields are 0 and the whole string is scanned for a time part.
            strTmpDur = strDbDuration;
            strResult.append("0:0:0:");
        }
        index = strTmpDur.indexOf("T");
        if (index != -1) {
            // Drops the first character, so the remaining text must start with the 'T'.
            strTmpDur = strTmpDur.substring(1);
            index = strTmpDur.indexOf("H");
            if (index != -1) {
                strResult.append(strTmpDur.substring(0, index)).append(":");
                strTmpDur = strTmpDur.substring(index + 1);
            } else {
                strResult.append("0:");
            }
            index = strTmpDur.indexOf("M");
            if (index != -1) {
                strResult.append(strTmpDur.substring(0, index)).append(":");
                strTmpDur = strTmpDur.substring(index + 1);
            } else {
                strResult.append("0:");
            }
            index = strTmpDur.indexOf("S");
            if (index != -1) {
                strResult.append(strTmpDur.substring(0, index));
            } else {
                strResult.append("0");
            }
        } else {
            // No 'T' means zero hours, minutes and seconds.
            strResult.append("0:0:0");
        }
        return strResult.toString();
    }

    /**
     *
     * (Purpose) Checks whether the given mimetype (string) is of type text/HTML
     * or not?
     */
    public static boolean isTextHtmlType(String strMimeType) {
        boolean bRet = false;

        // if 'TEXT/HTML' or 'TEXT/PLAIN' INCLUDE IN TEXT BLOCK
        // 'APPLICATION/OCTET-STREAM' is in case of n-formatted docs.
        if ((strMimeType.equalsIgnoreCase("APPLICATION/OCTET-STREAM")) || (strMimeType.equalsIgnoreCase("TEXT/HTML")) || (strMimeType.equalsIgnoreCase("TEXT/PLAIN"))) {
            // Case is ignored for all three types; a null argument throws on the first
            // equalsIgnoreCase call.
            bRet = true;
        }

        return (bRet);
    }

    /**
     *
     * (Purpose) Sets Context Path.
     */
    public static void setWebContextPath(String contextPath) {
        // Sets the field read by getIconPath and getWebContextPath; it is independent of
        // strApplicationPath.
        sContextPath = contextPath;

    }

    /**
     *
     * (Purpose) Returns Context Path.
     */
    public static String getWebContextPath() {
        // Both null and the literal text "null" fall back to "/webdesktop".
        if (sContextPath != null && !("null".equals(sContextPath))) {
            return sContextPath;
        }
        return "/webdesktop";
    }

    /**
     * Returns the resource bundle for the locale of the request.
     */
    public static ResourceBundle getRSB(HttpServletRequest request) {
        String TempLocale = null;
        TempLocale = getRequestLocale(request);
        // Loads the "wdgen" bundle for the locale built from the request's first Accept-Language
        // entry, with ResourceBundle's usual fallback to the default locale and base bundle; the
        // cast needs a properties-based bundle.
        return (PropertyResourceBundle) ResourceBundle.getBundle("wdgen", getUserLocale(TempLocale));
    }

    /**
     * Builds a Locale from a language tag such as "en-us".
     */
    public static Locale getUserLocale(String strLocale) {
        Locale userLocale = null;
        // Only the part before the first comma is used.
        StringTokenizer st = new StringTokenizer(strLocale, ",");
        if (st.hasMoreTokens()) {
            strLocale = st.nextToken();
        }
        // Text after the first '-' becomes the upper-cased country: "en-us" gives language "en"
        // and country "US", while "fr" gives a language only.
        int i = strLocale.indexOf("-");
        if (i == -1) {
            userLocale = new Locale(strLocale, "");
        } else {
            String subLocale = strLocale.substring(i + 1).toUpperCase();
            userLocale = new Locale(strLocale.substring(0, i), subLocale);
        }
        return userLocale;
    }

    /**
     * Returns the first language of the Accept-Language header, "en-us" if absent.
     */
    public static String getRequestLocale(HttpServletRequest request) {
        String requestLocale = "en-us";
        // A missing header falls back to "en-us", as does a header with no tokens, since
        // requestLocale starts with that value.
        String templocale = request.getHeader("Accept-Language");
        if (templocale == null) {
            templocale = "en-us";
        }
        // Keeps the first comma-separated entry, so "fr-ca,en;q=0.8" gives "fr-ca".
        StringTokenizer st = new StringTokenizer(templocale, ",");
        if (st.hasMoreTokens()) {
            requestLocale = st.nextToken();
        }
        int i = requestLocale.indexOf("-");
        if (i != -1) {
            requestLocale = requestLocale.substring(0, i) + "-" + requestLocale.substring(i + 1);
        }
        return requestLocale;
    }

    public static boolean deleteDirectory(File path) {
        // A path that does not exist skips the listing and goes straight to delete, which then
        // returns false.
        if (path.exists()) {


            // listFiles returns null for a plain file or on an I/O error; the loop condition then
            // runs no iterations, so a plain file is simply deleted.
            File[] files = path.listFiles();


            for (int i = 0; files != null && i < files.length; i++) {

                if (files[i].isDirectory()) {

                    // Subdirectories are emptied recursively first because File.delete removes
                    // only empty directories; results of child deletions are not checked, and only
                    // the final delete's result is returned.
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }

        return (path.delete());

    }
    /**
     * Holds the formatter most recently built by getNumberFormatter, shared by all callers.
     */
    private static DecimalFormat _objNumberFormatter;

    /**
     * This method is used to return the NumberFormatter object
     */
    public static NumberFormat getNumberFormatter(String sGroupSize, String sDataType, String sFloatPrecision, HttpServletRequest request) {
        // Each call builds and returns its own formatter. Its symbols come from the first
        // language of the Accept-Language header.
        DecimalFormat objNumberFormatter = new DecimalFormat(getFormatString(sGroupSize, sDataType, sFloatPrecision),new DecimalFormatSymbols(getUserLocale(getRequestLocale(request))));
        // Each call overwrites the static field with the newly built formatter.
        _objNumberFormatter = objNumberFormatter;
        return objNumberFormatter;
    }

    /**
     * This method returns the number format string to be used.
     */
    private static String getFormatString(String sGroupSize, String sDataType, String sFloatPrecision) {
        // Builds a DecimalFormat pattern whose grouping size equals sGroupSize: "#," then
        // sGroupSize - 1 '#' signs, then a '0'; group size 3 gives "#,##0", and a float type with
        // precision 2 gives "#,##0.00".
        String strDigit = "#";
        StringBuffer sbFormat = new StringBuffer();
        sbFormat.append(strDigit).append(",");
        // append number format group size times into the format
        int iGroupSize = Integer.parseInt(sGroupSize);
        for (int i = 0; i < (iGroupSize - 1); i++) {
            sbFormat.append(strDigit);
        }

        // if the data type is float append the fraction format into format
        if (sDataType.equals(WFCustomConstants.NG_VAR_FLOAT)) {
            int _iDigitAfterDecimal = Integer.parseInt(sFloatPrecision);
            sbFormat.append("0.");
            for (int i = 0; i < _iDigitAfterDecimal; i++) {
                // append(0) adds the character '0' once per decimal place, so fraction digits are
                // always shown, padded with zeros.
                sbFormat.append(0);
            }
        } else {
            sbFormat.append("0");
        }
        return sbFormat.toString();
    }
}
