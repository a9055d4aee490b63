/*
 * Serializable six-string holder; MomentModel parses its extra field for type 2 moments.
 */
package com.dradera.app.model;

import java.io.Serializable;

public class MomentExtraModel implements Serializable {

    public String id;
    public String icon;
    public String title;
    public String description;
    public String extra;
    public String url;
}
