/*
 * Holds the base service URL as a public mutable static field.
 */
package com.zalleria.library;

public class Config {
    public static String URL = "http://service.example";
}
