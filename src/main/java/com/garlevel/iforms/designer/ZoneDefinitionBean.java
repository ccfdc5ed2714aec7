/*
 * Lets a session's user upload an image, page through it and record rectangular zones on it.
 * getInit resets the page state and builds m_strUrlPrefix, so it must be evaluated before
 * loadImage. loadImage keeps the upload's bytes, decodes page one through NIPLJ, draws it onto an
 * RGB canvas, writes that as a JPEG under the web application's temp folder and publishes its
 * address in m_strImgUrl. The four page methods decode other pages from the same stored bytes and
 * rely on fields a successful loadImage set. getM_strPicParams hands the display state to the page
 * as JSON, and populateZoneList changes the zone list held by the iFormDesigner bean according to
 * m_strAction.
 */
package com.garlevel.iforms.designer;

import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.niplj.NIPLJ;
import com.garlevel.niplj.codec.DecodeParam;
import com.garlevel.niplj.fileformat.Tif6;
import com.garlevel.niplj.generic.NG_BufferedImage;
import com.garlevel.niplj.io.RandomInputStreamSource;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.faces.application.Application;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;
import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.swing.ImageIcon;

import org.apache.myfaces.custom.fileupload.UploadedFile;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Session scope keeps one instance per user session, so the uploaded bytes, page number and zone
 * input survive between requests.
 */
@ManagedBean
@SessionScoped
public class ZoneDefinitionBean implements Serializable {

    /**
     * Upload bound through setImageFile; loadImage reads its name and bytes and does nothing when
     * it is null.
     */
    private UploadedFile m_objFile;
    private String m_strImgUrl;
    /**
     * Base address of the temp folder, built by getInit; each page image URL is this prefix plus a
     * file name.
     */
    private String m_strUrlPrefix;
    /**
     * Folder name used both on disk under the web application's real path and in the URL prefix,
     * so the written JPEGs are reachable at the addresses built from the prefix.
     */
    private final String m_strImgStore = "temp";
    private int m_divHeight;
    private int m_divWidth;
    /**
     * JSON text for one zone with Name, Left, Top, Width and Height keys, read by
     * populateZoneList; the empty string means no zone data was posted.
     */
    private String m_strZoneParams = "";
    private String m_strImageFormat;
    /**
     * Whole uploaded file kept for the session so page navigation can decode any page again
     * without the upload.
     */
    private byte[] m_byteArray;
    /**
     * One-based page number; it also forms the _n suffix of each written JPEG file name.
     */
    private int m_iCurrentPage = 1;
    /**
     * Disk path of the upload's name inside the temp folder; its text before the last dot is the
     * stem of every page file.
     */
    private String m_strFileURL;
    private int m_iPageCount;
    private String m_strErrMsg = "";
    private String m_strPicParams;
    private int m_iXDPI;
    private int m_iYDPI;
    private String m_strCabinetName = "OmniFormsCab";
    /**
     * Zone list position for modify and delete, held as text; -1 selects nothing.
     */
    private String m_strSelectedIndex = "-1";
    /**
     * One-letter request: A adds, M modifies, D deletes a zone; any other value makes
     * populateZoneList do nothing.
     */
    private String m_strAction = "";
    private String m_striFormUUID;

    /**
     * Shaped as a read-only property that returns the empty string, so a view can evaluate it to
     * reset the zone input, error text and page number. It also builds m_strUrlPrefix: a request
     * URL ending in /app/components/zone.jsf becomes .../app/temp/. A URL without /components/
     * makes indexOf return -1 and substring throw.
     */
    public String getInit() {
        m_strZoneParams = "";
        m_strAction = "";
        m_strSelectedIndex = "-1";
        m_strCabinetName = "OmniFormsCab";
        m_strErrMsg = "";
        m_iCurrentPage = 1;
        HttpServletRequest objRequest = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        // The form id comes from the iFormUUID request parameter and is null when that parameter
        // is absent.
        this.setM_striFormUUID(FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("iFormUUID"));
        m_strUrlPrefix = objRequest.getRequestURL().toString();
        m_strUrlPrefix = m_strUrlPrefix.substring(0, m_strUrlPrefix.indexOf("/components/"));
        m_strUrlPrefix = m_strUrlPrefix + "/" + m_strImgStore + "/";
        m_strImgUrl = "";
        m_iCurrentPage = 1;
        // The EngineName parameter, passed through escapeHtml4, replaces the default cabinet name
        // assigned a few lines above.
        setM_strCabinetName(IFormUtility.escapeHtml4(objRequest.getParameter("EngineName")));
        return "";
    }

