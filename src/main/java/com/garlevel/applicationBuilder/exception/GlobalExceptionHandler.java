/*
 * Spring REST controller advice turns exceptions from request handling into HTTP 400 responses
 * whose body is a JSON map. A bean-validation failure produces a map from each invalid field to
 * its localized message; any other exception produces an empty map. Both handlers log the
 * exception through ApplicationLogger before they respond.
 */
package com.garlevel.applicationBuilder.exception;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.util.IFormUtility;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.ResponseEntity;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice
public class GlobalExceptionHandler implements Serializable {


    /**
     * Builds a map from each invalid field name to the text under key "iForms.app.<field>" in the
     * "demo" bundle. Every error is cast to FieldError, so an object-level error throws
     * ClassCastException; a field without a bundle entry gets the error's default message.
     */
    @ExceptionHandler(MethodArgumentNotValidException.class)
    public ResponseEntity<?> handleMethodArgsNotValidException(MethodArgumentNotValidException ex, HttpServletRequest request) {
       // The return value is discarded. The bundle on the next line is loaded with the JVM default
       // locale, not the request locale.
       IFormUtility.getLocalizedValues(request.getLocale());
        ResourceBundle bundle = ResourceBundle.getBundle("demo");
        Map<String, String> resp = new HashMap<String, String>();
        ex.getBindingResult().getAllErrors().forEach((error) -> {
            String fieldName = ((FieldError) error).getField();
            String messageKey = "iForms.app." + fieldName;
            // If one field has several errors, each put replaces the previous one, so only the
            // last message for that field is returned.
            String message = bundle.containsKey(messageKey) ? bundle.getString(messageKey) : error.getDefaultMessage();
            resp.put(fieldName, message);
        });
        // Logging runs after the whole map is built, so a ClassCastException inside the loop skips
        // this log and falls through to the catch-all handler.
        ApplicationLogger.writeErrorLog(null, "InterfaceViewer", ex.getMessage(), ex);
        return ResponseEntity.badRequest().body(resp);
    }

    /**
     * Spring picks the most specific handler, so this one gets every exception except
     * MethodArgumentNotValidException. The client always sees 400 with an empty body, even for
     * server-side faults.
     */
    @ExceptionHandler({Exception.class})
    public ResponseEntity<?> handleMethodArgsNotValidException1(Exception ex, HttpServletRequest request) {
        IFormUtility.getLocalizedValues(request.getLocale());
        Map<String, String> resp = new HashMap<String, String>();
        ApplicationLogger.writeErrorLog(null, "InterfaceViewer", ex.getMessage(), ex);
        return ResponseEntity.badRequest().body(resp);
    }
}
