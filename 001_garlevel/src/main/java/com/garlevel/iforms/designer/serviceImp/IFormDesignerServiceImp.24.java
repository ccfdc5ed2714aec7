package com.garlevel.iforms.designer.serviceImp;
import com.garlevel.ApplicationLogger;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.designer.dto.IFormDesignerInfoDto;
import com.garlevel.iforms.designer.service.IFormDesignerService;
import com.garlevel.iforms.integration.MDMUtility;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import com.garlevel.json.JSONArray;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.commons.io.FilenameUtils;
import org.json.simple.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class IFormDesignerServiceImp implements IFormDesignerService, IFormXMLTags, Serializable {

    /**
     * Writes application.properties and four locale message files into basePackageDir, each in its
     * own try block, so a failure on one file does not stop the others; any failure is swallowed
     * and the caller is not told.
     */
    private void createLocales(String basePackageDir, String applicationName, String functionName) {
        
        try {
            // The directory must exist before the FileWriter below can create files in it.
            CommonUtility.createDirectory(basePackageDir);
            String classFile = FilenameUtils.normalize(basePackageDir + File.separator + "application.properties");
            // For example, a functionName of "orders" gives the single line
            // "server.servlet.context-path=/orders", with no trailing newline.
            String classContent = "server.servlet.context-path=/"+functionName;
            try (FileWriter writer = new FileWriter(classFile)) {
                writer.write(classContent);
            } catch (IOException e) {
                throw new RuntimeException("Failed to create class file: ", e);
            }
        } catch (Exception ex) {
           
        }
        
        
        try {
            String classFile = FilenameUtils.normalize(basePackageDir + File.separator + "messages_en.properties");
            // Each message file holds one space rather than nothing, and an existing file of the
            // same name is overwritten.
            String classContent = " ";
            try (FileWriter writer = new FileWriter(classFile)) {
                writer.write(classContent);
            } catch (IOException e) {
                throw new RuntimeException("Failed to create class file: ", e);
            }
        } catch (Exception ex) {
        }
        try {
            String classFile = basePackageDir + File.separator + "messages_fr.properties";
            String classContent = " ";
            try (FileWriter writer = new FileWriter(classFile)) {
                writer.write(classContent);
            } catch (IOException e) {
                throw new RuntimeException("Failed to create class file: ", e);
            }
        } catch (Exception ex) {
        }
        
        try {
            String classFile = basePackageDir + File.separator + "messages_ar.properties";
            String classContent = " ";
            try (FileWriter writer = new FileWriter(classFile)) {
                writer.write(classContent);
            } catch (IOException e) {
                throw new RuntimeException("Failed to create class file: ", e);
            }
        } catch (Exception ex) {
        }
        
        try {
            String classFile = basePackageDir + File.separator + "messages_pt.properties";
            String classContent = " ";
            try (FileWriter writer = new FileWriter(classFile)) {
                writer.write(classContent);
            } catch (IOException e) {
                throw new RuntimeException("Failed to create class file: ", e);
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Copies NGLogger.jar from the configured project-lib folder into basePackageDirForLib,
     * replacing any copy already there; if the source jar is missing the method returns without
     * creating the destination folder.
     */
    private void createLibFolderAndImportJar(String basePackageDirForLib) {
        
        try { 
                    // Specify source and destination directories
       String sourceDirectory = IFormINIConfiguration.getNG_CONFIG_LOCATION() + "iformconfig" + File.separator + "project-lib";
       // Build the full path to files
        String sourceFilePath = sourceDirectory + File.separator + "NGLogger.jar";
        String destinationFilePath = basePackageDirForLib + File.separator + "NGLogger.jar";

        // Check if the source file exists
        File sourceFile = new File(sourceFilePath);
        // A directory that happens to be named NGLogger.jar is treated as missing.
        if (!sourceFile.exists() || !sourceFile.isFile()) {
            return; // Exit if file does not exist
        }

        // Ensure the destination directory exists
        Path destinationDirPath = Paths.get(basePackageDirForLib);
        if (!Files.exists(destinationDirPath)) {
            // Parent folders are created as well, so a deep lib path works on a fresh package.
            Files.createDirectories(destinationDirPath);
        }

        Path destinationPath = Paths.get(destinationFilePath);
        if (Files.exists(destinationPath) && Files.isRegularFile(destinationPath)) {
        }

        // Copy the file, overwriting if it already exists
        Files.copy(Paths.get(sourceFilePath), destinationPath, StandardCopyOption.REPLACE_EXISTING);

        // Verify file copy success
        if (Files.exists(destinationPath) && Files.isRegularFile(destinationPath)) {
            // The outcome is only printed to stdout; the caller gets no result, and exceptions are
            // swallowed.
            System.out.println("File copied successfully.");
        } else {
            System.out.println("File copy failed.");
        }
        } catch (Exception ex) {
    }
}

    /**
     * Returns 401 with status -1 when the token is rejected; on any exception it returns 200 with
     * an empty body, so callers cannot tell a failure from an empty result by the HTTP code alone.
     */
    @Override
    public ResponseEntity<JSONObject> validatepicklistinstances(IFormDesignerInfoDto designerInfo, 
            HttpServletRequest request, HttpServletResponse response) {
        JSONObject result=new JSONObject();
        String cabName="";
        try {
            // The token is sanitized before validation, and the same value is used both as the
            // lookup key and as the second argument to the session lookup.
            String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
            if (HazelCastUtility.validateToken(token)) {
                 JSONObject sessionInfo=ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
                 HashMap sessionData= (HashMap)sessionInfo.get("sessionData");
                 // cabName is only used to tag log lines; it stays "" if the exception happens
                 // before this point.
                 cabName=String.valueOf(sessionData.get("cabinetName"));
                 ArrayList<Integer> pickListInstances= designerInfo.getPicklistInstanceIds();
                 JSONObject jsonResponse=MDMUtility.validatePicklistInstance(pickListInstances, token);
                return new ResponseEntity<>(jsonResponse,HttpStatus.OK);
            } else {
               
                result.put("status", -1);
                result.put("msg","Token validation failed");
                return new ResponseEntity<>(result,HttpStatus.UNAUTHORIZED);
            }

        } catch (Exception ex) {
            ApplicationLogger.writeConsoleLog(cabName,"InterfaceViewer", "Exception in validate picklist instance "+ex.getMessage()+ex);
        }
        return new ResponseEntity<>(result,HttpStatus.OK);
    }
     /**
      * Same token and session flow as validatepicklistinstances, but it takes the raw
      * picklist_instances JSON array rather than a list of IDs.
      */
     @Override
    public ResponseEntity<JSONObject> importpicklistinstance(IFormDesignerInfoDto designerInfo, 
            HttpServletRequest request, HttpServletResponse response) {
        JSONObject result=new JSONObject();
        String cabName="";
        try {
            String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
            if (HazelCastUtility.validateToken(token)) {
                 JSONObject sessionInfo=ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
                 HashMap sessionData= (HashMap)sessionInfo.get("sessionData");
                 cabName=String.valueOf(sessionData.get("cabinetName"));
                 org.json.simple.JSONArray pickListInstances= designerInfo.getPicklist_instances();
                 JSONObject jsonResponse=MDMUtility.importPickLists(pickListInstances, token);             
                return new ResponseEntity<>(jsonResponse,HttpStatus.OK);
            } else {
                result.put("status", -1);
                result.put("msg","Token validation failed");
                return new ResponseEntity<>(result,HttpStatus.UNAUTHORIZED);
            }

        } catch (Exception ex) {
            ApplicationLogger.writeConsoleLog(cabName,"InterfaceViewer", "Exception in importing picklist instance "+ex.getMessage()+ex);
        }
        return new ResponseEntity<>(result,HttpStatus.OK);
    }
     
    /**
     * On success the picklist JSON is streamed as a file download, and the ResponseEntity returned
     * afterwards carries status "1" once the response body has already been written.
     */
    @Override
    public ResponseEntity<JSONObject> exportpicklistinstance(IFormDesignerInfoDto designerInfo, 
            HttpServletRequest request, HttpServletResponse response) {
        JSONObject result=new JSONObject();
        String cabName = "";
         try {
             String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
             if (HazelCastUtility.validateToken(token)) {
                 JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
                 HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
                 cabName = String.valueOf(sessionData.get("cabinetName"));
                 ArrayList<Integer> picklistInstanceIds = designerInfo.getPicklistInstanceIds();
                 JSONObject jsonResponse = MDMUtility.exportPickLists(picklistInstanceIds, token);
                 // The export is serialised up front so that it can be written as a single byte
                 // array.
                 String jsonString = jsonResponse.toJSONString();

                 // Set the response content type and headers for download
                 response.setContentType("application/octet-stream");
                 // The filename is always output.json, whatever instances were selected.
                 response.setHeader("Content-Disposition", "attachment; filename=output.json");
                 // Closing the servlet stream here commits the response, so any headers or body
                 // from the returned ResponseEntity come after the download is sent.
                 try (ServletOutputStream outputStream = response.getOutputStream()) {
                     // Write the JSON string to the output stream
                     outputStream.write(jsonString.getBytes());
                     // Ensure all output is written
                     outputStream.flush();
                     // The success status is a String "1", while the failure status is the int -1.
                     result.put("status", "1");
     
                 } catch (Exception ex) {
                     // If writing fails, result stays empty and the method still returns 200.
                     ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", 
                              "Exception in export picklist instance while file creation"+ ex.getMessage() + ex);
                 }
             } else {
                 result.put("status", -1);
                 result.put("msg","Token validation failed");
                 return new ResponseEntity<>(result,HttpStatus.UNAUTHORIZED);
             }
         } catch (Exception ex) {
             ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", 
                          "Exception in export picklist instance "+ex.getMessage() + ex);
         }
       

        return new ResponseEntity<>(result,HttpStatus.OK);
    }

}
