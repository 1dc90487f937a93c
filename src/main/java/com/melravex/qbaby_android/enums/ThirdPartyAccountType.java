/*
 * Names four third-party account kinds as plain constants without fields.
 */
package com.melravex.qbaby_android.enums;

public enum ThirdPartyAccountType {
    GOOGLE,
    TWITTER,
    FACEBOOK,
    GITHUB;
}