    public String getM_strSelectedIndex() {
        return m_strSelectedIndex;
    }

    public void setM_strSelectedIndex(String m_strSelectedIndex) {
        this.m_strSelectedIndex = m_strSelectedIndex;
    }

    public String getM_strAction() {
        return m_strAction;
    }

    public void setM_strAction(String m_strAction) {
        this.m_strAction = m_strAction;
    }

    /**
     * Applies one zone change to the zone list of the iFormDesigner bean, looked up through the EL
     * expression. Each entry is a SelectItem labelled with the zone name whose value joins name,
     * left, top, width and height with commas:
     * {"Name":"Z1","Left":10,"Top":20,"Width":100,"Height":40} gives label Z1 and value
     * Z1,10,20,100,40, and a missing key appears as null. Nothing happens without a FacesContext.
     * Malformed JSON throws ParseException and a non-numeric index throws NumberFormatException to
     * the caller.
     */
    public void populateZoneList() throws ParseException {
        FacesContext context = FacesContext.getCurrentInstance();
        if (context != null) {
            Application app = context.getApplication();
            IFormDesigner m_objDesigner = app.evaluateExpressionGet(context,
                    "#{iFormDesigner}", IFormDesigner.class);
            // Add appends at the end; the three action tests are separate ifs, but m_strAction
            // holds one letter, so at most one branch runs.
            if ("A".equals(this.m_strAction) && !"".equals(this.m_strZoneParams)) {
                JSONParser parser = new JSONParser();
                JSONObject zoneParms = (JSONObject) parser.parse(this.m_strZoneParams);
                SelectItem selItem = new SelectItem();
                selItem.setLabel("" + zoneParms.get("Name"));
                selItem.setValue(zoneParms.get("Name") + "," + zoneParms.get("Left")
                        + "," + zoneParms.get("Top") + ","
                        + zoneParms.get("Width") + "," + zoneParms.get("Height"));
                m_objDesigner.getM_objFormDef().getM_zoninglist().add(selItem);
            }
            if ("M".equals(this.m_strAction) && !"".equals(this.m_strZoneParams)) {
                JSONParser parser = new JSONParser();
                JSONObject zoneParms = (JSONObject) parser.parse(this.m_strZoneParams);
                // Modify rewrites the selected entry in place; an empty or negative index skips
                // the change and leaves the list as it was.
                if (!"".equals(this.m_strSelectedIndex)
                        && Integer.parseInt(this.m_strSelectedIndex) >= 0) {
                    SelectItem selItem = m_objDesigner.getM_objFormDef().getM_zoninglist().get(Integer.parseInt(this.m_strSelectedIndex));
                    selItem.setLabel("" + zoneParms.get("Name"));
                    selItem.setValue(zoneParms.get("Name") + "," + zoneParms.get("Left")
                            + "," + zoneParms.get("Top") + ","
                            + zoneParms.get("Width") + "," + zoneParms.get("Height"));
                }
            }
            // Delete still requires non-empty m_strZoneParams although it never parses it;
            // removing an entry shifts every later entry down by one position.
            if ("D".equals(this.m_strAction) && !"".equals(this.m_strZoneParams)) {
                if (!"".equals(this.m_strSelectedIndex)
                        && Integer.parseInt(this.m_strSelectedIndex) >= 0) {
                    m_objDesigner.getM_objFormDef().getM_zoninglist().remove(Integer.parseInt(this.m_strSelectedIndex));
                }
            }
        }
    }

    public UploadedFile getImageFile() {
        return m_objFile;
    }

    public void setImageFile(UploadedFile upFile) {
        m_objFile = upFile;
    }

    public String getImageUrl() {
        return m_strImgUrl;
    }

    public String getM_strZoneParams() {
        return m_strZoneParams;
    }

    public void setM_strZoneParams(String m_strZoneParams) {
        this.m_strZoneParams = m_strZoneParams;
    }

