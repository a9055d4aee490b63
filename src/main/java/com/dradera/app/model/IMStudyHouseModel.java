/*
 * Keeps an int type and a String message in two private fields.
 */
package com.dradera.app.model;

public class IMStudyHouseModel {

    private int type;
    private String message;


}
