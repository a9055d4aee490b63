/*
 * Two public strings, interfaceBaseUrl and interfaceName, with no behavior.
 */
package com.dradera.app.model;

public class InterfaceChangeModel {

    public String interfaceBaseUrl;

    public String interfaceName;

}