    /**
     * Handles a new upload: saves it to a temp file for page counting, keeps its bytes, decodes
     * page one, writes it as a JPEG into the temp folder and sets m_strImgUrl. Any failure except
     * FileNotFoundException sets m_strErrMsg to the bundle's ILL_CORRUPT_IMG text;
     * FileNotFoundException leaves it empty. m_strImgUrl is not cleared here, so after a failed
     * upload it still names the previous image. The finally block closes the stream and deletes
     * the temp file whenever they were created.
     */
    public void loadImage(ActionEvent pEvent) throws UnsupportedEncodingException {
        m_strErrMsg = "";
        ExternalContext objContext = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest req = (HttpServletRequest) objContext.getRequest();
        String strTemp = objContext.getRealPath("/");
        ResourceBundle genRSB;
        // Error texts come from the ifgen bundle in the view's locale, or the JVM default locale
        // when no FacesContext exists.
        if (FacesContext.getCurrentInstance() == null) {
            genRSB = ResourceBundle.getBundle("ifgen", Locale.getDefault());
        } else {
            genRSB = ResourceBundle.getBundle("ifgen", FacesContext.getCurrentInstance().getViewRoot().getLocale());
        }
        // The root path is given a trailing separator before temp is appended, giving
        // <root>/temp/; mkdirs creates that folder on first use.
        if (!strTemp.endsWith(File.separator)) {
            strTemp = strTemp + File.separator;
        }
        strTemp = strTemp + m_strImgStore + File.separator;
        File flDir = new File(strTemp);
        if (!flDir.exists()) {
            flDir.mkdirs();
        }
        UploadedFile objFile = getImageFile();
        if (objFile != null) {
            String strName = objFile.getName();
            // Client-supplied names can carry a full path; when the server's separator is absent
            // the name is cut after the last backslash, so C:\scans\form.tif on a / system becomes
            // form.tif.
            if (strName.indexOf(File.separator) < 0) {
                strName = strName.substring(strName.lastIndexOf("\\") + 1);
            } else {
                strName = strName.substring(strName.lastIndexOf(File.separator) + 1);
            }
            // The format is everything after the first dot: form.tif gives tif, form.v2.tif gives
            // v2.tif, and a name without a dot gives the whole name because indexOf returns -1.
            m_strImageFormat = strName.substring(strName.indexOf(".") + 1);
            RandomInputStreamSource risImage = null;
            File fl = null;
            try {
                // Names with %, @, # or $ are refused through the generic catch below, which
                // reports ILL_CORRUPT_IMG.
                if (strName.contains("%") || strName.contains("@") || strName.contains("#") || strName.contains("$")) {
                    throw new Exception("not a supported file");
                }
                // The temp file exists so NIPLJ.getPageCount can read the upload by path; finally
                // removes it.
                fl = File.createTempFile("zone", "." + m_strImageFormat);
                saveFileAs(fl, objFile);
                m_byteArray = objFile.getBytes();
                risImage = new RandomInputStreamSource(m_byteArray);
                Image objImg = null;
                int format = NIPLJ.getFileFormat(risImage);
                // JPEG-compressed TIFF pages are decoded from their embedded JPEG data
                switch (format) {
                    // Only format 1 is probed for compression; for codes 6 and 7 the embedded data
                    // found for page 1 replaces the source, and any other code keeps decoding the
                    // original bytes.
                    case 1:
                        int compression = Tif6.getCompressionType(risImage.getStream(), 1);
                        switch (compression) {
                            case 6:
                            case 7:
                                byte[] jpegData = Tif6.isTifJpegCompressed(risImage.getStream(), 1);
                                if (jpegData == null) {
                                    throw new Exception("not a supported file");
                                }
                                risImage.getStream().close();
                                risImage = new RandomInputStreamSource(jpegData);
                                break;
                        }
                }
                // Format detection and the compression probe read from the stream, so it is
                // rewound before decoding.
                risImage.getStream().setCurrentPosition(0);
                // The first DecodeParam argument is the page to decode; loadImage always starts at
                // page 1.
                DecodeParam decode = new DecodeParam(1, 128);
                m_iCurrentPage = 1;
                objImg = NIPLJ.decodeToImage(risImage, decode);
                NG_BufferedImage objBufImg = new NG_BufferedImage();
                objBufImg.FillInImage(objImg, false);
                m_iXDPI = objBufImg.XDPI;
                m_iYDPI = objBufImg.YDPI;
                // Scale factors map the page's DPI to 96: a 300 DPI image gives 96/300 = 0.32, a
                // 96 DPI image gives 1. The canvas below keeps the unscaled icon size.
                float scale_x = (float) 96 / m_iXDPI;
                float scale_y = (float) 96 / m_iYDPI;
                // A page count of 0 is raised to 1 so a file the counter cannot page is treated as
                // one page.
                m_iPageCount = NIPLJ.getPageCount(fl.getAbsolutePath());
                if (m_iPageCount == 0) {
                    m_iPageCount = 1;
                }
                // ImageIcon waits for the image to load, so its width and height are the ones the
                // canvas is built from.
                ImageIcon objIcon = new ImageIcon(objImg);
                m_divHeight = objIcon.getIconHeight();
                m_divWidth = objIcon.getIconWidth();
                BufferedImage objBufImage = new BufferedImage(m_divWidth,
                        m_divHeight, BufferedImage.TYPE_INT_RGB);
                Graphics2D bImageGraphics = objBufImage.createGraphics();
                bImageGraphics.scale(scale_x, scale_y);
                bImageGraphics.drawImage(objImg, 0, 0, null);
                RenderedImage rImage = (RenderedImage) objBufImage;
                m_strFileURL = strTemp + File.separator + strName;
                // Page files are named from the upload stem, _page and the uploaded extension,
                // though their content is always JPEG: form.tif page 1 becomes form_1.tif, and
                // m_strImgUrl becomes the prefix plus form_1.tif.
                String strFilePath = m_strFileURL.substring(0, m_strFileURL.lastIndexOf(".")) + "_" + getM_iCurrentPage() + "." + getM_strImageFormat();
                ImageIO.write(rImage, "jpeg", new File(strFilePath));
                m_strImgUrl = m_strUrlPrefix + strFilePath.substring(strFilePath.lastIndexOf(File.separator) + 1);
            } catch (FileNotFoundException ex) {
            } catch (IOException ex) {
                // Decode and write failures share one message; m_strErrMsg is what pictureParams
                // reports as err.
                m_strErrMsg = genRSB.getString("ILL_CORRUPT_IMG");
            } catch (Exception ex) {
                m_strErrMsg = genRSB.getString("ILL_CORRUPT_IMG");
            } finally {
                if (risImage != null) {
                    try {
                        risImage.getStream().close();
                    } catch (Exception ex) {
                    }
                }
                if (fl != null) {
                    fl.delete();
                }
            }
        }
    }

