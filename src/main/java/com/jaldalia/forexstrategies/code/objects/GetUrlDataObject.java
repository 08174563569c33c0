/*
 * Mutable result holder with a success flag, payload, message and a nullable numeric code.
 */
package com.jaldalia.forexstrategies.code.objects;

public class GetUrlDataObject {

    public boolean condition;
    public String data;
    public String message;
    public Integer code;
}
