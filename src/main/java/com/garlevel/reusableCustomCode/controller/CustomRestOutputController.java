/*
 * Declares an empty class with no members or Spring annotations.
 */
package com.garlevel.reusableCustomCode.controller;

public class CustomRestOutputController {
}