    /**
     * Shows the following page by decoding it again from m_byteArray, so it needs the fields a
     * successful loadImage set. m_strImgUrl is cleared first; all exceptions are swallowed, so a
     * failure leaves the URL null and m_strErrMsg untouched. On the last page it returns with the
     * URL still null.
     */
    public void upLoadNextPage() {
        try {
            m_strImgUrl = null;
            if (m_iCurrentPage == getPageCount()) {
                return;
            }
            // The page number advances before decoding, so if decoding fails the counter already
            // points at the new page.
            m_iCurrentPage++;
            RandomInputStreamSource risImage = new RandomInputStreamSource(m_byteArray);
            Image objImg = null;
            int format = NIPLJ.getFileFormat(risImage);
            switch (format) {
                case 1:
                    // Here the compression probe and embedded data lookup use the current page,
                    // not page 1 as in loadImage.
                    int compression = Tif6.getCompressionType(risImage.getStream(), getM_iCurrentPage());
                    switch (compression) {
                        case 6:
                        case 7:
                            byte[] jpegData = Tif6.isTifJpegCompressed(risImage.getStream(), getM_iCurrentPage());
                            if (jpegData == null) {
                                throw new Exception("not a supported file");
                            }
                            risImage.getStream().close();
                            risImage = new RandomInputStreamSource(jpegData);
                            break;
                    }
            }
            risImage.getStream().setCurrentPosition(0);
            DecodeParam decode = new DecodeParam(getM_iCurrentPage(), 128);
            objImg = NIPLJ.decodeToImage(risImage, decode);
            m_divHeight = objImg.getHeight(null);
            m_divWidth = objImg.getWidth(null);
            NG_BufferedImage objBufImg = new NG_BufferedImage();
            objBufImg.FillInImage(objImg, false);
            m_iXDPI = objBufImg.XDPI;
            m_iYDPI = objBufImg.YDPI;
            float scale_x = (float) 96 / m_iXDPI;
            float scale_y = (float) 96 / m_iYDPI;
            ImageIcon objIcon = new ImageIcon(objImg);
            m_divHeight = objIcon.getIconHeight();
            m_divWidth = objIcon.getIconWidth();
            BufferedImage bImage = new BufferedImage(m_divWidth, m_divHeight, BufferedImage.TYPE_INT_RGB);
            NIPLJ.ResizeXY(objImg, format, format);
            Graphics2D bImageGraphics = bImage.createGraphics();
            bImageGraphics.scale(scale_x, scale_y);
            bImageGraphics.drawImage(objImg, 0, 0, null);
            RenderedImage rImage = (RenderedImage) bImage;
            // Each visited page gets its own file from the upload stem and this page number, for
            // example form_3.tif for page 3; visiting it again writes the same path.
            String strFilePath = m_strFileURL.substring(0, m_strFileURL.lastIndexOf(".")) + "_" + getM_iCurrentPage() + "." + getM_strImageFormat();
            ImageIO.write(rImage, "jpeg", new File(strFilePath));
            m_strImgUrl = m_strUrlPrefix + strFilePath.substring(strFilePath.lastIndexOf(File.separator) + 1);
        } catch (FileNotFoundException ex) {
        } catch (IOException ex) {
        } catch (Exception ex) {
        }
    }

