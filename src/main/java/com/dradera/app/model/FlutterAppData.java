/*
 * Carries app and user settings in public fields. Java serialization of it throws
 * NotSerializableException unless userData is null or Serializable.
 */
package com.dradera.app.model;

import java.io.Serializable;

public class FlutterAppData implements Serializable {

    public String appId;
    public String host;
    public String userAgent;
    public String aesPublicKey;
    public String omcHost;
    public String ossHost;
    public UserDataModel userData;
    public String curTime;
    public String version;
    public boolean debugMode;

}
