/*
 * Holds two admin phone numbers, filled by Gson from the getAdminInfo reply.
 */
package com.obrilia.shreeram1app.Model;

public class AdminInfoModel {

    String mobile_one, mobile_two;

    public String getMobile_one() {
        return mobile_one;
    }

    public String getMobile_two() {
        return mobile_two;
    }
}