    /**
     * Moves back one page in the same way as upLoadNextPage: on page 1 it returns with m_strImgUrl
     * left null, otherwise it decrements first and then decodes the earlier page from the stored
     * bytes.
     */
    public void upLoadPreviousPage() {
        try {
            m_strImgUrl = null;
            if (m_iCurrentPage == 1) {
                return;
            }
            m_iCurrentPage--;
            RandomInputStreamSource risImage = new RandomInputStreamSource(m_byteArray);
            Image objImg = null;
            int format = NIPLJ.getFileFormat(risImage);
            switch (format) {
                case 1:
                    int compression = Tif6.getCompressionType(risImage.getStream(), getM_iCurrentPage());
                    switch (compression) {
                        case 6:
                        case 7:
                            byte[] jpegData = Tif6.isTifJpegCompressed(risImage.getStream(), getM_iCurrentPage());
                            if (jpegData == null) {
                                throw new Exception("not a supported file");
                            }
                            risImage.getStream().close();
                            risImage = new RandomInputStreamSource(jpegData);
                            break;
                    }
            }
            risImage.getStream().setCurrentPosition(0);
            DecodeParam decode = new DecodeParam(getM_iCurrentPage(), 128);
            objImg = NIPLJ.decodeToImage(risImage, decode);
            m_divHeight = objImg.getHeight(null);
            m_divWidth = objImg.getWidth(null);
            NG_BufferedImage objBufImg = new NG_BufferedImage();
            objBufImg.FillInImage(objImg, false);
            m_iXDPI = objBufImg.XDPI;
            m_iYDPI = objBufImg.YDPI;
            float scale_x = (float) 96 / m_iXDPI;
            float scale_y = (float) 96 / m_iYDPI;
            ImageIcon objIcon = new ImageIcon(objImg);
            m_divHeight = objIcon.getIconHeight();
            m_divWidth = objIcon.getIconWidth();

            BufferedImage bImage = new BufferedImage(m_divWidth, m_divHeight, BufferedImage.TYPE_INT_RGB);
            NIPLJ.ResizeXY(objImg, format, format);
            Graphics2D bImageGraphics = bImage.createGraphics();
            bImageGraphics.scale(scale_x, scale_y);
            bImageGraphics.drawImage(objImg, 0, 0, null);
            RenderedImage rImage = (RenderedImage) bImage;
            String strFilePath = m_strFileURL.substring(0, m_strFileURL.lastIndexOf(".")) + "_" + getM_iCurrentPage() + "." + getM_strImageFormat();
            ImageIO.write(rImage, "jpeg", new File(strFilePath));
            m_strImgUrl = m_strUrlPrefix + strFilePath.substring(strFilePath.lastIndexOf(File.separator) + 1);
        } catch (FileNotFoundException ex) {
        } catch (IOException ex) {
        } catch (Exception ex) {
        }
    }

