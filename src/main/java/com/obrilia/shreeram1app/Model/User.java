/*
 * Gson fills these fields by name, both from the getAllUser reply and from the JSON that
 * SharedPrefrense stores; the class has no setters.
 */
package com.obrilia.shreeram1app.Model;

public class User {

    String userid, ur_id, name, mobile, pnt;

    public String getUserid() {
        return userid;
    }

    public String getUr_id() {
        return ur_id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPnt() {
        return pnt;
    }
}
