/*
 * Registers a Spring REST controller bean that maps no request paths.
 */
package com.garlevel.reusableCustomCode.controller;

import java.io.Serializable;

import org.springframework.web.bind.annotation.RestController;

@RestController
public class CustomRestInputController implements Serializable {
}