    /**
     * Jumps straight to m_iPageCount from the last loadImage, with no check against the current
     * page, and renders it like the other page methods, leaving m_strImgUrl null if anything
     * fails.
     */
    public void upLoadLastPage() {
        try {
            m_strImgUrl = null;
            m_iCurrentPage = m_iPageCount;
            RandomInputStreamSource risImage = new RandomInputStreamSource(m_byteArray);
            Image objImg = null;
            int format = NIPLJ.getFileFormat(risImage);
            switch (format) {
                case 1:
                    int compression = Tif6.getCompressionType(risImage.getStream(), getM_iCurrentPage());
                    switch (compression) {
                        case 6:
                        case 7:
                            byte[] jpegData = Tif6.isTifJpegCompressed(risImage.getStream(), getM_iCurrentPage());
                            if (jpegData == null) {
                                throw new Exception("not a supported file");
                            }
                            risImage.getStream().close();
                            risImage = new RandomInputStreamSource(jpegData);
                            break;
                    }
            }
            risImage.getStream().setCurrentPosition(0);
            DecodeParam decode = new DecodeParam(getM_iCurrentPage(), 128);
            objImg = NIPLJ.decodeToImage(risImage, decode);
            m_divHeight = objImg.getHeight(null);
            m_divWidth = objImg.getWidth(null);
            NG_BufferedImage objBufImg = new NG_BufferedImage();
            objBufImg.FillInImage(objImg, false);
            m_iXDPI = objBufImg.XDPI;
            m_iYDPI = objBufImg.YDPI;
            float scale_x = (float) 96 / m_iXDPI;
            float scale_y = (float) 96 / m_iYDPI;
            ImageIcon objIcon = new ImageIcon(objImg);
            m_divHeight = objIcon.getIconHeight();
            m_divWidth = objIcon.getIconWidth();
            BufferedImage bImage = new BufferedImage(m_divWidth, m_divHeight, BufferedImage.TYPE_INT_RGB);
            NIPLJ.ResizeXY(objImg, format, format);
            Graphics2D bImageGraphics = bImage.createGraphics();
            bImageGraphics.scale(scale_x, scale_y);
            bImageGraphics.drawImage(objImg, 0, 0, null);
            RenderedImage rImage = (RenderedImage) bImage;
            String strFilePath = m_strFileURL.substring(0, m_strFileURL.lastIndexOf(".")) + "_" + getM_iCurrentPage() + "." + getM_strImageFormat();
            ImageIO.write(rImage, "jpeg", new File(strFilePath));
            m_strImgUrl = m_strUrlPrefix + strFilePath.substring(strFilePath.lastIndexOf(File.separator) + 1);
        } catch (FileNotFoundException ex) {
        } catch (IOException ex) {
        } catch (Exception ex) {
        }
    }

    /**
     * Returns to page 1 and renders it from the stored bytes; unlike upLoadPreviousPage it renders
     * again even when page 1 is already shown.
     */
    public void upLoadFirstPage() {
        try {
            m_strImgUrl = null;
            m_iCurrentPage = 1;
            RandomInputStreamSource risImage = new RandomInputStreamSource(m_byteArray);
            Image objImg = null;
            int format = NIPLJ.getFileFormat(risImage);
            switch (format) {
                case 1:
                    int compression = Tif6.getCompressionType(risImage.getStream(), getM_iCurrentPage());
                    switch (compression) {
                        case 6:
                        case 7:
                            byte[] jpegData = Tif6.isTifJpegCompressed(risImage.getStream(), getM_iCurrentPage());
                            if (jpegData == null) {
                                throw new Exception("not a supported file");
                            }
                            risImage.getStream().close();
                            risImage = new RandomInputStreamSource(jpegData);
                            break;
                    }
            }
            risImage.getStream().setCurrentPosition(0);
            DecodeParam decode = new DecodeParam(getM_iCurrentPage(), 128);
            objImg = NIPLJ.decodeToImage(risImage, decode);
            m_divHeight = objImg.getHeight(null);
            m_divWidth = objImg.getWidth(null);
            NG_BufferedImage objBufImg = new NG_BufferedImage();
            objBufImg.FillInImage(objImg, false);
            m_iXDPI = objBufImg.XDPI;
            m_iYDPI = objBufImg.YDPI;
            float scale_x = (float) 96 / m_iXDPI;
            float scale_y = (float) 96 / m_iYDPI;
            ImageIcon objIcon = new ImageIcon(objImg);
            m_divHeight = objIcon.getIconHeight();
            m_divWidth = objIcon.getIconWidth();
            BufferedImage bImage = new BufferedImage(m_divWidth, m_divHeight, BufferedImage.TYPE_INT_RGB);
            NIPLJ.ResizeXY(objImg, format, format);
            Graphics2D bImageGraphics = bImage.createGraphics();
            bImageGraphics.scale(scale_x, scale_y);
            bImageGraphics.drawImage(objImg, 0, 0, null);
            RenderedImage rImage = (RenderedImage) bImage;
            String strFilePath = m_strFileURL.substring(0, m_strFileURL.lastIndexOf(".")) + "_" + getM_iCurrentPage() + "." + getM_strImageFormat();
            ImageIO.write(rImage, "jpeg", new File(strFilePath));
            m_strImgUrl = m_strUrlPrefix + strFilePath.substring(strFilePath.lastIndexOf(File.separator) + 1);
        } catch (FileNotFoundException ex) {
        } catch (IOException ex) {
        } catch (Exception ex) {
        }
    }

    /**
     * Total pages from the last loadImage, at least 1 after a successful one; upLoadNextPage stops
     * when the current page equals it.
     */
    public int getPageCount() {
        return m_iPageCount;
    }

    /**
     * Collects the display state into one JSON object under the keys url, height, width, err,
     * totalPages, XDPI and YDPI; after a failed page move url is null while the other values stay
     * from the last render.
     */
    public void pictureParams() {
        com.garlevel.json.JSONObject objparams = new com.garlevel.json.JSONObject();
        objparams.put("url", m_strImgUrl);
        objparams.put("height", m_divHeight);
        objparams.put("width", m_divWidth);
        objparams.put("err", m_strErrMsg);
        objparams.put("totalPages", m_iPageCount);
        objparams.put("XDPI", m_iXDPI);
        objparams.put("YDPI", m_iYDPI);
        m_strPicParams = objparams.toString();
    }

    /**
     * Rebuilds the JSON on every read, so the page always receives the state left by the latest
     * upload or navigation action.
     */
    public String getM_strPicParams() {
        pictureParams();
        return m_strPicParams;
    }

    /**
     * Same value as getM_iCurrentPage under a second property name.
     */
    public int getCurrentPage() {
        return getM_iCurrentPage();
    }

    /**
     * Copies the upload's bytes into pTar. Open and write failures are swallowed, so the target
     * can be left empty or partly written and loadImage still counts pages from it.
     */
    private void saveFileAs(File pTar, UploadedFile pSrc) {
        FileOutputStream fos = null;
        try {
            byte[] yContent = pSrc.getBytes();
            fos = new FileOutputStream(pTar);
            fos.write(yContent, 0, yContent.length);
            fos.flush();
        } catch (FileNotFoundException ex) {
        } catch (IOException ex) {
        } finally {
            // The stream is closed whether or not the write worked; a failure to close is ignored.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    public String getM_strCabinetName() {
        return m_strCabinetName;
    }

    public void setM_strCabinetName(String m_strCabinetName) {
        this.m_strCabinetName = m_strCabinetName;
    }

    public int getM_divHeight() {
        return m_divHeight;
    }

    public void setM_divHeight(int m_divHeight) {
        this.m_divHeight = m_divHeight;
    }

    public int getM_divWidth() {
        return m_divWidth;
    }

    public void setM_divWidth(int m_divWidth) {
        this.m_divWidth = m_divWidth;
    }

    public String getM_striFormUUID() {
        return m_striFormUUID;
    }

    public void setM_striFormUUID(String m_striFormUUID) {
        this.m_striFormUUID = m_striFormUUID;
    }

    public int getM_iCurrentPage() {
        return m_iCurrentPage;
    }

    public String getM_strImageFormat() {
        return m_strImageFormat;
    }
}
